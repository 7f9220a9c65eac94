/*
 * Maps a JSON payment result for Gson: a top-level status, a code, two message strings, a wallet
 * balance and a data array. Gson builds one OnlinePayment, then one OnlinePaymentData per data
 * element, then one OnlinePaymentTransaction per element of that entry's transaction array. Keys
 * left out of the JSON leave their fields null.
 */
package com.milevia.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Its fields are public vars, unlike those of the nested classes, so callers read and assign them
 * directly.
 */
class OnlinePayment {
    @SerializedName("ack")
    @Expose
    var ack: Boolean? = null
    @SerializedName("res_code")
    @Expose
    var resCode: Int? = null
    /**
     * msg_text and msg are bound to separate keys, so each is filled only from its own key, and
     * either may be null while the other is set.
     */
    @SerializedName("msg_text")
    @Expose
    var msg_text: String? = null
    @SerializedName("msg")
    @Expose
    var msg: String? = null
    /**
     * Int, so a balance such as 120.0 is stored as 120, while 120.5 makes fromJson throw.
     */
    @SerializedName("wallet_balance")
    @Expose
    var walletBalance: Int? = null
    /**
     * Each array element becomes one OnlinePaymentData, in order; an empty array gives an empty
     * list, and a missing key gives null.
     */
    @SerializedName("data")
    @Expose
    var data: List<OnlinePaymentData>? = null

    /**
     * Declared inner, so Kotlin code can create one only from an existing OnlinePayment, as in
     * payment.OnlinePaymentTransaction().
     */
    inner class OnlinePaymentTransaction {
        @SerializedName("Message_Two")
        @Expose
        private var messageTwo: String? = null
        @SerializedName("Transaction_id")
        @Expose
        private var transactionId: Int? = null
        @SerializedName("Payment_Status")
        @Expose
        private var paymentStatus: String? = null
        @SerializedName("Message_One")
        @Expose
        private var messageOne: String? = null
        /**
         * The credit amount is an Int and follows the same whole-number rule as walletBalance.
         */
        @SerializedName("Cr_Amt")
        @Expose
        private var crAmt: Int? = null
        @SerializedName("Transaction_Date")
        @Expose
        private var transactionDate: String? = null
        @SerializedName("Transaction_Time")
        @Expose
        private var transactionTime: String? = null

        fun getMessageTwo(): String? {
            return messageTwo
        }

        fun setMessageTwo(messageTwo: String?) {
            this.messageTwo = messageTwo
        }

        fun getTransactionId(): Int? {
            return transactionId
        }

        fun setTransactionId(transactionId: Int?) {
            this.transactionId = transactionId
        }

        fun getPaymentStatus(): String? {
            return paymentStatus
        }

        fun setPaymentStatus(paymentStatus: String?) {
            this.paymentStatus = paymentStatus
        }

        fun getMessageOne(): String? {
            return messageOne
        }

        fun setMessageOne(messageOne: String?) {
            this.messageOne = messageOne
        }

        fun getCrAmt(): Int? {
            return crAmt
        }

        fun setCrAmt(crAmt: Int?) {
            this.crAmt = crAmt
        }

        fun getTransactionDate(): String? {
            return transactionDate
        }

        fun setTransactionDate(transactionDate: String?) {
            this.transactionDate = transactionDate
        }

        fun getTransactionTime(): String? {
            return transactionTime
        }

        fun setTransactionTime(transactionTime: String?) {
            this.transactionTime = transactionTime
        }

    }

    /**
     * Also inner; its list holds OnlinePaymentTransaction elements, which ties both types to the
     * enclosing OnlinePayment.
     */
    inner class OnlinePaymentData {

        /**
         * Holds the transactions nested under this entry; the entry's own transactionDate comes
         * from a separate key and is not checked against each transaction's date.
         */
        @SerializedName("Transaction_List")
        @Expose
        private var transactionList: List<OnlinePaymentTransaction>? = null
        @SerializedName("Transaction_Date")
        @Expose
        private var transactionDate: String? = null

        /**
         * @return The transactionList
         */
        fun getTransactionList(): List<OnlinePaymentTransaction>? {
            return transactionList
        }

        fun setTransactionList(transactionList: List<OnlinePaymentTransaction>?) {
            this.transactionList = transactionList
        }

        /**
         * @return The transactionDate
         */
        fun getTransactionDate(): String? {
            return transactionDate
        }

        fun setTransactionDate(transactionDate: String?) {
            this.transactionDate = transactionDate
        }

    }
}
