/*
 * Lists blog posts for business type "2" in a vertical list, fetched once when the screen is
 * created. getBlogs shows the loading dialog and queues the request; its callback attaches a
 * BlogAdapter only for a non-null body whose res_code is "1", and both callback paths end by
 * dismissing the dialog.
 */
package com.milevia.desifarm

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.milevia.adapter.BlogAdapter
import com.milevia.api.ApiClient
import com.milevia.api.ApiServices
import com.milevia.help.ProgressUtils
import com.milevia.model.Blogs
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class BlogActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_blog)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        findViewById<Toolbar>(R.id.toolbar).setTitleTextColor(
            ContextCompat.getColor(
                this,
                R.color.white
            )
        )
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_baseline_west)
        supportActionBar!!.setTitle("Blogs")

        getBlogs()
    }

    fun getBlogs(){
        ProgressUtils.showLoadingDialog(this)
        // Uses the shared Retrofit from ApiClient; callbacks arrive on the main thread through its
        // callback executor, so the RecyclerView is set up directly inside them.
        val api = ApiClient.retrofitInstance!!.create(ApiServices::class.java)
        val call: Call<Blogs> = api.get_blogs_list(ApiClient.Business_Type_Id)
        call.enqueue(object : Callback<Blogs> {
            override fun onResponse(call: Call<Blogs>, response: Response<Blogs>) {
                if (response.body() != null) {
                    // A body without res_code "1" leaves the list empty and shows the user nothing
                    // else.
                    if (response.body()!!.res_code.equals("1")) {
                        BlogAdapter(this@BlogActivity,response.body()!!.data!!).apply {

                            findViewById<RecyclerView>(R.id.blog_recycler).hasFixedSize()
                            findViewById<RecyclerView>(R.id.blog_recycler).layoutManager = LinearLayoutManager(this@BlogActivity)
                            findViewById<RecyclerView>(R.id.blog_recycler).adapter = this

                        }
                    }
                }
                ProgressUtils.cancelLoading()
            }

            // Failures are only logged; the list stays empty.
            override fun onFailure(call: Call<Blogs>, t: Throwable) {
                t.printStackTrace()
                ProgressUtils.cancelLoading()
            }
        })
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    /**
     * Only the home arrow acts, by going back; true is returned for every item.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return true
    }
}
