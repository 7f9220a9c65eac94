/*
 * Runs the home screen of a shopping app: a six-page fragment pager switched from a bottom bar, a
 * side drawer that launches other screens, and toolbar badges for the cart size and wallet amount.
 * onCreate loads the signed-in user from prefs, then starts requests for the district list, a
 * server session check and, when the FCM token has changed, a token update; the user's id, name
 * and mobile number must be present for these. The chosen district lives in districtId and
 * DistrictName, which the title dialog, a local broadcast and prefs all share, and saving it
 * clears the cart table and restarts the activity. The cart badge reads a local table and
 * refreshes on resume or on a product broadcast, but the badge views only exist after
 * onCreateOptionsMenu. Sign-out, whether confirmed by the user or ordered by the server, clears
 * prefs, the cart and the shared address, then moves to LoginActivity.
 */
package com.milevia.desifarm

import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.widget.AutoCompleteTextView
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.fragment.app.FragmentTransaction
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.milevia.adapter.DailogDistrictAdapter
import com.milevia.api.ApiClient
import com.milevia.api.ApiServices
import com.milevia.fragment.AllProductFragment
import com.milevia.fragment.CatagoryFragment
import com.milevia.fragment.HomeFragment
import com.milevia.fragment.OfferFragment
import com.milevia.fragment.ReferEarnFragment
import com.milevia.fragment.WalletFragment
import com.milevia.help.DbHelper
import com.milevia.help.DesiFarm
import com.milevia.help.Fonts
import com.milevia.help.PrefManager
import com.milevia.help.ProgressUtils
import com.milevia.model.Address
import com.milevia.model.Commen
import com.milevia.model.District
import com.milevia.model.User
import com.milevia.model.WalletBalance
import com.facebook.appevents.AppEventsLogger
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.navigation.NavigationView
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.Gson
import com.razorpay.PaymentData
import com.razorpay.PaymentResultWithDataListener

import java.text.DecimalFormat
import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_main.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Besides the drawer menu, the activity receives Razorpay results and relays them to the rest of
 * the app as local broadcasts.
 */
