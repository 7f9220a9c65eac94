/*
 * Gson maps a subscription timing response onto this class: a result code, an acknowledgement
 * flag, a message and one data object. The data object holds the delivery date, the calendar start
 * date, the cut-off time and a tomorrow flag.
 */
package com.milevia.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class NewSubscriptionTime {
    @SerializedName("res_code")
    @Expose
    var resCode: String? = null
        /**
         * The setter is private, so callers can only read the value, but Gson still fills it by
         * writing the backing field through reflection.
         */
        private set

    @SerializedName("ack")
    @Expose
    var ack: Boolean? = null
        private set

    @SerializedName("msg")
    @Expose
    var msg: String? = null
        private set

    @SerializedName("data")
    @Expose
    var data: NewSubscriptionTimeData? = null
        private set

    class NewSubscriptionTimeData{

        @SerializedName("statement")
        @Expose
        var statement: String? = null

        @SerializedName("Delivery_Date")
        @Expose
        var deliveryDate: String? = null

        @SerializedName("Tomorrow_Flag")
        @Expose
        var tomorrowFlag: Int? = null

        @SerializedName("Calender_Start_Date")
        @Expose
        var calenderStartDate: String? = null

        @SerializedName("Cut_Off_Time")
        @Expose
        var cutOffTime: String? = null

    }
}
