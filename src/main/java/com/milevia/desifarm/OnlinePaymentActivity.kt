/*
 * Shows the signed-in customer's online payment history, wallet balance and an optional notice on
 * one screen. onCreate loads the stored user from PrefManager and then starts three independent
 * Retrofit calls, whose callbacks may arrive in any order. Each call invokes
 * ProgressUtils.showLoadingDialog before it starts and cancelLoading in both of its callbacks.
 * Results are written straight into views looked up by id, so the layout must provide every id
 * used here.
 */
package com.milevia.desifarm

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.milevia.adapter.OnlinePaymentAdapter
import com.milevia.api.ApiClient
import com.milevia.api.ApiServices
import com.milevia.help.PrefManager
import com.milevia.help.ProgressUtils
import com.milevia.model.OnlinePayment
import com.milevia.model.User
import com.milevia.model.WalletBalance
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class OnlinePaymentActivity : AppCompatActivity() {
    lateinit var prefManager: PrefManager
    /**
     * Assigned in onCreate from the "data" preference. getpayment reads it, so reading it before
     * that assignment throws.
     */
    lateinit var data:User.UserData

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_online_payment)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        findViewById<Toolbar>(R.id.toolbar).setTitleTextColor(ContextCompat.getColor(this, android.R.color.white))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_baseline_west)
        supportActionBar!!.title = "Online Payment"
        prefManager = PrefManager(this)
        // The !! crashes the screen if no user is stored under "data". This line must run before
        // getpayment, which depends on data.
        data = prefManager.getSerializString("data")!!
        getWalletBalace()
        getpayment()
        getMessage()
    }

    /**
     * Requests payments for the customer. When resCode is 1 and the list is non-empty, the whole
     * list goes to the adapter. Every other response shows the empty-state text, but onFailure
     * leaves it unchanged.
     */
    fun getpayment(){
        ProgressUtils.showLoadingDialog(this)
        val apiInterface = ApiClient.getRetrofitInstance()!!.create(ApiServices::class.java)

        apiInterface.get_my_online_payment(data.cust_Id.toString()
        ).enqueue(object : Callback<OnlinePayment> {

            override fun onFailure(call: Call<OnlinePayment>, t: Throwable) {
                t.printStackTrace()
                ProgressUtils.cancelLoading()
            }

            override fun onResponse(call: Call<OnlinePayment>, response: Response<OnlinePayment>) {
                if (response.body() != null && response.body()!!.resCode != null && response.body()!!.resCode==1) {
                    findViewById<TextView>(R.id.address_not_avalible).visibility=View.GONE
                    if(response.body()!!.data!=null && response.body()!!.data!!.size>0){
                        val firstEntry=response.body()!!.data?.get(0)
                        // Only the first entry's transaction list decides whether the empty-state
                        // text shows, and the adapter is bound either way. A null transaction list
                        // throws here.
                        if(firstEntry!!.getTransactionList()!!.size==0){
                            findViewById<TextView>(R.id.address_not_avalible).visibility=View.VISIBLE
                        }
                        findViewById<RecyclerView>(R.id.payment_recycler).layoutManager = LinearLayoutManager(this@OnlinePaymentActivity)
                        findViewById<RecyclerView>(R.id.payment_recycler).hasFixedSize()
                        val adapter=OnlinePaymentAdapter(this@OnlinePaymentActivity, response.body()!!.data!!)
                        findViewById<RecyclerView>(R.id.payment_recycler).adapter=adapter
                    }else{
                        findViewById<TextView>(R.id.address_not_avalible).visibility=View.VISIBLE
                    }


                }else{
                    findViewById<TextView>(R.id.address_not_avalible).visibility=View.VISIBLE
                }
                ProgressUtils.cancelLoading()

            }
        })
    }


    /**
     * Reads the user again from preferences instead of using data, with its own !! checks on the
     * profile and cust_Id.
     */
    fun getWalletBalace() {
        val profileDetail = prefManager.getSerializString("data")
        val cust_id = profileDetail!!.cust_Id
        ProgressUtils.showLoadingDialog(this)
        val apiInterface = ApiClient.getRetrofitInstance()!!.create(ApiServices::class.java)
        apiInterface.get_wallet_amount(cust_id!!).enqueue(object : Callback<WalletBalance> {
            override fun onResponse(call: Call<WalletBalance?>, response: Response<WalletBalance?>) {
                if (response.body() != null) {
                    // res_code is compared as the string "1", unlike the integer resCode in
                    // getpayment. Any other code leaves the balance text as laid out.
                    if (response.body()!!.res_code == "1") {
                        val strWalletBalance: String? = response.body()!!.data
                        val twoDecimalFormat = DecimalFormat("0.00", DecimalFormatSymbols(Locale.ENGLISH))
                        var dblWalletBalance = twoDecimalFormat.format(strWalletBalance!!.toDouble()).toDouble()

                        findViewById<TextView>(R.id.cutofftext).setText("Current Wallet Balance :₹ " + dblWalletBalance)

                    }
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
     * Fetches an optional notice. card2 becomes visible with msg_text only when ack is true. A
     * null body, or an ack that is false or null, hides it. onFailure leaves the card as laid out.
     */
    fun getMessage() {

        ProgressUtils.showLoadingDialog(this)
        val apiInterface = ApiClient.getRetrofitInstance()!!.create(ApiServices::class.java)
        apiInterface.get_online_payment_transaction_message().enqueue(object : Callback<OnlinePayment>{
            override fun onResponse(
                    call: Call<OnlinePayment?>,
                    response: Response<OnlinePayment?>
            ) {
                if (response.body() != null) {
                    if ( response.body()!!.ack==true) {
                        findViewById<CardView>(R.id.card2).visibility=View.VISIBLE
                        findViewById<TextView>(R.id.txtmsg).text=response.body()!!.msg_text


                    } else {
                        findViewById<CardView>(R.id.card2).visibility=View.GONE
                    }
                } else {
                    findViewById<CardView>(R.id.card2).visibility=View.GONE
                }
                ProgressUtils.cancelLoading()
            }

            override fun onFailure(call: Call<OnlinePayment?>, t: Throwable) {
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
     * Returns true for every item, which consumes it even when it is not the home arrow.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return true
    }
}
