/*
 * Maps a Gson response listing districts as id and name string pairs, with a string result code
 * and message.
 */
package com.milevia.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class District {

  @SerializedName("res_code")
  @Expose
  var res_code: String? = null

  @SerializedName("msg")
  @Expose
  var msg: String? = null

  /**
   * ArrayList rather than List, so callers may change entries in place.
   */
  @SerializedName("data")
  @Expose
  var data: ArrayList<DistrictData>? = null

  class DistrictData {
    @SerializedName("District_Id")
    @Expose
    var district_Id: String? = null

    @SerializedName("District_Name")
    @Expose
    var district_Name: String? = null
  }
}
