/*
 * Parses the result of placing a subscription order with Gson. It implements Serializable, as does
 * Data, so the whole object can pass through Java serialization.
 */
package com.milevia.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class SubscribtionPlace : Serializable {
    @SerializedName("res_code")
    var resCode: String? = null

    @SerializedName("ack")
    var ack: Boolean? = null

    @SerializedName("msg")
    var msg: String? = null

    @SerializedName("data")
    var data: Data? = null

    class Data : Serializable {
        @SerializedName("Sale_Order_Id")
        var saleOrderId: Int? = null

        @SerializedName("Total_Selling_Amount")
        var totalSellingAmount: Double? = null

        /**
         * Int fields accept only whole JSON numbers or whole numeric strings; a fractional value
         * makes Gson throw during parsing, unlike the Double totalSellingAmount.
         */
        @SerializedName("Wallet_Amount_Used")
        var walletAmountUsed: Int? = null

        @SerializedName("Order_Delivery_Charges")
        var orderDeliveryCharges: Int? = null

        @SerializedName("Mobile_Number")
        var mobileNumber: String? = null

        @SerializedName("Order_Date_Time")
        var orderDateTime: String? = null

        @SerializedName("Payment_Mode")
        var paymentMode: String? = null
    }
}