class MainActivity : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener, PaymentResultWithDataListener {
    lateinit var prefManager: PrefManager
    lateinit var dbHelper: DbHelper
    lateinit var desiFarm: DesiFarm
    var textCartItemCount: TextView? = null
    var textWalletItemCount: TextView? = null
    /**
     * Cart row count from the last setupBadge call; the badge shows at most 99 of it.
     */
    var mCartItemCount = 0
    lateinit var user: User.UserData
    /**
     * Starts as an empty list in onCreate and is replaced by a new list object when district()
     * succeeds; a picker dialog keeps whichever list reference it was given when it opened.
     */
    var districtList: ArrayList<District.DistrictData>? = null
    var type_act = ""
    var mWalletItemCount = "0"
    /**
     * Maps bottom-bar items to fixed pager indexes that must match the add order in
     * setupViewPager: navHome 0 (HomeFragment), navWallet 1 (CatagoryFragment), navReferal 2
     * (AllProductFragment), navOffers 3 (OfferFragment), navAccount 4 (ReferEarnFragment).
     * Returning true marks the item selected; any other id returns false and leaves the selection
     * unchanged.
     */
    private val onNavigationItemSelectedListener = BottomNavigationView.OnNavigationItemSelectedListener { item ->
        when (item.itemId) {
            R.id.navHome -> {
                home_viewpager.setCurrentItem(0)
                return@OnNavigationItemSelectedListener true
            }
            R.id.navWallet -> {
                home_viewpager.setCurrentItem(1)
                return@OnNavigationItemSelectedListener true
            }
            R.id.navReferal -> {
                home_viewpager.setCurrentItem(2)
                return@OnNavigationItemSelectedListener true
            }
            R.id.navOffers -> {
                home_viewpager.setCurrentItem(3)
                return@OnNavigationItemSelectedListener true
            }
            R.id.navAccount -> {
                home_viewpager.setCurrentItem(4)
                return@OnNavigationItemSelectedListener true
            }
        }
        false
    }
    /**
     * Current district choice: seeded in onCreate from prefs or from the user record, overwritten
     * by districtChangeReceiver, and written back to prefs only when the dialog's save button is
     * pressed.
     */
    var districtId = ""
    var DistrictName = ""
    /**
     * Serves a fixed list of fragment instances built once in setupViewPager; with
     * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the shown page is resumed, and the retained
     * neighbours stay started.
     */
    inner class BottomBarAdapter(fragmentManager: FragmentManager) : FragmentStatePagerAdapter(
        fragmentManager,
        BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
    ) {
        private val fragments = ArrayList<Fragment>()
        /**
         * Returns the stored instance rather than a new one, so the type checks in onPageSelected
         * and the search callbacks reach the same object each time.
         */
        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getCount(): Int {
            return fragments.size
        }

        fun addFragments(fragment: Fragment) {
            fragments.add(fragment)
        }

        /**
         * Adds the fragment to home_container through the activity's manager without a back stack
         * entry, so onBackPressed's counts do not include it; repeated calls stack fragments in
         * the container.
         */
        internal fun replaceFragment(fragment: Fragment) {
            val fragmentTransaction = supportFragmentManager.beginTransaction()
            fragmentTransaction.add(R.id.home_container, fragment).commit()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        val navView = findViewById<BottomNavigationView>(R.id.navView)
        navView.setOnNavigationItemSelectedListener(onNavigationItemSelectedListener)
        districtList = ArrayList()
        prefManager = PrefManager(this@MainActivity)
        dbHelper = DbHelper(this@MainActivity)
        desiFarm = applicationContext as DesiFarm
        // The prefs entry "data" must hold a User.UserData or the cast throws; later steps also
        // need its id, name and mobile number non-null because of their !! uses.
        user = prefManager.getSerializString("data") as User.UserData
        // Both requests start before the views below are wired; each shows the loading dialog and
        // cancels it in its own callback, on success and on failure alike.
        district()
        // chackLogout reads user, so it has to come after the line that loads it.
        chackLogout()
        val navigationView = findViewById<NavigationView>(R.id.nav_view)
        navigationView.setNavigationItemSelectedListener(this@MainActivity)
        setSupportActionBar(toolbar)
        val toggle = ActionBarDrawerToggle(
                this@MainActivity, drawer_layout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            toggle.drawerArrowDrawable.color = getColor(R.color.white)
        } else {
            toggle.drawerArrowDrawable.color = ContextCompat.getColor(this@MainActivity, R.color.white)
        }
        // A saved, non-empty DistrictID takes priority; otherwise the user's own district seeds
        // prefs, so the first branch applies on the next launch. Example: a fresh login with
        // district_Id "7" stores "7" and shows its district_Name in txt_title.
        if (prefManager.getString("DistrictID") != null && prefManager.getString("DistrictID") != "") {
            districtId = prefManager.getString("DistrictID")!!
            txt_title.text = prefManager.getString("DistrictName")
            DistrictName = prefManager.getString("DistrictName")!!
        } else {
            prefManager.setString("DistrictID", user.district_Id!!)
            prefManager.setString("DistrictName", user.district_Name!!)
            txt_title.text = user.district_Name
            districtId = user.district_Id!!
            DistrictName = user.district_Name!!
        }
        // Tapping the title opens the district picker over the list held at that moment.
        txt_title.setOnClickListener {
            val dialog = Dialog(this@MainActivity)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            val colorDrawable = ColorDrawable(Color.TRANSPARENT)
            dialog.window!!.setBackgroundDrawable(colorDrawable)
            dialog.setCancelable(true)
            dialog.setContentView(R.layout.dialog_distric)
            val imgClose = dialog.findViewById<ImageView>(R.id.imgCloseWallet)
            imgClose.setOnClickListener { dialog.dismiss() }
            val recycler = dialog.findViewById<RecyclerView>(R.id.district_recycler)
            recycler.hasFixedSize()
            recycler.layoutManager = LinearLayoutManager(this@MainActivity)
            recycler.adapter = DailogDistrictAdapter(this@MainActivity, districtList!!)
            val btn_save = dialog.findViewById<TextView>(R.id.btn_save)
            // Saving persists the chosen district, deletes the local cart rows, then starts a
            // fresh MainActivity with op=add and finishes this one, so the pager and badges are
            // rebuilt for the new district.
            btn_save.setOnClickListener {
                // districtId is seeded in onCreate, so this toast appears only when the seed or a
                // broadcast left it as an empty string.
                if (districtId == "") {
                    Toast.makeText(this@MainActivity, "Select District", Toast.LENGTH_SHORT).show()
                } else {
                    prefManager.setString("DistrictID", districtId)
                    prefManager.setString("DistrictName", DistrictName)
                    dbHelper.deleteProductAll()
                    startActivity(Intent(this@MainActivity, MainActivity::class.java).putExtra("op", "add"))
                    finish()
                }
            }
            dialog.show()
        }
        // The toggle listens to the drawer and is synced after setup so its icon matches the
        // current drawer state.
        drawer_layout.addDrawerListener(toggle)
        navView.background = null
        toggle.syncState()
        setupViewPager()
        // If the options menu has not been created yet, textCartItemCount is null and this call
        // changes nothing; onCreateOptionsMenu then writes the count itself.
        setupBadge()
        // Any local broadcast with action PRODUCT_BRORDCAST refreshes the cart badge; onDestroy
        // unregisters it.
        LocalBroadcastManager.getInstance(this@MainActivity).registerReceiver(
                productDataChangeReceiver,
                IntentFilter("PRODUCT_BRORDCAST")
        )
        // Tapping the version text opens the logout confirmation.
        txtAppVersion.setOnClickListener {
            logout()
        }
        // Runs once, 500 ms after onCreate, on the main thread: sets the drawer header name when
        // cust_Name is non-empty, and makes the header wallet icon open WalletActivity and close
        // the drawer.
        Handler(Looper.getMainLooper()).postDelayed({
            if (!user.cust_Name.isNullOrEmpty()) {
                findViewById<TextView>(R.id.txtNavName).text = user.cust_Name
            }
            findViewById<ImageView>(R.id.imgNavWallet).setOnClickListener {
                startActivity(
                        Intent(this@MainActivity, WalletActivity::class.java)
                )
                drawer_layout.closeDrawer(GravityCompat.START)
            }
        }, 500)
        // A DISTRICT_BRORDCAST carrying a DistrictID updates the pending selection that btn_save
        // persists.
        LocalBroadcastManager.getInstance(this@MainActivity).registerReceiver(
                districtChangeReceiver,
                IntentFilter("DISTRICT_BRORDCAST")
        )

        // On failure the token fetch only logs; on success the token goes to the server only when
        // it differs from the copy saved under "token".
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            if (!task.isSuccessful) {
                Log.w("TAG", "Fetching FCM registration token failed", task.exception)
                return@addOnCompleteListener
            }
            token = task.result
            if (token != prefManager.getString("token")) updateToken()
            Log.d("TAG", "FCM registration token received")
        }
    }

