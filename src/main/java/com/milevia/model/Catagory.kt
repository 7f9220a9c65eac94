/*
 * Models the category list reply. Gson fills the status fields and turns each element of "data"
 * into a CatagoryData, leaving absent keys null.
 */
package com.milevia.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Catagory {
    @SerializedName("msg")
    @Expose
    var msg: String? = null

    @SerializedName("res_code")
    @Expose
    var res_code: String? = null

    @SerializedName("data")
    @Expose
    var data: List<CatagoryData>? = null

	/**
	 * Static nested and Serializable, so Gson can create a single category and Java serialization
	 * can pass it on without the wrapper.
	 */
	class CatagoryData : Serializable {
		@SerializedName("Main_Category_Id")
		@Expose
		var Main_Category_Id: String? = null

		@SerializedName("Business_Type_Id")
		@Expose
		var Business_Type_Id: String? = null

		@SerializedName("Category_Name")
		@Expose
		var Category_Name: String? = null

		@SerializedName("Category_Image")
		@Expose
		var Category_Image: String? = null

		@SerializedName("Rank_In_App")
		@Expose
		var Rank_In_App: String? = null

		@SerializedName("Reg_Date")
		@Expose
		var reg_Date: String? = null

		@SerializedName("Staff_Id")
		@Expose
		var Staff_Id: String? = null
	}
}
