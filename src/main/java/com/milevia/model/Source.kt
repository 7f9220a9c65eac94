/*
 * Gson model of an answer carrying a result code and a list of strings.
 */
package com.milevia.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Source {
    @SerializedName("res_code")
    @Expose
    var res_code: String? = null
    @SerializedName("data")
    @Expose
    var data: List<String>? = null
}
