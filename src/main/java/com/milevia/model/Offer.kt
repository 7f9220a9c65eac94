/*
 * Gson maps an offers response onto this class: a result code, a message and a list of recharge
 * offers. Each offer carries its id, title, validity dates, cashback and recharge amounts, status,
 * rank and first-recharge fields, all kept as raw strings.
 */
package com.milevia.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class Offer {
    @SerializedName("res_code")
    @Expose
     var res_code: String? = null

    @SerializedName("msg")
    @Expose
     var msg: String? = null

    @SerializedName("data")
    @Expose
     var data: List<OfferData>? = null

    /**
     * OfferData implements Serializable, so a single offer can go through Java serialization
     * without the Offer wrapper, which does not implement it.
     */
    class OfferData : Serializable {

        @SerializedName("Offer_Id")
        @Expose
         var Offer_Id: String? = null

        @SerializedName("Offer_Title")
        @Expose
         var offer_Title: String? = null

        @SerializedName("Offer_Start_Date")
        @Expose
         var Offer_Start_Date: String? = null

        @SerializedName("Offer_End_Date")
        @Expose
         var Offer_End_Date: String? = null

        @SerializedName("Cashback_Amount")
        @Expose
         var cashback_Amount: String? = null

        @SerializedName("Recharge_Amount")
        @Expose
         var recharge_Amount: String? = null

        @SerializedName("Recharge_Title")
        @Expose
         var recharge_Title: String? = null

        @SerializedName("Status")
        @Expose
         var status: String? = null

        @SerializedName("Only_For_First_Recharge")
        @Expose
         var Only_For_First_Recharge: String? = null

        @SerializedName("Rank")
        @Expose
         var Rank: String? = null

        @SerializedName("First_Recharge")
        @Expose
         var first_Recharge: String? = null

        @SerializedName("First_Recharge_Statement")
        @Expose
         var first_Recharge_Statement: String? = null

    }
}
