/*
 * Binds a list of subscription records to RecyclerView rows. Each row can be cancelled, paused or
 * resumed, or modified through dialogs that call ApiServices endpoints. onCreateViewHolder loads
 * the stored user before any row is bound. onBindViewHolder fills each row and attaches click
 * listeners that build their dialogs only when tapped. The modify dialog keeps most edits in local
 * variables captured by its listeners, but the next delivery date and end date pass through two
 * adapter fields shared by every row, which each dialog resets from its own row when it opens.
 * Every network call shows a loading dialog first and hands its response to a callback class
 * together with the dialog, the row data, this adapter and the bound position, while four helpers
 * convert between the server's dd-MM-yy dates, the yyyy-MM-dd request form and a dd-MMM-yyyy
 * display form.
 */
package com.milevia.adapter

import android.app.DatePickerDialog
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.DatePicker
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.desifarms.R
import com.milevia.api.ApiClient
import com.milevia.api.ApiServices
import com.milevia.help.PrefManager
import com.milevia.help.ProgressUtils
import com.milevia.help.SafeClickListener
import com.milevia.model.AddToCartAPI
import com.milevia.model.MySubscribtion
import com.milevia.model.User
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.textfield.TextInputEditText

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.jvm.internal.Ref

import retrofit2.Response

/**
 * One row per element of list, in list order. context is used for inflating, colours, toasts and
 * every dialog, so it has to be one that can host dialogs, such as an Activity.
 */
