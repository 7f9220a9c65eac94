/*
 * Shows a customer's vacation periods fetched from a remote API and lets them add new ones.
 * onCreate loads the stored user and calls getVacation, which either fills the recycler with a
 * VacationAdapter or shows the empty-state view. addVacation opens a dialog whose two date pickers
 * write display text and yyyy-MM-dd request values into the four shared date fields. Submitting
 * checks the dates, posts them, and on success calls getVacation again to reload the list. The
 * user field must be set before either network method runs, since both read user.cust_Id.
 */
package com.milevia.desifarm

import android.app.DatePickerDialog
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.milevia.api.ApiClient
import com.milevia.api.ApiServices
import com.milevia.api.VacationAdapter
import com.milevia.help.PrefManager
import com.milevia.help.ProgressUtils
import com.milevia.model.Commen
import com.milevia.model.User
import com.milevia.model.Vacation
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import kotlinx.android.synthetic.main.activity_vacation.*
import kotlinx.android.synthetic.main.dailog_vacation.*
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class VacationActivity : AppCompatActivity() {
    /**
     * These four fields are shared by the current dialog's pickers and its submit handler; an
     * empty string means that date has not been picked yet.
     */
    var endDate = ""
    var endDateParam = ""
    var startDate = ""
    var startDateParam = ""
    lateinit var prefManager:PrefManager
    lateinit var user: User.UserData
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vacation)
        setSupportActionBar(toolbar)
        toolbar.setTitleTextColor(ContextCompat.getColor(this, android.R.color.white))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_baseline_west)
        supportActionBar!!.title = "Vacation Mode"
        prefManager = PrefManager(this)
        // The stored "data" value must be a User.UserData. The assignment to the non-null field
        // throws on null.
        user=prefManager.getSerializString("data")
        // Runs after user is assigned because the request reads user.cust_Id.
        getVacation()
        // Both buttons open the same dialog; btn_shop_new is made visible only when getVacation
        // finds at least one vacation.
        btn_shop_new.setOnClickListener {
            addVacation()
        }

        btn_shop.setOnClickListener {
            addVacation()
        }
    }

    fun addVacation() {
        // Clearing here keeps picks from an earlier, dismissed dialog from being submitted with a
        // new one.
        endDate = ""
        endDateParam = ""
        startDate = ""
        startDateParam = ""
        val dialog = Dialog(this)
        dialog.setContentView(R.layout.dailog_vacation)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.setCanceledOnTouchOutside(true)
        dialog.iv_cancel.setOnClickListener { dialog.dismiss() }

        dialog.txt_end_date.setOnClickListener {
            val cal = Calendar.getInstance()
            val day = cal[Calendar.DAY_OF_MONTH]
            val month = cal[Calendar.MONTH]
            val year = cal[Calendar.YEAR]
            // The picker opens on today's fields, and Calendar months are zero-based, so the
            // listener adds 1: picking day 5 of March gives monthOfYear 2 and the text Y-3-5,
            // which the helpers turn into 05-Mar-Y and Y-03-05.
            val datePickerDialog = DatePickerDialog(this,
                    R.style.DialogThemeOne,
                    DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->

                        this.endDate = "" + parseDateToyyyyMMdd("" + year + "-" + (monthOfYear + 1) + "-" + dayOfMonth)
                        // endDate holds the dd-MMM-yyyy display text; endDateParam holds the
                        // yyyy-MM-dd form that is compared and sent to the server.
                        this.endDateParam = "" + parseDateToyyyyMMddss("" + year + "-" + (monthOfYear + 1) + "-" + dayOfMonth)
                        dialog.txt_end_date.text = this.endDate
                    }, year, month, day)
            // 60*60*24*1000 is 86,400,000 ms, which fits in an Int, so the earliest selectable
            // moment is one day from now and today cannot be chosen.
            datePickerDialog.datePicker.minDate = (System.currentTimeMillis() + (60 * 60 * 24 * 1000))
            datePickerDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            datePickerDialog.show()
        }
        dialog.txt_start_date.setOnClickListener {
            val cal = Calendar.getInstance()
            val day = cal[Calendar.DAY_OF_MONTH]
            val month = cal[Calendar.MONTH]
            val year = cal[Calendar.YEAR]
            val datePickerDialog = DatePickerDialog(this,
                    R.style.DialogThemeOne,
                    DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->

                        this.startDate = "" + parseDateToyyyyMMdd("" + year + "-" + (monthOfYear + 1) + "-" + dayOfMonth)
                        this.startDateParam = "" + parseDateToyyyyMMddss("" + year + "-" + (monthOfYear + 1) + "-" + dayOfMonth)
                        dialog.txt_start_date.text = this.startDate
                    }, year, month, day)
            // Same one-day lower bound as the end picker; nothing here stops the start from being
            // later than the end until submit.
            datePickerDialog.datePicker.minDate = (System.currentTimeMillis() + (60 * 60 * 24 * 1000))
            datePickerDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            datePickerDialog.show()
        }
        dialog.btn_submit.setOnClickListener {
            // Only a start date is required. Without an end date the order check is skipped and
            // endDateParam goes out as "".
            if (startDate == "") {
                Toast.makeText(this, "Please Select start date", Toast.LENGTH_SHORT).show()
            } else {
                if (endDate.isNotEmpty()) {
                    // Parsing both request values back to Date compares them as dates rather than
                    // as strings.
                    val sdf = SimpleDateFormat("yyyy-MM-dd")
                    val startDay: Date = sdf.parse(startDateParam)
                    val endDay: Date = sdf.parse(endDateParam)


                    // Both come from zero-padded yyyy-MM-dd text. Only a
                    // start later than the end is rejected; equal dates pass.
                    if ((startDay != endDay) && !startDay.before(endDay)) {
                        Toast.makeText(this, "End date should be greater than Start date", Toast.LENGTH_SHORT).show()
                        return@setOnClickListener
                    }
                }
                // The loading dialog opens before the request, and both callbacks close it and
                // dismiss the entry dialog, so the dialog closes on success, on a server refusal
                // and on a network failure alike.
                ProgressUtils.showLoadingDialog(this);
                ApiClient.retrofitInstance!!.create(ApiServices::class.java).add_vacations(user.cust_Id!!, startDateParam, endDateParam, "Android")
                        .enqueue(object : Callback<Commen> {
                            override fun onResponse(call: Call<Commen>, response: Response<Commen>) {
                                val body = response.body()
                                // Here res_code is compared as the string "1", while getVacation
                                // compares its code as the number 1. On success the list is
                                // refetched so the new entry shows; any other code shows the
                                // server message, which the "" + prefix renders as "null" when
                                // body or msg is null.
                                if (body?.res_code == "1") {
                                    Toast.makeText(this@VacationActivity, body?.msg, Toast.LENGTH_SHORT).show()
                                    getVacation()
                                } else
                                    Toast.makeText(this@VacationActivity, "" + body?.msg, Toast.LENGTH_SHORT).show()
                                ProgressUtils.cancelLoading()
                                dialog.dismiss()
                            }

                            // A failed request only prints the stack trace; the user sees no
                            // message.
                            override fun onFailure(call: Call<Commen>, t: Throwable) {
                                t.printStackTrace()
                                ProgressUtils.cancelLoading()
                                dialog.dismiss()
                            }

                        })
            }
        }
        dialog.show()
    }


    /**
     * Only a non-null body with resCode 1 and a non-empty data list fills the recycler. A null
     * body, any other code, or an empty list hides btn_shop_new and shows no_record_linear.
     */
    fun getVacation() {
        ProgressUtils.showLoadingDialog(this);
        ApiClient.retrofitInstance!!.create(ApiServices::class.java).get_vacations(user.cust_Id!!)
                .enqueue(object : Callback<Vacation> {
                    override fun onResponse(call: Call<Vacation>, response: Response<Vacation>) {
                        if (response.body() != null) {
                            if (response.body()!!.resCode != null && response.body()!!.resCode == 1) {
                                // With resCode 1 the data list is required; a null list throws
                                // here.
                                val vacations = response.body()!!.data!!
                                if (vacations.size > 0) {
                                    no_record_linear.visibility = View.GONE
                                    btn_shop_new.visibility = View.VISIBLE
                                    // A new adapter is built on every fetch. Its callback reruns
                                    // getVacation when it receives 1, so a change made from a row
                                    // reloads the whole list.
                                    val adapter = VacationAdapter(this@VacationActivity, vacations, user.cust_Id!!,
                                            {
                                                if (it == 1)
                                                    getVacation()
                                            })
                                    vaction_recycler.hasFixedSize()
                                    vaction_recycler.layoutManager = LinearLayoutManager(this@VacationActivity)
                                    vaction_recycler.adapter = adapter
                                } else {
                                    btn_shop_new.visibility = View.GONE
                                    no_record_linear.visibility = View.VISIBLE
                                }
                            } else {
                                no_record_linear.visibility = View.VISIBLE
                                btn_shop_new.visibility = View.GONE
                            }
                        } else {
                            btn_shop_new.visibility = View.GONE
                            no_record_linear.visibility = View.VISIBLE
                        }
                        ProgressUtils.cancelLoading()
                    }

                    // On failure both views keep whatever visibility they had before.
                    override fun onFailure(call: Call<Vacation>, t: Throwable) {
                        t.printStackTrace()
                        ProgressUtils.cancelLoading()
                    }

                })
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    /**
     * Returns true for every item, so all selections count as handled, but only the home arrow
     * triggers back navigation.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home)
            onBackPressed()
        return true;
    }


    /**
     * Reads yyyy-MM-dd text and returns it as dd-MMM-yyyy, with the month abbreviation taken from
     * the default locale. It returns null when the input does not parse, because the
     * ParseException is caught and str stays null.
     */
    public fun parseDateToyyyyMMdd(time: String): String? {
        var inputPattern = "yyyy-MM-dd"
        var outputPattern = "dd-MMM-yyyy"
        var inputFormat = SimpleDateFormat(inputPattern)
        var outputFormat = SimpleDateFormat(outputPattern)

        var date: Date? = null
        var str: String? = null

        try {
            date = inputFormat.parse(time)
            str = outputFormat.format(date);
        } catch (e: ParseException) {
            e.printStackTrace();
        }

        return str
    }

    /**
     * Parses and formats with the same pattern, so its only effect is zero-padding: Y-3-5 becomes
     * Y-03-05. The request values and the submit check rely on this padded form. It returns null
     * on unparseable input.
     */
    public fun parseDateToyyyyMMddss(time: String): String? {
        var inputPattern = "yyyy-MM-dd"
        var outputPattern = "yyyy-MM-dd"
        var inputFormat = SimpleDateFormat(inputPattern)
        var outputFormat = SimpleDateFormat(outputPattern)

        var date: Date? = null
        var str: String? = null

        try {
            date = inputFormat.parse(time)
            str = outputFormat.format(date);
        } catch (e: ParseException) {
            e.printStackTrace();
        }

        return str
    }

    /**
     * Reads day-month and a two-digit year, and writes an abbreviated month with a four-digit
     * year. SimpleDateFormat places a two-digit year within 80 years before and 20 years after the
     * current time.
     */
    fun parseDateToddMMyyyy(time: String): String {
        val inputPattern = "dd-MM-yy"
        val outputPattern = "dd-MMM-yyyy"
        val inputFormat = SimpleDateFormat(inputPattern)
        val outputFormat = SimpleDateFormat(outputPattern)

        var date: Date
        var str = time

        try {
            date = inputFormat.parse(time)
            str = outputFormat.format(date)
        } catch (e: ParseException) {
            // unparseable input is returned unchanged
        }

        return str
    }
}
