/*
 * Lists the signed-in customer's notifications, fetched in one request from onCreate. The stored
 * user supplies the customer id. The request's callback either installs an adapter or reveals the
 * no_record_linear panel. The loading dialog shown before the request is cancelled in both
 * callbacks. Back and the toolbar's up arrow both close the screen.
 */
package com.milevia.desifarm

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.milevia.adapter.NotificationAdapter
import com.milevia.api.ApiClient
import com.milevia.api.ApiServices
import com.milevia.help.PrefManager
import com.milevia.help.ProgressUtils
import com.milevia.model.Notification
import com.milevia.model.User
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class NotificationActivity : AppCompatActivity() {
    lateinit var prefManager: PrefManager
    lateinit var user: User.UserData

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notification)
        prefManager =
            PrefManager(this)
        // The cast throws if the value under "data" is missing or is not a User.UserData, so this
        // screen needs a saved user.
        user = prefManager.getSerializString("data") as User.UserData
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        findViewById<Toolbar>(R.id.toolbar).setTitleTextColor(ContextCompat.getColor(this, R.color.white))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_baseline_west)
        supportActionBar!!.title = "My Notifications"

        findViewById<RecyclerView>(R.id.order_recycler).hasFixedSize()
        findViewById<RecyclerView>(R.id.order_recycler).layoutManager =
            LinearLayoutManager(this)

        getMyNotification()

    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()

    }

    /**
     * Returns true for every item. Only the up arrow calls onBackPressed, which finishes the
     * activity.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return true
    }

    /**
     * resCode is compared as the number 1 after a null check, not as a string. A match hides the
     * empty panel and installs a new NotificationAdapter, then shows the panel again if the list
     * is empty. A null code, any other code or a null body shows the panel. A failure only prints
     * the trace.
     */
    fun getMyNotification() {

        ProgressUtils.showLoadingDialog(this)
        val apiServices = ApiClient.getRetrofitInstance()!!.create(
            ApiServices::class.java
        )

        // first page, up to 1000 notifications
        apiServices.get_notifications(
            user.cust_Id!!,"0","1000").enqueue(object :
            Callback<Notification> {
            override fun onResponse(call: Call<Notification>, response: Response<Notification>) {
                if (response.body() != null) {
                    val resCode = response.body()!!.resCode
                    if (resCode != null && resCode == 1) {
                        findViewById<LinearLayout>(R.id.no_record_linear).visibility = View.GONE

                        // getData()!! throws if the response has resCode 1 but no data.
                        val notifications = response.body()!!.getData()!!
                        val mAdapter = NotificationAdapter(
                            this@NotificationActivity,
                            notifications
                        )
                        findViewById<RecyclerView>(R.id.order_recycler).adapter = mAdapter

                        if (notifications.size == 0) {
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

            override fun onFailure(call: Call<Notification>, t: Throwable) {
                t.printStackTrace()
                ProgressUtils.cancelLoading()
            }
        })

    }



}
