/*
 * Gson model for an area-list response: a mutable ArrayList of areas, each with ids, a name, a
 * status, a minimum order amount and a delivery charge, plus the msg and res_code strings.
 */
package com.milevia.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.ArrayList

class Area {
    @SerializedName("data")
    @Expose
    var data: ArrayList<AreaData>? = null

    @SerializedName("msg")
    @Expose
    var msg: String? = null

    @SerializedName("res_code")
    @Expose
    var res_code: String? = null

    class AreaData {
        @SerializedName("Area_Id")
        @Expose
        var area_Id: String? = null

        @SerializedName("Area_Name")
        @Expose
        var area_Name: String? = null

        @SerializedName("District_Id")
        @Expose
        var district_Id: String? = null

        @SerializedName("Status")
        @Expose
        var status: String? = null

        /**
         * The charge and the minimum amount are nullable text, so null and non-numeric values must
         * be handled before doing arithmetic.
         */
        @SerializedName("Delivery_Charges")
        @Expose
        var Delivery_Charges: String? = null

        @SerializedName("Min_Order_Amount")
        @Expose
        var min_Order_Amount: String? = null
    }
}
