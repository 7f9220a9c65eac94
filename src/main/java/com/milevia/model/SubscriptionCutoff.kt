/*
 * Gson model of an answer with a result code and one data string, both nullable.
 */
package com.milevia.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SubscriptionCutoff {
    @SerializedName("res_code")
    @Expose
    var resCode: String? = null
    @SerializedName("data")
    @Expose
    var data: String? = null
}
