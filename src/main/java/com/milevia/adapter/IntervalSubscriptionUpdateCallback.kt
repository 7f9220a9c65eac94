/*
 * Applies the server's answer to an interval change of a subscription. When res_code is "1", the
 * values left in the shared quantity, interval and end-date boxes replace the order's fields, the
 * server message is toasted, the row at the captured position is rebound and a local broadcast
 * tells listeners. Otherwise only the message is shown. A failure and every reply both end by
 * hiding the loading indicator and dismissing the dialog.
 */
package com.milevia.adapter

import android.app.Dialog
import android.content.Intent
import android.widget.Toast
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.milevia.help.ProgressUtils
import com.milevia.model.Commen
import com.milevia.model.MySubscribtion
import kotlin.jvm.internal.Ref
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class IntervalSubscriptionUpdateCallback(
    private val customDialog: Dialog,
    private val order: MySubscribtion.Data,
    private val quantityRef: Ref.IntRef,
    private val intervalRef: Ref.IntRef,
    private val endDateRef: Ref.ObjectRef<String>,
    private val adapter: MySubscriptionAdapted,
    private val position: Int
) : Callback<Commen> {
    override fun onFailure(call: Call<Commen>, t: Throwable) {
        t.printStackTrace()
        ProgressUtils.cancelLoading()
        customDialog.dismiss()
    }

    override fun onResponse(call: Call<Commen>, response: Response<Commen>) {
        if (response.body()?.res_code == "1") {
            // The boxes are read now, not when the callback was built, so later edits in the
            // dialog are included.
            order.orderQty = quantityRef.element
            order.intervalDays = intervalRef.element
            order.subscriptionEndDate = endDateRef.element
            Toast.makeText(adapter.context, "" + response.body()!!.msg, Toast.LENGTH_SHORT).show()
            adapter.notifyItemChanged(position)
            // Tell listeners that the subscription was changed
            val intent = Intent("SubScribtion_BRORDCAST")
            intent.putExtra("submit", "submit")
            LocalBroadcastManager.getInstance(adapter.context).sendBroadcast(intent)
        } else {
            // The server message is shown as-is; a null msg or body appears as the text "null".
            Toast.makeText(adapter.context, "" + response.body()?.msg, Toast.LENGTH_SHORT).show()
        }
        ProgressUtils.cancelLoading()
        customDialog.dismiss()
    }
}
