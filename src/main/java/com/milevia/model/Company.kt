/*
 * Models the company details reply. Gson maps "data" into CompanyData entries that carry names,
 * contact numbers, tax identifiers and policy page addresses, each a nullable string. The wrapper
 * adds status text and a code.
 */
package com.milevia.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Company {
    @SerializedName("msg")
    @Expose
    var msg: String? = null

    @SerializedName("res_code")
    @Expose
    var res_code: String? = null

    /**
     * Null when "data" is absent. A reply may also carry an empty array, which gives an empty list
     * instead.
     */
    @SerializedName("data")
    @Expose
    var data: List<CompanyData>? = null

	class CompanyData : Serializable {
		@SerializedName("Company_Id")
		@Expose
		var Company_Id: String? = null

		@SerializedName("Company_Name")
		@Expose
		var Company_Name: String? = null

		@SerializedName("Company_Addess")
		@Expose
		var Company_Addess: String? = null

		@SerializedName("Company_Contact_No1")
		@Expose
		var Company_Contact_No1: String? = null

		@SerializedName("Company_Contact_No2")
		@Expose
		var Company_Contact_No2: String? = null

		@SerializedName("Company_Email")
		@Expose
		var Company_Email: String? = null

		@SerializedName("Company_Website")
		@Expose
		var Company_Website: String? = null

		/**
		 * Identifiers like this are kept as text, so leading zeros or letters survive decoding
		 * unchanged.
		 */
		@SerializedName("PAN")
		@Expose
		var PAN: String? = null

		@SerializedName("GST_No")
		@Expose
		var GST_No: String? = null

		@SerializedName("GST_State_Code")
		@Expose
		var GST_State_Code: String? = null

		@SerializedName("CIN")
		@Expose
		var CIN: String? = null

		@SerializedName("State_Id")
		@Expose
		var State_Id: String? = null

		@SerializedName("Whtas_App_No")
		@Expose
		var Whtas_App_No: String? = null

		/**
		 * The JSON key is "Status" but the property is lower-case status. Gson matches on the
		 * annotation, so Kotlin callers use status.
		 */
		@SerializedName("Status")
		@Expose
		var status: String? = null

		@SerializedName("Privacy_Policy")
		@Expose
		var Privacy_Policy: String? = null

		@SerializedName("TNC_URL")
		@Expose
		var TNC_URL: String? = null

		@SerializedName("About_Us_URL")
		@Expose
		var About_Us_URL: String? = null

		@SerializedName("State_Name")
		@Expose
		var state_Name: String? = null
	}
}
