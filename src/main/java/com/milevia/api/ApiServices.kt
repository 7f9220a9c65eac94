/*
 * Declares the app's HTTP endpoints as a Retrofit service interface, with each method mapped to
 * one relative path under desi_farm/web_api. Retrofit builds each request from the method's
 * annotations. GET methods put their String arguments into {name} path segments. POST and PUT
 * methods marked FormUrlEncoded send each argument as a form field keyed by the annotation text,
 * not by the Kotlin parameter name. Every method returns an unstarted Call, whose body the
 * Retrofit instance's converter turns into the named model type, and nothing goes over the network
 * until the caller executes or enqueues that Call.
 */
package com.milevia.api

import com.milevia.model.ActiveMainCategory
import com.milevia.model.ActiveSubscription
import com.milevia.model.Address
import com.milevia.model.Area
import com.milevia.model.Banner
import com.milevia.model.BestSeller
import com.milevia.model.Blogs
import com.milevia.model.Catagory
import com.milevia.model.Commen
import com.milevia.model.Company
import com.milevia.model.ContactUs
import com.milevia.model.DeliveriesSubscription
import com.milevia.model.DeliveryCharge
import com.milevia.model.District
import com.milevia.model.Migration
import com.milevia.model.MinmumOrder
import com.milevia.model.MyOrder
import com.milevia.model.MySubscribtion
import com.milevia.model.NewSubscriptionTime
import com.milevia.model.Notification
import com.milevia.model.Offer
import com.milevia.model.OfferImage
import com.milevia.model.OldSubscribtionModel
import com.milevia.model.OnlinePayment
import com.milevia.model.OrderPlace
import com.milevia.model.Orders
import com.milevia.model.SaleOrderDetails
import com.milevia.model.SendOTP
import com.milevia.model.Source
import com.milevia.model.SubArea
import com.milevia.model.SubCategory
import com.milevia.model.SubscribtionPlace
import com.milevia.model.SubscriptionCutoff
import com.milevia.model.SubscriptionTime
import com.milevia.model.TimeSlot
import com.milevia.model.Transaction
import com.milevia.model.User
import com.milevia.model.Vacation
import com.milevia.model.WalletBalance
import com.milevia.model.WalletRecharge
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

/**
 * Retrofit generates the implementation at runtime, and the interface holds no state. Each Call it
 * returns can be executed only once, so a retry needs clone() or a fresh method call. The paths
 * have no leading slash, so they resolve relative to the base URL and keep any path segment that
 * URL ends with. Ids such as Cust_Id, Area_Id, District_Id and Franchise_Id recur under the same
 * keys across many methods, and since all of them are Strings, the compiler cannot tell one id
 * from another.
 */
interface ApiServices {
    /**
     * Fills the two path segments in the order Business_Type_Id then District_Id. Retrofit
     * percent-encodes path values, so a slash inside an id stays within its own segment instead of
     * adding one.
     */
    @GET("desi_farm/web_api/get_main_category_images/{Business_Type_Id}/{District_Id}")
    fun Get_main_category_images(@Path("Business_Type_Id") Business_Type_Id:String,@Path("District_Id") District_Id:String): Call<Catagory>

    /**
     * A single path segment carries businessId, and the response is read as Blogs.
     */
    @GET("desi_farm/web_api/get_blogs_list/{businessId}")
    fun get_blogs_list(@Path("businessId")businessId:String): Call<Blogs>

    /**
     * The category and best-seller lookups carry Business_Type_Id and District_Id in the path, but
     * this one sends them as form fields along with Use_In. The body is built in parameter order,
     * giving Use_In=…&Business_Type_Id=…&District_Id=….
     */
    @FormUrlEncoded
    @POST("desi_farm/web_api/get_banner_images")
    fun get_banner_images(@Field("Use_In") Use_In:String,@Field("Business_Type_Id")Business_Type_Id:String,@Field("District_Id") District_Id:String): Call<Banner>

    /**
     * Uses the same path shape as Get_main_category_images. BestSeller is also the response type
     * of get_packaging, get_products, get_all_products, get_updated_product_for_cart and
     * search_products, so any change to that model affects all six calls.
     */
    @GET("desi_farm/web_api/getBestSellerProducts/{Business_Type_Id}/{District_Id}")
    fun getBestSellerProducts(@Path("Business_Type_Id")Business_Type_Id:String,@Path("District_Id") District_Id:String): Call<BestSeller>

    /**
     * Keyed by Franchise_Id and District_Id rather than Business_Type_Id, yet it returns the same
     * BestSeller shape as the product lists.
     */
    @GET("desi_farm/web_api/get_packaging/{Franchise_Id}/{District_Id}")
    fun get_packaging(@Path("Franchise_Id")Franchise_Id:String,@Path("District_Id") District_Id:String): Call<BestSeller>

    /**
     * Start and End are Strings, so Retrofit sends whatever text is passed with no numeric or
     * range check. Both category ids are required by the signature, and all six values go into one
     * form body.
     */
    @FormUrlEncoded
    @POST("desi_farm/web_api/get_products")
    fun get_products(@Field("Main_Category_Id")Main_Category_Id:String,@Field("Sub_Category_Id") Sub_Category_Id:String,@Field("Franchise_Id")Franchise_Id:String,@Field("Start")Start:String,@Field("End") End:String,@Field("District_Id")District_Id: String): Call<BestSeller>

    /**
     * Three path segments in a fixed order. Because all three arguments are Strings, swapping two
     * of them at a call site still compiles and silently requests the wrong URL.
     */
    @GET("desi_farm/web_api/get_sub_category_for_mobile_all/{Business_Type_Id}/{Main_Category_Id}/{District_Id}")
    fun get_sub_category_for_mobile_all(@Path("Business_Type_Id")Business_Type_Id:String,@Path("Main_Category_Id") Main_Category_Id:String,@Path("District_Id")District_Id: String): Call<SubCategory>

