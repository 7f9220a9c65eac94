/*
 * Gson model for a response whose "data" object holds one Active_Subscription string, wrapped
 * together with msg and res_code.
 */
package com.milevia.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ActiveSubscription {
    @SerializedName("data")
    @Expose
    var data : ActiveSubscriptionData? = null

    @SerializedName("msg")
    @Expose
    var msg: String?=null

    @SerializedName("res_code")
    @Expose
    var res_code: String? = null

    class ActiveSubscriptionData : Serializable {

        /**
         * Defaults to an empty string when the key is absent, but becomes null if the JSON sends
         * an explicit null.
         */
        @SerializedName("Active_Subscription")
        @Expose
        var active_Subscription: String? = ""
    }
}
