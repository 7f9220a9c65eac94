/*
 * Parses a sub-category list response with Gson, each SubCategoryData row carrying its
 * main-category id, its own id, name and image value as strings.
 */
package com.milevia.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SubCategory {
    @SerializedName("res_code")
    @Expose
     var res_code: String? = null

    @SerializedName("msg")
    @Expose
    var msg: String? = null

    /**
     * Remains null if the response omits data, so list adapters need a null fallback.
     */
    @SerializedName("data")
    @Expose
    var data: List<SubCategoryData>? = null

    class SubCategoryData {
        @SerializedName("Main_Category_Id")
        @Expose
        var Main_Category_Id: String? = null

        @SerializedName("Sub_Category_Id")
        @Expose
        var Sub_Category_Id: String? = null

        @SerializedName("Sub_Category_Name")
        @Expose
        var Sub_Category_Name: String? = null

        @SerializedName("Sub_Category_Image")
        @Expose
        var sub_Category_Image: String? = null
    }
}
