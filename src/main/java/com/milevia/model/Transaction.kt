/*
 * Holds one Gson-parsed reply carrying a message, a result code and a list of transaction entries,
 * each entry mapped key by key from JSON through @SerializedName. Every field starts null and
 * stays null when its key is absent, so readers must null-check before use.
 */
package com.milevia.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Transaction {
    @SerializedName("msg")
    @Expose
    var msg: String? = null
    @SerializedName("res_code")
    @Expose
    var res_code: String? = null
    /**
     * Null when the reply has no data key, while an empty JSON array gives an empty list instead.
     */
    @SerializedName("data")
    @Expose
    var data: List<TransactionData>? = null

    class TransactionData {
        @SerializedName("Transaction_id")
        @Expose
        var transaction_id: String? = null
        @SerializedName("Master_Ids")
        @Expose
        var Master_Ids: String? = null
        @SerializedName("Franchise_Id")
        @Expose
        var Franchise_Id: String? = null
        @SerializedName("Business_Type_Id")
        @Expose
        var Business_Type_Id: String? = null
        /**
         * Debit and credit amounts are held as text, so sums or comparisons need parsing first,
         * and a null or blank value must be handled before that.
         */
        @SerializedName("Dr_Amt")
        @Expose
        var dr_Amt: String? = null
        @SerializedName("Cr_Amt")
        @Expose
        var cr_Amt: String? = null
        @SerializedName("Reg_Date")
        @Expose
        var reg_Date: String? = null
        @SerializedName("Cust_Id")
        @Expose
        var cust_Id: String? = null
        @SerializedName("Status")
        @Expose
        var status: String? = null
        @SerializedName("Entered_By")
        @Expose
        var Entered_By: String? = null
        @SerializedName("Full_Name")
        @Expose
        var full_Name: String? = null
        @SerializedName("Transaction_Detail")
        @Expose
        var transaction_Detail: String? = null
        @SerializedName("Transaction_Type")
        @Expose
        var Transaction_Type: String? = null
        @SerializedName("Trancation_Mode")
        @Expose
        var Trancation_Mode: String? = null

    }
}
