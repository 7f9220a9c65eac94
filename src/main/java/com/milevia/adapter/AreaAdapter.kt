/*
 * Lists area names with a text filter. Tapping an area broadcasts its id and name locally and
 * closes the hosting screen. getFilter builds a filtered copy of areaList and publishes it as
 * searchList, which both getItemCount and onBindViewHolder read. The context must be a
 * SearchAreaActivity, because the click handler casts it.
 */
package com.milevia.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.desifarms.R
import com.milevia.desifarm.SearchAreaActivity
import com.milevia.model.Area
import kotlinx.android.synthetic.main.row_simple_text.view.*
import java.util.Locale

/**
 * areaList is the full list. searchList is what is shown and what bind positions index into.
 */
class AreaAdapter(var context: Context, var areaList: List<Area.AreaData>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    Filterable {
    var searchList: List<Area.AreaData> = areaList
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(context).inflate(R.layout.row_simple_text, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val area = searchList[position]

        holder.itemView.row_text.text = area.area_Name

        holder.itemView.setOnClickListener {
            // Receivers registered with LocalBroadcastManager for "AREA_BRORDCAST" read the
            // "areaId" and "areaName" extras.
            val intent = Intent("AREA_BRORDCAST")
            intent.putExtra("areaId", area.area_Id)
            intent.putExtra("areaName", area.area_Name)
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            (context as SearchAreaActivity).finish()
        }
    }

    override fun getItemCount(): Int {

        return searchList.size

    }

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(charSequence: CharSequence): FilterResults {
                val charString = charSequence.toString()
                // An empty query restores the full list. Otherwise the match is case-insensitive
                // in the default locale: "ram" keeps "Rampur" and "Shriram Nagar".
                // The result is handed to publishResults, which swaps it in on the main thread.
                val result = if (charString.isEmpty()) {
                    // Hands back areaList itself, not a copy, so clearing the query shows the
                    // original list again.
                    areaList
                } else {
                    val filteredList: ArrayList<Area.AreaData> = ArrayList()
                    for (row in areaList) {

                        // case-insensitive match on the area name
                        // A null area_Name throws NullPointerException here.
                        if (row.area_Name!!.lowercase(Locale.getDefault())
                                .contains(charString.lowercase(Locale.getDefault()))
                        ) {
                            filteredList.add(row)
                        }
                    }
                    filteredList
                }
                val filterResults = FilterResults()
                filterResults.values = result
                return filterResults
            }

            override fun publishResults(charSequence: CharSequence, filterResults: FilterResults) {
                // Unchecked cast. performFiltering only ever stores a List<Area.AreaData> in
                // values, so it holds.
                searchList = filterResults.values as List<Area.AreaData>
                notifyDataSetChanged()
            }
        }
    }

    /**
     * Each id equals its position, so an id follows the slot and not the area shown in it.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getItemViewType(position: Int): Int {
        // Every position gets its own view type, so RecyclerView never reuses a holder from
        // another position. onCreateViewHolder ignores viewType and inflates the same layout every
        // time.
        return position
    }

    inner  class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    }
}
