/*
 * Lists delivery time slots with a date header that appears only on the first slot of each run of
 * equal dates. Tapping a slot's time broadcasts the slot locally, then calls the clickListener
 * supplied by the owner, then rebinds all rows.
 */
package com.milevia.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.desifarms.R
import com.milevia.model.TimeSlot

class TimeSlotAdapter(
    var context: Context,
    var list: List<TimeSlot.TimeSlotData>,
    val clickListener: (TimeSlot.TimeSlotData, Int) -> Unit
) : RecyclerView.Adapter<TimeSlotAdapter.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.row_timeslot, parent, false)
        return ViewHolder(view)
    }
    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, @SuppressLint("RecyclerView") position: Int) {
        val data = list[position]
        // Visibility is set in both branches because recycled rows keep their last bound state. A
        // null or empty date hides the header outright.
        if (data.delivery_Date.isNullOrEmpty()) {
            holder.itemView.findViewById<TextView>(com.milevia.desifarm.R.id.txt_date).visibility = View.GONE
        } else {
            holder.itemView.findViewById<TextView>(com.milevia.desifarm.R.id.txt_date).visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(com.milevia.desifarm.R.id.txt_date).text = data.delivery_Date
        }

            // Show the date only on the first slot of each day
            if (position > 0) {
                val previous = list[position - 1]

                // Only the immediately previous slot is compared, so equal dates must be adjacent
                // to share one header. For example, dates [A, A, B, A] show headers on rows 0, 2
                // and 3.
                if (data.delivery_Date == previous.delivery_Date) {
                    holder.itemView.findViewById<TextView>(com.milevia.desifarm.R.id.txt_date).visibility = View.GONE
                }
            }
                holder.itemView.findViewById<TextView>(com.milevia.desifarm.R.id.txt_time).text = data.slot_Name
                holder.itemView.findViewById<TextView>(com.milevia.desifarm.R.id.txt_time).setOnClickListener {
                    // The whole slot goes out under "id".
                    val broadCastIntent = Intent("TIMESLOT_BRODCAST")
                    // putExtra with a slot object compiles only if TimeSlotData is Serializable or
                    // Parcelable. Receivers read it back under the same key.
                    broadCastIntent.putExtra("id", data)
                    LocalBroadcastManager.getInstance(context)
                        .sendBroadcast(broadCastIntent)
                    // The broadcast goes out before the callback, and both receive the same tapped
                    // slot; the callback also gets the position.
                    clickListener(data, position);
                    // Rebinds every row after the callback, which picks up any change the callback
                    // made to the list's data.
                    notifyDataSetChanged()
                }

    }
}
