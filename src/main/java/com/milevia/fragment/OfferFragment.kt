/*
 * Shows a list of wallet offers and a subscription banner, and runs a wallet top-up through
 * Razorpay Checkout. A top-up starts when a local broadcast carries an "amt" extra. addWalletTopup
 * then asks the server for an order, and startPayment opens Checkout with it. The payment result
 * comes from onPaymentSuccess or from a "TRANSACTION_BRORDCAST" broadcast, and goes to
 * transactions, which reports it to the server. razorpayOrderId and Transaction_id are shared
 * fields that addWalletTopup sets and transactions later reads, so a top-up response must be
 * handled before a payment is reported. Each of the four network calls shows a loading dialog that
 * both of its callbacks close.
 */
package com.milevia.fragment

import android.Manifest
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.desifarms.R
import com.milevia.adapter.OfferAdapter
import com.milevia.api.ApiClient
import com.milevia.api.ApiServices
import com.milevia.desifarm.WalletActivity
import com.milevia.help.PrefManager
import com.milevia.help.ProgressUtils
import com.milevia.model.Commen
import com.milevia.model.Offer
import com.milevia.model.OfferImage
import com.milevia.model.User
import com.milevia.model.WalletRecharge
import com.razorpay.Checkout
import com.razorpay.PaymentData
import com.razorpay.PaymentResultWithDataListener
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Acts as the Razorpay result listener, so onPaymentSuccess and onPaymentError below are where
 * Checkout outcomes are handled.
 */
