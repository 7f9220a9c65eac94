/*
 * Maps a JSON object onto Kotlin fields so Gson can read it. Each private field is bound to one
 * JSON key by @SerializedName, and Gson writes the value into that field by reflection during
 * fromJson. The top level holds a status flag, a result code, a message, a customer name and two
 * arrays, whose elements become MilkmanWallet and MilkmanSubscription instances. Callers read the
 * outer object only through getters, while both nested record types also have setters. Every field
 * starts as null, so a key absent from the JSON leaves its field null and every getter result must
 * be null-checked.
 */
package com.milevia.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The outer class has private fields and no setters, so other Kotlin code cannot assign them;
 * values arrive only through Gson's reflective writes, and an instance made with the plain
 * constructor keeps every field null.
 */
class OldSubscribtionModel {
    @SerializedName("Customer_Name")
    @Expose
    private var customerName: String? = null

    /**
     * A JSON array here becomes a list with one MilkmanWallet per element, in array order; an
     * empty array gives an empty list, while a missing key or JSON null leaves the field null, so
     * callers must handle both cases.
     */
    @SerializedName("milkman_wallet")
    @Expose
    private var milkmanWallet: List<MilkmanWallet>? = null

    /**
     * Gson reads JSON true and false here, and passes a quoted string to Boolean.parseBoolean, so
     * "TRUE" gives true and "yes" gives false.
     */
    @SerializedName("ack")
    @Expose
    private var ack: Boolean? = null

    /**
     * Int fields are read with JsonReader.nextInt: 200, 200.0 and the quoted "200" all give 200,
     * while 200.5 or a value past the Int range makes fromJson throw JsonSyntaxException instead
     * of leaving the field null.
     */
    @SerializedName("res_code")
    @Expose
    private var resCode: Int? = null

    /**
     * Kept as the raw string; nothing here parses or checks it.
     */
    @SerializedName("msg")
    @Expose
    private var msg: String? = null

    /**
     * Same list rules as the wallet list: element order follows the JSON array, an empty array
     * gives an empty list, and a missing key gives null.
     */
    @SerializedName("milkman_subscription")
    @Expose
    private var milkmanSubscription: List<MilkmanSubscription>? = null

    /**
     * Returns the list object stored in the field rather than a new one, so every call yields the
     * same instance that Gson built.
     */
    fun getMilkmanWallet(): List<MilkmanWallet>? {
        return milkmanWallet
    }

    /**
     * Returns the boxed value, so null for a missing key stays distinct from false; a check such
     * as getAck() == true treats null the same as false.
     */
    fun getAck(): Boolean? {
        return ack
    }

    fun getCustomerName(): String? {
        return customerName
    }

    /**
     * Null when the key is absent, so a caller comparing against a code must handle null before
     * comparing numbers.
     */
    fun getResCode(): Int? {
        return resCode
    }

    fun getMsg(): String? {
        return msg
    }

    fun getMilkmanSubscription(): List<MilkmanSubscription>? {
        return milkmanSubscription
    }

    /**
     * Represents one element of the wallet array. Unlike the outer class, it has a setter for each
     * field, and each setter stores its argument as given, with no range or format check.
     */
    class MilkmanWallet {
        @SerializedName("Desifarms_Cust_Id")
        @Expose
        private var desifarmsCustId: Int? = null

        @SerializedName("Customer_Name")
        @Expose
        private var customerName: String? = null

        /**
         * Amounts here are Int, so 150.0 is stored as 150, but a JSON amount such as 150.75 cannot
         * be held and makes the whole parse fail.
         */
        @SerializedName("Last_Ledger_Amount")
        @Expose
        private var lastLedgerAmount: Int? = null

        @SerializedName("Type")
        @Expose
        private var type: String? = null

        /**
         * Date and time values in these classes are kept as the strings sent, with no parsing, so
         * any ordering or date arithmetic needs the caller to parse them first.
         */
        @SerializedName("Reg_Date_Time")
        @Expose
        private var regDateTime: String? = null

        @SerializedName("Milkman_Wallet_Id")
        @Expose
        private var milkmanWalletId: Int? = null

        /**
         * Phone numbers are strings, so leading zeros in a quoted JSON value survive unchanged; an
         * Int field would turn "0123" into 123.
         */
        @SerializedName("Mobile_No")
        @Expose
        private var mobileNo: String? = null

        @SerializedName("Last_Date_Of_Recharge")
        @Expose
        private var lastDateOfRecharge: String? = null

