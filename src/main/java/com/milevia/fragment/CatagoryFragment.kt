/*
 * Shows the main categories in a four-column grid with the same cart summary bar as the product
 * screen. onCreateView starts the category request, and each onResume recomputes the bar from the
 * cart database. There is no broadcast receiver here, so cart changes show up only on the next
 * resume. The request's callback fills the grid only when res_code is "1" and the view still
 * exists, and closes the loading dialog whatever the outcome.
 */
package com.milevia.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.desifarms.R
import com.milevia.adapter.CatagoryAdapter
import com.milevia.api.ApiClient
import com.milevia.api.ApiServices
import com.milevia.desifarm.MyCartActivity
import com.milevia.help.DbHelper
import com.milevia.help.PrefManager
import com.milevia.help.ProgressUtils
import com.milevia.model.Catagory
import java.text.DecimalFormat
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CatagoryFragment: Fragment() {
    lateinit var prefManager: PrefManager
    lateinit var dbHelper: DbHelper

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view:View=inflater.inflate(R.layout.fragment_catagory,container,false)
        prefManager= PrefManager(requireContext())
        // Calling this before dbHelper is assigned works because the call reads only prefManager
        // synchronously, and the callback uses neither helper.
        getCatagory()
        dbHelper=DbHelper(context)
        view.findViewById<Button>(com.milevia.desifarm.R.id.procced).setOnClickListener {

            startActivity(Intent(context, MyCartActivity::class.java))

        }
        return view
    }

    override fun onResume() {
        super.onResume()
        // Depends on dbHelper from onCreateView; the label reads "1 Item" for one row and "N
        // Items" otherwise, and the bar is GONE when the cart is empty.
        val size = dbHelper.showCart().size

        if(size==1)
            requireView().findViewById<TextView>(com.milevia.desifarm.R.id.product_item_qty).text="$size Item"
        else
            requireView().findViewById<TextView>(com.milevia.desifarm.R.id.product_item_qty).text="$size Items"


        if (size>0){
            requireView().findViewById<LinearLayout>(com.milevia.desifarm.R.id.product_bottom).visibility= View.VISIBLE
        }else{
            requireView().findViewById<LinearLayout>(com.milevia.desifarm.R.id.product_bottom).visibility= View.GONE
        }
        val list = dbHelper.showCart()
        var totalAmt=0.0
        if (list.size>0){
            for ( i in list.indices) {
                // Sums quantity times selling price per row, e.g. 3 at 20 gives "₹ 60.00"; nothing
                // is caught here, so a null CART_QTY or selling_amt throws out of onResume.
                totalAmt=(totalAmt+(list[i].CART_QTY!!.toDouble()* list[i].selling_amt!!.toDouble()))
            }
        }

        requireView().findViewById<TextView>(com.milevia.desifarm.R.id.product_item_price).text="₹ "+DecimalFormat("0.00").format(totalAmt)
    }

    fun getCatagory() {
        ProgressUtils.showLoadingDialog(requireContext())
        val services= ApiClient.retrofitInstance!!.create(ApiServices::class.java)
        // The district is read from preferences at call time, and !! throws if it was never
        // stored.
        val call=services.Get_main_category_images(ApiClient.Business_Type_Id,prefManager.getString("DistrictID")!!)
        call.enqueue(object : Callback<Catagory> {
            override fun onFailure(call: Call<Catagory>, t: Throwable) {
                t.printStackTrace()
                ProgressUtils.cancelLoading()
            }

            override fun onResponse(
                call: Call<Catagory>,
                response: Response<Catagory>
            ) {
                val body=response.body()
                // A null body, any res_code other than "1" or a view already gone leaves the grid
                // unfilled.
                if (body!=null && body.res_code=="1" && view!=null){
                    val data=body.data
                    // view here is Fragment.getView(), checked for null just above, not the local
                    // variable from onCreateView.
                    view!!.findViewById<RecyclerView>(com.milevia.desifarm.R.id.catagoryRecycler).hasFixedSize()
                    view!!.findViewById<RecyclerView>(com.milevia.desifarm.R.id.catagoryRecycler).layoutManager=GridLayoutManager(context,4)
                    view!!.findViewById<RecyclerView>(com.milevia.desifarm.R.id.catagoryRecycler).adapter=CatagoryAdapter(context!!,data!!)

                }
                // Runs whether or not the grid was filled, so the dialog from getCatagory never
                // stays open after a response.
                ProgressUtils.cancelLoading()

            }
        })

    }
}
