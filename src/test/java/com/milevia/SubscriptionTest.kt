/*
 * Covers subscriptions and vacations. A Cow Milk plan is taken from the product list through the
 * plan, address and billing screens, checking the plan's date and type rules and the wallet check.
 * It is paused, modified and cancelled from My Subscriptions, vacations are added, edited and
 * deleted, and the screens are tested under HTTP error answers and after they close. customer()
 * sets up the account on the server, cart() and billing() carry a plan forward, and placed()
 * confirms it. Dates are counted from earliest, the server's first allowed start, and shown()
 * renders them as the screens do. Toasts are checked through tap(), which first clears older ones.
 */
package com.milevia

import android.app.Activity
import android.app.DatePickerDialog
import android.app.Dialog
import android.app.Instrumentation
import android.content.Intent
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.desifarms.R
import com.milevia.Host.api
import com.milevia.Host.drawer
import com.milevia.Host.main
import com.milevia.Host.rows
import com.milevia.Host.text
import com.milevia.desifarm.MainActivity
import com.milevia.desifarm.MySubscriptionActivity
import com.milevia.desifarm.SelectAddressActivity
import com.milevia.desifarm.SubScribtionCartActivity
import com.milevia.desifarm.SubscribtionBillingActivity
import com.milevia.desifarm.VacationActivity
import com.milevia.fragment.AllProductFragment
import com.milevia.model.TimeSlot
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale

