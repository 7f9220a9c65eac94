/*
 * Shows a list of offers in one of two row layouts and lets the user pick one. Each bind fills the
 * title and unit text from the offer and gives the row frame a border when its position equals
 * poss, or white otherwise. Tapping the apply text sends a local broadcast with the offer's
 * recharge amount, stores the position in poss and redraws every row, so only the chosen row keeps
 * the border.
 */
package com.milevia.adapter

import android.annotation.SuppressLint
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

/**
 * type picks the row layout: exactly "billing" (case-sensitive) gives row_billing_offer, and any
 * other value gives row_offers.
 */
class OfferSubscriptionAdapter(var context: Context, var list: List<Offer.OfferData>, var type: String) :
    RecyclerView.Adapter<OfferSubscriptionAdapter.ViewHolder>() {
    /**
     * Position of the highlighted row; -1 matches no position, so no row has a border until apply
     * is tapped.
     */
    var poss = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OfferSubscriptionAdapter.ViewHolder {
        return if (type.equals("billing")) {
            val view = LayoutInflater.from(context)
                .inflate(R.layout.row_billing_offer, parent, false)
            ViewHolder(view)
        } else {
            val view = LayoutInflater.from(context)
                .inflate(R.layout.row_offers, parent, false)
            ViewHolder(view)
        }
    }

    @SuppressLint("NewApi")
    override fun onBindViewHolder(holder: OfferSubscriptionAdapter.ViewHolder, position: Int) {
        val data = list[position]

        // Both branches set the background on every bind because recycled holders keep their old
        // one; with poss 2, row 2 gets the border and rows 0, 1 and 3 get white.
        if (poss == position) {
            holder.itemView.findViewById<FrameLayout>(com.milevia.desifarm.R.id.offer_fram).setBackgroundResource(R.drawable.bg_subsciption_border)
        } else {
            holder.itemView.findViewById<FrameLayout>(com.milevia.desifarm.R.id.offer_fram).setBackgroundResource(R.color.white)
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            data.cashback_Amount
            holder.itemView.findViewById<TextView>(com.milevia.desifarm.R.id.txt_title).text = data.offer_Title
        } else {
            data.cashback_Amount
            holder.itemView.findViewById<TextView>(com.milevia.desifarm.R.id.txt_title).text = data.offer_Title
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            data.recharge_Amount

            holder.itemView.findViewById<TextView>(com.milevia.desifarm.R.id.txt_unit).text = data.recharge_Title
        } else {
            data.recharge_Amount

            holder.itemView.findViewById<TextView>(com.milevia.desifarm.R.id.txt_unit).text = data.recharge_Title
        }

        holder.itemView.findViewById<TextView>(com.milevia.desifarm.R.id.txt_apply).setOnSafeClickListener {
            // Tell listeners which recharge amount was picked, then highlight this row
            val intent = Intent("WALLET_AMT_SUBSCRIBTION")
            intent.putExtra("amt", data.recharge_Amount)
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
            // notifyDataSetChanged rebinds every row, which turns the previously chosen row back
            // to white.
            poss = position
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Wraps the callback in a SafeClickListener and sets it as the view's click listener; the
     * overload below also passes interval to it.
     */
    fun View.setOnSafeClickListener(onSafeClick: (View) -> Unit) {
        val safeClickListener = SafeClickListener {
            onSafeClick(it)
        }
        setOnClickListener(safeClickListener)
    }

    fun View.setOnSafeClickListener(interval: Int, onSafeClick: (View) -> Unit) {
        val safeClickListener = SafeClickListener(interval, {
            onSafeClick(it)
        })
        setOnClickListener(safeClickListener)
    }
}
