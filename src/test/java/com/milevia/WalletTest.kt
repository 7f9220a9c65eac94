/*
 * Robolectric tests for the wallet screens. They use the Host helpers to create a customer and
 * call the server API, and drive the screens by clicking views. Top-ups are made either straight
 * through the API (topup then pay) or through the UI, where the payment sheet fails unless the
 * PaidCheckout shadow makes it succeed. Each test then checks the shown balance, history and
 * payment attempts against the server's own answers. Tests that change the default Locale restore
 * it in a finally block, so a failing assertion cannot leak the locale into later tests.
 */
package com.milevia

import android.app.Activity
import android.app.Dialog
import android.app.Instrumentation
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.desifarms.R
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonObject
import com.milevia.Host.api
import com.milevia.Host.drawer
import com.milevia.Host.main
import com.milevia.Host.rows
import com.milevia.Host.text
import com.milevia.Host.toast
import com.milevia.desifarm.BillingSummaryActivity
import com.milevia.desifarm.MyCartActivity
import com.milevia.desifarm.OnlinePaymentActivity
import com.milevia.desifarm.SelectAddressActivity
import com.milevia.desifarm.WalletActivity
import com.milevia.fragment.AllProductFragment
import com.milevia.fragment.OfferFragment
import com.milevia.fragment.WalletFragment
import com.razorpay.Checkout
import com.razorpay.PaymentData
import com.razorpay.PaymentResultWithDataListener
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Every test logs in its own mobile number, so balances and histories from one test never show up
 * in another.
 */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class WalletTest {
    /** Razorpay paid: the sheet reports success with the pending top-up's order id, as the real one does. */
    @Implements(Checkout::class)
    class PaidCheckout {
        /**
         * Replaces Checkout.open only in tests that list this shadow and instrument com.razorpay;
         * other tests reach the real sheet, which ends in the "Payment Failed" toast.
         */
        @Implementation
        fun open(activity: Activity, options: JSONObject) {
            // Posting to the main looper delivers success after open returns, so the activity sees
            // it on a later loop pass. The order_id taken from the options lets the server match
            // the pending top-up.
            Handler(Looper.getMainLooper()).post {
                (activity as PaymentResultWithDataListener).onPaymentSuccess("pay_t", PaymentData("pay_t", options.getString("order_id"), "sig_t"))
            }
        }
    }

    /**
     * Fails with a NullPointerException if the server returns no customer id.
     */
    private fun login(mobile: String) = Host.customer(mobile, "Cust_Name" to "Ravi").cust_Id!!

    /**
     * The returned data object carries the Transaction_id and razorpay_order_id that pay needs.
     */
    private fun topup(id: String, amt: Int) = api("insert_wallet_topup", "Cust_Id" to id, "Cr_Amt" to "$amt").getAsJsonObject("data")

    /**
     * Completes a top-up by default with its own order id. Passing another id, as "order_other"
     * does, leaves that attempt Failed rather than credited.
     */
    private fun pay(id: String, t: JsonObject, order: String = t["razorpay_order_id"].asString) =
        api("update_wallet_topup", "Cust_Id" to id, "Transaction_id" to t["Transaction_id"].asString, "razorpay_order_id" to order)

    /**
     * The server's balance as a plain string, e.g. "1100" with no currency or decimals.
     */
    private fun balance(id: String) = api("get_wallet_amount/$id")["data"].asString

    /**
     * Confirms the most recent AlertDialog, such as the top-up confirmation, then lets queued work
     * run.
     */
    private fun yes() {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Host.settle(50)
    }

    /**
     * Clicks a button on one screen and returns the activity it started, as type T.
     */
    private inline fun <reified T : Activity> after(from: Activity, button: Int): T {
        from.findViewById<View>(button).performClick()
        return Host.open(Host.next(from))
    }

    /**
     * The toast record is cleared first, so an earlier "Payment Failed" toast cannot satisfy the
     * check for this action.
     */
    private fun failed(action: () -> Unit) {
        ShadowToast.reset()
        action()
        toast("Payment Failed")
    }

    private fun topUp(w: WalletActivity, amount: String) {
        w.findViewById<TextView>(R.id.edit_amount).text = amount
        w.findViewById<View>(R.id.btn_continue).performClick()
    }

    /**
     * Balance is 1000 topped up + 100 recharge cashback − 30 spent on the order = 1070.
     */
    @Test
    fun walletShowsBalanceHistoryAndOffers() {
        val id = login("9811000101")
        pay(id, topup(id, 1000))
        api("place_cart_orders", "Cust_Id" to id, "Product_Packaging_Rate_Id" to "101", "Order_Qty" to "1", "Wallet_Amount_Used" to "30", "Payment_Mode" to "Wallet")
        val main = main()
        // The toolbar's wallet action must start WalletActivity; the screen itself is then opened
        // from the drawer.
        main.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.wallet).actionView!!.performClick()
        assertEquals(WalletActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        val w = drawer<WalletActivity>(main, R.id.nav_My_Wallet)
        assertEquals("₹ 1070.0", text(w, R.id.txt_wallet_balance))
        val offers = rows(w.findViewById(R.id.offer_recycler))
        assertEquals(listOf("Recharge ₹2000", "Recharge ₹3000"), offers.map { text(it, R.id.txt_unit) })
        // Applying the second offer copies its amount, 3000, into the amount field.
        offers[1].findViewById<View>(R.id.txt_apply).performClick()
        Host.settle(50)
        assertEquals("3000", text(w, R.id.edit_amount))
        w.findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        // History rows read credit|debit: the 30 order debit, the 100 cashback credit and the 1000
        // top-up credit.
        assertEquals(listOf("|₹30", "₹100|", "₹1000|"), rows(w.findViewById(R.id.transaction_recycler))
            .map { text(it, R.id.row_transaction_amount_crd) + "|" + text(it, R.id.row_transaction_amount_drb) })
    }

    /**
     * A 500 top-up earns no cashback here, so 500 is both the starting and the final balance.
     */
    @Test
    fun unpaidTopUpLeavesBalanceAndAmountsAreChecked() {
        val id = login("9811000102")
        pay(id, topup(id, 500))
        val w = drawer<WalletActivity>(main(), R.id.nav_My_Wallet)
        // An empty amount is rejected before any dialog opens. "0" gets as far as the confirmation
        // and is rejected after it.
        topUp(w, "")
        toast("Please Enter Amount")
        topUp(w, "0")
        yes()
        toast("Please enter a valid amount")
        // The preset amount button fills the field. Without the paying shadow, the payment fails
        // and the balance must stay 500.
        w.findViewById<View>(R.id.txt_add_two).performClick()
        w.findViewById<View>(R.id.btn_continue).performClick()
        yes()
        toast("Payment Failed")
        Host.settle()
        assertEquals("₹ 500.0", text(w, R.id.txt_wallet_balance))
        assertEquals("500", balance(id))
    }

    /**
     * With the paying shadow, a 1000 top-up on a zero balance gives 1000 + 100 cashback = 1100.
     * After success the amount field is cleared.
     */
    @Test
    @Config(shadows = [PaidCheckout::class], instrumentedPackages = ["com.razorpay"])
    fun paidTopUpCreditsBalanceAndHistory() {
        val id = login("9811000103")
        val w = drawer<WalletActivity>(main(), R.id.nav_My_Wallet)
        assertEquals("₹ 0.0", text(w, R.id.txt_wallet_balance))
        topUp(w, "1000")
        yes()
        toast("₹1000 added to your wallet")
        Host.settle()
        assertEquals("₹ 1100.0", text(w, R.id.txt_wallet_balance))
        assertEquals("", text(w, R.id.edit_amount))
        w.findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        assertEquals(listOf("Cashback on recharge of ₹1000|₹100", "Wallet Topup From Android|₹1000"), rows(w.findViewById(R.id.transaction_recycler))
            .map { text(it, R.id.row_transaction_narration) + "|" + text(it, R.id.row_transaction_amount_crd) })
        assertEquals("1100", balance(id))
    }

    /**
     * Offer page, wallet page and the checkout dialog each start a top-up that fails. Each leaves
     * an attempt stuck at "In Process.." and nothing is credited.
     */
    @Test
    fun topUpFromOffersPageWalletPageAndCheckoutRunsUnpaid() {
        val id = login("9811000104")
        val main = main()
        val offer = main.supportFragmentManager.fragments.first { it is OfferFragment }.requireView()
        // Offer row 0 is the ₹2000 recharge, which is the first attempt listed.
        failed { rows(offer.findViewById(R.id.offer_recycler))[0].findViewById<View>(R.id.txt_apply).performClick(); yes() }
        val page = main.supportFragmentManager.fragments.first { it is WalletFragment }.requireView()
        page.findViewById<TextView>(R.id.edit_amount).text = "700"
        failed { page.findViewById<View>(R.id.btn_continue).performClick(); yes() }
        // An address is needed so that checkout can get past address selection to the billing
        // summary.
        api("add_customer_address", "Cust_Id" to id, "Full_Name" to "Ravi", "Mobile_No_Address" to "9811000104", "Flat_House_No" to "A-1", "Area_Id" to "1", "Sub_Area_Id" to "1")
        val products = rows(main.supportFragmentManager.fragments.first { it is AllProductFragment }.requireView().findViewById(R.id.productRecycler))
        listOf("Buffalo Milk", "Fresh Curd").forEach { n -> products.first { text(it, R.id.txt_title) == n }.findViewById<View>(R.id.txt_buy).performClick() }
        main.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.cart).actionView!!.performClick()
        val sel = after<SelectAddressActivity>(Host.open<MyCartActivity>(shadowOf(main).nextStartedActivity), R.id.procced)
        rows(sel.findViewById(R.id.address_recycler))[0].findViewById<View>(R.id.address_select).performClick()
        val bill = after<BillingSummaryActivity>(sel, R.id.procced)
        Host.idleUntil("the billing totals") { text(bill, R.id.txt_sub_total).isNotEmpty() }
        // Picking homeRB opens a dialog with its own preset amount buttons and continue button.
        bill.findViewById<View>(R.id.homeRB).performClick()
        val d: Dialog = ShadowDialog.getLatestDialog()
        d.findViewById<View>(R.id.txt_add_three).performClick()
        failed { d.findViewById<View>(R.id.btn_continue).performClick() }
        val tries = api("get_my_online_payment", "Cust_Id" to id).getAsJsonArray("data")[0].asJsonObject.getAsJsonArray("Transaction_List")
        assertEquals(listOf("₹ 2000|In Process..", "₹ 700|In Process..", "₹ 1000|In Process.."),
            tries.map { it.asJsonObject.let { t -> t["Message_Two"].asString + "|" + t["Payment_Status"].asString } })
        assertEquals("0", balance(id))
    }

    /** A comma-decimal locale reads the balance on the wallet and online-payment screens; a closed wallet no longer hears offer picks. */
    @Test
    fun commaLocaleBalanceAndAClosedWalletStopsListening() {
        val id = login("9811000106")
        pay(id, topup(id, 250))
        val app = RuntimeEnvironment.getApplication()
        val was = Locale.getDefault()
        Locale.setDefault(Locale.GERMANY)
        val w = try {
            assertEquals("Current Wallet Balance :₹ 250.0", text(Host.open<OnlinePaymentActivity>(Intent(app, OnlinePaymentActivity::class.java)), R.id.cutofftext))
            Host.open<WalletActivity>(Intent(app, WalletActivity::class.java)).also { assertEquals("₹ 250.0", text(it, R.id.txt_wallet_balance)) }
        } finally { Locale.setDefault(was) }
        // After destroy, a synchronous WALLET_AMT broadcast must not fill the amount field. This
        // shows the receiver was unregistered.
        Instrumentation().callActivityOnDestroy(w)
        LocalBroadcastManager.getInstance(w).sendBroadcastSync(Intent("WALLET_AMT").putExtra("amt", "3000"))
        assertEquals("", text(w, R.id.edit_amount))
    }

    /**
     * Three top-ups: 500 paid, 200 never paid, 300 paid with the wrong order. All of them are
     * today, so they form one day row with a date in English. The rows list them in reverse order
     * of creation, each with its own status colour, and only the 500 counts toward the balance.
     */
    @Test
    fun onlinePaymentsListAttemptsByDateWithStatus() {
        val id = login("9811000105")
        pay(id, topup(id, 500))
        topup(id, 200)
        pay(id, topup(id, 300), "order_other")
        val p = drawer<OnlinePaymentActivity>(main(), R.id.nav_online_payment)
        assertEquals("Current Wallet Balance :₹ 500.0", text(p, R.id.cutofftext))
        assertEquals(api("get_online_payment_transaction_message")["msg_text"].asString, text(p, R.id.txtmsg))
        val day = rows(p.findViewById(R.id.payment_recycler)).single()
        assertEquals(SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(Date()), text(day, R.id.txt_title))
        assertEquals(listOf("₹ 300 Failed ${Color.RED}", "₹ 200 In Process.. ${Color.parseColor("#b3b300")}", "₹ 500 Success ${Color.parseColor("#009933")}"),
            rows(day.findViewById(R.id.row_payment_recycler)).map {
                text(it, R.id.txt_unit) + " " + text(it, R.id.txt_apply) + " " + it.findViewById<TextView>(R.id.txt_apply).currentTextColor
            })
    }

    /** A page made again listens once, so one offer starts one top-up; answers after a page is gone are dropped. */
    @Test
    fun pagesMadeAgainListenOnceAndDropLateAnswers() {
        val id = login("9811000108")
        val main = main()
        val fm = main.supportFragmentManager
        @Suppress("UNCHECKED_CAST")
        fun listening() = (LocalBroadcastManager::class.java.getDeclaredField("mActions").apply { isAccessible = true }
            .get(LocalBroadcastManager.getInstance(main)) as Map<String, List<*>>).mapValues { it.value.size }
        val before = listening()
        val pages = fm.fragments.filter { it is OfferFragment || it is WalletFragment || it is AllProductFragment }
        // Detaching and attaching rebuilds the pages' views. Equal counts afterwards mean no
        // receiver was registered twice.
        fm.beginTransaction().apply { pages.forEach { detach(it) } }.commitNow()
        fm.beginTransaction().apply { pages.forEach { attach(it) } }.commitNow()
        Host.settle()
        assertEquals(before, listening())
        val offer = pages.first { it is OfferFragment } as OfferFragment
        failed { rows(offer.requireView().findViewById(R.id.offer_recycler))[0].findViewById<View>(R.id.txt_apply).performClick(); yes() }
        // Exactly one attempt from one offer click proves a single listener handled it.
        assertEquals(1, api("get_my_online_payment", "Cust_Id" to id).getAsJsonArray("data")[0].asJsonObject.getAsJsonArray("Transaction_List").size())
        val wallet = pages.first { it is WalletFragment } as WalletFragment
        // These requests are started and the pages removed before they are answered. The late
        // answers must leave Host reporting nothing loading.
        offer.getoffer()
        offer.getImages()
        wallet.getoffer()
        wallet.getWalletTranscation()
        wallet.getWalletBalace()
        fm.beginTransaction().remove(offer).remove(wallet).commitNow()
        Host.settle()
        assertFalse(Host.loading())
    }

    /** The history shows each entry's time on a device in another language too: the server's AM/PM is English. */
    @Test
    fun historyTimesShowInAnotherLanguage() {
        val id = login("9811000107")
        pay(id, topup(id, 100))
        val w = drawer<WalletActivity>(main(), R.id.nav_My_Wallet)
        w.findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        val default = Locale.getDefault()
        // The rows are read while the default locale is Korean. The server's English AM/PM must
        // still produce a non-empty time for the single top-up entry.
        val times = try {
            Locale.setDefault(Locale.KOREA)
            rows(w.findViewById(R.id.transaction_recycler)).map { text(it, R.id.row_transaction_time) }
        } finally { Locale.setDefault(default) }
        assertEquals(1, times.size)
        assertEquals(true, times.single().isNotEmpty())
    }
}
