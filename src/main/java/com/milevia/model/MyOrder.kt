/*
 * Maps a Gson order-history response into a wrapper with a string result code, an ack flag, a
 * message and a list of flat order records. Each record carries product, pricing, customer,
 * delivery address, slot, invoice, delivery person and tax fields side by side, all nullable and
 * null when their key is absent. Private setters make nearly every field read-only to Kotlin code,
 * while Gson still fills the backing fields by reflection. Only the order status and the dairy
 * marker can be reassigned after parsing.
 */
package com.milevia.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class MyOrder {
    /**
     * A String here, while the delivery-frequency response types res_code as Int, so result checks
     * in the two places compare different types.
     */
    @SerializedName("res_code")
    @Expose
    var resCode: String? = null
        private set

    /**
     * Nullable, so an absent key gives null; a check written as ack == true treats that case as
     * failure.
     */
    @SerializedName("ack")
    @Expose
    var ack: Boolean? = null
        private set

    @SerializedName("msg")
    @Expose
    var msg: String? = null
        private set

    /**
     * A missing or null data key leaves this null rather than an empty list, so callers need a
     * null check before iterating.
     */
    @SerializedName("data")
    @Expose
    var data: List<MyOrderData>? = null
        private set

    /**
     * Entries are flat: order-level values such as Sale_Order_Id, address and invoice fields sit
     * beside per-product fields in every entry, and nothing in this class groups entries that
     * share a saleOrderId.
     */
    class MyOrderData {
        @SerializedName("Sale_Order_Detail_ID")
        @Expose
        var saleOrderDetailID: String? = null
            private set

        @SerializedName("Sale_Order_Id")
        @Expose
        var saleOrderId: String? = null
            private set

        @SerializedName("Product_Id")
        @Expose
        var productId: String? = null
            private set

        @SerializedName("HSN_Code")
        @Expose
        var hSNCode: String? = null
            private set

        @SerializedName("Product_Name")
        @Expose
        var productName: String? = null
            private set

        @SerializedName("Short_Description")
        @Expose
        var shortDescription: String? = null
            private set

        @SerializedName("Unit_Id")
        @Expose
        var unitId: String? = null
            private set

        @SerializedName("Unit_Name")
        @Expose
        var unitName: String? = null
            private set

        @SerializedName("Package_Qty")
        @Expose
        var packageQty: String? = null
            private set

        @SerializedName("Order_Qty")
        @Expose
        var orderQty: String? = null
            private set

        /**
         * MRP, discount percent and selling amount are separate strings; this class derives none
         * of them from the others, so any shown price is whatever the server sent.
         */
        @SerializedName("Product_Package_MRP")
        @Expose
        var productPackageMRP: String? = null
            private set

        @SerializedName("Discount_Per")
        @Expose
        var discountPer: String? = null
            private set

        @SerializedName("Selling_Amt")
        @Expose
        var sellingAmt: String? = null
            private set

        /**
         * The three totals are also stored as sent, with no check that total minus discount equals
         * the selling total.
         */
        @SerializedName("Total_Amount")
        @Expose
        var totalAmount: String? = null
            private set

        @SerializedName("Total_Discount_Amount")
        @Expose
        var totalDiscountAmount: String? = null
            private set

        @SerializedName("Total_Selling_Amount")
        @Expose
        var totalSellingAmount: String? = null
            private set

        @SerializedName("Product_Image")
        @Expose
        var productImage: String? = null
            private set

        @SerializedName("Product_Packaging_Rate_Id")
        @Expose
        var productPackagingRateId: String? = null
            private set

        @SerializedName("Product_Status")
        @Expose
        var productStatus: String? = null
            private set

        @SerializedName("Cust_Id")
        @Expose
        var custId: String? = null
            private set

        @SerializedName("Cust_Name")
        @Expose
        var custName: String? = null
            private set

        /**
         * The delivery address is spread over the fields from here to Address_Type; joining them
         * for display is left to callers, and any part may be null.
         */
        @SerializedName("Delivery_Address_Id")
        @Expose
        var deliveryAddressId: String? = null
            private set

        @SerializedName("Flat_House_No")
        @Expose
        var flatHouseNo: String? = null
            private set

        @SerializedName("Area_Name")
        @Expose
        var areaName: String? = null
            private set

        @SerializedName("Area_Colony_Sreet_Name")
        @Expose
        var areaColonySreetName: String? = null
            private set

        @SerializedName("Landmark")
        @Expose
        var landmark: String? = null
            private set

        @SerializedName("City")
        @Expose
        var city: String? = null
            private set

        @SerializedName("Sub_Area_Id")
        @Expose
        var subAreaId: String? = null
            private set

        @SerializedName("Sub_Area_Name")
        @Expose
        var subAreaName: String? = null
            private set

        @SerializedName("Pincode")
        @Expose
        var pincode: String? = null
            private set

        @SerializedName("Address_Type")
        @Expose
        var addressType: String? = null
            private set

        @SerializedName("Instruction")
        @Expose
        var instruction: String? = null
            private set

        @SerializedName("Email_Id")
        @Expose
        var emailId: String? = null
            private set

        @SerializedName("Mobile_No_Address")
        @Expose
        var mobileNoAddress: String? = null
            private set

        /**
         * Dates and times stay raw strings; no parsing or time zone handling happens here, so
         * callers must parse before sorting or comparing them.
         */
        @SerializedName("Order_Date_Time")
        @Expose
        var orderDateTime: String? = null
            private set

        @SerializedName("Actual_Delivery_Date_Time")
        @Expose
        var actualDeliveryDateTime: String? = null
            private set

        @SerializedName("Payment_Mode")
        @Expose
        var paymentMode: String? = null
            private set

        @SerializedName("Customer_Delivery_Date")
        @Expose
        var customerDeliveryDate: String? = null
            private set

        @SerializedName("Customer_State_Name")
        @Expose
        var customerStateName: String? = null
            private set

        @SerializedName("Customer_Delivery_Address_State_Id")
        @Expose
        var customerDeliveryAddressStateId: String? = null
            private set

        @SerializedName("Franchise_State_Id")
        @Expose
        var franchiseStateId: String? = null
            private set

        @SerializedName("Delivery_Slot_Id")
        @Expose
        var deliverySlotId: String? = null
            private set

        @SerializedName("Delivery_LT")
        @Expose
        var deliveryLT: String? = null
            private set

        @SerializedName("Delivery_LG")
        @Expose
        var deliveryLG: String? = null
            private set

        /**
         * Unlike the fields around it, this setter is public, so other code can overwrite the
         * parsed status on an existing record.
         */
        @SerializedName("Order_status")
        @Expose
        var orderStatus: String? = null

        @SerializedName("Status_Update_Date_Time")
        @Expose
        var statusUpdateDateTime: String? = null
            private set

        /**
         * Number and prefix come separately; any combined invoice label is built by the caller.
         */
        @SerializedName("Invoice_No")
        @Expose
        var invoiceNo: String? = null
            private set

        @SerializedName("Invoice_Prefix")
        @Expose
        var invoicePrefix: String? = null
            private set

        @SerializedName("Invoice_Date_Time")
        @Expose
        var invoiceDateTime: String? = null
            private set

        @SerializedName("Delivery_Boy_Id")
        @Expose
        var deliveryBoyId: String? = null
            private set

        @SerializedName("Delivery_Boy_Full_Name")
        @Expose
        var deliveryBoyFullName: String? = null
            private set

        @SerializedName("Delivery_Boy_Contact_No1")
        @Expose
        var deliveryBoyContactNo1: String? = null
            private set

        @SerializedName("Order_Cancelation_Reason")
        @Expose
        var orderCancelationReason: String? = null
            private set

        @SerializedName("Order_Delivered_Date")
        @Expose
        var orderDeliveredDate: String? = null
            private set

        @SerializedName("Slot_Name")
        @Expose
        var slotName: String? = null
            private set

        @SerializedName("Slot_Start_Time")
        @Expose
        var slotStartTime: String? = null
            private set

        /**
         * A string like the other money fields, so subtracting it from a total needs parsing
         * first.
         */
        @SerializedName("Wallet_Amount_Used")
        @Expose
        var walletAmountUsed: String? = null
            private set

        @SerializedName("Order_From")
        @Expose
        var orderFrom: String? = null
            private set

        @SerializedName("Franchise_Id")
        @Expose
        var franchiseId: String? = null
            private set

        @SerializedName("Company_State_Id")
        @Expose
        var companyStateId: String? = null
            private set

        @SerializedName("Business_Type_Id")
        @Expose
        var businessTypeId: String? = null
            private set

        /**
         * Two delivery charge fields are kept side by side, and nothing here relates one to the
         * other.
         */
        @SerializedName("Delivery_Charges")
        @Expose
        var deliveryCharges: String? = null
            private set

        @SerializedName("Order_Delivery_Charges")
        @Expose
        var orderDeliveryCharges: String? = null
            private set

        /**
         * The three GST percentages are strings, while the matching amounts below are Double.
         */
        @SerializedName("CGST_Per")
        @Expose
        var cGSTPer: String? = null
            private set

        @SerializedName("SGST_Per")
        @Expose
        var sGSTPer: String? = null
            private set

        @SerializedName("IGST_Per")
        @Expose
        var iGSTPer: String? = null
            private set

        /**
         * Double? so it is null when absent; summing needs null handling, for example (cGSTAmount
         * ?: 0.0) + (sGSTAmount ?: 0.0) with 4.5 and 4.5 gives 9.0.
         */
        @SerializedName("CGST_Amount")
        @Expose
        var cGSTAmount: Double? = null
            private set

        @SerializedName("SGST_Amount")
        @Expose
        var sGSTAmount: Double? = null
            private set

        @SerializedName("IGST_Amount")
        @Expose
        var iGSTAmount: Double? = null
            private set

        /**
         * Publicly settable and a String rather than a Boolean, so callers compare its text.
         */
        @SerializedName("Is_Dairy_Product")
        @Expose
        var Is_Dairy_Product: String? = null

        @SerializedName("Remark")
        @Expose
        var remark: String? = null
            private set

        /**
         * Payment fields are plain strings with no link to Payment_Mode enforced here.
         */
        @SerializedName("Payment_Transaction_ID")
        @Expose
        var paymentTransactionID: String? = null
            private set

        @SerializedName("Mobile_Number")
        @Expose
        var mobileNumber: String? = null
            private set

        @SerializedName("Full_Name")
        @Expose
        var fullName: String? = null
            private set
    }
}
