/*
 * Shows a customer's wallet balance, a list of top-up offers and the wallet transaction history,
 * and lets the customer add money through Razorpay Checkout. On creation it starts three Retrofit
 * calls for balance, history and offers, each one showing the ProgressUtils loading dialog and
 * cancelling it when its response or failure arrives. Preset amount buttons and a local
 * "WALLET_AMT" broadcast fill the amount field. A top-up runs in a fixed order: a confirm dialog,
 * then addWalletTopup creates a server record that returns an order id and a transaction id, then
 * startPayment opens Checkout, then onPaymentSuccess hands the result to transactions(), which
 * reports it to the server with the stored Transaction_id and refreshes the screen. offerList and
 * wallethistory are filled by the network callbacks and reused each time the tabs switch.
 */
package com.milevia.desifarm

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.EditText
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
import com.milevia.adapter.OfferAdapter
import com.milevia.adapter.TransactionAdapter
import com.milevia.api.ApiClient
import com.milevia.api.ApiServices
import com.milevia.help.PrefManager
import com.milevia.help.ProgressUtils
import com.milevia.model.Commen
import com.milevia.model.Offer
import com.milevia.model.Transaction
import com.milevia.model.User
import com.milevia.model.WalletBalance
import com.milevia.model.WalletRecharge
import com.google.android.material.tabs.TabLayout
import com.razorpay.Checkout
import com.razorpay.PaymentData
import com.razorpay.PaymentResultWithDataListener
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import java.util.ArrayList

/**
 * Implementing PaymentResultWithDataListener lets Checkout report its outcome back to
 * onPaymentSuccess or onPaymentError on this activity.
 */
class WalletActivity : AppCompatActivity(), PaymentResultWithDataListener {

