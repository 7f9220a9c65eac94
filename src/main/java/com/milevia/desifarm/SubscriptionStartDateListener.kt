/*
 * Takes the date picked in a DatePickerDialog and stores it as the activity's start date in
 * year-month-day form. It shows a reformatted copy in the start-date text and reveals the
 * date-selection row.
 */
package com.milevia.desifarm

import android.app.DatePickerDialog
import android.view.View
import android.widget.DatePicker
import android.widget.LinearLayout
import android.widget.TextView

class SubscriptionStartDateListener(private val activity: SubScribtionCartActivity) : DatePickerDialog.OnDateSetListener {


    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {


       // DatePicker months are zero-based, hence month+1. Day and month are not zero-padded, so
       // month 0 and day 5 give "-1-5".
       var date= activity.parseDateToddMMyyyy("${year}-${month+1}-$dayOfMonth")




        activity.startDate =  "${year}-${month+1}-$dayOfMonth"

        activity.findViewById<TextView>(R.id.txt_start_date).text = date


         activity.findViewById<LinearLayout>(R.id.select_date_linear).visibility = View.VISIBLE


    }
}
