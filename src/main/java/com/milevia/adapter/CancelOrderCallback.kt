/*
 * Handles the server reply to cancelling a subscription from a custom dialog. A res_code of "1"
 * hides the row's cancel view, marks the order "Cancel", shows a fixed success toast and rebinds
 * the row. Anything else, including a missing body, shows "Not Cancel". Both replies and network
 * failures end by closing the loading indicator and the dialog.
 */
package com.milevia.adapter

import android.app.Dialog
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.milevia.desifarm.R
import com.milevia.help.ProgressUtils
import com.milevia.model.Commen
import com.milevia.model.MySubscribtion
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CancelOrderCallback(
    private val customDialog: Dialog,
    private val holder: MySubscriptionAdapted.ViewHolder,
    private val order: MySubscribtion.Data,
    private val adapter: MySubscriptionAdapted,
    private val position: Int
) : Callback<Commen> {
    /**
     * A network failure shows no toast and leaves the order unchanged.
     */
    override fun onFailure(call: Call<Commen>, t: Throwable) {
        t.printStackTrace()
        ProgressUtils.cancelLoading()
        customDialog.dismiss()
    }

    override fun onResponse(call: Call<Commen>, response: Response<Commen>) {
        if (response.body()?.res_code == "1") {
            holder.itemView.findViewById<TextView>(R.id.cancel).visibility = View.GONE
            order.subscriptionCurrentStatus = "Cancel"
            Toast.makeText(adapter.context, "Cancel Successfully", Toast.LENGTH_SHORT).show()
            adapter.notifyItemChanged(position)
        } else {
            Toast.makeText(adapter.context, "Not Cancel", Toast.LENGTH_SHORT).show()
        }
        ProgressUtils.cancelLoading()
        customDialog.dismiss()
    }
}
