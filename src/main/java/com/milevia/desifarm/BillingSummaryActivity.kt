/*
 * Runs the checkout screen. It reloads the local cart's current prices from the server, totals
 * MRP, discount and selling price, adds the dairy and VNF charges passed in the launching intent,
 * and lets the customer cover the bill from their wallet before confirming an order through
 * placeOrderCOD. The money state lives in shared fields (wallet, walletAmount, subTotal, total).
 * The redeem buttons, the homeRB checkbox, onResume and addWalletTopup all move money between
 * these fields, so wallet plus walletAmount stays at the last fetched balance. When the balance is
 * short, the wallet dialog creates a top-up on the server and opens Razorpay checkout with the
 * returned order id; on success, transactions confirms the payment and relaunches this activity
 * with its original intent. Slot choices and offer amounts come back from their adapters as local
 * broadcasts, and every network call is an asynchronous Retrofit request that shows the shared
 * loading dialog and cancels it in both callbacks.
 */
package com.milevia.desifarm

import android.annotation.SuppressLint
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
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.milevia.adapter.OfferBillAdapter
import com.milevia.adapter.TimeSlotAdapter
import com.milevia.api.ApiClient
import com.milevia.api.ApiServices
import com.milevia.help.DbHelper
import com.milevia.help.DesiFarm
import com.milevia.help.PrefManager
import com.milevia.help.ProgressUtils
import com.milevia.help.SafeClickListener
import com.milevia.model.ActiveSubscription
import com.milevia.model.BestSeller
import com.milevia.model.Commen
import com.milevia.model.Offer
import com.milevia.model.OrderPlace
import com.milevia.model.TimeSlot
import com.milevia.model.User
import com.milevia.model.WalletBalance
import com.milevia.model.WalletRecharge
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.razorpay.Checkout
import com.razorpay.PaymentData
import com.razorpay.PaymentResultWithDataListener

import java.text.DecimalFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

import kotlinx.android.synthetic.main.activity_billing_summary.*
import kotlinx.android.synthetic.main.dialog_wallet_rechage.*

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Implements PaymentResultWithDataListener so that the Razorpay Checkout opened from startPayment
 * reports back to onPaymentSuccess and onPaymentError on this activity.
 */