@RunWith(AppTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class SubscriptionTest {
    /** A Pune customer logged in as the app's login leaves it, with a Kothrud address and [money] paid into the wallet. */
    private fun customer(mobile: String, money: Int): String {
        // Host.customer creates the customer, then one area-1, sub-area-1 address is added.
        val id = Host.customer(mobile, "Cust_Name" to "Meera").cust_Id!!
        api("add_customer_address", "Cust_Id" to id, "Full_Name" to "Meera", "Mobile_No_Address" to mobile, "Flat_House_No" to "A-1", "Area_Colony_Sreet_Name" to "Lane",
            "Landmark" to "Park", "Pincode" to "411038", "Address_Type" to "Home", "Area_Id" to "1", "Sub_Area_Id" to "1")
        // The top-up is inserted, then confirmed with both ids from the insert's answer; if the
        // answer has no data object, nothing is confirmed.
        val t = api("insert_wallet_topup", "Cust_Id" to id, "Cr_Amt" to "$money").getAsJsonObject("data")
        if (t != null) api("update_wallet_topup", "Cust_Id" to id, "Transaction_id" to t["Transaction_id"].asString, "razorpay_order_id" to t["razorpay_order_id"].asString)
        return id
    }

    /**
     * A getter, so each read asks the server for the cutoff again.
     */
    private val earliest get() = LocalDate.parse(api("get_order_cutoff_time", "District_Id" to "1", "Business_Type_Id" to "1").getAsJsonObject("data")["Calender_Start_Date"].asString)

    /**
     * English month abbreviations, as the plan and subscription screens show dates.
     */
    private fun shown(d: LocalDate) = d.format(DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.ENGLISH))

    /**
     * Clicks the button, then opens whatever activity that click started.
     */
    private inline fun <reified T : Activity> next(from: Activity, button: Int): T {
        from.findViewById<View>(button).performClick()
        return Host.open(shadowOf(from).nextStartedActivity)
    }

    /** Cow Milk's Subscribe on the all-products page: the plan screen once the server's earliest start and delivery options are in. */
    private fun cart(main: MainActivity): SubScribtionCartActivity {
        // The first AllProductFragment; its product rows carry the Subscribe buttons.
        val all = main.supportFragmentManager.fragments.first { it is AllProductFragment }.requireView()
        rows(all.findViewById(R.id.productRecycler)).first { text(it, R.id.txt_title) == "Cow Milk" }.findViewById<View>(R.id.btn_subscribe).performClick()
        // Waits until the server's earliest start and the seven-delivery option are both shown.
        return Host.open<SubScribtionCartActivity>(shadowOf(main).nextStartedActivity).also { c ->
            Host.idleUntil("earliest start") { text(c, R.id.txt_start_date) == shown(earliest) && text(c, R.id.txt_sub_one) == "7 deliveries" }
        }
    }

    /** The chosen plan through the address screen (its first address) to the billing screen. */
    private fun billing(cart: SubScribtionCartActivity, deliveries: String, price: String): SubscribtionBillingActivity {
        val sel = next<SelectAddressActivity>(cart, R.id.btn_next)
        // The address screen repeats the plan's delivery count and price.
        assertEquals(deliveries + "|" + price, text(sel, R.id.product_item_qty) + "|" + text(sel, R.id.product_item_price))
        rows(sel.findViewById(R.id.address_recycler))[0].findViewById<View>(R.id.address_select).performClick()
        // Billing prices load asynchronously, so this waits until the total is filled in.
        return next<SubscribtionBillingActivity>(sel, R.id.procced).also { b -> Host.idleUntil("prices") { text(b, R.id.txt_total).isNotEmpty() } }
    }

    private fun tap(v: View, expected: String) {
        // Cleared so that Host.toast checks the toast of this click and not an earlier one.
        ShadowToast.reset()
        v.performClick()
        Host.toast(expected)
    }

    /**
     * Confirms the latest AlertDialog and checks the toast that follows.
     */
    private fun yes(expected: String) = tap((ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE), expected)

    /** Place order, confirmed: the subscription list it opens. */
    private fun placed(bill: SubscribtionBillingActivity): MySubscriptionActivity {
        // The click opens a confirmation AlertDialog; its positive button places the subscription.
        bill.findViewById<View>(R.id.btn_place_order).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        return Host.open(Host.next(bill))
    }

    /** Picks [d] in the date picker [v] opens; [anyDay] lifts the picker's own minimum (tomorrow). */
    private fun pick(v: View, d: LocalDate, anyDay: Boolean = false) {
        v.performClick()
        val p = ShadowDialog.getLatestDialog() as DatePickerDialog
        // minDate 0 lets a date before tomorrow be set, so that the screen's own start rule can be
        // tested.
        if (anyDay) p.datePicker.minDate = 0
        // DatePicker months count from zero, so monthValue is lowered by one.
        p.updateDate(d.year, d.monthValue - 1, d.dayOfMonth)
        p.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Host.settle(10)
    }

    @Test
    fun subscribeToAProductListsItActive() {
        // ₹1500 is enough for this plan.
        customer("9812000101", 1500)
        val cart = cart(main())
        // Quantity goes from 1 to 2.
        cart.findViewById<View>(R.id.increase).performClick()
        cart.findViewById<View>(R.id.txt_sub_one).performClick()
        // 7 deliveries × 2 × ₹30 = ₹420.
        val bill = billing(cart, "7 Deliveries", "₹ 420.00")
        assertEquals("7|₹ 420.00|₹ 1500.00|Meera", listOf(R.id.txt_deliveries, R.id.txt_total, R.id.txt_wallet_balance, R.id.address_name).joinToString("|") { text(bill, it) })
        val row = rows(placed(bill).findViewById(R.id.my_sybscription_recycler)).single()
        // The list row shows the plan as Every Day, starting at earliest.
        assertEquals("Active|Cow Milk|2 Qty|Subscription: Every Day|${shown(earliest)}",
            listOf(R.id.status, R.id.txt_title, R.id.txt_discount_amt, R.id.txt_subscption, R.id.txt_start_on).joinToString("|") { text(row, it) })
    }

    @Test
    fun planRulesDeliveryCountsAndWalletCheckPerType() {
        // Only ₹100, less than the first two plans below cost.
        customer("9812000102", 100)
        val cart = cart(main())
        val s = earliest
        // The day before earliest; only anyDay lets the picker take it, and Next then rejects it.
        pick(cart.findViewById(R.id.txt_start_date), s.minusDays(1), true)
        tap(cart.findViewById(R.id.btn_next), "Your subscription start date should be on or after $s")
        pick(cart.findViewById(R.id.txt_start_date), s.plusDays(3))
        // The end date is set before the start date.
        pick(cart.findViewById(R.id.txt_end_date), s.plusDays(1))
        tap(cart.findViewById(R.id.btn_next), "End date should be greater than Start date")
        pick(cart.findViewById(R.id.txt_start_date), s)
        pick(cart.findViewById(R.id.txt_end_date), s.plusDays(4))
        // s to s+4 inclusive is 5 deliveries × ₹30 = ₹150.
        val every = billing(cart, "5 Deliveries", "₹ 150.00")
        every.findViewById<View>(R.id.btn_place_order).performClick()
        val topUp: Dialog = ShadowDialog.getLatestDialog()
        // 150 − 100 leaves ₹50 short, and the top-up field is prefilled with 50.0.
        assertEquals("Your wallet has insufficient balance, kindly recharge your wallet by ₹50.00 To Continue|50.0",
            topUp.findViewById<TextView>(R.id.wallet_to_add).text.toString() + "|" + topUp.findViewById<TextView>(R.id.edit_amount).text)
        // Going on to the top-up here ends with "Payment Failed".
        tap(topUp.findViewById(R.id.btn_continue), "Payment Failed")
        cart.findViewById<View>(R.id.txt_on_interval).performClick()
        // On Interval without a chosen slot is refused.
        tap(cart.findViewById(R.id.btn_next), "Select Interval Slot")
        cart.findViewById<View>(R.id.txt_slot_two).performClick()
        pick(cart.findViewById(R.id.txt_end_date), s.plusDays(9))
        // From s to s+9 gives four deliveries, which fits one every third day (days 0, 3, 6, 9): 4
        // × ₹30 = ₹120, so ₹20 short.
        billing(cart, "4 Deliveries", "₹ 120.00").findViewById<View>(R.id.btn_place_order).performClick()
        assertEquals("Your wallet has insufficient balance, kindly recharge your wallet by ₹20.00 To Continue",
            ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.wallet_to_add).text.toString())
        cart.findViewById<View>(R.id.txt_customize).performClick()
        // Customize with no day quantities is refused.
        tap(cart.findViewById(R.id.btn_next), "Please Select Order Quantity")
        // Monday is bought and raised to 2, Thursday bought once: 3 a week × ₹30 = ₹90, which the
        // ₹100 wallet covers.
        listOf(R.id.mon_txt_buy, R.id.mon_increase, R.id.thurs_txt_buy).forEach { cart.findViewById<View>(it).performClick() }
        val custom = billing(cart, "3 Qty Per Week", "₹ 90.00")
        assertEquals("3", text(custom, R.id.txt_deliveries))
        val row = rows(placed(custom).findViewById(R.id.my_sybscription_recycler)).single()
        assertEquals("Active|Subscription: Customize", text(row, R.id.status) + "|" + text(row, R.id.txt_subscption))
    }

    /** Without the server's earliest start (its request failed) a picked start date still goes on to the address. */
    @Test
    fun pickedStartGoesOnWhenTheCutoffRequestFails() {
        // No money is needed, since the test stops at the address screen.
        customer("9812000105", 0)
        val main = main()
        val all = main.supportFragmentManager.fragments.first { it is AllProductFragment }.requireView()
        rows(all.findViewById(R.id.productRecycler)).first { text(it, R.id.txt_title) == "Cow Milk" }.findViewById<View>(R.id.btn_subscribe).performClick()
        // The cutoff request fails while the plan screen opens, so cart()'s wait for earliest
        // could never finish.
        val cart = Host.failing("POST get_order_cutoff_time") { Host.open<SubScribtionCartActivity>(shadowOf(main).nextStartedActivity) }
        // Two days ahead, picked by hand in place of the server's start.
        pick(cart.findViewById(R.id.txt_start_date), LocalDate.now().plusDays(2))
        cart.findViewById<View>(R.id.txt_sub_one).performClick()
        cart.findViewById<View>(R.id.btn_next).performClick()
        // The address screen is started all the same.
        assertEquals(SelectAddressActivity::class.java.name, shadowOf(cart).nextStartedActivity.component!!.className)
    }

    /** Closed plan, billing and subscription screens no longer hear wallet, slot or subscription broadcasts. */
    @Test
    fun closedSubscriptionScreensStopListening() {
        customer("9812000106", 1500)
        val cart = cart(main())
        cart.findViewById<View>(R.id.txt_sub_one).performClick()
        // One unit: 7 × ₹30 = ₹210.
        val bill = billing(cart, "7 Deliveries", "₹ 210.00")
        val my = placed(bill)
        // Kept so that object identity can be checked after the broadcasts.
        val slot = bill.timeSlot
        val list = my.findViewById<RecyclerView>(R.id.my_sybscription_recycler).adapter
        // All three screens are destroyed before anything is sent.
        listOf(cart, bill, my).forEach { Instrumentation().callActivityOnDestroy(it) }
        val lbm = LocalBroadcastManager.getInstance(my)
        // Both wallet broadcasts carry an amount that no top-up field may take up.
        listOf("WALLET_AMT_BILL", "WALLET_AMT_SUBSCRIBTION").forEach { lbm.sendBroadcastSync(Intent(it).putExtra("amt", "2000")) }
        lbm.sendBroadcastSync(Intent("TIMESLOT_BRODCAST").putExtra("id", TimeSlot.TimeSlotData()))
        lbm.sendBroadcastSync(Intent("SubScribtion_BRORDCAST"))
        Host.settle()
        // Both fields are still empty, so the join gives just "|".
        assertEquals("|", text(cart.walletDialog.window!!.decorView, R.id.edit_amount) + "|" + text(bill.walletDialog.window!!.decorView, R.id.edit_amount))
        assertSame(slot, bill.timeSlot)
        // The same adapter object, so the list was not rebuilt.
        assertSame(list, my.findViewById<RecyclerView>(R.id.my_sybscription_recycler).adapter)
    }

    @Test
    fun pauseResumeModifyAndCancelASubscription() {
        val id = customer("9812000103", 1000)
        val s = earliest
        // Every 2 days with quantity 1 and no end date.
        api("subscribeOrderPlace", "Cust_Id" to id, "Product_Packaging_Rate_Id" to "101", "Subscription_Type" to "On Interval", "Interval_Days" to "2", "Order_Qty" to "1",
            "Subscription_Start_Date" to "$s")
        val main = main()
        val my = drawer<MySubscriptionActivity>(main, R.id.nav_My_Subscription)
        // The header shows the server's alert message for the district.
        assertEquals(api("get_subscription_alert_msg", "District_Id" to "1")["data"].asString, text(my, R.id.cutofftext))
        my.findViewById<View>(R.id.txt_add_vaction).performClick()
        assertEquals(VacationActivity::class.java.name, shadowOf(my).nextStartedActivity.component!!.className)
        // Looked up afresh each time, since actions can rebind the list.
        fun row() = rows(my.findViewById(R.id.my_sybscription_recycler)).single()
        fun state() = listOf(R.id.status, R.id.pause, R.id.txt_discount_amt, R.id.txt_subscption, R.id.txt_end_on).joinToString("|") { text(row(), it) }
        // The end-date field is empty because the plan has no end date.
        assertEquals("Active|Pause|1 Qty|Subscription: Every 2 Days|", state())
        row().findViewById<View>(R.id.pause).performClick()
        yes("Subscription paused")
        // Only status and pause label are compared; the rest is unchanged.
        assertEquals("Pause|Unpause", state().substringBefore("|1 Qty"))
        row().findViewById<View>(R.id.pause).performClick()
        yes("Subscription resumed")
        row().findViewById<View>(R.id.modify).performClick()
        val d: Dialog = ShadowDialog.getLatestDialog()
        // Quantity goes from 1 to 2 and the interval from 2 to 3 days.
        listOf(R.id.increase_qun, R.id.increaseone).forEach { d.findViewById<View>(it).performClick() }
        pick(d.findViewById(R.id.txt_end_date), s.plusDays(20))
        tap(d.findViewById(R.id.btn_confirm), "Subscription updated")
        Host.settle()
        assertEquals("Active|Pause|2 Qty|Subscription: Every 3 Days|${shown(s.plusDays(20))}", state())
        row().findViewById<View>(R.id.cancel).performClick()
        val c: Dialog = ShadowDialog.getLatestDialog()
        // Confirming without a reason is refused.
        tap(c.findViewById(R.id.btn_confirm), "Please Enter Cancellation Reason")
        c.findViewById<TextView>(R.id.editCancelReason).text = "Moving out"
        tap(c.findViewById(R.id.btn_confirm), "Cancel Successfully")
        // After the cancel: status Cancel, pause label Unpause, and the cancel button hidden.
        val cancelled = "Cancel|Unpause|2 Qty|Subscription: Every 3 Days|${shown(s.plusDays(20))}|${View.GONE}"
        assertEquals(cancelled, state() + "|" + row().findViewById<View>(R.id.cancel).visibility)
        row().findViewById<View>(R.id.pause).performClick()
        // Pausing a cancelled plan is refused with a message, and the row stays as it was.
        yes("This subscription is cancelled")
        assertEquals(cancelled, state() + "|" + row().findViewById<View>(R.id.cancel).visibility)
    }

    @Test
    fun addDeleteAndEditVacations() {
        val id = customer("9812000104", 0)
        // Vacation dates are counted from today, not from earliest.
        val t = LocalDate.now()
        val v = drawer<VacationActivity>(main(), R.id.nav_Vacation_mode)
        // With no vacations the empty state is shown.
        assertEquals(View.VISIBLE, v.findViewById<View>(R.id.no_record_linear).visibility)
        v.findViewById<View>(R.id.btn_shop).performClick()
        val d: Dialog = ShadowDialog.getLatestDialog()
        // Submitting without a start date is refused.
        tap(d.findViewById(R.id.btn_submit), "Please Select start date")
        pick(d.findViewById(R.id.txt_start_date), t.plusDays(5))
        // An end before the start, refused on submit.
        pick(d.findViewById(R.id.txt_end_date), t.plusDays(3))
        tap(d.findViewById(R.id.btn_submit), "End date should be greater than Start date")
        pick(d.findViewById(R.id.txt_end_date), t.plusDays(7))
        // The add is answered with an HTTP error; the loading dialog closes and the same dialog
        // stays open for the retry.
        Host.failing("POST add_vacations") { d.findViewById<View>(R.id.btn_submit).performClick(); Host.settle() }
        assertFalse(Host.loading())
        tap(d.findViewById(R.id.btn_submit), "Vacation added")
        val r = v.findViewById<RecyclerView>(R.id.vaction_recycler)
        Host.idleUntil("the vacation") { r.adapter?.itemCount == 1 }
        // With one vacation listed, the add button used is btn_shop_new.
        v.findViewById<View>(R.id.btn_shop_new).performClick()
        val d2: Dialog = ShadowDialog.getLatestDialog()
        pick(d2.findViewById(R.id.txt_start_date), t.plusDays(10))
        pick(d2.findViewById(R.id.txt_end_date), t.plusDays(12))
        tap(d2.findViewById(R.id.btn_submit), "Vacation added")
        Host.idleUntil("two vacations") { r.adapter?.itemCount == 2 }
        // The rows as the list shows them, laid out: their taps act through the positions they were bound with.
        fun shownRows(): List<View> {
            // A second of looper time so the list is laid out before it is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            // findViewByPosition returns only laid-out views, so every position must be on screen.
            return (0 until r.adapter!!.itemCount).map { r.layoutManager!!.findViewByPosition(it)!! }
        }
        fun listed() = shownRows().map { text(it, R.id.row_start_date) + " to " + text(it, R.id.row_end_date) }
        // Listed in the order added, which is also start-date order.
        assertEquals(listOf(shown(t.plusDays(5)) + " to " + shown(t.plusDays(7)), shown(t.plusDays(10)) + " to " + shown(t.plusDays(12))), listed())
        // Deletes the first one, t+5 to t+7.
        shownRows()[0].findViewById<View>(R.id.row_vactaion_delete).performClick()
        yes("Vacation removed")
        assertEquals(listOf(shown(t.plusDays(10)) + " to " + shown(t.plusDays(12))), listed())
        shownRows()[0].findViewById<View>(R.id.row_vactaion_edit).performClick()
        val e: Dialog = ShadowDialog.getLatestDialog()
        // A start of t+13 after the kept end of t+12 is refused.
        pick(e.findViewById(R.id.txt_start_date), t.plusDays(13))
        tap(e.findViewById(R.id.btn_submit), "End date should be greater than Start date")
        pick(e.findViewById(R.id.txt_end_date), t.plusDays(14))
        tap(e.findViewById(R.id.btn_submit), "Vacation updated")
        Host.settle()
        assertEquals(listOf(shown(t.plusDays(13)) + " to " + shown(t.plusDays(14))), listed())
        // The server keeps the edit, in ISO dates.
        val left = api("get_vacations", "Cust_Id" to id).getAsJsonArray("data").single().asJsonObject
        assertEquals("${t.plusDays(13)} to ${t.plusDays(14)}", left["Start_Date"].asString + " to " + left["End_Date"].asString)
    }

    /** Two rows, one with an end date: a reused row and the modify dialog take each row's own end date; an HTTP error answer leaves each row as it was. */
    @Test
    fun rowsKeepTheirOwnEndDateAndErrorAnswersChangeNothing() {
        val id = customer("9812000107", 1000)
        val s = earliest
        // Cow Milk, every 2 days, ending at s+20.
        api("subscribeOrderPlace", "Cust_Id" to id, "Product_Packaging_Rate_Id" to "101", "Subscription_Type" to "On Interval", "Interval_Days" to "2", "Order_Qty" to "1",
            "Subscription_Start_Date" to "$s", "Subscription_End_Date" to "${s.plusDays(20)}")
        // Buffalo Milk, customized, with no end date.
        api("subscribeOrderPlace", "Cust_Id" to id, "Product_Packaging_Rate_Id" to "102", "Subscription_Type" to "Customize", "Order_Qty" to "0", "Mon" to "1",
            "Subscription_Start_Date" to "$s")
        val my = drawer<MySubscriptionActivity>(main(), R.id.nav_My_Subscription)
        val r = my.findViewById<RecyclerView>(R.id.my_sybscription_recycler)
        // Cast so that holders can be created and bound directly.
        @Suppress("UNCHECKED_CAST") val a = r.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        // One holder is rebound to positions 0, 1 and 0.
        val held = a.createViewHolder(r, 0)
        val ends = listOf(0, 1, 0).map { a.bindViewHolder(held, it); text(held.itemView, R.id.txt_title) + ":" + text(held.itemView, R.id.txt_end_on) }
        // Compared as a set, since the order of the two rows is not fixed; going back to position
        // 0 brings back its own end date.
        assertEquals(setOf("Cow Milk:${shown(s.plusDays(20))}", "Buffalo Milk:"), ends.toSet())
        fun row(name: String) = rows(r).first { text(it, R.id.txt_title) == name }
        fun dialog(): Dialog = ShadowDialog.getLatestDialog()
        row("Cow Milk").findViewById<View>(R.id.modify).performClick()
        // Cow Milk's modify dialog is closed without confirming.
        dialog().findViewById<View>(R.id.iv_cancel).performClick()
        row("Buffalo Milk").findViewById<View>(R.id.modify).performClick()
        // Buffalo Milk is confirmed unchanged, so it must not pick up Cow Milk's end date.
        tap(dialog().findViewById(R.id.btn_confirm), "Subscription updated")
        // Each server row as name, status, quantity and end date.
        fun server() = api("get_subscribe_order/$id").getAsJsonArray("data").map { it.asJsonObject }.joinToString { o ->
            listOf("Product_Name", "Subscription_Current_Status", "Order_Qty", "Subscription_End_Date").joinToString("|") { o[it].asString } }
        val before = server()
        // Buffalo Milk still has no end date on the server.
        assertEquals(setOf("Buffalo Milk|Active|0|"), before.split(", ").filter { it.startsWith("Buffalo") }.toSet())
        // The modify confirmations of both rows are answered with HTTP errors.
        Host.failing("POST update_subscription_order") {
            for (name in listOf("Buffalo Milk", "Cow Milk")) {
                row(name).findViewById<View>(R.id.modify).performClick()
                dialog().findViewById<View>(R.id.btn_confirm).performClick()
                Host.settle()
            }
        }
        Host.failing("POST update_subscribe_status") {
            row("Cow Milk").findViewById<View>(R.id.pause).performClick()
            (dialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            Host.settle()
        }
        Host.failing("POST cancel_subscribe_order") {
            row("Cow Milk").findViewById<View>(R.id.cancel).performClick()
            dialog().findViewById<TextView>(R.id.editCancelReason).text = "Moving out"
            dialog().findViewById<View>(R.id.btn_confirm).performClick()
            Host.settle()
        }
        assertEquals(false, Host.loading())
        // The server holds the same rows as before the failed calls.
        assertEquals(before, server())
        // Both rows still show Active on screen.
        assertEquals("Active|Active", rows(r).joinToString("|") { text(it, R.id.status) })
    }

    /** An HTTP error answer to a vacation's edit or delete closes the loading dialog and keeps the vacation. */
    @Test
    fun vacationErrorAnswersKeepTheVacation() {
        val id = customer("9812000108", 0)
        val t = LocalDate.now()
        // The vacation is added through the API, so the screen opens with one row.
        api("add_vacations", "Cust_Id" to id, "Start_Date" to "${t.plusDays(5)}", "End_Date" to "${t.plusDays(7)}", "App_Type" to "Android")
        val v = drawer<VacationActivity>(main(), R.id.nav_Vacation_mode)
        val r = v.findViewById<RecyclerView>(R.id.vaction_recycler)
        // The list loads asynchronously, so this waits for the row.
        Host.idleUntil("the vacation") { r.adapter?.itemCount == 1 }
        // The edit is answered with an HTTP error.
        Host.failing("POST update_vacations") {
            rows(r)[0].findViewById<View>(R.id.row_vactaion_edit).performClick()
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_submit).performClick()
            Host.settle()
        }
        // The confirmed delete is answered with an HTTP error.
        Host.failing("POST delete_vacations") {
            rows(r)[0].findViewById<View>(R.id.row_vactaion_delete).performClick()
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            Host.settle()
        }
        assertEquals(false, Host.loading())
        // The row is still listed.
        assertEquals(1, r.adapter!!.itemCount)
        val left = api("get_vacations", "Cust_Id" to id).getAsJsonArray("data").single().asJsonObject
        assertEquals("${t.plusDays(5)} to ${t.plusDays(7)}", left["Start_Date"].asString + " to " + left["End_Date"].asString)
    }
}
