/*
 * Models a Gson-parsed reply whose data list holds customer profile records, with each Kotlin
 * property bound to its JSON key by @SerializedName rather than by its own name. Property names
 * mix casing styles, so Kotlin code must use the names exactly as declared while the wire keys
 * stay as written in the annotations. All values are nullable Strings, including dates,
 * coordinates and flags, so callers convert and null-check them themselves.
 */
package com.milevia.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class User {
    @SerializedName("msg")
    @Expose
    var msg: String? = null
    @SerializedName("res_code")
    @Expose
    var res_code: String? = null
    /**
     * A list rather than a single object, so reading one customer needs a non-null, non-empty
     * check before indexing any element.
     */
    @SerializedName("data")
    @Expose
    var data: List<UserData>? = null

    class UserData {
        @SerializedName("Cust_Id")
        @Expose
        var cust_Id: String? = null
        @SerializedName("Cust_Name")
        @Expose
        var cust_Name: String? = null
        @SerializedName("Customer_Type")
        @Expose
        var Customer_Type: String? = null
        @SerializedName("Status")
        @Expose
        var status: String? = null
        @SerializedName("DOB")
        @Expose
        var dob: String? = null
        @SerializedName("Anniversary_Date")
        @Expose
        var anniversary_Date: String? = null
        @SerializedName("Gender")
        @Expose
        var gender: String? = null
        @SerializedName("Email_Id")
        @Expose
        var email_Id: String? = null
        @SerializedName("Apartment_Id")
        @Expose
        var apartment_Id: String? = null
        @SerializedName("Last_Visit_Date_Time")
        @Expose
        var Last_Visit_Date_Time: String? = null
        @SerializedName("Source")
        @Expose
        var Source: String? = null
        @SerializedName("App_Type")
        @Expose
        var App_Type: String? = null
        @SerializedName("Latitude")
        @Expose
        var Latitude: String? = null
        @SerializedName("Longitude")
        @Expose
        var Longitude: String? = null
        /**
         * Held as a String, not a Boolean, so checks compare text rather than test a boolean
         * value.
         */
        @SerializedName("Is_Mobile_No_Verified")
        @Expose
        var Is_Mobile_No_Verified: String? = null
        @SerializedName("Franchise_Id")
        @Expose
        var Franchise_Id: String? = null
        @SerializedName("Token")
        @Expose
        var Token: String? = null
        @SerializedName("PAN_No")
        @Expose
        var PAN_No: String? = null
        @SerializedName("GST_No")
        @Expose
        var GST_No: String? = null
        @SerializedName("Customer_Mobile_Number")
        @Expose
        var customer_Mobile_Number: String? = null

        @SerializedName("Business_Type_Id")
        @Expose
        var business_Type_Id: String? = null

        @SerializedName("Area_Id")
        @Expose
        var area_Id: String? = null

        @SerializedName("Area_Name")
        @Expose
        var area_Name: String? = null

        @SerializedName("Sub_Area_Id")
        @Expose
        var sub_Area_Id: String? = null

        @SerializedName("Sub_Area_Name")
        @Expose
        var sub_Area_Name: String? = null

        @SerializedName("Referral_Code")
        @Expose
        var referral_Code: String? = null

        @SerializedName("Customer_Class_Id")
        @Expose
        var Customer_Class_Id: String? = null

        @SerializedName("Customer_Class_Name")
        @Expose
        var Customer_Class_Name: String? = null

        @SerializedName("Reg_Date_Time")
        @Expose
        var Reg_Date_Time: String? = null

        @SerializedName("District_Id")
        @Expose
        var district_Id: String? = null

        @SerializedName("District_Name")
        @Expose
        var district_Name: String? = null
        @SerializedName("Profile_Image")
        @Expose
        var Profile_Image: String? = null
    }
}
