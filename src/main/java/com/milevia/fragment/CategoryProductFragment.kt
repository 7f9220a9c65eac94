/*
 * Shows a two-column grid of products for one main category and product type, both read from the
 * fragment's arguments, and loads them from a Retrofit endpoint as soon as the view is built.
 * onCreateView creates the shared productList and the adapter, attaches them to the RecyclerView,
 * then calls getProduct. The request callback refills that same list in place and notifies the
 * adapter. A loading dialog spans the request, and an image placeholder appears when the reply's
 * code isn't "1", its data is null or empty, or the call fails.
 */
package com.milevia.fragment

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.desifarms.R
import com.milevia.adapter.ProductAdapter
import com.milevia.api.ApiClient
import com.milevia.api.ApiServices
import com.milevia.help.PrefManager
import com.milevia.help.ProgressUtils
import com.milevia.model.BestSeller

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CategoryProductFragment : Fragment() {
    lateinit var mainCategoryID: String
    private lateinit var type: String
    /**
     * The adapter holds this same instance, so updates must change its contents rather than assign
     * a new list, or the grid would stop seeing them.
     */
    lateinit var productList: ArrayList<BestSeller.BestSellerData>
    lateinit var productAdapter: ProductAdapter
    lateinit var prefManager: PrefManager

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v: View = inflater.inflate(R.layout.fragment_category_product, container, false)
        try {
            prefManager = PrefManager(requireContext())
            // The "type" argument carries the product type after the first "_"
            val typeParts = requireArguments().getString("type")?.split("_")
            // Calling toString on a missing argument yields the text "null" instead of throwing.
            mainCategoryID = requireArguments().getString("Main_Category_Id").toString()
            type = typeParts!![1]
            productList = ArrayList()
            productAdapter = ProductAdapter(requireContext(), productList)
            v.findViewById<RecyclerView>(com.milevia.desifarm.R.id.product_recycler)!!.hasFixedSize()
            v.findViewById<RecyclerView>(com.milevia.desifarm.R.id.product_recycler)!!.layoutManager =
                GridLayoutManager(requireContext(), 2)
            v.findViewById<RecyclerView>(com.milevia.desifarm.R.id.product_recycler)!!.adapter = productAdapter
            // A zero change duration turns off the fade that notifyDataSetChanged would otherwise
            // animate on each refresh.
            v.findViewById<RecyclerView>(com.milevia.desifarm.R.id.product_recycler)!!.itemAnimator!!.changeDuration = 0
            getProduct()
        } catch (error: OutOfMemoryError) {
            error.printStackTrace()
            error.printStackTrace()

            Log.d("TAG", "getProduct: 5 $Unit")
        }
        return v
    }

    override fun onResume() {
        super.onResume()
        // Rebinds every visible row from the current list contents each time the fragment comes
        // back to the foreground.
        productAdapter.notifyDataSetChanged()
    }

    /**
     * Needs prefManager, mainCategoryID and type to be set first, which onCreateView does before
     * calling it.
     */
    fun getProduct() {
        try {
            ProgressUtils.showLoadingDialog(requireContext())
            val apiService = ApiClient.getRetrofitInstance()!!.create(ApiServices::class.java)
            // If the stored DistrictID is absent, the !! throws a NullPointerException, which the
            // last catch below handles.
            val call = apiService.get_products(
                mainCategoryID,
                type,
                "0",
                "0",
                "100",prefManager.getString("DistrictID")!!
            )
            // Retrofit on Android runs these callbacks on the main thread; the view may be gone by
            // then, so they check it first.
            call.enqueue(object : Callback<BestSeller?> {
                override fun onResponse(
                    call: Call<BestSeller?>,
                    response: Response<BestSeller?>
                ) {
                    // A null body, as with a non-2xx reply, or a view already gone leaves the list
                    // and placeholder as they were.
                    if (response.body() != null && view != null) {
                        if (response.body()!!.res_code == "1") {
                            requireView().findViewById<ImageView>(com.milevia.desifarm.R.id.product_not_aval)!!
                                .visibility = View.GONE
                            // Clearing before adding replaces the old results rather than
                            // appending. For example, a reply holding 3 items leaves exactly 3
                            // cells, and a null data field is treated like an empty list.
                            productList.clear()
                            productList.addAll(response.body()!!.data ?: emptyList())
                            productAdapter.notifyDataSetChanged()
                            // The placeholder was hidden above and is shown again only when data
                            // is null or empty, so a non-empty reply keeps it hidden.
                            if (response.body()!!.data != null) {
                                if (response.body()!!.data!!.size == 0) {
                                    requireView().findViewById<ImageView>(com.milevia.desifarm.R.id.product_not_aval)!!
                                        .visibility = View.VISIBLE
                                }
                            } else {
                                requireView().findViewById<ImageView>(com.milevia.desifarm.R.id.product_not_aval)!!
                                    .visibility = View.VISIBLE
                            }
                        } else {
                            requireView().findViewById<ImageView>(com.milevia.desifarm.R.id.product_not_aval)!!
                                .visibility = View.VISIBLE
                        }
                    }
                    // Runs even when the body is null or the view is gone, so the dialog is
                    // dismissed on every response.
                    ProgressUtils.cancelLoading()
                }

                override fun onFailure(call: Call<BestSeller?>, t: Throwable) {
                    // Safe calls are used because the view may already be destroyed; the list
                    // keeps its previous contents.
                    view?.findViewById<ImageView>(com.milevia.desifarm.R.id.product_not_aval)?.visibility =
                        View.VISIBLE
                    ProgressUtils.cancelLoading()
                    t.printStackTrace()
                    t.printStackTrace()

                    Log.d("TAG", "getProduct: 4 $Unit")
                }
            })
        } catch (error: OutOfMemoryError) {
            error.printStackTrace()
            error.printStackTrace()

            Log.d("TAG", "getProduct: 1 $Unit")
        } catch (error: IllegalStateException) {
            error.printStackTrace()
            error.printStackTrace()

            Log.d("TAG", "getProduct: 2 $Unit")
        } catch (error: java.lang.Exception) {
            error.printStackTrace()
            error.printStackTrace()

            Log.d("TAG", "getProduct: 3 $Unit")
        }
    }
}