        /**
         * creditLimit and lastLedgerAmount follow the same Int rules and are not checked against
         * each other anywhere in this class.
         */
        @SerializedName("Credit_Limit")
        @Expose
        private var creditLimit: Int? = null

        @SerializedName("Last_Date_Of_Transaction")
        @Expose
        private var lastDateOfTransaction: String? = null

        @SerializedName("Account_Type")
        @Expose
        private var accountType: String? = null

        /**
         * Getters return the stored value directly, so a setter call made earlier changes what
         * they return.
         */
        fun getDesifarmsCustId(): Int? {
            return desifarmsCustId
        }

        /**
         * Stores the argument without checks, so passing null makes the getter return null just as
         * if the key had been missing from the JSON.
         */
        fun setDesifarmsCustId(desifarmsCustId: Int?) {
            this.desifarmsCustId = desifarmsCustId
        }

        fun getCustomerName(): String? {
            return customerName
        }

        fun setCustomerName(customerName: String?) {
            this.customerName = customerName
        }

        fun getLastLedgerAmount(): Int? {
            return lastLedgerAmount
        }

        fun setLastLedgerAmount(lastLedgerAmount: Int?) {
            this.lastLedgerAmount = lastLedgerAmount
        }

        fun getType(): String? {
            return type
        }

        fun setType(type: String?) {
            this.type = type
        }

        fun getRegDateTime(): String? {
            return regDateTime
        }

        fun setRegDateTime(regDateTime: String?) {
            this.regDateTime = regDateTime
        }

        fun getMilkmanWalletId(): Int? {
            return milkmanWalletId
        }

        fun setMilkmanWalletId(milkmanWalletId: Int?) {
            this.milkmanWalletId = milkmanWalletId
        }

        fun getMobileNo(): String? {
            return mobileNo
        }

        fun setMobileNo(mobileNo: String?) {
            this.mobileNo = mobileNo
        }

        fun getLastDateOfRecharge(): String? {
            return lastDateOfRecharge
        }

        fun setLastDateOfRecharge(lastDateOfRecharge: String?) {
            this.lastDateOfRecharge = lastDateOfRecharge
        }

        fun getCreditLimit(): Int? {
            return creditLimit
        }

        fun setCreditLimit(creditLimit: Int?) {
            this.creditLimit = creditLimit
        }

        fun getLastDateOfTransaction(): String? {
            return lastDateOfTransaction
        }

        fun setLastDateOfTransaction(lastDateOfTransaction: String?) {
            this.lastDateOfTransaction = lastDateOfTransaction
        }

        fun getAccountType(): String? {
            return accountType
        }

        fun setAccountType(accountType: String?) {
            this.accountType = accountType
        }

    }

    /**
     * Represents one element of the subscription array, mapped the same way as MilkmanWallet:
     * every field is nullable and has a getter and a setter, and no field is checked against or
     * derived from another.
     */
    class MilkmanSubscription {
        /**
         * Unlike subscriptionQty and remainingQty, this quantity is a String, so Gson reads a JSON
         * number such as 500 as the text "500", and any arithmetic needs an explicit conversion.
         */
        @SerializedName("Package_Qty")
        @Expose
        private var packageQty: String? = null

        /**
         * Money values in this class, such as the selling amount and the package MRP, are Int, so
         * 45.0 is stored as 45 while 45.5 makes fromJson throw.
         */
        @SerializedName("Selling_Amt")
        @Expose
        private var sellingAmt: Int? = null

        @SerializedName("Product_Name")
        @Expose
        private var productName: String? = null

        /**
         * Each weekday from Sun through Sat has its own Int field bound to its own three-letter
         * key and filled independently; a day missing from the JSON stays null rather than 0.
         */
        @SerializedName("Sat")
        @Expose
        private var sat: Int? = null

        @SerializedName("Fri")
        @Expose
        private var fri: Int? = null

        @SerializedName("Thu")
        @Expose
        private var thu: Int? = null

        @SerializedName("Sun")
        @Expose
        private var sun: Int? = null

        @SerializedName("Subscription_Id")
        @Expose
        private var subscriptionId: Int? = null

        /**
         * productPackagingCityWiseRateId and productPackagingRateId come from different keys and
         * are stored independently; neither is derived from the other.
         */
        @SerializedName("Product_Packaging_City_Wise_Rate_Id")
        @Expose
        private var productPackagingCityWiseRateId: Int? = null

        /**
         * subscriptionQty and remainingQty are separate fields; nothing here keeps the remaining
         * value at or below the subscribed one or updates one when the other changes.
         */
        @SerializedName("Subscription_Qty")
        @Expose
        private var subscriptionQty: Int? = null

