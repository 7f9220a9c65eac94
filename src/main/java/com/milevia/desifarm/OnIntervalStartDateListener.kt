/*
 * Takes the interval start date from the picker. It stores the unformatted year-month-day text in
 * activity.startDate, puts the parseDateToddMMyyyy form of the same text into txt_start_date, and
 * reveals select_date_linear.
 */
package com.milevia.desifarm

import android.app.DatePickerDialog
import android.view.View
import android.widget.DatePicker
import android.widget.LinearLayout
import android.widget.TextView

class OnIntervalStartDateListener(private val activity: SubScribtionCartActivity) : DatePickerDialog.OnDateSetListener {


    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {


       // DatePicker gives zero-based months, hence month+1; no zero padding, so month 10 and day 3
       // give "-11-3".
       var date= activity.parseDateToddMMyyyy("${year}-${month+1}-$dayOfMonth")




        activity.startDate =  "${year}-${month+1}-$dayOfMonth"

        activity.findViewById<TextView>(R.id.txt_start_date).text = date


         activity.findViewById<LinearLayout>(R.id.select_date_linear).visibility = View.VISIBLE



    }
}
