package com.milevia.desifarm

import android.os.Bundle
import com.milevia.help.PrefManager

/**
 * The web page screen showing the About_Us_URL of the company that SplashActivity stored as pref
 * "company".
 */
class AboutUsActivity : WebViewActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        intent.putExtra("menuUrl", PrefManager(this).getSerializeCompany("company")?.About_Us_URL)
        super.onCreate(savedInstanceState)
        supportActionBar!!.title = "About Us"
    }
}
