/*
 * Gson maps a subscription offer image response onto this class: a result code, an acknowledgement
 * flag, a message and one object with the offer id, title, image value and customer care number.
 */
package com.milevia.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class OfferImage {
    @SerializedName("res_code")
    @Expose
    var resCode: Int? = null

    @SerializedName("ack")
    @Expose
    var ack: Boolean? = null

    @SerializedName("msg")
    @Expose
    var msg: String? = null

    @SerializedName("data")
    @Expose
    var data: OfferData? = null

    inner class OfferData {
        /**
         * This class is separate from Offer.OfferData, and here the id parses as an Int, not a
         * String.
         */
        @SerializedName("Subscription_Offer_Id")
        @Expose
         var subscriptionOfferId: Int? = null

        @SerializedName("Title")
        @Expose
         var title: String? = null

        @SerializedName("Image")
        @Expose
         var image: String? = null

        @SerializedName("Customer_Care_No")
        @Expose
         var customerCareNo: String? = null
    }
}
