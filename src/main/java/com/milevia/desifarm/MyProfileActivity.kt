/*
 * Fills the profile form from the stored user and checks only that the name is not empty before
 * sending the fields to update_profile. On res_code "1", the first user in the reply replaces both
 * the user field and the stored pref, so later saves send the server's copy. The mobile field is
 * filled but never read, so edits to it are not sent.
 */
package com.milevia.desifarm

import android.os.Bundle
import android.view.MenuItem
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.milevia.api.ApiClient
import com.milevia.api.ApiServices
import com.milevia.help.PrefManager
import com.milevia.help.ProgressUtils
import com.milevia.model.User
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Shows the stored user (pref "data") and saves edits through update_profile; the user the server
 * returns replaces the stored one.
 */
class MyProfileActivity : AppCompatActivity() {
    /**
     * It is set in onCreate, and updateProfile relies on it being set before it runs.
     */
    lateinit var prefManager: PrefManager
    /**
     * This is the current user: its cust_Id tells update_profile whom to change, and a successful
     * update swaps it for the server's copy.
     */
    lateinit var user: User.UserData

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_profile)
        setSupportActionBar(findViewById(R.id.toolbar))
        findViewById<Toolbar>(R.id.toolbar).setTitleTextColor(ContextCompat.getColor(this, R.color.white))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_baseline_west)
        supportActionBar!!.title = "My Profile"
        prefManager = PrefManager(this)
        // This requires a user stored under "data"; with none, the !! throws and the screen does
        // not open.
        user = prefManager.getSerializString("data")!!
        val name = findViewById<EditText>(R.id.edt_name)
        val email = findViewById<EditText>(R.id.edt_email)
        val gender = findViewById<EditText>(R.id.edt_gender)
        val dob = findViewById<EditText>(R.id.edt_dob)
        val anniversary = findViewById<EditText>(R.id.edt_anniversary)
        name.setText(user.cust_Name)
        findViewById<EditText>(R.id.edt_mobile).setText(user.customer_Mobile_Number)
        email.setText(user.email_Id)
        gender.setText(user.gender)
        dob.setText(user.dob)
        anniversary.setText(user.anniversary_Date)
        findViewById<Button>(R.id.btn_save).setOnClickListener {
            // Only the name is validated, so an empty email, gender or date is sent as an empty
            // string.
            if (name.text.isEmpty()) {
                Toast.makeText(this, "Please Enter name", Toast.LENGTH_SHORT).show()
            } else {
                updateProfile(name.text.toString(), email.text.toString(), gender.text.toString(), dob.text.toString(), anniversary.text.toString())
            }
        }
    }

    fun updateProfile(name: String, email: String, gender: String, dob: String, anniversary: String) {
        // The loader is shown before the call and closed in both callbacks, including when the
        // body is null.
        ProgressUtils.showLoadingDialog(this)
        val api = ApiClient.getRetrofitInstance()!!.create(ApiServices::class.java)
        api.update_profile(user.cust_Id!!, name, email, gender, dob, anniversary).enqueue(object : Callback<User> {
            override fun onResponse(call: Call<User>, response: Response<User>) {
                val body = response.body()
                if (body != null) {
                    if (body.res_code == "1") {
                        // This takes the first entry of data, so a successful reply must carry at
                        // least one user.
                        user = body.data!![0]
                        prefManager.setSerializString("data", user)
                    }
                    // The server message is shown whatever res_code is; a null body shows no
                    // message at all.
                    Toast.makeText(this@MyProfileActivity, "" + body.msg, Toast.LENGTH_SHORT).show()
                }
                ProgressUtils.cancelLoading()
            }

            override fun onFailure(call: Call<User>, t: Throwable) {
                t.printStackTrace()
                ProgressUtils.cancelLoading()
            }
        })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Every item is reported as handled, and only home closes the screen.
        if (item.itemId == android.R.id.home) finish()
        return true
    }
}