        @SerializedName("Reg_Date_Time")
        @Expose
        private var regDateTime: String? = null

        /**
         * "Customer_Name" is also read into the outer object and into MilkmanWallet; each object
         * is filled from its own part of the JSON, so the three values can differ.
         */
        @SerializedName("Customer_Name")
        @Expose
        private var customerName: String? = null

        @SerializedName("Last_Updated_Date")
        @Expose
        private var lastUpdatedDate: String? = null

        @SerializedName("Order_Type")
        @Expose
        private var orderType: String? = null

        @SerializedName("Milkman_Subscription_Id")
        @Expose
        private var milkmanSubscriptionId: Int? = null

        /**
         * The IGST, CGST, SGST and discount percentages are Int, so a rate of 9 is kept, but 2.5
         * cannot be stored and makes the whole fromJson call throw.
         */
        @SerializedName("IGST_Per")
        @Expose
        private var iGSTPer: Int? = null

        @SerializedName("Customer_Id")
        @Expose
        private var customerId: Int? = null

        @SerializedName("Unit_Name")
        @Expose
        private var unitName: String? = null

        @SerializedName("Product_Package_MRP")
        @Expose
        private var productPackageMRP: Int? = null

        /**
         * Kept as sent; no default interval is applied when it is null or zero.
         */
        @SerializedName("Interval_Days")
        @Expose
        private var intervalDays: Int? = null

        @SerializedName("Start_Date")
        @Expose
        private var startDate: String? = null

        @SerializedName("Product_Packaging_Rate_Id")
        @Expose
        private var productPackagingRateId: Int? = null

        @SerializedName("Remaining_Qty")
        @Expose
        private var remainingQty: Int? = null

        /**
         * Being an Int, a quoted value such as "0401" is parsed to 401, so any leading zeros in
         * the JSON are dropped.
         */
        @SerializedName("HSN_Code")
        @Expose
        private var hSNCode: Int? = null

        /**
         * Declared as Any?, so Gson picks the type from the JSON value: a string gives a String,
         * any number gives a Double (7 becomes 7.0), an object gives a map, an array gives a list,
         * and null gives null.
         */
        @SerializedName("Resume_Date")
        @Expose
        private var resumeDate: Any? = null

        @SerializedName("Delivering_To")
        @Expose
        private var deliveringTo: String? = null

        @SerializedName("District_Name")
        @Expose
        private var districtName: String? = null

        @SerializedName("Source")
        @Expose
        private var source: String? = null

        @SerializedName("Product_Id")
        @Expose
        private var productId: Int? = null

        /**
         * Stored as text like the other dates; nothing in this class computes it from startDate,
         * intervalDays or the weekday fields.
         */
        @SerializedName("Next_Delivery_Date")
        @Expose
        private var nextDeliveryDate: String? = null

        @SerializedName("CGST_Per")
        @Expose
        private var cGSTPer: Int? = null

        @SerializedName("End_Date")
        @Expose
        private var endDate: String? = null

        @SerializedName("Generate_Start_Date")
        @Expose
        private var generateStartDate: String? = null

        @SerializedName("Generate_End_Date")
        @Expose
        private var generateEndDate: String? = null

        @SerializedName("Status")
        @Expose
        private var status: String? = null

        @SerializedName("Wed")
        @Expose
        private var wed: Int? = null

        @SerializedName("Delivered_By")
        @Expose
        private var deliveredBy: String? = null

        @SerializedName("Desifarms_Email_Id")
        @Expose
        private var desifarmsEmailId: String? = null

        @SerializedName("Desifarms_Customer_Mobile_Number")
        @Expose
        private var desifarmsCustomerMobileNumber: String? = null

        @SerializedName("SGST_Per")
        @Expose
        private var sGSTPer: Int? = null

        @SerializedName("Mon")
        @Expose
        private var mon: Int? = null

        /**
         * Shares its JSON key with the MilkmanWallet field of the same name, but the two are
         * parsed from different array elements and are not linked here.
         */
        @SerializedName("Desifarms_Cust_Id")
        @Expose
        private var desifarmsCustId: Int? = null

        @SerializedName("Subscription_Type")
        @Expose
        private var subscriptionType: String? = null

        /**
         * prodName and productName are bound to different keys, so each is filled only when its
         * own key is present.
         */
        @SerializedName("Prod_Name")
        @Expose
        private var prodName: String? = null

        @SerializedName("Tue")
        @Expose
        private var tue: Int? = null

        @SerializedName("Desifarms_Cust_Name")
        @Expose
        private var desifarmsCustName: String? = null

