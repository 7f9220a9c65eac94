/*
 * Drives the app's one-off ordering under Robolectric against the server that Host reaches. It
 * covers building a cart from the product list, checkout paid from the wallet, the my-orders list
 * with its slot change and cancel, cart totals and minimum-order checks, and the wallet shortfall
 * dialog. It also covers HTTP error answers and broadcasts sent to closed screens. Each test calls
 * login for its own customer, addresses and wallet, and often fill to seed the local DbHelper cart
 * before opening a screen. Taps go through the View extensions at the bottom, each followed by
 * ui(), and results are checked on screen and on the server through api.
 */
package com.milevia

import android.app.Activity
import android.app.Instrumentation
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.desifarms.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.Gson
import com.milevia.Host.api
import com.milevia.Host.next
import com.milevia.Host.toast
import com.milevia.adapter.MyOrderAdapter
import com.milevia.adapter.ProductAdapter
import com.milevia.desifarm.*
import com.milevia.fragment.AllProductFragment
import com.milevia.help.DbHelper
import com.milevia.help.DesiFarm
import com.milevia.help.PrefManager
import com.milevia.model.Address
import com.milevia.model.BestSeller
import com.milevia.model.OrderPlace
import com.milevia.model.Orders
import com.milevia.model.TimeSlot
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * The fixed screen size and density decide how many rows a RecyclerView lays out, and rows() reads
 * only the laid-out children.
 */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class OrderTest {
    /**
     * A getter, so each use reads the application of the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /** Job 9: + and − on the product list, the badge, the cart with charges and the bag; the unavailable line is dropped. */
    @Test
    fun cartFromProductList() {
        // Only a mobile is given, so this customer gets no wallet money and no extra address.
        login("9810001001")
        val main = Host.main()
        // Selecting this bottom-navigation item brings up the product list; the first
        // AllProductFragment found is used.
        main.findViewById<BottomNavigationView>(R.id.navView).selectedItemId = R.id.navReferal
        ui()
        val rv = main.supportFragmentManager.fragments.filterIsInstance<AllProductFragment>()[0].requireView()
            .findViewById<RecyclerView>(R.id.productRecycler)
        // Each pair taps one control on the named product's row. Cow Milk is bought and raised to
        // 2, Tomato and Potato are bought once, and Banana is bought and then lowered back out of
        // the cart.
        for ((name, id) in listOf("Cow Milk" to R.id.txt_buy, "Cow Milk" to R.id.increase, "Tomato" to R.id.txt_buy,
                "Potato" to R.id.txt_buy, "Banana" to R.id.txt_buy, "Banana" to R.id.decrease)) product(rv, name).tap(id)
        assertEquals("2", product(rv, "Cow Milk").t(R.id.counter))
        // The local store still keeps Potato; only the cart screen leaves it out.
        assertEquals(listOf("Cow Milk:2", "Tomato:1", "Potato:1"), DbHelper(app).showCart().map { "${it.product_name}:${it.CART_QTY}" })
        // The badge counts cart lines, not units: the 2 + 1 + 1 units would have given 4.
        assertEquals("3", main.textCartItemCount!!.text.toString())
        main.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.cart).actionView!!.performClick()
        // next(main) gives the intent that main started from the click, and open launches it.
        val cart = Host.open<MyCartActivity>(next(main)).v
        Host.settle()
        // Potato, though stored locally, is not shown: the cart screen lists only the lines it
        // still offers.
        assertEquals(listOf("Cow Milk:2", "Tomato:1"), cart.rows(R.id.cart_recycler).map { it.t(R.id.txt_title) + ":" + it.t(R.id.counter) })
        // "2 Items" counts the shown lines. ₹96 is 2 × ₹30 for Cow Milk plus ₹36 for Tomato, the
        // unit prices that the totals in cartTotalsDeliveryAndMinimumOrder work out to.
        assertEquals(listOf("2 Items", "₹ 96.00", "+ ₹ 50.0 (Delivery Charges)"), cart.ts(R.id.product_item_qty, R.id.product_item_price, R.id.product_delivrey_charge))
        assertEquals(View.VISIBLE, cart.findViewById<View>(R.id.textView2).visibility)
        assertEquals("Cloth Carry Bag", cart.rows(R.id.recycler_bag)[0].t(R.id.txt_title))
    }

    /** Job 10: cart → address → billing → place_order paid by the whole wallet → thank-you; the wallet is debited and the cart emptied. */
    @Test
    fun checkoutPaysFromWallet() {
        // ₹176 equals this cart's bill exactly. The addresses are added in areas 1 and 3, in that
        // order.
        val id = login("9810001002", 176, "1", "3")
        fill("101" to 3, "105" to 1)
        val cart = Host.open<MyCartActivity>(Intent(app, MyCartActivity::class.java))
        cart.v.tap(R.id.procced)
        val select = Host.open<SelectAddressActivity>(next(cart))
        // The rows follow the order login added them: the area-1 flat first, then the area-3 flat,
        // which is marked as outside the location and disabled.
        val (pune, mumbai) = select.v.rows(R.id.address_recycler)
        assertFalse(mumbai.findViewById<View>(R.id.address_select).isEnabled)
        assertEquals(View.VISIBLE, mumbai.findViewById<View>(R.id.address_location_not_match).visibility)
        pune.tap(R.id.address_select)
        select.v.tap(R.id.procced)
        val bill = Host.open<BillingSummaryActivity>(next(select))
        // The totals arrive asynchronously, so the checks wait until the subtotal text is filled
        // in.
        Host.idleUntil("the billing totals") { bill.v.t(R.id.txt_sub_total).isNotEmpty() }
        // 3 × ₹30 + ₹36 = ₹126 subtotal, plus ₹50 delivery, gives ₹176, the same as the wallet
        // balance.
        assertEquals(listOf("₹ 176.00", "₹ 126.00", "₹ 50.0", "₹ 176.00"), bill.v.ts(R.id.txt_wallet_balance, R.id.txt_sub_total, R.id.txt_delivery, R.id.txt_total))
        bill.v.tap(R.id.btn_timeslot)
        // Row 0 of the slot dialog is the morning slot that the next check expects.
        dialog().rows(R.id.time_recycler)[0].tap(R.id.txt_time)
        assertTrue(bill.v.t(R.id.txt_timeSlot).endsWith(" - Morning 6 AM - 9 AM"))
        // With enough balance, checking the wallet option opens an AlertDialog, and its positive
        // button places the order.
        bill.v.tap(R.id.homeRB)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        val thanks = Host.open<ThankYouActivity>(next(bill)).v
        assertTrue(thanks.rows(R.id.recycler_simple)[0].t(R.id.txt_thanks).contains("Cow Milk, Tomato"))
        assertEquals("₹ 176.00", thanks.t(R.id.txt_total))
        // On the server the wallet has gone from ₹176 to 0.
        assertEquals("0", api("get_wallet_amount/$id")["data"].asString)
        assertTrue(DbHelper(app).showCart().isEmpty())
    }

    /** Job 15: my orders from the drawer → details; a change of slot and a cancel, as the server then holds them. */
    @Test
    fun myOrdersDetailsSlotAndCancel() {
        // The order is placed through the API rather than the screens: the same cart as in the
        // checkout test, with ₹176 taken from the wallet.
        val id = login("9810001003", 500)
        api("place_cart_orders", "Cust_Id" to id, "Product_Packaging_Rate_Id" to "101,105", "Order_Qty" to "3,1", "Area_Id" to "1",
            "Payment_Mode" to "Online", "Wallet_Amount_Used" to "176", "Order_Delivery_Charges" to "50", "Slot_Name" to "Morning 6 AM - 9 AM")
        val orders = Host.drawer<MyOrderActivity>(Host.main(), R.id.nav_My_Order)
        // single() also proves that the customer has exactly one order.
        val row = orders.v.rows(R.id.order_recycler).single()
        assertEquals(listOf("New", "₹ 176.00", "Morning 6 AM - 9 AM"), row.ts(R.id.txt_order_status, R.id.txt_order_value, R.id.txt_selected_Slot_time))
        row.tap(R.id.details)
        val details = Host.open<OrderDetailsActivity>(next(orders)).v
        Host.settle()
        assertEquals(2, details.rows(R.id.order_product_recycler).size)
        assertEquals(listOf("₹ 126.00", "₹ 50.0", "₹ 176.00"), details.ts(R.id.txt_sub_total, R.id.txt_delivery, R.id.txt_total))
        // The row taken before the details screen opened is still the list's bound row, so its
        // actions work on return.
        row.tap(R.id.txt_selected_Slot_change)
        // Row 4 of the slot list is the afternoon slot; the toast puts the delivery two days from
        // today.
        dialog().rows(R.id.time_recycler)[4].tap(R.id.txt_time)
        toast("Delivery changed to Afternoon 12 PM - 3 PM on " + LocalDate.now().plusDays(2).format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH)))
        assertEquals("Afternoon 12 PM - 3 PM", order(id)["Slot_Name"].asString)
        row.tap(R.id.cancel)
        dialog().findViewById<TextView>(R.id.editCancelReason).text = "Ordered twice"
        dialog().tap(R.id.btn_confirm)
        toast("Cancel Successfully")
        // The list row and the server record both show the cancel.
        assertEquals("Cancel", orders.v.rows(R.id.order_recycler).single().t(R.id.txt_order_status))
        assertEquals("Cancel", order(id)["Order_status"].asString)
        // After the cancel the server reports the full ₹500 that was topped up.
        assertEquals("500", api("get_wallet_amount/$id")["data"].asString)
    }

    /** Quantity changes, totals, the delivery charge against each cut-off (inclusive), the minimum order of the customer's and of the address's area. */
    @Test
    fun cartTotalsDeliveryAndMinimumOrder() {
        // No wallet money, and one address in area 2, whose minimum order differs from that of the
        // customer's own area.
        login("9810001004", 0, "2")
        fill("101" to 5, "105" to 1)
        val cart = Host.open<MyCartActivity>(Intent(app, MyCartActivity::class.java))
        fun sums() = cart.v.ts(R.id.product_item_qty, R.id.product_item_price, R.id.product_delivrey_charge)
        // 5 × ₹30 + ₹36 = ₹186, for which the charge is ₹30.
        assertEquals(listOf("2 Items", "₹ 186.00", "+ ₹ 30.0 (Delivery Charges)"), sums())
        cart.v.rows(R.id.cart_recycler)[0].tap(R.id.decrease)
        // One Cow Milk fewer: 4 × ₹30 + ₹36 = ₹156, and the charge rises to ₹50.
        assertEquals(listOf("2 Items", "₹ 156.00", "+ ₹ 50.0 (Delivery Charges)"), sums())
        cart.v.rows(R.id.cart_recycler)[1].tap(R.id.img_delete)
        // Deleting Tomato leaves 4 × ₹30 = ₹120 with a ₹20 charge and the singular "Item".
        assertEquals(listOf("1 Item", "₹ 120.00", "+ ₹ 20.0 (Delivery Charges)"), sums())
        cart.v.tap(R.id.procced)
        val select = Host.open<SelectAddressActivity>(next(cart))
        select.v.rows(R.id.address_recycler)[0].tap(R.id.address_select)
        select.v.tap(R.id.procced)
        // The area-2 address needs ₹149, more than the ₹120 cart, so the address screen stays put.
        toast("Minimum order value is 149")
        assertNull(shadowOf(select).nextStartedActivity)
        // Back on the still-open cart, 3 × ₹30 = ₹90 is under the ₹99 of the customer's own area,
        // which stops the cart itself from going on.
        cart.v.rows(R.id.cart_recycler)[0].tap(R.id.decrease)
        cart.v.tap(R.id.procced)
        toast("Minimum order value is 99")
        assertNull(shadowOf(cart).nextStartedActivity)
    }

    /** The wallet check before place_order: one rupee short opens the top-up dialog and places nothing. */
    @Test
    fun tooLittleInWalletOpensTopUp() {
        // ₹175 is one rupee short of this cart's ₹176 bill.
        val id = login("9810001005", 175, "1")
        fill("101" to 3, "105" to 1)
        // The billing screen is opened straight from an intent, without walking the cart and
        // address screens.
        val bill = billing(id)
        bill.v.tap(R.id.homeRB)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        // The shortfall shown is 176 − 175 = ₹1.00.
        assertEquals("Your wallet has insufficient balance, kindly recharge your wallet by ₹1.00 To Continue", dialog().t(R.id.wallet_to_add))
        // The wallet option is left unchecked, so the order attempt that follows finds no payment
        // option.
        assertFalse(bill.findViewById<CheckBox>(R.id.homeRB).isChecked)
        bill.v.tap(R.id.btn_place_order)
        assertEquals("Please Select Payment Option", ShadowToast.getTextOfLatestToast())
        // The server holds no order for this customer.
        assertEquals(0, api("get_online_order", "Cust_Id" to id)["data"].asJsonArray.size())
    }

    /** The cart outlives HTTP errors of the bag and product requests, and once closed no longer hears cart changes. */
    @Test
    fun cartOutlivesServerErrorsAndStopsListeningOnceClosed() {
        login("9810001007")
        fill("101" to 2)
        // The cart is opened inside both blocks, so each of the two requests it makes while
        // opening gets an HTTP error answer.
        val cart = Host.failing("GET get_packaging") { Host.failing("POST get_updated_product_for_cart") { Host.open<MyCartActivity>(Intent(app, MyCartActivity::class.java)) } }
        // The loading indicator is closed despite the errors.
        assertFalse(Host.loading())
        cart.v.rows(R.id.cart_recycler)[0].tap(R.id.increase)
        // The cart still works from local data: the increase from 2 to 3 gives 3 × ₹30 = ₹90.
        assertEquals("₹ 90.00", cart.v.t(R.id.product_item_price))
        // The cart is destroyed first, so the emptied store and the synchronous broadcast reach no
        // live screen, and no screen may be started in answer.
        gone(cart)
        DbHelper(app).deleteProductAll()
        LocalBroadcastManager.getInstance(app).sendBroadcastSync(Intent("CART_BRORDCAST"))
        assertNull(shadowOf(cart).nextStartedActivity)
    }

    /** Redeem keeps the delivery charge due; paying from the wallet then takes the whole bill, on the slot picked; the closed screen hears no more picks. */
    @Test
    fun redeemThenWalletPaysTheWholeBillOnThePickedSlot() {
        // ₹200 covers the ₹176 bill with ₹24 to spare.
        val id = login("9810001008", 200, "1")
        fill("101" to 3, "105" to 1)
        val bill = billing(id)
        fun sums() = bill.v.ts(R.id.txt_wallet, R.id.txt_total, R.id.txt_wallet_balance)
        bill.v.tap(R.id.redeem)
        // Redeem takes the ₹126 for goods from the wallet, leaves the ₹50 delivery due and ₹74 in
        // the wallet.
        assertEquals(listOf("₹ 126.00", "₹ 50.00", "₹ 74.00"), sums())
        bill.v.tap(R.id.btn_timeslot)
        dialog().rows(R.id.time_recycler)[4].tap(R.id.txt_time)
        // Kept to prove later that a broadcast does not replace it.
        val slot = bill.timeSlot!!
        bill.v.tap(R.id.homeRB)
        // Paying by wallet then takes ₹176 in all, so nothing is due and ₹24 is left.
        assertEquals(listOf("₹ 176.00", "₹ 0.00", "₹ 24.00"), sums())
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Takes the started thank-you intent; the checks that follow ask the server.
        next(bill)
        // The server gives the delivery date as dd-MM-yy, so the picked slot's ISO date is
        // reformatted to match.
        assertEquals("24|Afternoon 12 PM - 3 PM|" + LocalDate.parse(slot.delivery_Date).format(DateTimeFormatter.ofPattern("dd-MM-yy")),
            api("get_wallet_amount/$id")["data"].asString + "|" + order(id)["Slot_Name"].asString + "|" + order(id)["Customer_Delivery_Date"].asString)
        gone(bill)
        // Both broadcasts go out synchronously after the bill screen is destroyed; the slot and
        // the top-up amount must stay as they were.
        LocalBroadcastManager.getInstance(app).sendBroadcastSync(Intent("TIMESLOT_BRODCAST").putExtra("id", TimeSlot.TimeSlotData()))
        LocalBroadcastManager.getInstance(app).sendBroadcastSync(Intent("WALLET_AMT_BILL").putExtra("amt", "2000"))
        assertSame(slot, bill.timeSlot)
        assertEquals("", bill.walletDialog.findViewById<TextView>(R.id.edit_amount).text.toString())
    }

    /** Order-status colours and the actions each status offers. */
    @Test
    fun orderStatusColours() {
        login("9810001006")
        // Six statuses, in the same order as the colours expected below.
        val states = listOf("New", "Preparing", "Assign", "Moving", "Delivered", "Cancel")
        // A minimal order per status, with Sale_Order_Id set to its index.
        val json = states.mapIndexed { i, s -> """{"Sale_Order_Id":$i,"Order_Value":"10","Order_Date_Time":"01-01-25","Customer_Delivery_Date":"02-01-25","Order_status":"$s","Area_Id":1}""" }
        val orders = Host.open<MyOrderActivity>(Intent(app, MyOrderActivity::class.java))
        val rv = orders.findViewById<RecyclerView>(R.id.order_recycler)
        // The list is given an adapter over these fixed orders, so no server data shapes the rows.
        rv.adapter = MyOrderAdapter(orders, Gson().fromJson("[${json.joinToString(",")}]", Array<Orders.OrderData>::class.java).toList())
        // For each row this reads the status text colour, the cancel visibility and the
        // delivery-boy panel visibility; row() scrolls so each position is bound.
        val seen = states.indices.map { i -> row(rv, i).let { r -> listOf(r.findViewById<TextView>(R.id.txt_order_status).currentTextColor,
            r.findViewById<View>(R.id.cancel).visibility, r.findViewById<View>(R.id.linear_delivery_boy).visibility) } }
        val colours = listOf(R.color.new_order, R.color.preparing, R.color.assgin, R.color.moving, R.color.delivered, R.color.cancel)
        assertEquals(colours.map { ContextCompat.getColor(app, it) }, seen.map { it[0] })
        // All six colours differ.
        assertEquals(6, seen.map { it[0] }.toSet().size)
        // Only New offers cancel.
        assertEquals(listOf(View.VISIBLE) + List(5) { View.GONE }, seen.map { it[1] })
        // The delivery-boy panel shows for Assign, Moving and Delivered only.
        assertEquals(listOf(false, false, true, true, true, false), seen.map { it[2] == View.VISIBLE })
    }

    /** Read more opens for a cart line with no discount, its offer left empty as on the row. */
    @Test
    fun cartReadMoreForALineWithoutDiscount() {
        login("9810001009")
        val all = Gson().fromJson(api("get_all_products/0/2/1"), BestSeller::class.java).data!!
        // Product 110 is stored with quantity 1 and its discount cleared, so the line carries no
        // offer.
        DbHelper(app).insertProductToCart(all.first { it.product_packaging_rate_id == "110" }.apply { CART_QTY = "1"; discount_per = null })
        val cart = Host.open<MyCartActivity>(Intent(app, MyCartActivity::class.java))
        cart.v.rows(R.id.cart_recycler).single().tap(R.id.txt_read_more)
        // The name is "Farm Eggs" and the offer empty, so the join gives "Farm Eggs|".
        assertEquals("Farm Eggs|", dialog().ts(R.id.txt_name, R.id.txt_offer).joinToString("|"))
    }

    /** A row shown again for another order offers that order's own actions; HTTP error answers to the slot list, a slot change and a cancel change nothing. */
    @Test
    fun reusedOrderRowsAndErrorAnswers() {
        // Same customer setup and server-placed order as in myOrdersDetailsSlotAndCancel.
        val id = login("9810001010", 500)
        api("place_cart_orders", "Cust_Id" to id, "Product_Packaging_Rate_Id" to "101,105", "Order_Qty" to "3,1", "Area_Id" to "1",
            "Payment_Mode" to "Online", "Wallet_Amount_Used" to "176", "Order_Delivery_Charges" to "50", "Slot_Name" to "Morning 6 AM - 9 AM")
        val orders = Host.drawer<MyOrderActivity>(Host.main(), R.id.nav_My_Order)
        val row = orders.v.rows(R.id.order_recycler).single()
        // The slot change is answered with an HTTP error.
        Host.failing("POST update_delivery_slot_from_customer") {
            row.tap(R.id.txt_selected_Slot_change)
            dialog().rows(R.id.time_recycler)[4].tap(R.id.txt_time)
            Host.settle()
        }
        // The cancel is answered with an HTTP error.
        Host.failing("POST cancel_order_from_customer") {
            row.tap(R.id.cancel)
            dialog().findViewById<TextView>(R.id.editCancelReason).text = "Ordered twice"
            dialog().tap(R.id.btn_confirm)
            Host.settle()
        }
        // The server still holds the order's first status and slot.
        assertEquals("New|Morning 6 AM - 9 AM", order(id)["Order_status"].asString + "|" + order(id)["Slot_Name"].asString)
        // A bare RecyclerView that is never attached; it only serves as parent for the holders
        // created below.
        val rv = RecyclerView(orders).apply { layoutManager = androidx.recyclerview.widget.LinearLayoutManager(orders) }
        // Four orders that mix status and payment mode, so the offered actions differ from row to
        // row.
        val json = listOf("Cancel" to "Online", "New" to "COD", "Delivered" to "COD", "New" to "Online").mapIndexed { i, (s, m) ->
            """{"Sale_Order_Id":$i,"Order_Value":"10","Order_Date_Time":"01-01-25","Customer_Delivery_Date":"02-01-25","Order_status":"$s","Payment_Mode":"$m","Area_Id":1}""" }
        val a = MyOrderAdapter(orders, Gson().fromJson("[${json.joinToString(",")}]", Array<Orders.OrderData>::class.java).toList())
        // Visibility of the four row actions, always in this order.
        fun actions(h: MyOrderAdapter.ViewHolder) = listOf(R.id.txt_pay_now, R.id.txt_selected_Slot_change, R.id.Invoice, R.id.cancel).map { h.itemView.findViewById<View>(it).visibility }
        // One holder, created while the slot-list request fails, is then rebound to every
        // position.
        val reused = Host.failing("POST get_Sale_delivery_slots") { a.createViewHolder(rv, 0).also { Host.settle() } }
        // Each position bound to a fresh holder must give the same actions as the reused holder
        // rebound to it, so nothing from an earlier binding stays behind.
        assertEquals(json.indices.map { i -> actions(a.createViewHolder(rv, 0).also { a.bindViewHolder(it, i) }) },
            json.indices.map { i -> a.bindViewHolder(reused, i); actions(reused) })
        // Leftover posted work is drained before the loading check.
        Host.settle()
        assertFalse(Host.loading())
    }

    /** help/DbHelper: insert, the presence check, quantity update, delete and what showCart returns. */
    @Test
    fun cartStoreRules() {
        // Works on the local store only; no login and no server.
        val db = DbHelper(app)
        // Sets only the fields that the showCart check reads.
        fun item(id: String, qty: String) = BestSeller.BestSellerData().apply { product_packaging_rate_id = id; product_name = "P$id"; selling_amt = "12.5"; CART_QTY = qty }
        assertTrue(db.showCart().isEmpty())
        db.insertProductToCart(item("7", "1")); db.insertProductToCart(item("8", "2"))
        assertTrue(db.checkProductToCart("7")); assertFalse(db.checkProductToCart("9"))
        // Updating an id that is present reports true.
        assertTrue(db.updateCartQTYCount("7", "3"))
        // Lines come back in insertion order, with 7's quantity now 3.
        assertEquals(listOf("7:P7:12.5:3", "8:P8:12.5:2"), db.showCart().map { "${it.product_packaging_rate_id}:${it.product_name}:${it.selling_amt}:${it.CART_QTY}" })
        // A second delete of the same id finds nothing and reports false.
        assertTrue(db.deleteProductFromCart("7")); assertFalse(db.deleteProductFromCart("7"))
        assertEquals(listOf("8"), db.showCart().map { it.product_packaging_rate_id })
        db.deleteProductAll()
        assertTrue(db.showCart().isEmpty())
    }

    /** Job 10: the order answer's coordinates and line amounts may carry fractions. */
    @Test
    fun orderAnswerWithFractions() {
        // The coordinates and the line amount carry fractions, while Order_Qty is whole.
        val o = Gson().fromJson("""{"res_code":"1","data":[{"Delivery_LT":18.52,"Delivery_LG":73.86}],
            "Product_Detail":[{"all_product":[{"Order_Qty":3,"Total_Selling_Amount":37.5}]}]}""", OrderPlace::class.java)
        // Each mapped field keeps its fractional value.
        assertEquals(listOf(18.52, 73.86, 37.5), listOf(o.data!![0].deliveryLT, o.data!![0].deliveryLG, o.productDetail!![0].allProduct!![0].totalSellingAmount))
    }

    /** The billing screen for [id]'s first address, with the city's delivery charges, once its totals are in. */
    private fun billing(id: String): BillingSummaryActivity {
        (app as DesiFarm).myAddress = Gson().fromJson(api("get_customer_address", "Cust_Id" to id), Address::class.java).data!![0]
        // The two delivery charges are passed as extras, the way the screen receives them.
        val bill = Host.open<BillingSummaryActivity>(Intent(app, BillingSummaryActivity::class.java)
            .putExtra("Dairy_Charges", "20").putExtra("Vnf_Charges", "30"))
        Host.idleUntil("the billing totals") { bill.v.t(R.id.txt_sub_total).isNotEmpty() }
        return bill
    }

    /** A customer of area 1 (Pune) with a flat in each of [areas] and [wallet] topped up, logged in as the OTP screen does. */
    private fun login(mobile: String, wallet: Int = 0, vararg areas: String): String {
        // Host.customer creates the account; its district fields are used below.
        val user = Host.customer(mobile, "Cust_Name" to "Order Tester")
        val id = user.cust_Id!!
        // One address per given area, each with flat 12 and the customer's own mobile.
        for (a in areas) api("add_customer_address", "Cust_Id" to id, "Full_Name" to "Home $a", "Mobile_No_Address" to mobile, "Flat_House_No" to "12", "Area_Id" to a)
        // A top-up is inserted and then confirmed with the Transaction_id from the insert's
        // answer; with wallet 0 nothing is topped up.
        if (wallet > 0) api("update_wallet_topup", "Cust_Id" to id, "Transaction_id" to
                api("insert_wallet_topup", "Cust_Id" to id, "Cr_Amt" to "$wallet").getAsJsonObject("data")["Transaction_id"].asString)
        // Stores the district the way the login flow does.
        PrefManager(app).apply { setString("DistrictID", user.district_Id!!); setString("DistrictName", user.district_Name!!) }
        return id
    }

    /** Puts the server's products into the local cart as ProductAdapter does. */
    private fun fill(vararg lines: Pair<String, Int>) {
        // Each call fetches the product list afresh.
        val all = Gson().fromJson(api("get_all_products/0/2/1"), BestSeller::class.java).data!!
        // The quantity is set on the server's product object before it is stored; first throws if
        // an id is not in the list.
        for ((id, qty) in lines) DbHelper(app).insertProductToCart(all.first { it.product_packaging_rate_id == id }.apply { CART_QTY = "$qty" })
    }

    /**
     * The customer's first order as the server holds it.
     */
    private fun order(id: String) = api("get_online_order", "Cust_Id" to id)["data"].asJsonArray[0].asJsonObject

    /** Destroys [a] as the system does once it has finished. */
    private fun gone(a: Activity) = Instrumentation().callActivityOnDestroy(a)

    /**
     * Five steps of 20 ms give 100 ms of main-looper time, enough for posted and briefly delayed
     * work to run.
     */
    private fun ui() = repeat(5) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)) }
    /**
     * The latest dialog's decor view, searched for its child views.
     */
    private fun dialog(): View = ShadowDialog.getLatestDialog().window!!.decorView
    private val Activity.v: View get() = window.decorView
    /**
     * Every tap is followed by ui(), so the screen has reacted before the next check.
     */
    private fun View.tap(id: Int) { findViewById<View>(id).performClick(); ui() }
    private fun View.t(id: Int) = findViewById<TextView>(id).text.toString()
    private fun View.ts(vararg ids: Int) = ids.map { t(it) }
    /**
     * Only laid-out children, in layout order; rows off screen are left out.
     */
    private fun View.rows(id: Int): List<View> = ui().let { findViewById<RecyclerView>(id).run { (0 until childCount).map { getChildAt(it) } } }

    /**
     * Looks up the adapter position by product name in the adapter's own list.
     */
    private fun product(rv: RecyclerView, name: String) = row(rv, (rv.adapter as ProductAdapter).list.indexOfFirst { it.product_name == name })

    private fun row(rv: RecyclerView, i: Int): View {
        // Scrolling first makes sure a holder is bound for the position before it is looked up.
        rv.scrollToPosition(i); ui()
        return rv.findViewHolderForAdapterPosition(i)!!.itemView
    }
}