    /**
     * Franchise_Id, Business_Type_Id and District_Id fill the path in that order. Unlike
     * get_products, it has no Start or End window.
     */
    @GET("desi_farm/web_api/get_all_products/{Franchise_Id}/{Business_Type_Id}/{District_Id}")
    fun get_all_products(@Path("Franchise_Id")Franchise_Id:String,@Path("Business_Type_Id")Business_Type_Id:String,@Path("District_Id")District_Id: String): Call<BestSeller>

    /**
     * Each form key is the annotation string exactly as written. Renaming a Kotlin parameter
     * changes nothing on the wire, but editing the quoted key changes what the server receives.
     * Type and Status are passed through from the caller untouched.
     */
    @FormUrlEncoded
    @POST("desi_farm/web_api/insert_complaints")
    fun insert_complaints(@Field("Cust_Id") Cust_Id:String,@Field("Business_Type_Id") Business_Type_Id:String,@Field("Type") Type:String,@Field("Compaint_Suggestion_Detail")Compaint_Suggestion_Detail:String,@Field("Status") Status:String): Call<Commen>

    /**
     * Cust_Id goes in the path. Commen is the response type shared by most of the write calls in
     * this interface.
     */
    @GET("desi_farm/web_api/get_refer_code/{Cust_Id}")
    fun get_refer_code(@Path("Cust_Id") Cust_Id: String): Call<Commen>

    /**
     * The districtId argument fills the {Id} segment; only the value is sent.
     */
    @GET("desi_farm/web_api/get_area/{Id}")
    fun get_area(@Path("Id") districtId: String): Call<Area>

    /**
     * Takes Area_Id as a form field, whereas get_area puts its id in the path. The result is read
     * as SubArea.
     */
    @FormUrlEncoded
    @POST("desi_farm/web_api/get_sub_area")
    fun get_sub_area(@Field("Area_Id") Area_Id: String): Call<SubArea>

    /**
     * Sends ten form fields: the address text plus Area_Id and Sub_Area_Id. The response is an
     * Address, the same type get_customer_address returns.
     */
    @FormUrlEncoded
    @POST("desi_farm/web_api/add_customer_address")
    fun add_customer_address(@Field("Cust_Id") Cust_Id: String,@Field("Full_Name") Full_Name: String,@Field("Mobile_No_Address") Mobile_No_Address: String,
                             @Field("Flat_House_No") Flat_House_No: String,@Field("Area_Colony_Sreet_Name") Area_Colony_Sreet_Name: String,@Field("Landmark") Landmark: String,
                             @Field("Pincode") Pincode: String,@Field("Address_Type") Address_Type: String,@Field("Area_Id") Area_Id: String,@Field("Sub_Area_Id") Sub_Area_Id: String): Call<Address>

    /**
     * A POST that carries only Cust_Id and returns the same Address type that add_customer_address
     * produces.
     */
    @FormUrlEncoded
    @POST("desi_farm/web_api/get_customer_address")
    fun get_customer_address(@Field("Cust_Id") Cust_Id: String): Call<Address>

    /**
     * A PUT with a form-encoded body; Retrofit allows FormUrlEncoded on PUT as well as POST. It
     * sends the same fields as add_customer_address plus Delivery_Address_Id, and answers with
     * Commen rather than Address.
     */
    @FormUrlEncoded
    @PUT("desi_farm/web_api/update_customer_address")
    fun update_customer_address(@Field("Cust_Id") Cust_Id: String,@Field("Full_Name") Full_Name: String,@Field("Mobile_No_Address") Mobile_No_Address: String,
                                @Field("Flat_House_No") Flat_House_No: String,@Field("Area_Colony_Sreet_Name") Area_Colony_Sreet_Name: String,@Field("Landmark") Landmark: String,
                                @Field("Pincode") Pincode: String,@Field("Address_Type") Address_Type: String,@Field("Area_Id") Area_Id: String,
                                @Field("Sub_Area_Id") Sub_Area_Id: String,@Field("Delivery_Address_Id") Delivery_Address_Id: String): Call<Commen>

    /**
     * Only Delivery_Address_Id is sent; no Cust_Id goes with it.
     */
    @FormUrlEncoded
    @POST("desi_farm/web_api/delete_customer_address")
    fun delete_customer_address(@Field("Delivery_Address_Id") Delivery_Address_Id: String): Call<Commen>

    /**
     * The Kotlin name differs from the path, which ends in get_Sale_delivery_slots, so search by
     * path when matching server logs. It returns the same TimeSlot type as the subscription slot
     * call.
     */
    @FormUrlEncoded
    @POST("desi_farm/web_api/get_Sale_delivery_slots")
    fun get_delivery_slot(@Field("Area_Id") Area_Id: String): Call<TimeSlot>

    /**
     * Same single Area_Id field and TimeSlot response as get_delivery_slot, but posted to a
     * different path.
     */
    @FormUrlEncoded
    @POST("desi_farm/web_api/get_subscription_delivery_slots")
    fun get_subscription_delivery_slots(@Field("Area_Id") Area_Id: String): Call<TimeSlot>

    /**
     * Area_Id goes in the path, and the body is read as MinmumOrder.
     */
    @GET("desi_farm/web_api/get_minimum_order_value/{Area_Id}")
    fun get_minimum_order_value(@Path("Area_Id")Area_Id:String): Call<MinmumOrder>

