/*
 * Handles the server reply to a subscription status change confirmed in a dialog. On a res_code of
 * "1" it hides the row's cancel view, copies the chosen status from the shared pauseValue box into
 * the order, shows the server message and rebinds the row. Any other reply only shows the message.
 * Every outcome, failures included, closes the loading indicator and the dialog.
 */
package com.milevia.adapter

import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.milevia.desifarm.R
import com.milevia.help.ProgressUtils
import com.milevia.model.Commen
import com.milevia.model.MySubscribtion
import kotlin.jvm.internal.Ref
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AlertDialogStatusUpdateCallback(
    private val dialog: DialogInterface,
    private val holder: MySubscriptionAdapted.ViewHolder,
    private val order: MySubscribtion.Data,
    private val pauseValue: Ref.ObjectRef<String>,
    private val adapter: MySubscriptionAdapted,
    private val position: Int
) : Callback<Commen> {
    override fun onFailure(call: Call<Commen>, t: Throwable) {
        t.printStackTrace()
        ProgressUtils.cancelLoading()
        dialog.dismiss()
    }

    override fun onResponse(call: Call<Commen>, response: Response<Commen>) {
        if (response.body()?.res_code == "1") {
            holder.itemView.findViewById<TextView>(R.id.cancel).visibility = View.GONE
            // The box is read at reply time, so whatever status it holds then is what gets stored.
            order.subscriptionCurrentStatus = pauseValue.element
            Toast.makeText(adapter.context, "" + response.body()!!.msg, Toast.LENGTH_SHORT).show()
            adapter.notifyItemChanged(position)
        } else {
            Toast.makeText(adapter.context, "" + response.body()?.msg, Toast.LENGTH_SHORT).show()
        }
        ProgressUtils.cancelLoading()
        dialog.dismiss()
    }
}
