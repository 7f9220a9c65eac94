/*
 * Handles a date picked for the start date on SubScribtionCartActivity. The raw year-month-day
 * text goes into startDate, while the text from parseDateToddMMyyyy is shown in txt_start_date.
 * The date row is then made visible.
 */
package com.milevia.desifarm

import android.app.DatePickerDialog
import android.view.View
import android.widget.DatePicker
import android.widget.LinearLayout
import android.widget.TextView

class CustomizeStartDateListener(private val activity: SubScribtionCartActivity) : DatePickerDialog.OnDateSetListener {


    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {


       // Zero-based month from DatePicker needs month+1; values are unpadded, e.g. month 8, day 9
       // give "-9-9".
       var date= activity.parseDateToddMMyyyy("${year}-${month+1}-$dayOfMonth")




        activity.startDate =  "${year}-${month+1}-$dayOfMonth"

        activity.findViewById<TextView>(R.id.txt_start_date).text = date


         activity.findViewById<LinearLayout>(R.id.select_date_linear).visibility = View.VISIBLE


    }
}
