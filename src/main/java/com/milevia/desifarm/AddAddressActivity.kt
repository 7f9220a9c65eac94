/*
 * Shows a form that either creates a delivery address or, when the launching intent carries an
 * "address" extra, edits that address. onCreate fills the fields from that address or from the
 * user profile stored in PrefManager. The chosen district, area and sub-area are held in
 * districtID, areaID and subAreaID. The district popup, the dropdowns built by area() and
 * subArea(), and two local broadcast receivers set these ids, and each choice at a higher level
 * resets the lower ones. The save and update buttons run the same field checks and then post the
 * form through Retrofit, closing the screen when res_code is "1".
 */
package com.milevia.desifarm

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.RadioGroup
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.milevia.api.ApiClient
import com.milevia.api.ApiServices
import com.milevia.help.PrefManager
import com.milevia.help.ProgressUtils
import com.milevia.model.Address
import com.milevia.model.Area
import com.milevia.model.Commen
import com.milevia.model.District
import com.milevia.model.SubArea
import com.milevia.model.User

import kotlinx.android.synthetic.main.activity_add_address.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Keeps the selection state in fields so that click listeners, Retrofit callbacks and broadcast
 * receivers, all running on the main thread, can read and reset it between calls.
 */
class AddAddressActivity : AppCompatActivity() {

    /**
     * Profile read from PrefManager under "data" in onCreate; it supplies cust_Id for both server
     * calls and the default field values in add mode.
     */
    lateinit var data: User.UserData

    lateinit var prefManager: PrefManager

    /**
     * Assigned only when the intent carries an "address" extra. updateAddress reads its
     * delivery_Address_Id, and as a lateinit it throws if read before that assignment.
     */
    lateinit var address: Address.AddressData

    /**
     * Filled by district() once the server answers with res_code "1". Until then it stays null,
     * which makes the district popup throw and start a new fetch.
     */
    var districtList:ArrayList<District.DistrictData>? = null

    /**
     * Rows from the last successful area() response; the city_name dropdown handler looks up the
     * chosen name here to find its area_Id.
     */
    var areaList:ArrayList<Area.AreaData>?=null

    /**
     * Rows from the last successful subArea() response, searched by name when a sub-area is picked
     * from the State_name dropdown.
     */
    var subAreaList:ArrayList<SubArea.SubAreaData>?=null


    /**
     * Display names copied from areaList in the same order, used as the data of the city_name
     * adapter.
     */
    var areaStringList: java.util.ArrayList<String>?=null

    /**
     * Display names copied from subAreaList, used as the data of the State_name adapter.
     */
    var subAreaStringList: java.util.ArrayList<String>?=null

    /**
     * Always "Home" or "Office": the edited address's own type, then the radio group listener's.
     */
    var addressType: String? = "Home"

    var type:String = ""

    /**
     * Server id of the chosen area; empty means none, which blocks saving and the sub-area search.
     * Picking a new district clears it.
     */
    var areaID = ""

    /**
     * Server id of the chosen sub-area, with "0" meaning none. It is reset to "0" when the
     * district or area changes, and at submit time when the sub-area text is empty.
     */
    var subAreaID  = "0"

