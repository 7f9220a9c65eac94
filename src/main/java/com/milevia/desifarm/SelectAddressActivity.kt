/*
 * Shows a delivery-address picker with an order summary, then sends the user on to billing.
 * onCreate reads the signed-in user from preferences, loads the customer's addresses through
 * getAddress, and fills in the item count and price. These figures come from the local cart
 * database when the "type" extra is "cart", and otherwise from subscription details passed in the
 * intent. The selected address lives on the shared DesiFarm application object; onResume clears it
 * and reloads the list. Proceed then runs the minimum-order check for a cart, or forwards the
 * subscription extras to the subscription billing screen.
 */
package com.milevia.desifarm

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.milevia.adapter.AddressAdapter
import com.milevia.api.ApiClient
import com.milevia.api.ApiServices
import com.milevia.help.DbHelper
import com.milevia.help.DesiFarm
import com.milevia.help.PrefManager
import com.milevia.help.ProgressUtils
import com.milevia.model.Address
import com.milevia.model.BestSeller
import com.milevia.model.MinmumOrder
import com.milevia.model.User
import com.google.gson.Gson

import java.text.DecimalFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import kotlinx.android.synthetic.main.activity_select_address.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Any "type" extra other than "cart" is treated as a subscription, and that mode reads every
 * schedule extra with !!, so a missing one throws.
 */
