/*
 * Shows the products of one main category split into sub category pages, with a cart summary bar
 * and a cart badge kept in step with the local cart database. onCreate reads the category from the
 * intent, registers two local broadcast receivers and calls getSubCategory. getSubCategory fetches
 * the sub categories over Retrofit, then builds the tabs, a side list and a view pager whose
 * fragments get the sub category entry and main category id as arguments. The cart count and total
 * are recomputed from DbHelper.showCart() in onResume and on each "PRODUCT_BRORDCAST". A
 * "SubCat_BRORDCAST" carrying a "page" extra switches the pager, and both receivers are removed in
 * onDestroy.
 */
package com.milevia.desifarm

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.milevia.adapter.SubCatListAdapter
import com.milevia.api.ApiClient
import com.milevia.api.ApiServices
import com.milevia.fragment.CategoryProductFragment
import com.milevia.help.DbHelper
import com.milevia.help.PrefManager
import com.milevia.help.ProgressUtils
import com.milevia.model.BestSeller
import com.milevia.model.Catagory
import com.milevia.model.SubCategory
import com.google.android.material.tabs.TabLayout

import java.text.DecimalFormat
import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_sub_category.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SubCategoryActivity : AppCompatActivity() {
    // Entries have the form "<sub category name>_<sub category id>"
    val str_name: ArrayList<String> = ArrayList()
    /**
     * One CategoryProductFragment per sub category, at the same index as str_name and the tabs;
     * filled only by getSubCategory.
     */
    val list_fragment: ArrayList<Fragment> = ArrayList()
    lateinit var prefManager: PrefManager
    /**
     * Set both by tab selection and by the pager's getItem, so it can name a page being created
     * offscreen rather than the visible one.
     */
    var str_type: String = ""
    var catagory: Catagory.CatagoryData? = null
    var mCartItemCount = 0
    /**
     * Badge inside the cart menu item's action view; null until onCreateOptionsMenu runs, and
     * setupBadge skips it while null.
     */
    var textCartItemCount: TextView? = null
    lateinit var dbHelper: DbHelper
    lateinit var subCatListAdapter: SubCatListAdapter


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sub_category)
        // The category extra is a precondition: the title, the request and the pager arguments all
        // dereference catagory with !!.
        if (intent.getSerializableExtra("catagory") != null) {
            catagory = intent.getSerializableExtra("catagory") as Catagory.CatagoryData
        }
        dbHelper = DbHelper(this)
        prefManager = PrefManager(this)
        setSupportActionBar(toolbar)
        toolbar.setTitleTextColor(ContextCompat.getColor(this, android.R.color.white))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_baseline_west)
        supportActionBar!!.title = "${catagory!!.Category_Name}"
        setupBadge()
        // Both receivers stay registered for the activity's whole lifetime and are unregistered in
        // onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(
            productDataChangeReceiver,
            IntentFilter("PRODUCT_BRORDCAST")
        )
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(subCatChangeReceiver, IntentFilter("SubCat_BRORDCAST"))
        getSubCategory()

        procced.setOnClickListener { startActivity(Intent(this, MyCartActivity::class.java)) }
    }

    override fun onResume() {
        super.onResume()

        // Wording follows the count: 1 gives "1 Item", 0 gives "0 Items" and also hides the bottom
        // bar.
        val size = dbHelper.showCart().size
        if (size == 1) {
            product_item_qty.text = "$size Item"
        } else {
            product_item_qty.text = "$size Items"
        }
        if (size > 0) {
            product_bottom.visibility = View.VISIBLE
        } else {
            product_bottom.visibility = View.GONE
        }
        var productTotalPrice = 0.0
        val cartLIst: ArrayList<BestSeller.BestSellerData> = dbHelper.showCart()
        if (cartLIst.size > 0) {
            for (i in cartLIst.indices) {
                productTotalPrice += cartLIst[i].CART_QTY!!.toDouble() * cartLIst[i].selling_amt!!.toDouble()
            }
        }
        product_item_price.text = "₹ " + DecimalFormat("0.00").format(productTotalPrice)
        setupBadge()
    }


    /**
     * Repeats onResume's refresh of the count, total and badge, so they update while this screen
     * stays in front whenever a "PRODUCT_BRORDCAST" intent arrives.
     */
    private val productDataChangeReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(contect: Context?, intent: Intent?) {
            val size = dbHelper.showCart().size
            if (size == 1) {
                product_item_qty.text = "$size Item"
            } else {
                product_item_qty.text = "$size Items"
            }
            if (size > 0) {
                product_bottom.visibility = View.VISIBLE
            } else {
                product_bottom.visibility = View.GONE
            }
            var productTotalPrice = 0.0
            val cartLIst: ArrayList<BestSeller.BestSellerData> = dbHelper.showCart()
            if (cartLIst.size > 0) {
                for (i in cartLIst.indices) {
                    productTotalPrice += cartLIst[i].CART_QTY!!.toDouble() * cartLIst[i].selling_amt!!.toDouble()
                }
            }
            product_item_price.text = "₹ " + DecimalFormat("0.00").format(productTotalPrice)
            setupBadge()
        }
    }

    private val subCatChangeReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(contect: Context?, intent: Intent?) {
            // The "page" extra must be a decimal page index, because it is parsed with toInt()
            // before being applied to the pager.
            if (intent!!.getStringExtra("page") != null) {
                viewpager.currentItem = intent.getStringExtra("page")!!.toInt()
            }
        }
    }


    /**
     * Shows the loading dialog and requests sub categories for the business type, the main
     * category id and the stored "DistrictID" preference. All three must be non-null.
     */
    fun getSubCategory() {
        ProgressUtils.showLoadingDialog(this)
        val services = ApiClient.getRetrofitInstance()!!.create(ApiServices::class.java)
        services.get_sub_category_for_mobile_all(
            ApiClient.business_Type_Id,
            catagory!!.Main_Category_Id!!,
            prefManager.getString("DistrictID")!!
        )
            .enqueue(object : Callback<SubCategory> {
                override fun onResponse(
                    call: Call<SubCategory>,
                    response: Response<SubCategory>
                ) {
                    if (response.body() != null) {
                        // Only res_code "1" counts as success. A null body or any other code
                        // builds nothing and leaves product_not_aval unchanged, only closing the
                        // dialog.
                        if (response.body()!!.res_code == "1") {
                            val arrData = response.body()!!.data
                            if (arrData != null) {
                                if (arrData.size > 0) {
                                    product_not_aval.visibility = View.GONE
                                    for (i in arrData.indices) {
                                        detail_tabs.addTab(
                                            detail_tabs.newTab().setText(arrData[i].Sub_Category_Name)
                                        )
                                        // Builds the combined entry. For example, name "Fruits"
                                        // and id 12 give "Fruits_12".
                                        str_name.add(arrData[i].Sub_Category_Name!! + "_" + arrData[i].Sub_Category_Id)
                                        list_fragment.add(CategoryProductFragment())
                                    }
                                    recycler_cat.hasFixedSize()
                                    recycler_cat.layoutManager = LinearLayoutManager(this@SubCategoryActivity)
                                    subCatListAdapter = SubCatListAdapter(this@SubCategoryActivity, arrData)
                                    recycler_cat.adapter = subCatListAdapter
                                    // The adapter is created only after str_name and list_fragment
                                    // are filled, since its count comes from str_name.
                                    viewpager.adapter = ViewPagerAdapter(
                                        supportFragmentManager,
                                        str_name,
                                        list_fragment
                                    )
                                    // Swipes move the tab strip through this listener, and taps
                                    // move the pager through the tab listener below, so the two
                                    // stay on the same position.
                                    viewpager.addOnPageChangeListener(
                                        TabLayout.TabLayoutOnPageChangeListener(
                                            detail_tabs
                                        )
                                    )
                                    // Keep every sub category page alive once created
                                    viewpager.offscreenPageLimit =
                                        if (viewpager.adapter!!.count > 1) viewpager.adapter!!.count - 1 else 1
                                    // A tap also marks the same position as selected in the side
                                    // list and redraws it, keeping all three views in step.
                                    detail_tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                                        override fun onTabSelected(tab: TabLayout.Tab) {
                                            str_type = str_name[tab.position]
                                            viewpager.currentItem = tab.position
                                            subCatListAdapter.mSelectedItem = tab.position
                                            subCatListAdapter.notifyDataSetChanged()
                                        }

                                        override fun onTabUnselected(tab: TabLayout.Tab) {}
                                        override fun onTabReselected(tab: TabLayout.Tab) {}
                                    })
                                } else {
                                    product_not_aval.visibility = View.VISIBLE
                                }

                            }else{
                                product_not_aval.visibility = View.VISIBLE
                            }


                        }

                    }
                    // Runs on every response path, including empty or non-success bodies, so the
                    // dialog never stays open after a reply.
                    ProgressUtils.cancelLoading()
                }

                // A failed call is only logged; the user sees the dialog close with an empty page.
                override fun onFailure(call: Call<SubCategory?>, t: Throwable) {
                    t.printStackTrace()
                    ProgressUtils.cancelLoading()
                }
            })
    }

    /**
     * Serves the fragments created in getSubCategory instead of creating new ones, using the
     * name_id entries as page titles.
     */
    inner class ViewPagerAdapter(
        manager: FragmentManager,
        val mFragmentTitleList: ArrayList<String>,
        val list_fragment: ArrayList<Fragment>
    ) :
        FragmentStatePagerAdapter(manager) {
        /**
         * Returns the fragment already stored at this position, after attaching arguments "type"
         * (its name_id entry) and "Main_Category_Id".
         */
        override fun getItem(position: Int): Fragment {
            // Overwrites the activity's str_type as a side effect each time the pager asks for a
            // page.
            str_type = str_name[position]
            val bundle = Bundle()
            bundle.putString("type", str_type)
            bundle.putString("Main_Category_Id", catagory!!.Main_Category_Id!!)
            val fragment = list_fragment[position]
            fragment.arguments = bundle
            return fragment
        }

        override fun getCount(): Int {
            return mFragmentTitleList.size
        }

        /**
         * Returns the full name_id entry. The tab labels themselves were set to the bare name in
         * getSubCategory.
         */
        override fun getPageTitle(position: Int): String {
            return mFragmentTitleList[position]
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(productDataChangeReceiver)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(subCatChangeReceiver)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    /**
     * Returns true for every item, including any not listed here.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
            }
            R.id.cart -> {
                // Opens the cart only when it has items, whereas the procced button set up in
                // onCreate opens it unconditionally.
                if (dbHelper.showCart().size > 0) {
                    startActivity(Intent(this, MyCartActivity::class.java))
                } else {
                    Toast.makeText(this, "No item in cart!", Toast.LENGTH_SHORT).show()
                }
            }
            R.id.search -> {
                startActivity(Intent(this, SearchActivity::class.java))
            }
        }
        return true
    }

    /**
     * Reads the cart size into mCartItemCount and hides the badge at zero or below. Otherwise it
     * shows the count, capped for display.
     */
    private fun setupBadge() {
        mCartItemCount = dbHelper.showCart().size
        if (textCartItemCount != null) {
            if (mCartItemCount <= 0) {
                if (textCartItemCount!!.visibility != View.GONE) {
                    textCartItemCount!!.visibility = View.GONE
                }
            } else {
                // The display is capped at 99. For example, 150 items show "99".
                textCartItemCount!!.text = Math.min(mCartItemCount, 99).toString()
                if (textCartItemCount!!.visibility != View.VISIBLE) {
                    textCartItemCount!!.visibility = View.VISIBLE
                }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.category_menu, menu)
        val menuItem = menu.findItem(R.id.cart)
        menu.findItem(R.id.cart).isVisible = true
        // The cart item uses a custom action view, so the click listener below forwards taps to
        // onOptionsItemSelected. The !! requires the menu layout to define that view.
        val actionView = menuItem.actionView!!
        textCartItemCount = actionView.findViewById<View>(R.id.cart_badge) as TextView
        // Sets the raw count directly here, without the 99 cap or visibility rule, until
        // setupBadge next runs.
        textCartItemCount!!.text = dbHelper.showCart().size.toString()
        actionView.setOnClickListener { onOptionsItemSelected(menuItem) }
        return true
    }
}
