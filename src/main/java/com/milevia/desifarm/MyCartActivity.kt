/*
 * Shows the cart stored in the local database (`DbHelper`) along with its item count, subtotal,
 * savings and delivery fee, and lets the user clear the cart or proceed to address selection. On
 * start it loads the cart, then makes four network calls: the bag list, the delivery-charge
 * settings, fresh product data for the cart's ids, and a second delivery-charge fetch once the
 * product data comes back. The fresh product data removes items with zero availability and copies
 * each product's dairy flag onto the cart rows. The flag orders the list and splits the subtotal
 * for the delivery fee. `getDeliveryCharge` stores the cutoff and fee strings, and
 * `SetDevliveryValue` turns them and the cart into `Dairy_Charges` and `Vnf_Charges`, which
 * `checkMinimumOrder` passes on. A local broadcast registered in `onCreate` recomputes the totals
 * whenever the cart changes elsewhere.
 */
package com.milevia.desifarm

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.PointF
import android.os.Bundle
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

import com.milevia.adapter.BagAdapter
import com.milevia.adapter.CartAdapter
import com.milevia.api.ApiClient
import com.milevia.api.ApiServices
import com.milevia.help.DbHelper
import com.milevia.help.DesiFarm
import com.milevia.help.PrefManager
import com.milevia.help.ProgressUtils
import com.milevia.model.Address
import com.milevia.model.BestSeller
import com.milevia.model.DeliveryCharge
import com.milevia.model.MinmumOrder
import com.milevia.model.User
import com.google.gson.Gson

