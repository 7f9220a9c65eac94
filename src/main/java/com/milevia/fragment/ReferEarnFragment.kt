/*
 * Shows the customer's referral code and a share button for it. On view creation it loads the
 * stored user, draws the label with a still empty code, and calls get_refer_code. The callback
 * either fills referCode, the reward text and referrlText from the server, or falls back to "DESI"
 * plus the customer id. The share button builds its intent only when clicked, so what it sends
 * depends on whether that request has already succeeded. The referCode and referrlText fields
 * carry this state from the callback to the click handler.
 */
package com.milevia.fragment

import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.ClipboardManager
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.desifarms.R
import com.milevia.api.ApiClient
import com.milevia.api.ApiServices
import com.milevia.help.PrefManager
import com.milevia.help.ProgressUtils
import com.milevia.model.Commen
import com.milevia.model.User

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ReferEarnFragment : Fragment() {
    lateinit var prefManager: PrefManager
    /**
     * Assigned in onCreateView before getRefer runs, because getRefer and the share message both
     * read cust_Id from it.
     */
    lateinit var user: User.UserData
    /**
     * Starts empty and is changed only by getRefer's callbacks.
     */
    var referCode:String=""
    var referrlText:String=""
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view=inflater.inflate(R.layout.activity_reffer_and_earn, container, false)
        prefManager= PrefManager(requireContext())
        // Expects the stored "data" entry to be a User.UserData. The assignment throws if the
        // entry is absent.
        user= prefManager.getSerializString("data")

        // At this point referCode is still "", so the label shows no code until the request
        // answers.
        view.findViewById<TextView>(com.milevia.desifarm.R.id.txt_refferal).setText("Your Referral Code is "+referCode)
        // Must follow the user assignment, since the request reads user.cust_Id.
        getRefer()

        view.findViewById<TextView>(com.milevia.desifarm.R.id.btn_refer).setOnClickListener {
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "text/plain"
            intent.putExtra(Intent.EXTRA_SUBJECT, "DesiFarmPro")
            var shareMessage = ""
            // Appending the Spanned result to a String keeps only its text, so the bold and colour
            // markup is lost. Html.fromHtml turns <br> into line breaks and collapses the literal
            // \n characters into spaces.
            shareMessage += Html.fromHtml(
                "\n Enter my referral code <font color='black'><b>DESI" + user.cust_Id+"</b></font><br><br>" + "\n\n" +
                        " Hurry! Refer your friends and earn Wallet Balance.<br><br>"+ "\n\n" +
                        " Click here and install DesiFarm\n")
            // trimIndent removes the source indentation, so the package name is appended on its
            // own line.
            shareMessage += """
                
                ${requireContext().packageName}
                
                """.trimIndent()
            // referrlText stays empty until a response with res_code "1" fills it; until then the
            // message built above, with the "DESI" + cust_Id code, is shared.
            intent.putExtra(Intent.EXTRA_TEXT, if (referrlText.isEmpty()) shareMessage else referrlText)
            // The chooser shows the app picker on every click instead of using a default share
            // target.
            startActivity(Intent.createChooser(intent, "choose one"))
        }
        return view
    }

    /**
     * Below Honeycomb it uses the text-only android.text.ClipboardManager. Otherwise it stores a
     * ClipData labelled "Copied Text".
     */
    private fun setClipboard(
        context: Context,
        text: String
    ) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            val clipboard: ClipboardManager =
                context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            clipboard.setText(text)
        } else {
            val clipboard: android.content.ClipboardManager =
                context.getSystemService(Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager
            clipboard.setPrimaryClip(ClipData.newPlainText("Copied Text", text))
        }
    }

    /**
     * Shows a loading dialog that every response and failure path dismisses, also when the view is
     * gone by then.
     */
    fun getRefer(){
        ProgressUtils.showLoadingDialog(requireContext())
        val apiService = ApiClient.getRetrofitInstance()!!.create(ApiServices::class.java)
        // The call throws at once if cust_Id is null.
        apiService.get_refer_code(user.cust_Id!!).enqueue(object : Callback<Commen> {
            override fun onResponse(call: Call<Commen>, response: Response<Commen>) {
                // The response can arrive after the view is destroyed. Without this return, the
                // requireView calls below would throw.
                if (view == null) { ProgressUtils.cancelLoading(); return }
                if (response.body()!=null){
                    // Any res_code other than "1" takes the same fallback as an empty body.
                    if(response.body()!!.res_code.equals("1")){
                        // A success response must carry refer_code, or the !! throws.
                        referCode= response.body()!!.refer_code!!
                        requireView().findViewById<TextView>(com.milevia.desifarm.R.id.txt_refferal).setText("Your Referral Code is "+referCode)
                       // The server's you_earn_amt goes into the cashback sentence, for example 50
                       // gives "Rs 50/-".
                       requireView().findViewById<TextView>(com.milevia.desifarm.R.id.texts).
                           setText(Html.fromHtml("On your friend's first recharge of <font color='black'><b>Rs 1000 /-</b></font> & above using your referral code, you earn <font color='black'><b>Rs "+
                               response.body()!!.you_earn_amt+"/-</b></font> cashback & your friend can avail of exciting first time offers"))
                        // Once this is set, the share button sends this text with the server code
                        // instead of the locally built message.
                        referrlText="I'd like to Refer you to Desi Farms' 100% Preservative-Free Dairy & Farm-Fresh products.\n" +
                                "\n" +
                                "Use my referral code and avail of exciting cashback on your first recharge of Rs 1000/- & above. \n" +
                                "\n" +
                                "Click here https://play.google.com/store/apps/details?id=com.desifarms and"+"  use code "+referCode+" at the time of registration"

                    }else{
                        // The local fallback code, for example cust_Id 123 gives "DESI123". This
                        // matches the code in the default share message, and referrlText stays
                        // empty.
                        referCode="DESI"+user.cust_Id
                        requireView().findViewById<TextView>(com.milevia.desifarm.R.id.txt_refferal).setText("Your Referral Code is "+referCode)
                    }
                }else{
                    // Retrofit gives a null body for non-2xx HTTP responses, so server errors end
                    // here.
                    referCode="DESI"+user.cust_Id
                    requireView().findViewById<TextView>(com.milevia.desifarm.R.id.txt_refferal).setText("Your Referral Code is "+referCode)
                }
                ProgressUtils.cancelLoading()
            }
            override fun onFailure(call: Call<Commen>, t: Throwable) {
                ProgressUtils.cancelLoading()
                t.printStackTrace()
                referCode="DESI"+user.cust_Id
                // Safe calls are used here instead of an early return, so the fallback code is
                // still stored when the view is gone.
                view?.findViewById<TextView>(com.milevia.desifarm.R.id.txt_refferal)?.setText("Your Referral Code is "+referCode)
            }
        })

    }
}
