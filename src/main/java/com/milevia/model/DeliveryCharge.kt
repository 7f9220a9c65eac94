/*
 * Maps a Gson response whose data is a single object rather than a list, carrying delivery charges
 * and order cutoff values for two product groups as strings, plus a statement text and its flag.
 */
package com.milevia.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class DeliveryCharge {
    @SerializedName("res_code")
    @Expose
    var res_code: String? = null

    @SerializedName("msg")
    @Expose
    var msg: String? = null

    @SerializedName("data")
    @Expose
    var data: DeliveryChargeData? = null

    class DeliveryChargeData: Serializable{
        @SerializedName("Vnf_Delivery_Charges")
        @Expose
        var vnf_Delivery_Charges: String? = null

        @SerializedName("Dairy_Delivery_Charges")
        @Expose
        var dairy_Delivery_Charges: String? = null

        @SerializedName("Vnf_Order_Cutoff_Value")
        @Expose
        var vnf_Order_Cutoff_Value: String? = null

        @SerializedName("Dairy_Order_Cutoff_Value")
        @Expose
        var dairy_Order_Cutoff_Value: String? = null

        @SerializedName("statement")
        @Expose
        var statement: String? = null

        /**
         * The class has a no-arg constructor, so Gson runs this initializer: a missing
         * statement_flag key leaves false, while an explicit JSON null sets null.
         */
        @SerializedName("statement_flag")
        @Expose
        var statement_flag: Boolean? = false
    }
}
