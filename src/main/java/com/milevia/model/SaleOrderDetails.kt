/*
 * Holds a sale order response parsed by Gson: top-level status and order totals plus a list of
 * per-line items in data. Each JSON key is bound through @SerializedName, so property names can
 * change but the annotation strings must match the payload exactly. Amounts, quantities and
 * percentages are all String?, so callers parse them and handle null when a key is missing.
 */
package com.milevia.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SaleOrderDetails {
    @SerializedName("res_code")
    @Expose
    var resCode: String? = null

    @Expose
    var ack: Boolean? = null

    @SerializedName("msg")
    @Expose
    var msg: String? = null

    /**
     * cart_amt, discount_amt, delivery_charges, total_ord_amt and sub_total appear here and again
     * in each SaleOrderDetailsData; the two levels are separate fields, and Gson fills each only
     * from its own JSON object.
     */
    @SerializedName("cart_amt")
    @Expose
    var cart_amt: String? = null

    @SerializedName("discount_amt")
    @Expose
    var discount_amt: String? = null

    @SerializedName("delivery_charges")
    @Expose
    var delivery_charges: String? = null

    @SerializedName("total_ord_amt")
    @Expose
    var total_ord_amt: String? = null


    @SerializedName("sub_total")
    @Expose
    var sub_total: String? = null

    /**
     * Stays null when the response has no data key, so iterate behind a null check rather than
     * assuming an empty list.
     */
    @SerializedName("data")
    @Expose
    var data: List<SaleOrderDetailsData>? = null


    /**
     * Nested, not inner, so Gson can create it without an outer SaleOrderDetails instance.
     */
    class SaleOrderDetailsData {

        @SerializedName("Sale_Order_Detail_ID")
        @Expose
        var saleOrderDetailID: String? = null

        @SerializedName("Sale_Order_Id")
        @Expose
        var saleOrderId: String? = null

        @SerializedName("Product_Id")
        @Expose
        var productId: String? = null

        @SerializedName("Product_Name")
        @Expose
        var productName: String? = null

        @SerializedName("HSN_Code")
        @Expose
        var hSNCode: String? = null

        @SerializedName("Order_Qty")
        @Expose
        var orderQty: String? = null

        @SerializedName("Package_Qty")
        @Expose
        var packageQty: String? = null

        @SerializedName("Unit_Name")
        @Expose
        var unitName: String? = null

        @SerializedName("Unit_Id")
        @Expose
        var unitId: String? = null

        @SerializedName("Selling_Amt")
        @Expose
        var sellingAmt: String? = null


        @SerializedName("total_ord_amt")
        @Expose
        var total_ord_amt: String? = null


        @SerializedName("cart_amt")
        @Expose
        var cart_amt: String? = null


        @SerializedName("delivery_charges")
        @Expose
        var delivery_charges: String? = null

        @SerializedName("IGST_Per")
        @Expose
        var iGSTPer: String? = null

        @SerializedName("IGST_Amount")
        @Expose
        var iGSTAmount: String? = null

        @SerializedName("CGST_Per")
        @Expose
        var cGSTPer: String? = null

        @SerializedName("CGST_Amount")
        @Expose
        var cGSTAmount: String? = null

        @SerializedName("discount_amt")
        @Expose
        var discount_amt: String? = null


        @SerializedName("SGST_Per")
        @Expose
        var sGSTPer: String? = null

        @SerializedName("SGST_Amount")
        @Expose
        var sGSTAmount: String? = null

        @SerializedName("Product_Package_MRP")
        @Expose
        var productPackageMRP: String? = null

        @SerializedName("sub_total")
        @Expose
        var sub_total: String? = null


        @SerializedName("Product_Packaging_Rate_Id")
        @Expose
        var productPackagingRateId: String? = null

        @SerializedName("Total_Selling_Amount")
        @Expose
        var totalSellingAmount: String? = null


        @SerializedName("Total_Discount_Amount")
        @Expose
        var totalDiscountAmount: String? = null

        @SerializedName("Short_Description")
        @Expose
        var shortDescription: String? = null

        @SerializedName("Discount_Per")
        @Expose
        var discountPer: String? = null
    }

}