class MySubscriptionAdapted(var context: Context, var list: List<MySubscribtion.Data>) :
    RecyclerView.Adapter<MySubscriptionAdapted.ViewHolder>() {
    /**
     * Created anew on each onCreateViewHolder call and used only there, to read the stored user.
     */
    lateinit var prefManager: PrefManager
    /**
     * handleSubscriptionClick also reads this through adapter.user, so that path needs at least
     * one holder to have been created, or the lateinit access throws.
     */
    lateinit var user: User.UserData
    /**
     * Adapter-wide end date for the modify request, as yyyy-MM-dd or empty. One value serves every
     * row, so the value sent is whatever the last dialog opening or end-date pick wrote.
     */
    var subscriptionEndDate = ""
    /**
     * Adapter-wide next delivery date as yyyy-MM-dd. It is sent as the last argument of
     * update_subscription_order and, for rows that are not Customize, compared with
     * calender_Start_Date before sending.
     */
    var nextDeliveryDate = ""
    /**
     * Inflates row_my_subscription with attachToRoot false, because RecyclerView attaches the row
     * itself. parent is passed only so the layout params resolve.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val cardview: View =
            LayoutInflater.from(context).inflate(R.layout.row_my_subscription, parent, false)
        prefManager = PrefManager(context)
        // The assignment throws if nothing is stored under "data". user must be
        // set here because the modify confirm reads user.cust_Id, and a row is only bound after a
        // holder is created.
        user = prefManager.getSerializString("data")

        // The holder keeps no view references, so binding looks up each view by id on every call.
        return ViewHolder(cardview)
    }

    /**
     * Fills one row from list[position] and installs the cancel, modify and pause listeners.
     * Holders are reused across positions, so each visibility and text is set in both branches of
     * every check.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val data = list.get(position)

        // A null or empty vacation_Message hides order_time. Any other value shows the message
        // there.
        if (data.vacation_Message.isNullOrEmpty()) {
            holder.itemView.findViewById<TextView>(R.id.order_time).visibility = View.GONE

        } else {
            holder.itemView.findViewById<TextView>(R.id.order_time).visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.order_time).text = data.vacation_Message

        }
        // API 24 and later take the FROM_HTML_MODE_LEGACY flag, and older versions only have the
        // one-argument form. In both cases the markup makes the "Subscription:" label bold,
        // followed by displaySubscriptionType.
        if (SDK_INT >= Build.VERSION_CODES.N) {
            holder.itemView.findViewById<TextView>(R.id.txt_subscption).text =
                Html.fromHtml(
                    "<b>Subscription:</b> " + data.displaySubscriptionType,
                    Html.FROM_HTML_MODE_LEGACY
                )
        } else {
            holder.itemView.findViewById<TextView>(R.id.txt_subscption).text = Html.fromHtml(
                "<b>Subscription:</b> " + data.displaySubscriptionType
            )
        }
        holder.itemView.findViewById<TextView>(R.id.status).text =
            data.subscriptionCurrentStatus

        holder.itemView.findViewById<TextView>(R.id.txt_subscribtionID).text =
            "ID :" + data.subscriptionOrderId

        // Exact, case-sensitive match. Only "Active" gets the "Pause" label and the delivered
        // colour. Any other status, "Cancel" included, shows "Unpause" in the cancel colour. The
        // pause handler reads this label back later to choose the status it sends.
        if (data.subscriptionCurrentStatus == "Active") {
            holder.itemView.findViewById<TextView>(R.id.pause).text =
                "Pause"
            holder.itemView.findViewById<TextView>(R.id.status)
                .setTextColor(ContextCompat.getColor(context, R.color.delivered))
        } else {
            holder.itemView.findViewById<TextView>(R.id.pause).text =
                "Unpause"
            holder.itemView.findViewById<TextView>(R.id.status)
                .setTextColor(ContextCompat.getColor(context, R.color.cancel))
        }
        holder.itemView.findViewById<TextView>(R.id.txt_title).text =
            data.productName
        // Package size and unit joined by a space, e.g. 500 and "ml" give "500 ml".
        holder.itemView.findViewById<TextView>(R.id.txt_unit).text =
            data.packageQty.toString() + " " + data.unitName
        holder.itemView.findViewById<TextView>(R.id.txt_mrp).text =
            data.sellingAmt.toString()
        // Customize rows hide txt_discount_amt. The quantity text below is written either way, so
        // a reused view never keeps another row's text.
        if (data.subscriptionType.equals("Customize")) {
            holder.itemView.findViewById<TextView>(R.id.txt_discount_amt).visibility =
                View.GONE
        } else {
            holder.itemView.findViewById<TextView>(R.id.txt_discount_amt).visibility =
                View.VISIBLE
        }
        // e.g. an orderQty of 2 shows "2 Qty".
        holder.itemView.findViewById<TextView>(R.id.txt_discount_amt).text =
            data.orderQty.toString() + " Qty"
        // Dates arrive as dd-MM-yy and are shown as dd-MMM-yyyy, e.g. "05-03-24" shows as
        // "05-Mar-2024" in an English locale. Text that does not parse is shown unchanged.
        holder.itemView.findViewById<TextView>(R.id.txt_next_oder).text =
            parseDateToddMMyyyy(data.nextDeliveryDate)
        holder.itemView.findViewById<TextView>(R.id.txt_start_on).text =
            parseDateToddMMyyyy(data.subscriptionStartDate)
        // When the end date is null or empty, the view is cleared, as a recycled holder keeps
        // the text of the row it showed before.
        if (!data.subscriptionEndDate.isNullOrEmpty()) {
            holder.itemView.findViewById<TextView>(R.id.txt_end_on).text =
                parseDateToddMMyyyy(data.subscriptionEndDate)
        } else {
            holder.itemView.findViewById<TextView>(R.id.txt_end_on).text = ""
        }
        holder.itemView.findViewById<TextView>(R.id.address_name).text = data.custName

        // Both address views are set visible on every bind, whatever the row holds.
        holder.itemView.findViewById<TextView>(R.id.address_mobile).visibility =
            View.VISIBLE
        holder.itemView.findViewById<TextView>(R.id.address_address).visibility =
            View.VISIBLE
        holder.itemView.findViewById<TextView>(R.id.address_mobile).text =
            data.mobileNoAddress
        // Area and city joined by a bullet (U+2022), e.g. "X" and "Y" give "X • Y". A null part
        // prints as "null" under Kotlin string concatenation.
        holder.itemView.findViewById<TextView>(R.id.address_address).text =
            data.areaName+" \u2022 "+data.city

        // A cancelled row hides its cancel button. The listener below is attached in both cases.
        if (data.subscriptionCurrentStatus.equals("Cancel")) {
            holder.itemView.findViewById<TextView>(R.id.cancel).visibility = View.GONE
        } else {
            holder.itemView.findViewById<TextView>(R.id.cancel).visibility = View.VISIBLE

        }
        // Builds a new cancellation dialog on each tap, so no text entered in an earlier dialog
        // carries over.
        holder.itemView.findViewById<TextView>(R.id.cancel).setOnClickListener {
            val dialog = Dialog(context)
            dialog.setContentView(R.layout.dailog_cancel_order)
            // The transparent window background leaves only the layout's own drawing visible.
            // MATCH_PARENT width makes the dialog span the window, and WRAP_CONTENT height fits
            // its content.
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.window!!.setLayout(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            // Tapping outside the dialog, or on the close icon, dismisses it without sending
            // anything.
            dialog.setCanceledOnTouchOutside(true)
            dialog.findViewById<ImageView>(R.id.iv_cancel).setOnClickListener {
                dialog.dismiss()
            }
            dialog.findViewById<Button>(R.id.btn_confirm).setOnClickListener {
                // text.toString() never yields null, so the check below tests only for emptiness.
                // A reason made only of spaces counts as given and is sent.
                val cancelReason =
                    dialog.findViewById<TextInputEditText>(R.id.editCancelReason).text.toString()
                if (cancelReason.isNullOrEmpty()) {
                    Toast.makeText(context, "Please Enter Cancellation Reason", Toast.LENGTH_SHORT)
                        .show()
                } else {
                    // The loading dialog appears before the request is queued. enqueue runs the
                    // call asynchronously, and its result goes to CancelOrderCallback with the
                    // dialog, holder, row, this adapter and the position captured at bind time.
                    ProgressUtils.showLoadingDialog(context)

                    // getRetrofitInstance() is non-null asserted, so a null instance throws here
                    // and nothing is sent.
                    ApiClient.getRetrofitInstance()!!.create(ApiServices::class.java)
                        .cancel_subscribe_order(
                            cancelReason,
                            data.subscriptionOrderId.toString()
                        ).enqueue(CancelOrderCallback(dialog, holder, data, this@MySubscriptionAdapted, position))
                }
            }
            dialog.show()
        }
        // Opens the modify dialog. Quantity, interval and weekday edits live in local vars
        // captured by the listeners below. Each opening therefore starts again from the row's
        // stored values, and closing without confirming drops those local edits.
        holder.itemView.findViewById<TextView>(R.id.modify).setOnClickListener {
            // qaunit_count and intersval_count start from the row's order quantity and interval
            // days. The plus and minus listeners change them, and the confirm sends their values
            // at the moment of the tap.
            var qaunit_count = data.orderQty
            var intersval_count = data.intervalDays
            var pickedDate = ""
            // Sunday-to-Saturday quantities, converted to Int once. A zero shows that day's buy
            // text instead of a counter, and the confirm sends all seven as strings.
            var CART_QTY_SUN = data.sun.toInt()
            var CART_QTY_MON = data.mon.toInt()
            var CART_QTY_TUS = data.tue.toInt()
            var CART_QTY_WEN = data.wed.toInt()
            var CART_QTY_THU = data.thu.toInt()
            var CART_QTY_FRI = data.fri.toInt()
            var CART_QTY_SAT = data.sat.toInt()
            // Like cancel, this builds a new Dialog per tap. Its listeners close over the local
            // counters above.
            val dialog = Dialog(context)
            dialog.setContentView(R.layout.dailog_modify_subsciption)
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.window!!.setLayout(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            dialog.setCanceledOnTouchOutside(true)
            dialog.findViewById<ImageView>(R.id.iv_cancel).setOnClickListener {
                dialog.dismiss()
            }
            // Customize rows show linear_customiz for the weekday counts and hide linear_other,
            // txt_start_date, immidate_next and both linearqty sections. Every other type shows
            // those and hides the weekday section.
            if (data.subscriptionType.equals("Customize")) {
                dialog.findViewById<LinearLayout>(R.id.linear_other).visibility = View.GONE
                dialog.findViewById<LinearLayout>(R.id.linear_customiz).visibility = View.VISIBLE
                dialog.findViewById<TextView>(R.id.txt_start_date).visibility = View.GONE
                dialog.findViewById<TextView>(R.id.immidate_next).visibility = View.GONE
                dialog.findViewById<LinearLayout>(R.id.linearqtyone).visibility = View.GONE
                dialog.findViewById<LinearLayout>(R.id.linearqtytwo).visibility = View.GONE
            } else {
                dialog.findViewById<LinearLayout>(R.id.linear_other).visibility = View.VISIBLE
                dialog.findViewById<LinearLayout>(R.id.linear_customiz).visibility = View.GONE
                dialog.findViewById<TextView>(R.id.txt_start_date).visibility = View.VISIBLE
                dialog.findViewById<TextView>(R.id.immidate_next).visibility = View.VISIBLE
                dialog.findViewById<LinearLayout>(R.id.linearqtyone).visibility = View.VISIBLE
                dialog.findViewById<LinearLayout>(R.id.linearqtytwo).visibility = View.VISIBLE

            }
            // The notice is written once, when the dialog opens, from the row's stored next
            // delivery date. A date picked later in this dialog does not change it.
            dialog.findViewById<TextView>(R.id.orderTime).text =
                "These changes will be effected from date - " + parseDateToddMMyyyy(data.nextDeliveryDate)
            dialog.findViewById<TextView>(R.id.txtTitle).text =
                data.productName + " " + data.packageQty + " " + data.unitName
            dialog.findViewById<TextView>(R.id.txt_cart_amt).text =
                data.sellingAmt.toString()
            // Initial price line and total. A price of 30 with a count of 2 shows "30 X 2" and the
            // product 60, rendered by toString of the product. The quantity buttons rewrite both.
            dialog.findViewById<TextView>(R.id.txt_Quantity_amt).text =
                data.sellingAmt.toString() + " X " + qaunit_count
            dialog.findViewById<TextView>(R.id.txt_total).text =
                (data.sellingAmt * qaunit_count).toString()
            // counterQun and cunterone are looked up once and reused by the plus and minus
            // handlers.
            val counterQun = dialog.findViewById<TextView>(R.id.counter_qun)
            counterQun.text = qaunit_count.toString()
            val cunterone = dialog.findViewById<TextView>(R.id.counterone)
            cunterone.text = intersval_count.toString()
            // The start label shows the row's next delivery date until the picker replaces it.
            dialog.findViewById<TextView>(R.id.txt_start_date).text =
                parseDateToddMMyyyy(data.nextDeliveryDate)
            // Resets the shared nextDeliveryDate field from this row each time the dialog opens. The
            // server date is dd-MM-yy, e.g. "05-03-24" becomes "2024-03-05". If it does not parse,
            // the null result becomes the text "null" through toString.
            nextDeliveryDate =
                parseDateToyyyyMMddssnew(data.nextDeliveryDate).toString()
            // The start-date picker opens on today's date. Setting a date changes only
            // nextDeliveryDate and this label.
            dialog.findViewById<TextView>(R.id.txt_start_date).setOnClickListener {
                val cal = Calendar.getInstance()
                val day = cal[Calendar.DAY_OF_MONTH]
                val month = cal[Calendar.MONTH]
                val year = cal[Calendar.YEAR]
                val datePickerDialog = DatePickerDialog(
                    context,
                    R.style.DialogThemeOne,
                    object : DatePickerDialog.OnDateSetListener {
                        override fun onDateSet(
                            view: DatePicker?,
                            selectedYear: Int,
                            monthOfYear: Int,
                            dayOfMonth: Int
                        ) {
                            // The picker's monthOfYear is zero-based, hence the +1, and Locale.US
                            // keeps the digits ASCII. Picking 5 March 2024 passes month 2 and
                            // yields "2024-03-05".
                            pickedDate = String.format(
                                Locale.US, "%04d-%02d-%02d",
                                selectedYear, monthOfYear + 1, dayOfMonth
                            )
                            // pickedDate is shared by both pickers in this dialog, so each picker
                            // copies it into its own field straight away.
                            nextDeliveryDate = pickedDate
                            // The label shows the picked date as dd-MMM-yyyy, e.g. "05-Mar-2024".
                            dialog.findViewById<TextView>(R.id.txt_start_date).text =
                                parseDateToyyyyMMdd(pickedDate)
                        }
                    }, year, month, day
                )
                // minDate is the current time plus 86,400,000 ms (1000 × 60 × 60 × 24). Today is
                // therefore disabled and tomorrow is the earliest day that can be picked. The
                // product fits in an Int.
                datePickerDialog.datePicker.minDate = System.currentTimeMillis() + 1000 * 60 * 60 * 24;
                datePickerDialog.getWindow()!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));
                datePickerDialog.show()

            }
            // An empty end date fails to parse, and parseDateToddMMyyyy then returns the empty
            // text, so the label is blank.
            dialog.findViewById<TextView>(R.id.txt_end_date).text =
                parseDateToddMMyyyy(data.subscriptionEndDate)
            if (!data.subscriptionEndDate.isNullOrEmpty()) {
                // subscriptionEndDate is an adapter field, not per row, so it is reset from this row
                // each time the dialog opens: empty when the row has no end date.
                // The !! throws if a non-empty end date is not dd-MM-yy.
                subscriptionEndDate =
                    parseDateToyyyyMMddssnew(data.subscriptionEndDate)!!
            } else {
                subscriptionEndDate = ""
            }
            // The end-date picker uses the same opening date and minimum as the start picker, but
            // it writes subscriptionEndDate instead of nextDeliveryDate.
            dialog.findViewById<TextView>(R.id.txt_end_date).setOnClickListener {
                val cal = Calendar.getInstance()
                val day = cal[Calendar.DAY_OF_MONTH]
                val month = cal[Calendar.MONTH]
                val year = cal[Calendar.YEAR]
                val datePickerDialog = DatePickerDialog(
                    context,
                    R.style.DialogThemeOne,
                    object : DatePickerDialog.OnDateSetListener {
                        override fun onDateSet(
                            view: DatePicker?,
                            selectedYear: Int,
                            monthOfYear: Int,
                            dayOfMonth: Int
                        ) {
                            pickedDate = String.format(
                                Locale.US, "%04d-%02d-%02d",
                                selectedYear, monthOfYear + 1, dayOfMonth
                            )
                            // This replaces the value set when the dialog opened, so the picked
                            // date is what the next confirm sends.
                            subscriptionEndDate = pickedDate
                            dialog.findViewById<TextView>(R.id.txt_end_date).text =
                                parseDateToyyyyMMdd(pickedDate)
                        }
                    }, year, month, day
                )
                // Same lower bound as the start picker: tomorrow onward.
                datePickerDialog.datePicker.minDate = System.currentTimeMillis() + 1000 * 60 * 60 * 24;
                datePickerDialog.getWindow()!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));
                datePickerDialog.show()
            }

            // Both branches call update_subscription_order with the same fourteen arguments, in
            // this order: customer id, quantity, interval, end date, order id, the literal
            // "android", the Sunday-to-Saturday counts, then the next delivery date. They differ
            // only in the date check and the callback class.
            dialog.findViewById<Button>(R.id.btn_confirm).setOnClickListener {

                // Customize rows go straight to the request, with no comparison against
                // calender_Start_Date.
                if (data.subscriptionType.equals("Customize")) {
                    ProgressUtils.showLoadingDialog(context)

                    // Each Ref wrapper is filled with its value at the moment of the tap. The
                    // callback therefore gets that quantity, interval and end date even if the
                    // counters or shared fields change afterwards.
                    ApiClient.getRetrofitInstance()!!.create(ApiServices::class.java)
                        .update_subscription_order(
                            user.cust_Id.toString(),
                            qaunit_count.toString(),
                            intersval_count.toString(),
                            subscriptionEndDate,
                            data.subscriptionOrderId.toString(),
                            "android",
                            CART_QTY_SUN.toString(),
                            CART_QTY_MON.toString(),
                            CART_QTY_TUS.toString(),
                            CART_QTY_WEN.toString(),
                            CART_QTY_THU.toString(),
                            CART_QTY_FRI.toString(),
                            CART_QTY_SAT.toString(),
                            nextDeliveryDate
                        ).enqueue(CustomizeSubscriptionUpdateCallback(
                            dialog, data, Ref.IntRef().apply { element = qaunit_count },
                            Ref.IntRef().apply { element = intersval_count },
                            Ref.ObjectRef<String>().apply { element = subscriptionEndDate }, this@MySubscriptionAdapted, position
                        ))

                } else {
                    // Both nextDeliveryDate and calender_Start_Date must be yyyy-MM-dd here. A
                    // ParseException is not caught at this point. An equal date passes because
                    // only a strictly earlier date is rejected.
                    val dateFormat = SimpleDateFormat("yyyy-MM-dd")
                    // nextDeliveryDate holds either the row's next delivery date or a picked date, both
                    // as yyyy-MM-dd. Example: "2024-03-04" before "2024-03-05" shows the toast and
                    // sends nothing.
                    if (dateFormat.parse(nextDeliveryDate)
                            .before(dateFormat.parse(data.calender_Start_Date))
                    ) {
                        // A rejected date shows only this toast. The dialog stays open and no
                        // loading dialog appears, so another start date can be picked.
                        Toast.makeText(
                            context,
                            "Your subscription Next Delivery Date should be on or after " + data.calender_Start_Date,
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        ProgressUtils.showLoadingDialog(context)

                        // Same request as the Customize branch. Its result goes to
                        // IntervalSubscriptionUpdateCallback with the same kind of snapshot
                        // wrappers.
                        ApiClient.getRetrofitInstance()!!.create(ApiServices::class.java)
                            .update_subscription_order(
                                user.cust_Id.toString(),
                                qaunit_count.toString(),
                                intersval_count.toString(),
                                subscriptionEndDate,
                                data.subscriptionOrderId.toString(),
                                "android",
                                CART_QTY_SUN.toString(),
                                CART_QTY_MON.toString(),
                                CART_QTY_TUS.toString(),
                                CART_QTY_WEN.toString(),
                                CART_QTY_THU.toString(),
                                CART_QTY_FRI.toString(),
                                CART_QTY_SAT.toString(),
                                nextDeliveryDate
                            ).enqueue(IntervalSubscriptionUpdateCallback(
                                dialog, data, Ref.IntRef().apply { element = qaunit_count },
                                Ref.IntRef().apply { element = intersval_count },
                                Ref.ObjectRef<String>().apply { element = subscriptionEndDate }, this@MySubscriptionAdapted, position
                            ))

                    }

                }


            }

            // The quantity buttons use setOnSafeClickListener, unlike the weekday counters further
            // down. Increase stops at 10, and each step redraws the count, the price line and the
            // total. At 10, a further tap changes nothing.
            dialog.findViewById<ImageView>(R.id.increase_qun).setOnSafeClickListener {
                if (qaunit_count < 10) {
                    qaunit_count++
                    counterQun.text = qaunit_count.toString()
                    dialog.findViewById<TextView>(R.id.txt_Quantity_amt).text =
                        data.sellingAmt.toString() + " X " + qaunit_count
                    dialog.findViewById<TextView>(R.id.txt_total).text =
                        (data.sellingAmt * qaunit_count).toString()
                }

            }
            // Decrease stops at 1. From 2 it goes to 1, and the total becomes a single price.
            dialog.findViewById<ImageView>(R.id.decrease_qun).setOnSafeClickListener {
                if (qaunit_count > 1) {
                    qaunit_count--
                    counterQun.text = qaunit_count.toString()
                    dialog.findViewById<TextView>(R.id.txt_Quantity_amt).text =
                        data.sellingAmt.toString() + " X " + qaunit_count
                    dialog.findViewById<TextView>(R.id.txt_total).text =
                        (data.sellingAmt * qaunit_count).toString()
                }
            }
            // Interval days step between 1 and 15, and only the counter text changes. A starting
            // value above 15 can only be decreased.
            dialog.findViewById<ImageView>(R.id.increaseone).setOnSafeClickListener {
                if (intersval_count < 15) {
                    intersval_count++
                    cunterone.text = intersval_count.toString()
                }
            }

            // Decrease refuses to go below 1. From 3, two taps reach 1 and a third does nothing.
            dialog.findViewById<ImageView>(R.id.decreaseone).setOnSafeClickListener {
                if (intersval_count > 1) {
                    intersval_count--
                    cunterone.text = intersval_count.toString()
                }
            }

            // A zero count shows the buy text, hides the counter and uses the slot background. A
            // non-zero count shows the counter with its value and the border background. The six
            // weekday blocks after Sunday follow the same rule with their own ids.
            if (CART_QTY_SUN == 0) {
                dialog.findViewById<TextView>(R.id.sun_txt_buy).visibility = View.VISIBLE
                dialog.findViewById<LinearLayout>(R.id.sun_linear_counter).visibility = View.GONE
                dialog.findViewById<TextView>(R.id.txt_sunday).setBackgroundResource(R.drawable.bg_subscrib_slot)
            } else {
                dialog.findViewById<TextView>(R.id.sun_txt_buy).visibility = View.GONE
                dialog.findViewById<LinearLayout>(R.id.sun_linear_counter).visibility = View.VISIBLE
                dialog.findViewById<TextView>(R.id.sun_counter).text = CART_QTY_SUN.toString()
                dialog.findViewById<TextView>(R.id.txt_sunday).setBackgroundResource(R.drawable.bg_sub_border)

            }
            // Tapping buy starts the day at 1 and swaps the buy text for the counter and border
            // background.
            dialog.findViewById<TextView>(R.id.sun_txt_buy).setOnClickListener {
                dialog.findViewById<TextView>(R.id.sun_txt_buy).visibility = View.GONE
                dialog.findViewById<LinearLayout>(R.id.sun_linear_counter).visibility = View.VISIBLE
                CART_QTY_SUN = 1
                dialog.findViewById<TextView>(R.id.sun_counter).text = CART_QTY_SUN.toString()
                dialog.findViewById<TextView>(R.id.txt_sunday).setBackgroundResource(R.drawable.bg_sub_border)

            }
            // Monday's initial state, using the mon_* ids.
            if (CART_QTY_MON == 0) {
                dialog.findViewById<TextView>(R.id.mon_txt_buy).visibility = View.VISIBLE
                dialog.findViewById<LinearLayout>(R.id.mon_linear_counter).visibility = View.GONE
                dialog.findViewById<TextView>(R.id.txt_monday).setBackgroundResource(R.drawable.bg_subscrib_slot)

            } else {
                dialog.findViewById<TextView>(R.id.mon_txt_buy).visibility = View.GONE
                dialog.findViewById<LinearLayout>(R.id.mon_linear_counter).visibility = View.VISIBLE
                dialog.findViewById<TextView>(R.id.mon_counter).text = CART_QTY_MON.toString()
                dialog.findViewById<TextView>(R.id.txt_monday).setBackgroundResource(R.drawable.bg_sub_border)

            }
            // Monday's buy text sets CART_QTY_MON to 1 and shows its counter.
            dialog.findViewById<TextView>(R.id.mon_txt_buy).setOnClickListener {
                dialog.findViewById<TextView>(R.id.mon_txt_buy).visibility = View.GONE
                dialog.findViewById<LinearLayout>(R.id.mon_linear_counter).visibility = View.VISIBLE
                CART_QTY_MON = 1
                dialog.findViewById<TextView>(R.id.mon_counter).text = CART_QTY_MON.toString()
                dialog.findViewById<TextView>(R.id.txt_monday).setBackgroundResource(R.drawable.bg_sub_border)

            }
            // Tuesday's initial state, using the Tues_* ids.
            if (CART_QTY_TUS == 0) {
                dialog.findViewById<TextView>(R.id.Tues_txt_buy).visibility = View.VISIBLE
                dialog.findViewById<LinearLayout>(R.id.Tues_linear_counter).visibility = View.GONE
                dialog.findViewById<TextView>(R.id.txt_tuesday)
                    .setBackgroundResource(R.drawable.bg_subscrib_slot)
            } else {
                dialog.findViewById<TextView>(R.id.Tues_txt_buy).visibility = View.GONE
                dialog.findViewById<LinearLayout>(R.id.Tues_linear_counter).visibility =
                    View.VISIBLE
                dialog.findViewById<TextView>(R.id.Tues_counter).text = CART_QTY_TUS.toString()
                dialog.findViewById<TextView>(R.id.txt_tuesday)
                    .setBackgroundResource(R.drawable.bg_sub_border)
            }
            dialog.findViewById<TextView>(R.id.Tues_txt_buy).setOnClickListener {
                dialog.findViewById<TextView>(R.id.Tues_txt_buy).visibility = View.GONE
                dialog.findViewById<LinearLayout>(R.id.Tues_linear_counter).visibility =
                    View.VISIBLE
                CART_QTY_TUS = 1
                dialog.findViewById<TextView>(R.id.Tues_counter).text = CART_QTY_TUS.toString()
                dialog.findViewById<TextView>(R.id.txt_tuesday)
                    .setBackgroundResource(R.drawable.bg_sub_border)
            }

            // Wednesday's initial state, using the wed_* ids.
            if (CART_QTY_WEN == 0) {
                dialog.findViewById<TextView>(R.id.wed_txt_buy).visibility = View.VISIBLE
                dialog.findViewById<LinearLayout>(R.id.wed_linear_counter).visibility = View.GONE
                dialog.findViewById<TextView>(R.id.txt_wednesday)
                    .setBackgroundResource(R.drawable.bg_subscrib_slot)
            } else {
                dialog.findViewById<TextView>(R.id.wed_txt_buy).visibility = View.GONE
                dialog.findViewById<LinearLayout>(R.id.wed_linear_counter).visibility = View.VISIBLE
                dialog.findViewById<TextView>(R.id.wed_counter).text = CART_QTY_WEN.toString()
                dialog.findViewById<TextView>(R.id.txt_wednesday)
                    .setBackgroundResource(R.drawable.bg_sub_border)
            }
            dialog.findViewById<TextView>(R.id.wed_txt_buy).setOnClickListener {
                dialog.findViewById<TextView>(R.id.wed_txt_buy).visibility = View.GONE
                dialog.findViewById<LinearLayout>(R.id.wed_linear_counter).visibility = View.VISIBLE
                CART_QTY_WEN = 1
                dialog.findViewById<TextView>(R.id.wed_counter).text = CART_QTY_WEN.toString()
                dialog.findViewById<TextView>(R.id.txt_wednesday)
                    .setBackgroundResource(R.drawable.bg_sub_border)
            }
            // Thursday's initial state, using the thurs_* ids.
            if (CART_QTY_THU == 0) {
                dialog.findViewById<TextView>(R.id.thurs_txt_buy).visibility = View.VISIBLE
                dialog.findViewById<LinearLayout>(R.id.thurs_linear_counter).visibility = View.GONE
                dialog.findViewById<TextView>(R.id.txt_thursday)
                    .setBackgroundResource(R.drawable.bg_subscrib_slot)
            } else {
                dialog.findViewById<TextView>(R.id.thurs_txt_buy).visibility = View.GONE
                dialog.findViewById<LinearLayout>(R.id.thurs_linear_counter).visibility =
                    View.VISIBLE
                dialog.findViewById<TextView>(R.id.thurs_counter).text = CART_QTY_THU.toString()
                dialog.findViewById<TextView>(R.id.txt_thursday)
                    .setBackgroundResource(R.drawable.bg_sub_border)
            }
            dialog.findViewById<TextView>(R.id.thurs_txt_buy).setOnClickListener {
                dialog.findViewById<TextView>(R.id.thurs_txt_buy).visibility = View.GONE
                dialog.findViewById<LinearLayout>(R.id.thurs_linear_counter).visibility =
                    View.VISIBLE
                CART_QTY_THU = 1
                dialog.findViewById<TextView>(R.id.thurs_counter).text = CART_QTY_THU.toString()
                dialog.findViewById<TextView>(R.id.txt_thursday)
                    .setBackgroundResource(R.drawable.bg_sub_border)
            }

            // Friday's initial state, using the fri_* ids.
            if (CART_QTY_FRI == 0) {
                dialog.findViewById<TextView>(R.id.fri_txt_buy).visibility = View.VISIBLE
                dialog.findViewById<LinearLayout>(R.id.fri_linear_counter).visibility = View.GONE
                dialog.findViewById<TextView>(R.id.txt_friday)
                    .setBackgroundResource(R.drawable.bg_subscrib_slot)
            } else {
                dialog.findViewById<TextView>(R.id.fri_txt_buy).visibility = View.GONE
                dialog.findViewById<LinearLayout>(R.id.fri_linear_counter).visibility = View.VISIBLE
                dialog.findViewById<TextView>(R.id.fri_counter).text = CART_QTY_FRI.toString()
                dialog.findViewById<TextView>(R.id.txt_friday)
                    .setBackgroundResource(R.drawable.bg_sub_border)
            }
            dialog.findViewById<TextView>(R.id.fri_txt_buy).setOnClickListener {
                dialog.findViewById<TextView>(R.id.fri_txt_buy).visibility = View.GONE
                dialog.findViewById<LinearLayout>(R.id.fri_linear_counter).visibility = View.VISIBLE
                CART_QTY_FRI = 1
                dialog.findViewById<TextView>(R.id.fri_counter).text = CART_QTY_FRI.toString()
                dialog.findViewById<TextView>(R.id.txt_friday)
                    .setBackgroundResource(R.drawable.bg_sub_border)
            }
            // Saturday's initial state, using the sat_* ids.
            if (CART_QTY_SAT == 0) {
                dialog.findViewById<TextView>(R.id.sat_txt_buy).visibility = View.VISIBLE
                dialog.findViewById<LinearLayout>(R.id.sat_linear_counter).visibility = View.GONE
                dialog.findViewById<TextView>(R.id.txt_saturday)
                    .setBackgroundResource(R.drawable.bg_subscrib_slot)
            } else {
                dialog.findViewById<TextView>(R.id.sat_txt_buy).visibility = View.GONE
                dialog.findViewById<LinearLayout>(R.id.sat_linear_counter).visibility = View.VISIBLE
                dialog.findViewById<TextView>(R.id.sat_counter).text = CART_QTY_SAT.toString()
                dialog.findViewById<TextView>(R.id.txt_saturday)
                    .setBackgroundResource(R.drawable.bg_sub_border)
            }
            dialog.findViewById<TextView>(R.id.sat_txt_buy).setOnClickListener {
                dialog.findViewById<TextView>(R.id.sat_txt_buy).visibility = View.GONE
                dialog.findViewById<LinearLayout>(R.id.sat_linear_counter).visibility = View.VISIBLE
                CART_QTY_SAT = 1
                dialog.findViewById<TextView>(R.id.sat_counter).text = CART_QTY_SAT.toString()
                dialog.findViewById<TextView>(R.id.txt_saturday)
                    .setBackgroundResource(R.drawable.bg_sub_border)
            }
            /** count modification */
            dialog.findViewById<ImageView>(R.id.sun_increase).setOnClickListener {
                // A weekday increase has no upper bound, unlike the quantity and interval
                // counters, and uses plain setOnClickListener.
                CART_QTY_SUN++
                dialog.findViewById<TextView>(R.id.sun_counter).text = CART_QTY_SUN.toString()

            }
            // At 1, decrease returns the day to zero and brings back the buy text and slot
            // background. Otherwise it subtracts one. The counter text is rewritten in both cases,
            // so at zero the hidden counter holds "0". Example: 2 → 1 → 0, and the buy text
            // reappears.
            dialog.findViewById<ImageView>(R.id.sun_decrease).setOnClickListener {

                if (CART_QTY_SUN == 1) {
                    dialog.findViewById<TextView>(R.id.sun_txt_buy).visibility = View.VISIBLE
                    dialog.findViewById<LinearLayout>(R.id.sun_linear_counter).visibility =
                        View.GONE
                    CART_QTY_SUN = 0
                    dialog.findViewById<TextView>(R.id.txt_sunday)
                        .setBackgroundResource(R.drawable.bg_subscrib_slot)

                } else {
                    CART_QTY_SUN--
                }
                dialog.findViewById<TextView>(R.id.sun_counter).text = CART_QTY_SUN.toString()

            }
            /****************monday*************/
            dialog.findViewById<ImageView>(R.id.mon_increase).setOnClickListener {
                // Monday's increase, unbounded like Sunday's.
                CART_QTY_MON++
                dialog.findViewById<TextView>(R.id.mon_counter).text = CART_QTY_MON.toString()

            }
            // Monday's decrease follows Sunday's rule: at 1 it drops to 0 and shows the buy text.
            dialog.findViewById<ImageView>(R.id.mon_decrease).setOnClickListener {

                if (CART_QTY_MON == 1) {
                    dialog.findViewById<TextView>(R.id.mon_txt_buy).visibility = View.VISIBLE
                    dialog.findViewById<LinearLayout>(R.id.mon_linear_counter).visibility =
                        View.GONE
                    CART_QTY_MON = 0
                    dialog.findViewById<TextView>(R.id.txt_monday)
                        .setBackgroundResource(R.drawable.bg_subscrib_slot)

                } else {
                    CART_QTY_MON--
                }
                dialog.findViewById<TextView>(R.id.mon_counter).text = CART_QTY_MON.toString()

            }
            /*****************tuesday******************/
            dialog.findViewById<ImageView>(R.id.Tues_increase).setOnClickListener {
                // Tuesday's increase, unbounded.
                CART_QTY_TUS++
                dialog.findViewById<TextView>(R.id.Tues_counter).text = CART_QTY_TUS.toString()

            }
            // Tuesday's decrease: at 1 it returns to 0 and shows the buy text.
            dialog.findViewById<ImageView>(R.id.Tues_decrease).setOnClickListener {

                if (CART_QTY_TUS == 1) {
                    dialog.findViewById<TextView>(R.id.Tues_txt_buy).visibility = View.VISIBLE
                    dialog.findViewById<LinearLayout>(R.id.Tues_linear_counter).visibility =
                        View.GONE
                    CART_QTY_TUS = 0
                    dialog.findViewById<TextView>(R.id.txt_tuesday)
                        .setBackgroundResource(R.drawable.bg_subscrib_slot)

                } else {
                    CART_QTY_TUS--
                }
                dialog.findViewById<TextView>(R.id.Tues_counter).text = CART_QTY_TUS.toString()

            }
            /*****************wednesday******************/
            dialog.findViewById<ImageView>(R.id.wed_increase).setOnClickListener {
                CART_QTY_WEN++
                dialog.findViewById<TextView>(R.id.wed_counter).text = CART_QTY_WEN.toString()

            }
            // Wednesday's decrease: at 1 it returns to 0 and shows the buy text.
            dialog.findViewById<ImageView>(R.id.wed_decrease).setOnClickListener {

                if (CART_QTY_WEN == 1) {
                    dialog.findViewById<TextView>(R.id.wed_txt_buy).visibility = View.VISIBLE
                    dialog.findViewById<LinearLayout>(R.id.wed_linear_counter).visibility =
                        View.GONE
                    CART_QTY_WEN = 0
                    dialog.findViewById<TextView>(R.id.txt_wednesday)
                        .setBackgroundResource(R.drawable.bg_subscrib_slot)

                } else {
                    CART_QTY_WEN--
                }
                dialog.findViewById<TextView>(R.id.wed_counter).text = CART_QTY_WEN.toString()
            }
            /*****************thursday******************/
            dialog.findViewById<ImageView>(R.id.thurs_increase).setOnClickListener {
                CART_QTY_THU++
                dialog.findViewById<TextView>(R.id.thurs_counter).text = CART_QTY_THU.toString()

            }
            // Thursday's decrease: at 1 it returns to 0 and shows the buy text.
            dialog.findViewById<ImageView>(R.id.thurs_decrease).setOnClickListener {

                if (CART_QTY_THU == 1) {
                    dialog.findViewById<TextView>(R.id.thurs_txt_buy).visibility = View.VISIBLE
                    dialog.findViewById<LinearLayout>(R.id.thurs_linear_counter).visibility =
                        View.GONE
                    CART_QTY_THU = 0
                    dialog.findViewById<TextView>(R.id.txt_thursday)
                        .setBackgroundResource(R.drawable.bg_subscrib_slot)

                } else {
                    CART_QTY_THU--
                }
                dialog.findViewById<TextView>(R.id.thurs_counter).text = CART_QTY_THU.toString()
            }
            /*****************Friday******************/
            dialog.findViewById<ImageView>(R.id.fri_increase).setOnClickListener {
                CART_QTY_FRI++
                dialog.findViewById<TextView>(R.id.fri_counter).text = CART_QTY_FRI.toString()

            }
            // Friday's decrease: at 1 it returns to 0 and shows the buy text.
            dialog.findViewById<ImageView>(R.id.fri_decrease).setOnClickListener {

                if (CART_QTY_FRI == 1) {
                    dialog.findViewById<TextView>(R.id.fri_txt_buy).visibility = View.VISIBLE
                    dialog.findViewById<LinearLayout>(R.id.fri_linear_counter).visibility =
                        View.GONE

                    CART_QTY_FRI = 0
                    dialog.findViewById<TextView>(R.id.txt_friday)
                        .setBackgroundResource(R.drawable.bg_subscrib_slot)

                } else {
                    CART_QTY_FRI--
                }
                dialog.findViewById<TextView>(R.id.fri_counter).text = CART_QTY_FRI.toString()

            }
            /*****************saturday******************/
            dialog.findViewById<ImageView>(R.id.sat_increase).setOnClickListener {
                CART_QTY_SAT++
                dialog.findViewById<TextView>(R.id.sat_counter).text = CART_QTY_SAT.toString()

            }
            // Saturday's decrease: at 1 it returns to 0 and shows the buy text.
            dialog.findViewById<ImageView>(R.id.sat_decrease).setOnClickListener {

                if (CART_QTY_SAT == 1) {
                    dialog.findViewById<TextView>(R.id.sat_txt_buy).visibility = View.VISIBLE
                    dialog.findViewById<LinearLayout>(R.id.sat_linear_counter).visibility =
                        View.GONE

                    CART_QTY_SAT = 0
                    dialog.findViewById<TextView>(R.id.txt_saturday)
                        .setBackgroundResource(R.drawable.bg_subscrib_slot)

                } else {
                    CART_QTY_SAT--
                }
                dialog.findViewById<TextView>(R.id.sat_counter).text = CART_QTY_SAT.toString()

            }
            // Shown only after every listener and initial state above is in place.
            dialog.show()
        }
        // Asks for confirmation before sending a status change for this row.
        holder.itemView.findViewById<TextView>(R.id.pause).setOnClickListener {
            var builder = AlertDialog.Builder(context)
            builder.setMessage("Are you sure you want to " + holder.itemView.findViewById<TextView>(R.id.pause).text + " this Order?")
            builder.setTitle(context.getString(R.string.app_name))
            builder.setCancelable(true)
            builder.setPositiveButton("Yes") { dialog, which ->
                ProgressUtils.showLoadingDialog(context)
                var status = if (holder.itemView.findViewById<TextView>(R.id.pause).text.toString()
                        .equals("unpause", ignoreCase = true)
                ) {
                    "Active"
                } else {
                    "Pause"
                }

                // Same request as the Material dialog's Yes, with AlertDialogStatusUpdateCallback
                // receiving the result.
                ApiClient.getRetrofitInstance()!!.create(ApiServices::class.java)
                    .update_subscribe_status(
                        status,
                        data.subscriptionOrderId.toString()
                    ).enqueue(AlertDialogStatusUpdateCallback(
                        dialog, holder, data, Ref.ObjectRef<String>().apply { element = status }, this@MySubscriptionAdapted, position
                    ))


            }
            builder.setNegativeButton("No") { dialog, which ->
                dialog.dismiss()
            }

            val alert = builder.create()
            // Titled with the app name. No only dismisses, and Yes shows the loading dialog and
            // sends the status.
            MaterialAlertDialogBuilder(context, R.style.Theme_MyApp_Dialog_Alert)
                .setTitle(
                    context.getString(R.string.app_name)
                )
                .setMessage("Are you sure you want to Subscription product?")
                .setNegativeButton("No") { dialog, which ->
                    dialog.dismiss()
                }
                .setPositiveButton("Yes") { dialog, which ->
                    ProgressUtils.showLoadingDialog(context)
                    // The status comes from the label set at bind time. "Unpause", in any case,
                    // sends "Active", and any other label sends "Pause". A row bound with status
                    // "Pause" shows "Unpause" and therefore sends "Active".
                    var status = if (holder.itemView.findViewById<TextView>(R.id.pause).text.toString()
                            .equals("unpause", ignoreCase = true)
                    ) {
                        "Active"
                    } else {
                        "Pause"
                    }

                    // The result goes to MaterialDialogStatusUpdateCallback with the dialog,
                    // holder, row, a wrapper holding the status just sent, this adapter and the
                    // bound position.
                    ApiClient.getRetrofitInstance()!!.create(ApiServices::class.java)
                        .update_subscribe_status(
                            status,
                            data.subscriptionOrderId.toString()
                        ).enqueue(MaterialDialogStatusUpdateCallback(
                            dialog, holder, data, Ref.ObjectRef<String>().apply { element = status }, this@MySubscriptionAdapted, position
                        ))

                }
                .show()
        }
    }


    /**
     * Row count follows list directly. After list is replaced or changed, the adapter must be
     * notified for RecyclerView to match it.
     */
    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Holds only itemView. All views are looked up by id during binding.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    }


    /**
     * Turns a yyyy-MM-dd date into dd-MMM-yyyy for the picker labels, e.g. "2024-03-05" becomes
     * "05-Mar-2024", with the month name in the default locale. On a parse failure it prints the
     * stack trace and returns null, and a TextView given null shows empty text.
     */
    fun parseDateToyyyyMMdd(time: String): String? {
        val inputPattern = "yyyy-MM-dd"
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
     * Parses and re-formats with the same yyyy-MM-dd pattern. The result is a zero-padded
     * yyyy-MM-dd string, or null when parsing fails.
     */
    fun parseDateToyyyyMMddss(time: String): String? {
        val inputPattern = "yyyy-MM-dd"
        val outputPattern = "yyyy-MM-dd"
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
     * Converts a server dd-MM-yy date to the request form yyyy-MM-dd, e.g. "05-03-24" becomes
     * "2024-03-05", or returns null on failure. With a two-digit yy pattern, SimpleDateFormat
     * places the year within 80 years before and 20 years after the moment the formatter was
     * created.
     */
    fun parseDateToyyyyMMddssnew(time: String): String? {
        val inputPattern = "dd-MM-yy"
        val outputPattern = "yyyy-MM-dd"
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
     * Display form of a server date, from dd-MM-yy to dd-MMM-yyyy. Unlike the other helpers it
     * never returns null: when parsing fails it returns the input unchanged, so "" stays "".
     */
    fun parseDateToddMMyyyy(time: String): String {
        val inputPattern = "dd-MM-yy"
        val outputPattern = "dd-MMM-yyyy"
        val inputFormat = SimpleDateFormat(inputPattern)
        val outputFormat = SimpleDateFormat(outputPattern)

        var date: Date? = null
        var str = time

        try {
            date = inputFormat.parse(time)
            str = outputFormat.format(date)
        } catch (e: ParseException) {
        }

        return str
    }
    /**
     * Wraps the lambda in a SafeClickListener and installs that as the view's click listener. The
     * lambda runs whenever SafeClickListener calls back, receiving the clicked view. As a member
     * extension, it can be called only inside this adapter.
     */
    fun View.setOnSafeClickListener(onSafeClick: (View) -> Unit) {
        val safeClickListener = SafeClickListener {
            onSafeClick(it)
        }
        setOnClickListener(safeClickListener)
    }

    /**
     * Holds an entry point that works through an adapter instance passed in, not through this.
     */
    companion object {
        /**
         * The confirm of a modify dialog (SubscriptionClickListener): sends the edited quantity,
         * interval and end date, and on success writes them into the row.
         */
        fun handleSubscriptionClick(
            order: MySubscribtion.Data, adapter: MySubscriptionAdapted, quantity: Ref.IntRef, interval: Ref.IntRef,
            change: Ref.IntRef, minus: Ref.IntRef, increase: Ref.IntRef, decrease: Ref.IntRef, intervalnou2: Ref.IntRef,
            intervalnou1: Ref.IntRef, intervalDays: Ref.IntRef, customDialog: Dialog, endDate: Ref.ObjectRef<String>,
            position: Int, view: View
        ) {
            // The request reads adapter.user, adapter.subscriptionEndDate and
            // adapter.nextDeliveryDate at call time, so it sends whatever the most recent dialog
            // left in those shared fields. The weekday values go out as order.sun through
            // order.sat, so only quantity.element and interval.element carry edited values.
            ProgressUtils.showLoadingDialog(adapter.context)
            ApiClient.getRetrofitInstance()!!.create(ApiServices::class.java).update_subscription_order(
                adapter.user.cust_Id.toString(), quantity.element.toString(), interval.element.toString(),
                adapter.subscriptionEndDate, order.subscriptionOrderId.toString(), "android", order.sun, order.mon,
                order.tue, order.wed, order.thu, order.fri, order.sat, adapter.nextDeliveryDate
            ).enqueue(CustomizeSubscriptionUpdateCallback(customDialog, order, quantity, interval, endDate, adapter, position))
        }
    }
}
