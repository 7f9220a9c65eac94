/*
 * Shows a contact screen with an embedded map, server-supplied phone, email and office addresses,
 * an enquiry form, and shortcuts for a phone call and a WhatsApp chat. onCreate loads the map HTML
 * into a WebView, starts getcontact to fill the text views, and wires the buttons. The submit
 * button validates the form fields in order and passes them to inesetInqury, which posts them and
 * clears the form on success. The call shortcut goes through onCallBtnClick, which may request
 * CALL_PHONE with code 9 and continue in onRequestPermissionsResult before phoneCall dials. Both
 * network methods show the ProgressUtils loading dialog and dismiss it in each callback.
 */
package com.milevia.desifarm

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.webkit.WebView
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.milevia.api.ApiClient
import com.milevia.api.ApiServices
import com.milevia.help.ProgressUtils
import com.milevia.model.Commen
import com.milevia.model.ContactUs
import com.google.android.material.textfield.TextInputEditText
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ContactUsActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contact_us)

        setSupportActionBar(findViewById(R.id.toolbar))
        findViewById<Toolbar>(R.id.toolbar).setTitleTextColor(ContextCompat.getColor(this, R.color.white))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_baseline_west)
        supportActionBar!!.title = "Contact Us"


        // JavaScript is enabled so the embedded map page inside the iframe can run.
        findViewById<WebView>(R.id.webview).getSettings().setJavaScriptEnabled(true)
        // The markup is passed directly as a data string rather than fetched by URL; the iframe's
        // width fills the WebView and its height is fixed at 450 CSS pixels.
        findViewById<WebView>(R.id.webview).loadData(
            "<iframe src=\"https://www.google.com/maps/embed?pb=!1m18!1m12!1m3!1d1884.644343685268!2d74.70276153661067!3d19.138836533021014!2m3!1f0!2f0!3f0!3m2!1i1024!2i768!4f13.1!3m3!1m2!1s0x3bdcba3c7354c6cf%3A0xe813f68d90795dd2!2sDesi%20Farms!5e0!3m2!1sen!2sin!4v1634892402543!5m2!1sen!2sin\" width=\"100%\" height=\"450\" style=\"border:0;\" allowfullscreen=\"\" loading=\"lazy\"></iframe>",
            "text/html", "utf-8"
        )

        // Runs once per onCreate, so the details are fetched again whenever the activity is
        // recreated.
        getcontact();
        findViewById<Button>(R.id.btn_submit).setOnClickListener {
            val name =findViewById<TextInputEditText>(R.id.full_name).text.toString()
            val email =findViewById<TextInputEditText>(R.id.email).text.toString()
            val contact =findViewById<TextInputEditText>(R.id.contact_no).text.toString()
            val subjects =findViewById<TextInputEditText>(R.id.subject).text.toString()
            val message =findViewById<TextInputEditText>(R.id.message).text.toString()

            // Checks run in order and stop at the first failure, so only one toast shows. For
            // example, a filled name with an empty email reports the email even if contact is also
            // empty. The message field is never checked, so an empty message is sent.
            if (name.isEmpty()) {
                Toast.makeText(this@ContactUsActivity, "Please Enter Name", Toast.LENGTH_SHORT).show()
            }else  if (email.isEmpty()) {
                Toast.makeText(this@ContactUsActivity, "Please Enter Email", Toast.LENGTH_SHORT).show()
            } else  if (!ProgressUtils.isEmailValid(email)) {
                Toast.makeText(this@ContactUsActivity, "Please Enter Valid Email", Toast.LENGTH_SHORT).show()
            } else if (contact.isEmpty()) {
                Toast.makeText(this@ContactUsActivity, "Please Enter Contact", Toast.LENGTH_SHORT).show()
            } else if (subjects.isEmpty()) {
                Toast.makeText(this@ContactUsActivity, "Please Enter Subjects", Toast.LENGTH_SHORT).show()
            } else {
                inesetInqury(name,email,contact,subjects,message)
            }
        }

        findViewById<LinearLayout>(R.id.linear_call).setOnClickListener {
            onCallBtnClick()
        }

        findViewById<LinearLayout>(R.id.linear_whatsapp).setOnClickListener {
            openWhatsApp()
        }


    }

    /**
     * The parameter order here differs from insertContactUs, where contact comes first, so keep
     * the two in step when changing either signature.
     */
    fun inesetInqury(name : String,emails :String,contact : String,subjects :String,messages :String) {
        ProgressUtils.showLoadingDialog(this@ContactUsActivity)

        ApiClient.getRetrofitInstance()!!.create(ApiServices::class.java).insertContactUs( contact,name, emails,messages,subjects).enqueue(object : Callback<Commen> {
            override fun onResponse(call: Call<Commen>, response: Response<Commen>) {

                if(response.body()!=null)
                {
                    // On "1" the server message is shown and every form field is cleared; other
                    // codes show the message but keep the input for resubmission, and a null body
                    // does neither.
                    if (response.body()!!.res_code.equals("1"))
                    {
                        Toast.makeText(this@ContactUsActivity, ""+response.body()!!.msg, Toast.LENGTH_SHORT).show()
                        findViewById<TextInputEditText>(R.id.full_name).setText("")
                        findViewById<TextInputEditText>(R.id.email).setText("")
                        findViewById<TextInputEditText>(R.id.contact_no).setText("")
                        findViewById<TextInputEditText>(R.id.subject).setText("")
                        findViewById<TextInputEditText>(R.id.message).setText("")

                    }else
                    {
                        Toast.makeText(this@ContactUsActivity, ""+response.body()!!.msg, Toast.LENGTH_SHORT).show()

                    }

                }

                ProgressUtils.cancelLoading()
            }
            // Failures only log the stack trace and dismiss the dialog, so no message reaches the
            // user.
            override fun onFailure(call: Call<Commen>, t: Throwable) {
                t.printStackTrace()
                ProgressUtils.cancelLoading()
            }
        })


    }

    /**
     * Fills five text views from the first element of data. When the body is null or res_code is
     * not "1", nothing is set and the views keep whatever text they had.
     */
    fun getcontact() {
        ProgressUtils.showLoadingDialog(this@ContactUsActivity)

        ApiClient.getRetrofitInstance()!!.create(ApiServices::class.java).get_contactus_details().enqueue(object : Callback<ContactUs> {
            override fun onResponse(call: Call<ContactUs>, response: Response<ContactUs>) {
                if(response.body()!=null)
                {
                    if (response.body()!!.res_code.equals("1"))
                    {
                        // Precondition: when res_code is "1" the server returns at least one
                        // element in data, since the !! and [0] throw otherwise.
                        val contactUs = response.body()!!.data!![0]

                        // Phone and mobile numbers are joined with a slash, so "111" and "222"
                        // give "111/222"; a null value prints as "null" through string
                        // concatenation.
                        findViewById<TextView>(R.id.txt_call).setText(contactUs.phone_No + "/" + contactUs.mobile_No)
                        findViewById<TextView>(R.id.txt_email).setText("Email: " + contactUs.email_Id)
                        findViewById<TextView>(R.id.txt_factory).setText(contactUs.factory_Address)
                        findViewById<TextView>(R.id.txt_headoffice).setText(contactUs.head_Office_Address)
                        findViewById<TextView>(R.id.txt_mumbaioffice).setText(contactUs.mumbai_Office_Address)
                    }

                }
                ProgressUtils.cancelLoading()
            }
            override fun onFailure(call: Call<ContactUs>, t: Throwable) {
                t.printStackTrace()
                ProgressUtils.cancelLoading()
            }
        })


    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return true
    }

    private fun onCallBtnClick() {
        // Below API 23 permissions are granted at install time, so the call proceeds directly, and
        // phoneCall checks the permission again.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            phoneCall()
        } else {
            if (ActivityCompat.checkSelfPermission(
                    this,
                    Manifest.permission.CALL_PHONE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                phoneCall()
            } else {
                val permissionStrings = arrayOf(Manifest.permission.CALL_PHONE)
                // Request code 9 links this request to the check in onRequestPermissionsResult, so
                // change both together.
                ActivityCompat.requestPermissions(this, permissionStrings, 9)
            }
        }
    }


    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An empty result, such as from a cancelled dialog, or a denial falls to the toast, and so
        // does every request code other than 9.
        if (requestCode == 9 && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            phoneCall()
        } else {
            Toast.makeText(this, "You don't assign permission.", Toast.LENGTH_SHORT).show()
        }
    }


    private fun phoneCall() {
        // The permission is checked again here because phoneCall is reached from three paths,
        // including the pre-API 23 branch that never checked it.
        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.CALL_PHONE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            // ACTION_CALL dials immediately without showing the dialer, which is why it needs
            // CALL_PHONE.
            val callIntent = Intent(Intent.ACTION_CALL)
            callIntent.data = Uri.parse("tel:9000000000")
            startActivity(callIntent)
        } else {
            Toast.makeText(this, "You don't assign permission.", Toast.LENGTH_SHORT).show()
        }
    }


    /**
     * Any exception from startActivity, such as no app able to handle the URL, is caught and only
     * logged.
     */
    fun openWhatsApp() {
        try {
            val text = ""
            val toNumber = "919000000000" // country code followed by the number, no plus sign
            val intent = Intent(Intent.ACTION_VIEW)
            // Because text is empty, the chat opens with no prefilled message.
            intent.data = Uri.parse("http://api.whatsapp.com/send?phone=$toNumber&text=$text")
            startActivity(intent)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }


}