    /**
     * Order header, payment, delivery address, slot, product and tax fields all travel in one flat
     * form body of Strings. Every argument is a positional String, so a shifted argument still
     * compiles and sends a value under the wrong key; named arguments at the call site prevent
     * that. Compared with place_online_order, this call also sends Active_Subscription and
     * Is_Dairy_Product, and it posts to place_cart_orders.
     */
    @FormUrlEncoded
    @POST("desi_farm/web_api/place_cart_orders")
    fun place_order(@Field("Company_Id") Company_Id:String,
                    @Field("Financial_Year_Id") Financial_Year_Id:String,
                    @Field("Franchise_Id") Franchise_Id:String,
                    @Field("Order_status") Order_status:String,
                    @Field("Order_Cancelation_Reason") Order_Cancelation_Reason:String,
                    @Field("Instruction") Instruction:String,
                    @Field("Remark") Remark:String,
                    @Field("Payment_Mode") Payment_Mode:String,
                    @Field("Payment_Transaction_ID") Payment_Transaction_ID:String,
                    @Field("Customer_Delivery_Address_State_Id") Customer_Delivery_Address_State_Id:String,
                    @Field("Franchise_State_Id") Franchise_State_Id:String,
                    @Field("Company_State_Id") Company_State_Id:String,
                    @Field("Cust_Id") Cust_Id:String,
                    @Field("Cust_Name") Cust_Name:String,
                    @Field("Mobile_Number") Mobile_Number:String,
                    @Field("Email_Id") Email_Id:String,
                    @Field("Order_From") Order_From:String,
                    @Field("Delivery_Address_Id") Delivery_Address_Id:String,
                    @Field("Full_Name") Full_Name:String,
                    @Field("Mobile_No_Address") Mobile_No_Address:String,
                    @Field("Flat_House_No") Flat_House_No:String,
                    @Field("Area_Colony_Sreet_Name") Area_Colony_Sreet_Name:String,
                    @Field("Landmark") Landmark:String,
                    @Field("City") City:String,
                    @Field("Area_Name") Area_Name:String,
                    @Field("Sub_Area_Name") Sub_Area_Name:String,
                    @Field("Sub_Area_Id") Sub_Area_Id:String,
                    @Field("Address_Type") Address_Type:String,
                    @Field("Delivery_LT") Delivery_LT:String,
                    @Field("Delivery_LG") Delivery_LG:String,
                    @Field("Apartment_Id") Apartment_Id:String,
                    @Field("Invoice_Prefix") Invoice_Prefix:String,
                    @Field("Invoice_No") Invoice_No:String,
                    @Field("Invoice_Date_Time") Invoice_Date_Time:String,
                    @Field("Delivery_Boy_Id") Delivery_Boy_Id:String,
                    @Field("Order_Delivery_Charges") Order_Delivery_Charges:String,
                    @Field("Delivery_Slot_Id") Delivery_Slot_Id:String,
                    @Field("Slot_Name") Slot_Name:String,
                    @Field("Customer_Delivery_Date") Customer_Delivery_Date:String,
                    @Field("Slot_Start_Time") Slot_Start_Time:String,
                    @Field("Actual_Delivery_Date_Time") Actual_Delivery_Date_Time:String,
                    @Field("Business_Type_Id") Business_Type_Id:String,
                    @Field("Wallet_Amount_Used") Wallet_Amount_Used:String,
                    @Field("Referral_Code") Referral_Code:String,
                    @Field("Area_Id") Area_Id:String,
                    @Field("Product_Id") Product_Id:String,
                    @Field("Product_Packaging_Rate_Id") Product_Packaging_Rate_Id:String,
                    @Field("Product_Name") Product_Name:String,
                    @Field("Package_Qty") Package_Qty:String,
                    @Field("Unit_Name") Unit_Name:String,
                    @Field("Unit_Id") Unit_Id:String,
                    @Field("Short_Description") Short_Description:String,
                    @Field("CGST_Per") CGST_Per:String,
                    @Field("SGST_Per") SGST_Per:String,
                    @Field("IGST_Per") IGST_Per:String,
                    @Field("HSN_Code") HSN_Code:String,
                    @Field("Product_Package_MRP") Product_Package_MRP:String,
                    @Field("Discount_Per") Discount_Per:String,
                    @Field("Selling_Amt") Selling_Amt:String,
                    @Field("Order_Qty") Order_Qty:String,
                    @Field("Total_Discount_Amount") Total_Discount_Amount:String,
                    @Field("Total_Selling_Amount") Total_Selling_Amount:String,
                    @Field("Delivery_Charges") Delivery_Charges:String,
                    @Field("CGST_Amount") CGST_Amount:String,
                    @Field("SGST_Amount") SGST_Amount:String,
                    @Field("IGST_Amount") IGST_Amount:String,
                    @Field("Product_Status") Product_Status:String,
                    @Field("ODM_Delivery_Boy_Id") ODM_Delivery_Boy_Id:String,
                    @Field("Order_Delivered_Date") Order_Delivered_Date:String,
                    @Field("Is_Verified") Is_Verified:String,
                    @Field("Active_Subscription") Active_Subscription:String,
                     @Field("Is_Dairy_Product") Is_Dairy_Product:String,
            @Field("Vnf_Delivery_Charges") Vnf_Delivery_Charges:String,
            @Field("Dairy_Delivery_Charges") Dairy_Delivery_Charges:String,
            @Field("Franchise_Rate") Franchise_Rate:String,
                    @Field("Pincode") pincode: String
                       ): Call<OrderPlace>