class OfferFragment : Fragment() , PaymentResultWithDataListener{
    lateinit  var   prefManager: PrefManager
    /**
     * Razorpay order id from the last top-up response that had data; it stays empty until such a
     * response arrives.
     */
    var razorpayOrderId:String=""
    /**
     * Wallet transaction id from the same top-up response; transactions sends it with the payment
     * fields, so it holds the empty string if no top-up response was handled.
     */
    var Transaction_id:String=""
    /**
     * Customer care number copied from the banner response when the banner is tapped; phoneCall
     * dials it.
     */
    var callno:String=""
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // prefManager must be set before getoffer, because getoffer reads the stored user at once.
        prefManager = PrefManager(requireContext())
        // getoffer runs before the view is inflated; its callback only touches the view later,
        // once the response arrives.
        getoffer()
        return inflater.inflate(R.layout.fragment_offer, container, false)
    }

    fun getoffer(){
        // The stored "data" entry is cast to User.UserData, so a missing or different object
        // throws here, before any request is made.
        var  user=prefManager.getSerializString("data") as User.UserData
        ProgressUtils.showLoadingDialog(requireContext())
        var  apiservice=ApiClient.getRetrofitInstance()!!.create(ApiServices::class.java)
        val call: Call<Offer> = apiservice.get_wallet_offers(user.cust_Id.toString())
        call.enqueue(object : Callback<Offer?> {
            override fun onResponse(call: Call<Offer?>, response: Response<Offer?>) {

                  // view is checked because the response can arrive after the view is destroyed,
                  // and requireView would throw then.
                  if (response.body()!=null && view!=null){
                      if (response.body()!!.res_code== "1"){
                            // An empty list leaves the RecyclerView without an adapter, so nothing
                            // is shown and no message appears.
                            if (response.body()!!.data!!.size>0){
                                requireView().findViewById<RecyclerView>(com.milevia.desifarm.R.id.offer_recycler).hasFixedSize()
                                requireView().findViewById<RecyclerView>(com.milevia.desifarm.R.id.offer_recycler).layoutManager=LinearLayoutManager(requireContext())
                                requireView().findViewById<RecyclerView>(com.milevia.desifarm.R.id.offer_recycler).adapter=OfferAdapter(requireContext(),response.body()!!.data!!,"offer")
                            }
                      }
                  }
                // The dialog closes whether or not the list was filled.
                ProgressUtils.cancelLoading()
            }
            override fun onFailure(call: Call<Offer?>, t: Throwable) {
                t.printStackTrace()
                ProgressUtils.cancelLoading()
            }


        })


        // Both receivers are registered each time getoffer() runs, from onCreateView, and
        // unregistered in onDestroyView.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(walletTopupReceiver, IntentFilter("WALLET_AMT_ONE"))
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(transactionsReceiver, IntentFilter("TRANSACTION_BRORDCAST"))



    }
    override fun onDestroyView() {
        super.onDestroyView()
        // Both receivers are removed together, matching their registration in getoffer.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(walletTopupReceiver)
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(transactionsReceiver)
    }

    /**
     * Starts a top-up when a "WALLET_AMT_ONE" broadcast carries an "amt" string; broadcasts
     * without it are ignored.
     */
    private val walletTopupReceiver = object : BroadcastReceiver() {
        override fun onReceive(contect: Context, intent: Intent) {
            if (intent.getStringExtra("amt") != null) {
                addWalletTopup(intent.getStringExtra("amt").toString())
            }
        }
    }


    /**
     * Reports a payment handed over by broadcast, passing the three extras to transactions just as
     * a Checkout success does. Only the paymentId extra gates this; the other two are asserted
     * non-null.
     */
    private val transactionsReceiver = object : BroadcastReceiver() {
        override fun onReceive(contect: Context, intent: Intent) {
            if (intent.getStringExtra("paymentId") != null) {

                val paymentId = intent.getStringExtra("paymentId")
                val orderId = intent.getStringExtra("orderId")
                val signature = intent.getStringExtra("signature")

                transactions(paymentId!!, orderId!!, signature!!)
            }
        }
    }


    /**
     * Asks the server to create a wallet top-up for amount. Besides the customer id, the business
     * type and the referral code, the request sends fixed strings and zeros.
     */
    fun addWalletTopup(amount: String) {
        try {
            val user=prefManager.getSerializString("data")
            ProgressUtils.showLoadingDialog(requireContext())
            var  apiservice=ApiClient.getRetrofitInstance()!!.create(ApiServices::class.java)

            val call: Call<WalletRecharge> =
                apiservice.wallet_topup(user!!.cust_Id!!.toString(), "0", "0", "Wallet Topup",
                    ApiClient.business_Type_Id, "Wallet Topup From Android",
                    amount, "0", "Auto", "0", "Approved", user.referral_Code.toString())

            call.enqueue(object : Callback<WalletRecharge?> {
                override fun onResponse(call: Call<WalletRecharge?>, response: Response<WalletRecharge?>) {
                    if (response.body() != null && view != null) {
                        if (response.body()!!.ack==true){
                            if (response.body()!!.data != null) {
                                // Both ids are stored in fields before startPayment, because
                                // transactions later sends Transaction_id back to the server.
                                razorpayOrderId = response.body()!!.data!!.razorpay_order_id!!
                                Transaction_id = response.body()!!.data!!.transaction_id!!
                                startPayment(amount, razorpayOrderId, Transaction_id)
                            }
                        }else{
                            Toast.makeText(requireContext(), "" + response.body()!!.msg, Toast.LENGTH_SHORT).show()
                        }

                    }
                    ProgressUtils.cancelLoading()
                }

                override fun onFailure(call: Call<WalletRecharge?>, t: Throwable) {
                    t.printStackTrace()
                    ProgressUtils.cancelLoading()
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * Builds the Checkout options from the stored user and opens the payment screen over the
     * hosting activity.
     */
    private fun startPayment(amount: String, order_id: String, Wallet_Transctiion_Id: String) {
        val user = prefManager.getSerializString("data") as User.UserData
        val activity: Activity = requireActivity()
        // The amount is rounded to whole rupees before it becomes paise. For example, "149.5"
        // rounds to 150 and gives 15000, and "99.99" gives 10000. The amount must parse as a
        // decimal, because this line sits outside the try below.
        // Razorpay takes the amount in paise
        val amt = Math.round(amount.toDouble()).toInt() * 100
        Log.d("Amont  : ", "$amount  : $amt")
        val co = Checkout()
        // The key from ApiClient identifies the merchant account that Checkout charges.
        co.setKeyID(ApiClient.razorKey)
        try {
            val options = JSONObject()
            options.put("name", user.cust_Name)
            options.put("image", "https://shop.example/assets/img/logo/logo.png")
            options.put("theme.color", "#2B3990")
            options.put("currency", "INR")
            options.put("order_id", order_id)
            options.put("amount", amt)
            val preFill = JSONObject()
            // A null or empty email falls back to a fixed placeholder address, so prefill always
            // carries one.
            preFill.put(
                "email",
                if (user.email_Id.isNullOrEmpty()) "razorpay@shop.example" else user.email_Id!!
            )
            preFill.put("contact", user.customer_Mobile_Number)
            val notes = JSONObject()
            preFill.put("WalletTransactionId", Wallet_Transctiion_Id)
            preFill.put("CustId", user.cust_Id)
            preFill.put("CustomerName", user.cust_Name)
            preFill.put("CustomerMobile", user.customer_Mobile_Number)
            options.put("prefill", preFill)
            options.put("notes", notes)
            // open shows the Checkout screen; its outcome comes back through onPaymentSuccess or
            // onPaymentError.
            co.open(activity, options)

        } catch (e: Exception) {
            Toast.makeText(requireContext(), "Error in payment: " + e.message, Toast.LENGTH_SHORT).show()
            e.printStackTrace()
        }
    }

    /**
     * The payment id, order id and signature are read from paymentData, not from the
     * razorpayPaymentId argument, and are reported to the server together.
     */
    override fun onPaymentSuccess(razorpayPaymentId: String?, paymentData: PaymentData) {
        val paymentId = paymentData.paymentId
        val orderId = paymentData.orderId
        val signature = paymentData.signature
        transactions(paymentId, orderId, signature)
    }

    /**
     * Only logs the response and shows a toast. No server call is made, and the stored order and
     * transaction ids keep their values.
     */
    override fun onPaymentError(code: Int, response: String?, paymentData: PaymentData?) {
        Log.d("TAG", "onPaymentError: " + response)
        Toast.makeText(requireContext(), "Payment Failed", Toast.LENGTH_SHORT).show()
    }



    /**
     * Reports a finished payment to the server with the last Transaction_id and the customer id.
     * With res_code "1" it shows the message and opens WalletActivity; with any other code it only
     * shows the message.
     */
    fun transactions(paymentID: String, orderId: String, signature:String) {
        try {
            val user = prefManager.getSerializString("data")
            ProgressUtils.showLoadingDialog(requireContext())
            var  apiservice=ApiClient.getRetrofitInstance()!!.create(ApiServices::class.java)

            val call: Call<Commen> = apiservice.update_wallet_topup(paymentID, orderId, signature, Transaction_id, user!!.cust_Id!!.toString())
            call.enqueue(object : Callback<Commen?> {
                override fun onResponse(call: Call<Commen?>, response: Response<Commen?>) {
                    // The view check drops the result if the fragment's view is gone by the time
                    // the server answers.
                    if (response.body() != null && view != null) {
                        if (response.body()!!.res_code == "1") {
                            Toast.makeText(requireContext(), "" + response.body()!!.msg, Toast.LENGTH_SHORT).show()
                            startActivity(Intent(requireContext(), WalletActivity::class.java))
                        } else {
                            Toast.makeText(requireContext(), "" + response.body()!!.msg, Toast.LENGTH_SHORT).show()
                        }

                    }
                    ProgressUtils.cancelLoading()
                }

                override fun onFailure(call: Call<Commen?>, t: Throwable) {
                    t.printStackTrace()
                    ProgressUtils.cancelLoading()
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * The banner reloads on every resume, so it is fetched again after returning from the payment
     * screen or from a call.
     */
    override fun onResume() {
        super.onResume()
        getImages()
    }

    /**
     * Loads the subscription banner into the ImageView with Glide, only when the image URL is
     * non-empty. The view is hidden when resCode is null or not 1, when data is null, or when the
     * URL is null or empty.
     */
    fun getImages(){
        try {
            var  user=prefManager.getSerializString("data")
            ProgressUtils.showLoadingDialog(requireContext())
            var  apiservice=ApiClient.getRetrofitInstance()!!.create(ApiServices::class.java)
            val call: Call<OfferImage> = apiservice.get_subscription_offers(user!!.cust_Id!!.toString())
            call.enqueue(object : Callback<OfferImage?> {
                override fun onResponse(call: Call<OfferImage?>, response: Response<OfferImage?>){

                    if (response.body() != null && view != null) {
                        if (response.body()!!.resCode!=null){
                                if (response.body()!!.resCode==1){
                                    if (response.body()!!.data!=null){
                                        if (response.body()!!.data!!.image!=null && response.body()!!.data!!.image!!.length!=0){

                                            Glide .with(requireContext()).load(response.body()!!.data!!.image).into(requireView().findViewById<ImageView>(com.milevia.desifarm.R.id.imageView))
                                        }else{
                                            requireView().findViewById<ImageView>(com.milevia.desifarm.R.id.imageView).visibility=View.GONE
                                        }
                                    }else{
                                        requireView().findViewById<ImageView>(com.milevia.desifarm.R.id.imageView).visibility=View.GONE
                                    }

                                    // This listener is set whenever resCode is 1, even when the
                                    // image was hidden; it reads customerCareNo from this response
                                    // only when the banner is tapped.
                                    requireView().findViewById<ImageView>(com.milevia.desifarm.R.id.imageView).setOnClickListener {
                                        callno= response.body()!!.data!!.customerCareNo!!
                                        onCallBtnClick()
                                    }
                                }else{
                                    requireView().findViewById<ImageView>(com.milevia.desifarm.R.id.imageView).visibility=View.GONE
                                }
                        }else{
                            requireView().findViewById<ImageView>(com.milevia.desifarm.R.id.imageView).visibility=View.GONE
                        }
                    }
                    ProgressUtils.cancelLoading()
                }
                override fun onFailure(call: Call<OfferImage?>, t: Throwable) {
                    t.printStackTrace()
                    ProgressUtils.cancelLoading()
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Below Android 6.0 the permission is granted at install, so the call goes ahead. On later
     * versions it is checked at runtime, and if missing, CALL_PHONE is requested with code 9,
     * whose answer comes to onRequestPermissionsResult.
     */
    private fun onCallBtnClick() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            phoneCall()
        } else {
            if (ActivityCompat.checkSelfPermission(requireContext(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                phoneCall()
            } else {
                ActivityCompat.requestPermissions(requireActivity(), arrayOf(Manifest.permission.CALL_PHONE), 9)
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String?>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Dials only for request code 9 when the first result is granted; any other code,
        // including requests made elsewhere in the activity, shows the denial toast.
        if (requestCode == 9 && grantResults.get(0) == PackageManager.PERMISSION_GRANTED) {
            phoneCall()
        } else {
            Toast.makeText(requireContext(), "You don't assign permission.", Toast.LENGTH_SHORT).show()
        }
    }

    private fun phoneCall() {
        // The permission is checked again because ACTION_CALL places the call directly instead of
        // opening the dialer.
        if (ActivityCompat.checkSelfPermission(requireContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(requireContext(), "You don't assign permission.", Toast.LENGTH_SHORT).show()
        } else {
            val intentCall = Intent(Intent.ACTION_CALL)
            // callno is used as it stands after "tel:"; an empty number still builds an intent.
            intentCall.data = Uri.parse("tel:$callno")
            startActivity(intentCall)
        }
    }
}
