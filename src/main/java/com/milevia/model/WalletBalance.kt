/*
 * Holds a Gson-parsed wallet balance reply whose data field is a single String, not a list or
 * number.
 */
package com.milevia.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class WalletBalance {
    @SerializedName("msg")
    @Expose
    var msg: String? = null
    @SerializedName("res_code")
    @Expose
    var res_code: String? = null
    @SerializedName("data")
    @Expose
    var data: String? = null


}
