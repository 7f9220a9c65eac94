/*
 * Binds each product of one delivery as a labelled name line and a labelled quantity line.
 * ThankListAdapter creates this adapter inside its dialog for a single entry's allProduct list,
 * and the rows have no click handling.
 */
package com.milevia.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.desifarms.R
import com.milevia.model.OrderPlace

class ThankYouProductAdapter(
    var context: Context,
    var list: List<OrderPlace.AllProduct>
) : RecyclerView.Adapter<ThankYouProductAdapter.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.row_thank_product, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, @SuppressLint("RecyclerView") position: Int) {

        // This is plain string concatenation, so a null productName or orderQty shows as the text
        // "null" after its label.
        holder.itemView.findViewById<TextView>(com.milevia.desifarm.R.id.row_text_name).text = "Product Name : "+list[position].productName
        holder.itemView.findViewById<TextView>(com.milevia.desifarm.R.id.row_text_qty).text = "Qty : "+list[position].orderQty

    }

}
