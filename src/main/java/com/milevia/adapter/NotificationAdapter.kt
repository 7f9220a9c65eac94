/*
 * Shows a list of notifications in a RecyclerView, one inflated row layout per item, filling the
 * title, short description and date-time text views from the item at the bound position.
 */
package com.milevia.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.desifarms.R
import com.milevia.model.Notification

class NotificationAdapter(
    var context: Context,
    var list: List<Notification.NotificationData>
) : RecyclerView.Adapter<NotificationAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.row_notification, parent, false)
        return ViewHolder(view)
    }

    /**
     * This is read on each call, so reassigning list shows new data only after the adapter is
     * notified.
     */
    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.itemView.findViewById<TextView>(com.milevia.desifarm.R.id.row_notification_title).text =
            list[position].title
        holder.itemView.findViewById<TextView>(com.milevia.desifarm.R.id.row_notification_details).text =
            list[position].shortDescription
        holder.itemView.findViewById<TextView>(com.milevia.desifarm.R.id.row_notification_time).text =
            list[position].notificationDateTime
    }

    /**
     * The holder caches no child views, so each bind looks up its three text views again.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
