/*
 * Parses an OTP request response with Gson; ack defaults to false, so an absent ack key reads as
 * failure rather than null.
 */
package com.milevia.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SendOTP {
    @SerializedName("msg")
    @Expose
    var msg: String? = null

    @SerializedName("ack")
    @Expose
    var ack: Boolean? = false

    @SerializedName("Master_OTP")
    @Expose
    var master_OTP: String? = null

    @SerializedName("OTP")
    @Expose
    var OTP: String? = null
}
