package com.milevia.api

import com.google.gson.GsonBuilder
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

/**
 * Holds the shared Retrofit instance and fixed request values; base_url ends with "/" as Retrofit
 * requires.
 */
object ApiClient {
    private val base_url = "https://api.storefront.example/"
    private var retrofit: Retrofit? = null
    val Business_Type_Id = "2"
    val razorKey = "YOUR_RAZORPAY_KEY_ID"
    var logging = HttpLoggingInterceptor()

    val retrofitInstance: Retrofit?
        get() {
            logging.level = HttpLoggingInterceptor.Level.BODY
            // Built on first access only; every later access returns the same instance.
            if (retrofit == null) {
                // Scalars comes before Gson, so String types are read as raw text and all other
                // types go to lenient Gson.
                retrofit = Retrofit
                    .Builder()
                    .baseUrl(base_url)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create(GsonBuilder().setLenient().create()))
                    .build()
            }
            return retrofit
        }
}
