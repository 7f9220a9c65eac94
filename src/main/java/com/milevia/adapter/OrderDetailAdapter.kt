/*
 * Binds each ordered product to a recycled row that shows its image, name, pack size, selling
 * price, crossed-out list price, discount label and line total. onCreateViewHolder inflates the
 * row layout. onBindViewHolder fills it from list[position], looking up every view by id on each
 * bind. getItemCount takes its size from list. Prices and quantities arrive as strings and are
 * parsed to Double wherever arithmetic or comparison is needed.
 */
package com.milevia.adapter

import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.desifarms.R
import com.milevia.desifarm.R as DesifarmR
import com.milevia.model.MyOrder

class OrderDetailAdapter(
    var context: Context,
    var list: List<MyOrder.MyOrderData>
) : RecyclerView.Adapter<OrderDetailAdapter.ViewHolder>() {

    /**
     * The holder caches no child views, so onBindViewHolder finds each one through itemView on
     * every bind.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(context).inflate(R.layout.row_order_details, parent,false
            )
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val data = list[position]
        Glide.with(context).load(data.productImage)
            .into(holder.itemView.findViewById<ImageView>(DesifarmR.id.imageView))
        holder.itemView.findViewById<TextView>(DesifarmR.id.txt_title).text = data.productName
        holder.itemView.findViewById<TextView>(DesifarmR.id.txt_unit).text =
            data.packageQty + " " + data.unitName
        holder.itemView.findViewById<TextView>(DesifarmR.id.txt_mrp).text = "₹ " + data.sellingAmt
        holder.itemView.findViewById<TextView>(DesifarmR.id.txt_discount_amt).text =
            "₹ " + data.productPackageMRP
        // OR-ing keeps the view's existing paint flags and adds a strike-through across the list
        // price.
        holder.itemView.findViewById<TextView>(DesifarmR.id.txt_discount_amt)
            .setPaintFlags(holder.itemView.findViewById<TextView>(DesifarmR.id.txt_discount_amt).paintFlags or Paint.STRIKE_THRU_TEXT_FLAG)

        // The percentage is rounded to the nearest whole number, so "12.6" becomes 13 and reads
        // "13% OFF".
        if (data.discountPer != null && data.discountPer!!.isNotEmpty())
            holder.itemView.findViewById<TextView>(DesifarmR.id.txt_offer).text =
                Math.round(data.discountPer!!.toDouble())
                    .toString() + "% OFF"

        holder.itemView.findViewById<TextView>(DesifarmR.id.counter).text = data.orderQty

        // no discount: hide the struck-through MRP and the offer label
        if (data.sellingAmt!!.toDouble() == data.productPackageMRP!!.toDouble()) {
            // This branch runs when both prices parse to the same number, so "50" and "50.00" both
            // count as no discount.
            holder.itemView.findViewById<TextView>(DesifarmR.id.txt_discount_amt).visibility =
                View.GONE
            holder.itemView.findViewById<TextView>(DesifarmR.id.txt_offer).visibility = View.GONE
        } else {
            // A recycled row may have been hidden by an earlier bind, so both views are made
            // visible again here.
            holder.itemView.findViewById<TextView>(DesifarmR.id.txt_discount_amt).visibility =
                View.VISIBLE
            holder.itemView.findViewById<TextView>(DesifarmR.id.txt_offer).visibility = View.VISIBLE
        }
        //hide counter view
        holder.itemView.findViewById<LinearLayout>(DesifarmR.id.linear_counter).visibility = View.GONE
        holder.itemView.findViewById<TextView>(DesifarmR.id.txt_x).visibility = View.VISIBLE
        holder.itemView.findViewById<TextView>(DesifarmR.id.txt_qty).visibility = View.VISIBLE
        holder.itemView.findViewById<TextView>(DesifarmR.id.txt_total).visibility = View.VISIBLE

        // For example, sellingAmt "45.5" and orderQty "3" give 136.5, which Math.round turns into
        // 137, shown as "₹ 137".
        val total = data.sellingAmt!!.toDouble() * data.orderQty!!.toDouble()
        holder.itemView.findViewById<TextView>(DesifarmR.id.txt_qty).text = data.orderQty + " Qty = "
        holder.itemView.findViewById<TextView>(DesifarmR.id.txt_total).text = "₹ " + Math.round(total)
    }

    override fun getItemCount(): Int {
        return list.size
    }
}
