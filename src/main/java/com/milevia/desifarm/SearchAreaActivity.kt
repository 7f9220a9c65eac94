/*
 * Picks one of two modes from the intent. When the "area" extra exists, it fetches areas and shows
 * them with AreaAdapter; otherwise it needs the "subarea" extra and shows the fetched sub-areas
 * with the inner SubAreaListAdapter. The single search listener treats a non-null areaAdapter as
 * area mode and sends the text to that adapter's Filter; in sub-area mode it rebuilds
 * shownSubAreas from subAreaList instead. The loader opens before either request and closes in
 * both callbacks.
 */
package com.milevia.desifarm

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.widget.doAfterTextChanged
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.desifarms.R
import com.milevia.adapter.AreaAdapter
import com.milevia.api.ApiClient
import com.milevia.api.ApiServices
import com.milevia.help.ProgressUtils
import com.milevia.model.Area
import com.milevia.model.SubArea
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * With extra "area" (a district id) lists its areas through AreaAdapter, which answers by
 * "AREA_BRORDCAST"; with extra "subarea" (an area id) lists its sub-areas and answers by
 * "SUBAREA_BRORDCAST". The search box filters the list by name.
 */
class SearchAreaActivity : AppCompatActivity() {
    /**
     * It becomes non-null only after a successful area response, and the search listener uses this
     * to tell the two modes apart.
     */
    var areaAdapter: AreaAdapter? = null
    /**
     * Holds every sub-area from the last successful response, kept unfiltered so each search
     * starts from the full list.
     */
    var subAreaList: List<SubArea.SubAreaData> = ArrayList()
    /**
     * These are the rows the sub-area adapter shows; the list is replaced on each search, never
     * changed in place.
     */
    var shownSubAreas: List<SubArea.SubAreaData> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_area)
        setSupportActionBar(findViewById(R.id.toolbar))
        findViewById<Toolbar>(R.id.toolbar).setTitleTextColor(ContextCompat.getColor(this, R.color.white))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_baseline_west)
        val recycler = findViewById<RecyclerView>(R.id.area_recycler)
        recycler.layoutManager = LinearLayoutManager(this)
        // Before a response arrives, typing in either mode filters the still-empty subAreaList,
        // and nothing is redrawn because recycler.adapter is null.
        findViewById<EditText>(R.id.edt_search).doAfterTextChanged { text ->
            val query = text.toString()
            if (areaAdapter != null) {
                areaAdapter!!.filter.filter(query)
            } else {
                // The match is a case-insensitive substring test, e.g. query "ab" keeps "Lab Road"
                // and "ABC Nagar". A null name counts as empty, so it matches only an empty query.
                shownSubAreas = subAreaList.filter { it.sub_Area_Name.orEmpty().contains(query, true) }
                // A full refresh is used because the whole shown list has been replaced.
                recycler.adapter?.notifyDataSetChanged()
            }
        }
        val api = ApiClient.getRetrofitInstance()!!.create(ApiServices::class.java)
        ProgressUtils.showLoadingDialog(this)
        // The area extra wins when both extras are present; with neither, the !! in the else
        // branch throws.
        if (intent.getStringExtra("area") != null) {
            supportActionBar!!.title = "Select Area"
            api.get_area(intent.getStringExtra("area")!!).enqueue(object : Callback<Area> {
                override fun onResponse(call: Call<Area>, response: Response<Area>) {
                    // With a missing body or any other res_code, the list stays empty and only the
                    // loader closes.
                    if (response.body() != null && response.body()!!.res_code == "1") {
                        areaAdapter = AreaAdapter(this@SearchAreaActivity, response.body()!!.data!!)
                        recycler.adapter = areaAdapter
                    }
                    ProgressUtils.cancelLoading()
                }

                override fun onFailure(call: Call<Area>, t: Throwable) {
                    t.printStackTrace()
                    ProgressUtils.cancelLoading()
                }
            })
        } else {
            supportActionBar!!.title = "Select Sub Area"
            api.get_sub_area(intent.getStringExtra("subarea")!!).enqueue(object : Callback<SubArea> {
                override fun onResponse(call: Call<SubArea>, response: Response<SubArea>) {
                    if (response.body() != null && response.body()!!.res_code == "1") {
                        subAreaList = response.body()!!.data!!
                        // The list starts unfiltered, so text typed before the reply arrived is
                        // not applied until the search box changes again.
                        shownSubAreas = subAreaList
                        recycler.adapter = SubAreaListAdapter()
                    }
                    ProgressUtils.cancelLoading()
                }

                override fun onFailure(call: Call<SubArea>, t: Throwable) {
                    t.printStackTrace()
                    ProgressUtils.cancelLoading()
                }
            })
        }
    }

    /**
     * The class is inner, so it reads the activity's current shownSubAreas on every bind and
     * count.
     */
    inner class SubAreaListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // An anonymous holder is enough because the row's views are looked up by id on bind.
            return object : RecyclerView.ViewHolder(layoutInflater.inflate(R.layout.row_simple_text, parent, false)) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val subArea = shownSubAreas[position]
            holder.itemView.findViewById<TextView>(R.id.row_text).text = subArea.sub_Area_Name
            holder.itemView.setOnClickListener {
                val i = Intent("SUBAREA_BRORDCAST")
                i.putExtra("Sub_Area_Id", subArea.sub_Area_Id)
                i.putExtra("Sub_Area_Name", subArea.sub_Area_Name)
                i.putExtra("Apartment_Name", subArea.Apartment_Name)
                LocalBroadcastManager.getInstance(this@SearchAreaActivity).sendBroadcast(i)
                // The screen closes right after the broadcast, so each visit sends at most one
                // sub-area choice.
                finish()
            }
        }

        override fun getItemCount(): Int {
            return shownSubAreas.size
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Every item is reported as handled, and only home closes the screen.
        if (item.itemId == android.R.id.home) finish()
        return true
    }
}