class BillingSummaryActivity : AppCompatActivity(), PaymentResultWithDataListener {
    /**
     * Application object; its myAddress is the delivery address that onResume, the place-order
     * checks and both order methods read.
     */
    lateinit var desiFarm: DesiFarm
    lateinit var user: User.UserData
    lateinit var prefManager: PrefManager
    lateinit var dbHelper: DbHelper
    /**
     * Both dialogs are built once in onCreate and reused for the life of the screen. Their inner
     * views are reached through synthetic accessors on the dialog, such as
     * walletDialog.edit_amount.
     */
    lateinit var timeSlotDialog: Dialog
    lateinit var walletDialog: Dialog
    /**
     * placeSaleOrder sends this as the order extra for ThankYouActivity.
     */
    var orderPlace: OrderPlace.PlaceData? = null
    /**
     * Running sums built in get_updated_product_for_cart: cartAmt adds qty × MRP and discountAmt
     * adds qty × discount_amt per line. They start at zero and are only ever added to, which is
     * why that method is called once, from onCreate.
     */
    var cartAmt = 0.00
    var discountAmt = 0.00
    /**
     * subTotal is the sum of qty × selling_amt. total is what is left to pay, subTotal plus
     * delivery minus walletAmount, and each wallet handler shifts it together with walletAmount.
     */
    var subTotal = 0.00
    var total = 0.00
    /**
     * walletAmount is the part of the balance applied to this order and is sent to the order API;
     * wallet is what remains. Handlers move money between the two, so their sum stays at the
     * balance last set by getWalletBalace. For example, 400 splits into walletAmount 285 and
     * wallet 115.
     */
    var walletAmount = 0.00
    var wallet = 0.00
    /**
     * deliveryCharge is a per-item list, one "0" per product joined by commas. delivery is the
     * summed dairy and VNF charge, held as a Double rendered to text.
     */
    var deliveryCharge = "0"
    var delivery = "0"
    /**
     * Slots for the current area, filled by getTimeSlot. The list is empty until that call
     * answers, which makes timeSlotDialog show its not-available text.
     */
    var timeSlotList: List<TimeSlot.TimeSlotData>? = null
    /**
     * Starts as an empty TimeSlotData and is replaced by the slot picked in timeSlotReceiver.
     * placeOrderCOD falls back to defaults when its fields are null.
     */
    var timeSlot: TimeSlot.TimeSlotData? = null
    /**
     * Holds the whole cart flattened into one object. Each String field is comma-joined, one entry
     * per product, in the order the server returned the products.
     */
    val productarray: BestSeller.BestSellerData = BestSeller.BestSellerData()
    /**
     * Razorpay order id and server transaction id from the last wallet top-up. Transaction_id is
     * sent again by transactions once payment succeeds.
     */
    var saleOrderId = ""
    var Transaction_id = ""
    /**
     * Payment type handed to placeOrderCOD. The wallet path sets it to a value other than "COD",
     * so such orders go out as "Online".
     */
    var addressType = ""
    /**
     * Active subscription count as text from getActiveSubscription; it stays empty until that
     * response arrives.
     */
    var activeSubscriptionCount = ""
    /**
     * Dairy and VNF charges copied from the intent extras in onCreate, summed into delivery and
     * sent with the order.
     */
    var Dairy_Charges = "0"
    var Vnf_Charges = "0"
    /**
     * Builds the two dialogs, reads the stored user and the charge extras, starts the wallet,
     * subscription and cart requests, and wires every button and dialog control.
     */
    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_billing_summary)
        // Warms up Razorpay Checkout ahead of startPayment.
        Checkout.preload(applicationContext)
        // homeRB is the wallet payment option. Starting it unchecked means the customer must tick
        // it before btn_place_order or placeDailog will go on.
        findViewById<CheckBox>(R.id.homeRB).isChecked = false
        timeSlotDialog = Dialog(this)
        timeSlotDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        timeSlotDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        timeSlotDialog.setCancelable(true)
        timeSlotDialog.setContentView(R.layout.dialog_time_slot)
        timeSlotList = ArrayList()
        timeSlot = TimeSlot.TimeSlotData()
        // Casting applicationContext assumes the application class is DesiFarm.
        desiFarm = applicationContext as DesiFarm
        dbHelper = DbHelper(this)
        prefManager = PrefManager(this)
        // The stored user must exist; !! throws if no "data" entry was saved.
        user = prefManager.getSerializString("data")!!
        setSupportActionBar(toolbar)
        toolbar.setTitleTextColor(ContextCompat.getColor(this, android.R.color.white))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_baseline_west)
        supportActionBar!!.title = "Check out"

        // The wallet dialog serves both manual recharge and the shortfall prompt from homeRB.
        walletDialog = Dialog(this)
        walletDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        walletDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        walletDialog.setCancelable(true)
        walletDialog.setContentView(R.layout.dialog_wallet_rechage)

        Dairy_Charges = intent.getStringExtra("Dairy_Charges")!!
        Vnf_Charges = intent.getStringExtra("Vnf_Charges")!!
        delivery = (Dairy_Charges.toDouble() + Vnf_Charges.toDouble()).toString()
        txt_delivery.text = "₹ $delivery"

        // These three requests start together and are asynchronous. Wallet balance, subscription
        // count and cart totals fill in whichever order the server answers.
        getWalletBalace()
        getActiveSubscription()
        get_updated_product_for_cart()

        // btn_timeslot_update and btn_timeslot open the same slot dialog.
        btn_timeslot_update.setOnClickListener {
            timeSlotDialog()
        }


        // Returns to MainActivity and closes checkout.
        btn_Continue.setOnClickListener {
            startActivity(
                Intent(this, MainActivity::class.java)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            )
            finish()
        }

        // Manual recharge hides the shortfall message, which the homeRB path fills. The close
        // button handler is attached again on every open.
        recharge_wallet.setOnClickListener {
            walletDialog.wallet_to_add.visibility = View.GONE
            walletDialog.imgCloseWallet.setOnClickListener {
                walletDialog.dismiss()
            }
            walletDialog.show()
        }
        // Applies the balance to subTotal only, leaving delivery payable. It does nothing when the
        // wallet is empty.
        redeem.setOnClickListener {
            if (wallet > 0.00) {
                redeem.visibility = View.GONE
                redeem_cancel.visibility = View.VISIBLE
                linear_wallet.visibility = View.VISIBLE
                // Full cover: wallet 300, subTotal 250 and delivery 35.0 give walletAmount 250,
                // wallet 50 and total 35.
                if (wallet >= subTotal) {
                    walletAmount = subTotal
                    wallet -= subTotal
                    txt_wallet.text = "₹ ${DecimalFormat("0.00").format(walletAmount)}"
                    total = subTotal + delivery.toDouble() - walletAmount
                    txt_total.text = "₹ ${DecimalFormat("0.00").format(total)}"
                    txt_wallet_balance.text = "₹ ${DecimalFormat("0.00").format(wallet)}"
                } else {
                    // Partial cover: wallet 100 with the same bill gives walletAmount 100, wallet
                    // 0 and total 185.
                    walletAmount = wallet
                    wallet = 0.0
                    txt_wallet.text = "₹ ${DecimalFormat("0.00").format(walletAmount)}"
                    total = subTotal + delivery.toDouble() - walletAmount
                    txt_total.text = "₹ ${DecimalFormat("0.00").format(total)}"
                    txt_wallet_balance.text = "₹ 0"
                }
            }
        }
        // Undoes a redeem by moving walletAmount back into both wallet and total. walletAmount is
        // cleared last because the two additions need its value.
        redeem_cancel.setOnClickListener {
            redeem.visibility = View.VISIBLE
            redeem_cancel.visibility = View.GONE
            linear_wallet.visibility = View.GONE
            total += walletAmount
            wallet += walletAmount
            txt_total.text = "₹ ${DecimalFormat("0.00").format(total)}"
            txt_wallet_balance.text = "₹ ${DecimalFormat("0.00").format(wallet)}"
            walletAmount = 0.00

        }
        // Uses the SafeClickListener extension defined below. By the time this runs, the click has
        // already toggled isChecked, so the branch follows the new state.
        homeRB.setOnSafeClickListener {
            // Unchecked: the applied amount goes back to wallet and total, the same reversal as
            // redeem_cancel.
            if (!homeRB.isChecked) {
                homeRB.isClickable = true
                linear_wallet.visibility = View.GONE
                total += walletAmount
                wallet += walletAmount
                txt_total.text = "₹ ${DecimalFormat("0.00").format(total)}"
                txt_wallet_balance.text = "₹ ${DecimalFormat("0.00").format(wallet)}"
                walletAmount = 0.00
            } else {
                // Shortfall case. For example, total 285 and wallet 200 give diffAmount 85, which
                // appears in the message and is prefilled as "85.0". The box is then unchecked
                // again until the wallet is topped up.
                if (total > wallet) {
                    homeRB.isClickable = true
                    val diffAmount = total - wallet
                    walletDialog.wallet_to_add.text =
                        "Your wallet has insufficient balance, kindly recharge your wallet by ₹${
                            DecimalFormat("0.00").format(
                                diffAmount
                            )
                        } To Continue"
                    walletDialog.edit_amount.setText(diffAmount.toString())
                    walletDialog.imgCloseWallet.setOnClickListener {
                        walletDialog.dismiss()
                    }
                    walletDialog.show()
                    homeRB.isChecked = false
                } else {
                    // Enough balance: the box is made unclickable so another tap cannot toggle the
                    // deduction off, and addressType is set for placeOrderCOD.
                    homeRB.isClickable = false
                    homeRB.isChecked = true
                    addressType = "Deduct from wallet"
                    linear_wallet.visibility = View.VISIBLE
                    // Any earlier redeem is returned first, so the deduction is recomputed from
                    // the full balance instead of stacking on top of it.
                    wallet += walletAmount
                    // Unlike redeem, this covers subtotal plus delivery. Wallet 400, subTotal 250
                    // and delivery 35.0 give walletAmount 285, wallet 115 and total 0.
                    val aotalAmount = subTotal + delivery.toDouble()
                    if (wallet >= aotalAmount) {
                        walletAmount = subTotal + delivery.toDouble()
                        wallet -= walletAmount
                        txt_wallet.text = "₹ ${DecimalFormat("0.00").format(walletAmount)}"
                        total = subTotal + delivery.toDouble() - walletAmount
                        txt_total.text = "₹ ${DecimalFormat("0.00").format(total)}"
                        txt_wallet_balance.text = "₹ ${DecimalFormat("0.00").format(wallet)}"
                    } else {
                        // If the balance is below subtotal plus delivery, the whole balance is
                        // applied and the rest stays in total. For example, wallet 200 against 285
                        // leaves total 85.
                        walletAmount = wallet
                        wallet = 0.0
                        txt_wallet.text = "₹ ${DecimalFormat("0.00").format(walletAmount)}"
                        total = subTotal + delivery.toDouble() - walletAmount
                        txt_total.text = "₹ ${DecimalFormat("0.00").format(total)}"
                        txt_wallet_balance.text = "₹ 0"
                    }
                    // After the deduction is set, the flow goes straight to the order
                    // confirmation.
                    placeDailog()
                }
            }
        }


        // Placing needs a selected address with a name and the wallet option ticked.
        // desiFarm.myAddress must be non-null here, since !! throws otherwise.
        btn_place_order.setOnClickListener {
            val address = desiFarm.myAddress
            if (address!!.full_Name.isNullOrEmpty()) {
                Toast.makeText(this, "Please Select Address", Toast.LENGTH_SHORT).show()
            } else if (!homeRB.isChecked) {
                Toast.makeText(this, "Please Select Payment Option", Toast.LENGTH_SHORT).show()
            } else {
                val builder = AlertDialog.Builder(this)
                builder.setMessage("Are you sure you want to Place order ?")
                builder.setTitle(getString(R.string.app_name))
                builder.setCancelable(true)
                builder.setPositiveButton("Yes") { dialog, which ->
                    placeOrderCOD(addressType)

                    dialog.dismiss()
                    }
                builder.setNegativeButton("No") { dialog, which -> dialog.dismiss() }
                val alert = builder.create()

                // The Material dialog is the one shown. Yes places the order with the current
                // addressType and walletAmount.
                val dialog = MaterialAlertDialogBuilder(this, R.style.Theme_MyApp_Dialog_Alert)
                dialog.apply {
                    setTitle(getString(R.string.app_name))
                    setMessage("Are you sure you want to Place order ?")

                    setNegativeButton("No") { dialogInterface, which -> dialogInterface.dismiss() }
                    setPositiveButton("Yes") { dialogInterface, which ->
                        placeOrderCOD(addressType)

                        dialogInterface.dismiss()
                    }
                    show()
                }
            }

        }


        // Loads wallet offers into the top-up dialog and registers the receiver that fills
        // edit_amount when an offer is picked.
        getoffer()
        // Preset chips overwrite edit_amount with fixed rupee amounts.
        walletDialog.txt_add_one.setOnClickListener {
            walletDialog.edit_amount.setText("1000")
        }

        walletDialog.txt_add_two.setOnClickListener {
            walletDialog.edit_amount.setText("1500")
        }
        walletDialog.txt_add_three.setOnClickListener {
            walletDialog.edit_amount.setText("2000")
        }
        walletDialog.txt_add_four.setOnClickListener {
            walletDialog.edit_amount.setText("3000")
        }

        walletDialog.btn_continue.setOnClickListener {
            val amount = walletDialog.edit_amount.text.toString()
            if (amount.isEmpty()) {
                Toast.makeText(this, "Please Enter Amount", Toast.LENGTH_SHORT).show()
            } else {
                addWalletTopup(amount)
            }
        }


        btn_timeslot.setOnClickListener {
            timeSlotDialog()
        }

        // Registered here and unregistered in onDestroy; a slot picked in TimeSlotAdapter arrives
        // through this action.
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(timeSlotReceiver, IntentFilter("TIMESLOT_BRODCAST"))


    }

    /**
     * Runs the same address and payment-option checks and the same confirmation as
     * btn_place_order. homeRB calls it once the wallet deduction has been set.
     */
    fun placeDailog() {
        val address = desiFarm.myAddress
        if (address!!.full_Name.isNullOrEmpty()) {
            Toast.makeText(this, "Please Select Address", Toast.LENGTH_SHORT).show()
        } else if (!homeRB.isChecked) {
            Toast.makeText(this, "Please Select Payment Option", Toast.LENGTH_SHORT).show()
        } else {
            val builder = AlertDialog.Builder(this)
            builder.setMessage("Are you sure you want to Place order ?")
            builder.setTitle(getString(R.string.app_name))
            builder.setCancelable(true)
            builder.setPositiveButton("Yes") { dialog, which ->
                placeOrderCOD(addressType)

                dialog.dismiss()
            }
            builder.setNegativeButton("No") { dialog, which -> dialog.dismiss() }
            val alert = builder.create()

            val dialog = MaterialAlertDialogBuilder(this, R.style.Theme_MyApp_Dialog_Alert)
            dialog.apply {
                setTitle(getString(R.string.app_name))
                setMessage("Are you sure you want to Place order ?")

                setNegativeButton("No") { dialogInterface, which -> dialogInterface.dismiss() }
                setPositiveButton("Yes") { dialogInterface, which ->
                    placeOrderCOD(addressType)

                    dialogInterface.dismiss()
                }
                show()
            }
        }

    }

    /**
     * Fetches wallet offers for the stored customer. A res_code of "1" with a non-empty list fills
     * offer_recycler with OfferBillAdapter in "billing" mode; any other reply leaves the list as
     * it was.
     */
    fun getoffer() {
        val user = prefManager.getSerializString("data") as User.UserData
        ProgressUtils.showLoadingDialog(this)
        ApiClient.getRetrofitInstance()!!.create(ApiServices::class.java)
            .get_wallet_offers("${user.cust_Id}").enqueue(
                object : Callback<Offer> {
                    override fun onResponse(
                        call: Call<Offer>,
                        response: Response<Offer>
                    ) {
                        if (response.body() != null) {
                            if (response.body()!!.res_code.equals("1")) {
                                if (response.body()!!.data!!.size > 0) {
                                    walletDialog.offer_recycler.hasFixedSize()
                                    walletDialog.offer_recycler.layoutManager =
                                        LinearLayoutManager(this@BillingSummaryActivity)
                                    // The adapter receives this activity as its context, and the
                                    // offer it reports comes back through the WALLET_AMT_BILL
                                    // broadcast.
                                    walletDialog.offer_recycler.adapter = OfferBillAdapter(
                                        this@BillingSummaryActivity,
                                        response.body()!!.data!!,
                                        "billing"

                                    )
                                }


                            }
                        }

                        ProgressUtils.cancelLoading()


                    }

                    override fun onFailure(call: Call<Offer>, t: Throwable) {
                        t.printStackTrace()
                        ProgressUtils.cancelLoading()
                    }
                }
            )
        // This receiver is registered on every call. getoffer runs once, from onCreate, and
        // onDestroy unregisters the receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(
            offerAmountReceiver,
            IntentFilter("WALLET_AMT_BILL")
        )
    }

    // Fills the top-up amount when an offer is picked in the wallet dialog
    private val offerAmountReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(contect: Context, intent: Intent) {

            // Broadcasts without an "amt" extra are ignored.
            if (intent.getStringExtra("amt") != null) {
                walletDialog.edit_amount.setText(intent.getStringExtra("amt")!!)
            }
        }
    }

    /**
     * Opens Razorpay Checkout for a top-up whose server order id came from addWalletTopup. The
     * result arrives in onPaymentSuccess or onPaymentError.
     */
    private fun startPayment(amount: String, SaleOrderId: String, treansid: String) {
        val user = prefManager.getSerializString("data") as User.UserData
        // Razorpay takes the amount in paise, so "85.5" becomes 8550. Rounding keeps float error
        // from dropping a paisa: 19.99 × 100 is 1998.9999… and rounds to 1999.
        val amountInPaise = Math.round(amount.toDouble() * 100).toInt()
        Log.d("Amont  : ", "$amount  : $amountInPaise")
        val checkout = Checkout()
        checkout.setKeyID(ApiClient.razorKey)
        try {

            val options = JSONObject()
            options.put("name", user.cust_Name)
            options.put("image", "https://brand.example/assets/img/logo/logo.png")
            options.put("theme.color", "#2B3990")
            options.put("currency", "INR")
            // order_id ties this payment to the server-side top-up, and the same id comes back as
            // orderId in the PaymentData that transactions reports.
            options.put("order_id", SaleOrderId)
            options.put("amount", amountInPaise)


            val preFill = JSONObject()
            // A customer without an email gets a fixed fallback address in the prefill.
            val email = if (user.email_Id.isNullOrEmpty()) {
                "razorpay@brand.example"
            } else {
                user.email_Id!!
            }

            preFill.put("email", email)
            preFill.put("contact", user.customer_Mobile_Number)

            val notes = JSONObject()
            // The top-up transaction id and the customer identifiers travel inside the prefill
            // object.
            preFill.put("WalletTransactionId", treansid)
            preFill.put("CustId", user.cust_Id)
            preFill.put("CustomerName", user.cust_Name)
            preFill.put("CustomerMobile", user.customer_Mobile_Number)

            options.put("prefill", preFill)
            options.put("notes", notes)


            checkout.open(this, options)

        } catch (e: Exception) {
            // Bad options or a failed open show as a toast. No balance state changes here, so the
            // customer can try the top-up again.
            Toast.makeText(
                this,
                "Error in payment: " + e.message,
                Toast.LENGTH_SHORT
            ).show()
            e.printStackTrace()
        }


    }


    /**
     * Creates a wallet top-up on the server and, when it returns a Razorpay order, starts payment
     * for the same amount.
     */
    @SuppressLint("SetTextI18n")
    fun addWalletTopup(amount: String) {
        // Undoes any applied deduction first, returning walletAmount to wallet and total, so the
        // screen matches an unticked wallet option while the payment runs.
        linear_wallet.visibility = View.GONE
        total += walletAmount
        wallet += walletAmount
        txt_total.text = "₹ ${DecimalFormat("0.00").format(total)}"
        txt_wallet_balance.text = "₹ ${DecimalFormat("0.00").format(wallet)}"
        walletAmount = 0.00

        val user = prefManager.getSerializString("data")
        ProgressUtils.showLoadingDialog(this)
        // The fixed arguments describe an automatic, approved top-up for this business type. Only
        // the amount and the customer's id and referral code vary.
        ApiClient.getRetrofitInstance()!!.create(ApiServices::class.java)
            .wallet_topup(
                user!!.cust_Id!!.toString(), "0", "0", "Wallet Topup", ApiClient.business_Type_Id,
                "Wallet Topup From Android", amount, "0", "Auto", "0", "Approved",
                "${user.referral_Code}"
            ).enqueue(
                object : Callback<WalletRecharge> {
                    override fun onResponse(
                        call: Call<WalletRecharge>,
                        response: Response<WalletRecharge>
                    ) {
                        if (response.body() != null) {
                            // A true ack with data stores both ids and opens checkout. A true ack
                            // with no data only closes the loader, and a false ack shows the
                            // server message.
                            if (response.body()!!.ack) {
                                if (response.body()!!.data != null) {
                                    saleOrderId = response.body()!!.data!!.razorpay_order_id!!
                                    Transaction_id = response.body()!!.data!!.transaction_id!!
                                    startPayment(amount, saleOrderId, Transaction_id)

                                }

                            } else {
                                Toast.makeText(
                                    this@BillingSummaryActivity,
                                    "" + response.body()!!.msg,
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                        ProgressUtils.cancelLoading()


                    }

                    override fun onFailure(call: Call<WalletRecharge>, t: Throwable) {
                        t.printStackTrace()
                        ProgressUtils.cancelLoading()
                    }
                }
            )

    }

    /**
     * Reports Razorpay's payment id, order id and signature, together with the stored
     * Transaction_id, through update_wallet_topup.
     */
    fun transactions(transction: PaymentData) {
        val user = prefManager.getSerializString("data")
        ProgressUtils.showLoadingDialog(this)
        ApiClient.getRetrofitInstance()!!.create(ApiServices::class.java)
            .update_wallet_topup(
                transction.paymentId, transction.orderId, transction.signature,
                Transaction_id, user!!.cust_Id!!.toString()
            ).enqueue(
                object : Callback<Commen> {
                    override fun onResponse(
                        call: Call<Commen>,
                        response: Response<Commen>
                    ) {
                        if (response.body() != null) {
                            // On success the balance is refetched and the activity is relaunched
                            // with its own intent. That intent keeps the Dairy_Charges and
                            // Vnf_Charges extras that onCreate requires, so every total is rebuilt
                            // from zero.
                            if (response.body()!!.res_code.equals("1")) {
                                walletAmount = 0.0
                                homeRB.isChecked = false
                                getWalletBalace()
                                Toast.makeText(
                                    this@BillingSummaryActivity,
                                    ""+response.body()!!.msg,
                                    Toast.LENGTH_SHORT
                                ).show()
                                walletDialog.edit_amount.setText("")
                                walletDialog.dismiss()
                                homeRB.isChecked = false
                                val restartIntent = intent
                                finish()
                                startActivity(restartIntent)

                            } else {
                                // On failure the wallet dialog stays open with its amount, and the
                                // server message is shown.
                                Toast.makeText(
                                    this@BillingSummaryActivity,
                                    ""+response.body()!!.msg,
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }

                        ProgressUtils.cancelLoading()

                    }

                    override fun onFailure(call: Call<Commen>, t: Throwable) {
                        t.printStackTrace()
                        ProgressUtils.cancelLoading()
                    }
                }
            )

    }


    /**
     * When a named address is set, this shows it, loads slots for its area and resets the wallet
     * option. Returning to this screen therefore needs the payment option chosen again.
     */
    @SuppressLint("SetTextI18n")
    override fun onResume() {
        super.onResume()
        if (desiFarm.myAddress != null) {
            val address = desiFarm.myAddress
            if (!address!!.full_Name.isNullOrEmpty()) {
                address_name.text = address.full_Name
                address_mobile.visibility = View.VISIBLE
                address_address.visibility = View.VISIBLE
                address_mobile.text = address.mobile_No_Address
                address_address.text = address.area_Name + " • " + address.district_Name
                // Slots depend on the area, so they are reloaded every time the screen resumes
                // with an address.
                getTimeSlot("${address.area_Id}")


                // Same reversal as redeem_cancel. On the first resume walletAmount is 0, so this
                // only reprints total and balance.
                linear_wallet.visibility = View.GONE
                total += walletAmount
                wallet += walletAmount
                txt_total.text = "₹ ${DecimalFormat("0.00").format(total)}"
                txt_wallet_balance.text = "₹ ${DecimalFormat("0.00").format(wallet)}"
                homeRB.isChecked = false
                walletAmount = 0.00
            }

        }
    }


    /**
     * Reads the balance into wallet and the balance text. It replaces wallet outright without
     * touching walletAmount, which is why transactions clears walletAmount before calling it.
     */
    fun getWalletBalace() {
        val user = prefManager.getSerializString("data") as User.UserData
        ProgressUtils.showLoadingDialog(this)
        ApiClient.getRetrofitInstance()!!.create(ApiServices::class.java)
            .get_wallet_amount(user.cust_Id!!).enqueue(
                object : Callback<WalletBalance> {
                    override fun onResponse(
                        call: Call<WalletBalance>,
                        response: Response<WalletBalance>
                    ) {
                        if (response.body() != null) {
                            if (response.body()!!.res_code.equals("1")) {
                                // data must be a numeric string; a null data throws on !!.
                                wallet = response.body()!!.data!!.toDouble()
                                txt_wallet_balance.text =
                                    "₹ ${DecimalFormat("0.00").format(response.body()!!.data!!.toDouble())}"
                            }
                        }

                        ProgressUtils.cancelLoading()


                    }

                    override fun onFailure(call: Call<WalletBalance>, t: Throwable) {
                        t.printStackTrace()
                        ProgressUtils.cancelLoading()
                    }
                }
            )

    }


    /**
     * Receives the slot picked in the dialog as the serializable "id" extra, stores it in timeSlot
     * and shows it in place of btn_timeslot.
     */
    private val timeSlotReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(contect: Context, intent: Intent) {
            val time: TimeSlot.TimeSlotData? =
                intent.getSerializableExtra("id") as TimeSlot.TimeSlotData?
            if (time != null) {
                // A null delivery_Date throws while building the label and is caught. By then
                // timeSlot is already replaced and the card shown.
                try {
                    timeSlotDialog.dismiss()
                    btn_timeslot.visibility = View.GONE
                    cardtimeSlot.visibility = View.VISIBLE
                    timeSlot = time
                    // The label reads as the reformatted delivery date, a dash, then the slot
                    // name.
                    txt_timeSlot.text = "${
                        parseddMMyyyy(timeSlot!!.delivery_Date!!)
                    } - ${timeSlot!!.slot_Name}"


                } catch (e: Exception) {
                    e.printStackTrace()
                }


            }
        }
    }


    /**
     * Reformats a "yyyy-MM-dd" date to "dd MMM yyyy", with the month abbreviation in the device's
     * default locale. Text that fails to parse returns null.
     */
    fun parseddMMyyyy(time: String): String? {
        val inputFormat = SimpleDateFormat("yyyy-MM-dd")
        val outputFormat = SimpleDateFormat("dd MMM yyyy")
        var date: Date? = null
        var str: String? = null
        try {
            date = inputFormat.parse(time)
            str = outputFormat.format(date)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return str
    }


    /**
     * Rebinds the slot list each time the dialog opens, so slots reloaded in onResume show on the
     * next open. An empty list shows slot_not_avl above an empty recycler.
     */
    @SuppressLint("SetTextI18n")
    private fun timeSlotDialog() {
        if (timeSlotList!!.size == 0) {
            timeSlotDialog.findViewById<TextView>(R.id.slot_not_avl).visibility = View.VISIBLE
        } else {
            timeSlotDialog.findViewById<TextView>(R.id.slot_not_avl).visibility = View.GONE
        }

        timeSlotDialog.findViewById<RecyclerView>(R.id.time_recycler).hasFixedSize()
        timeSlotDialog.findViewById<RecyclerView>(R.id.time_recycler).layoutManager =
            LinearLayoutManager(this)
        // Slot selection is delivered through the TIMESLOT_BRODCAST receiver
        timeSlotDialog.findViewById<RecyclerView>(R.id.time_recycler).adapter = TimeSlotAdapter(this, timeSlotList!!, { _, _ -> })
        // The close icon only dismisses the dialog; timeSlot keeps whatever was picked before.
        timeSlotDialog.findViewById<ImageView>(R.id.imgCloseKycDocument).setOnClickListener {
            timeSlotDialog.dismiss()
        }
        timeSlotDialog.show()
    }

    /**
     * Posts the order as "Online" through place_online_order. It needs a chosen timeSlot with a
     * delivery date and non-null address, user and cart fields, because each of them is passed
     * with !!.
     */
    fun placeOrder() {
        val instruction = findViewById<EditText>(R.id.instruction).text.toString()
        val addres = desiFarm.myAddress
        val comp = prefManager.getSerializeCompany("company")
        // Missing sub-area values become empty strings so the !! on them in the call below does
        // not throw.
        if (addres!!.sub_Area_Name.isNullOrEmpty()) {
            addres.sub_Area_Name = ""
        }
        if (addres.sub_Area_Id.isNullOrEmpty()) {
            addres.sub_Area_Id = ""
        }
        ProgressUtils.showLoadingDialog(this)
        ApiClient.getRetrofitInstance()!!.create(ApiServices::class.java)
            .place_online_order(
                "1",
                "1",
                addres.franchise_Id!!,
                "New",
                "",
                instruction,
                "",
                "Online",
                "",
                addres.customer_Delivery_Address_State_Id!!,
                "1",
                "1",
                "${user.cust_Id}",
                user.cust_Name!!,
                user.customer_Mobile_Number!!,
                user.email_Id!!,
                "Android",
                addres.delivery_Address_Id!!,
                addres.full_Name!!,
                addres.mobile_No_Address!!,
                addres.flat_House_No!!,
                addres.area_Colony_Sreet_Name!!,
                addres.landmark!!,
                addres.district_Name!!,
                addres.area_Name!!,
                addres.sub_Area_Name!!,
                addres.sub_Area_Id!!,
                addres.address_Type!!,
                "0",
                "0",
                addres.apartment_Id!!,
                "",
                "",
                "",
                "0",
                "$delivery",
                timeSlot?.delivery_Slot_Id ?: "1",
                timeSlot?.slot_Name ?: "Tomorrow",
                timeSlot!!.delivery_Date!!,
                "11:30:00",
                "0000-00-00 00:00:00",
                ApiClient.business_Type_Id,
                "$walletAmount",
                user.referral_Code!!,
                addres.area_Id!!,
                productarray.product_id!!,
                productarray.product_packaging_rate_id!!,
                productarray.product_name!!,
                productarray.package_qty!!,
                productarray.unit_name!!,
                productarray.unit_id!!,
                productarray.short_description!!,
                productarray.cgst_per!!,
                productarray.sgst_per!!,
                productarray.igst_per!!,
                productarray.hsn_code!!,
                productarray.product_package_mrp!!,
                productarray.discount_per!!,
                productarray.selling_amt!!,
                productarray.CART_QTY!!,
                "${productarray.discount_amt}",
                "${productarray.total_selling_amt}",
                "${deliveryCharge}",
                productarray.CGST_Amount!!,
                productarray.SGST_Amount!!,
                productarray.IGST_Amount!!,
                productarray.product_Status!!,
                productarray.ODM_Delivery_Boy_Id!!,
                timeSlot!!.delivery_Date!!,
                addres.Is_Verified!!,
                Vnf_Charges, Dairy_Charges, productarray.franchise_Rate!!, addres.pincode!!
            ).enqueue(
                object : Callback<OrderPlace> {
                    override fun onResponse(
                        call: Call<OrderPlace>,
                        response: Response<OrderPlace>
                    ) {
                        if (response.body() != null) {
                            // Success clears the local cart and opens ThankYouActivity with the
                            // first returned order and the current total.
                            if (response.body()!!.resCode.equals("1")) {
                                val placedOrders = response.body()!!.data!!
                                val placedOrder = placedOrders[0]
                                dbHelper.deleteProductAll()
                                startActivity(
                                    Intent(this@BillingSummaryActivity, ThankYouActivity::class.java)
                                        .putExtra("order", placedOrder)
                                        .putExtra("total", total)
                                )

                            } else {
                                Toast.makeText(
                                    this@BillingSummaryActivity,
                                    "" + response.body()!!.msg,
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                        ProgressUtils.cancelLoading()


                    }

                    override fun onFailure(call: Call<OrderPlace>, t: Throwable) {
                        t.printStackTrace()
                        ProgressUtils.cancelLoading()
                    }
                }
            )

    }

    /**
     * Places the order from the checkout confirmation. A type of "COD" sends COD; any other value,
     * such as the wallet path's addressType, sends "Online".
     */
    fun placeOrderCOD(type: String) {
        val instruction = findViewById<EditText>(R.id.instruction).text.toString()
        val addres = desiFarm.myAddress
        val comp = prefManager.getSerializeCompany("company")
        if (addres!!.sub_Area_Name.isNullOrEmpty()) {
            addres.sub_Area_Name = ""
        }
        if (addres.sub_Area_Id.isNullOrEmpty()) {
            addres.sub_Area_Id = ""
        }
        val paymentType = if (type.equals("COD")) {
            "COD"
        } else {
            "Online"
        }
        ProgressUtils.showLoadingDialog(this)
        // Address, user and cart values go as positional strings, and productarray supplies the
        // comma-joined per-item lists. With no slot chosen, the delivery date falls back to the
        // first loaded slot's date and then to an empty string, while slot id and name default to
        // "1" and "Tomorrow". walletAmount is sent as the wallet share of this order.
        ApiClient.getRetrofitInstance()!!.create(ApiServices::class.java)
            .place_order(
                "1",
                "1",
                addres.franchise_Id!!,
                "New",
                "",
                instruction,
                "",
                paymentType,
                "",
                addres.customer_Delivery_Address_State_Id!!,
                "1",
                "1",
                "${user.cust_Id}",
                user.cust_Name!!,
                user.customer_Mobile_Number!!,
                user.email_Id!!,
                "Android",
                addres.delivery_Address_Id!!,
                addres.full_Name!!,
                addres.mobile_No_Address!!,
                addres.flat_House_No!!,
                addres.area_Colony_Sreet_Name!!,
                addres.landmark!!,
                addres.district_Name!!,
                addres.area_Name!!,
                addres.sub_Area_Name!!,
                addres.sub_Area_Id!!,
                addres.address_Type!!,
                "0",
                "0",
                addres.apartment_Id!!,
                "",
                "",
                "",
                "0",
                "$delivery",
                timeSlot?.delivery_Slot_Id ?: "1",
                timeSlot?.slot_Name ?: "Tomorrow",
                timeSlot?.delivery_Date ?: timeSlotList!!.firstOrNull()?.delivery_Date ?: "",
                "11:30:00",
                "2022-03-12T18:30:00.000Z",
                ApiClient.business_Type_Id,
                "$walletAmount",
                user.referral_Code!!,
                addres.area_Id!!,
                productarray.product_id!!,
                productarray.product_packaging_rate_id!!,
                productarray.product_name!!,
                productarray.package_qty!!,
                productarray.unit_name!!,
                productarray.unit_id!!,
                productarray.short_description!!,
                productarray.cgst_per!!,
                productarray.sgst_per!!,
                productarray.igst_per!!,
                productarray.hsn_code!!,
                productarray.product_package_mrp!!,
                productarray.discount_per!!,
                productarray.selling_amt!!,
                productarray.CART_QTY!!,
                "${productarray.discount_amt}",
                "${productarray.total_selling_amt}",
                "${deliveryCharge}",
                productarray.CGST_Amount!!,
                productarray.SGST_Amount!!,
                productarray.IGST_Amount!!,
                productarray.product_Status!!,
                productarray.ODM_Delivery_Boy_Id!!,
                timeSlot?.delivery_Date ?: timeSlotList!!.firstOrNull()?.delivery_Date ?: "",
                addres.Is_Verified!!, activeSubscriptionCount,
                productarray.Is_Dairy_Product!!, Vnf_Charges, Dairy_Charges,
                productarray.franchise_Rate!!, addres.pincode!!
            ).enqueue(
                object : Callback<OrderPlace> {
                    override fun onResponse(
                        call: Call<OrderPlace>,
                        response: Response<OrderPlace>
                    ) {
                        if (response.body() != null) {
                            if (response.body()!!.resCode.equals("1")) {
                                // The casts give putExtra Serializable ArrayLists; a null data or
                                // productDetail throws.
                                val placedOrders = response.body()!!.data!! as ArrayList
                                val productDetails = response.body()!!.productDetail!! as ArrayList
                                dbHelper.deleteProductAll()
                                // COD passes total as the amount, while other types pass
                                // walletAmount, for example 285.0 when the wallet covered subtotal
                                // plus delivery. This activity is not finished here, so it stays
                                // beneath ThankYouActivity.
                                if (type.equals("COD")) {
                                    startActivity(
                                        Intent(
                                            this@BillingSummaryActivity,
                                            ThankYouActivity::class.java
                                        )
                                            .putExtra("order", placedOrders)
                                            .putExtra("total", total)
                                            .putExtra("products", productDetails)
                                    )
                                } else {
                                    startActivity(
                                        Intent(
                                            this@BillingSummaryActivity,
                                            ThankYouActivity::class.java
                                        )
                                            .putExtra("order", placedOrders)
                                            .putExtra("total", walletAmount)
                                            .putExtra("products", productDetails)
                                    )
                                }


                            } else {
                                Toast.makeText(
                                    this@BillingSummaryActivity,
                                    "" + response.body()!!.msg,
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                        ProgressUtils.cancelLoading()


                    }

                    override fun onFailure(call: Call<OrderPlace>, t: Throwable) {
                        t.printStackTrace()
                        ProgressUtils.cancelLoading()
                    }
                }
            )

    }

    /**
     * Loads delivery slots for an area. The list is emptied before the response is read, so any
     * code other than "1", or a missing body, leaves it empty; a failed call keeps the earlier
     * list.
     */
    fun getTimeSlot(areaID: String) {
        ProgressUtils.showLoadingDialog(this)
        ApiClient.getRetrofitInstance()!!.create(ApiServices::class.java).get_delivery_slot(areaID)
            .enqueue(
                object : Callback<TimeSlot> {
                    override fun onFailure(call: Call<TimeSlot>, t: Throwable) {
                        t.printStackTrace()
                        ProgressUtils.cancelLoading()
                    }

                    override fun onResponse(
                        call: Call<TimeSlot>,
                        response: Response<TimeSlot>
                    ) {
                        timeSlotList = ArrayList()
                        // The nullable equals returns false for a missing body instead of
                        // throwing.
                        if (response.body()?.res_code.equals("1")) {
                            timeSlotList = response.body()!!.data!!

                        } else if (response.body()?.res_code.equals("0")) {

                        }
                        ProgressUtils.cancelLoading()
                    }
                }
            )

    }

    /**
     * Wraps the click lambda in a SafeClickListener with its default interval; homeRB uses this
     * form.
     */
    fun View.setOnSafeClickListener(onSafeClick: (View) -> Unit) {
        val safeClickListener = SafeClickListener { view ->
            run {
                onSafeClick(view)
            }
        }
        setOnClickListener(safeClickListener)
    }

    /**
     * Same wrapper, with the interval given by the caller.
     */
    fun View.setOnSafeClickListener(interval: Int, onSafeClick: (View) -> Unit) {
        val safeClickListener = SafeClickListener(interval) { view ->
            run {
                onSafeClick(view)
            }
        }
        setOnClickListener(safeClickListener)
    }

    /**
     * Refreshes the cart rows from the server, totals them and flattens them into productarray. It
     * runs once, from onCreate, because the sums it adds to are never reset.
     */
    fun get_updated_product_for_cart() {
        var franchiseId = "0"
        val cartlist: List<BestSeller.BestSellerData> = dbHelper.showCart()
        var packagingRateIds = ""
        // Joins the cart's packaging rate ids in cart order, so rows 12, 15 and 20 give
        // "12,15,20". An empty cart sends an empty string.
        for (i in 0 until cartlist.size) {
            if (packagingRateIds.isNullOrEmpty()) {
                packagingRateIds = cartlist[i].product_packaging_rate_id!!
            } else {
                packagingRateIds = packagingRateIds + "," + cartlist[i].product_packaging_rate_id!!
            }
        }
        ProgressUtils.showLoadingDialog(this)
        // franchiseId is fixed at "0", and the DistrictID preference must exist or !! throws.
        ApiClient.getRetrofitInstance()!!.create(ApiServices::class.java)
            .get_updated_product_for_cart(
                franchiseId,
                packagingRateIds,
                prefManager.getString("DistrictID")!!
            ).enqueue(
                object : Callback<BestSeller> {
                    override fun onFailure(call: Call<BestSeller>, t: Throwable) {
                        t.printStackTrace()
                        ProgressUtils.cancelLoading()
                    }

                    override fun onResponse(
                        call: Call<BestSeller>,
                        response: Response<BestSeller>
                    ) {
                        var containsDairy = false
                        var onlyDairy = true
                        // Any code other than "1" leaves the totals, productarray and homeRB
                        // untouched, so the wallet option stays hidden.
                        if (response.body()?.res_code.equals("1")) {


                            val products = response.body()!!.data
                            val list: List<BestSeller.BestSellerData> = dbHelper.showCart()
                            // For each server product, the quantity comes from the cart row with
                            // the same packaging rate id. A product with no matching row keeps the
                            // CART_QTY the server returned.
                            for (i in 0 until products!!.size) {
                                if (list.size > 0) {
                                    for (k in 0 until list.size) {
                                        if (list[k].product_packaging_rate_id.equals(products[i].product_packaging_rate_id)) {
                                            products[i].CART_QTY = list[k].CART_QTY
                                        }

                                    }

                                }
                                // Worked line: qty 2, MRP 60, discount_amt 5 and selling 55 add
                                // 120 to cartAmt, 10 to discountAmt and 110 to subTotal. total is
                                // recomputed from subTotal on each pass, so after the loop it
                                // equals subTotal plus delivery.
                                cartAmt += (products[i].CART_QTY!!.toDouble() * products[i].product_package_mrp!!.toDouble())
                                discountAmt += (products[i].CART_QTY!!.toDouble() * products[i].discount_amt!!.toDouble())
                                subTotal += (products[i].CART_QTY!!.toDouble() * products[i].selling_amt!!.toDouble())
                                total = subTotal + delivery.toDouble()

                                // The order API takes each product field as a comma-separated list, one entry per item
                                if (productarray.product_id.isNullOrEmpty()) {
                                    // An empty product_id marks the object as not yet seeded, so
                                    // the first product sets each field directly.
                                    productarray.product_id = products[i].product_id
                                    productarray.main_category_id = products[i].main_category_id
                                    productarray.category_name = products[i].category_name
                                    productarray.sub_category_id = products[i].sub_category_id
                                    productarray.sub_category_name = products[i].sub_category_name
                                    productarray.brand_id = products[i].brand_id
                                    productarray.brand_name = products[i].brand_name
                                    productarray.product_name = products[i].product_name
                                    // short_description is always the literal text "null", one
                                    // entry per item.
                                    productarray.short_description = "null"
                                    productarray.cgst_per = products[i].cgst_per
                                    productarray.sgst_per = products[i].sgst_per
                                    productarray.igst_per = products[i].igst_per
                                    productarray.hsn_code = products[i].hsn_code
                                    productarray.product_image = products[i].product_image
                                    productarray.available_for_subscription =
                                        products[i].available_for_subscription
                                    productarray.stock_management_type =
                                        products[i].stock_management_type
                                    productarray.product_packaging_rate_id =
                                        products[i].product_packaging_rate_id
                                    productarray.package_qty = products[i].package_qty
                                    productarray.unit_name = products[i].unit_name
                                    productarray.product_package_mrp = products[i].product_package_mrp
                                    productarray.discount_per = products[i].discount_per
                                    // discount_amt and total_selling_amt hold line totals (qty ×
                                    // unit value), while selling_amt holds the unit price as a
                                    // Double string, such as "55.0".
                                    productarray.discount_amt =
                                        (products[i].CART_QTY!!.toDouble() * products[i].discount_amt!!.toDouble()).toString()
                                    productarray.selling_amt = products[i].selling_amt!!.toDouble().toString()
                                    productarray.total_selling_amt =
                                        (products[i].CART_QTY!!.toDouble() * products[i].selling_amt!!.toDouble()).toString()
                                    productarray.is_deafult = products[i].is_deafult
                                    productarray.product_type = products[i].product_type
                                    productarray.product_Package_Available_For_Subscription =
                                        products[i].product_Package_Available_For_Subscription
                                    productarray.Avl_Qry = products[i].Avl_Qry
                                    productarray.Is_Show_At_Home = products[i].Is_Show_At_Home
                                    productarray.CGST_Amount = products[i].CGST_Amount
                                    productarray.SGST_Amount = products[i].SGST_Amount
                                    productarray.IGST_Amount = products[i].IGST_Amount
                                    productarray.CART_QTY = products[i].CART_QTY
                                    productarray.unit_id = products[i].unit_id
                                    productarray.ODM_Delivery_Boy_Id = "0"
                                    productarray.product_Status = "New"
                                    productarray.Is_Dairy_Product = products[i].Is_Dairy_Product
                                    productarray.franchise_Rate = products[i].franchise_Rate
                                    // deliveryCharge restarts at a single "0" and gains one more
                                    // entry per later product.
                                    deliveryCharge = "0"

                                } else {
                                    // Later products append with a comma, so product ids 7 then 9
                                    // give "7,9" and two line discounts give "10.0,0.0". Each
                                    // field seeded above gains one entry per product, which keeps
                                    // positions aligned across fields; a null value appends as the
                                    // text "null".
                                    productarray.product_id =
                                        productarray.product_id + "," + products[i].product_id
                                    productarray.main_category_id =
                                        productarray.main_category_id + "," + products[i].main_category_id
                                    productarray.category_name =
                                        productarray.category_name + "," + products[i].category_name
                                    productarray.sub_category_id =
                                        productarray.sub_category_id + "," + products[i].sub_category_id
                                    productarray.sub_category_name =
                                        productarray.sub_category_name + "," + products[i].sub_category_name
                                    productarray.brand_id =
                                        productarray.brand_id + "," + products[i].brand_id
                                    productarray.brand_name =
                                        productarray.brand_name + "," + products[i].brand_name
                                    productarray.product_name =
                                        productarray.product_name + "," + products[i].product_name
                                    productarray.short_description =
                                        productarray.short_description + "," + "null"
                                    productarray.cgst_per =
                                        productarray.cgst_per + "," + products[i].cgst_per
                                    productarray.sgst_per =
                                        productarray.sgst_per + "," + products[i].sgst_per
                                    productarray.igst_per =
                                        productarray.igst_per + "," + products[i].igst_per
                                    productarray.hsn_code =
                                        productarray.hsn_code + "," + products[i].hsn_code
                                    productarray.product_image =
                                        productarray.product_image + "," + products[i].product_image
                                    productarray.available_for_subscription =
                                        productarray.available_for_subscription + "," + products[i].available_for_subscription
                                    productarray.stock_management_type =
                                        productarray.stock_management_type + "," + products[i].stock_management_type
                                    productarray.product_packaging_rate_id =
                                        productarray.product_packaging_rate_id + "," + products[i].product_packaging_rate_id
                                    productarray.package_qty =
                                        productarray.package_qty + "," + products[i].package_qty
                                    productarray.unit_name =
                                        productarray.unit_name + "," + products[i].unit_name
                                    productarray.product_package_mrp =
                                        productarray.product_package_mrp + "," + products[i].product_package_mrp
                                    productarray.discount_per =
                                        productarray.discount_per + "," + products[i].discount_per
                                    productarray.discount_amt =
                                        productarray.discount_amt + "," + (products[i].CART_QTY!!.toDouble() * products[i].discount_amt!!.toDouble())
                                    productarray.selling_amt =
                                        productarray.selling_amt + "," + products[i].selling_amt!!.toDouble()
                                    productarray.total_selling_amt =
                                        productarray.total_selling_amt + "," + (products[i].CART_QTY!!.toDouble() * products[i].selling_amt!!.toDouble())
                                    productarray.is_deafult = productarray.is_deafult + "," + products[i].is_deafult
                                    productarray.product_type =
                                        productarray.product_type + "," + products[i].product_type
                                    productarray.product_Package_Available_For_Subscription =
                                        productarray.product_Package_Available_For_Subscription + "," + products[i].product_Package_Available_For_Subscription
                                    productarray.Avl_Qry = productarray.Avl_Qry + "," + products[i].Avl_Qry
                                    productarray.Is_Show_At_Home =
                                        productarray.Is_Show_At_Home + "," + products[i].Is_Show_At_Home
                                    productarray.CGST_Amount =
                                        productarray.CGST_Amount + "," + products[i].CGST_Amount
                                    productarray.SGST_Amount =
                                        productarray.SGST_Amount + "," + products[i].SGST_Amount
                                    productarray.IGST_Amount =
                                        productarray.IGST_Amount + "," + products[i].IGST_Amount
                                    productarray.CART_QTY =
                                        productarray.CART_QTY + "," + products[i].CART_QTY
                                    productarray.unit_id = productarray.unit_id + "," + products[i].unit_id
                                    // The delivery boy id and status get constant per-item
                                    // entries, ",0" and ",New", alongside the per-product values.
                                    productarray.ODM_Delivery_Boy_Id = productarray.ODM_Delivery_Boy_Id +",0"
                                    productarray.product_Status = productarray.product_Status + ",New"
                                    deliveryCharge = deliveryCharge + ",0"
                                    productarray.Is_Dairy_Product =
                                        productarray.Is_Dairy_Product + "," + products[i].Is_Dairy_Product
                                    productarray.franchise_Rate =
                                        productarray.franchise_Rate + "," + products[i].franchise_Rate


                                }

                                // toBoolean on the nullable flag is true only for "true" in any
                                // letter case, so null or other text counts as non-dairy. With no
                                // products, containsDairy stays false and onlyDairy stays true.
                                if (products[i].Is_Dairy_Product.toBoolean() == true) {
                                    containsDairy = true
                                }
                                if (products[i].Is_Dairy_Product.toBoolean() == false) {
                                    onlyDairy = false
                                }

                            }
                            // activeSubscriptionCount is passed as it stands when this response
                            // arrives, which may still be empty.
                            paymentType(activeSubscriptionCount, containsDairy, onlyDairy)
                            txt_cart_amt.text = "₹ ${DecimalFormat("0.00").format(cartAmt)}"
                            txt_discount_amt.text =
                                "₹ ${DecimalFormat("0.00").format(discountAmt)}"
                            txt_sub_total.text = "₹ ${DecimalFormat("0.00").format(subTotal)}"
                            txt_total.text = "₹ ${DecimalFormat("0.00").format(total)}"
                            // The wallet option appears only once the totals are shown.
                            homeRB.visibility = View.VISIBLE

                        }

                        ProgressUtils.cancelLoading()
                    }
                }
            )
    }

    fun paymentType(
        subscription: String,
        containsDairy: Boolean,
        onlyDairy: Boolean,
    ) {
        // An empty count, which activeSubscriptionCount holds until getActiveSubscription answers,
        // maps to "0" so the parse does not throw on it.
        var subcount = if (subscription.equals("")) {
            "0"
        } else {
            subscription
        }

        // Only parses the count; the payment option itself is not switched here
        subcount.toInt()

    }


    /**
     * super.onBackPressed finishes the activity in the default case, and finish follows it.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    /**
     * Unregisters both receivers, the slot receiver from onCreate and the offer receiver from
     * getoffer.
     */
    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(timeSlotReceiver)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(offerAmountReceiver)
    }

    /**
     * The toolbar home arrow acts as Back. Every item returns true, so menu events are always
     * consumed here.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.getItemId()) {
            android.R.id.home -> {
                onBackPressed()
            }
        }
        return true
    }

    /**
     * Forwards Razorpay's PaymentData to transactions; a null payload throws on !!.
     */
    override fun onPaymentSuccess(razarPayID: String?, paymentData: PaymentData?) {
        transactions(paymentData!!)

    }

    /**
     * Only logs and shows a toast. Balances, the open wallet dialog and homeRB stay as they were,
     * so the customer can retry the top-up.
     */
    override fun onPaymentError(code: Int, response: String?, paymentData: PaymentData?) {
        Log.d("TAG", "onPaymentError: $response")
        Toast.makeText(this, "Payment Failed", Toast.LENGTH_SHORT).show()

    }


    /**
     * Marks an order with the given transaction and order ids through update_order_status.
     * res_code "1" clears the cart and opens ThankYouActivity with orderPlace and total; anything
     * else shows the server message.
     */
    fun placeSaleOrder(transactionID: String, orderID: String) {
        ProgressUtils.showLoadingDialog(this)
        ApiClient.getRetrofitInstance()!!.create(ApiServices::class.java)
            .update_order_status(transactionID, orderID)
            .enqueue(
                object : Callback<Commen> {
                    override fun onResponse(call: Call<Commen>, response: Response<Commen>) {
                        // Comparing the nullable res_code with == sends a missing body to the else
                        // branch instead of throwing.
                        if (response.body()?.res_code == "1") {
                            dbHelper.deleteProductAll()
                            startActivity(
                                Intent(this@BillingSummaryActivity, ThankYouActivity::class.java)
                                    .putExtra("order", orderPlace)
                                    .putExtra("total", total)
                            )


                        } else {
                            Toast.makeText(
                                this@BillingSummaryActivity,
                                "" + response.body()?.msg,
                                Toast.LENGTH_SHORT
                            ).show()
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
     * Stores the customer's active subscription count for placeOrderCOD and paymentType. A
     * response other than "1" shows its message and leaves the count unchanged.
     */
    fun getActiveSubscription() {
        ProgressUtils.showLoadingDialog(this)
        ApiClient.getRetrofitInstance()!!.create(ApiServices::class.java)
            .get_customer_active_subscription_count(user.cust_Id!!)
            .enqueue(object : Callback<ActiveSubscription> {

                override fun onResponse(
                    call: Call<ActiveSubscription>,
                    response: Response<ActiveSubscription>
                ) {
                    if (response.body()?.res_code.equals("1")) {
                        // A success reply with null data or a null count throws on !!.
                        activeSubscriptionCount = response.body()!!.data!!.active_Subscription!!
                    } else {
                        Toast.makeText(
                            this@BillingSummaryActivity,
                            "" + response.body()?.msg,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    ProgressUtils.cancelLoading()
                }

                override fun onFailure(call: Call<ActiveSubscription>, t: Throwable) {
                    t.printStackTrace()
                    ProgressUtils.cancelLoading()
                }
            })
    }
}
