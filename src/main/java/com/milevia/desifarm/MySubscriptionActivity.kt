/*
 * Shows the signed-in customer's subscription orders in a list, a district cutoff message, and a
 * link to the vacation screen. onCreate reads the stored user and then starts two independent
 * Retrofit requests. Their callbacks fill either the list or its empty-state panel, and the cutoff
 * text. A local broadcast with the action "SubScribtion_BRORDCAST" re-runs the list request, so
 * other screens can refresh it; the receiver is registered in onCreate and removed in onDestroy.
 */
package com.milevia.desifarm

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.milevia.adapter.MySubscriptionAdapted
import com.milevia.api.ApiClient
import com.milevia.api.ApiServices
import com.milevia.help.PrefManager
import com.milevia.help.ProgressUtils
import com.milevia.model.MySubscribtion
import com.milevia.model.SubscriptionCutoff
import com.milevia.model.User
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MySubscriptionActivity : AppCompatActivity() {
    lateinit var prefManager: PrefManager
    lateinit var user: User.UserData

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_subscription)
        prefManager = PrefManager(this)

        // The assignment throws if nothing is stored under "data", so this
        // screen needs a saved user.
        user = prefManager.getSerializString("data")
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        findViewById<Toolbar>(R.id.toolbar).setTitleTextColor(ContextCompat.getColor(this, android.R.color.white))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_baseline_west)
        supportActionBar!!.title = "Order Subscription"

        findViewById<RecyclerView>(R.id.my_sybscription_recycler).hasFixedSize()
        findViewById<RecyclerView>(R.id.my_sybscription_recycler).layoutManager =
            LinearLayoutManager(this)

        // The two requests are enqueued back to back and may finish in either order. Each one
        // calls showLoadingDialog first and then cancelLoading in both of its callbacks.
        get_Subscription()
       get_Subscriptioncutoff()

        findViewById<Button>(R.id.btn_shop).setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.txt_add_vaction).setOnClickListener {
            startActivity(Intent(this, VacationActivity::class.java))
        }

        // The receiver property is already set here because property initializers run when the
        // activity is constructed, before onCreate. Only broadcasts sent through
        // LocalBroadcastManager with this exact action string reach it.
        LocalBroadcastManager.getInstance( this).registerReceiver(
            subscriptionDataChangeReceiver, IntentFilter("SubScribtion_BRORDCAST")
        )

    }

    /**
     * After super.onBackPressed(), a non-null "screen" extra just finishes. With no extra,
     * MainActivity is opened before finishing.
     */
    override fun onBackPressed() {
        super.onBackPressed()

        if(intent.getStringExtra("screen") != null) {
            finish()
        } else {
            startActivity(Intent(this, MainActivity::class.java))
            finish()

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onCreate so that the manager no longer holds this
        // receiver after the activity is gone.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(subscriptionDataChangeReceiver)
    }

    /**
     * The up arrow goes through the same back logic as the system back button. true is returned
     * for every item, including items not handled here.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return true
    }

    /**
     * A resCode equal to the string "1" hides the empty panel and installs a new adapter, then
     * shows the panel again if the list is empty. Any other code or a null body shows the panel. A
     * failure only prints the trace. This runs from onCreate and again on each broadcast, and each
     * run replaces the adapter.
     */
    fun get_Subscription() {

        ProgressUtils.showLoadingDialog(this)

        val apiServices = ApiClient.getRetrofitInstance()!!.create(
            ApiServices::class.java
        )

        // cust_Id!! throws if the stored user has no customer id.
        apiServices.get_subscribe_order(user.cust_Id!!).enqueue(object :
            Callback<MySubscribtion> {
            override fun onResponse(call: Call<MySubscribtion>, response: Response<MySubscribtion>) {
                if (response.body() != null) {
                    if (response.body()!!.resCode == "1") {
                        findViewById<LinearLayout>(R.id.no_record_linear).visibility = View.GONE

                        val subscriptions = response.body()!!.data
                        val mAdapter = MySubscriptionAdapted(this@MySubscriptionActivity, subscriptions)


                            findViewById<RecyclerView>(R.id.my_sybscription_recycler).adapter = mAdapter


                        if (subscriptions.size == 0) {
                            findViewById<LinearLayout>(R.id.no_record_linear).visibility = View.VISIBLE
                        }


                    } else {
                        findViewById<LinearLayout>(R.id.no_record_linear).visibility = View.VISIBLE

                    }
                } else {
                    findViewById<LinearLayout>(R.id.no_record_linear).visibility = View.VISIBLE
                }
                ProgressUtils.cancelLoading()
            }

            override fun onFailure(call: Call<MySubscribtion>, t: Throwable) {
                t.printStackTrace()
                ProgressUtils.cancelLoading()
            }
        })
    }

    /**
     * Shows the cutoff message for the district saved under "DistrictID"; the !! throws if none is
     * saved. cutofftext changes only when resCode is "1". Other codes, a null body or a failure
     * leave its current text.
     */
    fun get_Subscriptioncutoff() {
        ProgressUtils.showLoadingDialog(this)

        val apiServices = ApiClient.getRetrofitInstance()!!.create(
            ApiServices::class.java
        )

        apiServices.get_subscription_alert_msg(prefManager.getString("DistrictID")!!).enqueue(object :
            Callback<SubscriptionCutoff> {
            override fun onResponse(call: Call<SubscriptionCutoff>, response: Response<SubscriptionCutoff>) {
                if (response.body() != null) {
                    if (response.body()!!.resCode == "1") {

                        findViewById<TextView>(R.id.cutofftext).text = response.body()!!.data

                    }
                }
                ProgressUtils.cancelLoading()
            }

            override fun onFailure(call: Call<SubscriptionCutoff>, t: Throwable) {
                t.printStackTrace()
                ProgressUtils.cancelLoading()
            }
        })
    }

    // Reloads the subscription list when another screen changes it
    private val subscriptionDataChangeReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        // The intent's contents are ignored, so any matching broadcast causes a full reload.
        override fun onReceive(contect: Context, intent: Intent) {
            get_Subscription()

        }
    }

}
