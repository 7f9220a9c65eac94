/*
 * Maps a Gson-parsed vacation reply: a numeric result code, an acknowledgement flag, a message and
 * a list of vacation periods, each tagged with a customer id.
 */
package com.milevia.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Vacation {

    @SerializedName("res_code")
    @Expose
    var resCode: Int? = null
    @SerializedName("ack")
    @Expose
    var ack: Boolean? = null
    @SerializedName("msg")
    @Expose
    var msg: String? = null
    @SerializedName("data")
    @Expose
    var data: ArrayList<VacationData>? = null

    class VacationData {

        /**
         * Setters are private, so Kotlin code outside this class cannot change these values, while
         * Gson still fills them because it writes fields by reflection rather than through
         * setters.
         */
        @SerializedName("Cust_Id")
        @Expose
        var custId: Int? = null
            private set
        @SerializedName("Vacation_Id")
        @Expose
        var vacationId: Int? = null
            private set
        @SerializedName("Start_Date")
        @Expose
        var startDate: String? = null
            private set
        @SerializedName("End_Date")
        @Expose
        var endDate: String? = null
            private set
        @SerializedName("Is_Deleted")
        @Expose
        var isDeleted: Int? = null
            private set
        @SerializedName("Reg_Date_Time")
        @Expose
        var regDateTime: String? = null
            private set

    }
}