class SelectAddressActivity : AppCompatActivity() {
    lateinit var desiFarm: DesiFarm
    lateinit var dbHelper: DbHelper
    lateinit var prefManager: PrefManager
    lateinit var cartList: ArrayList<BestSeller.BestSellerData>
    lateinit var data: User.UserData
    /**
     * Both charges stay "0" until the minimum order check passes; they are then read from intent
     * extras and forwarded to BillingSummaryActivity.
     */
    var Dairy_Charges = "0"
    var Vnf_Charges = "0"
    /**
     * Empty unless the launching intent supplies an "addresint" extra; it is handed to
     * AddressAdapter on every list load.
     */
    var addresint = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_address)
        cartList = ArrayList()
        desiFarm = applicationContext as DesiFarm
        dbHelper = DbHelper(this)
        prefManager = PrefManager(this)
        // A missing "data" preference throws here, before any view is set up.
        data = prefManager.getSerializString("data")!!
        setSupportActionBar(toolbar)
        toolbar.setTitleTextColor(ContextCompat.getColor(this, android.R.color.white))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_baseline_west)
        supportActionBar!!.title = "Select Delivery Address"

        if (intent.getStringExtra("addresint") != null) {
            addresint = intent.getStringExtra("addresint")!!
        }

        add_address.setOnClickListener {
            // After AddAddressActivity closes, onResume reloads the list, so a newly added address
            // appears without extra work.
            startActivity(Intent(this, AddAddressActivity::class.java).putExtra("type","select"))
        }
        address_recycler.hasFixedSize()
        address_recycler.layoutManager = LinearLayoutManager(this)
        // onResume also calls getAddress and always runs after onCreate, so the request is also
        // made on first open.
        getAddress()
        if (intent.getStringExtra("type") == "cart") {
            cartList = dbHelper.showCart()
            var TotalPrice = 0.0
            if (cartList.size > 0 )
                for (i in cartList.indices) {
                    // The total is the sum of quantity × selling price per cart row, e.g. 2 × 45.0
                    // + 1 × 30.0 = 120.0; a null or non-numeric field throws.
                    TotalPrice += (cartList[i].CART_QTY!!.toDouble() * cartList[i].selling_amt!!.toDouble())
                }

            // The label counts cart rows, not units, so one row with quantity 3 still shows "1
            // Item".
            val count: Int = dbHelper.showCart().size
            if (count == 1) {
                product_item_qty.text = count.toString() + " Item"
            } else {
                product_item_qty.text = count.toString() + " Items"
            }
            // The "0.00" pattern always gives two decimals, e.g. 120.0 becomes "₹ 120.00".
            product_item_price.text = "\u20B9 " + DecimalFormat("0.00").format(TotalPrice)
        } else {
            val frequency = intent.getStringExtra("frequency")!!
            val intervalFlag = intent.getStringExtra("intervalFlag")!!
            val frequency_number = intent.getStringExtra("frequency_number")!!
            val startDate = intent.getStringExtra("dob1")!!
            val endDate = intent.getStringExtra("anavecry1")!!
            var numberofDelivaries = intent.getStringExtra("deliveriesId")!!
            val Sun = intent.getStringExtra("Sun")!!
            val Mon = intent.getStringExtra("Mon")!!
            val Tue = intent.getStringExtra("Tue")!!
            val Wed = intent.getStringExtra("Wed")!!
            val Thu = intent.getStringExtra("Thu")!!
            val Fri = intent.getStringExtra("Fri")!!
            val Sat = intent.getStringExtra("Sat")!!

            // When deliveriesId is non-empty it is shown as given; otherwise the count is derived
            // from the frequency below.
            if (numberofDelivaries.isEmpty()) {
                when (frequency) {
                    "Customize" -> {

                        // Each weekday extra is parsed as an Int and the values summed, e.g. Mon =
                        // 2, Wed = 1 and the rest 0 gives 3 per week.
                        numberofDelivaries = ((Sun.toInt()) + (Mon.toInt()) + (Tue.toInt()) + (Wed.toInt())
                                + (Thu.toInt()) + (Fri.toInt()) + (Sat.toInt())).toString()

                        if (numberofDelivaries == "1") {
                            product_item_qty.text = "$numberofDelivaries Qty Per Week"
                        } else {
                            product_item_qty.text = "$numberofDelivaries Qty Per Week"
                        }
                    }
                    "On Interval" -> {
                        // With no end date this is one delivery. Otherwise the inclusive day span
                        // is divided by the interval and rounded up, e.g. a 9-day difference with
                        // interval 3 gives (9 + 1) / 3 = 3.33, so 4.
                        numberofDelivaries = if (endDate.isEmpty()) {
                            "1"
                        } else {
                            val Day = getCountOfDays(startDate, endDate)
                            Math.round(Math.ceil(((Day.toFloat() + 1) / intervalFlag.toFloat()).toDouble())).toString()
                        }

                        if (numberofDelivaries == "1") {
                            product_item_qty.text = "$numberofDelivaries Delivery"
                        } else {
                            product_item_qty.text = "$numberofDelivaries Deliveries"
                        }
                    }
                    "Every Day" -> {
                        // Without an end date the intervalFlag value itself becomes the count;
                        // with one, the same round-up formula as "On Interval" applies.
                        if (endDate.isEmpty()) {
                            numberofDelivaries = intervalFlag
                        } else {
                            val Day = getCountOfDays(startDate, endDate)
                            numberofDelivaries = Math.round(Math.ceil(((Day.toFloat() + 1) / intervalFlag.toFloat()).toDouble())).toString()
                        }
                        if (numberofDelivaries == "1") {
                            product_item_qty.text = "$numberofDelivaries Delivery"
                        } else {
                            product_item_qty.text = "$numberofDelivaries Deliveries"
                        }
                    }
                }
            }else{
                product_item_qty.text = "$numberofDelivaries Deliveries"
            }

            val price = intent.getStringExtra("price")!!
            val dPrice = price.toDouble()
            val qty = intent.getStringExtra("CART_QTY")!!
            // Price × quantity × deliveries, e.g. 30.0 × 2 × 4 = 240.0; for "Customize" the
            // delivery count is a per-week figure.
            val TotalPrice = dPrice * qty.toInt() * numberofDelivaries.toInt()
            product_item_price.text = "\u20B9 " + DecimalFormat("0.00").format(TotalPrice)
        }
        procced.setOnClickListener {
            // Because onResume resets myAddress to a blank AddressData, the user must pick an
            // address again after every return to this screen.
            if (desiFarm.myAddress.full_Name.isNullOrEmpty()) {
                Toast.makeText(this, "Please Select Address", Toast.LENGTH_SHORT).show()
            } else {
                if (intent.getStringExtra("type") == "cart") {
                    checkMinimumOrder()
                } else {
                    // The extras are passed on unchanged. The deliveriesId forwarded is the
                    // original extra, not the count derived above.
                    val product_packaging_rate_id = intent.getStringExtra("product_packaging_rate_id")!!
                    val frequency = intent.getStringExtra("frequency")!!
                    val intervalFlag = intent.getStringExtra("intervalFlag")!!
                    val frequency_number = intent.getStringExtra("frequency_number")!!
                    val startDate = intent.getStringExtra("dob1")!!
                    val endDate = intent.getStringExtra("anavecry1")!!
                    val qty = intent.getStringExtra("CART_QTY")!!
                    val Sun = intent.getStringExtra("Sun")!!
                    val Mon = intent.getStringExtra("Mon")!!
                    val Tue = intent.getStringExtra("Tue")!!
                    val Wed = intent.getStringExtra("Wed")!!
                    val Thu = intent.getStringExtra("Thu")!!
                    val Fri = intent.getStringExtra("Fri")!!
                    val Sat = intent.getStringExtra("Sat")!!
                    val deliveriesId = intent.getStringExtra("deliveriesId")!!

                    startActivity(Intent(this, SubscribtionBillingActivity::class.java)
                            .putExtra("product_packaging_rate_id", product_packaging_rate_id)
                            .putExtra("frequency", frequency)
                            .putExtra("intervalFlag", intervalFlag)
                            .putExtra("frequency_number", frequency_number)
                            .putExtra("dob1", startDate)
                            .putExtra("anavecry1", endDate)
                            .putExtra("CART_QTY", qty)
                            .putExtra("Sun", Sun)
                            .putExtra("Mon", Mon)
                            .putExtra("Tue", Tue)
                            .putExtra("Wed", Wed)
                            .putExtra("Thu", Thu)
                            .putExtra("Fri", Fri)
                            .putExtra("Sat", Sat)
                            .putExtra("deliveriesId", deliveriesId))
                }
            }
        }
    }

    /**
     * The loading dialog is dismissed on both success and failure; a failure leaves the previous
     * list and "no address" view as they were.
     */
    fun getAddress() {
        ProgressUtils.showLoadingDialog(this)
        val api = ApiClient.getRetrofitInstance()!!.create(ApiServices::class.java)
        api.get_customer_address(data.cust_Id.toString()).enqueue(object : Callback<Address> {
            override fun onFailure(call: Call<Address>, t: Throwable) {
                t.printStackTrace()
                ProgressUtils.cancelLoading()
            }

            override fun onResponse(call: Call<Address>, response: Response<Address>) {
                // A null body or any res_code other than "1" shows the "no address" view.
                if (response.body()?.res_code == "1") {

                    address_not_avalible.visibility = View.GONE
                    val addressData = response.body()!!.data
                    println("Gson().toJson(Address)")
                    println(Gson().toJson(addressData))

                    val list = ArrayList<Address.AddressData>()
                    for (i in addressData!!.indices) {
                        if (addressData[i].is_Default == "1") {
                        }
                        if (addressData[i].district_Id == prefManager.getString("DistrictID")) {
                            list.add(addressData[i])
                        }
                    }

                    // Each successful load replaces the adapter with a new one built from every
                    // returned address, position -1 and addresint.
                    val adapter = AddressAdapter(this@SelectAddressActivity, addressData, -1,addresint)
                    address_recycler.adapter = adapter
                } else {
                    address_not_avalible.visibility = View.VISIBLE
                }

                ProgressUtils.cancelLoading()
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Clearing the shared selection before reloading keeps proceed blocked until the user
        // picks an address from the fresh list.
        desiFarm.myAddress = Address.AddressData()
        getAddress()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar's home arrow goes through onBackPressed, and every menu item reports as
            // handled.
            android.R.id.home -> onBackPressed()
        }
        return true
    }


    /**
     * Requires the selected address to have a non-null area_Id, since the request uses it with !!.
     */
    fun checkMinimumOrder() {
        ProgressUtils.showLoadingDialog(this)
        val api = ApiClient.getRetrofitInstance()!!.create(ApiServices::class.java)
        api.get_minimum_order_value(desiFarm.myAddress.area_Id!!).enqueue(object : Callback<MinmumOrder> {
            override fun onResponse(call: Call<MinmumOrder>, response: Response<MinmumOrder>) {
                // A null body or a res_code other than "1" only dismisses the dialog; the user
                // stays on this screen with no message.
                if (response.body() != null) {
                    if (response.body()!!.res_code == "1") {
                        // The cart total is recomputed from the database at response time rather
                        // than reused from onCreate.
                        val cart_list = dbHelper.showCart()
                        var TotalPrice = 0.0
                        for (i in cart_list.indices) {
                            TotalPrice += (cart_list[i].CART_QTY!!.toDouble() * cart_list[i].selling_amt!!.toDouble())
                        }
                        // Only the first minimum entry is compared, and the test is strictly
                        // greater. With a minimum of 200, a 150.0 total shows the toast, while
                        // 200.0 or 250.0 opens billing.
                        if (response.body()!!.data!![0].min_Order_Amount!!.toDouble() > TotalPrice) {
                            Toast.makeText(this@SelectAddressActivity, "Minimum order value is " + response.body()!!.data!![0].min_Order_Amount, Toast.LENGTH_SHORT).show()
                        } else {
                            // Cart mode needs both charge extras in the launching intent, or these
                            // !! reads throw.
                            Dairy_Charges = intent.getStringExtra("Dairy_Charges")!!
                            Vnf_Charges = intent.getStringExtra("Vnf_Charges")!!
                            startActivity(Intent(this@SelectAddressActivity, BillingSummaryActivity::class.java)
                                    .putExtra("Dairy_Charges", Dairy_Charges)
                                    .putExtra("Vnf_Charges", Vnf_Charges))
                            // The slide animation applies to the transition into
                            // BillingSummaryActivity.
                            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
                        }
                    }
                }
                ProgressUtils.cancelLoading()
            }

            override fun onFailure(call: Call<MinmumOrder>, t: Throwable) {
                ProgressUtils.cancelLoading()
                t.printStackTrace()
            }
        })
    }

    // Whole days from the later of the created date and today up to the expire date
    fun getCountOfDays(createdDateString: String, expireDateString: String): String {
        // Today is formatted and parsed back with the same "yyyy-MM-dd" pattern, which drops the
        // time of day so every compared date sits at midnight.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        var createdConvertedDate: Date? = null
        var expireCovertedDate: Date? = null
        var todayWithZeroTime: Date? = null
        try {
            createdConvertedDate = dateFormat.parse(createdDateString)
            expireCovertedDate = dateFormat.parse(expireDateString)
            val today = Date()
            todayWithZeroTime = dateFormat.parse(dateFormat.format(today))
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        var cYear = 0
        var cMonth = 0
        var cDay = 0

        // Counting starts from the created date only when it is strictly later than today, e.g. a
        // start three days ahead. A past or same-day start counts from today.
        if (createdConvertedDate!!.after(todayWithZeroTime)) { //if created date comes after today's date
            val cCal = Calendar.getInstance()
            cCal.time = createdConvertedDate
            cYear = cCal[Calendar.YEAR]
            cMonth = cCal[Calendar.MONTH]
            cDay = cCal[Calendar.DAY_OF_MONTH]
        } else {
            val cCal = Calendar.getInstance()
            cCal.time = todayWithZeroTime
            cYear = cCal[Calendar.YEAR]
            cMonth = cCal[Calendar.MONTH]
            cDay = cCal[Calendar.DAY_OF_MONTH]
        }

        val eCal = Calendar.getInstance()
        eCal.time = expireCovertedDate
        val eYear = eCal[Calendar.YEAR]
        val eMonth = eCal[Calendar.MONTH]
        val eDay = eCal[Calendar.DAY_OF_MONTH]
        val date1 = Calendar.getInstance()
        val date2 = Calendar.getInstance()
        // clear() zeroes every field before the year, month and day are set, so the difference
        // holds whole days of milliseconds.
        date1.clear()
        date1[cYear, cMonth] = cDay
        date2.clear()
        date2[eYear, eMonth] = eDay
        val diff = date2.timeInMillis - date1.timeInMillis
        // The result is divided by 86,400,000 ms and truncated toward zero; an expire date before
        // the start gives a negative count.
        val dayCount = (diff.toFloat() / (1000 * 60 * 60 * 24)).toInt()

        return dayCount.toString()
    }
}
