/*
 * Gson model for a banner-list response: a "data" array of slider entries, each with an image, a
 * title, a rank and a Use_In value, plus the msg and res_code strings.
 */
package com.milevia.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Banner {
    @SerializedName("data")
    @Expose
    var data : List<BannerData>? = null

    @SerializedName("msg")
    @Expose
    var msg: String?=null

    @SerializedName("res_code")
    @Expose
    var res_code: String? = null

    class BannerData {
        /**
         * The JSON key uses a lower-case "in", which differs from the "Rank_In_App" key used for
         * categories, so the two annotations cannot be swapped.
         */
        @SerializedName("Rank_in_App")
        @Expose
        var Rank_in_App : String? = null

        @SerializedName("Reg_Date")
        @Expose
        var reg_Date : String? = null

        @SerializedName("Slider_Id")
        @Expose
        var Slider_Id : String? = null

        @SerializedName("Slider_Image")
        @Expose
        var Slider_Image : String? = null

        @SerializedName("Staff_Id")
        @Expose
        var Staff_Id : String? = null

        @SerializedName("Status")
        @Expose
        var status : String? = null

        @SerializedName("Title_Name")
        @Expose
        var Title_Name : String? = null

        /**
         * Use_In is raw text from the server, and no filtering on it happens in this class.
         */
        @SerializedName("Use_In")
        @Expose
        var Use_In : String? = null
    }
}
