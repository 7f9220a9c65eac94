/*
 * Shows every product in a two-column grid fetched over Retrofit and keeps a bottom cart bar in
 * step with the local cart database. onCreateView creates the preference and database helpers,
 * starts the fetch and registers a local broadcast receiver for "PRODUCT_BRORDCAST". The receiver
 * and onResume both recount the cart rows and total their price. getProduct fills the grid from
 * the response, and getAllitem fetches the same list again and narrows it by product name. The
 * helpers are assigned in onCreateView and must exist before the receiver, onResume or either
 * fetch runs.
 */
package com.milevia.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.milevia.adapter.ProductAdapter
import com.milevia.api.ApiClient
import com.milevia.api.ApiServices
import com.milevia.desifarm.MyCartActivity
import com.milevia.desifarm.R
import com.milevia.help.DbHelper
import com.milevia.help.PrefManager
import com.milevia.help.ProgressUtils
import com.milevia.model.BestSeller
import java.text.DecimalFormat
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AllProductFragment : Fragment() {
    /**
     * Both helpers are lateinit and assigned in onCreateView; reading either before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var prefManager: PrefManager
    lateinit var dbHelper: DbHelper

    // Refreshes the cart summary bar whenever the cart contents change.
    private val productDataChangeReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        // Each broadcast reads the whole cart back from dbHelper, so the bar reflects the stored
        // rows rather than anything carried in the intent; any exception is printed and stops the
        // update partway, leaving the remaining parts of the bar as they were.
        override fun onReceive(contect: Context, intent: Intent) {
            try {
                // One row is labelled "1 Item"; zero, two or more rows are labelled "N Items".
                val size = dbHelper.showCart().size
                if (size == 1) requireView().findViewById<TextView>(R.id.product_item_qty).text =
                    "$size Item" else requireView().findViewById<TextView>(R.id.product_item_qty).text =
                    "$size Items"

                // GONE rather than INVISIBLE, so the empty bar takes no space in the layout.
                if (size > 0) {
                    requireView().findViewById<LinearLayout>(R.id.product_bottom).visibility =
                        View.VISIBLE
                } else {
                    requireView().findViewById<LinearLayout>(R.id.product_bottom).visibility =
                        View.GONE
                }
                val list = dbHelper.showCart()
                var totalAmt = 0.0
                if (list.size > 0) {
                    for (i in list.indices) {
                        // For example, rows of quantity 2 at 45.5 and quantity 1 at 10 give 91.0 +
                        // 10.0 = 101.0, shown as "₹ 101.00"; a null quantity or price throws here
                        // through !!.
                        totalAmt = (totalAmt + (list[i].CART_QTY!!.toDouble() * list[i].selling_amt!!.toDouble()))
                    }
                }
                requireView().findViewById<TextView>(R.id.product_item_price).text =
                    "₹ " + DecimalFormat("0.00").format(totalAmt)
            } catch (e: OutOfMemoryError) {
                e.printStackTrace()
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val v = inflater.inflate(com.desifarms.R.layout.fragment_all_product, container, false)

        prefManager = PrefManager(requireContext())
        dbHelper = DbHelper(context)

        // The request is only queued here; its callbacks arrive later on the main thread, after
        // onCreateView has returned the view they look up.
        getProduct()

        // Registered once per view and removed in onDestroyView, so the receiver gets broadcasts
        // only while this fragment has a view.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(
            productDataChangeReceiver, IntentFilter("PRODUCT_BRORDCAST")
        )
        v.findViewById<Button>(R.id.procced).setOnClickListener {

            startActivity(Intent(context, MyCartActivity::class.java))
        }

        return v
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the registration in onCreateView and passes the same receiver object, so it
        // is actually removed.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(productDataChangeReceiver)
    }

    override fun onResume() {
        super.onResume()
        try {
            // Repeats the receiver's recount so the bar is current each time the fragment returns
            // to the foreground, for example after leaving MyCartActivity.
            val size = dbHelper.showCart().size
            if (size == 1) requireView().findViewById<TextView>(R.id.product_item_qty).text =
                "$size Item" else requireView().findViewById<TextView>(R.id.product_item_qty).text =
                "$size Items"

            if (size > 0) {
                requireView().findViewById<LinearLayout>(R.id.product_bottom).visibility =
                    View.VISIBLE
            } else {
                requireView().findViewById<LinearLayout>(R.id.product_bottom).visibility =
                    View.GONE
            }
            val list = dbHelper.showCart()
            var totalAmt = 0.0
            if (list.size > 0) {
                for (i in list.indices) {
                    totalAmt = (totalAmt + (list[i].CART_QTY!!.toDouble() * list[i].selling_amt!!.toDouble()))
                }
            }

            requireView().findViewById<TextView>(R.id.product_item_price).text =
                "₹ " + DecimalFormat("0.00").format(totalAmt)
        } catch (e: OutOfMemoryError) {
            e.printStackTrace()
        }
    }

    fun getProduct() {
        try {
            // The dialog opened here is closed in both onResponse and onFailure.
            ProgressUtils.showLoadingDialog(requireContext())
            val services = ApiClient.retrofitInstance!!.create(
                ApiServices::class.java
            )
            // The first argument is always the string "0"; the district comes from preferences,
            // and !! throws if "DistrictID" was never stored.
            val call = services.get_all_products(
                "0"
                ,ApiClient.Business_Type_Id,prefManager.getString("DistrictID")!!)
            call.enqueue(object : Callback<BestSeller?> {
                override fun onResponse(call: Call<BestSeller?>, response: Response<BestSeller?>) {
                    // The response can arrive after onDestroyView, when requireView() would throw,
                    // so the view is checked first.
                    if (response.body() != null && view != null) {
                        val body = response.body()
                        // Only res_code "1" fills the grid; any other code leaves it as it was.
                        if (body!!.res_code == "1") {
                            val data = body.data
                            val adapter = ProductAdapter(requireContext(), data!!)
                            requireView().findViewById<RecyclerView>(R.id.productRecycler)
                                .hasFixedSize()
                            requireView().findViewById<RecyclerView>(R.id.productRecycler).layoutManager =
                                GridLayoutManager(requireContext(), 2)
                            requireView().findViewById<RecyclerView>(R.id.productRecycler)
                                .adapter = adapter
                            val itemAnimator =
                                requireView().findViewById<RecyclerView>(R.id.productRecycler).itemAnimator
                            // Turning off change animations makes a rebound item, such as one
                            // whose quantity changed, redraw in place without a cross-fade.
                            if (itemAnimator is SimpleItemAnimator) {
                                itemAnimator.supportsChangeAnimations =
                                    false
                            }
                        }
                    }
                    // The loading dialog is dismissed for every response, including a null body or
                    // one that comes after the view is gone, and also on failure.
                    ProgressUtils.cancelLoading()
                }

                override fun onFailure(call: Call<BestSeller?>, t: Throwable) {
                    ProgressUtils.cancelLoading()
                    t.printStackTrace()
                }
            })
        } catch (e: OutOfMemoryError) {
            e.printStackTrace()
        }
    }

    /**
     * The search box's filter: fetches the list again and shows the products whose name contains
     * the text (any case). No loading dialog, so the search box keeps its focus.
     */
    fun getAllitem(text: String) {
        val services = ApiClient.retrofitInstance!!.create(ApiServices::class.java)
        services.get_all_products("0", ApiClient.Business_Type_Id, prefManager.getString("DistrictID")!!)
            .enqueue(object : Callback<BestSeller?> {
                override fun onResponse(call: Call<BestSeller?>, response: Response<BestSeller?>) {
                    // A null body or null data ends the callback without touching the grid.
                    val data = response.body()?.data ?: return
                    view ?: return
                    // Each search installs a new adapter over the filtered list, matching
                    // case-insensitively so "ghee" matches "Cow Ghee"; no layout manager is set
                    // here, so the grid keeps the one getProduct set.
                    requireView().findViewById<RecyclerView>(R.id.productRecycler).adapter =
                        ProductAdapter(requireContext(), data.filter { it.product_name.orEmpty().contains(text, true) })
                }

                override fun onFailure(call: Call<BestSeller?>, t: Throwable) {
                    t.printStackTrace()
                }
            })
    }
}
