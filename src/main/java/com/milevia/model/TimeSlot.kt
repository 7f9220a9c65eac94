/*
 * Parses delivery time slots with Gson; both TimeSlot and TimeSlotData are Serializable, so the
 * parsed list can go through Java serialization.
 */
package com.milevia.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class TimeSlot : Serializable {
    @SerializedName("res_code")
    @Expose
    var res_code: String? = null

    @SerializedName("msg")
    @Expose
    var msg: String? = null

    @SerializedName("data")
    @Expose
    var data: List<TimeSlotData>? = null

    class TimeSlotData : Serializable {
        @SerializedName("Delivery_Slot_Id")
        @Expose
        var delivery_Slot_Id: String? = null

        @SerializedName("Slot_Name")
        @Expose
        var slot_Name: String? = null

        @SerializedName("Area_Id")
        @Expose
        var area_Id: String? = null

        @SerializedName("From_Time")
        @Expose
        var from_Time: String? = null

        @SerializedName("To_Time")
        @Expose
        var To_Time: String? = null
        /**
         * The no-arg constructor sets this preset timestamp, and Gson keeps it when the JSON has
         * no Delivery_Date key; an explicit JSON null still replaces it with null.
         */
        @SerializedName("Delivery_Date")
        @Expose
        var delivery_Date: String? = "2022-03-12T18:30:00.000Z"
    }
}
