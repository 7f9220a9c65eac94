/*
 * Lists payments grouped by date, with a nested list of transactions inside each date row. The
 * outer adapter shows the transaction date and gives the row's inner RecyclerView a new
 * LinearLayoutManager and a new OnlinePaymentSubAdapter over that date's transactions on each
 * bind. The inner adapter shows two messages and a time for each transaction. It also shows a
 * status block whose text colour and icon follow the payment status.
 */
package com.milevia.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.desifarms.R
import com.milevia.model.OnlinePayment

class OnlinePaymentAdapter(var context: Context, var list: List<OnlinePayment.OnlinePaymentData>) :
    RecyclerView.Adapter<OnlinePaymentAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OnlinePaymentAdapter.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.row_online_payment, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: OnlinePaymentAdapter.ViewHolder, position: Int) {
        holder.itemView.findViewById<TextView>(com.milevia.desifarm.R.id.txt_title).text=list[position].getTransactionDate()
        // The layout manager and adapter are created anew on each bind, so a recycled row shows
        // only the transactions of its current position.
        holder.itemView.findViewById<RecyclerView>(com.milevia.desifarm.R.id.row_payment_recycler).layoutManager = LinearLayoutManager(context)
        holder.itemView.findViewById<RecyclerView>(com.milevia.desifarm.R.id.row_payment_recycler).hasFixedSize()

        // The !! throws NullPointerException when a date's transaction list is null; an empty list
        // gives an empty inner list.
        holder.itemView.findViewById<RecyclerView>(com.milevia.desifarm.R.id.row_payment_recycler).adapter=OnlinePaymentSubAdapter(context,list[position].getTransactionList()!!)

    }

    override fun getItemCount(): Int {
        return list.size
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Because the class is inner, it holds a reference to the outer adapter; inside its body, its
     * own context and list hide the outer ones.
     */
    inner class OnlinePaymentSubAdapter(var context: Context, var list: List<OnlinePayment.OnlinePaymentTransaction>) :
        RecyclerView.Adapter<OnlinePaymentSubAdapter.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(context).inflate(R.layout.row_online_payment_sub, parent, false)
            return ViewHolder(view)

        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.itemView.findViewById<TextView>(com.milevia.desifarm.R.id.txt_titles).text=list[position].getMessageOne()
            holder.itemView.findViewById<TextView>(com.milevia.desifarm.R.id.txt_unit).text=list[position].getMessageTwo()
            holder.itemView.findViewById<TextView>(com.milevia.desifarm.R.id.txt_time).text=list[position].getTransactionTime()


            // A null status hides linear_counter; a non-null one shows it and puts the status text
            // into txt_apply.
            if(list[position].getPaymentStatus()!=null) {
                holder.itemView.findViewById<LinearLayout>(com.milevia.desifarm.R.id.linear_counter).visibility = View.VISIBLE
                holder.itemView.findViewById<TextView>(com.milevia.desifarm.R.id.txt_apply).text=list[position].getPaymentStatus()
                // Only the exact strings "In Process..", "Failed" and "Success" set a text colour
                // and icon; any other value keeps the colour and icon left on the recycled view
                // from an earlier bind.
                if(list[position].getPaymentStatus().equals("In Process..")) {
                    holder.itemView.findViewById<TextView>(com.milevia.desifarm.R.id.txt_apply).setTextColor(Color.parseColor("#b3b300"))
                    holder.itemView.findViewById<ImageView>(com.milevia.desifarm.R.id.img_status).setImageResource(R.drawable.transacrtion)
                }else if(list[position].getPaymentStatus().equals("Failed")){
                    holder.itemView.findViewById<TextView>(com.milevia.desifarm.R.id.txt_apply).setTextColor(Color.parseColor("#ff0000"))
                    holder.itemView.findViewById<ImageView>(com.milevia.desifarm.R.id.img_status).setImageResource(R.drawable.error)
                }else if(list[position].getPaymentStatus().equals("Success")){
                    holder.itemView.findViewById<TextView>(com.milevia.desifarm.R.id.txt_apply).setTextColor(Color.parseColor("#009933"))
                    holder.itemView.findViewById<ImageView>(com.milevia.desifarm.R.id.img_status).setImageResource(R.drawable.check)
                }
            } else
                holder.itemView.findViewById<LinearLayout>(com.milevia.desifarm.R.id.linear_counter).visibility = View.GONE

        }

        override fun getItemCount(): Int {
            return list.size
        }

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    }
}
