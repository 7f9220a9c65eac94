/*
 * Maps a Gson-parsed recharge reply whose data is one object naming the customer, the transaction
 * id and a payment order id.
 */
package com.milevia.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class WalletRecharge {
    /**
     * Non-null and starting false, so a reply without an ack key reads as not acknowledged rather
     * than null.
     */
    @SerializedName("ack")
    @Expose
    var ack: Boolean = false
    @SerializedName("msg")
    @Expose
    var msg: String? = null
    @SerializedName("data")
    @Expose
    var data: WalletRechargeData? = null

    class WalletRechargeData {
        @SerializedName("Cust_Name")
        @Expose
        var cust_Name: String? = null
        @SerializedName("Cust_Id")
        @Expose
        var cust_Id: String? = null
        @SerializedName("Customer_Mobile_Number")
        @Expose
        var customer_Mobile_Number: String? = null
        @SerializedName("Transaction_id")
        @Expose
        var transaction_id: String? = null
        @SerializedName("razorpay_order_id")
        @Expose
        var razorpay_order_id: String? = null
    }
}
