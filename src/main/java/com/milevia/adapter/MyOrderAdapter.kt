/*
 * Shows a customer's orders as RecyclerView rows and runs each row's actions: calling the delivery
 * person, opening details, cancelling an order and changing its delivery slot. onBindViewHolder
 * fills each row from an OrderData, and orderStatus decides which action views are shown. The
 * click handlers make Retrofit calls built from ApiClient, and each call is wrapped in
 * ProgressUtils' loading dialog. The slot list and its dialog live in adapter fields:
 * onCreateViewHolder resets them and getTimeSlot fills them asynchronously, so the slot picker
 * shows whatever list the latest successful response left there.
 */
package com.milevia.adapter

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.PermissionChecker
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.desifarms.R
import com.milevia.api.ApiClient
import com.milevia.api.ApiServices
import com.milevia.desifarm.MyOrderActivity
import com.milevia.desifarm.OrderDetailsActivity
import com.milevia.help.ProgressUtils
import com.milevia.model.Commen
import com.milevia.model.Orders.OrderData
import com.milevia.model.TimeSlot
import com.milevia.model.TimeSlot.TimeSlotData

import java.text.DecimalFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

import kotlinx.android.synthetic.main.dailog_cancel_order.*
import kotlinx.android.synthetic.main.dialog_time_slot.*
import kotlinx.android.synthetic.main.row_my_order.view.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * context inflates rows, builds dialogs, shows toasts and starts activities. list is read by
 * index, and its items are changed in place when an order is cancelled.
 */
