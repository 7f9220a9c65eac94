/*
 * Shows one row per transaction with its detail text, credit and debit amounts, a direction icon
 * and a reformatted timestamp. The ViewHolder looks up its four text views once, while the icon
 * view is looked up on each bind. Each bind builds both date formats, parses reg_Date with the
 * fixed English pattern and rewrites it for display.
 */
package com.milevia.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.desifarms.R
import com.milevia.model.Transaction
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class TransactionAdapter(
    var context: Context,
    var list: List<Transaction.TransactionData>
) : RecyclerView.Adapter<TransactionAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View =
            LayoutInflater.from(context).inflate(R.layout.row_transaction, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val data: Transaction.TransactionData = list[position]

        // "hh" with "a" is a 12-hour clock; the server writes AM/PM in English, so it is read in
        // English. The two-digit input year is printed with four digits, and two spaces separate
        // date and time.
        val inputFormat = SimpleDateFormat("dd-MM-yy hh:mm:ss a", Locale.ENGLISH)
        // Seconds are dropped and the month becomes its short name. The month name and AM/PM
        // marker follow the device's default locale, not English.
        val outputFormat = SimpleDateFormat("dd MMM yyyy  hh:mm a", Locale.getDefault())

        val inputString =data.reg_Date
        var date: Date? = null;
        var time: String? = null;
        try {
            // If parsing or formatting fails, the exception is only printed, time stays null, and
            // that null is what the time view receives below.
            date = inputFormat.parse(inputString);

            time = outputFormat.format(date);
        } catch (e: Exception) {
            e.printStackTrace();
        }
        holder.row_transaction_narration.text = data.transaction_Detail
        // Amounts are compared as strings, so only exactly "0" counts as empty. "0.00" or an empty
        // string would still be shown after the currency prefix.
        if(data.cr_Amt == "0") {
            holder.row_transaction_amount.text =""
        } else {
            holder.row_transaction_amount.text = "\u20B9"+data.cr_Amt
            holder.itemView.findViewById<ImageView>(com.milevia.desifarm.R.id.transaction_icon).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_baseline_north_east_24))
        }
        if(data.dr_Amt == "0") {
            holder.row_transaction_amount_drb.text =""
        } else {
            holder.row_transaction_amount_drb.text = "\u20B9"+data.dr_Amt
            // When both amounts are non-zero, the debit icon is set last and wins. When both are
            // "0", neither branch touches the icon in this bind.
            holder.itemView.findViewById<ImageView>(com.milevia.desifarm.R.id.transaction_icon).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_baseline_south_west_24))
        }


        holder.row_transaction_time.text = time

    }

    /**
     * Caches the narration, time and both amount views once per inflated row so every bind reuses
     * them. The credit amount view is found under row_transaction_amount_crd.
     */
    class ViewHolder(itemview: View) : RecyclerView.ViewHolder(itemview) {
        var row_transaction_narration: TextView
        var row_transaction_time: TextView
        var row_transaction_amount: TextView
        var row_transaction_amount_drb: TextView
        init {
            this.row_transaction_narration =
                itemview.findViewById(R.id.row_transaction_narration)
            this.row_transaction_time = itemview.findViewById(R.id.row_transaction_time)
            this.row_transaction_amount = itemview.findViewById(R.id.row_transaction_amount_crd)
            this.row_transaction_amount_drb = itemview.findViewById(R.id.row_transaction_amount_drb)

        }
    }
}