    /**
     * Takes the same fields as place_order except Active_Subscription and Is_Dairy_Product, and it
     * posts to place_online_order. Both calls answer with OrderPlace, so callers can share
     * response handling. Argument lists copied from place_order need those two values removed, or
     * the later values shift onto the wrong keys.
     */
    @FormUrlEncoded
    @POST("desi_farm/web_api/place_online_order")
    fun place_online_order(@Field("Company_Id") Company_Id:String,
                    @Field("Financial_Year_Id") Financial_Year_Id:String,
                    @Field("Franchise_Id") Franchise_Id:String,
                    @Field("Order_status") Order_status:String,
                    @Field("Order_Cancelation_Reason") Order_Cancelation_Reason:String,
                    @Field("Instruction") Instruction:String,
                    @Field("Remark") Remark:String,
                    @Field("Payment_Mode") Payment_Mode:String,
                    @Field("Payment_Transaction_ID") Payment_Transaction_ID:String,
                    @Field("Customer_Delivery_Address_State_Id") Customer_Delivery_Address_State_Id:String,
                    @Field("Franchise_State_Id") Franchise_State_Id:String,
                    @Field("Company_State_Id") Company_State_Id:String,
                    @Field("Cust_Id") Cust_Id:String,
                    @Field("Cust_Name") Cust_Name:String,
                    @Field("Mobile_Number") Mobile_Number:String,
                    @Field("Email_Id") Email_Id:String,
                    @Field("Order_From") Order_From:String,
                    @Field("Delivery_Address_Id") Delivery_Address_Id:String,
                    @Field("Full_Name") Full_Name:String,
                    @Field("Mobile_No_Address") Mobile_No_Address:String,
                    @Field("Flat_House_No") Flat_House_No:String,
                    @Field("Area_Colony_Sreet_Name") Area_Colony_Sreet_Name:String,
                    @Field("Landmark") Landmark:String,
                    @Field("City") City:String,
                    @Field("Area_Name") Area_Name:String,
                    @Field("Sub_Area_Name") Sub_Area_Name:String,
                    @Field("Sub_Area_Id") Sub_Area_Id:String,
                    @Field("Address_Type") Address_Type:String,
                    @Field("Delivery_LT") Delivery_LT:String,
                    @Field("Delivery_LG") Delivery_LG:String,
                    @Field("Apartment_Id") Apartment_Id:String,
                    @Field("Invoice_Prefix") Invoice_Prefix:String,
                    @Field("Invoice_No") Invoice_No:String,
                    @Field("Invoice_Date_Time") Invoice_Date_Time:String,
                    @Field("Delivery_Boy_Id") Delivery_Boy_Id:String,
                    @Field("Order_Delivery_Charges") Order_Delivery_Charges:String,
                    @Field("Delivery_Slot_Id") Delivery_Slot_Id:String,
                    @Field("Slot_Name") Slot_Name:String,
                    @Field("Customer_Delivery_Date") Customer_Delivery_Date:String,
                    @Field("Slot_Start_Time") Slot_Start_Time:String,
                    @Field("Actual_Delivery_Date_Time") Actual_Delivery_Date_Time:String,
                    @Field("Business_Type_Id") Business_Type_Id:String,
                    @Field("Wallet_Amount_Used") Wallet_Amount_Used:String,
                    @Field("Referral_Code") Referral_Code:String,
                    @Field("Area_Id") Area_Id:String,
                    @Field("Product_Id") Product_Id:String,
                    @Field("Product_Packaging_Rate_Id") Product_Packaging_Rate_Id:String,
                    @Field("Product_Name") Product_Name:String,
                    @Field("Package_Qty") Package_Qty:String,
                    @Field("Unit_Name") Unit_Name:String,
                    @Field("Unit_Id") Unit_Id:String,
                    @Field("Short_Description") Short_Description:String,
                    @Field("CGST_Per") CGST_Per:String,
                    @Field("SGST_Per") SGST_Per:String,
                    @Field("IGST_Per") IGST_Per:String,
                    @Field("HSN_Code") HSN_Code:String,
                    @Field("Product_Package_MRP") Product_Package_MRP:String,
                    @Field("Discount_Per") Discount_Per:String,
                    @Field("Selling_Amt") Selling_Amt:String,
                    @Field("Order_Qty") Order_Qty:String,
                    @Field("Total_Discount_Amount") Total_Discount_Amount:String,
                    @Field("Total_Selling_Amount") Total_Selling_Amount:String,
                    @Field("Delivery_Charges") Delivery_Charges:String,
                    @Field("CGST_Amount") CGST_Amount:String,
                    @Field("SGST_Amount") SGST_Amount:String,
                    @Field("IGST_Amount") IGST_Amount:String,
                    @Field("Product_Status") Product_Status:String,
                    @Field("ODM_Delivery_Boy_Id") ODM_Delivery_Boy_Id:String,
                    @Field("Order_Delivered_Date") Order_Delivered_Date:String,
                    @Field("Is_Verified") Is_Verified:String,
            @Field("Vnf_Delivery_Charges") Vnf_Delivery_Charges:String,
            @Field("Dairy_Delivery_Charges") Dairy_Delivery_Charges:String,
            @Field("Franchise_Rate") Franchise_Rate:String,
                       @Field("Pincode") pincode: String
    ): Call<OrderPlace>


    /**
     * Sends Payment_Transaction_ID under the same key the order-placing calls use, together with
     * Sale_Order_Id, and gets a Commen back.
     */
    @FormUrlEncoded
    @POST("desi_farm/web_api/update_order_status")
    fun update_order_status(@Field("Payment_Transaction_ID") Payment_Transaction_ID:String, @Field("Sale_Order_Id")Sale_Order_Id: String): Call<Commen>

    /**
     * Cust_Id plus a Start and End window. Like the other paged calls, the bounds are plain
     * Strings that Retrofit does not check.
     */
    @FormUrlEncoded
    @POST("desi_farm/web_api/get_online_order")
    fun get_online_order(@Field("Cust_Id") Cust_Id:  String,@Field("Start") Start:  String,@Field("End") End:  String): Call<Orders>


    /**
     * Sale_Order_Id fills the path, and the body is read as SaleOrderDetails.
     */
    @GET("desi_farm/web_api/get_online_order_detail/{Sale_Order_Id}")
    fun get_online_order_detail(@Path("Sale_Order_Id")Sale_Order_Id:String): Call<SaleOrderDetails>



