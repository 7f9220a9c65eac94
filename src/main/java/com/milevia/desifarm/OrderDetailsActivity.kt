/*
 * Shows one sale order passed in the intent: its product lines, delivery address, delivery slot
 * and price summary. onCreate reads the stored user and the "order" extra, then starts two
 * separate Retrofit requests. getMyOrder fetches the customer's order lines, keeps those whose
 * saleOrderId matches this order, and fills the address, the slot and the product list.
 * getMyOrderDtails fetches the order's summary and fills the amount fields. Both requests
 * dereference order with !!, so the "order" extra must be present.
 */
package com.milevia.desifarm

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.milevia.adapter.OrderDetailAdapter
import com.milevia.api.ApiClient
import com.milevia.api.ApiServices
import com.milevia.help.PrefManager
import com.milevia.help.ProgressUtils
import com.milevia.model.MyOrder
import com.milevia.model.Orders
import com.milevia.model.SaleOrderDetails
import com.milevia.model.User
import java.text.DecimalFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.android.synthetic.main.activity_order_details.*
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit

class OrderDetailsActivity : AppCompatActivity() {
 lateinit var prefManager: PrefManager
 lateinit var user: User.UserData
 /**
  * Running sums built in getMyOrder from each matching order line. The amount text views are
  * filled from the summary response instead.
  */
 var cartAmt = 0.0
 var subTotal = 0.0
 var deliveryCharge = "0"
 var discountAmt = 0.0
 var total = 0.0
 var order: Orders.OrderData? = null
 override fun onCreate(savedInstanceState: Bundle?) {
  super.onCreate(savedInstanceState)
  setContentView(R.layout.activity_order_details)

  prefManager= PrefManager(this)
  // A User.UserData must already be stored under "data". The assignment throws if it is
  // missing.
  user=prefManager.getSerializString("data")

  setSupportActionBar(toolbar)
  toolbar.setTitleTextColor(ContextCompat.getColor(this, android.R.color.white))
  supportActionBar!!.setDisplayHomeAsUpEnabled(true)
  supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_baseline_west)
  supportActionBar!!.title = "Order Details"

  // order stays null when the extra is absent, and both requests below then throw on order!!.
  if (intent.getSerializableExtra("order") != null) {
   order = intent.getSerializableExtra("order") as Orders.OrderData
  }
  order_product_recycler.hasFixedSize()
  order_product_recycler.setLayoutManager(LinearLayoutManager(this))

