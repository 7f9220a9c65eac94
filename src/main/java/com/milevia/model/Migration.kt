/*
 * Maps a Gson response listing issues, each an id and a text string; the result code and message
 * are strings, and every field stays null when its key is absent.
 */
package com.milevia.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Migration {
  @SerializedName("res_code")
  @Expose
  var res_code: String? = null

  @SerializedName("msg")
  @Expose
  var msg: String? = null

  @SerializedName("data")
  @Expose
  var data: List<MigrationData>? = null

  class MigrationData {
    @SerializedName("Issue_Id")
    @Expose
    var Issue_Id: String? = null

    @SerializedName("Issue")
    @Expose
    var issue: String? = null
  }
}