    /**
     * The key product_packaging_rate_id is lowercase here, while the order calls use
     * Product_Packaging_Rate_Id. Form keys are sent with exactly the case written, so the two are
     * distinct keys.
     */
    @FormUrlEncoded
    @POST("desi_farm/web_api/get_updated_product_for_cart")
    fun get_updated_product_for_cart(@Field("Franchise_Id") Franchise_Id:  String,@Field("product_packaging_rate_id") product_packaging_rate_id: String,@Field("District_Id")District_Id: String): Call<BestSeller>

    /**
     * Keyword is form-encoded, so Retrofit escapes spaces and symbols in it. Nothing here enforces
     * a minimum length or trims the text, and Start and End bound the result window as in
     * get_products.
     */
    @FormUrlEncoded
    @POST("desi_farm/web_api/search_products")
    fun search_products(@Field("Franchise_Id") Franchise_Id:  String,@Field("Keyword") Keyword: String,@Field("Start") Start: String,
                        @Field("End") End: String,@Field("Business_Type_Id") Business_Type_Id: String,@Field("District_Id")District_Id:String): Call<BestSeller>

    /**
     * Cust_Id with a Start and End window, read as Notification.
     */
    @FormUrlEncoded
    @POST("desi_farm/web_api/get_notifications")
    fun get_notifications(@Field("Cust_Id") Cust_Id:  String,@Field("Start") Start: String,@Field("End") End: String): Call<Notification>

    /**
     * Takes no arguments; a plain GET read as Company.
     */
    @GET("desi_farm/web_api/get_company")
    fun get_company(): Call<Company>

    /**
     * Sends Order_From and Customer_Mobile_Number; no Cust_Id is involved.
     */
    @FormUrlEncoded
    @POST("desi_farm/web_api/migrate_milkman_customer")
    fun migrate_milkman_customer(@Field("Order_From") Order_From: String,@Field("Customer_Mobile_Number") Customer_Mobile_Number: String): Call<Commen>

    /**
     * Looked up by Customer_Mobile_Number alone, and the body is read as OldSubscribtionModel.
     */
    @FormUrlEncoded
    @POST("desi_farm/web_api/get_milkman_customer_wallet_and_subscription")
    fun get_milkman_customer_wallet_and_subscription(@Field("Customer_Mobile_Number") Customer_Mobile_Number: String): Call<OldSubscribtionModel>


    /**
     * Sends eleven form fields, including Area_Id, Sub_Area_Id, Apartment_Id and the
     * Notification_Token. The response is User, the same type sign_in and update_profile return.
     */
    @FormUrlEncoded
    @POST("desi_farm/web_api/sign_up")
    fun sign_up(@Field("Cust_Name") Cust_Name: String,
                @Field("Customer_Mobile_Number") Customer_Mobile_Number: String,
                @Field("Gender") Gender: String,
                @Field("Area_Id") Area_Id: String,
                @Field("Sub_Area_Id") Sub_Area_Id: String,
                @Field("Source") Source: String,
                @Field("Referral_Code") Referral_Code: String,
                @Field("Business_Type_Id") Business_Type_Id:String,
                @Field("Apartment_Id")Apartment_Id: String,
                @Field("App_Type")App_Type: String,
                @Field("Notification_Token")Notification_Token: String): Call<User>

    /**
     * The Kotlin name differs from the sign_in path. The request carries only the mobile number
     * and the notification token, and answers with User.
     */
    @FormUrlEncoded
    @POST("desi_farm/web_api/sign_in")
    fun login_cutomer(@Field("Customer_Mobile_Number") Customer_Mobile_Number: String,
                      @Field("Notification_Token")Notification_Token: String): Call<User>

    /**
     * The blank line between the two annotations is legal Kotlin; both still apply to the method
     * below.
     */
    @FormUrlEncoded

    @POST("desi_farm/web_api/update_customer_notification_token")
    fun update_customer_notification_token(@Field("Cust_Id") Cust_Id: String,@Field("Notification_Token") Notification_Token: String): Call<Commen>

    /**
     * Takes no arguments; a plain GET read as Source.
     */
    @GET("desi_farm/web_api/get_source")
    fun get_source(): Call<Source>

    /**
     * Only the mobile number is sent, and the reply is read as SendOTP.
     */
    @FormUrlEncoded
    @POST("desi_farm/web_api/sendOTP")
    fun sendOTP(@Field("Customer_Mobile_Number") Customer_Mobile_Number: String): Call<SendOTP>

    /**
     * The spaces inside the annotation parentheses sit outside the quoted strings, so the keys are
     * exactly Cust_Id, Cust_Name and so on. DOB and Anniversary_Date go as unchecked text.
     */
    @FormUrlEncoded
    @POST("desi_farm/web_api/update_profile")
    fun update_profile(@Field("Cust_Id" ) Cust_Id: String,@Field("Cust_Name" ) Cust_Name: String,@Field("Email_Id"  ) Email_Id: String,
                       @Field("Gender" ) Gender: String,@Field("DOB"  ) DOB: String,@Field("Anniversary_Date" ) Anniversary_Date: String): Call<User>

    /**
     * Takes no arguments and returns ContactUs.
     */
    @GET("desi_farm/web_api/get_contactus_details")
    fun get_contactus_details(): Call<ContactUs>

    /**
     * Five form fields. Unlike the customer calls, it has no Cust_Id, so it can be sent without a
     * signed-in customer id.
     */
    @FormUrlEncoded
    @POST("desi_farm/web_api/insertContactUs")
    fun insertContactUs(@Field("Contact_No") Contact_No: String,
                @Field("Contactus_Name") Contactus_Name: String,
                @Field("Email_Id") Email_Id: String,
                @Field("Message") Message: String,
                @Field("Subject") Subject: String): Call<Commen>

