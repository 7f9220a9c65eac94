/*
 * Collects a new customer's sign-up details, posts them to the server and, on success, marks the
 * user as logged in. On creation it loads the source list, then the district list once that reply
 * arrives, while the FCM token is fetched in parallel; both lists fill popup menus. Picking a
 * district clears any area and sub-area and starts an area fetch, but the area and sub-area are
 * chosen in SearchAreaActivity, whose choice returns as a local broadcast that sets areaID or
 * subAreaID. The continue button checks the fields in a fixed order and calls register, whose
 * success saves the user through PrefManager, logs analytics events and opens MainActivity.
 */
package com.milevia.desifarm

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.PopupMenu
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.milevia.api.ApiClient
import com.milevia.api.ApiServices
import com.milevia.help.PrefManager
import com.milevia.help.ProgressUtils
import com.milevia.model.Area
import com.milevia.model.District
import com.milevia.model.Source
import com.milevia.model.SubArea
import com.milevia.model.User
import com.facebook.FacebookSdk
import com.facebook.appevents.AppEventsConstants
import com.facebook.appevents.AppEventsLogger
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.material.textfield.TextInputEditText
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.analytics.ktx.logEvent
import com.google.firebase.ktx.Firebase
import com.google.firebase.messaging.FirebaseMessaging

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RegistrationActivity : AppCompatActivity() {

    lateinit var prefManager: PrefManager
    private lateinit var firebaseAnalytics: FirebaseAnalytics
    /**
     * Phone number taken from the "mobile" extra and sent unchanged in sign_up; it stays empty if
     * the extra is absent.
     */
    var mobile: String = ""
    var sourceList: List<String>? = null
    var districtList:ArrayList<District.DistrictData>? = null
    var areaList:ArrayList<Area.AreaData>? = null
    var subAreaList:ArrayList<SubArea.SubAreaData>? = null
    var areaStringList:ArrayList<String>? = null
    var subAreaStringList:ArrayList<String>? = null
    /**
     * Set only by areaChangeReceiver and cleared when a new district is picked; the continue
     * button refuses to register while it is empty, whatever text the area field shows.
     */
    var areaID=""
    /**
     * "0" stands for no sub-area chosen; it is reset to "0" whenever the district or area changes,
     * and register sends it as is, so sign-up can go ahead without a sub-area.
     */
    var subAreaID="0"
    /**
     * Empty until a district is picked from the popup; the area and sub-area fields open the
     * search screen only once it is set.
     */
    var districtID=""
    /**
     * FCM token written by the completion listener in onCreate; if that fetch fails or has not
     * finished when register runs, the empty string is sent.
     */
    var token: String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_registration)
        // Starting with empty lists lets the source and district popups open with no items before
        // the server replies replace them.
        sourceList= ArrayList()
        districtList= ArrayList()
        areaList= ArrayList()
        subAreaList= ArrayList()
        prefManager= PrefManager(this)
        firebaseAnalytics = Firebase.analytics
        // source() also chains district() from its response handler, so this single call loads
        // both lists.
        source()

        // This logger is only passed through to register; the events on success are logged with a
        // fresh logger created in the response handler.
        val logger = AppEventsLogger.newLogger(this)
        FacebookSdk.setAutoLogAppEventsEnabled(true)


        intent.getStringExtra("mobile")?.let {
            mobile = it
        }
        // The token arrives asynchronously; on failure only a warning is logged and token keeps
        // its earlier value.
        FirebaseMessaging.getInstance().token.addOnCompleteListener(OnCompleteListener { task ->
            if (!task.isSuccessful) {
                Log.w("TAG", "Fetching FCM registration token failed", task.exception)
                return@OnCompleteListener
            }

            token = task.result

            Log.d("TAG", token)
        })

        findViewById<TextInputEditText>(R.id.gender).setOnClickListener {
            val popup = PopupMenu(this, findViewById<TextInputEditText>(R.id.gender), R.style.popupMenuStyle)
            popup.menu.add("Male")
            popup.menu.add("Female")
            popup.setOnMenuItemClickListener { item ->
                findViewById<TextInputEditText>(R.id.gender).setText(item.toString())
                true
            }
            popup.show()

        }
        findViewById<TextInputEditText>(R.id.source).setOnClickListener(View.OnClickListener {
            val popup = PopupMenu(this, findViewById<TextInputEditText>(R.id.source), R.style.popupMenuStyle)

            // Items are added in list order, so the popup shows the sources in the order the
            // server returned them.
            for (i in 0..sourceList!!.size-1){

                popup.menu.add(sourceList!![i])
            }
            popup.setOnMenuItemClickListener { item ->
                for(i in 0..sourceList!!.size-1){
                    if(sourceList!!.get(i)==item.toString()){
                        findViewById<TextInputEditText>(R.id.source).setText(item.toString())

                    }
                }
                true
            }
            popup.show()
        })


        findViewById<TextInputEditText>(R.id.district).setOnClickListener(View.OnClickListener {
            var popup = PopupMenu(this, findViewById<TextInputEditText>(R.id.district), R.style.popupMenuStyle)
                // District names become the menu titles; the id is recovered later by matching the
                // clicked title against the same list.
                for (i in 0..districtList!!.size-1){
                    popup.menu.add(districtList!![i].district_Name);
                    }
                popup.setOnMenuItemClickListener { item ->

                     for(i in 0..districtList!!.size-1){
                    if(districtList!![i].district_Name==item.toString()){
                        findViewById<TextInputEditText>(R.id.district).setText(item.toString())
                        // Clearing the area and sub-area text and ids keeps an area chosen under
                        // the previous district from being sent with the new one.
                        findViewById<AutoCompleteTextView>(R.id.area).setText("")

                        findViewById<AutoCompleteTextView>(R.id.sub_area).setText("")
                        areaID=""
                        subAreaID="0"
                        area(districtList!![i].district_Id!!)
                        districtID=districtList!![i].district_Id!!

                    }
                }
                    true
                }
            popup.show()
            })
        findViewById<AutoCompleteTextView>(R.id.area).setOnClickListener(View.OnClickListener {
            if(districtID.isEmpty()){
                Toast.makeText(this,"Please Select city",Toast.LENGTH_SHORT).show()
            }else{
                // The district id goes to SearchAreaActivity under the "area" key; the chosen area
                // comes back through the "AREA_BRORDCAST" receiver.
                startActivity(Intent(this,SearchAreaActivity::class.java).putExtra("area",districtID))
            }

        })
        findViewById<AutoCompleteTextView>(R.id.sub_area).setOnClickListener(View.OnClickListener {
            if(districtID.isEmpty()){
                Toast.makeText(this,"Please Select city",Toast.LENGTH_SHORT).show()
            }else if(areaID.isEmpty()){
                Toast.makeText(this,"Please Select Area",Toast.LENGTH_SHORT).show()
            }else{
                // The area id goes under the "subarea" key; the choice comes back through the
                // "SUBAREA_BRORDCAST" receiver.
                startActivity(Intent(this,SearchAreaActivity::class.java).putExtra("subarea",areaID))
            }

        })
        findViewById<TextInputEditText>(R.id.referal).addTextChangedListener(ReferalTextWatcher())
        findViewById<Button>(R.id.btn_continue).setOnClickListener(View.OnClickListener {
            // Values are read from the fields at click time, so any text in them is what gets
            // checked and sent.
            var custmer_name=findViewById<TextInputEditText>(R.id.name).text.toString()
            var gender=findViewById<TextInputEditText>(R.id.gender).text.toString()
            var source=findViewById<TextInputEditText>(R.id.source).text.toString()
            var area=findViewById<AutoCompleteTextView>(R.id.area).text.toString()
            var subArea=findViewById<AutoCompleteTextView>(R.id.sub_area).text.toString()
            var referal=findViewById<TextInputEditText>(R.id.referal).text.toString()

            if(referal.isEmpty()){
                referal=""
            }else{
                // Everything up to the fourth character is dropped, so "ABCD123" is sent as "123".
                // A value of four characters or fewer is sent as an empty string.
                referal=referal.drop(4)
            }
            // Checks run in this order and only the first failing one shows a toast; the sub-area
            // is never checked because subAreaID "0" is accepted.
            if(custmer_name.isEmpty()){
                Toast.makeText(this,"Please Enter name",Toast.LENGTH_SHORT).show()
            }
            else if(gender.isEmpty())
            {
                Toast.makeText(this,"Please Select Gender",Toast.LENGTH_SHORT).show()
            }
            else if(source.isEmpty())
            {
                Toast.makeText(this,"Please Select Source",Toast.LENGTH_SHORT).show()
            }
            else if (area.isEmpty())
            {
                Toast.makeText(this,"Please Select Area",Toast.LENGTH_SHORT).show()
            }
            else if (areaID.isEmpty())
            {
                // The area field may hold text while areaID is still empty, because only
                // areaChangeReceiver sets the id; such text is rejected here.
                Toast.makeText(this,"Please Enter Vaild Area",Toast.LENGTH_SHORT).show()
            }
            else{
                register(
                    custmer_name,
                    gender,
                    source,
                    referal,
                    logger

                )

            }
        })
        // Both receivers are registered at the end of onCreate and removed in onDestroy, so they
        // keep listening while SearchAreaActivity is in front.
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(areaChangeReceiver, IntentFilter("AREA_BRORDCAST"))
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(subareaChangeReceiver, IntentFilter("SUBAREA_BRORDCAST"))
    }
    /**
     * Shows the loading dialog, requests the sources, and on any response closes the dialog and
     * moves on to district().
     */
    fun source(){
        ProgressUtils.showLoadingDialog(this@RegistrationActivity)
        val api = ApiClient.retrofitInstance!!
            .create(ApiServices::class.java)
        val call: Call<Source> = api.get_source()

        call.enqueue(object : Callback<Source> {
            override fun onResponse(call: Call<Source>, response: Response<Source>) {
                val body =response.body()
                var responseCode=body?.res_code
                // String?.equals returns false for a null receiver, so a missing body or res_code
                // leaves sourceList as it was.
                if(responseCode.equals("1"))
                {
                    sourceList= body!!.data
                }
                ProgressUtils.cancelLoading()
                // district() runs after every response, whatever the code, but not after
                // onFailure, so a network failure here leaves the district list empty.
                district()
            }

            override fun onFailure(call: Call<Source>, t: Throwable) {
                t.printStackTrace()
                ProgressUtils.cancelLoading()
            }
        })
    }
    /**
     * Loads the districts for the district popup; the list is replaced only when res_code is "1".
     */
    fun district(){
        ProgressUtils.showLoadingDialog(this@RegistrationActivity)
        val api = ApiClient.retrofitInstance!!
            .create(ApiServices::class.java)
        val call: Call<District> = api.get_district()

        call.enqueue(object : Callback<District> {
            override fun onResponse(call: Call<District>, response: Response<District>) {
                val body =response.body()
                var responseCode=body?.res_code
                if(responseCode.equals("1"))
                {
                    districtList= body!!.data!!
                }
                ProgressUtils.cancelLoading()

            }

            override fun onFailure(call: Call<District>, t: Throwable) {
                t.printStackTrace()
                ProgressUtils.cancelLoading()
            }
        })
    }
    /**
     * Fetches the areas of one district and installs them as dropdown suggestions on the area
     * field; called each time a district is picked.
     */
    fun area(districtId:String){
        ProgressUtils.showLoadingDialog(this@RegistrationActivity)
        val api = ApiClient.retrofitInstance!!
            .create(ApiServices::class.java)
        val call: Call<Area> = api.get_area(districtId)

        call.enqueue(object : Callback<Area> {
            override fun onResponse(call: Call<Area>, response: Response<Area>) {
                val body =response.body()
                var responseCode=body?.res_code
                if(responseCode.equals("1"))
                {
                    // A new list replaces the earlier one, so areas of a previous district never
                    // linger in the suggestions.
                    areaStringList= ArrayList()
                    areaStringList!!.clear()
                    areaList= body!!.data
                    for (i in 0..areaList!!.size-1){
                        areaStringList!!.add(areaList!![i].area_Name!!)

                    }
                    // The adapter holds area names only; the item listener is given the adapter so
                    // it can work from the clicked entry.
                    val adapter = ArrayAdapter(this@RegistrationActivity, android.R.layout.simple_list_item_1, areaStringList!!)

                    findViewById<AutoCompleteTextView>(R.id.area).setAdapter(adapter)
                    findViewById<AutoCompleteTextView>(R.id.area).setOnItemClickListener(AreaItemClickListener(this@RegistrationActivity,adapter))

                }
                ProgressUtils.cancelLoading()

            }

            override fun onFailure(call: Call<Area>, t: Throwable) {
                t.printStackTrace()
                ProgressUtils.cancelLoading()
            }
        })
    }
    /**
     * Same flow as area(), keyed by an area id, and fills the sub-area field's suggestions.
     */
    fun subArea(areaId:String){
        ProgressUtils.showLoadingDialog(this@RegistrationActivity)
        val api = ApiClient.retrofitInstance!!
            .create(ApiServices::class.java)
        val call: Call<SubArea> = api.get_sub_area(areaId)

        call.enqueue(object : Callback<SubArea> {
            override fun onResponse(call: Call<SubArea>, response: Response<SubArea>) {
                val body =response.body()
                var responseCode=body?.res_code
                if(responseCode.equals("1"))
                {
                    subAreaStringList= ArrayList()
                    subAreaStringList!!.clear()
                    // The data is cast to ArrayList before names are copied out one by one in
                    // server order.
                    subAreaList= body!!.data as ArrayList<SubArea.SubAreaData>
                    for (i in 0..subAreaList!!.size-1){
                        subAreaStringList!!.add(subAreaList!![i].sub_Area_Name!!)

                    }
                    val adapter = ArrayAdapter(this@RegistrationActivity, android.R.layout.simple_list_item_1, subAreaStringList!!)
                    // Any exception while attaching the adapter is printed and swallowed; the
                    // loading dialog is still closed below.
                    try{
                        findViewById<AutoCompleteTextView>(R.id.sub_area).setAdapter(adapter)
                        findViewById<AutoCompleteTextView>(R.id.sub_area).setOnItemClickListener(SubAreaItemClickListener(this@RegistrationActivity,adapter))
                    }catch (e:Exception){
                        e.printStackTrace()
                    }


                }
                ProgressUtils.cancelLoading()

            }

            override fun onFailure(call: Call<SubArea>, t: Throwable) {
                t.printStackTrace()
                ProgressUtils.cancelLoading()
            }
        })
    }
    /**
     * Receives the area chosen in SearchAreaActivity; the broadcast must carry "areaId", and
     * "areaName" is the text shown.
     */
    private val areaChangeReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(contect: Context?, intent: Intent?) {
            val areaId = intent!!.getStringExtra("areaId")
            // Broadcasts without "areaId" are ignored and the current area stays in place.
            if (areaId != null) {
                areaID = areaId
                findViewById<AutoCompleteTextView>(R.id.area).setText(intent.getStringExtra("areaName"))
                // A new area invalidates any sub-area, so its id returns to "0" and its field is
                // cleared.
                subAreaID="0"
                findViewById<AutoCompleteTextView>(R.id.sub_area).setText("")
            }
        }
    }
    /**
     * Receives the sub-area choice; "Sub_Area_Id" is required, and the other extras decide what
     * the field shows.
     */
    private val subareaChangeReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(contect: Context?, intent: Intent?) {
            val SubAreaId = intent!!.getStringExtra("Sub_Area_Id")
            if (SubAreaId != null) {
                subAreaID = SubAreaId
                findViewById<AutoCompleteTextView>(R.id.sub_area).setText(intent.getStringExtra("Sub_Area_Name"))
                // When "Apartment_Name" is present it replaces the sub-area name in the field and
                // the not_aval_aprtment notice is hidden; otherwise the notice is shown.
                if(intent.getStringExtra("Apartment_Name")!=null){
                    findViewById<AutoCompleteTextView>(R.id.sub_area).setText(intent.getStringExtra("Apartment_Name"))
                    findViewById<TextView>(R.id.not_aval_aprtment).visibility= View.GONE
                }else{
                    findViewById<TextView>(R.id.not_aval_aprtment).visibility= View.VISIBLE
                }
            }
        }
    }
    /**
     * Sends the sign-up request using the passed field values together with mobile, areaID,
     * subAreaID and token read from the activity at call time.
     */
    fun register(custmerName: String, gender: String, Source: String, referal: String, logger: AppEventsLogger){
        ProgressUtils.showLoadingDialog(this@RegistrationActivity)
        val api = ApiClient.retrofitInstance!!
            .create(ApiServices::class.java)
        // Arguments are positional and must follow the order of ApiServices.sign_up; "2", "0" and
        // "Android" are the same fixed values in every request.
        val call: Call<User> = api.sign_up(
            custmerName,
            mobile,
            gender,
            areaID,
            subAreaID,
            Source,
            referal,
            "2",
            "0",
            "Android",
            token

        )

        call.enqueue(object : Callback<User> {
            override fun onResponse(call: Call<User>, response: Response<User>) {
                val body =response.body()
                var responseCode=body?.res_code
                if(responseCode.equals("1"))
                {
                    // Only the first entry of data is taken as the registered user.
                    var user = body!!.data!!.get(0)
                    prefManager.setLogin(true)
                    // The login flag and the stored user under key "data" are written together, so
                    // both reflect the same successful sign-up.
                    prefManager.setSerializString("data", user)
                    logSignUpEvent(user.cust_Name!!)
                    val logger: AppEventsLogger = AppEventsLogger.newLogger(this@RegistrationActivity)

                    val params = Bundle()
                    params.putString("name", user.cust_Name)
                    params.putString("mobile", user.customer_Mobile_Number)
                    FacebookSdk.setAutoLogAppEventsEnabled(true)

                    // Two Facebook events are sent: a custom "Complete registration" without
                    // parameters and the standard completed-registration event carrying name and
                    // mobile.
                    logger.logEvent("Complete registration")

                    logger.logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_REGISTRATION,params)
                    Toast.makeText(this@RegistrationActivity, "" + body.msg, Toast.LENGTH_SHORT).show()
                    startActivity(Intent(this@RegistrationActivity,MainActivity::class.java))

                }else{
                    // Reached for any reply whose res_code is not "1", including an empty body.
                    Toast.makeText(this@RegistrationActivity, "Registration Failed", Toast.LENGTH_SHORT).show()
                }
                ProgressUtils.cancelLoading()
            }

            // A network failure only prints the error and closes the dialog, with no message to
            // the user.
            override fun onFailure(call: Call<User>, t: Throwable) {
                t.printStackTrace()
                ProgressUtils.cancelLoading()
            }
        })

    }
    override fun onDestroy() {
        super.onDestroy()
        // Unregisters the same two receiver objects registered in onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(areaChangeReceiver)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(subareaChangeReceiver)
    }
    fun logSignUpEvent(name:String){
        // Logs a Firebase "sign_up" event with the customer name under the parameter key
        // "regitser".
        firebaseAnalytics.logEvent("sign_up") {
            param("regitser",name)
        }


    }
    /**
     * Logs the same custom event name that register sends through its own logger.
     */
    fun logCompleteRegistrationEvent(logger: AppEventsLogger) {
        logger.logEvent("Complete registration");
    }


}
