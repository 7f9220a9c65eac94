/*
 * Shows the logged-in customer's saved addresses, fetched from the backend by cust_Id and shown
 * through AddressAdapter in "my" mode. The customer record is read from PrefManager under "data",
 * where LoginActivity stores it. getAddress runs in onCreate and again in every onResume, so the
 * list reloads after AddAddressActivity returns. On first open both calls run, which sends two
 * requests. res_code decides whether the list or the "not available" label is shown.
 */
package com.milevia.desifarm

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.milevia.adapter.AddressAdapter
import com.milevia.api.ApiClient
import com.milevia.api.ApiServices
import com.milevia.help.PrefManager
import com.milevia.help.ProgressUtils
import com.milevia.model.Address
import com.milevia.model.User
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MyAddressActivity : AppCompatActivity() {
    lateinit var prefManager: PrefManager
    /**
     * Filled from PrefManager in onCreate, and the as cast throws if no UserData is stored under
     * "data".
     */
    lateinit var data:User.UserData

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_address)
        prefManager= PrefManager(this)
        data=prefManager.getSerializString("data") as User.UserData

        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        findViewById<Toolbar>(R.id.toolbar).setTitleTextColor(ContextCompat.getColor(this, android.R.color.white))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_baseline_west)
        supportActionBar!!.title = "My Address"

        findViewById<RecyclerView>(R.id.my_address_recycler).hasFixedSize()
        findViewById<RecyclerView>(R.id.my_address_recycler).layoutManager = LinearLayoutManager(this)

        // onResume follows onCreate, so this request and the one in onResume both run on first
        // launch.
        getAddress()

        findViewById<TextView>(R.id.add_address).setOnClickListener(View.OnClickListener {
            // The "my" extra tells AddAddressActivity which screen opened it.
            startActivity(Intent(this, AddAddressActivity::class.java).putExtra("type","my"))
        })
    }

    override fun onResume() {
        super.onResume()
        getAddress()
    }

    fun getAddress(){
        ProgressUtils.showLoadingDialog(this)

        ApiClient.getRetrofitInstance()!!.create(ApiServices::class.java)
            .get_customer_address(data.cust_Id.toString())
            .enqueue(object : Callback<Address> {
                override fun onResponse(call: Call<Address>, response: Response<Address>) {
                    // Only res_code "1" shows the list; a null body or any other code shows the
                    // empty label.
                    if(response.body()?.res_code=="1"){
                        findViewById<TextView>(R.id.address_not_avalible).setVisibility(View.GONE)
                        val data_list=response.body()!!.data!!

                        // Collects the addresses whose district_Id equals the "DistrictID" string
                        // kept in PrefManager.
                        val list=ArrayList<Address.AddressData>()
                        for(i in 0 until data_list.size){
                            if(data_list.get(i).is_Default=="1"){

                            }
                            if(data_list.get(i).district_Id==prefManager.getString("DistrictID")){
                                list.add(data_list.get(i))
                            }
                        }

                        // The adapter is given the whole data_list, and each fetch replaces the
                        // previous adapter.
                        var myaddressAdapter=AddressAdapter(this@MyAddressActivity,data_list,-1,"my")
                        findViewById<RecyclerView>(R.id.my_address_recycler).adapter=myaddressAdapter

                    } else{
                        findViewById<TextView>(R.id.address_not_avalible).setVisibility(View.VISIBLE)
                    }
                    ProgressUtils.cancelLoading()
                }
                // On failure the current list and label are left as they were.
                override fun onFailure(call: Call<Address>, t: Throwable) {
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
     * The toolbar home arrow goes through onBackPressed, and true is returned for every item.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id: Int = item.getItemId()
        when (id) {
            android.R.id.home -> {
                onBackPressed()
            }
        }
        return true
    }

}