    /**
     * District_Id is the only field, and the body is read as DeliveryCharge.
     */
    @FormUrlEncoded
    @POST("desi_farm/web_api/get_city_wise_delivery_charges_and_ord_cutoff_value")
    fun get_city_wise_delivery_charges_and_ord_cutoff_value(@Field("District_Id") District_Id: String): Call<DeliveryCharge>



    /**
     * Start_Date and End_Date are free Strings; no format or ordering check happens here before
     * sending.
     */
    @FormUrlEncoded
    @POST("desi_farm/web_api/add_vacations")
    fun add_vacations(@Field("Cust_Id") Cust_Id: String,
                      @Field("Start_Date") Start_Date: String,
                      @Field("End_Date") End_Date: String,
                      @Field("App_Type")App_Type: String): Call<Commen>

    /**
     * Cust_Id only, read as Vacation.
     */
    @FormUrlEncoded
    @POST("desi_farm/web_api/get_vacations")
    fun get_vacations(@Field("Cust_Id") Cust_Id: String): Call<Vacation>

    /**
     * Identifies the vacation by Vacation_Id and also sends Cust_Id and App_Type.
     */
    @FormUrlEncoded
    @POST("desi_farm/web_api/delete_vacations")
    fun delete_vacations(@Field("Cust_Id") Cust_Id: String,
                         @Field("App_Type")App_Type: String,
                         @Field("Vacation_Id")Vacation_Id: String): Call<Commen>

    /**
     * Same fields as add_vacations plus Vacation_Id, which selects the entry to change.
     */
    @FormUrlEncoded
    @POST("desi_farm/web_api/update_vacations")
    fun update_vacations(@Field("Cust_Id") Cust_Id: String,
                      @Field("Start_Date") Start_Date: String,
                      @Field("End_Date") End_Date: String,
                      @Field("App_Type")App_Type: String,
                      @Field("Vacation_Id")Vacation_Id: String): Call<Commen>

    /**
     * Sends three razorpay_* values together with Transaction_id and Cust_Id. The key
     * Transaction_id is written with a lowercase d and is sent exactly so.
     */
    @FormUrlEncoded
    @POST("desi_farm/web_api/update_wallet_topup")
    fun update_wallet_topup(@Field("razorpay_payment_id") razorpay_payment_id: String,
                      @Field("razorpay_order_id") razorpay_order_id: String,
                      @Field("razorpay_signature") razorpay_signature: String,
                      @Field("Transaction_id") Transaction_id: String,
                      @Field("Cust_Id")Cust_Id: String): Call<Commen>


    /**
     * Posts to insert_wallet_topup despite the Kotlin name. Cr_Amt and Dr_Amt are Strings, so no
     * numeric check or rounding happens here. The reply is read as WalletRecharge, while
     * update_wallet_topup answers with Commen.
     */
    @FormUrlEncoded
    @POST("desi_farm/web_api/insert_wallet_topup")
    fun wallet_topup(@Field("Cust_Id") Cust_Id: String,
                     @Field("Franchise_Id") Franchise_Id: String,
                     @Field("Master_Ids")Master_Ids: String,
                     @Field("Transaction_Type")Transaction_Type: String,
                     @Field("Business_Type_Id")Business_Type_Id: String,
                     @Field("Transaction_Detail")Transaction_Detail: String,
                     @Field("Cr_Amt")Cr_Amt: String,
                     @Field("Dr_Amt")Dr_Amt: String,
                     @Field("Trancation_Mode")Trancation_Mode: String,
                     @Field("Entered_By")Entered_By: String,
                     @Field("Status")Status: String,
                     @Field("Referral_Code")Referral_Code: String): Call<WalletRecharge>

    /**
     * Five form fields, including both Cust_Id and Customer_Mobile_Number.
     */
    @FormUrlEncoded
    @POST("desi_farm/web_api/insert_migration_issue")
    fun insert_migration_issue(@Field("Cust_Id") Cust_Id: String,
                     @Field("Customer_Mobile_Number") Customer_Mobile_Number: String,
                     @Field("Issue") Issue: String,
                     @Field("Comment") Comment: String,
                               @Field("App_Type") App_Type: String): Call<Commen>

    /**
     * Cust_Id fills the path, and the body is read as WalletBalance.
     */
    @GET("desi_farm/web_api/get_wallet_amount/{Cust_Id}")
    fun get_wallet_amount(@Path("Cust_Id") Cust_Id: String): Call<WalletBalance>

    /**
     * Posts to get_cashback_offers despite the Kotlin name, and returns Offer.
     * get_subscription_offers returns OfferImage instead.
     */
    @FormUrlEncoded
    @POST("desi_farm/web_api/get_cashback_offers")
    fun get_wallet_offers(@Field("Cust_Id")Cust_Id: String): Call<Offer>

    /**
     * Cust_Id in the path; the history is read as Transaction.
     */
    @GET("desi_farm/web_api/get_wallet_history/{Cust_Id}")
    fun get_wallet_history(@Path("Cust_Id") Cust_Id: String): Call<Transaction>

    /**
     * A POST with Cust_Id that returns the same OnlinePayment type as
     * get_online_payment_transaction_message.
     */
    @FormUrlEncoded
    @POST("desi_farm/web_api/get_my_online_payment")
    fun get_my_online_payment(@Field("Cust_Id")Cust_Id: String): Call<OnlinePayment>

    /**
     * Takes no arguments and returns OnlinePayment.
     */
    @GET("desi_farm/web_api/get_online_payment_transaction_message")
    fun get_online_payment_transaction_message(): Call<OnlinePayment>

