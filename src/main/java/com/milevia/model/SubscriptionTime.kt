/*
 * Parses a subscription timing response with Gson: a top-level start_date and Tomorrow_Flag plus a
 * list of cutoff rows, each with its own Tomorrow_Flag.
 */
package com.milevia.model

import com.google.gson.annotations.SerializedName

class SubscriptionTime {
    @SerializedName("start_date")
    var start_date: String? = null

    /**
     * Shares its JSON key with SubscriptionTimeData.Tomorrow_Flag, but each is read only from its
     * own object level.
     */
    @SerializedName("Tomorrow_Flag")
    var Tomorrow_Flag: String? = null

    @SerializedName("res_code")
    var resCode: String? = null

    @SerializedName("ack")
    var ack: Boolean? = null

    @SerializedName("msg")
    var msg: String? = null

    @SerializedName("data")
    var data: List<SubscriptionTimeData>? = null

    class SubscriptionTimeData {
        @SerializedName("Tomorrow_Flag")
        var Tomorrow_Flag: String? = null

        @SerializedName("Cutoff_Time")
        var Cutoff_Time: String? = null

        @SerializedName("Cutoff_Date")
        var Cutoff_Date: String? = null
    }
}
