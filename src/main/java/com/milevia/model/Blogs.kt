/*
 * Models the blog list reply. Gson maps the status fields and the "data" array into Blogs, one
 * BlogsData per entry, all as nullable strings.
 */
package com.milevia.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Unlike the other list replies here, the wrapper itself is Serializable, so a whole reply can be
 * serialized, provided its list implementation is too.
 */
class Blogs: Serializable {
    @SerializedName("msg")
    @Expose
    var msg: String? = null

    @SerializedName("res_code")
    @Expose
    var res_code: String? = null

    @SerializedName("data")
    @Expose
    var data: List<BlogsData>? = null

	class BlogsData: Serializable {
		@SerializedName("Blog_Id")
		@Expose
		var Blog_Id: String? = null

		@SerializedName("Business_Type_Id")
		@Expose
		var Business_Type_Id: String? = null

		@SerializedName("Blog_Title")
		@Expose
		var blog_Title: String? = null

		@SerializedName("Blog_Short_Description")
		@Expose
		var blog_Short_Description: String? = null

		@SerializedName("Blog_Details")
		@Expose
		var blog_Details: String? = null

		@SerializedName("Blog_Image")
		@Expose
		var blog_Image: String? = null

		/**
		 * The rank arrives as text, so ordering by it needs numeric parsing; compared as strings,
		 * "10" sorts before "9".
		 */
		@SerializedName("Display_Rank")
		@Expose
		var Display_Rank: String? = null

		@SerializedName("Blog_Status")
		@Expose
		var Blog_Status: String? = null

		@SerializedName("Blog_Reg_Time")
		@Expose
		var Blog_Reg_Time: String? = null

		@SerializedName("Staff_Id")
		@Expose
		var Staff_Id: String? = null
	}
}
