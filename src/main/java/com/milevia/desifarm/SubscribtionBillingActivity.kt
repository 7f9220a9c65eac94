/*
 * Shows a summary for a one-product subscription and places the order once the customer's wallet
 * balance covers the whole plan. onCreate reads the plan from intent extras and works out the
 * number of deliveries. It then loads the wallet balance and the product price, which together
 * fill the totals and decide what the place-order button does. When the wallet is short, a top-up
 * dialog runs addWalletTopup, then startPayment, then (on Razorpay success) transactions, which
 * reloads the balance. Delivery slots are loaded for the address area in onResume and picked in a
 * dialog whose result comes back by local broadcast; wallet offers fill the top-up amount the same
 * way. State is shared through fields such as wallet, product, deliveriesId and Transaction_id, so
 * each step relies on earlier responses having set them.
 */
package com.milevia.desifarm

import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.milevia.adapter.OfferSubscriptionAdapter
import com.milevia.adapter.TimeSlotAdapter
import com.milevia.api.ApiClient
import com.milevia.api.ApiServices
import com.milevia.help.DesiFarm
import com.milevia.help.PrefManager
import com.milevia.help.ProgressUtils
import com.milevia.model.BestSeller
import com.milevia.model.Commen
import com.milevia.model.Offer
import com.milevia.model.SubscribtionPlace
import com.milevia.model.TimeSlot
import com.milevia.model.User
import com.milevia.model.WalletBalance
import com.milevia.model.WalletRecharge
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.razorpay.Checkout
import com.razorpay.PaymentData
import com.razorpay.PaymentResultWithDataListener

import java.io.Serializable
import java.text.DecimalFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Razorpay delivers payment results to onPaymentSuccess and onPaymentError because this activity
 * implements PaymentResultWithDataListener and is the activity passed to checkout.open.
 */
class SubscribtionBillingActivity : AppCompatActivity(), PaymentResultWithDataListener {

    /**
     * Customer saved in preferences under "data"; placeOrder takes the id, name, email and mobile
     * from it, and the last three must be non-null.
     */
    lateinit var user: User.UserData
    lateinit var prefManager: PrefManager

    lateinit var desiFarm: DesiFarm
    /**
     * Balance in rupees, 0.0 until getWalletBalace answers; the place-order check compares against
     * whatever value it holds at click time.
     */
    var wallet = 0.0

    /**
     * Starts empty and is replaced by get_updated_product_for_cart; only the first item is ever
     * read, so the place-order click and placeOrder depend on that response having arrived.
     */
    lateinit var product: List<BestSeller.BestSellerData>

    var product_packaging_rate_id = ""
    /**
     * Compared with "Every Day", "On Interval" and "Customize" in onCreate; any other value leaves
     * deliveriesId as it came in.
     */
    var frequency = ""
    /**
     * Parsed as a number and used as the divisor of the day span; for "Every Day" without an end
     * date it is taken directly as the delivery count.
     */
    var intervalFlag = ""
    var frequency_number = ""
    /**
     * startDate and endDate are yyyy-MM-dd strings; an empty endDate selects the no-end-date
     * branches in onCreate.
     */
    var startDate = ""
    var endDate = ""
    var Unit_id = ""
    /**
     * Quantity per delivery as a string, multiplied by the unit price both in the displayed totals
     * and in the wallet check.
     */
    var CART_QTY = ""
    /**
     * Replaced on each getTimeSlot response; when empty, the slot dialog shows its not-available
     * text.
     */
    var timeSlotList: List<TimeSlot.TimeSlotData>? = null
    /**
     * Filled from the top-up response; Transaction_id must still hold the current top-up when
     * onPaymentSuccess reaches transactions.
     */
    var saleOrderId = ""
    var Transaction_id = ""
    /**
     * Assigned from a broadcast in timeSlotReceiver when a slot is chosen.
     */
    var timeSlot: TimeSlot.TimeSlotData? = null

