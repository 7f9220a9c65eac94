package com.milevia.desifarm

import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView

/**
 * A pick from the area drop-down: sets areaID, clears the sub-area and loads the area's sub-areas.
 */
class AreaItemClickListener(private val activity: RegistrationActivity, private val adapter: ArrayAdapter<String>) :
    AdapterView.OnItemClickListener {

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        activity.findViewById<AutoCompleteTextView>(R.id.sub_area).setText("")
        activity.subAreaID = "0"
        for (area in activity.areaList!!) {
            if (area.area_Name == adapter.getItem(position)) {
                activity.areaID = area.area_Id!!
                activity.subArea(area.area_Id!!)
            }
        }
    }
}