    lateinit var prefManager: PrefManager
    /**
     * Both lists start empty in onCreate and are replaced by server data; tab switches build
     * adapters from whatever these hold at that moment.
     */
    lateinit var offerList: List<Offer.OfferData>
    lateinit var wallethistory: List<Transaction.TransactionData>
    /**
     * Set from the addWalletTopup response. Transaction_id must still hold that value when
     * Checkout returns, because transactions() sends it to the server; it is held only in this
     * field.
     */
    var saleOrderId = ""
    var Transaction_id = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.fragment_wallet)
        setSupportActionBar(findViewById(R.id.toolbar))
        findViewById<Toolbar>(R.id.toolbar).setTitleTextColor(ContextCompat.getColor(this, android.R.color.white));
        supportActionBar!!.setDisplayHomeAsUpEnabled(true);
        supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_baseline_west)
        supportActionBar!!.setTitle("Wallet");

        // The receiver only touches views, so it can be registered before prefManager is set;
        // onDestroy unregisters it.
        LocalBroadcastManager.getInstance(this).registerReceiver(
            offerAmountReceiver,
            IntentFilter("WALLET_AMT")
        )
        // prefManager must exist before the three fetches below, since each reads the stored user
        // under key "data" for its customer id.
        prefManager = PrefManager(this)
        offerList = ArrayList()
        wallethistory = ArrayList()
        // The three calls run concurrently and can finish in any order; each calls
        // showLoadingDialog once and cancelLoading once when it completes.
        getWalletBalace()
        getWalletTranscation()
        getoffer()
        init()

        // The starting visibilities match the Offers tab, which init adds first at position 0, so
        // the screen agrees with the selected tab before any selection event fires.
        findViewById<LinearLayout>(R.id.linear_table_head).visibility = View.GONE
        findViewById<RecyclerView>(R.id.transaction_recycler).visibility = View.GONE
        findViewById<RecyclerView>(R.id.offer_recycler).visibility = View.VISIBLE

    }


    /**
     * Any local broadcast with action WALLET_AMT and a string extra "amt" overwrites the amount
     * field; an intent without that extra leaves the field unchanged.
     */
    private val offerAmountReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(contect: Context?, intent: Intent?) {
            if (intent!!.getStringExtra("amt") != null) {
                findViewById<EditText>(R.id.edit_amount).setText(intent.getStringExtra("amt"))
            }
        }
    }


    fun init() {
        // Each preset overwrites the field with a fixed amount; the text is sent as typed to the
        // server and later parsed in startPayment.
        findViewById<TextView>(R.id.txt_add_one).setOnClickListener {
            findViewById<EditText>(R.id.edit_amount).setText("1000")

        }
        findViewById<TextView>(R.id.txt_add_two).setOnClickListener {
            findViewById<EditText>(R.id.edit_amount).setText("1500")

        }
        findViewById<TextView>(R.id.txt_add_three).setOnClickListener {
            findViewById<EditText>(R.id.edit_amount).setText("2000")

        }
        findViewById<TextView>(R.id.txt_add_four).setOnClickListener {
            findViewById<EditText>(R.id.edit_amount).setText("3000")

        }
        findViewById<TextView>(R.id.btn_continue).setOnClickListener {
            // Only an empty field is rejected here; the text is passed unchanged to
            // addWalletTopup.
            val amt: String = findViewById<EditText>(R.id.edit_amount).text.toString()
            if (amt.isEmpty()) {
                Toast.makeText(this, "Please Enter Amount", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            val builder = AlertDialog.Builder(this)
            //set message for alert dialog
            builder.setMessage("Are you sure you want to Add Balance to wallet ?")
            builder.setTitle(getString(R.string.app_name))
            //performing positive action
            builder.setCancelable(true)
            // amt was read when Continue was tapped, so editing the field while the dialog is open
            // does not change the amount that gets sent.
            builder.setPositiveButton("Yes") { dialogInterface, which ->
                addWalletTopup(amt)
                dialogInterface.dismiss()
            }
            //performing cancel action
            builder.setNegativeButton("No") { dialogInterface, which ->
                dialogInterface.dismiss()
            }
            // Create the AlertDialog
            builder.create().show()
        }
        // Tabs are added in the order Offers (position 0) and then History (position 1), which the
        // listener below relies on when it branches on tab.position.
        findViewById<TabLayout>(R.id.tabLayout).addTab(findViewById<TabLayout>(R.id.tabLayout).newTab().setText("Offers"))
        findViewById<TabLayout>(R.id.tabLayout).addTab(findViewById<TabLayout>(R.id.tabLayout).newTab().setText("History"))

        findViewById<TabLayout>(R.id.tabLayout).setTabGravity(TabLayout.GRAVITY_FILL)

        findViewById<TabLayout>(R.id.tabLayout).addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {

                // Each selection builds a new adapter from the current list, so data that arrived
                // after the first fetch appears when the tab is chosen.
                if (tab.position == 0) {
                    findViewById<LinearLayout>(R.id.linear_table_head).visibility = View.GONE
                    findViewById<RecyclerView>(R.id.offer_recycler).hasFixedSize()
                    findViewById<RecyclerView>(R.id.offer_recycler).layoutManager = LinearLayoutManager(this@WalletActivity)
                    val adapter = OfferAdapter(this@WalletActivity, offerList,"wallet")
                    findViewById<RecyclerView>(R.id.offer_recycler).adapter = adapter

                    findViewById<RecyclerView>(R.id.transaction_recycler).visibility = View.GONE
                    findViewById<RecyclerView>(R.id.offer_recycler).visibility = View.VISIBLE
                } else {
                    // Choosing History shows the header row here; getWalletTranscation hides it
                    // only when its response reports no rows or a non-"1" code.
                    findViewById<LinearLayout>(R.id.linear_table_head).visibility = View.VISIBLE
                    val adapter = TransactionAdapter(this@WalletActivity, wallethistory)
                    findViewById<RecyclerView>(R.id.transaction_recycler).hasFixedSize()
                    findViewById<RecyclerView>(R.id.transaction_recycler).layoutManager =
                        LinearLayoutManager(this@WalletActivity)
                    findViewById<RecyclerView>(R.id.transaction_recycler).adapter = adapter

                    findViewById<RecyclerView>(R.id.offer_recycler).visibility = View.GONE
                    findViewById<RecyclerView>(R.id.transaction_recycler).visibility =
                        View.VISIBLE
                }

            }

            override fun onTabUnselected(tab: TabLayout.Tab) {

            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }
        })
    }

    /**
     * Fetches offers for the stored customer id. offerList and the adapter are replaced only when
     * res_code is "1" and the list is non-empty; otherwise the earlier list stays. Both the
     * response path and the failure path cancel the loading dialog.
     */
    fun getoffer() {
        var user: User.UserData = prefManager.getSerializString("data")
        ProgressUtils.showLoadingDialog(this)
        var apiService: ApiServices = ApiClient.getRetrofitInstance()!!.create(ApiServices::class.java)
        var callObject: Call<Offer> = apiService.get_wallet_offers(user.cust_Id.toString())
        callObject.enqueue(object : Callback<Offer> {
            override fun onResponse(call: Call<Offer>, response: Response<Offer>) {
                if (response.body() != null) {
                    if (response.body()!!.res_code == "1") {
                        // An empty result skips the assignment, so offerList keeps its previous
                        // value rather than being cleared.
                        if (response.body()!!.data!!.size > 0) {
                            offerList = response.body()!!.data!!
                            findViewById<RecyclerView>(R.id.offer_recycler).hasFixedSize()
                            findViewById<RecyclerView>(R.id.offer_recycler).layoutManager = LinearLayoutManager(this@WalletActivity)
                            val adapter =
                                OfferAdapter(this@WalletActivity, offerList, "wallet")
                            findViewById<RecyclerView>(R.id.offer_recycler).adapter = adapter
                        }
                    }
                }
                ProgressUtils.cancelLoading()

            }

            override fun onFailure(call: Call<Offer>, t: Throwable) {
                t.printStackTrace()
                ProgressUtils.cancelLoading()

            }
        })
    }


    /**
     * Fetches wallet history for the stored customer. wallethistory is replaced whenever res_code
     * is "1", even with an empty list, and the header row is hidden when there are no rows or the
     * code is anything else.
     */
    fun getWalletTranscation() {
        val user: User.UserData = prefManager.getSerializString("data")
        ProgressUtils.showLoadingDialog(this)
        val apiService: ApiServices = ApiClient.getRetrofitInstance()!!.create(ApiServices::class.java)
        val callObject: Call<Transaction> =
            apiService.get_wallet_history(user.cust_Id!!)
        callObject.enqueue(object : Callback<Transaction> {
            override fun onResponse(call: Call<Transaction>, response: Response<Transaction>) {
                if (response.body() != null) {
                    if (response.body()!!.res_code == "1") {
                        // The assignment comes before the size check, so an empty reply also
                        // clears the list that the History tab will use.
                        wallethistory = response.body()!!.data!!
                        if (wallethistory.size > 0) {
                            val adapter =
                                TransactionAdapter(this@WalletActivity, wallethistory)
                            findViewById<RecyclerView>(R.id.transaction_recycler).hasFixedSize()
                            findViewById<RecyclerView>(R.id.transaction_recycler).layoutManager =
                                LinearLayoutManager(this@WalletActivity)
                            findViewById<RecyclerView>(R.id.transaction_recycler).adapter = adapter
                        } else {
                            findViewById<LinearLayout>(R.id.linear_table_head).visibility =
                                View.GONE
                        }
                    } else {
                        findViewById<LinearLayout>(R.id.linear_table_head).visibility = View.GONE
                    }

                }
                ProgressUtils.cancelLoading()

            }

            override fun onFailure(call: Call<Transaction>, t: Throwable) {
                t.printStackTrace()
                ProgressUtils.cancelLoading()

            }
        })
    }

    /**
     * Fetches the balance as a string and shows it with two-decimal rounding. For example,
     * "1234.567" formats to "1234.57" and is shown as "₹ 1234.57", while "100" becomes "100.00"
     * and then the Double 100.0, so it is shown as "₹ 100.0".
     */
    fun getWalletBalace() {
        val user: User.UserData? = prefManager.getSerializString("data")
        ProgressUtils.showLoadingDialog(this)
        val apiService: ApiServices = ApiClient.getRetrofitInstance()!!.create(ApiServices::class.java)
        val callObject: Call<WalletBalance> =
            apiService.get_wallet_amount(user!!.cust_Id!!)
        callObject.enqueue(object : Callback<WalletBalance> {
            override fun onResponse(call: Call<WalletBalance>, response: Response<WalletBalance>) {

                if (response.body() != null) {
                    if (response.body()!!.res_code == "1") {
                        var balance = response.body()!!.data

                        var df = DecimalFormat("0.00", DecimalFormatSymbols(Locale.ENGLISH))
                        var twoDigitString = df.format(balance!!.toDouble())

                        var twoDigitFinal = twoDigitString.toDouble()

                        findViewById<TextView>(R.id.txt_wallet_balance).text =
                            "\u20b9 " + twoDigitFinal
                    }
                }
                ProgressUtils.cancelLoading()
            }

            override fun onFailure(call: Call<WalletBalance>, t: Throwable) {
                t.printStackTrace()
                ProgressUtils.cancelLoading()
            }
        })
    }

    /**
     * Creates a top-up record on the server from the customer id, business type id, referral code,
     * typed amount and fixed literal fields. Unlike the other calls, success here is judged by the
     * ack flag rather than res_code; a false ack shows the server message.
     */
    fun addWalletTopup(amount: String) {
        val user: User.UserData? = prefManager.getSerializString("data")
        ProgressUtils.showLoadingDialog(this)
        val apiService: ApiServices = ApiClient.getRetrofitInstance()!!.create(ApiServices::class.java)
        val callObject: Call<WalletRecharge> =
            apiService.wallet_topup(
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
            )
        callObject.enqueue(object : Callback<WalletRecharge> {
            override fun onResponse(
                call: Call<WalletRecharge>,
                response: Response<WalletRecharge>
            ) {
                if (response.body() != null) {
                    if (response.body()!!.ack) {
                        if (response.body()!!.data != null) {
                            // Both ids are kept in fields because Checkout reports back later
                            // through onPaymentSuccess, and transactions() needs Transaction_id at
                            // that point.
                            saleOrderId = response.body()!!.data!!.razorpay_order_id!!
                            Transaction_id = response.body()!!.data!!.transaction_id!!
                            startPayment(amount, saleOrderId, Transaction_id)
                        }
                    } else {
                        Toast.makeText(
                            this@WalletActivity,
                            "" + response.body()!!.msg,
                            Toast.LENGTH_SHORT
                        )
                            .show()
                    }

                }
                // startPayment is called synchronously above, so Checkout is already being opened
                // when the loading dialog is cancelled.
                ProgressUtils.cancelLoading()
            }

            override fun onFailure(call: Call<WalletRecharge>, t: Throwable) {
                t.printStackTrace()
                ProgressUtils.cancelLoading()
            }
        })
    }

    /**
     * Converts the typed rupee amount to paise before opening Checkout: "1500" becomes 150000, and
     * "99.99" gives 99.99 * 100, which as a double is slightly off a whole number, so Math.round
     * brings it to 9999 before toInt.
     */
    private fun startPayment(amount: String, orderId: String, transactionId: String) {
        val user: User.UserData = prefManager.getSerializString("data")

        val amountInPaise = Math.round(amount.toDouble() * 100).toInt()

        Log.d("Amont  : ", amount + "  : " + amountInPaise)
        // The key comes from ApiClient.razorKey, and the order id is the one the server returned
        // from wallet_topup, so the payment is tied to that server record.
        val checkout = Checkout()
        checkout.setKeyID(ApiClient.razorKey)
        // Any exception while building the options or opening Checkout is caught and shown as a
        // toast, and no Checkout result callback follows.
        try {
            val options = JSONObject()
            options.put("name", user.cust_Name)
            options.put("image", "https://shop.example/assets/img/logo/logo.png")
            options.put("theme.color", "#2B3990");
            options.put("currency", "INR")
            options.put("order_id", orderId)
            options.put("amount", amountInPaise) //pass amount in currency subunits
            val notes = JSONObject()
            val preFill = JSONObject()
            // A blank or null stored email is replaced with a fixed fallback address so the
            // prefill always carries an email.
            preFill.put("email", if(!user.email_Id.isNullOrEmpty()) user.email_Id else "payments@shop.example")
            preFill.put("contact", user.customer_Mobile_Number)
            preFill.put("WalletTransactionId", transactionId)
            preFill.put("CustId", user.cust_Id)
            preFill.put("CustomerName", user.cust_Name)
            preFill.put("CustomerMobile", user.customer_Mobile_Number)
            options.put("prefill", preFill)
            options.put("notes", notes)
            checkout.open(this, options)
        } catch (e: Exception) {
            Toast.makeText(this, "Error in payment: " + e.message, Toast.LENGTH_SHORT).show()
            e.printStackTrace()
        }
    }

    /**
     * The PaymentData from Checkout carries the payment id, order id and signature that
     * transactions() forwards to the server.
     */
    override fun onPaymentSuccess(razorpayPaymentId: String?, paymentData: PaymentData?) {
        transactions(paymentData!!)
    }

    /**
     * A failed payment is only logged and reported with a toast; no server update is sent, and
     * saleOrderId and Transaction_id keep their values until the next top-up replaces them.
     */
    override fun onPaymentError(code: Int, response: String?, paymentData: PaymentData?) {
        Log.d("TAG", "onPaymentError: " + response)
        Toast.makeText(this, "Payment Failed", Toast.LENGTH_SHORT).show()
    }

    /**
     * Reports a completed payment to the server together with the Transaction_id saved by
     * addWalletTopup and the customer id. When res_code is "1" it reloads the balance and history
     * and clears the amount field; in every other case it shows the server message.
     */
    fun transactions(transction: PaymentData) {
        //razorpay_payment_id  razorpay_order_id   razorpay_signature
        val user: User.UserData? = prefManager.getSerializString("data")
        ProgressUtils.showLoadingDialog(this)
        val apiService: ApiServices = ApiClient.getRetrofitInstance()!!.create(ApiServices::class.java)
        val callObject: Call<Commen> =
            apiService.update_wallet_topup(
                transction.paymentId,
                transction.orderId,
                transction.signature,
                Transaction_id,
                user!!.cust_Id!!.toString()
            )
        callObject.enqueue(object : Callback<Commen> {
            override fun onResponse(
                call: Call<Commen>,
                response: Response<Commen>
            ) {
                if (response.body() != null) {
                    if (response.body()!!.res_code == "1") {
                        // The two reloads start their own requests, so the balance text and the
                        // History list reflect the server state after the update rather than a
                        // local calculation.
                        getWalletBalace()
                        getWalletTranscation()
                        Toast.makeText(
                            this@WalletActivity,
                            "" + response.body()!!.msg,
                            Toast.LENGTH_SHORT
                        ).show()
                        findViewById<EditText>(R.id.edit_amount).setText("")
                    } else {
                        Toast.makeText(
                            this@WalletActivity,
                            "" + response.body()!!.msg,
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
        })
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onCreate, so the receiver does not outlive the activity
        // or write into destroyed views.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(offerAmountReceiver)
    }

    /**
     * Returns true for every item, so the toolbar home arrow runs onBackPressed, and any other
     * item is reported as handled without further action.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }

        return true
    }

}
