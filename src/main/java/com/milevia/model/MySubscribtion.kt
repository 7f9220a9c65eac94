/*
 * Holds the JSON reply of a subscription lookup so Gson can turn it into Kotlin objects. The outer
 * class carries the reply's status fields and a list of rows. Each row is one nested Data object.
 * Every property is bound to its JSON key through @SerializedName, so the Kotlin property names
 * can be changed freely. The quoted JSON key strings must stay exactly as the server sends them,
 * or the property is left unfilled. All properties are var, so screens can change a parsed row in
 * place rather than copying it.
 */
package com.milevia.model

import com.google.gson.annotations.SerializedName

/**
 * The envelope of one reply. Here ack and resCode are the server's own status values, msg is its
 * text, and data holds the rows in the order they appear in the JSON array. Data has no
 * no-argument constructor, so Gson creates both classes without running the Kotlin constructor. As
 * a result, Kotlin's null checks and default values are not applied during parsing. A key that is
 * absent or null in the JSON leaves the property null, even where its declared type is non-null.
 * Callers should check data and the strings before using them.
 */
data class MySubscribtion(
    @SerializedName("ack")
    var ack: Boolean,
    @SerializedName("data")
    var `data`: List<Data>,
    @SerializedName("msg")
    var msg: String,
    @SerializedName("res_code")
    var resCode: String
) {
    /**
     * One subscription row that flattens customer, delivery address, slot, product, price, tax and
     * schedule fields into a single object. Prices and percentages arrive as Double, and
     * identifiers mostly as Int. Dates and times are kept as the raw strings the server sends, so
     * any parsing or formatting happens wherever they are read. The Sun to Sat fields are also
     * plain strings, one per weekday, and are not interpreted here. Is_Dairy_Product is the only
     * nullable property with a default. Because Gson bypasses the constructor, that default never
     * applies during parsing, and the field is simply null when the key is missing.
     */
    data class Data(
        @SerializedName("Address_Type")
        var addressType: String,
        @SerializedName("Area_Colony_Sreet_Name")
        var areaColonySreetName: String,
        @SerializedName("Area_Id")
        var areaId: Int,
        @SerializedName("Area_Name")
        var areaName: String,
        @SerializedName("CGST_Per")
        var cGSTPer: Double,
        @SerializedName("City")
        var city: String,
        @SerializedName("Company_Id")
        var companyId: Int,
        @SerializedName("Company_State_Id")
        var companyStateId: Int,
        @SerializedName("Cust_Id")
        var custId: Int,
        @SerializedName("Cust_Name")
        var custName: String,
        @SerializedName("Customer_Delivery_Address_State_Id")
        var customerDeliveryAddressStateId: Int,
        @SerializedName("Delivery_Address_Id")
        var deliveryAddressId: Int,
        @SerializedName("Delivery_LG")
        var deliveryLG: Double,
        @SerializedName("Delivery_LT")
        var deliveryLT: Double,
        @SerializedName("Delivery_Slot_Id")
        var deliverySlotId: Int,
        @SerializedName("Discount_Per")
        var discountPer: Double,
        @SerializedName("Email_Id")
        var emailId: String,
        @SerializedName("Financial_Year_Id")
        var financialYearId: Int,
        @SerializedName("Flat_House_No")
        var flatHouseNo: String,
        @SerializedName("Franchise_Id")
        var franchiseId: Int,
        @SerializedName("Full_Name")
        var fullName: String,
        @SerializedName("HSN_Code")
        var hSNCode: String,
        @SerializedName("IGST_Per")
        var iGSTPer: Double,
        @SerializedName("Instruction")
        var instruction: String,
        @SerializedName("Interval_Days")
        var intervalDays: Int,
        @SerializedName("Landmark")
        var landmark: String,
        @SerializedName("Mobile_No_Address")
        var mobileNoAddress: String,
        @SerializedName("Mobile_Number")
        var mobileNumber: String,
        @SerializedName("Next_Delivery_Date")
        var nextDeliveryDate: String,
        @SerializedName("Order_Cancelation_Reason")
        var orderCancelationReason: String,
        @SerializedName("Order_From")
        var orderFrom: String,
        @SerializedName("Order_Qty")
        var orderQty: Int,
        @SerializedName("Package_Qty")
        var packageQty: Int,
        @SerializedName("Pincode")
        var pincode: String,
        @SerializedName("Product_Id")
        var productId: Int,
        @SerializedName("Product_Name")
        var productName: String,
        @SerializedName("Product_Package_MRP")
        var productPackageMRP: Double,
        @SerializedName("Product_Packaging_Rate_Id")
        var productPackagingRateId: Double,
        @SerializedName("Remark")
        var remark: String,
        @SerializedName("SGST_Per")
        var sGSTPer: Double,
        @SerializedName("Selling_Amt")
        var sellingAmt: Double,
        @SerializedName("Short_Description")
        var shortDescription: String,
        @SerializedName("Slot_Name")
        var slotName: String,
        @SerializedName("Slot_Start_Time")
        var slotStartTime: String,
        @SerializedName("Status_Update_Date_Time")
        var statusUpdateDateTime: String,
        @SerializedName("Sub_Area_Id")
        var subAreaId: Int,
        @SerializedName("Sub_Area_Name")
        var subAreaName: String,
        @SerializedName("Subscription_Current_Status")
        var subscriptionCurrentStatus: String,
        @SerializedName("Subscription_End_Date")
        var subscriptionEndDate: String,
        @SerializedName("Subscription_Order_Date")
        var subscriptionOrderDate: String,
        @SerializedName("Subscription_Order_Id")
        var subscriptionOrderId: Int,
        @SerializedName("Subscription_Start_Date")
        var subscriptionStartDate: String,
        @SerializedName("Subscription_Type")
        var subscriptionType: String,
        @SerializedName("Display_Subscription_Type")
        var displaySubscriptionType: String,
        @SerializedName("Unit_Id")
        var unitId: String,
        @SerializedName("Unit_Name")
        var unitName: String,
        @SerializedName("Is_Dairy_Product")
        var Is_Dairy_Product: String?=null,
        @SerializedName("Sun")
        var sun: String,
        @SerializedName("Mon")
        var mon: String,
        @SerializedName("Tue")
        var tue: String,
        @SerializedName("Wed")
        var wed: String,
        @SerializedName("Thu")
        var thu: String,
        @SerializedName("Fri")
        var fri: String,
        @SerializedName("Sat")
        var sat: String,
        @SerializedName("Vacation_Message")
        var vacation_Message: String,
        @SerializedName("Calender_Start_Date")
        var calender_Start_Date: String
    )
}
