/*
 * Shows products as tiles with image, name and rupee price. Each bind reads the cart through
 * DbHelper and tints a tile and hides its add icon when a cart row has the same
 * product_packaging_rate_id. Tapping a tile that is not yet in the cart sets CART_QTY to "1",
 * saves the product, broadcasts "CART_BRORDCAST" and rebinds all tiles. dbHelper is created in
 * onCreateViewHolder, so it exists before any bind uses it.
 */
package com.milevia.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.desifarms.R
import com.milevia.help.DbHelper
import com.milevia.model.BestSeller
import kotlinx.android.synthetic.main.row_bag.view.*

class BagAdapter(var context: Context, var list: List<BestSeller.BestSellerData>) :
    RecyclerView.Adapter<BagAdapter.ViewHolder>() {
    lateinit var dbHelper: DbHelper
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(context).inflate(R.layout.row_bag, parent, false)
        // A new helper is created for every holder inflated. Binds use whichever one was assigned
        // last.
        dbHelper = DbHelper(context)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val product = this.list[position]
        // The whole cart is read on every bind, so the work grows with cart size times rows bound.
        val cartItems: List<BestSeller.BestSellerData> = dbHelper.showCart()
        // White background and a visible add icon are the defaults. They are set first so a
        // recycled tile drops the cart styling from its previous product.
        holder.itemView.bag_frame
            .setBackgroundColor(ContextCompat.getColor(context, android.R.color.white))
        holder.itemView.img_add
            .setImageDrawable(ContextCompat.getDrawable(context, R.drawable.add_one))

        holder.itemView.img_add.visibility = View.VISIBLE

        // Highlight products that are already in the cart
        if (cartItems.isNotEmpty()) {
            // The loop does not stop at the first match. Extra matches only set the same state
            // again.
            for (i in cartItems.indices) {

                if (cartItems[i].product_packaging_rate_id == product.product_packaging_rate_id) {
                    holder.itemView.bag_frame
                        .setBackgroundColor(ContextCompat.getColor(context, R.color.purple_transpa))
                    holder.itemView.img_add.visibility = View.GONE
                }
            }
        }

        Glide.with(context).load(product.product_image).into(holder.itemView.imageView)
        holder.itemView.txt_title.text = product.product_name
        holder.itemView.txt_price.text = "\u20b9 " + product.selling_amt

        holder.itemView.setOnClickListener {
            // The check is by rate id, so tapping again once the product is in the cart adds
            // nothing.
            if (!dbHelper.checkProductToCart(this.list[position].product_packaging_rate_id)) {
                // This changes the product object held in list before it is saved, so the tile
                // keeps the quantity too.
                product.CART_QTY = "1"
                dbHelper.insertProductToCart(this.list[position])
                val intent = Intent("CART_BRORDCAST")
                intent.putExtra("status", product.CART_QTY)
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

                holder.itemView.bag_frame
                    .setBackgroundColor(ContextCompat.getColor(context, R.color.purple_transpa))
            }
            // Runs on every tap. The rebind reads the cart again, which hides the add icon on the
            // new tile.
            notifyDataSetChanged()

        }


    }


    override fun getItemCount(): Int {
        return list.size

    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {


    }
}
