/*
 * Binds a list of Offer.OfferData to offer rows in a RecyclerView. It uses the billing row layout
 * when type is "billing" and the general offer layout otherwise. Each bind gives the row at index
 * poss a border background and every other row a white one, shows the first-recharge label only
 * for flagged offers, and fills in the title and unit text. Tapping the apply view broadcasts
 * recharge_Amount under "amt" through LocalBroadcastManager. For a "wallet" type this is sent at
 * once as "WALLET_AMT"; for other types it is sent as "WALLET_AMT_ONE" only after the user
 * confirms a dialog.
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
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class OfferAdapter(
    var context: Context, var list: List<Offer.OfferData>, var type: String
) :
    RecyclerView.Adapter<OfferAdapter.ViewHolder>() {
    /**
     * Position of the row last confirmed through the dialog; -1 matches no adapter position, so no
     * row is bordered at first.
     */
    var poss = -1
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View
        /**
         * Exact, case-sensitive match: any other type, including "wallet", gets the row_offers
         * layout.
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

        // Rows are recycled, so both branches must set the background; without the else a reused
        // view would keep a stale border.
        if (poss == position) {
            holder.itemView.findViewById<FrameLayout>(com.milevia.desifarm.R.id.offer_fram)
                .setBackgroundResource(R.drawable.bg_subsciption_border)
        } else {
            holder.itemView.findViewById<FrameLayout>(com.milevia.desifarm.R.id.offer_fram)
                .setBackgroundResource(R.color.white)
        }

        // The flag is compared as a string, so only the exact text "true" shows the label; the
        // else hides it again on recycled views.
        if (data.first_Recharge == "true") {
            holder.itemView.findViewById<TextView>(com.milevia.desifarm.R.id.txt_offer_new).visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(com.milevia.desifarm.R.id.txt_offer_new).setText(data.first_Recharge_Statement)
        } else {
            holder.itemView.findViewById<TextView>(com.milevia.desifarm.R.id.txt_offer_new).visibility = View.GONE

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
        holder.itemView.findViewById<TextView>(com.milevia.desifarm.R.id.txt_apply).setOnSafeClickListener {


            // Case-insensitive, unlike the "billing" check, so "Wallet" also takes this branch; it
            // sends without a dialog and leaves poss unchanged.
            if (type.equals("wallet", true)) {
                val intent = Intent("WALLET_AMT")
                intent.putExtra("amt", data.recharge_Amount)
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
            } else {
                MaterialAlertDialogBuilder(context, R.style.Theme_MyApp_Dialog_Alert)
                    .setTitle(context.getString(com.razorpay.R.string.app_name))
                    .setMessage("Are you sure you want to Add Balance in your wallet ?")
                    .setNegativeButton("No") { dialog, which ->
                        dialog.dismiss()
                    }
                    .setPositiveButton("Yes") { dialog, which ->
                        val intent = Intent("WALLET_AMT_ONE")
                        intent.putExtra("amt", data.recharge_Amount)
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
                        // position is the value captured at bind time; notifyDataSetChanged
                        // rebinds every row, so with poss 2, confirming on row 5 turns row 2 white
                        // and borders row 5.
                        poss = position
                        notifyDataSetChanged()
                        dialog.dismiss()
                    }
                    .show()


            }

        }

    }

    override fun getItemCount(): Int {
        return list.size

    }

    /**
     * Wraps the callback in a SafeClickListener with its default settings and sets it as the
     * view's click listener, replacing any earlier one.
     */
    fun View.setOnSafeClickListener(onSafeClick: (View) -> Unit) {
        val safeClickListener = SafeClickListener {
            onSafeClick(it)
        }
        setOnClickListener(safeClickListener)
    }


    /**
     * Same as the one-argument form, but passes interval through to SafeClickListener.
     */
    fun View.setOnSafeClickListener(interval: Int, onSafeClick: (View) -> Unit) {
        val safeClickListener = SafeClickListener(
            interval = interval,
        ) {
            onSafeClick(it)
        }
        setOnClickListener(safeClickListener)
    }

}
