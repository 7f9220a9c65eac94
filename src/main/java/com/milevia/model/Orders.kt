/*
 * Holds the parsed reply of an order-listing call: a result code, an order count, an
 * acknowledgement flag, a message and a list of OrderData rows, one per order. Gson sets the
 * fields by reflection after the no-argument constructor runs, so absent keys keep their initial
 * values. Only OrderData implements Serializable; the Orders wrapper does not. A single row can
 * therefore go through Java serialization, while the wrapper cannot.
 */
package com.milevia.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Unlike OrderPlace, its top-level properties all have public setters, so app code may overwrite
 * them after parsing.
 */
class Orders {
    @SerializedName("data")
    @Expose
    var data: List<OrderData>? = null

    @SerializedName("res_code")
    @Expose
    var resCode: String? = null

    /**
     * Read from its own key and not derived from data, so it need not equal data.size.
     */
    @SerializedName("Order_Count")
    @Expose
    var orderCount: Int? = null

    /**
     * Non-null with a false default, so a reply without ack reads as false. Because Gson skips
     * null for primitive fields, "ack": null also leaves it false, and callers need no null check,
     * unlike OrderPlace.ack.
     */
    @SerializedName("ack")
    @Expose
    var ack: Boolean = false

    @SerializedName("msg")
    @Expose
    var msg: String? = null

    /**
     * Every property is nullable and read-only to app code, except orderStatus and
     * Is_Dairy_Product. Those two keep public setters, so a parsed row's status or dairy value can
     * be changed in place.
     */
    class OrderData : Serializable {
        @SerializedName("Sale_Order_Id")
        @Expose
        var saleOrderId: Int? = null
            private set

        @SerializedName("Address_Type")
        @Expose
        var addressType: String? = null
            private set

        @SerializedName("Apartment_Id")
        @Expose
        var apartmentId: Int? = null
            private set

        @SerializedName("Apartment_Name")
        @Expose
        var apartmentName: String? = null
            private set

        @SerializedName("Cust_Id")
        @Expose
        var custId: Int? = null
            private set

        @SerializedName("Cust_Name")
        @Expose
        var custName: String? = null
            private set

        @SerializedName("Delivery_Address_Id")
        @Expose
        var deliveryAddressId: Int? = null
            private set

        @SerializedName("Area_Id")
        @Expose
        var areaId: Int? = null
            private set

        @SerializedName("Area_Name")
        @Expose
        var areaName: String? = null
            private set

        @SerializedName("Sub_Area_Id")
        @Expose
        var subAreaId: Int? = null
            private set

        @SerializedName("Sub_Area_Name")
        @Expose
        var subAreaName: String? = null
            private set

        @SerializedName("City")
        @Expose
        var city: String? = null
            private set

        @SerializedName("Pincode")
        @Expose
        var pincode: String? = null
            private set

        @SerializedName("Mobile_Number")
        @Expose
        var mobileNumber: String? = null
            private set

        @SerializedName("Mobile_No_Address")
        @Expose
        var mobileNoAddress: String? = null
            private set

        @SerializedName("Delivery_Slot_Id")
        @Expose
        var deliverySlotId: Int? = null
            private set

        @SerializedName("Slot_Name")
        @Expose
        var slotName: String? = null
            private set

        @SerializedName("Slot_Start_Time")
        @Expose
        var slotStartTime: String? = null
            private set

        @SerializedName("Delivery_Boy_Id")
        @Expose
        var deliveryBoyId: Int? = null
            private set

        @SerializedName("Delivery_Boy_Name")
        @Expose
        var deliveryBoyName: String? = null
            private set

        @SerializedName("Delivery_Boy_Mobile_No")
        @Expose
        var deliveryBoyMobileNo: String? = null
            private set

        @SerializedName("Customer_Delivery_Date")
        @Expose
        var customerDeliveryDate: String? = null
            private set

        /**
         * String here, while OrderPlace.PlaceData reads the same key as Any?; a numeric value sent
         * here is still accepted as its text.
         */
        @SerializedName("Actual_Delivery_Date_Time")
        @Expose
        var actualDeliveryDateTime: String? = null
            private set

        @SerializedName("Order_Date_Time")
        @Expose
        var orderDateTime: String? = null
            private set

        @SerializedName("Payment_Mode")
        @Expose
        var paymentMode: String? = null
            private set

        @SerializedName("Order_status")
        @Expose
        var orderStatus: String? = null

        @SerializedName("Wallet_Amount_Used")
        @Expose
        var walletAmountUsed: Double? = null
            private set

        @SerializedName("Business_Type_Id")
        @Expose
        var businessTypeId: Int? = null
            private set

        @SerializedName("Customer_Delivery_Address_State_Id")
        @Expose
        var customerDeliveryAddressStateId: Int? = null
            private set

        @SerializedName("Instruction")
        @Expose
        var instruction: String? = null
            private set

        @SerializedName("Payment_Transaction_ID")
        @Expose
        var paymentTransactionID: String? = null
            private set

        @SerializedName("Full_Name")
        @Expose
        var fullName: String? = null
            private set

        /**
         * Money arrives as String, so a JSON 250.5 reads as "250.5" and must be parsed before any
         * arithmetic. A non-numeric string surfaces only at that parse, not during Gson parsing.
         */
        @SerializedName("Order_Value")
        @Expose
        var orderValue: String? = null
            private set

        /**
         * Same String handling as orderValue; OrderPlace.PlaceData reads this key as Int, so the
         * two models disagree on fractional charges.
         */
        @SerializedName("Order_Delivery_Charges")
        @Expose
        var orderDeliveryCharges: String? = null
            private set

        @SerializedName("Referral_Code")
        @Expose
        var referralCode: String? = null
            private set

        /**
         * Null both when the key is absent and when the JSON sends null, so the two cases cannot
         * be told apart after parsing.
         */
        @SerializedName("Subscription_Order_Id")
        @Expose
        var subscriptionOrderId: Int? = null
            private set

        @SerializedName("Email_Id")
        @Expose
        var emailId: String? = null
            private set

        @SerializedName("Flat_House_No")
        @Expose
        var flatHouseNo: String? = null
            private set

        @SerializedName("Area_Colony_Sreet_Name")
        @Expose
        var areaColonySreetName: String? = null
            private set

        @SerializedName("Landmark")
        @Expose
        var landmark: String? = null
            private set

        @SerializedName("Order_Cancelation_Reason")
        @Expose
        var orderCancelationReason: String? = null
            private set
        /**
         * Typed String, not Boolean, so a JSON true becomes "true". Unlike most fields here, it
         * can be reassigned after parsing.
         */
        @SerializedName("Is_Dairy_Product")
        @Expose
        var Is_Dairy_Product: String? = null
    }
}