class MyOrderAdapter(
    var context: Context,
    var list: List<OrderData>
) : RecyclerView.Adapter<MyOrderAdapter.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Permissions the call link needs. Both arePermissionsEnabled and requestMultiplePermissions
     * walk this list, so an entry added here is checked and requested with no other change.
     */
    val permissions = arrayListOf(Manifest.permission.CALL_PHONE)

    /**
     * Shared by every row. Each onCreateViewHolder replaces it with an empty list, and getTimeSlot
     * fills it when a response has res_code "1". timeSlotDialog() reads it with !!, which holds
     * once any holder has been created.
     */
    var timeSlotList: List<TimeSlotData>? = null
    var timeSlot: TimeSlotData? = null

    /**
     * Assigned in onCreateViewHolder, so it is set before any row click can reach
     * timeSlotDialog(). Each new holder replaces it, and all rows then use the most recent one.
     */
    lateinit var timeSlotDialog: Dialog

    /**
     * Besides inflating the row, this rebuilds the shared slot dialog and starts a slot request.
     * It does so on every holder creation, not once per adapter.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(context).inflate(R.layout.row_my_order, parent, false)

        timeSlotDialog = Dialog(context)
        timeSlotDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        timeSlotDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        timeSlotDialog.setCancelable(true)
        timeSlotDialog.setContentView(R.layout.dialog_time_slot)

        timeSlotList = ArrayList()
        timeSlot = TimeSlotData()
        // Every row uses the area of the first order. list[0] exists here because rows are only
        // created for list items.
        getTimeSlot("${list[0].areaId}")
        return ViewHolder(v)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val order = list[position]

        holder.itemView.txt_order_no.text = "${order.saleOrderId}"

        val decimalFormat = DecimalFormat("0.00")
        // The value is always shown with two decimal places, so an orderValue of 12.5 shows as "₹
        // 12.50" and 99 as "₹ 99.00". A null orderValue throws here.
        holder.itemView.txt_order_value.text = "₹ " + decimalFormat.format(order.orderValue!!.toDouble())

        holder.itemView.txt_payment_mode.text = order.paymentMode
        // Each view a status hides is shown again where it applies, as recycled holders keep
        // their last state.
        if(order.paymentMode!="COD"){
            holder.itemView.txt_pay_now.visibility = View.GONE
        }else{
            holder.itemView.txt_pay_now.visibility = View.VISIBLE
        }

        // orderDateTime is expected as dd-MM-yy. If it cannot be parsed, the helper returns null
        // and the row shows empty text.
        holder.itemView.txt_order_placed.text = parseDateToddMMyyyy(order.orderDateTime!!)

        holder.itemView.txt_order_status.text = order.orderStatus
        // Only New orders get the cancel button and the slot-change link. Assign, Moving and
        // Delivered show the delivery person's row, and only Delivered shows the invoice.
        if(order.orderStatus == "New"){
            holder.itemView.linear_delivery_boy.visibility = View.GONE
            holder.itemView.details.visibility = View.VISIBLE
            holder.itemView.cancel.visibility = View.VISIBLE
            holder.itemView.Invoice.visibility = View.GONE
            holder.itemView.txt_selected_Slot_change.visibility = View.VISIBLE

            holder.itemView.txt_order_status.setTextColor(ContextCompat.getColor(context,R.color.new_order))
        }else if(order.orderStatus == "Preparing"){
            holder.itemView.linear_delivery_boy.visibility = View.GONE
            holder.itemView.details.visibility = View.VISIBLE
            holder.itemView.cancel.visibility = View.GONE
            holder.itemView.Invoice.visibility = View.GONE
            holder.itemView.txt_selected_Slot_change.visibility = View.GONE

            holder.itemView.txt_order_status.setTextColor(ContextCompat.getColor(context,R.color.preparing))
        }else if(order.orderStatus == "Assign"){
            holder.itemView.linear_delivery_boy.visibility = View.VISIBLE
            holder.itemView.details.visibility = View.VISIBLE
            holder.itemView.cancel.visibility = View.GONE
            holder.itemView.Invoice.visibility = View.GONE
            holder.itemView.txt_selected_Slot_change.visibility = View.GONE

            holder.itemView.txt_order_status.setTextColor(ContextCompat.getColor(context,R.color.assgin))
        }else if(order.orderStatus == "Moving"){
            holder.itemView.linear_delivery_boy.visibility = View.VISIBLE
            holder.itemView.details.visibility = View.VISIBLE
            holder.itemView.cancel.visibility = View.GONE
            holder.itemView.Invoice.visibility = View.GONE
            holder.itemView.txt_selected_Slot_change.visibility = View.GONE

            holder.itemView.txt_order_status.setTextColor(ContextCompat.getColor(context,R.color.moving))
        }else if(order.orderStatus == "Delivered"){
            holder.itemView.linear_delivery_boy.visibility = View.VISIBLE
            // This runs after the COD check above, so a cash order that is Delivered or Cancel
            // still shows no pay-now link.
            holder.itemView.txt_pay_now.visibility = View.GONE
            holder.itemView.details.visibility = View.VISIBLE
            holder.itemView.cancel.visibility = View.GONE
            holder.itemView.Invoice.visibility = View.VISIBLE
            holder.itemView.txt_selected_Slot_change.visibility = View.GONE

            holder.itemView.txt_order_status.setTextColor(ContextCompat.getColor(context,R.color.delivered))
        }else if(order.orderStatus == "Cancel"){
            holder.itemView.linear_delivery_boy.visibility = View.GONE
            holder.itemView.details.visibility = View.VISIBLE
            holder.itemView.cancel.visibility = View.GONE
            holder.itemView.Invoice.visibility = View.GONE
            holder.itemView.txt_pay_now.visibility = View.GONE
            holder.itemView.txt_selected_Slot_change.visibility = View.GONE

            holder.itemView.txt_order_status.setTextColor(ContextCompat.getColor(context,R.color.cancel))
        }else{
            // Any status not matched above, including a null one, leaves only the details button
            // visible.
            holder.itemView.linear_delivery_boy.visibility = View.GONE
            holder.itemView.details.visibility = View.VISIBLE
            holder.itemView.cancel.visibility = View.GONE
            holder.itemView.Invoice.visibility = View.GONE
            holder.itemView.txt_selected_Slot_change.visibility = View.GONE
        }

        // The delivery person's name and number are written only when they are present in the
        // order.
        if (!order.deliveryBoyName.isNullOrEmpty()){
            holder.itemView.txt_delivery_boy.text = order.deliveryBoyName
        }
        if (!order.deliveryBoyMobileNo.isNullOrEmpty()){
            // FROM_HTML_MODE_LEGACY exists from API 24; older releases use the one-argument form.
            // Both render the number underlined so it reads as a link.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                holder.itemView.txt_delivery_boy_mobile.text =  Html.fromHtml(" <u>"+order.deliveryBoyMobileNo+"</u>", Html.FROM_HTML_MODE_LEGACY)
            } else {
                holder.itemView.txt_delivery_boy_mobile.text =  Html.fromHtml(" <u>"+order.deliveryBoyMobileNo+"</u>")
            }

        }

        // Below Android M the click does nothing. From M on, it dials at once if CALL_PHONE is
        // granted; otherwise it only asks for the permission here and places no call.
        holder.itemView.txt_delivery_boy_mobile.setOnClickListener {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (arePermissionsEnabled()) {
                    val intent = Intent(Intent.ACTION_CALL)
                    intent.data = Uri.parse("tel:" + order.deliveryBoyMobileNo)
                    context.startActivity(intent)
                } else {
                    requestMultiplePermissions()
                }
            }
        }

        // customerDeliveryDate goes through the same dd-MM-yy to dd-MMM-yyyy conversion as the
        // order date.
        holder.itemView.txt_selected_Slot.text = parseDateToddMMyyyy(order.customerDeliveryDate!!)
        holder.itemView.txt_selected_Slot_time.text = order.slotName

        holder.itemView.txt_selected_Slot_change.setOnClickListener {
            // The picked slot's own delivery date (yyyy-MM-dd) is sent as the new delivery date.
            timeSlotDialog("${order.saleOrderId}")
        }

        // The whole OrderData is passed as the "order" extra, so OrderDetailsActivity reads it
        // back under that key.
        holder.itemView.details.setOnClickListener{
            context.startActivity(
                Intent(context, OrderDetailsActivity::class.java)
                    .putExtra("order",order)
            )
        }

        // A fresh dialog is built on each tap, so a reason typed before a dismiss is not kept.
        holder.itemView.cancel.setOnClickListener {
            val cancelorder = Dialog(context)
            cancelorder.setContentView(R.layout.dailog_cancel_order)
            cancelorder.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            cancelorder.window!!.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT
            )
            cancelorder.setCanceledOnTouchOutside(true)

            val iv_cancel = cancelorder.findViewById<ImageView>(com.milevia.desifarm.R.id.iv_cancel)
            iv_cancel.setOnClickListener {
                cancelorder.dismiss()
            }

            val btn_confirm = cancelorder.findViewById<Button>(com.milevia.desifarm.R.id.btn_confirm)
            btn_confirm.setOnClickListener {

                val reason = "${cancelorder.editCancelReason.text}"
                // Only an empty reason is rejected; text made only of spaces is sent as it is.
                if(reason.isEmpty()){
                    Toast.makeText(context,"Please Enter Cancellation Reason",Toast.LENGTH_SHORT).show()
                }else{
                    ProgressUtils.showLoadingDialog(context)
                    val retrofit = ApiClient.getRetrofitInstance()!!
                    val apiServices = retrofit.create(ApiServices::class.java)
                    apiServices.cancel_order_from_customer(reason,order.saleOrderId!!.toString()).enqueue(object :
                        Callback<Commen> {
                        override fun onFailure(call: Call<Commen>, t: Throwable) {
                            t.printStackTrace()
                            ProgressUtils.cancelLoading()

                            cancelorder.dismiss()
                        }
                        override fun onResponse(call: Call<Commen>, response: Response<Commen>) {
                            // On res_code "1" the order in list is marked "Cancel" and
                            // notifyItemChanged rebinds the row. The rebind runs the Cancel
                            // branch, which hides cancel, slot change and pay now; the direct hide
                            // just before makes the change visible at once. Other codes, or a null
                            // body, only show "Not Cancel". In every case, including failure, both
                            // the loading dialog and the cancel dialog are closed.
                            if (response.body()?.res_code == "1") {
                                holder.itemView.cancel.visibility = View.GONE
                                order.orderStatus = "Cancel"
                                Toast.makeText(context,"Cancel Successfully",Toast.LENGTH_SHORT).show()
                                notifyItemChanged(position)
                            }else{
                                Toast.makeText(context,"Not Cancel",Toast.LENGTH_SHORT).show()
                            }

                            ProgressUtils.cancelLoading()
                            cancelorder.dismiss()
                        }
                    })
                }
            }
            cancelorder.show()
        }

    }

    /**
     * Turns a dd-MM-yy string into dd-MMM-yyyy. For example, "05-03-24" becomes "05-Mar-2024" when
     * the default locale is English, because month names follow the device locale. Returns null
     * when the text does not parse.
     */
    fun parseDateToddMMyyyy(time: String): String? {
        val inputPattern = "dd-MM-yy"
        val outputPattern = "dd-MMM-yyyy"
        val inputFormat = SimpleDateFormat(inputPattern)
        val outputFormat = SimpleDateFormat(outputPattern)
        var date: Date? = null
        var str: String? = null
        try {
            date = inputFormat.parse(time)
            str = outputFormat.format(date)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return str
    }

    /**
     * Parses the same way but writes yyyy-MM-dd, so "05-03-24" gives "2024-03-05". Returns null on
     * a parse failure.
     */
    fun parseddMMyyyy(time: String):String? {
        val inputPattern = "dd-MM-yy"
        val outputPattern = "yyyy-MM-dd"
        val inputFormat = SimpleDateFormat(inputPattern)
        val outputFormat = SimpleDateFormat(outputPattern)

        var date: Date? = null
         var str:String? = null
        try {
            date = inputFormat.parse(time)
            str = outputFormat.format(date)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return str
    }

    /**
     * orderID is the tapped row's sale order id. The slot adapter is rebuilt from timeSlotList on
     * every opening, so a list that arrived after an earlier opening is picked up.
     */
    private fun timeSlotDialog(orderID:String) {
        timeSlotDialog.time_recycler.hasFixedSize()
        timeSlotDialog.time_recycler.layoutManager = LinearLayoutManager(context)

        // Picking a slot sends its id, name, delivery date and from_Time together with this
        // order's id, then closes the dialog. If any of those fields is null, this throws before a
        // request is made.
        val timeSlotAdapter = TimeSlotAdapter(context, timeSlotList!!) { slot, position ->
            val slotID= slot.delivery_Slot_Id!!
            val slotName = slot.slot_Name!!
            val slotStartTime = slot.from_Time!!
            updateSlot(slotID,slotName,slot.delivery_Date!!,slotStartTime,orderID)
            timeSlotDialog.dismiss()
        }
        timeSlotDialog.time_recycler.adapter = timeSlotAdapter

        timeSlotDialog.imgCloseKycDocument.setOnClickListener {
            timeSlotDialog.dismiss()
        }
        timeSlotDialog.show()
    }

    /**
     * The arguments go to update_delivery_slot_from_customer in this order: slot id, slot name,
     * date, start time, order id. Only a toast follows; the row's slot text stays as bound until
     * the list is bound again.
     */
    fun updateSlot(slotID:String,slotName:String,date:String,slotStartTime:String,orderID:String){
        ProgressUtils.showLoadingDialog(context)
        val retrofit = ApiClient.getRetrofitInstance()!!
        val apiServices = retrofit.create(ApiServices::class.java)
        // slotStartTime carries the chosen slot's from_Time. The server's msg is shown whatever the
        // result code.
        apiServices.update_delivery_slot_from_customer(slotID,slotName,date,slotStartTime,orderID).enqueue(object : Callback<Commen>{
            // A network failure only logs the error and closes the loading dialog; no message is
            // shown.
            override fun onFailure(call: Call<Commen>, t: Throwable) {
                t.printStackTrace()
                ProgressUtils.cancelLoading()
            }
            override fun onResponse(
                call: Call<Commen>,
                response: Response<Commen>
            ) {
                if(response.body()?.res_code=="1"){
                    Toast.makeText(context,""+response.body()!!.msg,Toast.LENGTH_SHORT).show()
                }
                else{
                    Toast.makeText(context,""+response.body()?.msg,Toast.LENGTH_SHORT).show()
                }
                ProgressUtils.cancelLoading()
            }
        })
    }

    /**
     * Each call shows its own loading dialog. Since onCreateViewHolder calls this for every new
     * holder, several requests can be in flight at once, and whichever answers last with res_code
     * "1" sets the list.
     */
    fun getTimeSlot(areaID:String){
        ProgressUtils.showLoadingDialog(context)
        val retrofit = ApiClient.getRetrofitInstance()!!
        val apiServices = retrofit.create(ApiServices::class.java)
        apiServices.get_delivery_slot(areaID).enqueue(object : Callback<TimeSlot>{
            override fun onFailure(call: Call<TimeSlot>, t: Throwable) {
                t.printStackTrace()
                ProgressUtils.cancelLoading()
            }
            override fun onResponse(call: Call<TimeSlot>, response: Response<TimeSlot>) {
                // Any other code keeps the list as it was. After onCreateViewHolder that list is
                // empty, so the slot dialog then opens with no rows.
                if(response.body()?.res_code=="1"){
                    timeSlotList  = response.body()!!.data!!
                }else if(response.body()?.res_code=="0"){
                }
                ProgressUtils.cancelLoading()
            }
        })
    }

    /**
     * Returns true only when every entry in permissions is granted. It stops at the first missing
     * one, and an empty list gives true.
     */
    fun arePermissionsEnabled(): Boolean {
        for (permission in permissions) {
            if (PermissionChecker.checkSelfPermission(
                    context,
                    permission
                ) != PermissionChecker.PERMISSION_GRANTED
            ) {
                return false
            }
        }
        return true
    }

    /**
     * Collects just the permissions not yet granted and asks for them with request code 101.
     */
    fun requestMultiplePermissions() {
        val remainingPermissions = ArrayList<String>()
        for (permission in permissions) {
            if (PermissionChecker.checkSelfPermission(
                    context,
                    permission
                ) != PermissionChecker.PERMISSION_GRANTED
            ) {
                remainingPermissions.add(permission)
            }
        }
        // context must be a MyOrderActivity here, or the cast throws. The grant result is
        // delivered to that activity.
        ActivityCompat.requestPermissions((context as MyOrderActivity),remainingPermissions.toTypedArray(), 101)
    }


}
