/*
 * Screen that looks up a logged-in customer's older wallet balance and subscriptions by mobile
 * number, shows them, and lets the customer either migrate them or report an issue. onCreate reads
 * the stored user and starts two requests at once: checkOld fills the wallet and subscription
 * cards, and getIssueOptions fills issueList for the help dialog. The Continue button calls
 * proceed to post the migration, and the help dialog posts a chosen issue with optional detail.
 * Each success path, including checkOld finding nothing to migrate, sets prefManager.subLogin and
 * opens MainActivity. All requests share the user read in onCreate and the ProgressUtils loading
 * dialog.
 */
package com.milevia.desifarm

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.PopupMenu
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.milevia.adapter.OldSubAdapter
import com.milevia.api.ApiClient
import com.milevia.api.ApiServices
import com.milevia.help.PrefManager
import com.milevia.help.ProgressUtils
import com.milevia.model.Commen
import com.milevia.model.Migration
import com.milevia.model.OldSubscribtionModel
import com.milevia.model.User
import com.google.android.material.textfield.TextInputEditText
import com.google.gson.Gson

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class OldSubscriptionActivity : AppCompatActivity() {
    lateinit var prefManager: PrefManager
    /**
     * Filled in onCreate before any request starts, and its mobile number and cust_Id go into
     * every request made here.
     */
    lateinit var user:User.UserData
    /**
     * Nullable, but onCreate sets it before any listener can run, so the !! in the help menu
     * relies on that first assignment.
     */
    var issueList: List<Migration.MigrationData>? = null
    @SuppressLint("MissingInflatedId")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_old_subscription)
        // Starts as an empty list so the help menu opens with no items, instead of failing, if it
        // is tapped before getIssueOptions() has returned.
        issueList = ArrayList()
        prefManager= PrefManager(this)
        // The stored "data" entry must be a User.UserData with a mobile number; otherwise the assignment
        // or the !! below throws and the screen never loads.
        user = prefManager.getSerializString("data")
        // checkOld and getIssueOptions both run asynchronously, so their responses can come back
        // in either order.
        checkOld(user.customer_Mobile_Number!!)

        getIssueOptions()
        findViewById<TextView>(R.id.btn_continue).setOnClickListener{
            proceed()
        }

        findViewById<TextView>(R.id.txt_help).setOnClickListener {
            // A new Dialog is built on each tap of Help, so the query and detail fields start
            // empty every time it opens.
            val dialog= Dialog(this)
            dialog.setContentView(R.layout.dailog_migration)
            dialog.findViewById<ImageView>(R.id.iv_cancel).setOnClickListener{
                dialog.dismiss()
            }
            dialog.findViewById<TextInputEditText>(R.id.query).setOnClickListener {
                val popupMenu = PopupMenu(this, dialog.findViewById<TextInputEditText>(R.id.query), R.style.popupMenuStyle)
                // The menu is rebuilt on every tap, so it picks up the issue list once getIssueOptions()
                // has filled it in.
                for (i in issueList!!.indices) {
                    popupMenu
                        .menu
                        .add(issueList!![i].issue)
                }
                popupMenu.setOnMenuItemClickListener { menuItem ->
                    for (i in issueList!!.indices) {
                        // Menu titles come from issueList, so a tapped item matches an issue and
                        // its text is copied into the query field.
                        if (issueList!![i].issue == menuItem.toString()) dialog.findViewById<TextInputEditText>(
                            R.id.query
                        ).setText(menuItem.toString())
                    }
                    true
                }
                popupMenu.show()
            }
            // Only the query is required. An empty detail field is still sent, as an empty string.
            dialog.findViewById<Button>(R.id.btn_submit).setOnClickListener {
                if (dialog.findViewById<TextInputEditText>(R.id.query).text.isNullOrEmpty()) {
                    Toast.makeText(this, "Please Select Query", Toast.LENGTH_SHORT).show()
                } else {
                    ProgressUtils.showLoadingDialog(this)
                    val apiInterface = ApiClient.getRetrofitInstance()!!
                        .create(ApiServices::class.java)
                    // Sends the customer id, mobile number, chosen query, free-text detail and the
                    // platform "Android".
                    apiInterface.insert_migration_issue(
                        user.cust_Id!!,
                        user.customer_Mobile_Number!!,
                        dialog.findViewById<TextInputEditText>(R.id.query).text.toString(),
                        dialog.findViewById<TextInputEditText>(R.id.detail).text.toString(),
                        "Android"
                    )!!.enqueue(object : Callback<Commen?> {
                        override fun onResponse(
                            call: Call<Commen?>,
                            response: Response<Commen?>
                        ) {
                            ProgressUtils.cancelLoading()
                            // Only res_code "1" counts as success. A null body falls to the else
                            // branch, where "" + null gives a toast that reads "null".
                            if (response.body()?.res_code == "1") {
                                Toast.makeText(this@OldSubscriptionActivity, "" + response.body()!!.msg, Toast.LENGTH_SHORT).show()
                                // The same subLogin flag is set on the migrate and
                                // nothing-to-migrate paths before MainActivity opens.
                                prefManager.subLogin=true
                                startActivity(Intent(
                                        this@OldSubscriptionActivity,
                                        MainActivity::class.java
                                    )
                                )
                            } else {
                                Toast.makeText(this@OldSubscriptionActivity, "" + response.body()?.msg, Toast.LENGTH_SHORT).show()
                            }
                        }

                        // Only the loader is hidden here, and the dialog stays open so the query
                        // can be sent again.
                        override fun onFailure(call: Call<Commen?>, t: Throwable) {
                            t.printStackTrace()
                            ProgressUtils.cancelLoading()
                        }
                    })
                }
            }

            dialog.show()
            // The background is set after show(), which removes the default window frame around
            // the custom layout.
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    /**
     * Fetches the customer's old wallet and subscription data. It decides whether to skip this
     * screen or which cards to show, and sets the toolbar greeting.
     */
    fun checkOld(mobile:String) {
        ProgressUtils.showLoadingDialog(this)
        val apiService = ApiClient.getRetrofitInstance()!!.create(ApiServices::class.java);
        apiService.get_milkman_customer_wallet_and_subscription(mobile)
            .enqueue(object : Callback<OldSubscribtionModel> {
                override fun onFailure(call: Call<OldSubscribtionModel>, t: Throwable) {
                    t.printStackTrace()
                    ProgressUtils.cancelLoading()
                }

                override fun onResponse(
                    call: Call<OldSubscribtionModel>,
                    response: Response<OldSubscribtionModel>
                ) {
                    // The whole body is logged as JSON, including a null body, before any check.
                    Log.d("respinse : ",Gson().toJson(response.body()))
                    // With no body, for example on an error response, only the loader is hidden.
                    // The cards keep whatever visibility the layout gives them.
                    if (response.body() == null) {
                        ProgressUtils.cancelLoading()
                        return
                    }
                    // Nothing to migrate: go straight to the main screen
                    if (response.body()!!.getMilkmanWallet().isNullOrEmpty() && response.body()!!.getMilkmanSubscription().isNullOrEmpty()){
                        prefManager.subLogin = true
                        startActivity(Intent(
                                this@OldSubscriptionActivity,
                                MainActivity::class.java
                            )
                        )
                        ProgressUtils.cancelLoading()
                        return
                    }

                    // The two cards are shown or hidden separately. Here at least one list is
                    // non-empty, because the early return above catches the case where both are
                    // empty.
                    if (response.body()!!.getMilkmanSubscription().isNullOrEmpty()){
                        findViewById<CardView>(R.id.card_sub).visibility = View.GONE
                    }else{
                        findViewById<CardView>(R.id.card_sub).visibility = View.VISIBLE
                        findViewById<RecyclerView>(R.id.oldSub_recycler).hasFixedSize()
                        findViewById<RecyclerView>(R.id.oldSub_recycler).layoutManager =
                            LinearLayoutManager(this@OldSubscriptionActivity)

                        // The adapter gets the subscription list from the body. The isNullOrEmpty
                        // check above makes the !! hold.
                        val adapter =
                            OldSubAdapter(this@OldSubscriptionActivity, response.body()!!.getMilkmanSubscription()!!)
                        findViewById<RecyclerView>(R.id.oldSub_recycler).adapter = adapter
                    }
                    if(response.body()!!.getMilkmanWallet().isNullOrEmpty()){
                        findViewById<CardView>(R.id.card_one).visibility = View.GONE
                    }else{
                        findViewById<CardView>(R.id.card_one).visibility = View.VISIBLE
                        // Only the first wallet entry is shown. For example, a wallet list whose
                        // first entry has a last ledger amount of 250 displays "₹ 250", and any
                        // later entries are ignored.
                        findViewById<TextView>(R.id.txt_wallet_balance).text= "₹ ${response.body()!!.getMilkmanWallet()!![0].getLastLedgerAmount()}"
                    }
                    // The greeting is set only on this path, so when the screen skips straight to
                    // MainActivity the title stays as it was.
                    findViewById<Toolbar>(R.id.toolbar).title = "Hi , ${response.body()!!.getCustomerName()}"
                    ProgressUtils.cancelLoading()
                }
            })
    }

    /**
     * Loads the issue options for the help dialog into issueList.
     */
    fun getIssueOptions() {
        // Uses the same loading dialog as checkOld, which is also in flight when this runs from
        // onCreate.
        ProgressUtils.showLoadingDialog(this)
        val apiService = ApiClient.getRetrofitInstance()!!.create(ApiServices::class.java);
        apiService.get_migration_issue_option()
            .enqueue(object : Callback<Migration> {
                override fun onFailure(call: Call<Migration>, t: Throwable) {
                    t.printStackTrace()
                    ProgressUtils.cancelLoading()
                }

                override fun onResponse(
                    call: Call<Migration>,
                    response: Response<Migration>
                ) {
                    // issueList is replaced only when res_code is "1". Any other code leaves the
                    // earlier list, which may still be empty.
                    if (response.body()?.res_code == "1") {
                        // A res_code "1" response must carry data, or the !! throws inside the
                        // callback.
                        issueList = response.body()!!.data!!
                    }
                    ProgressUtils.cancelLoading()
                }
            })
    }

    /**
     * Asks the server to migrate this mobile number's old data. It runs when Continue is tapped
     * and can run more than once if the button is tapped again.
     */
    fun proceed(){
        ProgressUtils.showLoadingDialog(this)
        val apiService = ApiClient.getRetrofitInstance()!!.create(ApiServices::class.java);
        // Here the platform string comes before the mobile number, unlike insert_migration_issue,
        // where the platform comes last.
        apiService.migrate_milkman_customer("Android",user.customer_Mobile_Number!!)
            .enqueue(object : Callback<Commen> {
                override fun onFailure(call: Call<Commen>, t: Throwable) {
                    t.printStackTrace()
                    ProgressUtils.cancelLoading()
                }

                override fun onResponse(
                    call: Call<Commen>,
                    response: Response<Commen>
                ) {
                    // The loader is hidden before the result is checked, so it closes on both the
                    // success and the error message paths.
                    ProgressUtils.cancelLoading()
                    if (response.body()?.res_code == "1") {
                        Toast.makeText(this@OldSubscriptionActivity, "" + response.body()!!.msg, Toast.LENGTH_SHORT).show()
                        prefManager.subLogin=true
                        startActivity(Intent(
                                this@OldSubscriptionActivity,
                                MainActivity::class.java
                            )
                        )
                    } else {
                        // Any code other than "1" only shows the server's message, and the user
                        // stays on this screen.
                        Toast.makeText(this@OldSubscriptionActivity, "" + response.body()?.msg, Toast.LENGTH_SHORT).show()
                    }
                }
            })
    }
}