        @SerializedName("Discount_Per")
        @Expose
        private var discountPer: Int? = null

        /**
         * phoneNo and the customer mobile number field above are read from different keys and kept
         * apart, and either may be null while the other is set.
         */
        @SerializedName("Phone_No")
        @Expose
        private var phoneNo: String? = null

        @SerializedName("District_Id")
        @Expose
        private var districtId: Int? = null

        fun getPackageQty(): String? {
            return packageQty
        }

        fun setPackageQty(packageQty: String?) {
            this.packageQty = packageQty
        }

        fun getSellingAmt(): Int? {
            return sellingAmt
        }

        fun setSellingAmt(sellingAmt: Int?) {
            this.sellingAmt = sellingAmt
        }

        fun getProductName(): String? {
            return productName
        }

        fun setProductName(productName: String?) {
            this.productName = productName
        }

        fun getSat(): Int? {
            return sat
        }

        fun setSat(sat: Int?) {
            this.sat = sat
        }

        fun getFri(): Int? {
            return fri
        }

        fun setFri(fri: Int?) {
            this.fri = fri
        }

        fun getThu(): Int? {
            return thu
        }

        fun setThu(thu: Int?) {
            this.thu = thu
        }

        fun getSun(): Int? {
            return sun
        }

        fun setSun(sun: Int?) {
            this.sun = sun
        }

        fun getSubscriptionId(): Int? {
            return subscriptionId
        }

        fun setSubscriptionId(subscriptionId: Int?) {
            this.subscriptionId = subscriptionId
        }

        fun getProductPackagingCityWiseRateId(): Int? {
            return productPackagingCityWiseRateId
        }

        fun setProductPackagingCityWiseRateId(productPackagingCityWiseRateId: Int?) {
            this.productPackagingCityWiseRateId = productPackagingCityWiseRateId
        }

        fun getSubscriptionQty(): Int? {
            return subscriptionQty
        }

        fun setSubscriptionQty(subscriptionQty: Int?) {
            this.subscriptionQty = subscriptionQty
        }

        fun getRegDateTime(): String? {
            return regDateTime
        }

        fun setRegDateTime(regDateTime: String?) {
            this.regDateTime = regDateTime
        }

        fun getCustomerName(): String? {
            return customerName
        }

        fun setCustomerName(customerName: String?) {
            this.customerName = customerName
        }

        fun getLastUpdatedDate(): String? {
            return lastUpdatedDate
        }

        fun setLastUpdatedDate(lastUpdatedDate: String?) {
            this.lastUpdatedDate = lastUpdatedDate
        }

        fun getOrderType(): String? {
            return orderType
        }

        fun setOrderType(orderType: String?) {
            this.orderType = orderType
        }

        fun getMilkmanSubscriptionId(): Int? {
            return milkmanSubscriptionId
        }

        fun setMilkmanSubscriptionId(milkmanSubscriptionId: Int?) {
            this.milkmanSubscriptionId = milkmanSubscriptionId
        }

        fun getIGSTPer(): Int? {
            return iGSTPer
        }

        fun setIGSTPer(iGSTPer: Int?) {
            this.iGSTPer = iGSTPer
        }

        fun getCustomerId(): Int? {
            return customerId
        }

        fun setCustomerId(customerId: Int?) {
            this.customerId = customerId
        }

        fun getUnitName(): String? {
            return unitName
        }

        fun setUnitName(unitName: String?) {
            this.unitName = unitName
        }

        fun getProductPackageMRP(): Int? {
            return productPackageMRP
        }

        fun setProductPackageMRP(productPackageMRP: Int?) {
            this.productPackageMRP = productPackageMRP
        }

        fun getIntervalDays(): Int? {
            return intervalDays
        }

        fun setIntervalDays(intervalDays: Int?) {
            this.intervalDays = intervalDays
        }

        fun getStartDate(): String? {
            return startDate
        }

        fun setStartDate(startDate: String?) {
            this.startDate = startDate
        }

        fun getProductPackagingRateId(): Int? {
            return productPackagingRateId
        }

        fun setProductPackagingRateId(productPackagingRateId: Int?) {
            this.productPackagingRateId = productPackagingRateId
        }

        fun getRemainingQty(): Int? {
            return remainingQty
        }

        fun setRemainingQty(remainingQty: Int?) {
            this.remainingQty = remainingQty
        }

        /**
         * Returns the parsed Int, so a caller that needs a fixed-width code must pad it again.
         */
        fun getHSNCode(): Int? {
            return hSNCode
        }

        fun setHSNCode(hSNCode: Int?) {
            this.hSNCode = hSNCode
        }

