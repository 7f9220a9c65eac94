/*
 * Holds one Retrofit instance that every screen shares, plus the business type id passed with
 * requests. The first call to getRetrofitInstance builds it against base_url and keeps it, so
 * later calls and the retrofitInstance property return that same object.
 */
package com.milevia.api

import android.os.Handler
import android.os.Looper
import com.google.gson.GsonBuilder
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

object ApiClient {
    // The system property "desifarm.baseUrl" points the app at another server (the local one in stubs/server).
    private val base_url = System.getProperty("desifarm.baseUrl", "https://api.storefront.example/")
    /**
     * Null until the first getRetrofitInstance call and never rebuilt after that.
     */
    private var retrofit: Retrofit? = null
    const val Business_Type_Id = "2"
    /**
     * Exposes the same "2" to Java callers as businessTypeId() and getBusiness_Type_Id(),
     * alongside the constant.
     */
    @get:JvmName("businessTypeId") val business_Type_Id = Business_Type_Id
    fun getBusiness_Type_Id() = Business_Type_Id
    val razorKey = "YOUR_RAZORPAY_KEY_ID"
    var logging = HttpLoggingInterceptor()

    val retrofitInstance: Retrofit?
        @JvmName("retrofitInstance") get() = getRetrofitInstance()

    fun getRetrofitInstance(): Retrofit? {
            logging.level = HttpLoggingInterceptor.Level.BODY
            if (retrofit == null) {
                // Retrofit tries converters in the order they are added, so String and primitive
                // bodies go to the scalars converter and every other type falls through to lenient
                // Gson.
                retrofit = Retrofit
                    .Builder()
                    .baseUrl(base_url)
                    // callbacks on the main thread, as Retrofit's Android platform does on a device
                    .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create(GsonBuilder().setLenient().create()))
                    .build()
            }
            return retrofit
    }
}
