/*
 * Shows the user's wallet: the current balance, a tab with wallet offers and a tab with
 * transaction history, and a form to top up the balance. onCreateView starts three independent
 * requests (balance, history, offers). Each callback fills its own view only if the fragment still
 * has a view. A top-up runs in two steps: addWalletTopup first records the top-up on the server
 * and gets a transaction id, then startPayment opens the Checkout payment sheet. offerList and
 * wallethistory are shared between the network callbacks and the tab listener, which rebuilds an
 * adapter from whichever list is current when a tab is picked.
 */
package com.milevia.fragment

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.milevia.adapter.OfferAdapter
import com.milevia.adapter.TransactionAdapter
import com.milevia.api.ApiClient
import com.milevia.api.ApiServices
import com.milevia.desifarm.R
import com.milevia.help.PrefManager
import com.milevia.help.ProgressUtils
import com.milevia.model.Offer
import com.milevia.model.Transaction
import com.milevia.model.User
import com.milevia.model.WalletBalance
import com.milevia.model.WalletRecharge
import com.google.android.material.tabs.TabLayout
import com.razorpay.Checkout
import com.razorpay.PaymentResultListener

import java.text.DecimalFormat

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Implements PaymentResultListener so Checkout can report payment errors back here.
 */
class WalletFragment : Fragment(), PaymentResultListener {
    /**
     * Assigned in onCreateView before any fetch runs, because every request reads the stored user
     * through it.
     */
    lateinit var prefManager: PrefManager
    /**
     * Starts as an empty list in onCreateView and is replaced only when the offers response holds
     * at least one item.
     */
    lateinit var offerList: List<Offer.OfferData>
    /**
     * Replaced by any successful history response, even an empty one, and read again whenever the
     * History tab is selected.
     */
    lateinit var wallethistory: List<Transaction.TransactionData>
    /**
     * Holds the id of the most recent top-up accepted by the server, and is overwritten by each
     * later one.
     */
    var transactionId: String = ""

