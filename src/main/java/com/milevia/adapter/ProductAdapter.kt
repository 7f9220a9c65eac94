/*
 * Shows product package cards in a RecyclerView and lets the user add, raise, lower and remove
 * cart quantities that DbHelper stores. Each bind first copies the stored cart quantity into the
 * list item, then chooses between the buy label and the counter, fills in prices and the discount,
 * and sets the click handlers. Every cart change writes to DbHelper, redraws all rows with
 * notifyDataSetChanged and sends a local "PRODUCT_BRORDCAST" broadcast that carries the new
 * quantity. The dbHelper field is set in onCreateViewHolder, so binding depends on that call
 * having run first.
 */
package com.milevia.adapter

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.milevia.desifarm.R
import com.milevia.desifarm.SubScribtionCartActivity
import com.milevia.help.DbHelper
import com.milevia.help.SafeClickListener
import com.milevia.model.BestSeller

class ProductAdapter(var context: Context, var list: List<BestSeller.BestSellerData>) :
        RecyclerView.Adapter<ProductAdapter.ViewHolder>() {


    /**
     * A new DbHelper replaces this on every onCreateViewHolder call. Any read before the first
     * holder is created throws UninitializedPropertyAccessException.
     */
    lateinit var dbHelper: DbHelper
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {}

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(context).inflate(com.desifarms.R.layout.fruit_card, viewGroup, false)
        val viewHolder = ViewHolder(v)

        dbHelper = DbHelper(context)

        return viewHolder
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        try {

            // The model is the list's own object, so the CART_QTY values written below stay on the
            // list item across binds.
            val model = list[position]

        // Take over the quantity already stored in the cart for this package
        val lst_cartdata = dbHelper.showCart()
        // If no cart row matches, CART_QTY keeps its earlier value and is not cleared. If several
        // rows match, the last one wins.
        if (lst_cartdata.size > 0) {
            for (inc in 0 until lst_cartdata.size) {
                if (lst_cartdata[inc].product_packaging_rate_id == model.product_packaging_rate_id) {
                    model.CART_QTY = lst_cartdata[inc].CART_QTY

                }
            }
        }

        // A value of "2" hides the buy label and shows the counter reading 2. A null value or "0"
        // shows the buy label. A value that is not a number throws NumberFormatException, which
        // the catch below does not handle.
        if (model.CART_QTY != null && model.CART_QTY!!.toInt() > 0) {
            viewHolder.itemView.findViewById<TextView>(R.id.txt_buy).visibility = View.INVISIBLE
            viewHolder.itemView.findViewById<LinearLayout>(R.id.linear_counter).visibility = View.VISIBLE
            viewHolder.itemView.findViewById<TextView>(R.id.counter).text = model.CART_QTY
        } else {
            viewHolder.itemView.findViewById<TextView>(R.id.txt_buy).visibility = View.VISIBLE
            viewHolder.itemView.findViewById<LinearLayout>(R.id.linear_counter).visibility = View.INVISIBLE
        }
        // Glide loads the image sized to 200 by 200 pixels.
        Glide.with(context).load(model.product_image).apply(RequestOptions().override(200, 200)).into(viewHolder.itemView.findViewById<ImageView>(R.id.imageView))
        viewHolder.itemView.findViewById<TextView>(R.id.txt_title).text = model.product_name
        viewHolder.itemView.findViewById<TextView>(R.id.txt_unit).text = model.package_qty + " " + model.unit_name
        // txt_mrp holds the selling amount and txt_discount_amt holds the struck-through MRP. For
        // example, selling 90 and MRP 100 give "₹ 90" and a struck "₹ 100".
        viewHolder.itemView.findViewById<TextView>(R.id.txt_mrp).text = "\u20B9 " + model.selling_amt
        viewHolder.itemView.findViewById<TextView>(R.id.txt_discount_amt).text = "\u20B9 " + model.product_package_mrp
        viewHolder.itemView.findViewById<TextView>(R.id.txt_discount_amt).paintFlags = viewHolder.itemView.findViewById<TextView>(R.id.txt_discount_amt).paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

        // For example, "12.5" rounds to 13 and shows "13% OFF". A null or empty value leaves the
        // text as it was.
        if (!TextUtils.isEmpty(model.discount_per)) {
            viewHolder.itemView.findViewById<TextView>(R.id.txt_offer)
                    .text = Math.round(model.discount_per!!.toDouble()).toString() + "% OFF"
        }

        viewHolder.itemView.findViewById<TextView>(R.id.btn_subscribe).setOnClickListener {
            context.startActivity(Intent(context, SubScribtionCartActivity::class.java)
                    .putExtra("product", model))
        }

        // The two values are compared as doubles, so "100" and "100.00" count as equal, and both
        // the MRP and the offer are hidden. A null in either value throws here.
        if ((model.selling_amt!!.toDouble()) == model.product_package_mrp!!.toDouble()) {
            viewHolder.itemView.findViewById<TextView>(R.id.txt_discount_amt).visibility = View.GONE
            viewHolder.itemView.findViewById<TextView>(R.id.txt_offer).visibility = View.GONE
        } else {
            viewHolder.itemView.findViewById<TextView>(R.id.txt_discount_amt).visibility = View.VISIBLE
            viewHolder.itemView.findViewById<TextView>(R.id.txt_offer).visibility = View.VISIBLE
        }
        // Only the exact string "0" hides subscribe. Any other value, null included, shows it.
        if (model.product_Package_Available_For_Subscription.equals("0")) {
            viewHolder.itemView.findViewById<TextView>(R.id.btn_subscribe).visibility = View.GONE
            viewHolder.itemView.findViewById<View>(R.id.views).visibility = View.GONE
        } else {
            viewHolder.itemView.findViewById<TextView>(R.id.btn_subscribe).visibility = View.VISIBLE
            viewHolder.itemView.findViewById<View>(R.id.views).visibility = View.VISIBLE
        }

        // The product is added with quantity 1 only if it is not already in the cart. The
        // broadcast is sent in both cases and carries the current CART_QTY.
        viewHolder.itemView.findViewById<TextView>(R.id.txt_buy).setOnClickListener {
            if (!dbHelper.checkProductToCart(list[position].product_packaging_rate_id)) {
                model.CART_QTY = "1"

                dbHelper.insertProductToCart(list[position])
                viewHolder.itemView.findViewById<TextView>(R.id.txt_buy).visibility = View.INVISIBLE
                viewHolder.itemView.findViewById<LinearLayout>(R.id.linear_counter).visibility = View.VISIBLE

            }
            notifyDataSetChanged()
            val intent = Intent("PRODUCT_BRORDCAST")
            intent.putExtra("qty", model.CART_QTY)
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent)

        }

        // The new quantity is written to the model and to DbHelper before the redraw, so the next
        // bind reads the same value back.
        viewHolder.itemView.findViewById<ImageView>(R.id.increase).setOnSafeClickListener {
                model.CART_QTY = (model.CART_QTY!!.toInt() + 1).toString()

                dbHelper.updateCartQTYCount(list[position].product_packaging_rate_id, model.CART_QTY)
                notifyDataSetChanged()

            val intent = Intent("PRODUCT_BRORDCAST")
            intent.putExtra("qty", model.CART_QTY)
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent)

        }



        // Going from 1 to "0" deletes the cart row. On the next bind no cart row matches, CART_QTY
        // stays "0", and the buy label comes back.
        viewHolder.itemView.findViewById<ImageView>(R.id.decrease).setOnSafeClickListener {
            model.CART_QTY = (model.CART_QTY!!.toInt() - 1).toString()
            if (model.CART_QTY == "0") {
                dbHelper.deleteProductFromCart(list[position].product_packaging_rate_id)
            } else {

                dbHelper.updateCartQTYCount(list[position].product_packaging_rate_id, model.CART_QTY)
            }
            notifyDataSetChanged()

            val intent = Intent("PRODUCT_BRORDCAST")
            intent.putExtra("qty", model.CART_QTY)
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent)

        }
        // Tapping the image opens a dialog with the name, brand, price per unit, discount and HTML
        // description.
        viewHolder.itemView.findViewById<ImageView>(R.id.imageView).setOnClickListener {
            val dialog = Dialog(context)
            dialog.setContentView(com.desifarms.R.layout.activity_fruit_detail)
            dialog.findViewById<TextView>(R.id.txt_name).text = model.product_name.toString() + ""
            dialog.findViewById<TextView>(R.id.txt_category).text = model.brand_name.toString() + ""
            dialog.findViewById<TextView>(R.id.txt_price).text = "\u20B9 " + model.selling_amt + "/" + model.unit_name
            // As on the row, a null or empty discount leaves the offer text empty.
            if (!TextUtils.isEmpty(model.discount_per)) {
                dialog.findViewById<TextView>(R.id.txt_offer).text = Math.round(model.discount_per!!.toDouble()).toString() + "% OFF"
            }
            // On API 24 and later the overload with a flags argument is called. Older versions
            // only have the single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                dialog.findViewById<TextView>(R.id.txt_desc).text = Html.fromHtml(model.short_description, Html.FROM_HTML_MODE_LEGACY)
            } else {
                dialog.findViewById<TextView>(R.id.txt_desc).text = Html.fromHtml(model.short_description)
            }
            Glide.with(context).load(model.product_image + "").into(dialog.findViewById<ImageView>(R.id.imageView)!!)
            dialog.findViewById<ImageView>(R.id.iv_cancel).setOnClickListener { dialog.dismiss() }
            dialog.show()
            // The background is made transparent after show(), once the dialog window exists.
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        } catch (e: OutOfMemoryError) {
            // Only OutOfMemoryError is caught here, and it is only printed. Any other exception
            // from binding propagates.
            e.printStackTrace()
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Stops any animation still running on a row as it leaves the window.
     */
    override fun onViewDetachedFromWindow(holder: ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        holder.itemView.clearAnimation()
    }

    /**
     * Hands the lambda to SafeClickListener and sets that as the view's click listener. The
     * increase and decrease buttons use this.
     */
    fun View.setOnSafeClickListener(onSafeClick: (View) -> Unit) {
        val safeClickListener = SafeClickListener {
            onSafeClick(it)
        }
        setOnClickListener(safeClickListener)
    }

    /**
     * Same as above, but passes an interval to SafeClickListener.
     */
    fun View.setOnSafeClickListener(interval: Int, onSafeClick: (View) -> Unit) {
        val safeClickListener = SafeClickListener(interval) {
            onSafeClick(it)
        }
        setOnClickListener(safeClickListener)
    }

    /**
     * The position doubles as the stable item id.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Each position gets its own view type, so a recycled holder is reused only for the same
     * position, and every new position goes through onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

}
