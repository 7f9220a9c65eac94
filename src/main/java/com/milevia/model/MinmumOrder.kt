/*
 * Maps a Gson response whose data lists entries holding a minimum order amount and delivery
 * charges, both as strings that callers must parse before comparing amounts.
 */
package com.milevia.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class MinmumOrder {
    @SerializedName("res_code")
    @Expose
    var res_code: String? = null

    @SerializedName("msg")
    @Expose
    var msg: String? = null

    @SerializedName("data")
    @Expose
    var data: List<MinmumOrderData>? = null

    /**
     * Serializable, unlike the wrapper around it.
     */
    class MinmumOrderData: Serializable{
        @SerializedName("Min_Order_Amount")
        @Expose
        var min_Order_Amount: String? = null

        @SerializedName("Delivery_Charges")
        @Expose
        var Delivery_Charges: String? = null
    }
}
