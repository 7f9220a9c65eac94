/*
 * Builds the home screen from three requests started together in onCreateView, each filtered by
 * ApiClient.Business_Type_Id and the stored DistrictID. Banners become image views added to
 * banner_container, bestsellers fill bestSellerRecycler, and each category with products gets its
 * own row in category_container. Every callback checks that the fragment still has a view before
 * touching it, because a reply can arrive after the view is gone. Only the bestseller request
 * shows and closes the loader.
 */
package com.milevia.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.desifarms.R
import com.milevia.adapter.ProductAdapter
import com.milevia.api.ApiClient
import com.milevia.api.ApiServices
import com.milevia.desifarm.BestSellerProductActivity
import com.milevia.help.PrefManager
import com.milevia.help.ProgressUtils
import com.milevia.model.ActiveMainCategory
import com.milevia.model.Banner
import com.milevia.model.BestSeller
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Page 0 of MainActivity: the banners, the bestsellers (View All opens BestSellerProductActivity)
 * and each active category with its products.
 */
class HomeFragment : Fragment() {
    /**
     * It is created in onCreateView before the requests, which read DistrictID from it.
     */
    lateinit var prefManager: PrefManager

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.fragment_home, container, false)
        // DistrictID is stored by MainActivity before its pages are built.
        prefManager = PrefManager(requireContext())
        v.findViewById<TextView>(R.id.txt_view_all).setOnClickListener {
            startActivity(Intent(context, BestSellerProductActivity::class.java))
        }
        // The three calls run in parallel and can finish in any order; each one writes only to its
        // own container.
        getBanners()
        getBestSeller()
        getActiveCategory()
        return v
    }

    fun getBanners() {
        val services = ApiClient.getRetrofitInstance()!!.create(ApiServices::class.java)
        // "Home" selects the banner set, and DistrictID must be stored, or the !! throws before
        // the request is sent.
        services.get_banner_images("Home", ApiClient.Business_Type_Id, prefManager.getString("DistrictID")!!)
            .enqueue(object : Callback<Banner> {
                override fun onResponse(call: Call<Banner>, response: Response<Banner>) {
                    val body = response.body()
                    // view != null skips replies that arrive after the view is destroyed, where
                    // requireView would throw.
                    if (body != null && body.res_code == "1" && view != null) {
                        val bannerContainer = requireView().findViewById<LinearLayout>(R.id.banner_container)
                        // Images are appended rather than replaced, so each call adds its banners
                        // after any already in the container.
                        for (banner in body.data!!) {
                            val image = ImageView(requireContext())
                            // Each banner is 9/10 of the screen width, e.g. 1080 px gives 972 px,
                            // and as tall as the container.
                            image.layoutParams = LinearLayout.LayoutParams(resources.displayMetrics.widthPixels * 9 / 10, LinearLayout.LayoutParams.MATCH_PARENT)
                            image.scaleType = ImageView.ScaleType.CENTER_CROP
                            Glide.with(requireContext()).load(banner.Slider_Image).into(image)
                            bannerContainer.addView(image)
                        }
                    }
                }

                override fun onFailure(call: Call<Banner>, t: Throwable) {
                    t.printStackTrace()
                }
            })
    }

    fun getBestSeller() {
        // This is the fragment's only loader; both callbacks close it, even when the view is
        // already gone.
        ProgressUtils.showLoadingDialog(requireContext())
        val services = ApiClient.getRetrofitInstance()!!.create(ApiServices::class.java)
        services.getBestSellerProducts(ApiClient.Business_Type_Id, prefManager.getString("DistrictID")!!)
            .enqueue(object : Callback<BestSeller> {
                override fun onResponse(call: Call<BestSeller>, response: Response<BestSeller>) {
                    val body = response.body()
                    if (body != null && body.res_code == "1" && view != null) {
                        showProducts(requireView().findViewById(R.id.bestSellerRecycler), body.data!!)
                    }
                    ProgressUtils.cancelLoading()
                }

                override fun onFailure(call: Call<BestSeller>, t: Throwable) {
                    t.printStackTrace()
                    ProgressUtils.cancelLoading()
                }
            })
    }

    /**
     * One row per active category that has products: its name over a sideways list of them.
     */
    fun getActiveCategory() {
        val services = ApiClient.getRetrofitInstance()!!.create(ApiServices::class.java)
        services.getActiveMainCategory(ApiClient.Business_Type_Id, prefManager.getString("DistrictID")!!)
            .enqueue(object : Callback<ActiveMainCategory> {
                override fun onResponse(call: Call<ActiveMainCategory>, response: Response<ActiveMainCategory>) {
                    val body = response.body()
                    if (body != null && body.res_code == "1" && view != null) {
                        val categoryContainer = requireView().findViewById<LinearLayout>(R.id.category_container)
                        for (category in body.data!!) {
                            // A category with a null or empty product list gets no row at all.
                            if (category.Products.isNullOrEmpty()) continue
                            // The row is inflated with the container as parent for its layout
                            // params but is not attached; addView attaches it once it is filled.
                            val row = layoutInflater.inflate(R.layout.row_home_category, categoryContainer, false)
                            row.findViewById<TextView>(R.id.txt_category_name).text = category.Category_Name
                            // Category products use the same BestSeller.BestSellerData type, so
                            // ProductAdapter serves both kinds of list.
                            showProducts(row.findViewById(R.id.categoryProductRecycler), category.Products!!)
                            categoryContainer.addView(row)
                        }
                    }
                }

                override fun onFailure(call: Call<ActiveMainCategory>, t: Throwable) {
                    t.printStackTrace()
                }
            })
    }

    /**
     * Each list scrolls sideways and gets its own adapter instance; no adapter is shared between
     * recyclers.
     */
    private fun showProducts(recycler: RecyclerView, products: List<BestSeller.BestSellerData>) {
        recycler.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        recycler.adapter = ProductAdapter(requireContext(), products)
    }
}