    /**
     * Records a custom "registration" event through the given AppEventsLogger.
     */
    fun logRegistrationEvent(appEventsLogger: AppEventsLogger) {
        appEventsLogger.logEvent("registration");
    }
    /**
     * Latest FCM token, assigned before updateToken reads it.
     */
    var token = ""
    /**
     * Posts the customer id and token. Any HTTP response, including an error code, saves the token
     * under "token", so an unchanged token skips this call on the next launch; a network failure
     * leaves prefs as they were, so the call is tried again the next time onCreate runs.
     */
    fun updateToken() {
        ProgressUtils.showLoadingDialog(this@MainActivity)
        val apiInterface = ApiClient.getRetrofitInstance()!!.create(ApiServices::class.java)
        val commenCall = apiInterface.update_customer_notification_token(user.cust_Id!!, token)
        commenCall.enqueue(object : Callback<Commen?> {
            override fun onResponse(call: Call<Commen?>, response: Response<Commen?>) {
                Log.d("respinse : ", Gson().toJson(response.body()))
                prefManager.setString("token", token)
                ProgressUtils.cancelLoading()
            }

            override fun onFailure(call: Call<Commen?>, t: Throwable) {
                t.printStackTrace()
                ProgressUtils.cancelLoading()
            }
        })
    }

    /**
     * Loads the districts for the picker; only res_code "1" replaces districtList, so any other
     * code or a failure keeps the previous list, which is empty on first load.
     */
    fun district() {
        ProgressUtils.showLoadingDialog(this@MainActivity)
        val apiInterface = ApiClient.getRetrofitInstance()!!.create(ApiServices::class.java)
        val districtCall = apiInterface.get_district()
        districtCall.enqueue(object : Callback<District?> {
            override fun onResponse(call: Call<District?>, response: Response<District?>) {
                if (response.body()?.res_code == "1") {
                    districtList = response.body()!!.data!!
                }
                ProgressUtils.cancelLoading()
            }

            override fun onFailure(call: Call<District?>, t: Throwable) {
                t.printStackTrace()
                ProgressUtils.cancelLoading()
            }
        })
    }

