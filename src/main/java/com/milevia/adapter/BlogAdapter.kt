/*
 * Shows a list of blog entries in a RecyclerView, one row_blog row per BlogsData, with its title,
 * short description and an image loaded by Glide. Tapping a row's read-more text starts
 * BlogDetailsActivity with that row's entry attached as an extra.
 */
package com.milevia.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.desifarms.R
import com.milevia.desifarm.BlogDetailsActivity
import com.milevia.model.Blogs
import kotlinx.android.synthetic.main.row_blog.view.*

class BlogAdapter(
    var context: Context,
    var list: List<Blogs.BlogsData>,
) : RecyclerView.Adapter<BlogAdapter.ViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.row_blog, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // The entry is captured here so that the click listener sends the data bound to this row.
        var data = list.get(position)
        holder.itemView.txt_title.setText(list[position].blog_Title)
        holder.itemView.txt_short_disc.setText(list[position].blog_Short_Description)
        Glide.with(context).load(list[position].blog_Image).into(holder.itemView.blog_imag)

        // The details screen reads the entry under the key "blog".
        holder.itemView.txt_read_more.setOnClickListener {
            // The whole BlogsData object travels in the Intent, and this putExtra call accepts it
            // only as a Serializable or Parcelable value.
            context.startActivity(
                Intent(
                    context,
                    BlogDetailsActivity::class.java
                ).putExtra("blog", data)
            )
        }
    }


    override fun getItemCount(): Int {
        return list.size
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }

}
