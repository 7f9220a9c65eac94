/*
 * Shows each district as a CheckedTextView row and keeps at most one row checked by comparing each
 * row's id with selectedId. A tap updates selectedId, redraws every row so the old check clears,
 * and broadcasts the district's id and name locally. selectedId starts from the stored DistrictID.
 */
package com.milevia.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.desifarms.R
import com.milevia.help.PrefManager
import com.milevia.model.District

/**
 * The district dialog's rows. A tap marks the row and tells MainActivity by "DISTRICT_BRORDCAST";
 * the choice is saved only by the dialog's Save.
 */
class DailogDistrictAdapter(var context: Context, var list: ArrayList<District.DistrictData>) :
    RecyclerView.Adapter<DailogDistrictAdapter.ViewHolder>() {
    // The saved district is marked until another row is tapped.
    var selectedId: String? = PrefManager(context).getString("DistrictID")

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_district, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = list[position]
        // The cast requires the root of row_district to be a CheckedTextView; any other root
        // throws ClassCastException here.
        val row = holder.itemView as CheckedTextView
        row.text = data.district_Name
        // The check is recomputed on every bind, so a recycled row never keeps a stale check from
        // its previous district.
        row.isChecked = data.district_Id == selectedId
        row.setOnClickListener {
            selectedId = data.district_Id
            // A full refresh is used because the position of the previously checked row is not
            // tracked.
            notifyDataSetChanged()
            val intent = Intent("DISTRICT_BRORDCAST")
            intent.putExtra("DistrictID", data.district_Id)
            intent.putExtra("DistrictName", data.district_Name)
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
