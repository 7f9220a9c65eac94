/*
 * Lets the user type a mobile number, asks the backend to send an OTP for it, and on success opens
 * OtpVerificationActivity with the OTP, the master OTP and the number. On Android 11 (API 30) and
 * lower it first opens the phone number hint picker, and the picker's result callback fills the
 * contact field. login is a second backend check of the number: res_code "1" stores a logged-in
 * flag and the first user record in PrefManager and opens MainActivity, and "0" opens
 * RegistrationActivity with the number. Both network calls open the shared loading dialog, and
 * their Retrofit callbacks close it.
 */
package com.milevia.desifarm

import android.content.Intent
import android.content.IntentSender
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.Toast
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import com.milevia.api.ApiClient
import com.milevia.api.ApiServices
import com.milevia.help.PrefManager
import com.milevia.help.ProgressUtils
import com.milevia.model.SendOTP
import com.milevia.model.User
import com.google.android.gms.auth.api.credentials.Credential
import com.google.android.gms.auth.api.credentials.Credentials
import com.google.android.gms.auth.api.credentials.CredentialsOptions
import com.google.android.gms.auth.api.credentials.HintRequest
import com.google.android.material.textfield.TextInputEditText
import com.google.gson.Gson
import com.selfdrive.app.utils.AppSignatureHelper
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LoginActivity : AppCompatActivity() {
    /**
     * Assigned in onCreate before any click handler or network callback can read it.
     */
    lateinit var prefManager: PrefManager
    var token:String=""

    // Puts the number picked in the phone number hint dialog into the contact field, without the +91 prefix
    private val startResultForPhoneNumber = registerForActivityResult(
        ActivityResultContracts.StartIntentSenderForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK) {
            // credential is null when the picker returns no Credential under EXTRA_KEY, and then
            // the contact field is left as it was.
            val credential: Credential? =
                result.data?.getParcelableExtra<Credential>(Credential.EXTRA_KEY)
            credential?.id?.let {
                // replace removes every "+91" in the id, not only a leading one, so
                // "+919876543210" becomes "9876543210".
                findViewById<TextInputEditText>(R.id.contact).setText(if (it.contains("+91"))it.replace("+91","") else it)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)

        prefManager = PrefManager(this)
        // The hint picker is only requested on API 30 and below; newer releases start with an
        // empty field.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
            requestHint()
        }
        // The app signature hashes are only written to the log.
        getHashKey()

        findViewById<Button>(R.id.btn_continue).setOnClickListener(View.OnClickListener {
            val contact=findViewById<TextInputEditText>(R.id.contact).text.toString()
            // Only an empty field or more than 10 characters is rejected, so a short entry such as
            // "98765" still goes to sendOTP.
            if(contact.isEmpty()){
                Toast.makeText(this, "Please enter mobile number", Toast.LENGTH_SHORT).show()
            } else if(contact.length>10){
                Toast.makeText(this, "Mobile number should be 10 digits", Toast.LENGTH_SHORT).show()
            }else{
                sendOTP(contact)
            }
        })
    }

    /**
     * Looks the number up on the backend and routes the user by res_code, with the second API
     * argument sent as an empty string.
     */
    fun login(mobile:String){
        ProgressUtils.showLoadingDialog(this)

        // The !! throws if ApiClient returns no Retrofit instance.
        ApiClient.getRetrofitInstance()!!.create(ApiServices::class.java)
            .login_cutomer(mobile,"")
            .enqueue(object : Callback<User> {
                override fun onResponse(call: Call<User>, response: Response<User>) {
                    Log.d("respinse : ",Gson().toJson(response.body()))

                    // res_code is compared as a string; a null body fails both checks and ends in
                    // the "Login Failed" toast.
                    if(response.body()?.res_code == "1"){
                        // Takes the first user record and throws if data is null or empty.
                        val data=response.body()!!.data!![0]
                        prefManager.setLogin(true)
                        prefManager.setSerializString("data",data)
                        // MainActivity is started without finishing this activity.
                        startActivity(Intent(this@LoginActivity, MainActivity::class.java))
                        Toast.makeText(this@LoginActivity, "" + response.body()!!.msg, Toast.LENGTH_SHORT).show()
                    }else if(response.body()?.res_code=="0"){
                        startActivity(Intent(this@LoginActivity, RegistrationActivity::class.java).putExtra("mobile",mobile))
                    }else{
                        Toast.makeText(this@LoginActivity, "Login Failed", Toast.LENGTH_SHORT).show()
                    }
                    // The dialog is closed after whichever branch ran.
                    ProgressUtils.cancelLoading()
                }
                // A network failure only closes the dialog, and the user sees no message.
                override fun onFailure(call: Call<User>, t: Throwable) {
                    t.printStackTrace()
                    ProgressUtils.cancelLoading()
                }
            })
    }

    fun sendOTP(mobile:String){
        ProgressUtils.showLoadingDialog(this)

        ApiClient.getRetrofitInstance()!!.create(ApiServices::class.java)
            .sendOTP(mobile)
            .enqueue(object : Callback<SendOTP> {
                override fun onResponse(call: Call<SendOTP>, response: Response<SendOTP>) {
                    // ack == true treats a null body or a null ack the same as a refusal.
                    if (response.body()?.ack==true) {
                        val otp=response.body()!!.OTP
                        val master=response.body()!!.master_OTP
                        // Both OTP values are passed on, and this activity keeps no copy of them.
                        startActivity(Intent(this@LoginActivity, OtpVerificationActivity::class.java)
                            .putExtra("otp",otp)
                            .putExtra("mobile", mobile)
                            .putExtra("master",master))
                    } else {
                        Toast.makeText(this@LoginActivity, "Failed to Send Otp", Toast.LENGTH_SHORT).show()
                    }
                    ProgressUtils.cancelLoading()
                }
                override fun onFailure(call: Call<SendOTP>, t: Throwable) {
                    t.printStackTrace()
                    ProgressUtils.cancelLoading()
                }
            })
    }

    private fun getHashKey() {
        val hashSignatures = AppSignatureHelper(this).getAppSignatures()
        Log.d("TAG", "getHashKey: $hashSignatures")
    }

    /**
     * Builds a phone-number hint request, gets the picker's IntentSender from the Credentials
     * client and launches it through startResultForPhoneNumber; a SendIntentException is only
     * logged.
     */
    private fun requestHint() {
        try {
            val hintRequest = HintRequest.Builder()
                .setPhoneNumberIdentifierSupported(true)
                .build()
            val options = CredentialsOptions.Builder()
                .forceEnableSaveDialog()
                .build()
            val intent = Credentials.getClient(applicationContext, options).getHintPickerIntent(hintRequest)
            val request = IntentSenderRequest.Builder(intent.intentSender).build()
            startResultForPhoneNumber.launch(request)
        } catch (e: IntentSender.SendIntentException) {
            e.printStackTrace()
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // finishAffinity also closes every activity below this one in the task, so going back from
        // login leaves the app.
        finishAffinity()
    }


}
