/*
 * Reports whether the device's active network is connected, asking ConnectivityManager again on
 * each read; instances keep the application context, not the caller's.
 */
package com.milevia.help

import android.content.Context
import android.net.ConnectivityManager

class ConnectionDetector private constructor(private val context: Context) {
    val isConnectionAvailable: Boolean
        get() = (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
            .activeNetworkInfo?.isConnected == true

    companion object {
        fun getInstance(context: Context) = ConnectionDetector(context.applicationContext)
    }
}
