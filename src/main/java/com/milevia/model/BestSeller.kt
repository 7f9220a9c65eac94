/*
 * Holds the decoded reply of a best-seller product list request. Gson fills a BestSeller from the
 * top-level JSON object, matching each field by its @SerializedName key, and builds one
 * BestSellerData for each element of the "data" array. The wrapper carries status text and a code
 * next to the list, so callers check res_code and msg before walking data. Every value, prices and
 * tax figures included, stays a nullable String, so any arithmetic needs parsing first.
 */
package com.milevia.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class BestSeller {
    @SerializedName("msg")
    @Expose
    var msg: String? = null

    /**
     * Kept as text, yet a JSON number such as 200 is still accepted, because Gson's string adapter
     * reads number tokens as their text "200".
     */
    @SerializedName("res_code")
    @Expose
    var res_code: String? = null

    /**
     * Null when the reply has no "data" key or it is JSON null, so callers must handle that case
     * separately from an empty list.
     */
    @SerializedName("data")
    @Expose
    var data: List<BestSellerData>? = null

	/**
	 * Nested rather than inner, so Gson can create it without a BestSeller instance. Serializable
	 * lets one product go through Java serialization on its own.
	 */
	class BestSellerData : Serializable {
		@SerializedName("product_id")
		@Expose
		var product_id: String? = null

		@SerializedName("product_name")
		@Expose
		var product_name: String? = null

		@SerializedName("product_type")
		@Expose
		var product_type: String? = null

		@SerializedName("category_name")
		@Expose
		var category_name: String? = null

		@SerializedName("sub_category_id")
		@Expose
		var sub_category_id: String? = null

		@SerializedName("sub_category_name")
		@Expose
		var sub_category_name: String? = null

		/**
		 * Unlike the other fields it starts as "", which survives only when the key is absent. An
		 * explicit JSON null still overwrites it with null.
		 */
		@SerializedName("unit_id")
		@Expose
		var unit_id: String? = ""

		@SerializedName("unit_name")
		@Expose
		var unit_name: String? = null

		@SerializedName("short_description")
		@Expose
		var short_description: String? = null

		@SerializedName("product_image")
		@Expose
		var product_image: String? = null

		@SerializedName("is_deafult")
		@Expose
		var is_deafult: String? = null

		@SerializedName("product_packaging_rate_id")
		@Expose
		var product_packaging_rate_id: String? = null

		@SerializedName("product_package_mrp")
		@Expose
		var product_package_mrp: String? = null

		@SerializedName("discount_amt")
		@Expose
		var discount_amt: String? = null

		@SerializedName("selling_amt")
		@Expose
		var selling_amt: String? = null

		/**
		 * The property name and the JSON key differ in case here, so renaming the property is
		 * harmless, but editing the annotation string breaks the mapping.
		 */
		@SerializedName("Franchise_Rate")
		@Expose
		var franchise_Rate: String? = null

		@SerializedName("CART_QTY")
		@Expose
		var CART_QTY: String? = null

		@SerializedName("Added_In_Cart")
		@Expose
		var Added_In_Cart: String? = null

		@SerializedName("available_for_subscription")
		@Expose
		var available_for_subscription: String? = null

		@SerializedName("stock_management_type")
		@Expose
		var stock_management_type: String? = null

		@SerializedName("package_qty")
		@Expose
		var package_qty: String? = null

		@SerializedName("Total_selling_amt")
		@Expose
		var total_selling_amt: String? = null

		@SerializedName("cgst_per")
		@Expose
		var cgst_per: String? = null

		@SerializedName("sgst_per")
		@Expose
		var sgst_per: String? = null

		@SerializedName("igst_per")
		@Expose
		var igst_per: String? = null

		@SerializedName("CGST_Amount")
		@Expose
		var CGST_Amount: String? = null

		@SerializedName("SGST_Amount")
		@Expose
		var SGST_Amount: String? = null

		@SerializedName("IGST_Amount")
		@Expose
		var IGST_Amount: String? = null

		@SerializedName("brand_id")
		@Expose
		var brand_id: String? = null

		@SerializedName("brand_name")
		@Expose
		var brand_name: String? = null

		@SerializedName("main_category_id")
		@Expose
		var main_category_id: String? = null

		@SerializedName("hsn_code")
		@Expose
		var hsn_code: String? = null

		@SerializedName("discount_per")
		@Expose
		var discount_per: String? = null

		@SerializedName("Product_Status")
		@Expose
		var product_Status: String? = null

		@SerializedName("Product_Package_Available_For_Subscription")
		@Expose
		var product_Package_Available_For_Subscription: String? = null

		@SerializedName("Avl_Qry")
		@Expose
		var Avl_Qry: String? = null

		@SerializedName("Is_Dairy_Product")
		@Expose
		var Is_Dairy_Product: String? = null

		@SerializedName("ODM_Delivery_Boy_Id")
		@Expose
		var ODM_Delivery_Boy_Id: String? = null

		@SerializedName("Is_Show_At_Home")
		@Expose
		var Is_Show_At_Home: String? = null
	}
}
