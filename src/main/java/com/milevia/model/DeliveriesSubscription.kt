/*
 * Maps a Gson response whose data lists delivery-frequency options, each with an id, a day count,
 * a default marker and a message. Setters are private, so Kotlin code can only read these values,
 * while Gson writes the backing fields by reflection and is unaffected.
 */
package com.milevia.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class DeliveriesSubscription {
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
    var data: List<DeliveriesSubscriptionData>? = null
        private set

    class DeliveriesSubscriptionData {
        @SerializedName("Deliveries_Id")
        @Expose
        var deliveriesId: Int? = null
            private set

        @SerializedName("No_Of_Days")
        @Expose
        var noOfDays: Int? = null
            private set

        /**
         * An Int rather than a Boolean, so callers test it against a number.
         */
        @SerializedName("Is_Default")
        @Expose
        var isDefault: Int? = null
            private set

        @SerializedName("Message")
        @Expose
        var message: String? = null
            private set
    }
}
