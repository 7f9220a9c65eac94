/*
 * Binds a list of categories to rows inflated from row_catagory, filling each row's text and image
 * from the item at its position. Each row also gets a click handler that starts
 * SubCategoryActivity with the category object as the "catagory" extra. The adapter reads the list
 * only by position and size and never changes it.
 */
package com.milevia.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.desifarms.R
import com.milevia.desifarm.SubCategoryActivity
import com.milevia.model.Catagory

/**
 * A category's image and name; a tap opens its sub-categories.
 */
class CatagoryAdapter(var context: Context, var list: List<Catagory.CatagoryData>) :
    RecyclerView.Adapter<CatagoryAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_catagory, parent, false))
    }

    /**
     * The click listener is set again on every bind, so a recycled row opens the category it now
     * shows rather than the one it showed before.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = list[position]
        holder.itemView.findViewById<TextView>(R.id.txt_catagory).text = data.Category_Name
        // Glide fetches the image asynchronously, so the name can appear before the picture.
        Glide.with(context).load(data.Category_Image).into(holder.itemView.findViewById<ImageView>(R.id.img_catagory))
        holder.itemView.setOnClickListener {
            context.startActivity(Intent(context, SubCategoryActivity::class.java).putExtra("catagory", data))
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * The holder keeps no view references; onBindViewHolder looks the views up by id on every
     * bind.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