    /**
     * Most drawer entries start another activity, several passing an extra ("screen" or "menuUrl")
     * for the target to read. nav_home starts another MainActivity on top of this one, and
     * nav_Refer_Earn instead switches the pager to page 4 (ReferEarnFragment). The drawer closes
     * after any item, and true marks it selected.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.nav_home -> startActivity(Intent(this@MainActivity, MainActivity::class.java))
            R.id.nav_profile -> startActivity(Intent(this@MainActivity, MyProfileActivity::class.java))
            R.id.nav_My_Order -> startActivity(Intent(this@MainActivity, MyOrderActivity::class.java))
            R.id.nav_My_Wallet -> startActivity(Intent(this@MainActivity, WalletActivity::class.java))
            R.id.nav_online_payment -> startActivity(Intent(this@MainActivity, OnlinePaymentActivity::class.java))
            R.id.nav_Refer_Earn -> {
                home_viewpager.setCurrentItem(4)
            }
            R.id.nav_Vacation_mode -> startActivity(Intent(this@MainActivity, VacationActivity::class.java))
            R.id.nav_My_Subscription -> startActivity(Intent(this@MainActivity, MySubscriptionActivity::class.java).putExtra("screen", "main"))
            R.id.nav_My_notification -> startActivity(Intent(this@MainActivity, NotificationActivity::class.java))
            R.id.nav_Blogs -> startActivity(Intent(this@MainActivity, BlogActivity::class.java).putExtra("menuUrl", "https://grocery.example/blogs"))
            R.id.nav_My_Address -> startActivity(Intent(this@MainActivity, MyAddressActivity::class.java))
            R.id.nav_Policies -> startActivity(Intent(this@MainActivity, PolicesActivity::class.java))
            R.id.nav_Our_Outlets -> startActivity(Intent(this@MainActivity, WebViewActivity::class.java).putExtra("menuUrl", "https://grocery.example/our-store"))
            R.id.nav_Contact_Us -> startActivity(Intent(this@MainActivity, ContactUsActivity::class.java).putExtra("menuUrl", "https://grocery.example/contactus"))
            R.id.nav_Complaints_Suggestions -> startActivity(Intent(this@MainActivity, ComplaintsSuggestionsActivity::class.java))
            R.id.nav_Franchise_Opportunity -> startActivity(Intent(this@MainActivity, WebViewActivity::class.java).putExtra("menuUrl", "https://grocery.example/franchiseoutlet"))
            R.id.nav_About_Us -> startActivity(Intent(this@MainActivity, AboutUsActivity::class.java))
            R.id.nav_Career -> startActivity(Intent(this@MainActivity, WebViewActivity::class.java).putExtra("menuUrl", "https://grocery.example/career"))
            R.id.logout -> logout()
        }
        drawer_layout.closeDrawer(GravityCompat.START)
        return true
    }

    /**
     * Binds the cart and wallet badges from the items' action views; these fields stay null until
     * this runs, which setupBadge and setupBadgeWallet check for. The cart badge here gets the raw
     * cart size, without the 99 cap that setupBadge applies.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.home_menu, menu)
        val menuItem = menu.findItem(R.id.cart)
        val walletItem = menu.findItem(R.id.wallet)
        menu.findItem(R.id.cart).isVisible = true
        menu.findItem(R.id.wallet).isVisible = true
        val actionView = menuItem.actionView
        val actionViewWallet = walletItem.actionView
        textCartItemCount = actionView!!.findViewById<View>(R.id.cart_badge) as TextView
        textCartItemCount!!.text = dbHelper.showCart().size.toString()
        textWalletItemCount = actionViewWallet!!.findViewById<View>(R.id.cart_badge_wallet) as TextView
        // An item with a custom action view does not route its clicks to onOptionsItemSelected, so
        // each action view calls it directly.
        actionView.setOnClickListener { onOptionsItemSelected(menuItem) }
        actionViewWallet.setOnClickListener { onOptionsItemSelected(walletItem) }
        return true
    }

    private val productDataChangeReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(contect: Context?, intent: Intent?) {
            setupBadge()
        }
    }
    /**
     * Only a broadcast with a DistrictID extra changes the selection, and then DistrictName must
     * be present too, since its !! throws otherwise; a null intent throws at the first check.
     */
    private val districtChangeReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(contect: Context?, intent: Intent?) {
            if (intent!!.getStringExtra("DistrictID") != null) {
                districtId = intent.getStringExtra("DistrictID")!!
                DistrictName = intent.getStringExtra("DistrictName")!!
            }
        }
    }

    /**
     * Reads the cart row count from DbHelper and shows it capped at 99: 0 hides the badge, 3 shows
     * "3", 150 shows "99". Visibility is set only when it differs from the current value.
     */
    private fun setupBadge() {
        mCartItemCount = dbHelper.showCart().size
        if (textCartItemCount != null) {
            if (mCartItemCount <= 0) {
                if (textCartItemCount!!.visibility != View.GONE) {
                    textCartItemCount!!.visibility = View.GONE
                }
            } else {
                textCartItemCount!!.text = Math.min(mCartItemCount, 99).toString()
                if (textCartItemCount!!.visibility != View.VISIBLE) {
                    textCartItemCount!!.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Writes the text as given, and does nothing before the options menu exists.
     */
    private fun setupBadgeWallet(items: String) {
        if (textWalletItemCount != null) {
            textWalletItemCount!!.text = items
        }
    }

    /**
     * Reads the serialized user from prefs again instead of using the user field, then requests
     * the wallet amount; on res_code "1" the badge gets walletAmount.toString(), the value as
     * received. Because onResume calls this, the badge refreshes each time the screen returns.
     */
    fun getWalletBalace() {
        val user = prefManager.getSerializString("data")
        ProgressUtils.showLoadingDialog(this@MainActivity)
        val apiInterface = ApiClient.getRetrofitInstance()!!.create(ApiServices::class.java)
        val walletCall = apiInterface.get_wallet_amount(user!!.cust_Id!!)
        walletCall.enqueue(object : Callback<WalletBalance?> {
            override fun onResponse(call: Call<WalletBalance?>, response: Response<WalletBalance?>) {
                if (response.body() != null)
                    if (response.body()!!.res_code == "1") {
                        val walletAmount = response.body()!!.data
                        val df = DecimalFormat("0.00")
                        val formate = df.format(walletAmount!!.toDouble())
                        formate.toDouble()
                        setupBadgeWallet(walletAmount.toString())
                    }
                ProgressUtils.cancelLoading()
            }

            override fun onFailure(call: Call<WalletBalance?>, t: Throwable) {
                t.printStackTrace()
                ProgressUtils.cancelLoading()
            }
        })
    }

    /**
     * Back closes an open drawer first, then pops fragments pushed by loadFragment or
     * loadFragmentDrawer, and popping the last one also resets the action bar title. With an empty
     * back stack the user is asked to confirm leaving the app.
     */
    public override fun onBackPressed() {
        if (drawer_layout.isDrawerOpen(GravityCompat.START)) {
            drawer_layout.closeDrawer(GravityCompat.START)
        }else if (supportFragmentManager.backStackEntryCount > 1) {
            supportFragmentManager.popBackStack()
        }else if (supportFragmentManager.backStackEntryCount == 1) {
            supportActionBar!!.title = getString(R.string.app_name)
            supportFragmentManager.popBackStack()
        }
        else {
            // If there are no items in the BackStack,
            val alertDialogBuilder = AlertDialog.Builder(this@MainActivity)
            alertDialogBuilder.setMessage("Are you sure you want to close this app?")
            alertDialogBuilder.setTitle(getString(R.string.app_name))
            alertDialogBuilder.setCancelable(true)
            alertDialogBuilder.setPositiveButton("Yes") { dialog, which ->
                this@MainActivity.finishAffinity()
                System.exit(0)
            }
            alertDialogBuilder.setNegativeButton("No") { dialog, which -> dialog.dismiss() }
            val alertDialog = alertDialogBuilder.create()
            // Yes finishes every activity in the task and then ends the process with
            // System.exit(0); No only dismisses the dialog.
            MaterialAlertDialogBuilder(this@MainActivity, R.style.Theme_MyApp_Dialog_Alert).setTitle(getString(R.string.app_name)).setMessage("Are you sure you want to close this app?").setNegativeButton(
                    "No"
            ) { dialog, which ->
                dialog.dismiss()
            }.setPositiveButton(
                    "Yes"
            ) { dialog, which ->
                this@MainActivity.finishAffinity()
                System.exit(0)
            }.show()
        }
    }

    /**
     * Handles toolbar items and the badge clicks forwarded from onCreateOptionsMenu. The cart
     * opens only when the local cart table has at least one row; otherwise a toast is shown. True
     * is returned for every item.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.search -> {
                val intent = Intent(this@MainActivity, SearchActivity::class.java)
                startActivity(intent)
            }
            R.id.wallet -> {
                val intent = Intent(this@MainActivity, WalletActivity::class.java)
                startActivity(intent)
            }
            R.id.cart -> {
                val myCartList = dbHelper.showCart()
                if (myCartList.size > 0) {
                    val intent = Intent(this@MainActivity, MyCartActivity::class.java)
                    startActivity(intent)
                } else {
                    Toast.makeText(this@MainActivity, "No item in cart!", Toast.LENGTH_SHORT).show()
                }
            }
        }
        return true
    }

    /**
     * Replaces whatever frameContainer holds and pushes the transaction under the name "2", so
     * each call adds one to the count that onBackPressed checks.
     */
    private fun loadFragmentDrawer(fragment: Fragment) {
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.replace(R.id.frameContainer, fragment)
        fragmentTransaction.addToBackStack("2")
        fragmentTransaction.commit()
    }

    /**
     * Works like loadFragmentDrawer, but first sets the fragment's arguments to a new Bundle
     * holding type under the key "type", which replaces any arguments set before.
     */
    private fun loadFragment(fragment: Fragment, type: String) {
        val bundle = Bundle()
        bundle.putString("type", type)
        fragment.arguments = bundle
        val fragmentTransaction: FragmentTransaction
        fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.replace(R.id.frameContainer, fragment)
        fragmentTransaction.addToBackStack("2")
        fragmentTransaction.commit()
    }

    /**
     * Reports the customer to the server, and only once a response arrives, whatever its content,
     * signs out locally: login flag off, stored user replaced by an empty UserData, prefs cleared,
     * cart rows deleted, app-wide address reset, then LoginActivity. A network failure only
     * cancels the loading dialog and leaves the user signed in.
     */
    fun signOut() {
        ProgressUtils.showLoadingDialog(this@MainActivity)
        val apiService = ApiClient.getRetrofitInstance()!!.create(ApiServices::class.java)
        val commenCall = apiService.customer_info(user.cust_Id!!, user.cust_Name!!, user.customer_Mobile_Number!!, "Android")
        commenCall.enqueue(object : Callback<Commen?> {
            override fun onResponse(call: Call<Commen?>, response: Response<Commen?>) {
                val userData = User.UserData()
                userData.cust_Id = null
                userData.cust_Name = null
                userData.customer_Mobile_Number = null
                userData.email_Id = null
                userData.gender = null
                userData.dob = null
                userData.anniversary_Date = null
                userData.sub_Area_Id = null
                userData.referral_Code = null
                userData.status = null
                userData.business_Type_Id = null
                userData.area_Id = null
                userData.area_Name = null
                userData.sub_Area_Name = null
                userData.district_Id = null
                userData.district_Name = null
                prefManager.setLogin(false)
                prefManager.setSerializString("data", User.UserData())
                prefManager.clear()
                dbHelper.deleteProductAll()
                desiFarm.myAddress = Address.AddressData()
                ProgressUtils.cancelLoading()
                startActivity(Intent(this@MainActivity, LoginActivity::class.java))
                finish()
            }

            override fun onFailure(call: Call<Commen?>, t: Throwable) {
                t.printStackTrace()
                ProgressUtils.cancelLoading()
            }
        })
    }

    /**
     * Checks the session with the server at startup; res_code "-1" or "-2" runs the same local
     * sign-out steps as signOut and shows the server's msg, while any other result or a failure
     * keeps the session.
     */
    fun chackLogout() {
        ProgressUtils.showLoadingDialog(this@MainActivity)
        val apiService = ApiClient.getRetrofitInstance()!!.create(ApiServices::class.java)
        val commenCall = apiService.customer_info_logout(user.cust_Id!!, user.cust_Name!!, user.customer_Mobile_Number!!, "Android")
        commenCall.enqueue(object : Callback<Commen?> {
            override fun onResponse(call: Call<Commen?>, response: Response<Commen?>) {
                if (response.body()?.res_code == "-1") {
                    val userData = User.UserData()
                    userData.cust_Id = null
                    userData.cust_Name = null
                    userData.customer_Mobile_Number = null
                    userData.email_Id = null
                    userData.gender = null
                    userData.dob = null
                    userData.anniversary_Date = null
                    userData.sub_Area_Id = null
                    userData.referral_Code = null
                    userData.status = null
                    userData.business_Type_Id = null
                    userData.area_Id = null
                    userData.area_Name = null
                    userData.sub_Area_Name = null
                    userData.district_Id = null
                    userData.district_Name = null
                    prefManager.setLogin(false)
                    prefManager.setSerializString("data", User.UserData())
                    prefManager.clear()
                    dbHelper.deleteProductAll()
                    desiFarm.myAddress = Address.AddressData()
                    // Prefixing "" means a null msg is shown as the text "null" instead of
                    // throwing.
                    Toast.makeText(this@MainActivity, "" + response.body()!!.msg, Toast.LENGTH_SHORT).show()
                    startActivity(Intent(this@MainActivity, LoginActivity::class.java))
                    finish()
                } else if (response.body()?.res_code == "-2") {
                    val userData = User.UserData()
                    userData.cust_Id = null
                    userData.cust_Name = null
                    userData.customer_Mobile_Number = null
                    userData.email_Id = null
                    userData.gender = null
                    userData.dob = null
                    userData.anniversary_Date = null
                    userData.sub_Area_Id = null
                    userData.referral_Code = null
                    userData.status = null
                    userData.business_Type_Id = null
                    userData.area_Id = null
                    userData.area_Name = null
                    userData.sub_Area_Name = null
                    userData.district_Id = null
                    userData.district_Name = null
                    prefManager.setLogin(false)
                    prefManager.setSerializString("data", User.UserData())
                    prefManager.clear()
                    dbHelper.deleteProductAll()
                    desiFarm.myAddress = Address.AddressData()
                    Toast.makeText(this@MainActivity, "" + response.body()!!.msg, Toast.LENGTH_SHORT).show()
                    startActivity(Intent(this@MainActivity, LoginActivity::class.java))
                    finish()
                }
                // Reached on every response, including after finish(), so the loading dialog is
                // cancelled whichever branch ran.
                ProgressUtils.cancelLoading()
            }

            override fun onFailure(call: Call<Commen?>, t: Throwable) {
                t.printStackTrace()
                ProgressUtils.cancelLoading()
            }
        })
    }

    /**
     * Confirming logout calls signOut, which performs the server call and the local sign-out.
     */
    fun logout() {
        val alertDialogBuilder = AlertDialog.Builder(this@MainActivity)
        alertDialogBuilder.setMessage("Are you sure you want to logout?")
        alertDialogBuilder.setTitle(getString(R.string.app_name))
        alertDialogBuilder.setCancelable(true)
        alertDialogBuilder.setPositiveButton("Yes") { dialog, which -> signOut() }
        alertDialogBuilder.setNegativeButton("No") { dialog, which -> dialog.dismiss() }
        val alertDialog = alertDialogBuilder.create()
        MaterialAlertDialogBuilder(this@MainActivity, R.style.Theme_MyApp_Dialog_Alert).setTitle(getString(R.string.app_name)).setMessage("Are you sure you want to logout?").setNegativeButton("No") { dialog, which ->
            dialog.dismiss()
        }.setPositiveButton(
                "Yes"
        ) { dialog, which -> signOut() }.show()
    }

    /**
     * Builds the six pages in a fixed order that the bottom-bar and drawer indexes depend on: 0
     * Home, 1 Catagory, 2 AllProduct, 3 Offer, 4 ReferEarn, 5 Wallet. An offscreenPageLimit of 5
     * keeps every page within five of the current one, which with six pages keeps all of them
     * created.
     */
    internal fun setupViewPager() {
        home_viewpager.setPagingEnabled(false)
        val adapter = BottomBarAdapter(supportFragmentManager)
        adapter.addFragments(HomeFragment())
        adapter.addFragments(CatagoryFragment())
        adapter.addFragments(AllProductFragment())
        adapter.addFragments(OfferFragment())
        adapter.addFragments(ReferEarnFragment())
        adapter.addFragments(WalletFragment())
        home_viewpager.adapter = adapter
        home_viewpager.offscreenPageLimit = 5
        home_viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            // Sets up the toolbar according to the page's fragment type: Home shows the title and
            // version text without search, AllProductFragment shows the search view, and the rest
            // hide search. ReferEarnFragment also hides the title and clears the action bar title.
            // Every branch tints the district icon white.
            override fun onPageSelected(position: Int) {
                val fragment = adapter.getItem(position)
                if (fragment is HomeFragment) {
                    findViewById<View>(R.id.txtAppVersion).visibility = View.VISIBLE
                    tex.visibility = View.VISIBLE
                    searchView.visibility = View.GONE
                    txt_title.visibility = View.VISIBLE
                    imgNavDistrict.setColorFilter(ContextCompat.getColor(this@MainActivity, R.color.white), PorterDuff.Mode.SRC_IN)
                } else {
                    if (fragment is AllProductFragment) {
                        txtAppVersion.visibility = View.GONE
                        tex.visibility = View.GONE
                        findViewById<View>(R.id.img_nav).visibility = View.GONE
                        imgNavDistrict.setColorFilter(ContextCompat.getColor(this@MainActivity, R.color.white), PorterDuff.Mode.SRC_IN)
                        searchView.visibility = View.VISIBLE
                        // These listeners are set again on every visit to the product page, each
                        // call replacing the previous one. When the field loses focus, the search
                        // view collapses and the hidden toolbar views come back.
                        searchView.setOnQueryTextFocusChangeListener { view, queryTextFocused ->
                            if (!queryTextFocused) {
                                if (searchView.isShown) searchView.isIconified = true
                                findViewById<View>(R.id.img_nav).visibility = View.VISIBLE
                                txtAppVersion.visibility = View.VISIBLE
                                tex.visibility = View.VISIBLE
                                txt_title.visibility = View.VISIBLE
                            }
                        }
                        (findViewById<View>(R.id.searchView).findViewById<View>(androidx.appcompat.R.id.search_src_text) as AutoCompleteTextView).typeface = Fonts.mavenProMedium(this@MainActivity)
                        // Tapping anywhere on the search view gives focus to its text field.
                        findViewById<View>(R.id.searchView).setOnClickListener { (findViewById<View>(R.id.searchView).findViewById<View>(androidx.appcompat.R.id.search_src_text) as AutoCompleteTextView).requestFocus() }
                        // Each keystroke and each submit passes the query to the current
                        // AllProductFragment's getAllitem; returning false keeps the SearchView's
                        // default handling.
                        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                            override fun onQueryTextSubmit(query: String): Boolean {
                                // The check looks at the current pager item, so a query that
                                // arrives while another page is shown is ignored.
                                if (adapter.getItem(home_viewpager.currentItem) is AllProductFragment) {
                                    (adapter.getItem(home_viewpager.currentItem) as AllProductFragment).getAllitem(query)
                                }
                                return false
                            }

                            override fun onQueryTextChange(newText: String): Boolean {
                                if (adapter.getItem(home_viewpager.currentItem) is AllProductFragment) {
                                    (adapter.getItem(home_viewpager.currentItem) as AllProductFragment).getAllitem(newText)
                                }
                                return false
                            }
                        })
                    } else if (fragment is CatagoryFragment) {
                        txtAppVersion.visibility = View.VISIBLE
                        tex.visibility = View.VISIBLE
                        findViewById<View>(R.id.img_nav).visibility = View.VISIBLE
                        imgNavDistrict.setColorFilter(ContextCompat.getColor(this@MainActivity, R.color.white), PorterDuff.Mode.SRC_IN)
                        searchView.visibility = View.GONE
                    } else if (fragment is ReferEarnFragment) {
                        findViewById<View>(R.id.img_nav).visibility = View.GONE
                        txt_title.visibility = View.GONE
                        searchView.visibility = View.GONE
                        imgNavDistrict.setColorFilter(ContextCompat.getColor(this@MainActivity, R.color.white), PorterDuff.Mode.SRC_IN)
                        supportActionBar!!.title = ""
                    } else {
                        txt_title.visibility = View.VISIBLE
                        findViewById<View>(R.id.img_nav).visibility = View.VISIBLE
                        txtAppVersion.visibility = View.VISIBLE
                        tex.visibility = View.VISIBLE
                        searchView.visibility = View.GONE
                        supportActionBar!!.title = getString(R.string.app_name)
                        imgNavDistrict.setColorFilter(ContextCompat.getColor(this@MainActivity, R.color.white), PorterDuff.Mode.SRC_IN)
                    }
                }
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageScrollStateChanged(state: Int) {}
        })
    }

    /**
     * Reads the cart count from the local table again and requests the wallet amount again, which
     * also shows the loading dialog while the request runs.
     */
    override fun onResume() {
        super.onResume()
        setupBadge()
        getWalletBalace()
    }

    /**
     * Unregisters both receivers registered in onCreate, one for one.
     */
    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(this@MainActivity).unregisterReceiver(productDataChangeReceiver)
        LocalBroadcastManager.getInstance(this@MainActivity).unregisterReceiver(districtChangeReceiver)
    }

    /**
     * Relays a successful payment as a local TRANSACTION_BRORDCAST carrying paymentId, orderId and
     * signature from paymentData; a null paymentData throws.
     */
    override fun onPaymentSuccess(razorpayPaymentId: String?, paymentData: PaymentData?) {
        val intent = Intent("TRANSACTION_BRORDCAST")
        intent.putExtra("paymentId", paymentData!!.paymentId)
        intent.putExtra("orderId", paymentData.orderId)
        intent.putExtra("signature", paymentData.signature)
        LocalBroadcastManager.getInstance(this@MainActivity).sendBroadcast(intent)
    }

    /**
     * A failure sends no broadcast, so receivers of TRANSACTION_BRORDCAST are not told; the user
     * sees a toast and the message is logged.
     */
    override fun onPaymentError(code: Int, message: String?, paymentData: PaymentData?) {
        Log.d("TAG", "onPaymentError: $message")
        Toast.makeText(this@MainActivity, "Payment Failed", Toast.LENGTH_SHORT).show()
    }
}