import java.text.DecimalFormat

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MyCartActivity : AppCompatActivity() {

    /**
     * Rows read from `dbHelper.showCart()`. Several methods reassign this field. Each adapter is
     * built from a new sorted `ArrayList`, not from this list object.
     */
    lateinit var cartList: ArrayList<BestSeller.BestSellerData>
    /**
     * Latest product data from `get_updated_product_for_cart`. It stays empty until that call
     * succeeds. It is read only to copy `Is_Dairy_Product` onto cart rows with the same
     * `product_packaging_rate_id`.
     */
    lateinit var productList: List<BestSeller.BestSellerData>
    lateinit var prefManager: PrefManager
    lateinit var desiFarm: DesiFarm
    lateinit var adapter: CartAdapter
    lateinit var bagAdapter: BagAdapter
    lateinit var dbHelper: DbHelper
    lateinit var data: User.UserData
    /**
     * These four strings hold the server's cutoff and fee values. They default to "0", so before
     * `getDeliveryCharge` answers, every non-empty subtotal meets its cutoff and no fee is
     * charged.
     */
    var Vnf_Delivery_Cutoff_Charges: String = "0"
    var Dairy_Delivery_Cutoff_Charges: String = "0"
    var Vnf_Delivery_Charges: String = "0"
    var Dairy_Delivery_Charges: String = "0"
    /**
     * Fee amounts worked out by `SetDevliveryValue`. `checkMinimumOrder` sends them as intent
     * extras to `SelectAddressActivity`.
     */
    var Vnf_Charges: String = "0"
    var Dairy_Charges: String = "0"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_cart)
        cartList = arrayListOf()
        productList = arrayListOf()
        dbHelper = DbHelper(this)
        setSupportActionBar(findViewById(R.id.toolbar))
        findViewById<Toolbar>(R.id.toolbar).setTitleTextColor(
            ContextCompat.getColor(
                this, R.color.white
            )
        )
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_baseline_west)
        supportActionBar!!.title = "My Cart"
        desiFarm = applicationContext as DesiFarm
        prefManager = PrefManager(this)
        // Stored user record. Its `area_Id` is needed later by `checkMinimumOrder`.
        data = prefManager.getSerializString("data")
        findViewById<RecyclerView>(R.id.cart_recycler).hasFixedSize()
        findViewById<RecyclerView>(R.id.cart_recycler).layoutManager =
            LinearLayoutManager(this)
        cartList = dbHelper.showCart()
        // Dairy products are listed first
        adapter = CartAdapter(this, ArrayList(cartList.sortedBy { it.Is_Dairy_Product }.reversed()))
        findViewById<RecyclerView>(R.id.cart_recycler).adapter = adapter
        // Subtotal is quantity times selling price, summed over rows. For example, 2 × 45.50 + 1 ×
        // 30 gives 121.0, shown as "₹ 121.00".
        var price = 0.0
        if (cartList.size > 0) {
            for (i in cartList.indices) {
                price += cartList[i].CART_QTY!!.toDouble() * cartList[i].selling_amt!!.toDouble()
            }
        }

        // Only a count of exactly 1 gets the singular "Item". Zero and larger counts get "Items".
        val cart_size = dbHelper.showCart().size
        if (cart_size == 1) {
            findViewById<TextView>(R.id.product_item_qty).text = "${cart_size} Item"

        } else {
            findViewById<TextView>(R.id.product_item_qty).text = "${cart_size} Items"

        }
        findViewById<TextView>(R.id.product_item_price).text =
            "₹ " + DecimalFormat("0.00").format(price)
        findViewById<RecyclerView>(R.id.recycler_bag).hasFixedSize()
        findViewById<RecyclerView>(R.id.recycler_bag).layoutManager =
            CustomLinearScrollLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        // Both calls show the shared loading dialog and run asynchronously. Their responses update
        // the bag row and the delivery fee independently.
        getBag()
        getDeliveryCharge()
        // Any local broadcast with action "CART_BRORDCAST" runs `cartDataChangeReceiver`. The
        // receiver is unregistered in `onDestroy`.
        LocalBroadcastManager.getInstance(this).registerReceiver(
            cartDataChangeReceiver, IntentFilter("CART_BRORDCAST")
        )
        findViewById<Button>(R.id.procced).setOnClickListener {
            checkMinimumOrder()
        }
        // Its response also calls `getDeliveryCharge` again, so the delivery fee is recomputed
        // once the dairy flags are known.
        get_updated_product_for_cart()

        findViewById<TextView>(R.id.txt_clear_cart).setOnClickListener {
            val builder: AlertDialog.Builder = AlertDialog.Builder(this)
            builder.setMessage("Are you sure you want to clear cart ?")
            builder.setTitle(getString(R.string.app_name))

            builder.setCancelable(true)

            builder.setPositiveButton(
                "Yes"
            ) { _, _ ->
                dbHelper.deleteProductAll()
                // After the database cart is emptied, the user is sent to `MainActivity` and this
                // screen closes.
                startActivity(Intent(this, MainActivity::class.java))
                finish()

            }

            builder.setNegativeButton(
                "No"
            ) { dialog, which ->
                dialog.dismiss()
            }
            builder.create().show()
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Back always starts `MainActivity` and closes this screen, in addition to the default
        // back handling.
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(cartDataChangeReceiver)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar arrow goes through `onBackPressed`, so it navigates the same way. True
            // is returned for every item, handled or not.
            android.R.id.home -> this.onBackPressed()
            else -> {}
        }
        return true
    }

    private val cartDataChangeReceiver = object : BroadcastReceiver() {
        // Reloads the cart from the database and refreshes the count, subtotal, savings and
        // delivery fee. The list adapter is rebuilt only when the intent carries a "status" extra.
        override fun onReceive(contect: Context?, intent: Intent?) {
            var price = 0.0
            var discount = 0.0
            var cart_size = dbHelper.showCart().size
            if (cart_size == 1) {
                findViewById<TextView>(R.id.product_item_qty).text = "${cart_size} Item"

            } else {
                findViewById<TextView>(R.id.product_item_qty).text = "${cart_size} Items"

            }
            // An empty cart sends the user back to `MainActivity`. `finish()` does not return, so
            // the rest of this method still runs on the empty cart.
            if (cart_size == 0) {
                startActivity(Intent(this@MyCartActivity, MainActivity::class.java))
                finish()
            }


            var cartDetails = dbHelper.showCart()
            if (cartDetails.size > 0) {
                for (i in 0 until cartDetails.size) {
                    price += cartDetails[i].CART_QTY!!.toDouble() * cartDetails[i].selling_amt!!.toDouble()
                    // Savings count only rows with a non-empty `discount_amt`. For example,
                    // quantity 3 with a discount of 5 adds 15.
                    if (!cartDetails[i].discount_amt.isNullOrEmpty()) {
                        discount += cartDetails[i].CART_QTY!!.toDouble() * cartDetails[i].discount_amt!!.toDouble()
                    }
                }
            }
            // Any non-null "status" value, whatever its content, triggers reloading the bag and
            // rebuilding the sorted list with dairy flags taken from `productList`.
            if (intent!!.getStringExtra("status") != null) {
                cartList.clear()
                cartList.addAll(cartDetails)
                getBag()
                for (i in 0 until productList.size) {
                    for (j in 0 until cartList.size) {
                        if (productList[i].product_packaging_rate_id == cartList[j].product_packaging_rate_id) {
                            cartList[j].Is_Dairy_Product = productList[i].Is_Dairy_Product
                        }
                    }
                }
                adapter = CartAdapter(this@MyCartActivity, ArrayList(cartList.sortedBy { it.Is_Dairy_Product }.reversed()))
                findViewById<RecyclerView>(R.id.cart_recycler).adapter = adapter

            }
            findViewById<TextView>(R.id.product_item_price).text =
                "₹ " + DecimalFormat("0.00").format(price)
            // A savings total of zero hides the savings line. The text branch does not change
            // visibility.
            if (discount != 0.0) {
                findViewById<TextView>(R.id.textDiscount).text =
                    "Congratulations! You have saved : ₹ " + DecimalFormat(
                        "0.00"
                    ).format(discount)
            } else {
                findViewById<TextView>(R.id.textDiscount).visibility = View.GONE
            }

            // The database is read again after the adapter was built, so `cartList` here is a
            // different list from the adapter's.
            cartList = dbHelper.showCart()
            adapter.notifyDataSetChanged()
            // bagAdapter is assigned only in getBag's response with res_code "1"; until then there
            // is no bag list to refresh.
            if (::bagAdapter.isInitialized) bagAdapter.notifyDataSetChanged()
            // Recomputes the delivery fee from the reloaded cart and the currently stored cutoffs.
            SetDevliveryValue()
        }

    }

    /**
     * Fetches the bag list for the stored "DistrictID", with "0" as the first argument. On
     * res_code "1" it shows the list under the `textView2` header. The header is hidden for an
     * empty list, another res_code or an empty body. The loading dialog is dismissed on both
     * response and failure.
     */
    fun getBag() {
        ProgressUtils.showLoadingDialog(this)
        val retrofit = ApiClient.getRetrofitInstance()!!
        val apiServices = retrofit.create(ApiServices::class.java)
        val district_ID = prefManager.getString("DistrictID")!!
        apiServices.get_packaging("0", district_ID)
            .enqueue(object : Callback<BestSeller> {
                override fun onResponse(
                    call: Call<BestSeller>,
                    response: Response<BestSeller>
                ) {
                    val bestSeller = response.body()

                    if (bestSeller != null) {
                        if (bestSeller.res_code == "1") {
                            findViewById<TextView>(R.id.textView2).visibility = View.VISIBLE
                            var bestSellerData = bestSeller.data!!
                            bagAdapter = BagAdapter(this@MyCartActivity, bestSellerData)
                            findViewById<RecyclerView>(R.id.recycler_bag).adapter = bagAdapter
                            if(bestSellerData.size==0){
                                findViewById<TextView>(R.id.textView2).visibility = View.GONE
                            }
                        } else {
                            findViewById<TextView>(R.id.textView2).visibility = View.GONE

                        }
                    } else {
                        findViewById<TextView>(R.id.textView2).visibility = View.GONE

                    }
                    ProgressUtils.cancelLoading()
                }

                override fun onFailure(call: Call<BestSeller>, t: Throwable) {
                    ProgressUtils.cancelLoading()
                    t.printStackTrace()
                }
            })
    }

    /**
     * Sizes every item to a fraction of the visible space along the scroll direction. For example,
     * a width of 1000 with padding 20 and 20 leaves a space of 960, so each item is 672 pixels
     * wide. It also scrolls at a fixed speed.
     */
    class CustomLinearScrollLayoutManager :
        LinearLayoutManager {
        // Share of the visible space each item takes along the scroll direction
        private val ratio = 0.7f

        @JvmOverloads
        constructor(
            context: Context?,
            orientation: Int = RecyclerView.VERTICAL,
            reverseLayout: Boolean = false
        ) : super(context, orientation, reverseLayout) {
        }

        /**
         * Signature used when the layout manager is declared in XML.
         */
        constructor(
            context: Context,
            attrs: AttributeSet,
            defStyleAttr: Int,
            defStyleRes: Int
        ) : super(context, attrs, defStyleAttr, defStyleRes) {
        }

        /**
         * All three layout-params factories pass through `scaledLayoutParams`, so every child gets
         * the scaled size however its params were made.
         */
        override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
            return scaledLayoutParams(super.generateDefaultLayoutParams())
        }

        override fun generateLayoutParams(lp: ViewGroup.LayoutParams?): RecyclerView.LayoutParams {
            return scaledLayoutParams(super.generateLayoutParams(lp))
        }

        override fun generateLayoutParams(
            c: Context?,
            attrs: AttributeSet?
        ): RecyclerView.LayoutParams {
            return scaledLayoutParams(super.generateLayoutParams(c, attrs))
        }

        /**
         * Only the dimension along the orientation is replaced. The other dimension keeps the
         * value from the superclass.
         */
        private fun scaledLayoutParams(layoutParams: RecyclerView.LayoutParams): RecyclerView
        .LayoutParams {
            when (orientation) {
                HORIZONTAL -> {
                    layoutParams.width = (horizontalSpace * ratio).toInt()
                }
                VERTICAL -> {
                    layoutParams.height = (verticalSpace * ratio).toInt()
                }
            }
            return layoutParams
        }

        /**
         * After the default handling, starts a custom smooth scroller aimed at the same position.
         * Any exception from starting it is ignored.
         */
        override fun smoothScrollToPosition(
            recyclerView: RecyclerView?,
            state: RecyclerView.State?,
            position: Int
        ) {
            super.smoothScrollToPosition(recyclerView, state, position)
            val speedScroller = object : LinearSmoothScroller(recyclerView!!.context) {
                private val MILLISECONDS_PER_INCH = 200f

                // Direction comes from the layout manager, so it follows its orientation and
                // `reverseLayout` setting.
                override fun computeScrollVectorForPosition(targetPosition: Int): PointF? {
                    return this@CustomLinearScrollLayoutManager.computeScrollVectorForPosition(targetPosition)
                }

                // Returns milliseconds per pixel. At 400 dpi this gives 200 / 400 = 0.5 ms, so
                // scroll time scales with distance, not screen density.
                override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
                    return MILLISECONDS_PER_INCH / displayMetrics.densityDpi
                }
            }
            try {
                speedScroller.targetPosition = position
                startSmoothScroll(speedScroller)
            } catch (e: Exception) {
            }
        }

        /**
         * Width left after padding. It is 0 before the view is laid out, which makes items 0 wide
         * at that point.
         */
        private val horizontalSpace: Int
            get() = width - paddingStart - paddingEnd

        private val verticalSpace: Int
            get() = height - paddingTop - paddingBottom
    }

    /**
     * Checks the cart subtotal against the minimum order for the user's area. For example, a
     * minimum of 200 with a cart of 150 shows a toast, while 250 opens `SelectAddressActivity`.
     * Any res_code other than "1" or an empty body only dismisses the loading dialog.
     */
    fun checkMinimumOrder() {
        ProgressUtils.showLoadingDialog(this)
        val retrofit = ApiClient.getRetrofitInstance()!!
        val apiServices = retrofit.create(ApiServices::class.java)
        val area_id = data.area_Id!!
        apiServices.get_minimum_order_value(area_id)
            .enqueue(object : Callback<MinmumOrder> {
                override fun onResponse(
                    call: Call<MinmumOrder>,
                    response: Response<MinmumOrder>
                ) {
                    val minimumOrder = response.body()

                    if (minimumOrder != null) {
                        if (minimumOrder.res_code == "1") {
                            // The subtotal is taken from the database at response time, so it
                            // reflects changes made while the request was pending.
                            val cartItems = dbHelper.showCart()
                            var price = 0.0

                            for (i in 0 until cartItems.size) {
                                price += cartItems[i].CART_QTY!!.toDouble() * cartItems[i].selling_amt!!.toDouble()
                            }
                            var minimumOrderData = minimumOrder.data!!
                            // Only the first entry of the returned data is used.
                            if (minimumOrderData[0].min_Order_Amount!!.toDouble() > price) {
                                Toast.makeText(
                                    this@MyCartActivity,
                                    "Minimum order value is " +
                                            minimumOrderData[0].min_Order_Amount, Toast.LENGTH_SHORT
                                ).show()
                            } else {
                                // The "type" extra is "cart", and the extras carry the fee strings
                                // last set by `SetDevliveryValue`.
                                startActivity(
                                    Intent(
                                        this@MyCartActivity, SelectAddressActivity::class.java
                                    ).putExtra("type", "cart")
                                        .putExtra(
                                            "Dairy_Charges",
                                            Dairy_Charges
                                        )
                                        .putExtra("Vnf_Charges", Vnf_Charges)
                                )
                                // Clears the address held on the application object, so the next
                                // screen starts with an empty address.
                                desiFarm.myAddress = Address.AddressData()
                                overridePendingTransition(
                                    R.anim.slide_in_right,
                                    R.anim.slide_out_left
                                )

                            }
                        }
                    }
                    ProgressUtils.cancelLoading()
                }

                override fun onFailure(call: Call<MinmumOrder>, t: Throwable) {
                    ProgressUtils.cancelLoading()
                    t.printStackTrace()
                }
            })
    }


    fun get_updated_product_for_cart() {
        // Joins the cart's product ids with commas. For example, ids 12, 15 and 20 become
        // "12,15,20", and an empty cart sends "".
        var myProdIds = ""
        val cartItems = dbHelper.showCart()
        for (i in 0 until cartItems.size) {
            if (myProdIds.isEmpty()) {
                myProdIds = cartItems[i].product_packaging_rate_id!!
            } else {
                myProdIds += (",${cartItems[i].product_packaging_rate_id!!}")
            }

        }
        val retrofit = ApiClient.getRetrofitInstance()!!
        val apiServices = retrofit.create(ApiServices::class.java)
        val district_ID = prefManager.getString("DistrictID")!!
        apiServices.get_updated_product_for_cart("0", myProdIds, district_ID).enqueue(
            object : Callback<BestSeller> {
                override fun onFailure(call: Call<BestSeller>, t: Throwable) {
                    t.printStackTrace()
                }

                override fun onResponse(call: Call<BestSeller>, response: Response<BestSeller>) {
                    val bestSeller = response.body()
                    // Only a non-null body with res_code "1" updates `productList`, prunes the
                    // cart and redraws the list and totals.
                    if (bestSeller != null && bestSeller.res_code == "1") {
                        val bestSellerArray = bestSeller.data
                        dbHelper.showCart()
                        productList = bestSeller.data!!
                        // Products that are out of stock are removed from the cart
                        for (i in bestSellerArray!!.indices) {
                            if (bestSellerArray[i].Avl_Qry == "0") {
                                dbHelper.deleteProductFromCart(bestSellerArray[i].product_packaging_rate_id)
                            }
                        }
                        cartList = dbHelper.showCart()
                        // The nested loop compares every product with every cart row, so any
                        // matching product updates the row's dairy flag. A row with no matching
                        // product keeps its stored flag.
                        for (i in 0 until productList.size) {
                            for (j in 0 until cartList.size) {
                                if (productList[i].product_packaging_rate_id == cartList[j].product_packaging_rate_id) {
                                    cartList[j].Is_Dairy_Product = productList[i].Is_Dairy_Product
                                }
                            }
                        }
                        adapter = CartAdapter(this@MyCartActivity, ArrayList(cartList.sortedBy { it.Is_Dairy_Product }.reversed()))
                        findViewById<RecyclerView>(R.id.cart_recycler).adapter = adapter

                        var price = 0.0
                        var discount = 0.0
                        if (cartList.size > 0) {
                            for (i in 0 until cartList.size) {
                                price += cartList[i].CART_QTY!!.toDouble() *
                                        cartList[i].selling_amt!!.toDouble()

                                if (!cartList[i].discount_amt.isNullOrEmpty()) {
                                    discount += cartList[i].CART_QTY!!.toDouble() * cartList[i].discount_amt!!.toDouble()
                                }
                            }
                        }


                        // The count comes from a fresh database read after the deletions, matching
                        // the list just built.
                        var cart_size = dbHelper.showCart().size
                        if (cart_size == 1) {
                            findViewById<TextView>(R.id.product_item_qty).text = "${cart_size} Item"
                        } else {
                            findViewById<TextView>(R.id.product_item_qty).text = "${cart_size} Items"

                        }
                        findViewById<TextView>(R.id.product_item_price).text =
                            "₹ " + DecimalFormat("0.00").format(price)
                        if (discount != 0.0) {
                            findViewById<TextView>(R.id.textDiscount).text =
                                "Congratulations! You have saved : ₹ " + DecimalFormat(
                                    "0.00"
                                ).format(discount)
                        } else {
                            findViewById<TextView>(R.id.textDiscount).visibility = View.GONE
                        }

                    }

                    // Runs on every response, whether or not the update succeeded, but not in
                    // `onFailure`.
                    getDeliveryCharge()
                }
            }
        )
    }


    /**
     * Loads the district's delivery settings. On res_code "1" it shows or hides the statement
     * according to `statement_flag`, stores the two cutoffs and two fees, and recomputes the fee.
     * The response body is logged as JSON.
     */
    fun getDeliveryCharge() {
        ProgressUtils.showLoadingDialog(this)
        val retrofit = ApiClient.getRetrofitInstance()!!
        val apiServices = retrofit.create(ApiServices::class.java)
        val district_ID = prefManager.getString("DistrictID")!!
        apiServices.get_city_wise_delivery_charges_and_ord_cutoff_value(
            district_ID
        )
            .enqueue(object : Callback<DeliveryCharge> {
                override fun onResponse(
                    call: Call<DeliveryCharge>,
                    response: Response<DeliveryCharge>
                ) {
                    val body = response.body()
                    if (body != null) {
                        Log.d("TAG", "onResponse: " + Gson().toJson(body))
                        if (body.res_code.equals("1")) {
                            var charges = body.data!!
                            if (charges.statement_flag == true) {
                                findViewById<TextView>(R.id.textMinmunbOreder).visibility = View.VISIBLE
                                findViewById<TextView>(R.id.textMinmunbOreder).text =
                                    charges.statement
                            } else {
                                findViewById<TextView>(R.id.textMinmunbOreder).visibility = View.GONE
                            }
                            // Each of these four fields must be present. The strings are parsed as
                            // doubles later in `SetDevliveryValue`.
                            Vnf_Delivery_Cutoff_Charges = charges.vnf_Order_Cutoff_Value!!
                            Dairy_Delivery_Cutoff_Charges = charges.dairy_Order_Cutoff_Value!!
                            Vnf_Delivery_Charges = charges.vnf_Delivery_Charges!!
                            Dairy_Delivery_Charges = charges.dairy_Delivery_Charges!!

                            SetDevliveryValue()

                        }
                    }
                    ProgressUtils.cancelLoading()
                }

                override fun onFailure(call: Call<DeliveryCharge>, t: Throwable) {
                    ProgressUtils.cancelLoading()
                    t.printStackTrace()
                }
            })
    }

    // Delivery is charged separately for dairy and other products when their subtotal is below the cutoff
    fun SetDevliveryValue() {
        // Example: with a dairy cutoff of 300 and a dairy fee of 20, a dairy subtotal of 250 gives
        // `Dairy_Charges` = "20". A subtotal of exactly 300 gives "0" because the comparison is
        // <=, and a subtotal of 0 gives "0" whatever the cutoff.
        var dairy_amount: Double = 0.0
        var vnf_amount: Double = 0.0

        // Reloads the cart and reapplies dairy flags from `productList`. If the product refresh
        // has not returned yet, the flags stored with each row are used.
        cartList = dbHelper.showCart()
        if (cartList.size > 0) {
            for (i in 0 until productList.size) {
                for (j in 0 until cartList.size) {
                    if (productList[i].product_packaging_rate_id == cartList[j].product_packaging_rate_id) {
                        cartList[j].Is_Dairy_Product = productList[i].Is_Dairy_Product
                    }
                }
            }
            for (i in 0 until cartList.size) {

                // Only the text "true", in any letter case, counts as dairy. Null or any other
                // value goes to the other subtotal.
                if (cartList[i].Is_Dairy_Product.toBoolean()) {
                    dairy_amount += cartList[i].CART_QTY!!.toDouble() *
                            cartList[i].selling_amt!!.toDouble()
                } else {
                    vnf_amount += cartList[i].CART_QTY!!.toDouble() *
                            cartList[i].selling_amt!!.toDouble()
                }
            }
        }
        if (dairy_amount == 0.0) {
            Dairy_Charges = "0"
        } else if (Dairy_Delivery_Cutoff_Charges.toDouble() <= dairy_amount) {
            Dairy_Charges = "0"
        } else {
            Dairy_Charges = Dairy_Delivery_Charges
        }


        if (vnf_amount == 0.0) {
            Vnf_Charges = "0"
        } else if (Vnf_Delivery_Cutoff_Charges.toDouble() <= vnf_amount) {
            Vnf_Charges = "0"
        } else {
            Vnf_Charges = Vnf_Delivery_Charges
        }
        var totalOfDeliverChareg = 0.0
        // Adds the two fee strings as doubles. For example, "20" and "15" give 35.0, which is
        // displayed with Kotlin's Double text as "+ ₹ 35.0 (Delivery Charges)".
        totalOfDeliverChareg = Dairy_Charges.toDouble() + Vnf_Charges.toDouble()
        // A total of zero hides the delivery line. Any other total shows it again.
        if (totalOfDeliverChareg == 0.0) {
            findViewById<TextView>(R.id.product_delivrey_charge).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.product_delivrey_charge).visibility = View.VISIBLE
            findViewById<TextView>(R.id.product_delivrey_charge).text =
                "+ ₹ ${totalOfDeliverChareg} (Delivery Charges)"
        }

    }


}
