/*
 * Lists the deliveries of a placed order, one sentence each naming the product, slot and delivery
 * date, and opens a dialog when that sentence is tapped. The dialog hosts a ThankYouProductAdapter
 * over the tapped entry's allProduct list. The two adapters therefore form a list-then-detail pair
 * that shares only that list and the context.
 */
package com.milevia.adapter

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.desifarms.R
import com.milevia.model.OrderPlace

class ThankListAdapter(
    var context: Context,
    var list: MutableList<OrderPlace.ProductDetail>
) : RecyclerView.Adapter<ThankListAdapter.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.row_thankyou_list, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, @SuppressLint("RecyclerView") position: Int) {

        // With productName P, slotName S and deliveryDate D, the row reads "Your order for P will
        // be delivered S on D", with P bold in a blue font colour. The slot sits in a font tag
        // with no attributes, so it renders as plain text.
        val message_one = "Your order for "
        val message_two = "<b>" + list[position].productName + "</b>"
        val message_three = " will be delivered "
        val message_four = "" + list[position].slotName + ""
        val message_five = " on " + list[position].deliveryDate
        holder.itemView.findViewById<TextView>(com.milevia.desifarm.R.id.txt_thanks).text = Html.fromHtml(
            message_one + "<font color=#225d97>" + message_two
                    + "</font>" + message_three + "<font>" + message_four + "</font>" + message_five
        )

        // Tapping the message opens a dialog listing the products of this delivery
        holder.itemView.findViewById<TextView>(com.milevia.desifarm.R.id.txt_thanks).setOnClickListener {

            // A new dialog is built on every tap. requestWindowFeature must come before
            // setContentView, because Android rejects window features once content is set.
            val dialog = Dialog(context)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            // A transparent window background lets the layout's own background draw the visible
            // shape.
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Back press can dismiss the dialog, as well as the close image wired below.
            dialog.setCancelable(true)
            dialog.setContentView(R.layout.dailog_thank_you)


            dialog.findViewById<ImageView>(com.milevia.desifarm.R.id.imgCloseKycDocument)
                .setOnClickListener { dialog.dismiss() }

            dialog.findViewById<RecyclerView>(com.milevia.desifarm.R.id.time_recycler).hasFixedSize()
            dialog.findViewById<RecyclerView>(com.milevia.desifarm.R.id.time_recycler).layoutManager =
                LinearLayoutManager(context)

            // allProduct is asserted non-null, so tapping an entry without it throws instead of
            // opening an empty dialog.
            dialog.findViewById<RecyclerView>(com.milevia.desifarm.R.id.time_recycler).adapter =
                ThankYouProductAdapter(context, list[position].allProduct!!)
            dialog.show()
        }

    }

}