        /**
         * Callers must check the runtime type before using the value, since it may be a String, a
         * Double, a map, a list or null, depending on the JSON.
         */
        fun getResumeDate(): Any? {
            return resumeDate
        }

        /**
         * Accepts any object, so if this instance is serialized later, Gson writes whatever was
         * set in that object's own JSON form.
         */
        fun setResumeDate(resumeDate: Any?) {
            this.resumeDate = resumeDate
        }

        fun getDeliveringTo(): String? {
            return deliveringTo
        }

        fun setDeliveringTo(deliveringTo: String?) {
            this.deliveringTo = deliveringTo
        }

        fun getDistrictName(): String? {
            return districtName
        }

        fun setDistrictName(districtName: String?) {
            this.districtName = districtName
        }

        fun getSource(): String? {
            return source
        }

        fun setSource(source: String?) {
            this.source = source
        }

        fun getProductId(): Int? {
            return productId
        }

        fun setProductId(productId: Int?) {
            this.productId = productId
        }

        fun getNextDeliveryDate(): String? {
            return nextDeliveryDate
        }

        fun setNextDeliveryDate(nextDeliveryDate: String?) {
            this.nextDeliveryDate = nextDeliveryDate
        }

        fun getCGSTPer(): Int? {
            return cGSTPer
        }

        fun setCGSTPer(cGSTPer: Int?) {
            this.cGSTPer = cGSTPer
        }

        fun getEndDate(): String? {
            return endDate
        }

        fun setEndDate(endDate: String?) {
            this.endDate = endDate
        }

        fun getGenerateStartDate(): String? {
            return generateStartDate
        }

        fun setGenerateStartDate(generateStartDate: String?) {
            this.generateStartDate = generateStartDate
        }

        fun getGenerateEndDate(): String? {
            return generateEndDate
        }

        fun setGenerateEndDate(generateEndDate: String?) {
            this.generateEndDate = generateEndDate
        }

        fun getStatus(): String? {
            return status
        }

        fun setStatus(status: String?) {
            this.status = status
        }

        fun getWed(): Int? {
            return wed
        }

        fun setWed(wed: Int?) {
            this.wed = wed
        }

        fun getDeliveredBy(): String? {
            return deliveredBy
        }

        fun setDeliveredBy(deliveredBy: String?) {
            this.deliveredBy = deliveredBy
        }

        fun getDesifarmsEmailId(): String? {
            return desifarmsEmailId
        }

        fun setDesifarmsEmailId(desifarmsEmailId: String?) {
            this.desifarmsEmailId = desifarmsEmailId
        }

        fun getDesifarmsCustomerMobileNumber(): String? {
            return desifarmsCustomerMobileNumber
        }

        fun setDesifarmsCustomerMobileNumber(desifarmsCustomerMobileNumber: String?) {
            this.desifarmsCustomerMobileNumber = desifarmsCustomerMobileNumber
        }

        fun getSGSTPer(): Int? {
            return sGSTPer
        }

        fun setSGSTPer(sGSTPer: Int?) {
            this.sGSTPer = sGSTPer
        }

        fun getMon(): Int? {
            return mon
        }

        fun setMon(mon: Int?) {
            this.mon = mon
        }

        fun getDesifarmsCustId(): Int? {
            return desifarmsCustId
        }

        fun setDesifarmsCustId(desifarmsCustId: Int?) {
            this.desifarmsCustId = desifarmsCustId
        }

        fun getSubscriptionType(): String? {
            return subscriptionType
        }

        fun setSubscriptionType(subscriptionType: String?) {
            this.subscriptionType = subscriptionType
        }

        fun getProdName(): String? {
            return prodName
        }

        fun setProdName(prodName: String?) {
            this.prodName = prodName
        }

        fun getTue(): Int? {
            return tue
        }

        fun setTue(tue: Int?) {
            this.tue = tue
        }

        fun getDesifarmsCustName(): String? {
            return desifarmsCustName
        }

        fun setDesifarmsCustName(desifarmsCustName: String?) {
            this.desifarmsCustName = desifarmsCustName
        }

        fun getDiscountPer(): Int? {
            return discountPer
        }

        fun setDiscountPer(discountPer: Int?) {
            this.discountPer = discountPer
        }

        fun getPhoneNo(): String? {
            return phoneNo
        }

        fun setPhoneNo(phoneNo: String?) {
            this.phoneNo = phoneNo
        }

        fun getDistrictId(): Int? {
            return districtId
        }

        fun setDistrictId(districtId: Int?) {
            this.districtId = districtId
        }

    }

}