    /**
     * Reuses the slot keys from order placement (Delivery_Slot_Id, Slot_Name,
     * Customer_Delivery_Date, Slot_Start_Time) and targets one order through Sale_Order_Id.
     */
    @FormUrlEncoded
    @POST("desi_farm/web_api/update_delivery_slot_from_customer")
    fun update_delivery_slot_from_customer(@Field("Delivery_Slot_Id")Delivery_Slot_Id: String,
                                           @Field("Slot_Name")Slot_Name: String,
                                           @Field("Customer_Delivery_Date")Customer_Delivery_Date: String,
                                           @Field("Slot_Start_Time")Slot_Start_Time: String,
                                           @Field("Sale_Order_Id")Sale_Order_Id: String): Call<Commen>

    /**
     * Takes no arguments and returns Migration.
     */
    @GET("desi_farm/web_api/get_migration_issue_option")
    fun get_migration_issue_option(): Call<Migration>

    /**
     * Uses the same Order_Cancelation_Reason key as the order-placing calls, with Sale_Order_Id
     * selecting the order.
     */
    @FormUrlEncoded
    @POST("desi_farm/web_api/cancel_order_from_customer")
    fun cancel_order_from_customer(@Field("Order_Cancelation_Reason")Order_Cancelation_Reason: String,
                                    @Field("Sale_Order_Id")Sale_Order_Id: String): Call<Commen>

    /**
     * Same path shape and argument order as Get_main_category_images, but the body is read as
     * ActiveMainCategory.
     */
    @GET("desi_farm/web_api/getActiveMainCategory/{Business_Type_Id}/{District_Id}")
    fun getActiveMainCategory(@Path("Business_Type_Id")Business_Type_Id:String,@Path("District_Id")District_Id:String): Call<ActiveMainCategory>



    /**
     * District_Id only, read as SubscriptionTime.
     */
    @FormUrlEncoded
    @POST("desi_farm/web_api/get_subscription_order_time")
    fun get_subscription_order_time(@Field("District_Id")District_Id:String): Call<SubscriptionTime>

    /**
     * District_Id only, read as SubscriptionCutoff.
     */
    @FormUrlEncoded
    @POST("desi_farm/web_api/get_subscription_alert_msg")
    fun get_subscription_alert_msg(@Field("District_Id")District_Id:String): Call<SubscriptionCutoff>

    /**
     * District_Id only, read as DeliveriesSubscription.
     */
    @FormUrlEncoded
    @POST("desi_farm/web_api/get_subscription_deliveries")
    fun get_subscription_deliveries(@Field("District_Id")District_Id:String): Call<DeliveriesSubscription>


    /**
     * Sends District_Id and Business_Type_Id, and the reply is read as NewSubscriptionTime.
     */
    @FormUrlEncoded
    @POST("desi_farm/web_api/get_order_cutoff_time")
    fun get_order_cutoff_time(@Field("District_Id")District_Id:String,@Field("Business_Type_Id") Business_Type_Id:String): Call<NewSubscriptionTime>


    /**
     * Cust_Id and Business_Type_Id fill the path in that order, read as MyOrder.
     */
    @GET("desi_farm/web_api/my_orders/{Cust_Id}/{Business_Type_Id}")
    fun my_orders(@Path("Cust_Id")Cust_Id:String,@Path("Business_Type_Id")Business_Type_Id:String): Call<MyOrder>

    /**
     * Cust_Id only, read as OfferImage.
     */
    @FormUrlEncoded
    @POST("desi_farm/web_api/get_subscription_offers")
    fun get_subscription_offers(@Field("Cust_Id")Cust_Id:String): Call<OfferImage>


    /**
     * Each weekday has its own key, Sun through Sat, alongside Interval_Days, No_Of_Deliveries and
     * the start, end and next-delivery dates. The parameter order differs from place_order, so an
     * argument list copied from one call to the other puts values under the wrong keys. No tax
     * amounts or delivery charges are sent, only the tax percentages.
     */
    @FormUrlEncoded
    @POST("desi_farm/web_api/subscribeOrderPlace")
    fun subscribeOrderPlace(@Field("Address_Type")Address_Type: String,
                            @Field("Area_Colony_Sreet_Name")Area_Colony_Sreet_Name: String,
                            @Field("Area_Id")Area_Id: String,
                            @Field("Area_Name")Area_Name: String,
                            @Field("CGST_Per")CGST_Per: String,
                            @Field("City")City: String,
                            @Field("Company_Id")Company_Id: String,
                            @Field("Company_State_Id")Company_State_Id: String,
                            @Field("Cust_Id")Cust_Id: String,
                            @Field("Cust_Name")Cust_Name: String,
                            @Field("Franchise_State_Id")Franchise_State_Id: String,
                            @Field("Customer_Delivery_Address_State_Id")Customer_Delivery_Address_State_Id: String,
                            @Field("Delivery_Address_Id")Delivery_Address_Id: String,
                            @Field("Delivery_LG")Delivery_LG: String,
                            @Field("Delivery_LT")Delivery_LT: String,
                            @Field("Delivery_Slot_Id")Delivery_Slot_Id: String,
                            @Field("Discount_Per")Discount_Per: String,
                            @Field("Email_Id")Email_Id: String,
                            @Field("Financial_Year_Id")Financial_Year_Id:String,
                            @Field("Flat_House_No")Flat_House_No: String,
                            @Field("Franchise_Id")Franchise_Id: String,
                            @Field("Full_Name")Full_Name: String,
                            @Field("HSN_Code")HSN_Code: String,
                            @Field("IGST_Per")IGST_Per: String,
                            @Field("Instruction")Instruction: String,
                            @Field("Interval_Days")Interval_Days: String,
                            @Field("Landmark")Landmark: String,
                            @Field("Mobile_No_Address")Mobile_No_Address: String,
                            @Field("Mobile_Number")Mobile_Number: String,
                            @Field("Next_Delivery_Date")Next_Delivery_Date: String,
                            @Field("Order_From")Order_From: String,
                            @Field("Order_Qty")Order_Qty: String,
                            @Field("Package_Qty")Package_Qty: String,
                            @Field("Pincode")Pincode: String,
                            @Field("Product_Id")Product_Id: String,
                            @Field("Product_Name")Product_Name: String,
                            @Field("Product_Package_MRP")Product_Package_MRP: String,
                            @Field("Product_Packaging_Rate_Id")Product_Packaging_Rate_Id: String,
                            @Field("SGST_Per")SGST_Per: String,
                            @Field("Selling_Amt")Selling_Amt: String,
                            @Field("Short_Description")Short_Description: String,
                            @Field("Slot_Name")Slot_Name: String,
                            @Field("Slot_Start_Time")Slot_Start_Time: String,
                            @Field("Sub_Area_Id")Sub_Area_Id: String,
                            @Field("Sub_Area_Name")Sub_Area_Name: String,
                            @Field("Subscription_Current_Status")Subscription_Current_Status: String,
                            @Field("Subscription_End_Date")Subscription_End_Date: String,
                            @Field("Subscription_Start_Date")Subscription_Start_Date: String,
                            @Field("Subscription_Type")Subscription_Type: String,
                            @Field("Unit_Id")Unit_Id: String,
                            @Field("Unit_Name")Unit_Name: String,
                            @Field("Is_Verified")Is_Verified: String,
                            @Field("Sun")Sun: String,
                            @Field("Mon")Mon: String,
                            @Field("Tue")Tue: String,
                            @Field("Wed")Wed: String,
                            @Field("Thu")Thu: String,
                            @Field("Fri")Fri: String,
                            @Field("Sat")Sat: String,
                            @Field("Apartment_Id")Apartment_Id: String,
                            @Field("No_Of_Deliveries")No_Of_Deliveries: String,
                            @Field("Franchise_Rate")Franchise_Rate: String
    ): Call<SubscribtionPlace>