   // Both requests are in flight at once and their callbacks may arrive in either order. Each
   // callback writes to different views.
   getMyOrder()
   getMyOrderDtails()
 }

 fun getMyOrder() {
  ProgressUtils.showLoadingDialog(this)
  val retrofit: Retrofit? = ApiClient.getRetrofitInstance()
  val apiInterface: ApiServices? = retrofit!!.create(ApiServices::class.java)
  val call: Call<MyOrder>? = apiInterface!!.my_orders(user.cust_Id!!,ApiClient.business_Type_Id)
  call!!.enqueue(object : Callback<MyOrder> {
   override fun onResponse(call: Call<MyOrder>, response: Response<MyOrder>) {
    if (response.body() != null) {
     if(response.body()!!.resCode == "1") {
      val resdata: List<MyOrder.MyOrderData> =
          response.body()!!.data!!
      // keep only the lines that belong to this order
      val orderDetails = java.util.ArrayList<MyOrder.MyOrderData>()
      for (i in resdata.indices) {
       // Both ids are compared as strings, so this still matches if the two models store the id as
       // different types.
       if (order!!.saleOrderId.toString().equals(resdata[i].saleOrderId.toString())) {
        orderDetails.add(resdata[i])
       }
      }
      // For each matching line, cartAmt adds qty × MRP and subTotal adds qty × selling price. For
      // example, qty 2, MRP 50 and selling 45 add 100 and 90. total is overwritten on every pass
      // with subTotal plus that line's delivery charge, so only the last line's charge counts. The
      // address and slot views are also rewritten on each pass, so the last matching line is what
      // shows.
      for(i in orderDetails.indices){
       cartAmt+=(orderDetails[i].orderQty!!.toDouble()*orderDetails[i].productPackageMRP!!.toDouble())
       discountAmt+=orderDetails[i].totalDiscountAmount!!.toDouble()
       subTotal += orderDetails[i].orderQty!!.toDouble() * orderDetails[i].sellingAmt!!.toDouble()
       deliveryCharge = orderDetails[i].orderDeliveryCharges.toString()
       total=subTotal+orderDetails[i].orderDeliveryCharges!!.toDouble()
       address_name.text=orderDetails[i].custName
       address_mobile.visibility= View.VISIBLE
       address_address.visibility= View.VISIBLE
       address_mobile.text= orderDetails[i].mobileNoAddress
       address_address.text= orderDetails[i].areaName+" • "+orderDetails[i].city

       // customerDeliveryDate must be dd-MM-yy. If it fails to parse, parseddMMyyyy returns null.
       txt_timeSlot.text= parseddMMyyyy(orderDetails[i].customerDeliveryDate!!)+" - "+ orderDetails[i].slotName

      }
      val adapter =
          OrderDetailAdapter(this@OrderDetailsActivity, orderDetails)
      // If no line matches, the adapter gets an empty list and the address views keep their layout
      // defaults.
      order_product_recycler.setAdapter(adapter)
     }

    }

    // Runs for any response, including a null body or a resCode other than "1".
    ProgressUtils.cancelLoading()
   }
   override fun onFailure(call: Call<MyOrder>, t: Throwable) {
    t.printStackTrace()
    ProgressUtils.cancelLoading()
   }
  })
 }

 fun getMyOrderDtails(){
  ProgressUtils.showLoadingDialog(this@OrderDetailsActivity)
  val retrofit: Retrofit? = ApiClient.getRetrofitInstance()
  val apiInterface: ApiServices? = retrofit!!.create(ApiServices::class.java)
  val call: Call<SaleOrderDetails>? = apiInterface!!.get_online_order_detail(order!!.saleOrderId.toString())
  call!!.enqueue(object : Callback<SaleOrderDetails> {
   override fun onResponse(call: Call<SaleOrderDetails>, response: Response<SaleOrderDetails>) {
    if (response.body() != null) {
     if (response.body()!!.resCode.toString().equals("1") ) {

      // Amounts are formatted to two decimals, so 90.5 becomes "₹ 90.50". The delivery charge
      // below skips DecimalFormat, so 20 shows as "₹ 20.0".
      txt_cart_amt.setText("₹ "+ DecimalFormat("0.00").format(response.body()!!.cart_amt!!.toDouble()))
      txt_discount_amt.setText("₹ "+ DecimalFormat("0.00").format(response.body()!!.discount_amt!!.toDouble()))
      txt_sub_total.setText("₹ "+ DecimalFormat("0.00").format(response.body()!!.sub_total!!.toDouble()))
      txt_total.setText("₹ "+ DecimalFormat("0.00").format(response.body()!!.total_ord_amt!!.toDouble()))
      txt_delivery.setText("₹ "+ response.body()!!.delivery_charges!!.toDouble())

     }

    }
    ProgressUtils.cancelLoading()
   }

   override fun onFailure(call: Call<SaleOrderDetails>, t: Throwable) {
    t.printStackTrace()
    ProgressUtils.cancelLoading()
   }
  })
 }

 /**
  * Reformats a dd-MM-yy string as dd MMM yyyy, using the default locale's month abbreviations. It
  * returns null when parsing fails, and the stack trace is printed.
  */
 fun parseddMMyyyy(time: String): String? {
  val inputPattern = "dd-MM-yy"
  val outputPattern = "dd MMM yyyy"
  val inputFormat = SimpleDateFormat(inputPattern)
  val outputFormat = SimpleDateFormat(outputPattern)
  var date: Date? = null
  var str: String? = null
  try {
   date = inputFormat.parse(time)
   str = outputFormat.format(date)
  } catch (e: ParseException) {
   e.printStackTrace()
  }
  return str
 }
 override fun onBackPressed() {
  super.onBackPressed()
  finish()
 }
 /**
  * Returns true for every item, so all selections count as handled. Only the toolbar's up arrow
  * triggers back navigation.
  */
 override fun onOptionsItemSelected(item: MenuItem): Boolean {
  if (item.itemId == android.R.id.home) {
   onBackPressed()
  }
  return true
 }
}
