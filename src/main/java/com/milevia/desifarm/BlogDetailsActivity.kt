/*
 * Shows one blog post passed in the launching Intent under the "blog" extra as a serializable
 * Blogs.BlogsData, with its image loaded by Glide, its title and its HTML body.
 */
package com.milevia.desifarm

import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.MenuItem
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.milevia.model.Blogs

class BlogDetailsActivity : AppCompatActivity() {

    /**
     * Set only when the "blog" extra is present; without it the views stay empty and this property
     * stays uninitialised, so reading it would throw.
     */
    lateinit var blog: Blogs.BlogsData
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_blog_details)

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
        // The extra is read twice, once to test for null and once to cast; a non-null value of
        // another type fails the cast.
        if (intent.getSerializableExtra("blog")!=null) {
            blog = intent.getSerializableExtra("blog") as Blogs.BlogsData
            Glide.with(this).load(blog.blog_Image).into(findViewById<ImageView>(R.id.blog_imag))
            findViewById<TextView>(R.id.txt_title).text = blog.blog_Title
            // Blog body is rendered from HTML
            findViewById<TextView>(R.id.txt_short_disc).text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Android N and later take an explicit mode flag, where compact mode separates
                // block elements with single line breaks; older versions only have the
                // one-argument form.
                Html.fromHtml(blog.blog_Details,
                    Html.FROM_HTML_MODE_COMPACT)
            } else {
                Html.fromHtml(blog.blog_Details)
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return true
    }

}
