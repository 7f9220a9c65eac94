/*
 * Shows the best-selling products for the stored district in a two-column grid, and keeps a bottom
 * cart bar in step with the local cart database. onCreate sets up the toolbar, starts the network
 * load in getProduct and registers a receiver for local "PRODUCT_BRORDCAST" broadcasts, which
 * onDestroy unregisters. onResume and that receiver recompute the cart bar the same way: the item
 * count from dbHelper.showCart(), the bar hidden when the cart is empty, and the sum of quantity
 * times selling price.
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
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.milevia.adapter.ProductAdapter
import com.milevia.api.ApiClient
import com.milevia.api.ApiServices
import com.milevia.help.DbHelper
import com.milevia.help.PrefManager
import com.milevia.help.ProgressUtils
import com.milevia.model.BestSeller
import java.text.DecimalFormat
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class BestSellerProductActivity : AppCompatActivity() {

    /**
     * Both are created in onCreate before getProduct, onResume or the receiver can use them;
     * touching either earlier throws.
     */
    lateinit var prefManager: PrefManager
    lateinit var dbHelper: DbHelper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_best_seller_product)

        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        findViewById<Toolbar>(R.id.toolbar).setTitleTextColor(
            ContextCompat.getColor(
                this,
                R.color.white
            )
        )
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_baseline_west)
        supportActionBar!!.setTitle("Bestsellers")
        prefManager = PrefManager(this)
        dbHelper = DbHelper(this)

        // Must follow the prefManager assignment, since getProduct reads DistrictID from it.
        getProduct()

        LocalBroadcastManager.getInstance(this)
            .registerReceiver(productDataChangeReceiver, IntentFilter("PRODUCT_BRORDCAST"))

        findViewById<Button>(R.id.procced).setOnClickListener {
            startActivity(Intent(this, MyCartActivity::class.java))

        }
    }

    /**
     * Refreshes the cart bar on every return to this screen, such as after coming back from
     * MyCartActivity.
     */
    override fun onResume() {
        super.onResume()
        try {
            val totalItems = dbHelper.showCart().size
            // One row reads "1 Item"; any other count, zero included, reads like "3 Items".
            if (totalItems == 1) {
                findViewById<TextView>(R.id.product_item_qty).text = "$totalItems Item"
            } else {
                findViewById<TextView>(R.id.product_item_qty).text = "$totalItems Items"
            }
            if (totalItems > 0) {
                findViewById<LinearLayout>(R.id.product_bottom).visibility = View.VISIBLE
            } else {
                findViewById<LinearLayout>(R.id.product_bottom).visibility = View.GONE
            }
            // Reads the cart a second time; the total below comes from this list, the count above
            // from the first read.
            val cartItems = dbHelper.showCart()
            var totalAmount = 0.0
            if (cartItems.size > 0) {
                for (i in 0 until cartItems.size) {
                    // Example: rows (qty 2, price 45.5) and (qty 1, price 10) give 2*45.5 + 1*10 =
                    // 101.0, shown as "₹ 101.00". A null quantity or price throws here, and
                    // onResume catches only OutOfMemoryError, so that exception leaves the method.
                    totalAmount += cartItems[i].CART_QTY!!.toDouble() * cartItems[i].selling_amt!!.toDouble()
                }
            }
            findViewById<TextView>(R.id.product_item_price).text = "\u20B9 " + DecimalFormat("0.00").format(totalAmount)
        }catch (e:OutOfMemoryError)
        {e.printStackTrace()

        }

    }

    /**
     * Reruns the onResume cart-bar update whenever a local broadcast with this action arrives
     * while registered; unlike onResume it catches and logs any Exception, so a bad cart row
     * leaves the bar partly updated instead of ending onReceive with an error.
     */
    private val productDataChangeReceiver = object : BroadcastReceiver() {
        override fun onReceive(contect: Context, intent: Intent) {
            try {
                val totalItems = dbHelper.showCart().size
                if (totalItems == 1) {
                    findViewById<TextView>(R.id.product_item_qty).text = "$totalItems Item"
                } else {
                    findViewById<TextView>(R.id.product_item_qty).text = "$totalItems Items"
                }
                if (totalItems > 0) {
                    findViewById<LinearLayout>(R.id.product_bottom).visibility = View.VISIBLE
                } else {
                    findViewById<LinearLayout>(R.id.product_bottom).visibility = View.GONE
                }
                val cartItems = dbHelper.showCart()
                var totalAmount = 0.0
                if (cartItems.size > 0) {
                    for (i in 0 until cartItems.size) {
                        totalAmount += cartItems[i].CART_QTY!!.toDouble() * cartItems[i].selling_amt!!.toDouble()
                    }
                }
                findViewById<TextView>(R.id.product_item_price).text = "\u20B9 " + DecimalFormat("0.00").format(totalAmount)
            } catch (e: OutOfMemoryError) { e.printStackTrace() } catch (e: IllegalStateException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Shows the loading dialog, then queues an asynchronous best-seller request for business type
     * "2" and the district stored under "DistrictID"; a missing DistrictID throws before the
     * request is queued.
     */
    fun getProduct() {
        try {
            ProgressUtils.showLoadingDialog(this)
            val api = ApiClient.retrofitInstance!!.create(ApiServices::class.java)
            val call: Call<BestSeller> = api.getBestSellerProducts(
                ApiClient.Business_Type_Id
                , prefManager.getString("DistrictID")!!
            )
            call.enqueue(object : Callback<BestSeller> {
                // Runs on the main thread through ApiClient's callback executor, so views are
                // touched directly. The grid is filled only when the body exists and res_code is
                // "1"; any other response leaves it as it was, and the dialog is dismissed in both
                // cases.
                override fun onResponse(call: Call<BestSeller>, response: Response<BestSeller>) {
                    if (response.body() != null) {
                        if (response.body()!!.res_code.equals("1")) {
                            ProductAdapter(
                                this@BestSellerProductActivity,
                                response.body()!!.data!!
                            ).apply {

                                findViewById<RecyclerView>(R.id.productRecycler).hasFixedSize()
                                findViewById<RecyclerView>(R.id.productRecycler).layoutManager =
                                    GridLayoutManager(this@BestSellerProductActivity, 2)
                                findViewById<RecyclerView>(R.id.productRecycler).adapter = this
                                // Turning off change animations stops the cross-fade a
                                // RecyclerView plays when a single item is reported as changed.
                                val itemAnimator = findViewById<RecyclerView>(R.id.productRecycler).itemAnimator
                                if (itemAnimator is SimpleItemAnimator) {
                                    itemAnimator.supportsChangeAnimations = false
                                }
                            }
                        }
                    }
                    ProgressUtils.cancelLoading()
                }

                // Network or conversion errors only dismiss the dialog and log; no adapter is set.
                override fun onFailure(call: Call<BestSeller>, t: Throwable) {
                    ProgressUtils.cancelLoading()
                    t.printStackTrace()
                }
            })
        }catch (e:OutOfMemoryError){
            e.printStackTrace()

        }
    }

    /**
     * Pairs with the registration in onCreate so LocalBroadcastManager no longer holds or calls
     * this receiver once the activity is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(productDataChangeReceiver)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    /**
     * The home arrow goes back; every menu item, handled or not, is reported as consumed by
     * returning true.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return true
    }
}
