/*
 * Gson model of an add-to-cart answer, holding only its msg text.
 */
package com.milevia.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class AddToCartAPI {
    @SerializedName("msg")
    @Expose
    var responseMsg: String? = null
}
