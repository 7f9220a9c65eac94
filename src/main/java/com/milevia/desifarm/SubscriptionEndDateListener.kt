/*
 * Takes the date picked in a DatePickerDialog as the subscription end date and stores it in
 * year-month-day form. It shows a reformatted copy, reveals the date row and resets the delivery
 * choice.
 */
package com.milevia.desifarm

import android.app.DatePickerDialog
import android.view.View
import android.widget.DatePicker
import android.widget.LinearLayout
import android.widget.TextView

class SubscriptionEndDateListener(private val activity: SubScribtionCartActivity) : DatePickerDialog.OnDateSetListener {


    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {


       var date= activity.parseDateToddMMyyyy("${year}-${month+1}-$dayOfMonth")




        activity.endDate =  "${year}-${month+1}-$dayOfMonth"

        activity.findViewById<TextView>(R.id.txt_end_date).text = date


        activity.findViewById<LinearLayout>(R.id.select_date_linear).visibility = View.VISIBLE

        // A new end date discards any earlier delivery selection, so the delivery row is hidden
        // and deliveriesId is emptied together.
        activity.findViewById<LinearLayout>(R.id.linear_delivery).visibility = View.GONE
        activity.deliveriesId = ""


    }
}
