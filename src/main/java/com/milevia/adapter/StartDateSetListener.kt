/*
 * Records the start date picked in a date picker, stores it as the adapter's next delivery date
 * and shows it in the dialog.
 */
package com.milevia.adapter

import android.app.DatePickerDialog
import android.app.Dialog
import android.widget.DatePicker
import android.widget.TextView
import com.milevia.desifarm.R
import kotlin.jvm.internal.Ref

class StartDateSetListener(
    private val pickedDate: Ref.ObjectRef<String>,
    private val adapter: MySubscriptionAdapted,
    private val customDialog: Dialog
) : DatePickerDialog.OnDateSetListener {
    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        // The zero-based picker month gets one added, so a January pick becomes month 1 in the
        // unpadded year-month-day string.
        pickedDate.element = adapter.parseDateToyyyyMMdd("$year-${month + 1}-$dayOfMonth").toString()
        // The same day is stored twice: the display form in pickedDate and the second format in
        // nextDeliveryDate.
        adapter.nextDeliveryDate = adapter.parseDateToyyyyMMddss("$year-${month + 1}-$dayOfMonth").toString()
        customDialog.findViewById<TextView>(R.id.txt_start_date).text = pickedDate.element
    }
}