    /**
     * Both dialogs are built once in onCreate and reused, so listeners and adapters set on their
     * views stay in place across shows.
     */
    lateinit var timeSlotDialog: Dialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_subscribtion_billing)

        // Content views are set here, before any findViewById on the dialogs in the code below and
        // in the receivers.
        timeSlotDialog = Dialog(this)
        timeSlotDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        timeSlotDialog.window!!.setBackgroundDrawable(
            ColorDrawable(Color.TRANSPARENT)
        )
        timeSlotDialog.setCancelable(true)
        timeSlotDialog.setContentView(R.layout.dialog_time_slot)

        walletDialog = Dialog(this)
        walletDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        walletDialog.window!!.setBackgroundDrawable(
            ColorDrawable(Color.TRANSPARENT)
        )
        walletDialog.setCancelable(true)
        walletDialog.setContentView(R.layout.dialog_wallet_rechage)

        timeSlotList = ArrayList()
        timeSlot = TimeSlot.TimeSlotData()

        setSupportActionBar(findViewById(R.id.toolbar));
        findViewById<Toolbar>(R.id.toolbar).setTitleTextColor(ContextCompat.getColor(this, R.color.white))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_baseline_west)
        supportActionBar!!.setTitle("Subscribe Summary")

        product = ArrayList()

        desiFarm = applicationContext as DesiFarm
        prefManager = PrefManager(this)
        // Throws if no customer is saved; everything below assumes a customer id is present.
        user = prefManager.getSerializString("data")!!

        // Every extra is required, and a missing one throws at !!. Dates must be yyyy-MM-dd for
        // getCountOfDays and parseddMMyyyy.
        product_packaging_rate_id = intent.getStringExtra("product_packaging_rate_id")!!
        frequency = intent.getStringExtra("frequency")!!
        intervalFlag = intent.getStringExtra("intervalFlag")!!
        frequency_number = intent.getStringExtra("frequency_number")!!
        startDate = intent.getStringExtra("dob1")!!
        endDate = intent.getStringExtra("anavecry1")!!
        CART_QTY = intent.getStringExtra("CART_QTY")!!

        // Per-weekday quantities as integer strings, summed for the Customize plan and sent with
        // the order.
        Sun = intent.getStringExtra("Sun")!!
        Mon = intent.getStringExtra("Mon")!!
        Tue = intent.getStringExtra("Tue")!!
        Wed = intent.getStringExtra("Wed")!!
        Thu = intent.getStringExtra("Thu")!!
        Fri = intent.getStringExtra("Fri")!!
        Sat = intent.getStringExtra("Sat")!!
        deliveriesId = intent.getStringExtra("deliveriesId")!!

        // An empty deliveriesId means the caller gave no count, so it is derived from the plan;
        // otherwise the given count is shown unchanged.
        if (deliveriesId.isNullOrEmpty()) {
            findViewById<LinearLayout>(R.id.linear_deliveries).visibility = View.VISIBLE
            println("dob " + startDate)
            println("dobss " + endDate)

            if (frequency.equals("Every Day")) {

                if (endDate.isNullOrEmpty()) {
                    // With no end date, the interval value itself becomes the delivery count.
                    deliveriesId = intervalFlag.toString()
                } else {
                    // The span counts from today or the start date, whichever is later (see
                    // getCountOfDays), so a start date in the past shortens the count.
                    val dayCount = getCountOfDays(startDate, endDate)!!

                    // The inclusive day count is divided by the interval and rounded up. Example:
                    // a 9-day span with interval 2 gives (9+1)/2 = 5 deliveries; with interval 3
                    // it gives 10/3 ≈ 3.33, rounded up to 4.
                    val Date_Wise_Deliveries = (dayCount.toFloat() + 1) / intervalFlag.toFloat()
                    println("Date_Wise_Deliveries " + Date_Wise_Deliveries)
                    deliveriesId = Math.round(Math.ceil(Date_Wise_Deliveries.toDouble())).toString()
                }

            } else if (frequency.equals("On Interval")) {

                if (endDate.isNullOrEmpty()) {
                    // An interval plan with no end date counts as a single delivery.
                    deliveriesId = "1"
                } else {

                    println(
                        "Date_Wise_Deliveriesss " + getCountOfDays(
                            startDate,
                            endDate
                        ) + " -  " + intervalFlag
                    )
                    println(
                        "Date_Wise_Deliveriesssa " + (getCountOfDays(
                            startDate,
                            endDate
                        )!!.toFloat() + 1) / intervalFlag.toFloat()
                    )

                    var dayCount = getCountOfDays(startDate, endDate)!!

                    val Date_Wise_Deliveries = (dayCount.toFloat() + 1) / intervalFlag.toFloat()
                    println("Date_Wise_Deliveries " + Date_Wise_Deliveries)
                    deliveriesId = Math.round(Math.ceil(Date_Wise_Deliveries.toDouble())).toString()

                }
            } else if (frequency.equals("Customize")) {
                // Customize shows a weekly quantity instead of a delivery count: the per-day
                // quantities are summed. Example: Mon 2 and Thu 1 with the rest 0 gives 3. Each
                // value must parse as an integer.
                findViewById<TextView>(R.id.deliveries).text = "Qty Per Week"
                deliveriesId =
                    (Sun.toInt() + Mon.toInt() + Tue.toInt() + Wed.toInt() + Thu.toInt() + Fri.toInt() + Sat.toInt()).toString()
            }


            findViewById<TextView>(R.id.txt_deliveries).text = deliveriesId
        } else {
            findViewById<LinearLayout>(R.id.linear_deliveries).visibility = View.VISIBLE
            findViewById<TextView>(R.id.txt_deliveries).text = deliveriesId
        }


        // The delivery count is settled above before get_updated_product_for_cart runs, because
        // its response multiplies the sub total by deliveriesId.
        getWalletBalace()
        get_updated_product_for_cart()

        findViewById<Button>(R.id.btn_place_order).setOnClickListener {

            // Reads the address held on the application object; an empty full_Name is treated as
            // no address chosen.
            val myAddress = desiFarm.myAddress
            // Instructions are captured when the button is pressed, before the confirmation
            // appears, so text typed while the dialog is open is not sent.
            var instructions = findViewById<EditText>(R.id.instruction).text.toString()

            // product starts as an empty list, so this needs the product response to have arrived.
            val Iteamcart = product.get(0).selling_amt!!
            // Cost of one delivery. Example: selling_amt 35 × quantity 2 = 70.
            var totalPrice = Iteamcart.toDouble() * CART_QTY.toDouble()

            // Falls back to one delivery so that the toInt() calls below have a number to parse.
            if (deliveriesId.isNullOrEmpty()) {
                deliveriesId = "1"
            }
            Log.d("sdsdsds", "onCreate: $totalPrice ${deliveriesId.toInt()}  -   $wallet")

            if (myAddress.full_Name.isNullOrEmpty()) {
                Toast.makeText(this, "Please Select Address", Toast.LENGTH_SHORT).show()
            } else if ((totalPrice * deliveriesId.toInt()) > wallet) {

                if (deliveriesId.isNullOrEmpty()) {
                    totalPrice - wallet
                } else {
                    totalPrice *= deliveriesId.toInt()
                }

                // Shortfall shown in the message and prefilled as the top-up amount; with the
                // numbers above, 350 − 120 = 230.00.
                val totalAmount = totalPrice - wallet
                walletDialog.findViewById<TextView>(R.id.wallet_to_add).text = "Your wallet has insufficient balance, kindly recharge your wallet by ₹${
                    DecimalFormat("0.00").format(
                        totalAmount
                    ).toString()
                } To Continue"
                // Prefilled with the raw double, which can carry more decimals than the two shown
                // in the message; startPayment later rounds it to whole paise.
                walletDialog.findViewById<EditText>(R.id.edit_amount).setText(totalAmount.toString())

                walletDialog.findViewById<ImageView>(R.id.imgCloseWallet)
                    .setOnClickListener { walletDialog.dismiss() }

                walletDialog.show()
            } else {

                val alertBuilder = AlertDialog.Builder(this)
                alertBuilder.setMessage("Are you sure you want to Subscription product?")
                alertBuilder.setTitle(getString(R.string.app_name))
                alertBuilder.setCancelable(true)
                alertBuilder.setPositiveButton(
                    "Yes"
                ) { dialog, id ->
                    placeOrder(instructions)
                    dialog.dismiss()
                }
                alertBuilder.setNegativeButton(
                    "No"
                ) { dialog, id ->
                    dialog.dismiss()
                }

                alertBuilder.create()

                // This dialog is the confirmation that gets shown; Yes places the order with the
                // captured instructions and then closes.
                val alertDialog = MaterialAlertDialogBuilder(
                    this,
                    R.style.Theme_MyApp_Dialog_Alert
                ).setTitle(getString(R.string.app_name))
                    .setMessage("Are you sure you want to Subscription product?")
                    .setNegativeButton(
                        "No"
                    ) { dialog, id -> dialog.dismiss() }
                    .setPositiveButton(
                        "Yes"
                    ) { dialog, id ->
                        placeOrder(instructions)
                        dialog.dismiss()
                    }

                alertDialog.show()
            }
        }

        // Besides loading offers, this registers offerAmountReceiver, which copies a chosen
        // offer's amount into the top-up field.
        getoffer()

        findViewById<TextView>(R.id.btn_timeslot).setOnClickListener {
            timeSlotDialog()
        }

        // A chosen slot arrives as a TIMESLOT_BRODCAST; the receiver is unregistered in onDestroy.
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(timeSlotReceiver, IntentFilter("TIMESLOT_BRODCAST"))


        // Preset buttons overwrite the amount field, replacing any shortfall prefilled when the
        // dialog opened.
        walletDialog.findViewById<TextView>(R.id.txt_add_one).setOnClickListener {
            walletDialog.findViewById<EditText>(R.id.edit_amount).setText("1000")
        }

        walletDialog.findViewById<TextView>(R.id.txt_add_two).setOnClickListener {
            walletDialog.findViewById<EditText>(R.id.edit_amount).setText("1500")
        }

        walletDialog.findViewById<TextView>(R.id.txt_add_three).setOnClickListener {
            walletDialog.findViewById<EditText>(R.id.edit_amount).setText("2000")
        }

        walletDialog.findViewById<TextView>(R.id.txt_add_four).setOnClickListener {
            walletDialog.findViewById<EditText>(R.id.edit_amount).setText("3000")
        }

        // Only an empty field is rejected here; the text must still parse as a number when
        // startPayment converts it.
        walletDialog.findViewById<TextView>(R.id.btn_continue).setOnClickListener {

            val amount = walletDialog.findViewById<EditText>(R.id.edit_amount).text.toString()

            if (amount.isNullOrEmpty()) {
                Toast.makeText(this, "Please Enter Amount", Toast.LENGTH_SHORT).show()
            } else {
                addWalletTopup(amount)
            }
        }

        findViewById<TextView>(R.id.btn_timeslot_update).setOnClickListener {
            timeSlotDialog()
        }

    }

    /**
     * Defaults that onCreate overwrites from the intent. Property initialisers run when the
     * instance is constructed, before onCreate, even though they are declared after it.
     */
    var Sun = "0"
    var Mon = "0"
    var Tue = "0"
    var Wed = "0"
    var Thu = "0"
    var Fri = "0"
    var Sat = "0"
    /**
     * Delivery count as a string. It is supplied by the caller, derived in onCreate, or set to "1"
     * at order time when empty; it is sent with the order and scales the totals.
     */
    var deliveriesId = "0"

    /**
     * Returns, as a string, the whole days from the later of today and the created date up to the
     * expiry date. Both strings must parse as yyyy-MM-dd; a failed parse leaves a null that the !!
     * below turns into an exception. Example: a start 3 days ahead and an end 12 days ahead give
     * 9; a past start with an end 5 days ahead gives 5. An expiry before the start gives a
     * negative count.
     */
    fun getCountOfDays(createdDateString: String?, expireDateString: String?): String? {

        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        var createdConvertedDate: Date? = null
        var expireCovertedDate: Date? = null
        var todayWithZeroTime: Date? = null
        try {
            createdConvertedDate = dateFormat.parse(createdDateString)
            expireCovertedDate = dateFormat.parse(expireDateString)
            val today = Date()
            // Today is round-tripped through the formatter to drop the time of day, so the
            // comparison below works on dates only.
            todayWithZeroTime = dateFormat.parse(dateFormat.format(today))
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        var cYear = 0
        var cMonth = 0
        var cDay = 0
        // When the start date is today or already past, counting from today leaves elapsed days
        // out of the span.
        if (createdConvertedDate!!.after(todayWithZeroTime)) {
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


        val expireCal = Calendar.getInstance()
        expireCal.time = expireCovertedDate
        val expireYear = expireCal[Calendar.YEAR]
        val expireMonth = expireCal[Calendar.MONTH]
        val expireDay = expireCal[Calendar.DAY_OF_MONTH]
        val startDayCal = Calendar.getInstance()
        val expireDayCal = Calendar.getInstance()
        // clear() zeroes every field, so each calendar sits at midnight of its date in the default
        // time zone before the day is set.
        startDayCal.clear()
        startDayCal[cYear, cMonth] = cDay
        expireDayCal.clear()
        expireDayCal[expireYear, expireMonth] = expireDay
        val diff: Long = expireDayCal.timeInMillis - startDayCal.timeInMillis
        // One day is 86,400,000 ms; the float quotient is truncated toward zero by toInt().
        val dayCount = diff / (24 * 60 * 60 * 1000).toFloat()
        return ("" + dayCount.toInt())
    }

    /**
     * Copies the "amt" extra of a WALLET_AMT_SUBSCRIBTION broadcast into the top-up amount; an
     * intent without "amt" leaves the field unchanged.
     */
    private val offerAmountReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(contect: Context?, intent: Intent?) {

            intent!!.getStringExtra("amt")?.let {
                walletDialog.findViewById<EditText>(R.id.edit_amount).setText(it)
            }
        }
    }


    /**
     * Expects a TimeSlot.TimeSlotData under "id". It closes the slot dialog, stores the slot, and
     * shows the start date in dd MMM yyyy form followed by " - " and the slot name.
     */
    private val timeSlotReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(contect: Context?, intent: Intent?) {

            intent!!.getSerializableExtra("id")?.let {
                timeSlotDialog.dismiss()
                timeSlot = it as TimeSlot.TimeSlotData

                findViewById<TextView>(R.id.txt_timeSlot).text = parseddMMyyyy(startDate) + " - " + timeSlot!!.slot_Name

            }
        }
    }

    /**
     * Loads wallet offers for the customer into the top-up dialog's list. The adapter is set only
     * when the code is "1" and at least one offer came back; otherwise the list stays empty.
     */
    fun getoffer() {

        val user = prefManager.getSerializString("data")!!

        ProgressUtils.showLoadingDialog(this)

        ApiClient.getRetrofitInstance()!!.create(ApiServices::class.java).get_wallet_offers(
            user.cust_Id.toString()
        ).enqueue(object : Callback<Offer> {
            override fun onResponse(
                call: Call<Offer>,
                response: Response<Offer>
            ) {

                if ((response.body() != null)) {
                    if (response.body()!!.res_code.equals("1")) {
                        if (response.body()!!.data!!.size > 0) {

                            walletDialog.findViewById<RecyclerView>(R.id.offer_recycler)
                                .hasFixedSize()
                            walletDialog.findViewById<RecyclerView>(R.id.offer_recycler).layoutManager =
                                LinearLayoutManager(this@SubscribtionBillingActivity)
                            walletDialog.findViewById<RecyclerView>(R.id.offer_recycler).adapter =
                                OfferSubscriptionAdapter(
                                    this@SubscribtionBillingActivity,
                                    response.body()!!.data!!,
                                    "billing"
                                )

                        }
                    }
                }


                ProgressUtils.cancelLoading()
            }

            override fun onFailure(
                call: Call<Offer>,
                t: Throwable
            ) {
                t.printStackTrace()

                ProgressUtils.cancelLoading()
            }
        })

        // Registered once per call; getoffer runs once, from onCreate, which matches the single
        // unregister in onDestroy.
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(offerAmountReceiver, IntentFilter("WALLET_AMT_SUBSCRIBTION"));
    }

    /**
     * Creates a wallet top-up on the server for the amount as typed. On ack it starts a Razorpay
     * payment for the same amount with the returned order id. A non-ack response shows the server
     * message; a null body or a failure only closes the loading dialog.
     */
    fun addWalletTopup(amount: String) {

        val user = prefManager.getSerializString("data")

        ProgressUtils.showLoadingDialog(this)

        ApiClient.getRetrofitInstance()!!
            .create(ApiServices::class.java)
            .wallet_topup(
                user!!.cust_Id!!.toString(),
                "0",
                "0",
                "Wallet Topup",
                ApiClient.business_Type_Id,
                "Wallet Topup From Android",
                amount,
                "0",
                "Auto",
                "0",
                "Approved",
                user.referral_Code.toString()
            ).enqueue(object : Callback<WalletRecharge> {
                override fun onResponse(
                    call: Call<WalletRecharge?>,
                    response: Response<WalletRecharge?>
                ) {
                    if (response.body() != null) {
                        if (response.body()!!.ack === true) {

                            // Both ids are kept in fields because the payment result comes back
                            // later through onPaymentSuccess, not through this callback.
                            saleOrderId = response.body()!!.data!!.razorpay_order_id!!
                            Transaction_id = response.body()!!.data!!.transaction_id!!
                            startPayment(amount, saleOrderId, Transaction_id)

                        } else {
                            Toast.makeText(
                                this@SubscribtionBillingActivity,
                                "" + response.body()!!.msg,
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                    ProgressUtils.cancelLoading()
                }

                override fun onFailure(
                    call: Call<WalletRecharge?>,
                    t: Throwable
                ) {
                    t.printStackTrace()
                    ProgressUtils.cancelLoading()
                }
            })
    }

    /**
     * Opens Razorpay Checkout for the top-up. The amount is converted to paise and rounded.
     * Example: "249.6" is sent as 24960.
     */
    private fun startPayment(amount: String, orderId: String, transactionId: String) {

        val user = prefManager.getSerializString("data")!!

        val amountInPaise = Math.round(amount.toDouble() * 100).toInt()
        Log.d("Amont  : ", "${amount}  : ${amountInPaise}")

        val checkout = Checkout()
        // The key comes from ApiClient; the order_id option ties this checkout to the order id
        // returned by the top-up request.
        checkout.setKeyID(ApiClient.razorKey)
        try {
            val options = JSONObject()
            options.put("name", user.cust_Name)
            options.put("image", "https://shop.example/assets/img/logo/logo.png")
            options.put("theme.color", "#2B3990")
            options.put("currency", "INR")
            options.put("order_id", orderId);

            options.put("amount", amountInPaise) //pass amount in currency subunits

            val prefill = JSONObject()
            // Uses a fixed fallback address when the customer has no email.
            prefill.put(
                "email",
                if (user.email_Id.isNullOrEmpty()) "razorpay@shop.example" else user.email_Id
            )
            prefill.put("contact", user.customer_Mobile_Number)
            val notes = JSONObject()
            // The transaction and customer details go into prefill alongside email and contact;
            // the notes object is sent with no entries.
            prefill.put("WalletTransactionId", transactionId)
            prefill.put("CustId", user.cust_Id)
            prefill.put("CustomerName", user.cust_Name)
            prefill.put("CustomerMobile", user.customer_Mobile_Number)

            options.put("prefill", prefill)
            options.put("notes", notes)
            checkout.open(this, options)
        } catch (e: Exception) {
            // Any exception while building the options or opening checkout is reported as a toast,
            // and no payment screen appears.
            Toast.makeText(this, "Error in payment: " + e.message, Toast.LENGTH_SHORT).show()
            e.printStackTrace()
        }
    }

    /**
     * Confirms a paid top-up with the server, sending Razorpay's payment id, order id and
     * signature plus the Transaction_id saved by addWalletTopup. On code "1" it reloads the
     * balance, so the place-order check sees the new amount, then clears and closes the top-up
     * dialog.
     */
    fun transactions(
        transction: PaymentData
    ) {

        val user = prefManager.getSerializString("data")

        ProgressUtils.showLoadingDialog(this)

        ApiClient.getRetrofitInstance()!!
            .create(ApiServices::class.java)
            .update_wallet_topup(
                transction.paymentId,
                transction.orderId,
                transction.signature,
                Transaction_id,
                user!!.cust_Id!!.toString(),
            ).enqueue(object : Callback<Commen> {
                override fun onResponse(
                    call: Call<Commen?>,
                    response: Response<Commen?>
                ) {

                    if ((response.body() != null)) {
                        if ((response.body()!!.res_code.equals("1"))) {

                            getWalletBalace()
                            Toast.makeText(this@SubscribtionBillingActivity, "" + response.body()!!.msg, Toast.LENGTH_SHORT).show()

                            walletDialog.findViewById<EditText>(R.id.edit_amount).setText("")
                            walletDialog.dismiss()

                        } else {
                            Toast.makeText(this@SubscribtionBillingActivity, "" + response.body()!!.msg, Toast.LENGTH_SHORT).show()
                        }
                    }

                    ProgressUtils.cancelLoading()
                }

                override fun onFailure(
                    call: Call<Commen?>,
                    t: Throwable
                ) {
                    t.printStackTrace()

                    ProgressUtils.cancelLoading()
                }
            })
    }

    /**
     * Reformats yyyy-MM-dd as dd MMM yyyy using the default locale, so month names follow the
     * device language; returns null when parsing fails.
     */
    fun parseddMMyyyy(time: String): String? {

        val inputFormat = SimpleDateFormat("yyyy-MM-dd")
        val outputFormat = SimpleDateFormat("dd MMM yyyy")
        var date: Date? = null
        var str: String? = null

        try {
            date = inputFormat.parse(time)
            str = outputFormat.format(date!!)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return str
    }


    /**
     * Rebuilds the list from the current timeSlotList on every open, so slots loaded by a later
     * getTimeSlot appear the next time. The adapter's click callback does nothing here; timeSlot
     * is set only in timeSlotReceiver.
     */
    private fun timeSlotDialog() {

        if (timeSlotList!!.size == 0) {
            timeSlotDialog.findViewById<TextView>(R.id.slot_not_avl).visibility = View.VISIBLE
        } else {
            timeSlotDialog.findViewById<TextView>(R.id.slot_not_avl).visibility = View.GONE
        }

        timeSlotDialog.findViewById<RecyclerView>(R.id.time_recycler).hasFixedSize()
        timeSlotDialog.findViewById<RecyclerView>(R.id.time_recycler).layoutManager =
            LinearLayoutManager(this)
        timeSlotDialog.findViewById<RecyclerView>(R.id.time_recycler).adapter =
            TimeSlotAdapter(this, timeSlotList!!, { _, _ -> })

        timeSlotDialog.findViewById<ImageView>(R.id.imgCloseKycDocument)
            .setOnClickListener { timeSlotDialog.dismiss() }


        timeSlotDialog.show()
    }

    /**
     * Created in onCreate before any use, and reused for every shortfall.
     */
    lateinit var walletDialog: Dialog

    /**
     * Runs after onCreate and on each return to this screen, so the balance and the slots that
     * depend on the address are reloaded.
     */
    override fun onResume() {
        super.onResume()

        getWalletBalace()

        // Slots depend on the address area, so they are reloaded only when an area id is present;
        // without one, timeSlotList keeps its last value.
        if (desiFarm.myAddress != null) {
            val myAddress = desiFarm.myAddress
            if (myAddress.full_Name != null) {

                if (!myAddress.area_Id.isNullOrEmpty())
                    getTimeSlot(myAddress.area_Id!!)

                findViewById<TextView>(R.id.address_name).text = myAddress.full_Name
                findViewById<TextView>(R.id.address_mobile).visibility = View.VISIBLE
                findViewById<TextView>(R.id.address_address).visibility = View.VISIBLE
                findViewById<TextView>(R.id.address_mobile).text = myAddress.mobile_No_Address
                findViewById<TextView>(R.id.address_address).text =
                    myAddress.area_Name + " • " + myAddress.district_Name

            }
        }
    }

    /**
     * Sets wallet from the response data, which must parse as a double, and shows it with two
     * decimals. Any other code, or a failure, leaves the previous value in place.
     */
    fun getWalletBalace() {

        val user = prefManager.getSerializString("data")!!

        ProgressUtils.showLoadingDialog(this@SubscribtionBillingActivity)

        ApiClient.getRetrofitInstance()!!.create(ApiServices::class.java).get_wallet_amount(
            user.cust_Id!!
        ).enqueue(object : Callback<WalletBalance> {
            override fun onResponse(
                call: Call<WalletBalance>,
                response: Response<WalletBalance>
            ) {

                if ((response.body() != null)) {
                    if ((response.body()!!.res_code.equals("1"))) {

                        wallet = response.body()!!.data!!.toDouble()
                        findViewById<TextView>(R.id.txt_wallet_balance).text =
                            "₹ " + DecimalFormat("0.00").format(response.body()!!.data!!.toDouble())
                            .toString()
                    }
                }

                ProgressUtils.cancelLoading()
            }

            override fun onFailure(
                call: Call<WalletBalance>,
                t: Throwable
            ) {
                t.printStackTrace()

                ProgressUtils.cancelLoading()
            }
        })
    }

    /**
     * Loads the current price for product_packaging_rate_id in the district saved under
     * "DistrictID", then fills the totals.
     */
    fun get_updated_product_for_cart() {

        ProgressUtils.showLoadingDialog(this@SubscribtionBillingActivity)


        ApiClient.getRetrofitInstance()!!
            .create(ApiServices::class.java)
            .get_updated_product_for_cart(
                "0",
                product_packaging_rate_id,
                prefManager.getString("DistrictID")!!
            ).enqueue(object : Callback<BestSeller?> {
                override fun onResponse(call: Call<BestSeller?>, response: Response<BestSeller?>) {

                    // A null body makes res_code null, and the nullable equals then returns false,
                    // so the totals stay as they were.
                    if (response.body()?.res_code.equals("1")) {

                        product = response.body()!!.data!!

                        // The quantity from the intent replaces whatever the server returned, so
                        // the totals use the plan's quantity.
                        product.get(0).CART_QTY = CART_QTY

                        val Iteamcart = product.get(0).CART_QTY!!
                        // Example: quantity 2, MRP 40, discount 5 and selling 35 give cart 80.00,
                        // discount 10.00 and sub total 70.00; with 5 deliveries the total is
                        // 350.00.
                        var cartprice =
                            Iteamcart.toDouble() * product.get(0).product_package_mrp!!.toDouble()

                        val discount =
                            product.get(0).CART_QTY!!.toDouble() * product.get(0).discount_amt!!.toDouble()
                        val sellingprice =
                            product.get(0).CART_QTY!!.toDouble() * product.get(0).selling_amt!!.toDouble()

                        // The total covers every delivery of the subscription
                        var totalprice = sellingprice
                        if (!deliveriesId.isNullOrEmpty()) {
                            totalprice = deliveriesId.toInt() * sellingprice
                        }

                        findViewById<TextView>(R.id.txt_cart_amt).text =
                            "₹ " + DecimalFormat("0.00").format(cartprice).toString()
                        findViewById<TextView>(R.id.txt_discount_amt).text =
                            "₹ " + DecimalFormat("0.00").format(discount).toString()
                        findViewById<TextView>(R.id.txt_sub_total).text =
                            "₹ " + DecimalFormat("0.00").format(sellingprice).toString()
                        findViewById<TextView>(R.id.txt_total).text =
                            "₹ " + DecimalFormat("0.00").format(totalprice).toString()
                    }

                    ProgressUtils.cancelLoading()
                }

                override fun onFailure(call: Call<BestSeller?>, t: Throwable) {
                    t.printStackTrace()

                    ProgressUtils.cancelLoading()
                }
            })
    }


    /**
     * Sends the full subscription: address, customer details, product tax and price fields, plan
     * dates, frequency, weekday quantities and delivery count. Every argument marked !! must be
     * present, or the call throws before any request is made.
     */
    fun placeOrder(instuction: String) {

        val myAddressDataa = desiFarm.myAddress

        // Blank sub-area fields are set to "" on the shared address object itself, because they
        // are passed with !! below.
        if (myAddressDataa.sub_Area_Name.isNullOrEmpty()) {
            myAddressDataa.sub_Area_Name = ""
        }
        if (myAddressDataa.sub_Area_Id.isNullOrEmpty()) {
            myAddressDataa.sub_Area_Id = ""
        }


        ProgressUtils.showLoadingDialog(this@SubscribtionBillingActivity)

        ApiClient.getRetrofitInstance()!!.create(ApiServices::class.java).subscribeOrderPlace(
            myAddressDataa.address_Type!!,
            myAddressDataa.area_Colony_Sreet_Name!!,
            myAddressDataa.area_Id!!,
            myAddressDataa.area_Name!!,
            product.get(0).cgst_per!!,
            myAddressDataa.district_Name!!,
            "1",
            "1",
            user.cust_Id.toString(),
            user.cust_Name!!,
            "1",
            myAddressDataa.customer_Delivery_Address_State_Id!!,
            myAddressDataa.delivery_Address_Id!!,
            myAddressDataa.Longitude!!,
            myAddressDataa.Latitude!!,
            "1",
            product.get(0).discount_per!!,
            user.email_Id!!,
            "1",
            myAddressDataa.flat_House_No!!,
            myAddressDataa.franchise_Id!!,
            user.cust_Name!!,
            product.get(0).hsn_code!!,
            product.get(0).igst_per!!,
            instuction,
            intervalFlag,
            myAddressDataa.landmark!!,
            myAddressDataa.mobile_No_Address!!,
            user.customer_Mobile_Number!!,
            "",
            "Android",
            CART_QTY,
            product.get(0).package_qty!!,
            myAddressDataa.pincode!!,
            product.get(0).product_id!!,
            product.get(0).product_name!!,
            product.get(0).product_package_mrp!!,
            product.get(0).product_packaging_rate_id!!,
            product.get(0).sgst_per!!,
            product.get(0).selling_amt!!,
            "",
            "Tomorrow",
            "11:30:00",
            myAddressDataa.sub_Area_Id!!,
            myAddressDataa.sub_Area_Name!!,
            "Active",
            endDate,
            startDate,
            frequency,
            product.get(0).unit_id!!,
            product.get(0).unit_name!!,
            myAddressDataa.Is_Verified!!,
            Sun,
            Mon,
            Tue,
            Wed,
            Thu,
            Fri,
            Sat,
            myAddressDataa.apartment_Id!!,
            deliveriesId,
            product.get(0).franchise_Rate!!,
        ).enqueue(object : Callback<SubscribtionPlace> {
            override fun onResponse(
                call: Call<SubscribtionPlace>,
                response: Response<SubscribtionPlace>
            ) {

                if ((response.body() != null)) {
                    if ((response.body()!!.resCode.equals("1"))) {

                        // On success the returned data is passed to MySubscriptionActivity and
                        // this screen closes; the cast requires that data to be Serializable.
                        startActivity(
                            Intent(
                                this@SubscribtionBillingActivity,
                                MySubscriptionActivity::class.java
                            )
                                .putExtra(
                                    "Subscription",
                                    response.body()!!.data as Serializable
                                )
                        )
                        finish()

                    } else {
                        Toast.makeText(
                            this@SubscribtionBillingActivity,
                            "" + response.body()!!.msg,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }

                ProgressUtils.cancelLoading()
            }

            override fun onFailure(
                call: Call<SubscribtionPlace>,
                t: Throwable
            ) {
                t.printStackTrace()

                ProgressUtils.cancelLoading()
            }
        })
    }

    /**
     * Loads the subscription delivery slots for one area id.
     */
    fun getTimeSlot(areaID: String) {

        ProgressUtils.showLoadingDialog(this)

        ApiClient.getRetrofitInstance()!!.create(
            ApiServices::class.java
        ).get_subscription_delivery_slots(areaID)
            .enqueue(object : Callback<TimeSlot?> {
                override fun onResponse(
                    call: Call<TimeSlot?>,
                    response: Response<TimeSlot?>
                ) {

                    // The list is reset first, so any code other than "1" leaves it empty and the
                    // dialog shows its not-available text; the body is assumed non-null.
                    timeSlotList = ArrayList()
                    if (response.body()!!.res_code.equals("1")) {
                        timeSlotList = response.body()!!.data!!
                    } else if (response.body()!!.res_code.equals("0")) {

                    }

                    ProgressUtils.cancelLoading()
                }

                override fun onFailure(
                    call: Call<TimeSlot?>,
                    t: Throwable
                ) {
                    t.printStackTrace()

                    ProgressUtils.cancelLoading()
                }
            })
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    /**
     * Both receivers are unregistered here: timeSlotReceiver was registered in onCreate and
     * offerAmountReceiver in getoffer.
     */
    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(timeSlotReceiver)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(offerAmountReceiver)
    }

    /**
     * Home/up goes through onBackPressed; every item is reported as handled.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return true
    }

    /**
     * paymentData carries the payment id, order id and signature that transactions() sends on.
     */
    override fun onPaymentSuccess(razorpayPaymentId: String?, paymentData: PaymentData?) {
        // paymentData is required here, since transactions reads its three fields.
        transactions(paymentData!!)
    }

    /**
     * Only a toast is shown: no server call is made, the balance is not reloaded, and the top-up
     * dialog stays open.
     */
    override fun onPaymentError(code: Int, response: String?, paymentData: PaymentData?) {
        Log.d("TAG", "onPaymentError: " + response)
        Toast.makeText(this, "Payment Failed", Toast.LENGTH_SHORT).show()
    }
}