    /**
     * Id of the chosen district; while empty, both search screens are refused with a toast.
     */
    var districtID = ""



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_address)


        // Starts the district request before anything else so the list is usually ready when the
        // district field is tapped.
        district()

        prefManager = PrefManager(this)
        // The cast throws if nothing of this type is stored under "data", so this screen needs a
        // stored profile.
        data = prefManager.getSerializString("data") as User.UserData

        /*Init-ToolBar*/
        setSupportActionBar(toolbar)
        toolbar.setTitleTextColor(ContextCompat.getColor(this, android.R.color.white))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_baseline_west)

        // The presence of a serializable "address" extra selects edit mode; without it the form
        // starts as a new address prefilled from the profile.
        if(intent.getSerializableExtra("address")!=null){

            address = intent.getSerializableExtra("address") as Address.AddressData
            addressType = address.address_Type

            // Any type other than exactly "Home" checks the Office button, while addressType keeps
            // the raw value from the address.
            if(address.address_Type == "Home"){
                homeRB.isChecked = true
                officeRB.isChecked = false
            }else{
                officeRB.isChecked = true
                homeRB.isChecked = false
            }

            full_name.setText(address.full_Name)
            contact.setText(address.mobile_No_Address)
            flat_name.setText(address.flat_House_No)
            area_name.setText(address.area_Colony_Sreet_Name)
            land_name.setText(address.landmark)
            pin_code.setText(address.pincode)
            // The fields hold district (district_name), area (city_name) and sub-area
            // (State_name). The validation toasts follow the same mapping, for example "Select
            // City" for an empty district.
            district_name.setText(address.district_Name)
            city_name.setText(address.area_Name)
            State_name.setText(address.sub_Area_Name)

            // apartment_Id from the address is used as the sub-area id sent back on update.
            areaID = address.area_Id.toString()
            subAreaID = address.apartment_Id.toString()

            // The apartment hint is visible only while the address has no sub-area name.
            if(address.sub_Area_Name.isNullOrEmpty()){
                not_aval_aprtment.visibility = View.VISIBLE
            }else{
                not_aval_aprtment.visibility = View.GONE
            }

            districtID = address.district_Id.toString()
            // Loads the area and sub-area dropdowns for the saved selection, so they can be
            // changed without picking the district again; the two requests run concurrently.
            area(address.district_Id.toString())
            subArea(areaID)


            saveAddress.visibility = View.GONE
            updateAddress.visibility = View.VISIBLE



            // A verified address ("1") locks the name, contact, location fields and the type
            // radios. Flat, landmark and pincode are not disabled here.
            if(address.Is_Verified == "1"){
                full_name.isEnabled = false
                contact.isEnabled = false
                district_name.isEnabled = false
                city_name.isEnabled = false
                State_name.isEnabled = false
                area_name.isEnabled = false


                // The type radios have clickability switched rather than isEnabled; focusability
                // is changed only in the locked case.
                addressTypeRG.isClickable = false
                homeRB.isClickable = false
                officeRB.isClickable = false
                homeRB.isFocusable = false
                officeRB.isFocusable = false
            }else{
                full_name.isEnabled = true
                contact.isEnabled = true
                district_name.isEnabled = true
                city_name.isEnabled = true
                State_name.isEnabled = true
                area_name.isEnabled = true

                addressTypeRG.isClickable = true
                homeRB.isClickable = true
                officeRB.isClickable = true
            }

            supportActionBar!!.title = "Update Address"

        }else{


            supportActionBar!!.title = "Add New Address"
            // A new address defaults to the profile's name, phone, district and area, so a user
            // can often save after filling only flat and street.
            full_name.setText(data.cust_Name)
            contact.setText(data.customer_Mobile_Number)
            district_name.setText(data.district_Name)
            city_name.setText(data.area_Name)


            areaID = data.area_Id.toString()
            subAreaID = data.apartment_Id.toString()

            area(data.district_Id.toString())
            districtID = data.district_Id.toString()
            subArea(areaID)

            // Nothing in this branch writes State_name, so the hint shows unless the field already
            // holds text.
            if(State_name.text.toString().isEmpty()){
                not_aval_aprtment.visibility = View.VISIBLE
            }else{
                not_aval_aprtment.visibility = View.GONE
            }
        }



        // The radio presets made in edit mode run before this listener is attached, so they do not
        // change addressType; the edit branch has set it from the address.
        addressTypeRG.setOnCheckedChangeListener(object:RadioGroup.OnCheckedChangeListener{
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                // Any checked id other than homeRB, including -1 after a clearCheck, is treated as
                // Office.
                if(group!!.checkedRadioButtonId == com.desifarms.R.id.homeRB){

                    homeRB.isChecked = true
                    officeRB.isChecked = false
                    addressType = "Home"

                }else{

                    officeRB.isChecked = true
                    homeRB.isChecked = false
                    addressType = "Office"
                }
            }

        })

        // Checks run in a fixed order and stop at the first failure, so only one toast appears.
        // For example, an empty name and an empty flat number report only the name. Landmark,
        // pincode and sub-area are optional.
        saveAddress.setOnClickListener {

            val fullName = full_name.text.toString()
            val mobile = contact.text.toString()
            val flat_no = flat_name.text.toString()
            val area = area_name.text.toString()
            val landmark = land_name.text.toString()
            val pincode = pin_code.text.toString()
            val district = district_name.text.toString()
            val city = city_name.text.toString()
            val state = State_name.text.toString()
            val typeOfAdd = addressType

            if (fullName.isEmpty()) {
                Toast.makeText(this, "Enter Your Name", Toast.LENGTH_SHORT).show()
            } else if (mobile.isEmpty()) {
                Toast.makeText(this, "Enter Mobile Number", Toast.LENGTH_SHORT).show()
            }else if (district.isEmpty()) {
                Toast.makeText(this, "Select City", Toast.LENGTH_SHORT).show()
            } else if (city.isEmpty()) {
                Toast.makeText(this, "Select Area", Toast.LENGTH_SHORT).show()
            }  else if (areaID.isEmpty()) {
                Toast.makeText(this, "Please Enter Vaild Area", Toast.LENGTH_SHORT).show()
            } else if (flat_no.isEmpty()) {
                Toast.makeText(this, "Enter Flat,House No.,Building", Toast.LENGTH_SHORT).show()
            } else if (area.isEmpty()) {
                Toast.makeText(this, "Enter Area,Colony,Street,Village", Toast.LENGTH_SHORT).show()
            }  else if (typeOfAdd!!.isEmpty()) {
                Toast.makeText(this, "Select Home Or Office Address", Toast.LENGTH_SHORT).show()
            } else {

                // The district text is checked but not sent; the server gets areaID and subAreaID,
                // and state only decides the sub-area reset.
                addAddress(fullName, mobile, flat_no, area, landmark, pincode, city, state, typeOfAdd)

            }
        }

        // Runs the same checks as the save button; only the final call differs.
        updateAddress.setOnClickListener {

            val fullName = full_name.text.toString()
            val mobile = contact.text.toString()
            val flat_no = flat_name.text.toString()
            val area = area_name.text.toString()
            val landmark = land_name.text.toString()
            val pincode = pin_code.text.toString()
            val district = district_name.text.toString()
            val city = city_name.text.toString()
            val state = State_name.text.toString()
            val typeOfAdd = addressType


            if (fullName.isEmpty()) {
                Toast.makeText(this, "Enter Your Name", Toast.LENGTH_SHORT).show()
            } else if (mobile.isEmpty()) {
                Toast.makeText(this, "Enter Mobile Number", Toast.LENGTH_SHORT).show()
            }else if (district.isEmpty()) {
                Toast.makeText(this, "Select City", Toast.LENGTH_SHORT).show()
            } else if (city.isEmpty()) {
                Toast.makeText(this, "Select Area", Toast.LENGTH_SHORT).show()
            }   else if (areaID.isEmpty()) {
                Toast.makeText(this, "Please Enter Vaild Area", Toast.LENGTH_SHORT).show()
            }  else if (flat_no.isEmpty()) {
                Toast.makeText(this, "Enter Flat,House No.,Building", Toast.LENGTH_SHORT).show()
            } else if (area.isEmpty()) {
                Toast.makeText(this, "Enter Area,Colony,Street,Village", Toast.LENGTH_SHORT).show()
            }  else if (typeOfAdd!!.isEmpty()) {
                Toast.makeText(this, "Select Home Or Office Address", Toast.LENGTH_SHORT).show()
            } else {

                updateAddress(fullName, mobile, flat_no, area, landmark, pincode, city, state, typeOfAdd)

            }
        }


        // Builds a fresh popup from districtList on every tap. If the list has not loaded, the !!
        // throws, the catch logs it and calls district() again, so a later tap can succeed.
        district_name.setOnClickListener {
            try {
                val popupMenu = PopupMenu(this, district_name,R.style.popupMenuStyle)

                for (i in districtList!!.indices){
                    popupMenu.menu.add(districtList!!.get(i).district_Name)
                }

                popupMenu.setOnMenuItemClickListener {

                    // Matches the tapped item to a district by display name; with duplicate names
                    // every match runs and the last one's id wins.
                    for (i in districtList!!.indices){
                        if(districtList!!.get(i).district_Name == it.toString()){
                            district_name.setText(it.toString())
                            // A new district invalidates area and sub-area, so their text and ids
                            // are cleared before the new area list is fetched.
                            city_name.setText("")
                            State_name.setText("")
                            areaID = ""
                            subAreaID = "0"
                            area(districtList!!.get(i).district_Id!!)
                            districtID = districtList!!.get(i).district_Id!!
                        }
                    }
                    true
                }
                popupMenu.show()

            } catch (e: Exception) {
                e.printStackTrace()
                district()
            }
        }

        // No result is read back from SearchAreaActivity here; area changes arrive only through
        // areaChangeReceiver.
        city_name.setOnClickListener {
            if(districtID.isEmpty()){
                Toast.makeText(this,"Please Select city", Toast.LENGTH_SHORT).show()
            }else{
                startActivity(Intent(this,SearchAreaActivity::class.java).putExtra("area",districtID))
            }

        }

        State_name.setOnClickListener {
            if(districtID.isEmpty()){
                Toast.makeText(this,"Please Select city", Toast.LENGTH_SHORT).show()
            }else{
                if(areaID.isEmpty()){
                    Toast.makeText(this,"Please Select Area", Toast.LENGTH_SHORT).show()
                }else{
                    // The "subarea" extra carries the area id, while the area search gets the
                    // district id under "area".
                    startActivity(Intent(this,SearchAreaActivity::class.java).putExtra("subarea",areaID))
                }
            }
        }

        // Both receivers stay registered until onDestroy, so broadcasts are still handled while a
        // search screen is in front.
        LocalBroadcastManager.getInstance(this).registerReceiver(areaChangeReceiver,
            IntentFilter("AREA_BRORDCAST"))

        LocalBroadcastManager.getInstance(this).registerReceiver(subareaChangeReceiver,
            IntentFilter("SUBAREA_BRORDCAST"))
    }

    /**
     * Stores an area picked elsewhere and clears the sub-area, as the district popup does one
     * level up. Intents without "areaId" are ignored.
     */
    private val areaChangeReceiver = object : BroadcastReceiver() {
        override fun onReceive(contect: Context?, intent: Intent?) {
            if (intent!!.getStringExtra("areaId") != null) {
                areaID = intent.getStringExtra("areaId")!!
                city_name.setText(intent.getStringExtra("areaName"))
                State_name.setText("")
                subAreaID = "0"

            }
        }
    }
    /**
     * Applies a sub-area pick. When the broadcast also carries an apartment name, that name fills
     * area_name and hides the hint; otherwise the hint is shown.
     */
    private val subareaChangeReceiver = object : BroadcastReceiver() {
        override fun onReceive(contect: Context?, intent: Intent?) {
            if (intent!!.getStringExtra("Sub_Area_Id") != null) {
                subAreaID = intent.getStringExtra("Sub_Area_Id")!!
                State_name.setText(intent.getStringExtra("Sub_Area_Name"))

                if(intent.getStringExtra("Apartment_Name")!=null) {
                    area_name.setText(intent.getStringExtra("Apartment_Name"))
                    not_aval_aprtment.visibility = View.GONE
                }else{
                    not_aval_aprtment.visibility = View.VISIBLE
                }

            }
        }
    }

    /**
     * city is accepted but not used; state only decides whether subAreaID is forced to "0".
     */
    fun addAddress(fullName:String,Mobile:String,flat_no:String,
                   area:String,landmark:String,
                   pincode:String,city:String,state:String,type:String){

        // Empty sub-area text means no sub-area, so an id left from an earlier pick is dropped.
        // For example, text cleared by hand with subAreaID "12" sends "0".
        if(state.isEmpty()){
            subAreaID = "0"
        }

        println("Gson().toJson(fullName)")

        println("Cust_Id : "+data.cust_Id+
                "Full_Name : "+fullName+
                "Mobile_No_Address : "+Mobile+
                "Flat_House_No : "+flat_no+
                "Area_Colony_Sreet_Name : "+area+
                "Landmark : "+landmark+
                "Pincode : "+ pincode+
                "Address_Type : "+type+
                "Area_Id : "+areaID+
                "Sub_Area_Id" + subAreaID)

        // The dialog stays until one of the two callbacks cancels it.
        ProgressUtils.showLoadingDialog(this)
        ApiClient.getRetrofitInstance()!!
            .create(ApiServices::class.java)
            .add_customer_address(data.cust_Id.toString(),fullName,Mobile,flat_no,
                area,landmark,
                pincode, type,
                areaID,subAreaID)
            .enqueue(object : Callback<Address> {
                override fun onResponse(call: Call<Address>, response: Response<Address>) {
                    // A null body or any res_code other than "1" counts as failure, and the screen
                    // stays open for another attempt.
                    if (response.body()?.res_code == "1") {
                        Toast.makeText(this@AddAddressActivity,"Address Added Successfully",
                            Toast.LENGTH_SHORT).show()
                        finish()
                    } else {
                        Toast.makeText(this@AddAddressActivity,"Address Not Added",
                            Toast.LENGTH_SHORT).show()
                    }
                    ProgressUtils.cancelLoading()
                }

                // Network errors only log and close the dialog, with no toast.
                override fun onFailure(call: Call<Address>, t: Throwable) {
                    t.printStackTrace()
                    ProgressUtils.cancelLoading()
                }
            })
    }

    /**
     * Works like addAddress but also sends address.delivery_Address_Id, so it needs the edit-mode
     * address; its response is parsed as Commen.
     */
    fun updateAddress(fullName:String,Mobile:String,flat_no:String,
                      area:String,landmark:String,
                      pincode:String,city:String,state:String,type:String){
        if(state.isEmpty()){
            subAreaID = "0"
        }

        println("Gson().toJson(updateAddress)")

        println("Cust_Id : "+data.cust_Id+
                ", Full_Name : "+fullName+
                ", Mobile_No_Address : "+Mobile+
                ", Flat_House_No : "+flat_no+
                ", Area_Colony_Sreet_Name : "+area+
                ", Landmark : "+landmark+
                ", Pincode : "+ pincode+
                ", Address_Type : "+type+
                ", Area_Id : "+areaID+
                ", Sub_Area_Id : "+subAreaID+
                ", Delivery_Address_Id"+address.delivery_Address_Id!!)


        ProgressUtils.showLoadingDialog(this)
        ApiClient.getRetrofitInstance()!!
            .create(ApiServices::class.java).update_customer_address(data.cust_Id.toString(),fullName,Mobile,flat_no,
                area,landmark,
                pincode, type,
                areaID,subAreaID,address.delivery_Address_Id!!)
            .enqueue(object : Callback<Commen> {
                override fun onResponse(call: Call<Commen>, response: Response<Commen>) {
                    if (response.body()?.res_code == "1") {
                        Toast.makeText(this@AddAddressActivity,"Address Update Successfully",
                            Toast.LENGTH_SHORT).show()
                        finish()
                    } else {
                        Toast.makeText(this@AddAddressActivity,"Address Not Updated",
                            Toast.LENGTH_SHORT).show()
                    }
                    ProgressUtils.cancelLoading()
                }

                override fun onFailure(call: Call<Commen>, t: Throwable) {
                    t.printStackTrace()
                    ProgressUtils.cancelLoading()
                }
            })
    }

    /**
     * On success, replaces districtList. On failure or any other res_code it leaves the list
     * unchanged, which is null on the first load.
     */
    fun district(){
        ProgressUtils.showLoadingDialog(this)
        ApiClient.getRetrofitInstance()!!
            .create(ApiServices::class.java).get_district()
            .enqueue(object : Callback<District> {
                override fun onResponse(call: Call<District>, response: Response<District>) {

                    if (response.body()?.res_code == "1") {

                        districtList = response.body()!!.data!!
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
     * Fetches the areas of one district and replaces the city_name adapter and its click handler.
     * Each call discards the previous list.
     */
    fun area(districtId:String){
        ProgressUtils.showLoadingDialog(this)
        ApiClient.getRetrofitInstance()!!
            .create(ApiServices::class.java).get_area(districtId)
            .enqueue(object : Callback<Area> {
                override fun onResponse(call: Call<Area>, response: Response<Area>) {

                    if (response.body()?.res_code == "1") {
                        areaStringList = java.util.ArrayList()
                        areaStringList!!.clear()
                        areaList = response.body()!!.data!!
                        for (i in areaList!!.indices){
                            areaStringList!!.add(areaList!!.get(i).area_Name!!)
                        }

                        val adapter = ArrayAdapter(
                            this@AddAddressActivity,
                            android.R.layout.simple_list_item_1, areaStringList!!
                        )

                        city_name.setAdapter(adapter)

                        // A pick sets the text and clears the sub-area, then finds the area by
                        // name to set areaID and load its sub-areas. If no name matches, areaID
                        // keeps its old value.
                        city_name.onItemClickListener =
                            AdapterView.OnItemClickListener { parent, view, position, id ->


                                city_name.setText(adapter.getItem(position).toString())
                                State_name.setText("")
                                subAreaID = "0"

                                for (i in areaList!!.indices){
                                    if(areaList!!.get(i).area_Name == adapter.getItem(position).toString()){

                                        subArea(areaList!!.get(i).area_Id!!)
                                        areaID = areaList!!.get(i).area_Id!!
                                    }
                                }
                            }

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
     * Follows the same pattern as area() for State_name: the response replaces the sub-area list,
     * adapter and click handler.
     */
    fun subArea(areaId:String){
        ProgressUtils.showLoadingDialog(this)
        ApiClient.getRetrofitInstance()!!
            .create(ApiServices::class.java).get_sub_area(areaId)
            .enqueue(object : Callback<SubArea> {
                override fun onResponse(call: Call<SubArea>, response: Response<SubArea>) {

                    if (response.body()?.res_code == "1") {
                        subAreaStringList = java.util.ArrayList()
                        subAreaStringList!!.clear()
                        subAreaList = response.body()!!.data as ArrayList<SubArea.SubAreaData>
                        for (i in subAreaList!!.indices){
                            subAreaStringList!!.add(subAreaList!!.get(i).sub_Area_Name!!)
                        }

                        val adapter = ArrayAdapter(
                            this@AddAddressActivity,
                            android.R.layout.simple_list_item_1, subAreaStringList!!
                        )

                        State_name.setAdapter(adapter)

                        State_name.onItemClickListener =
                            AdapterView.OnItemClickListener { parent, view, position, id ->
                                State_name.setText(adapter.getItem(position).toString())

                                // The sub-area id is found by matching the chosen name; with no
                                // match, subAreaID keeps its previous value.
                                for (i in subAreaList!!.indices){
                                    if(subAreaList!!.get(i).sub_Area_Name == adapter.getItem(position).toString()){
                                        subAreaID = subAreaList!!.get(i).sub_Area_Id.toString()
                                    }
                                }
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
     * Unregisters the two receivers registered in onCreate, so broadcasts are not delivered to a
     * destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(areaChangeReceiver)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(subareaChangeReceiver)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    /**
     * The toolbar up arrow acts like back. Every menu item is reported as handled by returning
     * true.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
            }
        }
        return true
    }
}
