/*
 * Drives a product search screen in which every edit of the autocomplete box sends a Retrofit
 * search and shows the results in a two-column grid through ProductAdapter. A bottom cart bar
 * shows the item count and grand total read from DbHelper.showCart(). The bar is recomputed in
 * onResume and again whenever a local "PRODUCT_BRORDCAST" broadcast arrives. The receiver is
 * registered in onCreate and unregistered in onDestroy. onCreate must assign dbHelper and
 * prefManager before the receiver, onResume or loadproduct touch them, since both are lateinit.
 */
package com.milevia.desifarm

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.milevia.adapter.ProductAdapter
import com.milevia.api.ApiClient
import com.milevia.api.ApiServices
import com.milevia.help.DbHelper
import com.milevia.help.PrefManager
import com.milevia.help.ProgressUtils
import com.milevia.model.BestSeller
import com.milevia.model.User

import java.text.DecimalFormat

import retrofit2.Call
import retrofit2.Response
import retrofit2.Retrofit

@Suppress("DEPRECATION")
class SearchActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var dbHelper: DbHelper
    /**
     * Cast from the serialized "data" preference in onCreate; a stored object of another type
     * throws ClassCastException, which the OutOfMemoryError catch does not handle.
     */
    lateinit var data: User.UserData
    lateinit var prefManager:PrefManager

    /**
     * Rebuilds the cart bar on each broadcast with the same steps as onResume, so both places must
     * change together.
     */
    private val productDataChangeReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(contect: Context?, intent: Intent?) {
            try {

                val item_size: Int = dbHelper.showCart().size

                // Picks the singular label only for exactly one row, so 0 gives "0 Items".
                if (item_size == 1) {
                    findViewById<TextView>(R.id.product_item_qty).text = "$item_size Item"

                } else {
                    findViewById<TextView>(R.id.product_item_qty).text = "$item_size Items"
                }
                // The whole bar is hidden while the cart is empty.
                if (item_size > 0) {
                    findViewById<LinearLayout>(R.id.product_bottom).visibility = View.VISIBLE
                } else {
                    findViewById<LinearLayout>(R.id.product_bottom).visibility = View.GONE
                }

                val cartItems = dbHelper.showCart()

                // Sums selling_amt times CART_QTY per row; for rows (qty "2", price "49.5") and
                // (qty "1", price "10") the total is 99.0 + 10.0 = 109.0.
                var grandtotal = 0.0
                if (cartItems.size > 0) {
                    for (i in cartItems.indices) {
                        // A null field throws NullPointerException and a non-numeric string throws
                        // NumberFormatException; only OutOfMemoryError is caught here.
                        val qty: String = cartItems[i].CART_QTY!!
                        val qtyTotal = qty.toDouble()

                        val price = cartItems[i].selling_amt!!
                        val priceTotal = price.toDouble()
                        val total = priceTotal * qtyTotal
                        grandtotal += total
                    }
                }

                // Always two decimals, so 109.0 shows as "₹ 109.00" and an empty cart as "₹ 0.00".
                val flatprice: String = DecimalFormat("0.00").format(grandtotal)
                findViewById<TextView>(R.id.product_item_price).text = "₹ $flatprice"

            } catch (oom: OutOfMemoryError) {
                oom.printStackTrace()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)
        setSupportActionBar(findViewById(R.id.toolbar))

        try {
            dbHelper = DbHelper(this@SearchActivity)

            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_baseline_keyboard_backspace)
            prefManager = PrefManager(this)
            data = prefManager.getSerializString("data") as User.UserData

            findViewById<RecyclerView>(R.id.recycler_search).hasFixedSize()
            // Results are laid out two per row.
            findViewById<RecyclerView>(R.id.recycler_search).layoutManager = GridLayoutManager(this,2)

            // Focuses the search box and asks for the soft keyboard so typing can start at once.
            findViewById<AutoCompleteTextView>(R.id.edit_autocomplete).requestFocus()
            val imm: InputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(findViewById<AutoCompleteTextView>(R.id.edit_autocomplete), InputMethodManager.SHOW_IMPLICIT)

            // Clearing the text also fires the watcher, which hides this icon and searches for an
            // empty string.
            findViewById<ImageView>(R.id.close_search).setOnClickListener {
                findViewById<AutoCompleteTextView>(R.id.edit_autocomplete).text.clear()
            }

            findViewById<AutoCompleteTextView>(R.id.edit_autocomplete).addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
                    // The clear icon is visible only while the box holds text.
                    if (charSequence == null || charSequence.isEmpty()) {
                        findViewById<ImageView>(R.id.close_search).visibility = View.GONE
                    } else {
                        findViewById<ImageView>(R.id.close_search).visibility = View.VISIBLE
                    }
                     // Runs a new request on every change with no delay; each response replaces
                     // the grid when it arrives.
                     loadproduct(charSequence.toString())
                }

                override fun afterTextChanged(editable: Editable) {}
            })

            // Paired with the unregister in onDestroy; without it the receiver would outlive the
            // activity.
            LocalBroadcastManager.getInstance(this@SearchActivity).registerReceiver(productDataChangeReceiver, IntentFilter("PRODUCT_BRORDCAST"))

            findViewById<Button>(R.id.procced).setOnClickListener {
                startActivity(Intent(this@SearchActivity, MyCartActivity::class.java))
            }
        } catch (oom: OutOfMemoryError) {
            oom.printStackTrace()
        }
    }

    /**
     * Recomputes the cart bar on return to this screen, for example after cart changes made in
     * MyCartActivity.
     */
    override fun onResume() {
        super.onResume()
        try {
            val item_size: Int = dbHelper.showCart().size

            if (item_size == 1) {
                findViewById<TextView>(R.id.product_item_qty).text = "$item_size Item"
            } else {
                findViewById<TextView>(R.id.product_item_qty).text = "$item_size Items"
            }
            if (item_size > 0) {
                findViewById<LinearLayout>(R.id.product_bottom).visibility = View.VISIBLE
            } else {
                findViewById<LinearLayout>(R.id.product_bottom).visibility = View.GONE
            }

            val cartItems = dbHelper.showCart()

            var grandtotal = 0.0
            if (cartItems.size > 0) {
                for (i in cartItems.indices) {
                    val qty: String = cartItems[i].CART_QTY!!
                    val qtyTotal = qty.toDouble()

                    val price = cartItems[i].selling_amt!!
                    val priceTotal = price.toDouble()
                    val total = priceTotal * qtyTotal
                    grandtotal += total
                }
            }

            val flatprice: String = DecimalFormat("0.00").format(grandtotal)
            findViewById<TextView>(R.id.product_item_price).text = "₹ $flatprice"

        } catch (oom: OutOfMemoryError) {
            oom.printStackTrace()
        }
    }

    /**
     * Sends an asynchronous search with fixed arguments plus the query, the business type id from
     * ApiClient and the stored "DistrictID".
     */
    fun loadproduct(search: String) {
        try {
            val retrofit: Retrofit = ApiClient.getRetrofitInstance()!!
            val apiInterface: ApiServices = retrofit.create(ApiServices::class.java)
            val business_Type_Id: String =ApiClient.getBusiness_Type_Id()
            // Throws NullPointerException when no "DistrictID" preference is stored.
            val distId =prefManager.getString("DistrictID")!!

            val call: Call<BestSeller> = apiInterface.search_products(
                    "8",
                    search,
                    "0",
                    "100",
                    business_Type_Id,distId)

            // Retrofit runs the call off the main thread and delivers the callbacks on the Android
            // main thread, so views can be touched there.
            call.enqueue(object : retrofit2.Callback<BestSeller> {
                override fun onResponse(call: Call<BestSeller>, response: Response<BestSeller>) {

                    // The grid changes only when the body is present and res_code is "1";
                    // otherwise the earlier results stay on screen.
                    if (response.body() != null) {
                        if (response.body()!!.res_code == "1") {
                            // A null data list with res_code "1" throws here.
                            val bestSellerData: List<BestSeller.BestSellerData> = response.body()!!.data!!
                            val bestSellerAdapter = ProductAdapter(this@SearchActivity, bestSellerData)
                            findViewById<RecyclerView>(R.id.recycler_search).adapter = bestSellerAdapter
                        }
                    }
                    // The loading indicator is cancelled on success and on failure alike.
                    ProgressUtils.cancelLoading()
                }

                override fun onFailure(call: Call<BestSeller>, t: Throwable) {
                    ProgressUtils.cancelLoading()
                    t.printStackTrace()
                }
            })
        } catch (oom: OutOfMemoryError) {
            oom.printStackTrace()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Undoes the registration made in onCreate.
        LocalBroadcastManager.getInstance(this@SearchActivity).unregisterReceiver(productDataChangeReceiver)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    /**
     * Returns true for every item, so no other handler sees any menu selection.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return true
    }
}
