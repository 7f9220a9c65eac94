/*
 * Parses a sub-area lookup response with Gson into a status, a message and a list of SubAreaData
 * rows. Each row ties a sub-area to its area, district and franchise, along with a delivery charge
 * and a minimum order amount.
 */
package com.milevia.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SubArea {
    @SerializedName("res_code")
    @Expose
    var res_code: String? = null

    @SerializedName("msg")
    @Expose
    var msg: String? = null

    @SerializedName("data")
    @Expose
    var data: List<SubAreaData>? = null


    class SubAreaData {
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

        @SerializedName("Apartment_Name")
        @Expose
        var Apartment_Name: String? = null

        @SerializedName("District_Id")
        @Expose
        var district_Id: String? = null

        @SerializedName("Franchise_Id")
        @Expose
        var Franchise_Id: String? = null

        @SerializedName("Franchise_State_Id")
        @Expose
        var Franchise_State_Id: String? = null

        @SerializedName("Picode")
        @Expose
        var Picode: String? = null

        /**
         * Delivery_Charges and Min_Order_Amount are strings, so comparing a cart total against
         * them needs numeric parsing first.
         */
        @SerializedName("Delivery_Charges")
        @Expose
        var Delivery_Charges: String? = null

        @SerializedName("Min_Order_Amount")
        @Expose
        var min_Order_Amount: String? = null

        @SerializedName("Status")
        @Expose
        var status: String? = null

    }
}
