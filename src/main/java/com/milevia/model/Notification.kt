/*
 * Gson maps a notification list response onto this class: a result code, an acknowledgement flag,
 * a message and a list of entries. Each entry has an id, a token, a timestamp, a title and a short
 * description, and callers read the list through getData.
 */
package com.milevia.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Notification {
    @SerializedName("res_code")
    @Expose
    var resCode: Int? = null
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
    private var data: List<NotificationData>? = null

    class NotificationData {
        @SerializedName("Cust_Push_Notification_Id")
        @Expose
         val custPushNotificationId: String? = ""

        @SerializedName("Notification_Token")
        @Expose
         val notificationToken: String? = ""

        @SerializedName("Notification_Date_Time")
        @Expose
         val notificationDateTime: String? = ""

        @SerializedName("Title")
        @Expose
         val title: String? = ""

        @SerializedName("Short_Description")
        @Expose
         val shortDescription: String? = ""
    }

    fun getData(): List<NotificationData>? {
        return data
    }
}
