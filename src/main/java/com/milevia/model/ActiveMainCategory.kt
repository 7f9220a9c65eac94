/*
 * Gson models for a response that carries a list of main categories, each with its own embedded
 * product list, next to a msg string and a res_code string. Gson fills each property from the JSON
 * key named in its @SerializedName rather than from the Kotlin name, and @Expose lets the fields
 * pass a Gson built to exclude unannotated ones. Every leaf value is a nullable String, so
 * numbers, flags and dates arrive as text and callers must parse them.
 */
package com.milevia.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Top-level envelope: the category list sits under "data", and the status text and code sit beside
 * it under "msg" and "res_code".
 */
class ActiveMainCategory {
    /**
     * Stays null when the key is missing or holds JSON null, so callers must check it before they
     * iterate.
     */
    @SerializedName("data")
    @Expose
    var data : List<MainCatagory>? = null

    @SerializedName("msg")
    @Expose
    var msg: String?=null

    /**
     * res_code is held as a string, so a check on it compares text, and a numeric JSON value 200
     * is read in as "200".
     */
    @SerializedName("res_code")
    @Expose
    var res_code: String? = null

    /**
     * One category entry as the server sends it, including the products listed under it.
     */
    class MainCatagory {
        @SerializedName("Business_Type_Id")
        @Expose
        var Business_Type_Id : String? = null

        @SerializedName("Category_Image")
        @Expose
        var Category_Image : String? = null

        @SerializedName("Category_Name")
        @Expose
        var Category_Name : String? = null

        /**
         * This flag is kept as raw text, and no conversion to Boolean happens here.
         */
        @SerializedName("Is_Show_At_Home")
        @Expose
        var Is_Show_At_Home : String? = null

        @SerializedName("Main_Category_Id")
        @Expose
        var Main_Category_Id : String? = null

        /**
         * The rank is a string, so sorting on it as text puts "10" before "9"; it needs to be
         * parsed to a number to order entries numerically.
         */
        @SerializedName("Rank_In_App")
        @Expose
        var Rank_In_App : String? = null

        @SerializedName("Reg_Date")
        @Expose
        var reg_Date : String? = null

        @SerializedName("Staff_Id")
        @Expose
        var Staff_Id : String? = null

        @SerializedName("Status")
        @Expose
        var status : String? = null

        /**
         * Each element is parsed with the field mapping of BestSeller.BestSellerData, not with the
         * nested Products class declared below.
         */
        @SerializedName("Products")
        @Expose
        var Products : List<BestSeller.BestSellerData>? = null
    }

    /**
     * A flat product record that carries pricing, stock, tax and category fields, all as nullable
     * strings.
     */
    class Products {

        @SerializedName("available_for_subscription")
        @Expose
        var available_for_subscription : String? = null

        @SerializedName("brand_id")
        @Expose
        var brand_id : String? = null

        @SerializedName("brand_name")
        @Expose
        var brand_name : String? = null

        @SerializedName("category_name")
        @Expose
        var category_name : String? = null

        /**
         * Amounts and percentages stay as text: a JSON number 12.5 becomes "12.5", and any
         * arithmetic needs an explicit conversion.
         */
        @SerializedName("discount_amt")
        @Expose
        var discount_amt : String? = null

        @SerializedName("discount_per")
        @Expose
        var discount_per : String? = null

        @SerializedName("is_deafult")
        @Expose
        var is_deafult : String? = null

        @SerializedName("main_category_id")
        @Expose
        var main_category_id : String? = null

        @SerializedName("product_id")
        @Expose
        var product_id : String? = null

        @SerializedName("product_image")
        @Expose
        var product_image : String? = null

        @SerializedName("product_name")
        @Expose
        var product_name : String? = null

        @SerializedName("product_package_mrp")
        @Expose
        var product_package_mrp : String? = null

        @SerializedName("product_packaging_rate_id")
        @Expose
        var product_packaging_rate_id : String? = null

        @SerializedName("product_type")
        @Expose
        var product_type : String? = null

        @SerializedName("selling_amt")
        @Expose
        var selling_amt : String? = null

        @SerializedName("short_description")
        @Expose
        var short_description : String? = null

        @SerializedName("stock_management_type")
        @Expose
        var stock_management_type : String? = null

        @SerializedName("sub_category_id")
        @Expose
        var sub_category_id : String? = null

        @SerializedName("sub_category_name")
        @Expose
        var sub_category_name : String? = null

        @SerializedName("unit_name")
        @Expose
        var unit_name : String? = null

        /**
         * The tax percentages here and the tax amounts below come as separate keys, and nothing in
         * this class works one out from the other.
         */
        @SerializedName("igst_per")
        @Expose
        var igst_per : String? = null

        @SerializedName("sgst_per")
        @Expose
        var sgst_per : String? = null

        @SerializedName("cgst_per")
        @Expose
        var cgst_per : String? = null
        @SerializedName("IGST_Amount")
        @Expose
        var IGST_Amount : String? = null

        @SerializedName("SGST_Amount")
        @Expose
        var SGST_Amount : String? = null

        @SerializedName("CGST_Amount")
        @Expose
        var CGST_Amount : String? = null


        /**
         * A missing key leaves the field null, which differs from a key sent as an empty string.
         */
        @SerializedName("package_qty")
        @Expose
        var package_qty : String? = null
        @SerializedName("Avl_Qry")
        @Expose
        var Avl_Qry : String? = null
        @SerializedName("Added_In_Cart")
        @Expose
        var Added_In_Cart : String? = null

        @SerializedName("Is_Show_At_Home")
        @Expose
        var Is_Show_At_Home : String? = null

        @SerializedName("Product_Package_Available_For_Subscription")
        @Expose
        var product_Package_Available_For_Subscription : String? = null

        @SerializedName("hsn_code")
        @Expose
        var hsn_code : String? = null
    }
}
