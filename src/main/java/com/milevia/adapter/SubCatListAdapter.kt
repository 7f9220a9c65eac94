/*
 * Shows each subcategory as a row with its image, title and a selection marker, and keeps exactly
 * one row marked. A tap sends the row's position through a local broadcast, moves the selection to
 * that row and rebinds the whole list so the old marker hides and the new one shows.
 */
package com.milevia.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.desifarms.R
import com.milevia.model.SubCategory

class SubCatListAdapter(
    var context: Context,
    var list: List<SubCategory.SubCategoryData>
) : RecyclerView.Adapter<SubCatListAdapter.ViewHolder>() {
    /**
     * Index of the marked row. Starting at 0 marks the first row before any tap, and only the
     * click listener below changes it.
     */
    var mSelectedItem = 0

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(
            R.layout.row_sub_cat,
            parent,
            false
        )
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onBindViewHolder(holder: ViewHolder, @SuppressLint("RecyclerView") position: Int) {

        val data = list[position]

        Glide.with(context)
            .load(data.sub_Category_Image)
            .into(holder.itemView.findViewById<ImageView>(com.milevia.desifarm.R.id.catagoryImage));
        // Both branches set visibility because recycled rows keep the state of their last bind.
        if (mSelectedItem == position) {
            holder.itemView.findViewById<ImageView>(com.milevia.desifarm.R.id.selectIMg).visibility = View.VISIBLE
        } else
            holder.itemView.findViewById<ImageView>(com.milevia.desifarm.R.id.selectIMg).visibility = View.GONE

            // This runs for every row, whatever the selection, because the else covers only the
            // line above.
            holder.itemView.findViewById<TextView>(com.milevia.desifarm.R.id.txt_title).text = data.Sub_Category_Name

        holder.itemView.setOnClickListener {

            // The position is captured when this row was bound and is sent as a string under
            // "page". Receivers registered for this action on the same LocalBroadcastManager get
            // it.
            val broadCastIntent = Intent("SubCat_BRORDCAST")
            broadCastIntent.putExtra("page", position.toString())
            LocalBroadcastManager.getInstance(context).sendBroadcast(broadCastIntent)
            mSelectedItem = position
            // Rebinding every row is what moves the marker. For example, with mSelectedItem at 0,
            // tapping row 2 sets it to 2, so row 0 hides its marker and row 2 shows it.
            notifyDataSetChanged()
        }


    }

}
