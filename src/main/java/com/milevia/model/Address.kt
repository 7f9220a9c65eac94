/*
 * Gson models for an address-list response: a "data" array of delivery addresses plus the msg and
 * res_code strings. Each address mixes its own fields with area, district, state, franchise and
 * charge fields, all kept as nullable strings. Every address property starts as an empty string.
 */
package com.milevia.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Address {
    @SerializedName("data")
    @Expose
    var data: List<AddressData>? = null

    @SerializedName("msg")
    @Expose
    var msg: String? = null

    @SerializedName("res_code")
    @Expose
    var res_code: String? = null

    /**
     * AddressData implements java.io.Serializable, but the outer Address does not, so only single
     * address entries can be written with Java object serialization.
     */
    class AddressData : Serializable {
        @SerializedName("Delivery_Address_Id")
        @Expose
        var delivery_Address_Id: String? = ""

        /**
         * Gson uses the no-argument constructor, so a key the JSON leaves out keeps this ""
         * default, while a key sent as null sets the field to null.
         */
        @SerializedName("Cust_Id")
        @Expose
        var cust_Id: String? = ""

        @SerializedName("Reg_Date_Time")
        @Expose
        var Reg_Date_Time: String? = ""

        @SerializedName("Full_Name")
        @Expose
        var full_Name: String? = ""

        @SerializedName("Mobile_No_Address")
        @Expose
        var mobile_No_Address: String? = ""

        @SerializedName("Sub_Area_Id")
        @Expose
        var sub_Area_Id: String? = ""

        @SerializedName("Flat_House_No")
        @Expose
        var flat_House_No: String? = ""

        @SerializedName("Area_Colony_Sreet_Name")
        @Expose
        var area_Colony_Sreet_Name: String? = ""

        @SerializedName("Landmark")
        @Expose
        var landmark: String? = ""

        @SerializedName("Pincode")
        @Expose
        var pincode: String? = ""

        @SerializedName("Address_Type")
        @Expose
        var address_Type: String? = ""

        /**
         * Coordinates arrive as text, and a JSON number 12.97 is stored as "12.97"; converting
         * them to Double can throw on "" or other non-numeric values.
         */
        @SerializedName("Latitude")
        @Expose
        var Latitude: String? = ""

        @SerializedName("Longitude")
        @Expose
        var Longitude: String? = ""

        /**
         * This flag is stored exactly as sent, with no Boolean conversion.
         */
        @SerializedName("Is_Default")
        @Expose
        var is_Default: String? = ""

        @SerializedName("Status")
        @Expose
        var status: String? = ""

        @SerializedName("Area_Id")
        @Expose
        var area_Id: String? = ""

        @SerializedName("Apartment_Id")
        @Expose
        var apartment_Id: String? = ""

        @SerializedName("Area_Name")
        @Expose
        var area_Name: String? = ""

        @SerializedName("District_Name")
        @Expose
        var district_Name: String? = ""

        @SerializedName("District_Id")
        @Expose
        var district_Id: String? = ""

        @SerializedName("State_Name")
        @Expose
        var state_Name: String? = ""

        @SerializedName("Customer_Delivery_Address_State_Id")
        @Expose
        var customer_Delivery_Address_State_Id: String? = ""

        @SerializedName("Franchise_Id")
        @Expose
        var franchise_Id: String? = ""

        @SerializedName("Sub_Area_Name")
        @Expose
        var sub_Area_Name: String? = ""

        @SerializedName("Is_Verified")
        @Expose
        var Is_Verified: String? = ""

        /**
         * The minimum order and delivery charge are strings here too, so comparing them with a
         * cart total needs numeric parsing first, and the empty default does not parse as a
         * number.
         */
        @SerializedName("Min_Order_Amount")
        @Expose
        var min_Order_Amount: String? = ""

        @SerializedName("Delivery_Charges")
        @Expose
        var Delivery_Charges: String? = ""
    }
}