    /**
     * Uses the same Sun through Sat keys as subscribeOrderPlace. Subscription_Order_Id selects the
     * subscription, and Updated_From goes as given.
     */
    @FormUrlEncoded
    @POST("desi_farm/web_api/update_subscription_order")
    fun update_subscription_order(@Field("Cust_Id")Cust_Id: String,
                                  @Field("Order_Qty")Order_Qty: String,
                                  @Field("Interval_Days")Interval_Days: String,
                                  @Field("Subscription_End_Date")Subscription_End_Date: String,
                                  @Field("Subscription_Order_Id")Subscription_Order_Id: String,
                                  @Field("Updated_From")Updated_From: String,
                                  @Field("Sun")Sun: String,
                                  @Field("Mon")Mon: String,
                                  @Field("Tue")Tue: String,
                                  @Field("Wed")Wed: String,
                                  @Field("Thu")Thu: String,
                                  @Field("Fri")Fri: String,
                                  @Field("Sat")Sat: String,
                                  @Field("Next_Delivery_Date")Next_Delivery_Date: String
    ): Call<Commen>

    /**
     * Cust_Id only, read as ActiveSubscription.
     */
    @FormUrlEncoded
    @POST("desi_farm/web_api/get_customer_active_subscription_count")
    fun get_customer_active_subscription_count(@Field("Cust_Id")Cust_Id: String): Call<ActiveSubscription>

    /**
     * Kotlin parameter custId fills the {Cust_Id} segment, since the binding comes from the
     * annotation name.
     */
    @GET("desi_farm/web_api/get_subscribe_order/{Cust_Id}")
    fun get_subscribe_order(@Path("Cust_Id") custId: String):Call<MySubscribtion>

    /**
     * Sends Subscription_Current_Status under the same key subscribeOrderPlace uses, with
     * Subscription_Order_Id selecting the subscription.
     */
    @FormUrlEncoded
    @POST("desi_farm/web_api/update_subscribe_status")
    fun update_subscribe_status(@Field("Subscription_Current_Status")Subscription_Current_Status: String,
                                @Field("Subscription_Order_Id")Subscription_Order_Id: String): Call<Commen>

    /**
     * The same Order_Cancelation_Reason key as order cancellation, but applied to a
     * Subscription_Order_Id.
     */
    @FormUrlEncoded
    @POST("desi_farm/web_api/cancel_subscribe_order")
    fun cancel_subscribe_order(@Field("Order_Cancelation_Reason")Order_Cancelation_Reason: String,
                               @Field("Subscription_Order_Id")Subscription_Order_Id: String): Call<Commen>

    /**
     * Takes no arguments and returns District.
     */
    @GET("desi_farm/web_api/get_district")
    fun get_district(): Call<District>


    /**
     * Posts to the customer_info path and sends the mobile number under Customer_Mobile_Number.
     */
    @FormUrlEncoded
    @POST("desi_farm/web_api/customer_info")
    fun customer_info_logout(@Field("Cust_Id")Cust_Id:String,@Field("Cust_Name")Cust_Name:String,@Field("Customer_Mobile_Number")Customer_Mobile_Number:String,@Field("App_Type")App_Type:String): Call<Commen>

    /**
     * Posts to the sign_out path and sends the mobile number under Mobile_Number, not
     * Customer_Mobile_Number, so the two customer info calls use different keys for the same
     * value.
     */
    @FormUrlEncoded
    @POST("desi_farm/web_api/sign_out")
    fun customer_info(@Field("Cust_Id")Cust_Id:String,@Field("Cust_Name")Cust_Name:String,@Field("Mobile_Number")Mobile_Number:String,@Field("App_Type")App_Type:String): Call<Commen>


}
