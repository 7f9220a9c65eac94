/*
 * Checks a six-digit one-time code for a mobile number and then sends the user on into the app.
 * onCreate reads the expected codes and the number from the launching intent, starts a 60-second
 * resend countdown, fetches the FCM token into token, and links six single-digit fields. Their
 * watchers move focus forward on typing, and their key listeners move it back on delete. When the
 * joined digits equal master or otp, login sends mobile and token to the server. A successful
 * login calls checkOld, which opens MainActivity or OldSubscriptionActivity depending on the
 * wallet and subscription lists, while sendOTP replaces otp and master and restarts the countdown.
 */
package com.milevia.desifarm

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.milevia.api.ApiClient
import com.milevia.api.ApiServices
import com.milevia.help.PrefManager
import com.milevia.help.ProgressUtils
import com.milevia.model.OldSubscribtionModel
import com.milevia.model.SendOTP
import com.milevia.model.User
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.Gson
import kotlinx.android.synthetic.main.activity_otp_verification.*
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class OtpVerificationActivity : AppCompatActivity() {
    /**
     * Assigned in onCreate before any button can start a request; login and checkOld write the
     * login flags through it.
     */
    lateinit var prefManager: PrefManager
    /**
     * The expected codes start empty and are replaced by intent extras or by a successful sendOTP
     * response.
     */
    var otp = ""
    var mobile = ""
    /**
     * Filled later by the FCM task, so login sends whatever it holds at that moment: still empty
     * if the task has not finished or has failed.
     */
    var  token=""
    var master = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_otp_verification)

        prefManager = PrefManager(this)

        // Only the otp extra is tested for null; mobile and master are force-unwrapped, so the
        // intent has to carry all three together.
        if(intent.getStringExtra("otp")!=null) {
            otp = intent.getStringExtra("otp")!!
            mobile = intent.getStringExtra("mobile")!!
            master = intent.getStringExtra("master")!!
        }

        // A 60000 ms countdown with 1000 ms ticks shows the remaining whole seconds; when it
        // finishes, the label is hidden and the resend button takes its place.
        object : CountDownTimer(60000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                var sec = millisUntilFinished/1000
                txt_timer.text = "Didn't recived OTP? Resend in "+sec+" sec"
            }

            override fun onFinish() {
               txt_timer.visibility = View.GONE
                resndotp.visibility = View.VISIBLE
            }
        }.start()

        // Resend uses the number from the intent; its response overwrites otp and master, so a
        // code received earlier stops matching unless the server sends the same value.
        resndotp.setOnClickListener {
            sendOTP(mobile)
        }


        FirebaseMessaging.getInstance().token
            .addOnCompleteListener(OnCompleteListener { task ->
                if (!task.isSuccessful) {
                    Log.w("TAG", "Fetching FCM registration token failed", task.exception)
                    return@OnCompleteListener
                }

                // Get new FCM registration token
                token = task.result
                Log.d("TAG", token)
            })

        loadOTPEditText()

        txt_otp_mobile.text = Html.fromHtml("OTP has been sent to <b>"+mobile+"</b>")

        btn_continue.setOnClickListener {
            // Each field is trimmed and joined in order, so a blank field shortens the result; for
            // example, five filled fields give length 5, and the check below rejects that before
            // any comparison.
            var enteredOTP = edtOTPVerificationFirst.text.toString().trim()+
                    edtOTPVerificationSecond.text.toString().trim()+
                    edtOTPVerificationThird.text.toString().trim()+
                    edtOTPVerificationForth.text.toString().trim()+
                    edtOTPVerificationFive.text.toString().trim()+
                    edtOTPVerificationSix.text.toString().trim()

            // A string of six or more characters passes here and is then only accepted if it
            // equals one of the two stored codes.
            if(enteredOTP.length<6){
                Toast.makeText(this,"Enter valid otp",Toast.LENGTH_SHORT).show()
              return@setOnClickListener
            }
            // Both matches lead to the same login call; master is compared first.
            if(enteredOTP==master){
                login(mobile)
            }else if (enteredOTP == otp){
                login(mobile)
            }else{
                Toast.makeText(this,"Enter valid otp",Toast.LENGTH_SHORT).show()
            }

        }
    }

   /**
    * Posts mobile and the current FCM token. If res_code is "1", the first user in data is saved
    * under the key "data", the login flag is set, and checkOld runs. If it is "0",
    * RegistrationActivity opens with the mobile extra. Any other value shows a toast. The loading
    * dialog is cancelled in both callbacks.
    */
   public fun login(mobile: String){
        ProgressUtils.showLoadingDialog(this)
        ApiClient.getRetrofitInstance()!!.create(ApiServices::class.java).login_cutomer(mobile,token).enqueue(object : Callback<User>{
            override fun onFailure(call: Call<User>, t: Throwable) {
                t.printStackTrace()
                ProgressUtils.cancelLoading()
            }

            override fun onResponse(call: Call<User>, response: Response<User>) {
                Log.d("respinse : ", Gson().toJson(response.body()))
                // res_code is compared as text, so only "1" and "0" are recognised; a null body
                // falls through to the failure toast.
                if (response.body()?.res_code == 1.toString()){
                    var user = response.body()!!.data!!.get(0)
                    prefManager.setLogin(true)
                    prefManager.setSerializString("data",user)

                    checkOld(mobile)
                }else if (response.body()?.res_code == 0.toString()){
                    startActivity(Intent(this@OtpVerificationActivity,RegistrationActivity::class.java).putExtra("mobile",mobile))
                }else{
                    Toast.makeText(this@OtpVerificationActivity,"Login Failed",Toast.LENGTH_SHORT).show()
                }
                ProgressUtils.cancelLoading()
            }

        })
    }

    /**
     * Asks for the wallet and subscription data of the number. If both lists are null or empty,
     * the sub-login flag is set and MainActivity opens; otherwise OldSubscriptionActivity opens.
     */
    public fun checkOld(mobile : String){
        ProgressUtils.showLoadingDialog(this)
        ApiClient.getRetrofitInstance()!!.create(ApiServices::class.java).get_milkman_customer_wallet_and_subscription(mobile).enqueue(object : Callback<OldSubscribtionModel>{
            override fun onFailure(call: Call<OldSubscribtionModel>, t: Throwable) {
                t.printStackTrace()
                t.message
                ProgressUtils.cancelLoading()
            }

            override fun onResponse(call: Call<OldSubscribtionModel>, response: Response<OldSubscribtionModel>) {
                Log.d("respinse : ", Gson().toJson(response.body()))
                // Retrofit gives a null body for unsuccessful HTTP responses; in that case only
                // the dialog is closed and the screen stays where it is.
                if (response.body() == null) { ProgressUtils.cancelLoading(); return }
                // For example, an empty wallet list with one subscription goes to
                // OldSubscriptionActivity, and neither flag is written here.
                if (response.body()!!.getMilkmanWallet().isNullOrEmpty() && response.body()!!.getMilkmanSubscription().isNullOrEmpty()){
                    prefManager.setSubLogin(true)
                    startActivity(Intent(this@OtpVerificationActivity,MainActivity::class.java))
                }else{
                    startActivity(Intent(this@OtpVerificationActivity,OldSubscriptionActivity::class.java))
                }
                ProgressUtils.cancelLoading()
            }

        })
    }


    /**
     * Requests a new code. When ack is true, OTP and master_OTP replace the stored codes, the
     * label is shown again, the resend button is hidden, and a fresh 60-second timer runs the same
     * way as the one in onCreate. Otherwise a toast reports the failure.
     */
    public fun sendOTP(mobile: String){
        ProgressUtils.showLoadingDialog(this)
        ApiClient.getRetrofitInstance()!!.create(ApiServices::class.java).sendOTP(mobile).enqueue(object : Callback<SendOTP>{
            override fun onFailure(call: Call<SendOTP>, t: Throwable) {
                t.printStackTrace()
                ProgressUtils.cancelLoading()
            }

            override fun onResponse(call: Call<SendOTP>, response: Response<SendOTP>) {
                if (response.body()?.ack ==true){
                    otp = response.body()!!.OTP!!
                    master = response.body()!!.master_OTP!!
                    txt_timer.visibility = View.VISIBLE
                    resndotp.visibility = View.GONE
                    object : CountDownTimer(60000, 1000) {
                        override fun onTick(millisUntilFinished: Long) {
                            var sec = millisUntilFinished/1000
                            txt_timer.text = "Didn't recived OTP? Resend in "+sec+" sec"
                        }

                        override fun onFinish() {
                            txt_timer.visibility = View.GONE
                            resndotp.visibility = View.VISIBLE
                        }
                    }.start()
                }else{
                    Toast.makeText(this@OtpVerificationActivity,"Failed to Send Otp",Toast.LENGTH_SHORT).show()
                }
                ProgressUtils.cancelLoading()
            }

        })
    }

    /**
     * Watchers point each field forward to the next one, and key listeners point it back to the
     * previous one; the sixth watcher has no next field and the first key listener has no previous
     * field.
     */
    private fun loadOTPEditText() {
        edtOTPVerificationFirst.addTextChangedListener(GenericTextWatcher(
            edtOTPVerificationFirst,
            edtOTPVerificationSecond
        ))
        edtOTPVerificationSecond.addTextChangedListener(GenericTextWatcher(
            edtOTPVerificationSecond,
            edtOTPVerificationThird
        ))
        edtOTPVerificationThird.addTextChangedListener(GenericTextWatcher(
            edtOTPVerificationThird,
            edtOTPVerificationForth
        ))
        edtOTPVerificationForth.addTextChangedListener(GenericTextWatcher(
            edtOTPVerificationForth,
            edtOTPVerificationFive
        ))
        edtOTPVerificationFive.addTextChangedListener(GenericTextWatcher(
            edtOTPVerificationFive,
            edtOTPVerificationSix
        ))
        edtOTPVerificationSix.addTextChangedListener(GenericTextWatcher(
            edtOTPVerificationSix,null
        ))
        edtOTPVerificationFirst.setOnKeyListener(
            GenericKeyEvent(edtOTPVerificationFirst,null)
        )
        edtOTPVerificationSecond.setOnKeyListener(
            GenericKeyEvent(edtOTPVerificationSecond, edtOTPVerificationFirst)
        )
        edtOTPVerificationThird.setOnKeyListener(
            GenericKeyEvent(edtOTPVerificationThird, edtOTPVerificationSecond)
        )
        edtOTPVerificationForth.setOnKeyListener(
            GenericKeyEvent(edtOTPVerificationForth, edtOTPVerificationThird)
        )
        edtOTPVerificationFive.setOnKeyListener(
            GenericKeyEvent(edtOTPVerificationFive, edtOTPVerificationForth)
        )
        edtOTPVerificationSix.setOnKeyListener(
            GenericKeyEvent(edtOTPVerificationSix, edtOTPVerificationFive)
        )
    }

    /**
     * Hides the soft keyboard for whichever view has focus, and does nothing when no view is
     * focused.
     */
    fun closeKeyboard() {
        val view: View? = this.getCurrentFocus()
        if (view != null) {
            val imm = this.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0)
        }
    }


    /**
     * On a delete key press in an empty field, it clears the previous field and moves focus there,
     * returning true so the key is consumed. Every other key returns false and reaches the field
     * as usual. The id test for the first field keeps its null previousView from being
     * dereferenced.
     */
    inner class GenericKeyEvent internal constructor(
        private val currentView: EditText,
        private val previousView: EditText?
    ) : View.OnKeyListener {
        override fun onKey(view: View?, keyCode: Int, event: KeyEvent?): Boolean {
            if (event!!.getAction() === KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL
                && currentView.getId() !== R.id.edtOTPVerificationFirst && currentView.getText().toString().length === 0
            ) {
                previousView!!.setText(null)
                previousView.requestFocus()
                return true
            }
            return false
        }

    }
    /**
     * Generic text watcher for detecting editText's data
     *
     * @param currentView  current editText view
     * @param nextView     next view, can be null
     */
    internal inner class GenericTextWatcher(private val currentView: View, private val nextView: View?) :
        TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        }

        /**
         * Focus moves only when the field holds exactly one character. The first five branches
         * force-unwrap nextView, so each of those watchers needs a following field, while the
         * sixth closes the keyboard instead.
         */
        override fun afterTextChanged(editable: Editable) {
            val text = editable.toString()
            when (currentView.getId()) {
                // For example, typing 4 into the third field gives length 1, so focus goes to the
                // fourth; clearing a field gives length 0, and focus stays.
                R.id.edtOTPVerificationFirst -> if (text.length == 1) nextView!!.requestFocus()
                R.id.edtOTPVerificationSecond -> if (text.length == 1) nextView!!.requestFocus()
                R.id.edtOTPVerificationThird -> if (text.length == 1) nextView!!.requestFocus()
                R.id.edtOTPVerificationForth -> if (text.length == 1) nextView!!.requestFocus()
                R.id.edtOTPVerificationFive -> if (text.length == 1) nextView!!.requestFocus()
                R.id.edtOTPVerificationSix -> if (text.length == 1) closeKeyboard()
            }
        }
    }
}
