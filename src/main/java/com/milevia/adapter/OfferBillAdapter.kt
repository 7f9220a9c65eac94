/*
 * Binds Offer.OfferData entries to offer rows in the same way as OfferAdapter, but without the
 * first-recharge label and without any confirmation step. Tapping apply broadcasts recharge_Amount
 * under "amt" as a local "WALLET_AMT_BILL" intent right away. It also records the tapped row in
 * poss, so a full rebind draws the border on that row only.
 */
package com.milevia.adapter

import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.desifarms.R
import com.milevia.help.SafeClickListener
import com.milevia.model.Offer

class OfferBillAdapter(
    var context: Context, var list: List<Offer.OfferData>, var type: String
) :
    RecyclerView.Adapter<OfferBillAdapter.ViewHolder>() {
    /**
     * Index of the last tapped row; it starts at -1, so no row is bordered until the first tap.
     */
    var poss = -1
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View
        /**
         * Layout choice keyed on the exact type "billing"; type has no other effect in this
         * adapter.
         */
        return if (type == "billing") {
            view =
                LayoutInflater.from(context).inflate(R.layout.row_billing_offer, parent, false)
            ViewHolder(view)
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.row_offers, parent, false)
            ViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = list[position]

        // Both branches are needed because recycled views keep their previous background.
        if (poss == position) {
            holder.itemView.findViewById<FrameLayout>(com.milevia.desifarm.R.id.offer_fram)
                .setBackgroundResource(R.drawable.bg_subsciption_border)
        } else {
            holder.itemView.findViewById<FrameLayout>(com.milevia.desifarm.R.id.offer_fram)
                .setBackgroundResource(R.color.white)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            data.cashback_Amount
            holder.itemView.findViewById<TextView>(com.milevia.desifarm.R.id.txt_title).setText(data.offer_Title)

        } else {
            data.cashback_Amount
            holder.itemView.findViewById<TextView>(com.milevia.desifarm.R.id.txt_title).setText(data.offer_Title)

        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            data.recharge_Amount
            holder.itemView.findViewById<TextView>(com.milevia.desifarm.R.id.txt_unit).setText(data.recharge_Title)

        } else {
            data.recharge_Amount
            holder.itemView.findViewById<TextView>(com.milevia.desifarm.R.id.txt_unit).setText(data.recharge_Title)

        }
        // Every tap both broadcasts and moves the highlight; a receiver must be registered for
        // "WALLET_AMT_BILL" on the same LocalBroadcastManager to get the amount.
        holder.itemView.findViewById<TextView>(com.milevia.desifarm.R.id.txt_apply).setOnSafeClickListener {
            val intent = Intent("WALLET_AMT_BILL")
            intent.putExtra("amt", data.recharge_Amount)
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
            // poss is set before notifyDataSetChanged because the rebind reads it: tapping row 3
            // after row 0 repaints row 0 white and borders row 3.
            poss = position
            notifyDataSetChanged()

        }

    }

    override fun getItemCount(): Int {
        return list.size

    }

    /**
     * Wraps the callback in a SafeClickListener and sets it as the view's click listener,
     * replacing any earlier one; the overload below also passes interval.
     */
    fun View.setOnSafeClickListener(onSafeClick: (View) -> Unit) {
        val safeClickListener = SafeClickListener {
            onSafeClick(it)
        }
        setOnClickListener(safeClickListener)
    }


    fun View.setOnSafeClickListener(interval: Int, onSafeClick: (View) -> Unit) {
        val safeClickListener = SafeClickListener(
            interval = interval,
        ) {
            onSafeClick(it)
        }
        setOnClickListener(safeClickListener)
    }

}
