/*
 * Lists the logged-in customer's online orders in a RecyclerView through MyOrderAdapter. The
 * customer is read from PrefManager under "data", and orders are fetched once in onCreate by
 * cust_Id, with "0" and "100" passed as they stand. The no_record_linear empty view is shown when
 * the body is null, when resCode is not "1", or when the returned list is empty. The shop button
 * and the toolbar home arrow both close the screen.
 */
package com.milevia.desifarm

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.milevia.adapter.MyOrderAdapter
import com.milevia.api.ApiClient
import com.milevia.api.ApiServices
import com.milevia.help.PrefManager
import com.milevia.help.ProgressUtils
import com.milevia.model.Orders
import com.milevia.model.User
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MyOrderActivity : AppCompatActivity() {
    lateinit var prefManager: PrefManager
    lateinit var user: User.UserData

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_order)
        prefManager= PrefManager(this)
        // The stored record is read back with its type inferred as User.UserData.
        user=prefManager.getSerializString("data")

        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        findViewById<Toolbar>(R.id.toolbar).setTitleTextColor(ContextCompat.getColor(this, R.color.white))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_baseline_west)
        supportActionBar!!.title = "My Order"

        findViewById<RecyclerView>(R.id.order_recycler).hasFixedSize()
        findViewById<RecyclerView>(R.id.order_recycler).layoutManager=LinearLayoutManager(this)

        getMyOrder()

        findViewById<Button>(R.id.btn_shop).setOnClickListener(View.OnClickListener {
            finish()
        })

    }

    fun getMyOrder(){
        ProgressUtils.showLoadingDialog(this)

        val apiHelper= ApiClient.getRetrofitInstance()!!.create(ApiServices::class.java)
        // cust_Id!! throws if the stored record has no customer id.
        apiHelper.get_online_order(user.cust_Id!!,"0","100")
            .enqueue(object : Callback<Orders> {
                override fun onResponse(call: Call<Orders>, response: Response<Orders>){
                    // A null body, a resCode other than "1" and an empty list all end with the
                    // empty view shown.
                    if(response.body()!=null){
                        if(response.body()!!.resCode=="1"){
                            findViewById<LinearLayout>(R.id.no_record_linear).visibility = View.GONE
                            var data = response.body()!!.data!!
                            var adapter=MyOrderAdapter(this@MyOrderActivity, data )
                            findViewById<RecyclerView>(R.id.order_recycler).adapter=adapter
                            // The adapter is attached even for an empty list, and then the empty
                            // view is made visible as well.
                            if(data.size==0){
                                findViewById<LinearLayout>(R.id.no_record_linear).visibility = View.VISIBLE
                            }
                        }else{
                            findViewById<LinearLayout>(R.id.no_record_linear).visibility = View.VISIBLE
                        }
                    }else{
                        findViewById<LinearLayout>(R.id.no_record_linear).visibility = View.VISIBLE
                    }
                    ProgressUtils.cancelLoading()
                }
                // On failure the empty view keeps whatever visibility the layout gave it.
                override fun onFailure(call: Call<Orders>, t: Throwable) {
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
     * The home arrow goes through onBackPressed, and every menu item is reported as handled.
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
