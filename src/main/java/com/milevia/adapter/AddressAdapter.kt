/*
 * Shows delivery addresses as cards with delete, edit and, unless type is "my", single-choice
 * selection. The checked row is tracked by mSelectedItem, which starts at pos; tapping an eligible
 * card stores its address on the application object and rebinds every row so only that position
 * shows checked. Delete calls the removal API and, when res_code is "1", drops the address from
 * list and rebinds. In select mode, rows whose district differs from the stored "DistrictID"
 * preference are dimmed and disabled, and rows with no flat_House_No show a warning and cannot be
 * picked.
 */
package com.milevia.adapter

import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.desifarms.R
import com.milevia.api.ApiClient
import com.milevia.api.ApiServices
import com.milevia.desifarm.AddAddressActivity
import com.milevia.help.DesiFarm
import com.milevia.help.PrefManager
import com.milevia.model.Address
import com.milevia.model.Commen
import com.milevia.model.User
import kotlinx.android.synthetic.main.card_address.view.*
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AddressAdapter(
    var context: Context, var list: List<Address.AddressData>, var pos: Int, var type: String

) :
    RecyclerView.Adapter<AddressAdapter.ViewHolder>() {

    /**
     * Position of the checked row. It starts at pos, so a pos outside 0 until list.size leaves
     * every row unchecked.
     */
    var mSelectedItem = pos
    var mDeliveryAdd = pos
    lateinit var prefManager: PrefManager
    lateinit var data: User.UserData
    lateinit var desiFarm: DesiFarm
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        // These are set up in onCreateViewHolder, so they exist before any bind reads them. The
        // stored "data" preference must hold a User.UserData, or the assignment throws.
        prefManager = PrefManager(context)
        data = prefManager.getSerializString("data")
        desiFarm = context.applicationContext as DesiFarm

        val v = LayoutInflater.from(context).inflate(R.layout.card_address, parent, false)
        return ViewHolder(v)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val address = list[position]

        holder.itemView.customr_name.text = address.full_Name
        holder.itemView.product_price_dicunt.text = address.mobile_No_Address

        holder.itemView.product_add.text = address.address_Type + " Address :"
        // Parts are joined by string concatenation, giving for example "12, MG Road, Near Park,
        // Pune, Maharashtra, 411001". A null part shows as the text "null".
        holder.itemView.product_address.text =
            address.flat_House_No + ", " + address.area_Colony_Sreet_Name + ", " + address.landmark + ", " + address.district_Name + ", " + address.state_Name + ", " + address.pincode

        holder.itemView.address_delete.setOnClickListener {
            // The !! throws if delivery_Address_Id is null. The request runs asynchronously, and
            // Retrofit delivers its callback on the main thread on Android.
            ApiClient.getRetrofitInstance()!!.create(ApiServices::class.java).delete_customer_address(address.delivery_Address_Id!!)
                .enqueue(object : Callback<Commen> {
                    override fun onResponse(call: Call<Commen>, response: Response<Commen>) {
                        // "list - address" builds a new list without the first element equal to
                        // address, and the adapter then points at it. The rebind shifts the rows
                        // that follow up by one. body()!! throws when the response has no body.
                        if (response.body()!!.res_code == "1") { list = list - address; notifyDataSetChanged() }
                    }

                    override fun onFailure(call: Call<Commen>, t: Throwable) { t.printStackTrace() }
                })
        }

        holder.itemView.address_edit.setOnClickListener {
            // The whole address goes in the "address" extra, so AddAddressActivity can fill its
            // form from it.
            context.startActivity(Intent(context, AddAddressActivity::class.java).putExtra("address",address))
        }

        Log.d("defalut : ", " " + position + " " + mSelectedItem)

        // Checked state is recomputed on every bind because recycled views may still hold another
        // row's state.
        holder.itemView.address_select.isChecked = position == mSelectedItem

        // Only the value "1" counts as verified. Any other value, null included, hides the label.
        if (address.Is_Verified.equals("1")) {
           holder.itemView.address_to_deliver.visibility=View.VISIBLE
            holder.itemView.address_to_deliver.text = "Verified"
            holder.itemView.address_to_progress.visibility=View.GONE

        } else {

           holder.itemView.address_to_deliver.visibility=View.GONE
        }

        // Mode "my" only lists addresses, so no row can be selected. Every other type goes through
        // the district and completeness checks below.
        if (type == "my") {
            holder.itemView.address_select.visibility = View.GONE
        } else {
            // Addresses outside the currently selected district cannot be chosen
            if (address.district_Id !=prefManager.getString("DistrictID")) {
                holder.itemView.address_select.isEnabled= false
                holder.itemView.isEnabled= false
                holder.itemView.alpha= 0.5f
                holder.itemView.address_location_not_match.visibility = View.VISIBLE
            } else {
                // Both branches set every property because a recycled view may still carry the
                // dimmed state of another row.
                holder.itemView.address_select.isEnabled= true
                holder.itemView.isEnabled= true
                holder.itemView.alpha= 1.0f
                holder.itemView.address_location_not_match.visibility = View.GONE


            }

            // A null or empty house number counts as incomplete, so the row gets no new select
            // listener here.
            if (address.flat_House_No.isNullOrEmpty()) {
                holder.itemView.address_feild_is_empty.visibility = View.VISIBLE
                holder.itemView.address_select.isClickable= false

            } else {
                holder.itemView.address_feild_is_empty.visibility = View.GONE
                holder.itemView.address_select.setOnClickListener {

                        // The choice is kept on the application object, so it stays after this
                        // adapter and screen are gone.
                        desiFarm.myAddress = address
                        // Uses the position captured at bind time. The full rebind clears the
                        // check on the previously chosen row.
                        mSelectedItem = position
                        notifyDataSetChanged()
                    Log.d("TAG", "onBindViewHolder: "+ type)

                }
            }

        }
    }





    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {}

}
