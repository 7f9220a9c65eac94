/*
 * Shows a customer's vacations as list rows and lets each row be edited or deleted through the
 * server. Binding fills the row's start and end dates and attaches two click handlers. The edit
 * handler opens a custom dialog with date pickers and checks the chosen range before sending an
 * update request. The delete handler asks for confirmation and then sends a delete request. Both
 * requests share the loading dialog, and on success they change the row in place. Three date
 * helpers convert between the yyyy-MM-dd server form and the dd-MMM-yyyy display form.
 */
package com.milevia.api

import android.app.DatePickerDialog
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.DatePicker
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView

import com.desifarms.R
import com.milevia.help.ProgressUtils
import com.milevia.model.Commen
import com.milevia.model.Vacation

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * custID is sent unchanged in every update and delete request. itemClickListener is called only
 * after a successful edit, always with the argument 1, not with the row position.
 */
class VacationAdapter(
    var context: Context,
    var list: ArrayList<Vacation.VacationData>,
    var custID: String,
    val itemClickListener: (position: Int) -> Unit
) :
    RecyclerView.Adapter<VacationAdapter.Viewholder>() {

    /**
     * The row is inflated with attachToRoot false, because RecyclerView attaches the view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Viewholder {

        val view: View =
            LayoutInflater.from(context).inflate(R.layout.row_vacation, parent, false);
        return Viewholder(view)
    }

    /**
     * Views are found again on each bind because Viewholder caches nothing. Both dates must be
     * non-null here, or the `!!` throws outside any try block.
     */
    override fun onBindViewHolder(holder: Viewholder, position: Int) {

        holder.itemView.findViewById<TextView>(R.id.row_start_date).text =
            parseDateToyyyyMMdd(list[position].startDate!!)
        holder.itemView.findViewById<TextView>(R.id.row_end_date).text =
            parseDateToyyyyMMdd(list[position].endDate!!)

        // The whole edit flow sits in a try block, so an exception while building the dialog is
        // only printed and no dialog is shown.
        holder.itemView.findViewById<ImageView>(R.id.row_vactaion_edit).setOnClickListener {
            try {
                // endDate/startDate hold the displayed text, the *Stringdate values the yyyy-MM-dd form sent to the server
                var endDate: String? = ""
                var endStringdate = ""

                // A vacation with no end date leaves both end values empty. The range check and
                // the request then treat the vacation as having no end date.
                if (!list[position].endDate.isNullOrEmpty()) {
                    endDate = parseDateToyyyyMMdd(list[position].endDate.toString())!!
                    endStringdate = list[position].endDate.toString()
                }

                var startDate: String? = null
                var startStringdate: String? = null

                // The start date is required. A null start makes `!!` throw, and the catch below
                // stops the dialog from opening.
                startDate = parseDateToyyyyMMdd(list[position].startDate!!)
                startStringdate = list[position].startDate!!


                val mDialog = Dialog(context)
                mDialog.setContentView(R.layout.dailog_vacation)
                // The transparent background lets the layout's own shape show, and the window is
                // widened to full screen width.
                mDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                mDialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                mDialog.setCanceledOnTouchOutside(true)

                mDialog.findViewById<ImageView>(R.id.iv_cancel).setOnClickListener {
                    mDialog.dismiss()
                }
                mDialog.findViewById<TextView>(R.id.txt_end_date).text = endDate
                mDialog.findViewById<TextView>(R.id.txt_start_date).text = startDate

                // The end and start pickers work the same way. They only write the captured local
                // variables, so nothing reaches the list or the server until submit is pressed.
                mDialog.findViewById<TextView>(R.id.txt_end_date).setOnClickListener {

                    // The picker opens on today's date.
                    val cldr = Calendar.getInstance()
                    val day = cldr.get(Calendar.DAY_OF_MONTH)
                    val month = cldr.get(Calendar.MONTH)
                    val year = cldr.get(Calendar.YEAR)


                    val picker = DatePickerDialog(context,R.style.DialogThemeOne,object :DatePickerDialog.OnDateSetListener{
                        override fun onDateSet(view: DatePicker?, mYear: Int, mMonth: Int, mDay: Int) {
                            // DatePicker months are zero-based, hence `mMonth + 1`. The built
                            // string has no padding. For example, month index 0 and day 5 give
                            // "...-1-5", which the yyyy-MM-dd parser still accepts.
                            endDate = parseDateToyyyyMMdd(mYear.toString() + "-" + (mMonth + 1) + "-" + mDay).toString()
                            // Running the same string through the yyyy-MM-dd round trip pads it.
                            // For example, "...-1-5" becomes "...-01-05", which is the form sent
                            // to the server.
                            endStringdate = parseDateToyyyyMMddss(mYear.toString() + "-" + (mMonth + 1) + "-" + mDay).toString()
                            mDialog.findViewById<TextView>(R.id.txt_end_date).text = endDate
                        }
                    },year,month,day)
                    // The minimum is one day (86,400,000 ms) after the current time, so today and
                    // earlier days cannot be picked.
                    picker.datePicker.minDate = (System.currentTimeMillis() + 1000 * 60 * 60 * 24)
                    picker.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                    picker.show()

                }

                mDialog.findViewById<TextView>(R.id.txt_start_date).setOnClickListener {

                    val cldr = Calendar.getInstance()
                    val day = cldr.get(Calendar.DAY_OF_MONTH)
                    val month = cldr.get(Calendar.MONTH)
                    val year = cldr.get(Calendar.YEAR)


                    val picker=DatePickerDialog(context,R.style.DialogThemeOne,object :DatePickerDialog.OnDateSetListener{
                        override fun onDateSet(view: DatePicker?, mYear: Int, mMonth: Int, mDay: Int) {
                            startDate = parseDateToyyyyMMdd(mYear.toString() + "-" + (mMonth + 1) + "-" + mDay).toString()
                            startStringdate = parseDateToyyyyMMddss(mYear.toString() + "-" + (mMonth + 1) + "-" + mDay).toString()
                            mDialog.findViewById<TextView>(R.id.txt_start_date).text = startDate
                        }
                    },year,month,day)
                    picker.datePicker.minDate = (System.currentTimeMillis() + 1000 * 60 * 60 * 24)
                    picker.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                    picker.show()

                }

                // Submit checks the start date first and then the range, and it sends the request
                // only if both checks pass.
                mDialog.findViewById<Button>(R.id.btn_submit).setOnClickListener {

                    // Both stored strings are parsed with this format, so the comparison is by
                    // calendar day, not by text.
                    val format = SimpleDateFormat("yyyy-MM-dd")
                    // The range toast appears only when an end date exists and the start parses as
                    // strictly after it. An equal start and end pass.
                    if (startDate == "") {
                        Toast.makeText(context, "Please Select start date", Toast.LENGTH_SHORT)
                            .show()
                    } else if (!endDate.isNullOrEmpty() && format.parse(startStringdate) != format.parse(
                            endStringdate
                        ) && !format.parse(startStringdate).before(format.parse(endStringdate))
                    ) {
                        Toast.makeText(
                            context,
                            "End date should be greater than Start date",
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        // The loading dialog opened here is cancelled in every callback path
                        // below.
                        ProgressUtils.showLoadingDialog(context)
                        // The request sends startStringdate, endStringdate (possibly empty), the
                        // fixed platform tag "Android" and the vacation's id as a string.
                        ApiClient.getRetrofitInstance()!!.create(ApiServices::class.java)
                            .update_vacations(
                                custID,
                                startStringdate!!,
                                endStringdate,
                                "Android",
                                list[position].vacationId.toString()
                            ).enqueue(object : Callback<Commen> {
                                // On network failure the error is only printed, and the dialog
                                // closes with no message.
                                override fun onFailure(call: Call<Commen>, t: Throwable) {
                                    t.printStackTrace()
                                    ProgressUtils.cancelLoading()
                                    mDialog.dismiss()
                                }

                                override fun onResponse(
                                    call: Call<Commen>, response: Response<Commen>
                                ) {
                                    // Only a res_code of "1" counts as success. A missing body
                                    // falls through to the else branch.
                                    if (response.body()?.res_code == "1") {
                                        Toast.makeText(
                                            context,
                                            response.body()!!.msg,
                                            Toast.LENGTH_SHORT
                                        ).show()
                                        // The row's text is updated directly from the dialog's
                                        // display values. The list entry's fields keep their old
                                        // values until the list is rebound.
                                        holder.itemView.findViewById<TextView>(R.id.row_start_date).text =
                                            startDate
                                        holder.itemView.findViewById<TextView>(R.id.row_end_date).text =
                                            endDate
                                        itemClickListener.invoke(1)
                                    } else {
                                        // The empty-string prefix turns a null message into the
                                        // text "null" rather than passing null to the toast.
                                        Toast.makeText(
                                            context,
                                            "" + response.body()?.msg,
                                            Toast.LENGTH_SHORT
                                        ).show()
                                    }
                                    ProgressUtils.cancelLoading()
                                    mDialog.dismiss()
                                }
                            })
                    }
                }

                mDialog.show()

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Deleting asks for confirmation first, and the request is sent only from the Yes button.
        holder.itemView.findViewById<ImageView>(R.id.row_vactaion_delete).setOnClickListener {

            val builder = AlertDialog.Builder(context)
            builder.setMessage("Are you sure you want to Delete vacation?")
            builder.setTitle(context.getString(R.string.app_name))
            builder.setCancelable(true)
            // The position captured at bind time is used for both the request id and the later
            // removal.
            builder.setPositiveButton("Yes") { dialog, _ ->
                ProgressUtils.showLoadingDialog(context)
                ApiClient.getRetrofitInstance()!!.create(ApiServices::class.java)
                    .delete_vacations(custID, "Android", list[position].vacationId.toString())
                    .enqueue(object : Callback<Commen> {
                        // Failure closes the confirmation dialog and leaves the list unchanged.
                        override fun onFailure(call: Call<Commen>, t: Throwable) {
                            t.printStackTrace()
                            ProgressUtils.cancelLoading()
                            dialog.dismiss()
                        }

                        override fun onResponse(call: Call<Commen>, response: Response<Commen>) {
                            // As with edits, only res_code "1" changes anything locally.
                            if (response.body()?.res_code == "1") {
                                Toast.makeText(context, response.body()!!.msg, Toast.LENGTH_SHORT)
                                    .show()
                                // The list entry is removed before notifyItemRemoved, so the
                                // adapter count already matches when RecyclerView animates the
                                // removal; the rows after it are rebound with their new positions.
                                list.removeAt(position)
                                notifyItemRemoved(position)
                                notifyItemRangeChanged(position, list.size - position)
                            } else {
                                Toast.makeText(context, "" + response.body()?.msg, Toast.LENGTH_SHORT)
                                    .show()
                            }
                            ProgressUtils.cancelLoading()
                            dialog.dismiss()
                        }
                    })
            }
            // No just closes the confirmation dialog without contacting the server.
            builder.setNegativeButton("No") { dialog, _ ->
                dialog.dismiss()
            }

            val alertDialog = builder.create()
            alertDialog.show()

        }
    }

    /**
     * The count follows the backing list, which the delete path shrinks before it notifies the
     * adapter.
     */
    override fun getItemCount(): Int {
        return list.size;
    }

    /**
     * Holds only the row root, and every child view is looked up in onBindViewHolder.
     */
    class Viewholder : RecyclerView.ViewHolder {
        constructor(itemView: View) : super(itemView) {}
    }

    /**
     * Turns the server's yyyy-MM-dd form into the display form dd-MMM-yyyy, with the month
     * abbreviated in the default locale. It returns null if parsing fails.
     */
    fun parseDateToyyyyMMdd(time: String): String? {
        val inputPattern = "yyyy-MM-dd"
        val outputPattern = "dd-MMM-yyyy"
        val inputFormat = SimpleDateFormat(inputPattern)
        val outputFormat = SimpleDateFormat(outputPattern)
        var date: Date? = null
        var str: String? = null
        try {
            // SimpleDateFormat is lenient by default, so out-of-range fields roll over instead of
            // failing.
            date = inputFormat.parse(time)
            str = outputFormat.format(date)
        } catch (e: ParseException) {
            // A parse error is only printed, and the null str is returned.
            e.printStackTrace()
        }
        return str
    }

    /**
     * Input and output patterns are the same. The round trip only normalises digit padding and
     * returns null on unparseable input.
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
     * Reads a two-digit-year dd-MM-yy value and formats it as dd-MMM-yyyy.
     */
    fun parseDateToddMMyyyy(time: String): String? {
        val inputPattern = "dd-MM-yy"
        val outputPattern = "dd-MMM-yyyy"
        val inputFormat = SimpleDateFormat(inputPattern)
        val outputFormat = SimpleDateFormat(outputPattern)
        var date: Date?
        var str: String? = time
        try {
            date = inputFormat.parse(time)
            // If parsing fails, the empty catch leaves str at its starting value, so the input is
            // returned unchanged.
            str = outputFormat.format(date)
        } catch (e: ParseException) {
        }
        return str
    }
}
