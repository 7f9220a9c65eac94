/*
 * Holds a reply with an ack flag, status text and referral amounts, filled by Gson from the
 * matching JSON keys.
 */
package com.milevia.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Commen {
    /**
     * A non-null Boolean, so it stays false when "ack" is missing or null; false therefore cannot
     * tell a refusal from an absent flag.
     */
    @SerializedName("ack")
    @Expose
    var ack: Boolean = false

    @SerializedName("msg")
    @Expose
    var msg: String? = null

    @SerializedName("res_code")
    @Expose
    var res_code: String? = null

    @SerializedName("refer_code")
    @Expose
    var refer_code: String? = null

    @SerializedName("you_earn_amt")
    @Expose
    var you_earn_amt: String? = null

    @SerializedName("your_friend_earn_amt")
    @Expose
    var Your_friend_earn_amt: String? = null
}
