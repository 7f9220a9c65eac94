/*
 * Lists the products in the cart in a RecyclerView and lets the user change or remove each one.
 * Each row shows the selling price, the struck-through MRP, a rounded discount and a dairy or
 * vegetable badge. The row's buttons change the entry's CART_QTY string, write the change through
 * DbHelper and send a local broadcast with action "CART_BRORDCAST" that carries the new quantity
 * under "qty". The backing list and the database are edited together, so a removed row leaves
 * both. A read-more tap opens a Dialog built from the activity_fruit_detail layout with the
 * product's details.
 */
package com.milevia.adapter

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.desifarms.R
import com.milevia.help.DbHelper
import com.milevia.help.SafeClickListener
import com.milevia.model.BestSeller
import kotlinx.android.synthetic.main.cart_item.view.*

class CartAdapter(
    var context: Context, var list: ArrayList<BestSeller.BestSellerData>
) : RecyclerView.Adapter<CartAdapter.ViewHolder>() {
    // A new instance is assigned in every onCreateViewHolder call. RecyclerView creates a holder
    // before binding it, so the click handlers below find the field set, but they use whichever
    // instance was made last.
    lateinit var dbHelper: DbHelper

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(this.context).inflate(R.layout.cart_item, parent, false)
        this.dbHelper = DbHelper(context)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // This keeps a reference to the list entry, so the handlers below change CART_QTY on the
        // shared object itself.
        var data = list.get(position)
        Glide.with(context).load(list[position].product_image).into(holder.itemView.imageView)

        holder.itemView.txt_title.text = list[position].product_name
        holder.itemView.txt_brand.text = list[position].brand_name
        holder.itemView.txt_unit.text = list[position].package_qty + " " + list[position].unit_name
        holder.itemView.txt_mrp.text = "₹ " + list[position].selling_amt
        holder.itemView.txt_discount_amt.text = "₹ " + list[position].product_package_mrp
        // Adds the strike-through flag to the existing paint flags instead of replacing them.
        holder.itemView.txt_discount_amt.paintFlags =
            holder.itemView.txt_discount_amt.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        if (list[position].discount_per == null || list[position].discount_per!!.isEmpty()) {
        } else {
            // Rounds the percentage to a whole number, so a discount_per of "12.5" shows as "13%
            // OFF".
            holder.itemView.txt_offer.text =
                Math.round(list[position].discount_per!!.toDouble()).toString() + "% OFF"
        }

        holder.itemView.counter.setText(list[position].CART_QTY)

        // The flag is parsed with toBoolean, so only a value that reads true selects the dairy
        // badge, and any other text shows the vegetable badge.
        if (list[position].Is_Dairy_Product.toBoolean()) {
            holder.itemView.txt_offer_dairey.visibility = View.VISIBLE
            holder.itemView.txt_offer_vegitavle.visibility = View.GONE
        } else {
            holder.itemView.txt_offer_dairey.visibility = View.GONE
            holder.itemView.txt_offer_vegitavle.visibility = View.VISIBLE
        }

        // Both prices are compared as numbers, so "40" and "40.0" count as equal and hide the
        // struck-through MRP and the offer. A selling price of 35 against an MRP of 40 shows both.
        if (list[position].selling_amt!!.toDouble() == list[position].product_package_mrp!!.toDouble()) {
            holder.itemView.txt_discount_amt.visibility = View.GONE
            holder.itemView.txt_offer.visibility = View.GONE
        } else {
            holder.itemView.txt_discount_amt.visibility = View.VISIBLE
            holder.itemView.txt_offer.visibility = View.VISIBLE
        }


        holder.itemView.img_delete.setOnClickListener {
            // The quantity is set to "0" first so that the broadcast below reports that the item
            // has left the cart.
            data.CART_QTY = "0";
            // When one stored entry is left, the whole cart is cleared through deleteProductAll.
            // Otherwise only the entry matching this row's product_packaging_rate_id is deleted.
            if (dbHelper.showCart().size == 1) {
                dbHelper.deleteProductAll()
            } else {
                dbHelper.deleteProductFromCart(list.get(position).product_packaging_rate_id)
            }
            // The list entry is removed before notifyItemRemoved so that the adapter's count
            // already matches the change it announces.
            list.removeAt(position)
            val intent = Intent("CART_BRORDCAST")
            intent.putExtra("qty", data.CART_QTY);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
            notifyItemRemoved(position)
        }

        holder.itemView.txt_read_more.setOnClickListener {
            val dialog = Dialog(context);
            dialog.setContentView(R.layout.activity_fruit_detail);
            dialog.findViewById<TextView>(com.milevia.desifarm.R.id.txt_name).text =
                data.product_name.toString()
            dialog.findViewById<TextView>(com.milevia.desifarm.R.id.txt_category).text =
                data.brand_name.toString()
            dialog.findViewById<TextView>(com.milevia.desifarm.R.id.txt_price).text =
                "₹ " + data.selling_amt + "/" + data.unit_name
            // As on the row, a null or empty discount leaves the offer text empty.
            if (!data.discount_per.isNullOrEmpty()) {
                dialog.findViewById<TextView>(com.milevia.desifarm.R.id.txt_offer).text =
                    Math.round(data.discount_per!!.toDouble())
                        .toString() + "% OFF"
            }
            // On API 24 and up, fromHtml takes an explicit mode flag, while older releases only
            // have the single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                dialog.findViewById<TextView>(com.milevia.desifarm.R.id.txt_desc).text = Html.fromHtml(
                    data.short_description, Html.FROM_HTML_MODE_LEGACY
                )
            } else {
                dialog.findViewById<TextView>(com.milevia.desifarm.R.id.txt_desc).text =
                    Html.fromHtml(data.short_description)
            }

            Glide.with(context).load(data.product_image.toString())
                .into(dialog.findViewById<ImageView>(com.milevia.desifarm.R.id.imageView))

            dialog.findViewById<ImageView>(com.milevia.desifarm.R.id.iv_cancel).setOnClickListener {
                dialog.dismiss()
            }

            dialog.show();
            // Clears the window background so that only the layout's own drawing shows around the
            // dialog.
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));
        }


        holder.itemView.increase.setOnSafeClickListener {
            // Adds one to the stored text quantity, so "2" becomes "3", then saves it, updates the
            // counter and broadcasts it. notifyItemChanged then rebinds the row.
            data.CART_QTY = (data.CART_QTY!!.toInt() + 1).toString()
            dbHelper.updateCartQTYCount(list[position].product_packaging_rate_id,data.CART_QTY)
            holder.itemView.counter.setText(data.CART_QTY)
            val intent = Intent("CART_BRORDCAST")
            intent.putExtra("qty", data.CART_QTY)
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent)

            notifyItemChanged(position)
        }
        holder.itemView.decrease.setOnSafeClickListener {
            // Subtracts one. Reaching "0" (from "1") deletes the product from both the database
            // and the list, and any other result is saved as the new quantity. In either case the
            // new value is broadcast.
            data.CART_QTY = (data.CART_QTY!!.toInt() - 1).toString()
            if (data.CART_QTY.equals("0")) {
                dbHelper.deleteProductFromCart(data.product_packaging_rate_id)
                list.removeAt(position)
                notifyItemRemoved(position)
            }else{
                dbHelper.updateCartQTYCount(data.product_packaging_rate_id,data.CART_QTY)
            }
            holder.itemView.counter.setText(data.CART_QTY)
            val intent = Intent("CART_BRORDCAST")
            intent.putExtra("qty", data.CART_QTY)
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
            notifyItemChanged(position)
        }


    }

    override fun getItemCount(): Int {
        return list.size
    }

    // Guards against repeated rapid clicks using the listener's default interval
    fun View.setOnSafeClickListener(onSafeClick: (View) -> Unit) {
        setOnClickListener(SafeClickListener { v ->
            onSafeClick(v)
        })
    }

    // Works like the overload above but passes the given interval to SafeClickListener.
    fun View.setOnSafeClickListener(interval: Int, onSafeClick: (View) -> Unit) {
        setOnClickListener(SafeClickListener(interval) { v ->
            onSafeClick(v)
        })
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }

}
