/*
 * Turns a click in the subscription dialog into a call to
 * MySubscriptionAdapted.handleSubscriptionClick, passing the order, the adapter, every captured
 * Ref box, the dialog, the row position and the clicked view.
 */
package com.milevia.adapter

import android.app.Dialog
import android.view.View
import com.milevia.model.MySubscribtion
import kotlin.jvm.internal.Ref

class SubscriptionClickListener(
    private val order: MySubscribtion.Data,
    private val adapter: MySubscriptionAdapted,
    private val quantity: Ref.IntRef,
    private val interval: Ref.IntRef,
    private val change: Ref.IntRef,
    private val minus: Ref.IntRef,
    private val increase: Ref.IntRef,
    private val decrease: Ref.IntRef,
    private val intervalnou2: Ref.IntRef,
    private val intervalnou1: Ref.IntRef,
    private val intervalDays: Ref.IntRef,
    private val customDialog: Dialog,
    private val endDate: Ref.ObjectRef<String>,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        // The Ref boxes are passed by reference, so changes the handler makes to their elements
        // persist for later clicks on this listener.
        MySubscriptionAdapted.handleSubscriptionClick(
            order, adapter, quantity, interval, change, minus, increase,
            decrease, intervalnou2, intervalnou1, intervalDays, customDialog, endDate, position, view
        )
    }
}