    /**
     * Lets other screens send an amount here through a local "WALLET_AMT" broadcast, whose "amt"
     * extra fills the amount field.
     */
    private val walletAmountReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(contect: Context, intent: Intent) {

            // requireView throws if the view is already gone, and the catch keeps that from
            // crashing the receiver.
            try {
                if (intent.getStringExtra("amt") != null) {
                    requireView().findViewById<EditText>(R.id.edit_amount)
                        .setText(intent.getStringExtra("amt"))
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates the layout from the com.desifarms R class, while the views inside it are looked
        // up through com.milevia.desifarm.R ids.
        val v = inflater.inflate(com.desifarms.R.layout.fragment_wallet, container, false)
        // Preloads Checkout with the application context, so the payment sheet opened later by
        // startPayment has less setup to do.
        Checkout.preload(requireContext().applicationContext)
        // Registered once per created view and unregistered in onDestroyView, so no receiver is
        // left pointing at a destroyed view.
        LocalBroadcastManager.getInstance(requireContext())
            .registerReceiver(walletAmountReceiver, IntentFilter("WALLET_AMT"))
        prefManager = PrefManager(requireContext())
        // Both lists must exist before init and before any callback, since reading an unset
        // lateinit property throws.
        offerList = ArrayList()
        wallethistory = ArrayList()
        getWalletBalace()
        getWalletTranscation()
        getoffer()
        init(v)
        // The first tab added is selected without the listener being called, because the listener
        // is attached after the tabs. These lines set the Offers layout by hand to match that
        // first tab.
        v.findViewById<LinearLayout>(R.id.linear_table_head).visibility = View.GONE
        v.findViewById<RecyclerView>(R.id.transaction_recycler).visibility = View.GONE
        v.findViewById<RecyclerView>(R.id.offer_recycler).visibility = View.VISIBLE
        return v
    }

    override fun onDestroyView() {
        super.onDestroyView()
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(walletAmountReceiver)
    }

    /**
     * Wires the preset amount buttons, the continue button and the Offers/History tabs. It must
     * run after the lists are set, because the tab listener reads them.
     */
    fun init(view: View) {
        // Each preset only overwrites the amount field and never starts a payment on its own.
        view.findViewById<TextView>(R.id.txt_add_one).setOnClickListener {
            view.findViewById<EditText>(R.id.edit_amount).setText("1000")
        }
        view.findViewById<TextView>(R.id.txt_add_two).setOnClickListener {
            view.findViewById<EditText>(R.id.edit_amount).setText("1500")
        }
        view.findViewById<TextView>(R.id.txt_add_three).setOnClickListener {
            view.findViewById<EditText>(R.id.edit_amount).setText("2000")
        }
        view.findViewById<TextView>(R.id.txt_add_four).setOnClickListener {
            view.findViewById<EditText>(R.id.edit_amount).setText("3000")
        }
        view.findViewById<TextView>(R.id.btn_continue).setOnClickListener {
            val amount = view.findViewById<EditText>(R.id.edit_amount).text.toString()
            // Only empty input is rejected here; any other text is passed on as it is.
            if (amount.isEmpty()) {
                Toast.makeText(requireContext(), "Please Enter Amount", Toast.LENGTH_SHORT).show()
            } else {
                val builder = AlertDialog.Builder(requireContext())
                builder.setMessage("Are you sure you want to Add Balance to wallet ?")
                builder.setTitle(getString(com.razorpay.R.string.app_name))
                builder.setCancelable(true)
                // The top-up request is sent only after the user confirms. That request then opens
                // the payment sheet if the server accepts it.
                builder.setPositiveButton("Yes") { di, _ ->
                    addWalletTopup(amount)
                    di.dismiss()
                }

                builder.setNegativeButton("No") { di, _ -> di.dismiss() }

                builder.create().show()

            }
        }
        view.findViewById<TabLayout>(R.id.tabLayout).addTab(
            view.findViewById<TabLayout>(R.id.tabLayout).newTab()
                .setText("Offers")
        )
        view.findViewById<TabLayout>(R.id.tabLayout).addTab(
            view.findViewById<TabLayout>(R.id.tabLayout).newTab()
                .setText("History")
        )
        view.findViewById<TabLayout>(R.id.tabLayout).tabGravity = TabLayout.GRAVITY_FILL
        view.findViewById<TabLayout>(R.id.tabLayout)
            .addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    // Position 0 is Offers and position 1 is History, following the order the tabs
                    // were added above.
                    if (tab.position == 0) {
                        view.findViewById<LinearLayout>(R.id.linear_table_head).visibility =
                            View.GONE
                        requireView().findViewById<RecyclerView>(R.id.offer_recycler)
                            .hasFixedSize()
                        requireView().findViewById<RecyclerView>(R.id.offer_recycler).layoutManager =
                            LinearLayoutManager(requireContext())
                        // A new adapter is built on each selection, so offers that arrived after
                        // the view was first shown appear here.
                        requireView().findViewById<RecyclerView>(R.id.offer_recycler).adapter =
                            OfferAdapter(requireContext(), offerList, "wallet")
                        requireView().findViewById<RecyclerView>(R.id.transaction_recycler).visibility =
                            View.GONE
                        requireView().findViewById<RecyclerView>(R.id.offer_recycler).visibility =
                            View.VISIBLE
                    } else {
                        // The table header is shown whenever History is picked, even if the list
                        // is empty.
                        requireView().findViewById<LinearLayout>(R.id.linear_table_head).visibility =
                            View.VISIBLE
                        val transactionAdapter: TransactionAdapter =
                            TransactionAdapter(requireContext(), wallethistory)
                        requireView().findViewById<RecyclerView>(R.id.transaction_recycler)
                            .hasFixedSize()
                        requireView().findViewById<RecyclerView>(R.id.transaction_recycler).layoutManager =
                            LinearLayoutManager(
                                requireContext()
                            )
                        requireView().findViewById<RecyclerView>(R.id.transaction_recycler).adapter =
                            transactionAdapter
                        requireView().findViewById<RecyclerView>(R.id.offer_recycler).visibility =
                            View.GONE
                        requireView().findViewById<RecyclerView>(R.id.transaction_recycler).visibility =
                            View.VISIBLE
                    }
                }

                // No work on unselect or reselect, so tapping the current tab again does not
                // refresh its list.
                override fun onTabUnselected(tab: TabLayout.Tab) {

                }

                override fun onTabReselected(tab: TabLayout.Tab) {

                }
            })
    }

    /**
     * Loads the wallet offers for the stored customer. The recycler is filled only when the list
     * has at least one item; an empty result leaves the earlier list and adapter in place.
     */
    fun getoffer() {
        // Throws ClassCastException if the stored "data" object is not a User.UserData.
        val user = prefManager.getSerializString("data") as User.UserData
        ProgressUtils.showLoadingDialog(requireContext())
        val retrofitAPI = ApiClient.getRetrofitInstance()!!.create(ApiServices::class.java)
        val call: Call<Offer> = retrofitAPI.get_wallet_offers(user.cust_Id.toString())
        call.enqueue(object : Callback<Offer> {
            override fun onResponse(call: Call<Offer>, response: Response<Offer>) {
                val root = response.body()
                // The view check skips UI work when the response arrives after the fragment's view
                // was destroyed.
                if (root != null && view != null) {
                    if (root.res_code == "1") {
                        val offerDataList = root.data!!
                        if (offerDataList.size > 0) {
                            offerList = offerDataList
                            requireView().findViewById<RecyclerView>(R.id.offer_recycler)
                                .hasFixedSize()
                            requireView().findViewById<RecyclerView>(R.id.offer_recycler).layoutManager =
                                LinearLayoutManager(requireContext())
                            requireView().findViewById<RecyclerView>(R.id.offer_recycler).adapter =
                                OfferAdapter(requireContext(), offerList, "wallet")
                        }


                    }
                }
                // The dialog is cancelled whether or not the response was usable.
                ProgressUtils.cancelLoading()
            }

            override fun onFailure(call: Call<Offer>, t: Throwable) {
                t.printStackTrace()
                ProgressUtils.cancelLoading()
            }
        })
    }

    /**
     * Loads the stored customer's wallet history into wallethistory and fills the history
     * recycler. The table header is hidden when the list is empty or res_code is not "1".
     */
    fun getWalletTranscation() {
        val user = prefManager.getSerializString("data") as User.UserData
        ProgressUtils.showLoadingDialog(requireContext())
        val retrofitAPI = ApiClient.getRetrofitInstance()!!.create(ApiServices::class.java)
        val call: Call<Transaction> = retrofitAPI.get_wallet_history(
            user.cust_Id!!
        )
        call.enqueue(object : Callback<Transaction> {
            override fun onResponse(call: Call<Transaction>, response: Response<Transaction>) {
                val root = response.body()
                if (root != null && view != null) {
                    if (root.res_code == "1") {
                        // Assigned before the size check, so an empty result clears any history
                        // shown earlier the next time the tab is picked.
                        wallethistory = root.data!!
                        if (wallethistory.size > 0) {
                            val transactionAdapter: TransactionAdapter =
                                TransactionAdapter(requireContext(), wallethistory)
                            requireView().findViewById<RecyclerView>(R.id.transaction_recycler)
                                .hasFixedSize()
                            requireView().findViewById<RecyclerView>(R.id.transaction_recycler).layoutManager =
                                LinearLayoutManager(
                                    requireContext()
                                )
                            requireView().findViewById<RecyclerView>(R.id.transaction_recycler).adapter =
                                transactionAdapter
                        } else {
                            requireView().findViewById<LinearLayout>(R.id.linear_table_head).visibility =
                                View.GONE
                        }

                    }else{
                        requireView().findViewById<LinearLayout>(R.id.linear_table_head).visibility =
                            View.GONE
                    }
                }
                ProgressUtils.cancelLoading()
            }

            override fun onFailure(call: Call<Transaction>, t: Throwable) {
                t.printStackTrace()
                ProgressUtils.cancelLoading()
            }
        })
    }

    /**
     * Fetches the balance and writes it to the balance label with a rupee sign.
     */
    fun getWalletBalace() {
        val user = prefManager.getSerializString("data")
        ProgressUtils.showLoadingDialog(requireContext())
        val retrofitAPI = ApiClient.getRetrofitInstance()!!.create(ApiServices::class.java)
        // Unlike the other fetches, this one passes cust_Id without calling toString on it.
        val call: Call<WalletBalance> = retrofitAPI.get_wallet_amount(user!!.cust_Id!!)
        call.enqueue(object : Callback<WalletBalance> {
            override fun onResponse(call: Call<WalletBalance>, response: Response<WalletBalance>) {
                val root = response.body()
                if (root != null && view != null) {
                    if (root.res_code == "1") {
                        val amount = root.data
                        val df = DecimalFormat("0.00")
                        // Rounded to two decimals, then shown as a Double, so 12.50 reads "₹ 12.5"
                        val balance = df.format(amount!!.toDouble()).toDouble()
                        requireView().findViewById<TextView>(R.id.txt_wallet_balance).text =
                            "\u20b9 $balance"
                    }
                }
                ProgressUtils.cancelLoading()
            }

            override fun onFailure(call: Call<WalletBalance>, t: Throwable) {
                t.printStackTrace()
                ProgressUtils.cancelLoading()
            }
        })
    }

    /**
     * Asks the server to record a wallet top-up of the entered amount for the stored customer,
     * sending fixed values for the other fields. If the server answers with ack and data, its
     * transaction_id is kept and the payment sheet is opened for the same amount.
     */
    fun addWalletTopup(amount: String) {
        val user = prefManager.getSerializString("data")
        ProgressUtils.showLoadingDialog(requireContext())
        val retrofitAPI = ApiClient.getRetrofitInstance()!!.create(ApiServices::class.java)
        val call: Call<WalletRecharge> = retrofitAPI.wallet_topup(
            user!!.cust_Id!!.toString(),
            "0",
            "0",
            "Wallet Topup",
            ApiClient.business_Type_Id,
            "Wallet Topup From Android",
            amount,
            "0",
            "Auto",
            "0",
            "Approved",
            user.referral_Code.toString()
        )
        call.enqueue(object : Callback<WalletRecharge> {
            override fun onResponse(call: Call<WalletRecharge>, response: Response<WalletRecharge>) {
                val root = response.body()
                if (root != null && view != null) {
                    // When ack is false, the server's msg is shown instead and no payment starts.
                    if (root.ack) {
                        val data = root.data
                        if (data != null) {
                            // startPayment is only reached with a transaction id returned by the
                            // server, so each payment is tied to a recorded top-up.
                            transactionId = data.transaction_id!!
                            startPayment(amount, transactionId)
                        }
                    } else {
                        Toast.makeText(requireContext(), "" + root.msg, Toast.LENGTH_SHORT).show()
                    }

                }
                ProgressUtils.cancelLoading()
            }

            override fun onFailure(call: Call<WalletRecharge>, t: Throwable) {
                t.printStackTrace()
                ProgressUtils.cancelLoading()
            }
        })


    }

    /**
     * Builds the Checkout options from the stored user and the top-up, then opens the payment
     * sheet on the hosting activity.
     */
    private fun startPayment(amount: String, transactionId: String) {
        val user = prefManager.getSerializString("data") as User.UserData
        // Checkout takes the amount in the currency's smallest unit
        val amt = Math.round(amount.toDouble()).toInt() * 100
        val activity: Activity = requireActivity()
        Log.d("Amont  : ", "" + amount + "  : " + amt)
        val co = Checkout()
        co.setKeyID(ApiClient.razorKey)
        try {
            val options = JSONObject()
            options.put("name", user.cust_Name)
            options.put("image", "https://shop.example/assets/img/logo/logo.png")
            options.put("theme.color", "#2B3990")
            options.put("currency", "INR")
            options.put("amount", amt)
            val preFill = JSONObject()
            var email = user.email_Id
            // Uses a fallback address when the user has no email, so the prefill always holds an
            // email value.
            if (email.isNullOrEmpty()) {
                email = "razorpay@shop.example"
            }
            preFill.put("email", email)
            preFill.put("contact", user.customer_Mobile_Number)
            val notes = JSONObject()
            // The server's transaction id and the customer details go into the prefill object. The
            // notes object is sent empty.
            preFill.put("OrderId", transactionId)
            preFill.put("CustomerName", user.cust_Name)
            preFill.put("CustomerMobile", user.customer_Mobile_Number)
            options.put("prefill", preFill)
            options.put("notes", notes)
            co.open(activity, options)

        } catch (e: Exception) {
            Toast.makeText(requireContext(), "Error in payment: " + e.message, Toast.LENGTH_SHORT)
                .show()
            e.printStackTrace()
        }
    }

    /**
     * The error code and response are only logged; the user sees a generic failure toast, and the
     * recorded top-up is left as it is.
     */
    override fun onPaymentError(code: Int, response: String?) {
        Log.d("TAG", "onPaymentError: " + response)
        Toast.makeText(requireContext(), "Payment Failed", Toast.LENGTH_SHORT).show()
    }

    override fun onPaymentSuccess(razorpayPaymentId: String?) {

    }

}
