/*
 * Binds past subscription records to row_old_subscription rows. Each row shows the product name,
 * the start date or a date range, the quantity, the selling amount after a symbol and a space, the
 * subscription type and the status.
 */
package com.milevia.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.desifarms.R
import com.milevia.model.OldSubscribtionModel

class OldSubAdapter(
    var context: Context,
    var list: List<OldSubscribtionModel.MilkmanSubscription>
) : RecyclerView.Adapter<OldSubAdapter.Viewholder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Viewholder {
        val view = LayoutInflater.from(context).inflate(R.layout.row_old_subscription,parent,false)
        return Viewholder(view)
    }

    override fun onBindViewHolder(holder: Viewholder, position: Int) {

        holder.itemView.findViewById<TextView>(com.milevia.desifarm.R.id.txt_order_no).text=list[position].getProductName()
        // isNullOrEmpty treats a null end date and an empty one alike and shows only the start
        // date; with start A and end B, the text is "A To B".
        if (!list[position].getEndDate().isNullOrEmpty()){
            holder.itemView.findViewById<TextView>(com.milevia.desifarm.R.id.txt_order_value).text=list[position].getStartDate() + " To "+ list[position].getEndDate()
        }else{
            holder.itemView.findViewById<TextView>(com.milevia.desifarm.R.id.txt_order_value).text=list[position].getStartDate()
        }
        // If a getter here returns null, toString() shows the text null, and a null amount in the
        // concatenation below does the same.
        holder.itemView.findViewById<TextView>(com.milevia.desifarm.R.id.txt_payment_mode).text=list[position].getSubscriptionQty().toString()
        holder.itemView.findViewById<TextView>(com.milevia.desifarm.R.id.txt_order_placed).text="\u20b9 "+list[position].getSellingAmt()
        holder.itemView.findViewById<TextView>(com.milevia.desifarm.R.id.txt_order_status).text=list[position].getSubscriptionType().toString()
        holder.itemView.findViewById<TextView>(com.milevia.desifarm.R.id.txt_status).text=list[position].getStatus().toString()

    }

    override fun getItemCount(): Int {
        return list.size
    }

    class Viewholder(itemView: View): RecyclerView.ViewHolder(itemView)
}
