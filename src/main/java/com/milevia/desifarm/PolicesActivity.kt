/*
 * Builds a plain ListView from titles using the platform's simple_list_item_1 layout. Because the
 * adapter and the click handler read the same array, the tapped position always indexes the title
 * that was shown. The toolbar's up arrow closes the screen.
 */
package com.milevia.desifarm

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

/**
 * Lists the four policies; a tap opens PrivacyAndPolicesActivity with that title.
 */
class PolicesActivity : AppCompatActivity() {
    // Exactly the titles PrivacyAndPolicesActivity matches.
    val titles = arrayOf("Privacy Policy", "Terms & Conditions", "Refund Policy", "Shopping Policy")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_polices)
        setSupportActionBar(findViewById(R.id.toolbar))
        findViewById<Toolbar>(R.id.toolbar).setTitleTextColor(ContextCompat.getColor(this, R.color.white))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_baseline_west)
        supportActionBar!!.title = "Policies"
        val list = findViewById<ListView>(R.id.policy_list)
        // Each title fills one single-TextView row.
        list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, titles)
        // position indexes titles directly, so reordering the array changes which title each row
        // sends.
        list.setOnItemClickListener { _, _, position, _ ->
            startActivity(Intent(this, PrivacyAndPolicesActivity::class.java).putExtra("title", titles[position]))
        }
    }

    /**
     * Every item is reported as handled, so none reaches the base handling; only home finishes the
     * screen.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) finish()
        return true
    }
}
