/*
 * Matches the chosen drop-down text against activity.subAreaList by name and writes the matching
 * id to subAreaID. If names repeat, the last match wins; if none match, subAreaID stays as it was.
 */
package com.milevia.desifarm

import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter

/**
 * A pick from the sub-area drop-down sets subAreaID.
 */
class SubAreaItemClickListener(private val activity: RegistrationActivity, private val adapter: ArrayAdapter<String>) :
    AdapterView.OnItemClickListener {

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        for (subArea in activity.subAreaList!!) {
            if (subArea.sub_Area_Name == adapter.getItem(position)) {
                activity.subAreaID = subArea.sub_Area_Id!!
            }
        }
    }
}
