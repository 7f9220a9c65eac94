/*
 * Collects a complaint or suggestion and posts it to the server. A radio group switches the
 * complaintType field between "Complaint" and "Suggestion". The send button reads the text field,
 * rejects empty input with a toast, and otherwise calls InsertComplaint. InsertComplaint reads the
 * stored user record for the customer id, shows a loading dialog and enqueues the Retrofit
 * request. The callbacks show the server's message, clear the field on success, and dismiss the
 * dialog when the call completes.
 */
package com.milevia.desifarm

import android.os.Bundle
import android.view.MenuItem
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.milevia.api.ApiClient
import com.milevia.api.ApiServices
import com.milevia.help.PrefManager
import com.milevia.help.ProgressUtils
import com.milevia.model.Commen
import com.milevia.model.User
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ComplaintsSuggestionsActivity : AppCompatActivity() {

    /**
     * Starts as "Complaint", so a send before any radio change files a complaint; the
     * checked-change listener is the only other place that writes it.
     */
    var complaintType="Complaint"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_complaints_suggestions)
        setSupportActionBar(findViewById(R.id.toolbar))
        findViewById<Toolbar>(R.id.toolbar).setTitleTextColor(ContextCompat.getColor(this, R.color.white))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_baseline_west)
        supportActionBar!!.title = "Complaints & Suggestions"


        // Only the one id compared below selects "Complaint"; any other checked id in the group
        // sets "Suggestion".
        findViewById<RadioGroup>(R.id.addressTypeRG).setOnCheckedChangeListener { group, checkedId ->
            if (group.getCheckedRadioButtonId() == com.desifarms.R.id.homeRB) {
                findViewById<RadioButton>(R.id.homeRB).isChecked=true
                findViewById<RadioButton>(R.id.officeRB).isChecked=false
                complaintType="Complaint"
            } else {
                findViewById<RadioButton>(R.id.officeRB).isChecked=true
                findViewById<RadioButton>(R.id.homeRB).isChecked=false
                complaintType="Suggestion"
            }
        }

        findViewById<Button>(R.id.send).setOnClickListener {
            // Only an empty string is rejected, so text made only of spaces passes the check and
            // is sent.
            val  message=findViewById<EditText>(R.id.State_name).text.toString()

            if (message.isEmpty()) {
                Toast.makeText(this@ComplaintsSuggestionsActivity, "Please  Enter Complaints Or Suggestions", Toast.LENGTH_SHORT).show()
            } else{
                InsertComplaint(message);
            }

        }


    }

    fun InsertComplaint(suggestions: String) {
        // Precondition: a User.UserData must be stored under "data" with a non-null cust_Id, since
        // the cast here and the !! below throw otherwise.
        val data = PrefManager(this@ComplaintsSuggestionsActivity).getSerializString("data") as User.UserData
        // The dialog shown here is dismissed in both onResponse and onFailure, so every completed
        // call hides it.
        ProgressUtils.showLoadingDialog(this@ComplaintsSuggestionsActivity)


        // complaintType is read when the request is built, so a later radio change does not affect a
        // request already in flight.
        ApiClient.getRetrofitInstance()!!.create(ApiServices::class.java).insert_complaints(data.cust_Id!!, ApiClient.business_Type_Id,complaintType, suggestions,"New").enqueue(object : Callback<Commen> {
            override fun onResponse(call: Call<Commen>, response: Response<Commen>) {


                // A null body, as Retrofit returns for a non-2xx status, shows no message; only
                // the dialog is dismissed.
                if(response.body()!=null)
                {
                    // A res_code of "1" marks success, and only then is the input cleared; any
                    // other code shows the message but keeps the text so it can be sent again.
                    if (response.body()!!.res_code.equals("1"))
                    {
                        findViewById<EditText>(R.id.State_name).setText("")
                        Toast.makeText(this@ComplaintsSuggestionsActivity, ""+response.body()!!.msg, Toast.LENGTH_SHORT).show()

                    }else
                    {
                        Toast.makeText(this@ComplaintsSuggestionsActivity, ""+response.body()!!.msg, Toast.LENGTH_SHORT).show()

                    }

                }

                ProgressUtils.cancelLoading()
            }


            override fun onFailure(call: Call<Commen>, t: Throwable) {
                ProgressUtils.cancelLoading()
                // Network or parsing failures are only logged, and the user sees no toast.
                t.printStackTrace()

            }


        })


    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The toolbar's up arrow goes through the same back handling; returning true for every
            // item marks all menu selections as handled.
            onBackPressed()
        }
        return true
    }


}
