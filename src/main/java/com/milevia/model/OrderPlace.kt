/*
 * Holds the parsed reply of an order-placement call. The top level carries a result code, an
 * acknowledgement flag, a message, an integer amount and two lists. One list holds PlaceData order
 * rows; the other holds ProductDetail entries, each of which nests its own list of AllProduct
 * rows. Gson fills every field by reflection after calling the no-argument constructor, so a key
 * missing from the JSON leaves its property null, and keys the classes do not declare are dropped.
 * All four classes implement Serializable, so the object graph, nested lists included, can go
 * through Java serialization.
 */
package com.milevia.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class OrderPlace : Serializable {
    @SerializedName("data")
    @Expose
    var data: List<PlaceData>? = null

    /**
     * Typed String, so a numeric code such as 200 in the JSON is still accepted and reads as
     * "200".
     */
    @SerializedName("res_code")
    @Expose
    var resCode: String? = null
        private set

    /**
     * Typed Int, so a quoted whole number such as "99" is accepted. A fractional value such as
     * 99.5 makes Gson throw a JsonSyntaxException, which fails the whole response.
     */
    @SerializedName("Order_Amount")
    @Expose
    var orderAmount: Int? = null
        private set

    /**
     * Nullable here, so a reply without ack reads as null rather than false; callers must treat
     * null separately from false.
     */
    @SerializedName("ack")
    @Expose
    var ack: Boolean? = null
        private set

    @SerializedName("msg")
    @Expose
    var msg: String? = null
        private set

    @SerializedName("Product_Detail")
    @Expose
    var productDetail: List<ProductDetail>? = null
        private set

    /**
     * One order row of the placement reply. Every property is nullable and read-only to app code,
     * except the last two, which keep public setters.
     */
    class PlaceData : Serializable {
        @SerializedName("Sale_Order_Id")
        @Expose
        var saleOrderId: Int? = null
            private set

        @SerializedName("Address_Type")
        @Expose
        var addressType: String? = null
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

        @SerializedName("Customer_Delivery_Date")
        @Expose
        var customerDeliveryDate: String? = null
            private set

        /**
         * Typed Any?, so Gson picks the runtime type from the JSON token: a string stays a String,
         * a number such as 1024 becomes the Double 1024.0, an object becomes a map, and null stays
         * null. Callers must check the type before using it.
         */
        @SerializedName("Actual_Delivery_Date_Time")
        @Expose
        var actualDeliveryDateTime: Any? = null
            private set

        @SerializedName("Order_Date_Time")
        @Expose
        var orderDateTime: String? = null
            private set

        @SerializedName("Delivery_LT")
        @Expose
        var deliveryLT: Double? = null
            private set

        @SerializedName("Delivery_LG")
        @Expose
        var deliveryLG: Double? = null
            private set

        @SerializedName("Payment_Mode")
        @Expose
        var paymentMode: String? = null
            private set

        @SerializedName("Order_status")
        @Expose
        var orderStatus: String? = null
            private set

        @SerializedName("Wallet_Amount_Used")
        @Expose
        var walletAmountUsed: Double? = null
            private set

        @SerializedName("Company_Id")
        @Expose
        var companyId: Int? = null
            private set

        @SerializedName("Financial_Year_Id")
        @Expose
        var financialYearId: Int? = null
            private set

        @SerializedName("Franchise_Id")
        @Expose
        var franchiseId: Int? = null
            private set

        /**
         * Also Any?, with the same token-driven typing. An invoice number sent as 1024 reads back
         * as 1024.0, so toString gives "1024.0", not "1024".
         */
        @SerializedName("Invoice_No")
        @Expose
        var invoiceNo: Any? = null
            private set

        @SerializedName("Invoice_Date_Time")
        @Expose
        var invoiceDateTime: String? = null
            private set

        @SerializedName("Invoice_Prefix")
        @Expose
        var invoicePrefix: String? = null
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

        @SerializedName("Status_Update_Date_Time")
        @Expose
        var statusUpdateDateTime: String? = null
            private set

        @SerializedName("Total_Selling_Amount")
        @Expose
        var totalSellingAmount: Double? = null
            private set

        @SerializedName("Company_State_Id")
        @Expose
        var companyStateId: Int? = null
            private set

        @SerializedName("Franchise_State_Id")
        @Expose
        var franchiseStateId: Int? = null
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

        @SerializedName("Order_From")
        @Expose
        var orderFrom: String? = null
            private set

        /**
         * Int here, whereas Orders.OrderData reads the same key as String; a value like 40.5 fails
         * to parse here but would be kept as "40.5" there.
         */
        @SerializedName("Order_Delivery_Charges")
        @Expose
        var orderDeliveryCharges: Int? = null
            private set

        @SerializedName("Business_Type_Id")
        @Expose
        var businessTypeId: Int? = null
            private set

        @SerializedName("Remark")
        @Expose
        var remark: String? = null
            private set

        @SerializedName("Order_Cancelation_Reason")
        @Expose
        var orderCancelationReason: String? = null
            private set

        /**
         * Typed String, not Boolean, so a JSON true is read as the text "true"; comparisons must
         * be made against strings.
         */
        @SerializedName("Is_Dairy_Product")
        @Expose
        var Is_Dairy_Product: String? = null

        @SerializedName("Product_Name")
        @Expose
        var Product_Name: String? = null
    }

    /**
     * A product-breakdown entry holding a delivery date, a slot name and a product name next to
     * its allProduct list. All four properties have public setters.
     */
    class ProductDetail : Serializable {
        @SerializedName("Delivery_Date")
        @Expose
        var deliveryDate: String? = null

        @SerializedName("Slot_Name")
        @Expose
        var slotName: String? = null

        @SerializedName("Product_Name")
        @Expose
        var productName: String? = null

        /**
         * Null when the key is absent, and an empty list when the JSON sends [], so callers need
         * both checks before iterating.
         */
        @SerializedName("all_product")
        @Expose
        var allProduct: List<AllProduct>? = null
    }

    /**
     * One line of the breakdown. It shares the Sale_Order_Id key with PlaceData, and its
     * totalSellingAmount is a Double, so a whole amount such as 120 reads as 120.0.
     */
    class AllProduct : Serializable {
        @SerializedName("Sale_Order_Id")
        @Expose
        var saleOrderId: Int? = null

        @SerializedName("Product_Name")
        @Expose
        var productName: String? = null

        @SerializedName("Order_Qty")
        @Expose
        var orderQty: Int? = null

        @SerializedName("Total_Selling_Amount")
        @Expose
        var totalSellingAmount: Double? = null

        @SerializedName("Slot_Name")
        @Expose
        var slotName: String? = null

        @SerializedName("Customer_Delivery_Date")
        @Expose
        var customerDeliveryDate: String? = null
    }
}
