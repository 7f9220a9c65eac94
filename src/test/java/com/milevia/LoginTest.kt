/*
 * Robolectric tests for sign-in, OTP checks, registration, old-account migration, city choice,
 * logout, session end and server errors. Accounts are created through the Host API helpers; each
 * flow starts with Host.start and moves screen by screen by reading the next started intent and
 * opening it with Host.open. Results are checked in PrefManager (the login flags and the user
 * stored under "data"), the DbHelper cart, toasts and the server API. Popup menus are answered by
 * finding the newest window's ListView, and recycler rows by polling for a TextView with the given
 * text. Host.failing wraps a block in which one named route fails, so tests can check that each
 * screen stays up.
 */
package com.milevia

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.desifarms.R
import com.google.android.material.navigation.NavigationView
import com.google.gson.Gson
import com.milevia.Host.next
import com.milevia.desifarm.*
import com.milevia.help.DbHelper
import com.milevia.help.PrefManager
import com.milevia.model.BestSeller
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(AppTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class LoginTest {
    /**
     * A getter, so each use builds a PrefManager on the current test's application.
     */
    private val prefs get() = PrefManager(RuntimeEnvironment.getApplication())
    /**
     * Read again on every access; it is null until some toast has been shown.
     */
    private val toast get() = ShadowToast.getTextOfLatestToast()

    /** Signs [mobile] up; [login] also logs in as the app's login does. */
    private fun customer(mobile: String, login: Boolean = true) = arrayOf("Cust_Name" to "Test $mobile", "Gender" to "Male", "Sub_Area_Id" to "1")
        .let { if (login) Host.customer(mobile, *it) else Host.signUp(mobile, *it) }

    /**
     * The first product from the route's data array. It only serves to put something in the cart,
     * so tests can check that the cart is emptied.
     */
    private fun product(): BestSeller.BestSellerData =
        Gson().fromJson(Host.api("get_all_products/1/2/1").getAsJsonArray("data")[0], BestSeller.BestSellerData::class.java)

    /**
     * Compares the class name of the intent's component; reified so callers write
     * assertScreen<Screen>(intent).
     */
    private inline fun <reified T> assertScreen(i: Intent) = assertEquals(T::class.java.name, i.component!!.className)

    private fun Activity.tap(id: Int) = findViewById<View>(id).performClick()

    /**
     * Types the number and taps continue. The returned intent must lead to the OTP screen with the
     * number in "mobile"; tests also read its "otp" and "master" extras.
     */
    private fun toOtp(a: Activity, mobile: String): Intent {
        a.findViewById<EditText>(R.id.contact).setText(mobile)
        a.tap(R.id.btn_continue)
        return next(a).also { assertScreen<OtpVerificationActivity>(it); assertEquals(mobile, it.getStringExtra("mobile")) }
    }

    private fun otpScreen(mobile: String) = Host.open<OtpVerificationActivity>(toOtp(Host.open<LoginActivity>(Host.start()), mobile))

    /**
     * Fills the six boxes with one digit each. A shorter code leaves the remaining boxes empty:
     * "12" fills two boxes and leaves four blank.
     */
    private fun enterOtp(a: Activity, otp: String) {
        listOf(R.id.edtOTPVerificationFirst, R.id.edtOTPVerificationSecond, R.id.edtOTPVerificationThird, R.id.edtOTPVerificationForth,
            R.id.edtOTPVerificationFive, R.id.edtOTPVerificationSix).forEachIndexed { i, id -> a.findViewById<EditText>(id).setText(otp.getOrNull(i)?.toString() ?: "") }
        a.tap(R.id.btn_continue)
    }

    /**
     * Depth-first search that returns the first ListView in the tree, or null when there is none.
     */
    private fun list(v: View): ListView? = v as? ListView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { list(g.getChildAt(it)) } }

    /** Picks [title] in the PopupMenu just shown (the newest window holding a list). */
    private fun pick(title: String) {
        // Settling first lets the popup window attach before the window list is read.
        Host.settle(50)
        // WindowManagerGlobal keeps every attached root view in mViews, which is read by
        // reflection because a popup's window sits outside the activity's view tree. The list is
        // reversed so the newest window is searched first.
        val g = Class.forName("android.view.WindowManagerGlobal")
        @Suppress("UNCHECKED_CAST")
        val roots = g.getDeclaredField("mViews").apply { isAccessible = true }.get(g.getMethod("getInstance").invoke(null)) as List<View>
        val list = roots.reversed().firstNotNullOf { list(it) }
        // Clicks the first index whose item's toString equals title; first throws if the popup has
        // no such item.
        list.performItemClick(null, (0 until list.adapter.count).first { list.adapter.getItem(it).toString() == title }, 0)
        Host.settle(50)
    }

    private fun row(rv: RecyclerView, text: String): TextView {
        var r: TextView? = null
        // Every child is cast to TextView, so rows must be TextViews themselves. The match is kept
        // in r while polling.
        Host.idleUntil("row $text") { (0 until rv.childCount).map { rv.getChildAt(it) as TextView }.firstOrNull { it.text == text }.also { r = it } != null }
        return r!!
    }

    @Test
    fun loginWithOtp() {
        // Creates the account without logging in, so login here finds an existing user.
        customer("9810000801", false)
        val otp = otpScreen("9810000801")
        // The OTP screen's intent carries the sent code in "otp", which is typed as a user would.
        enterOtp(otp, otp.intent.getStringExtra("otp")!!)
        assertScreen<MainActivity>(next(otp))
        // A direct login of an existing account sets both flags.
        assertTrue(prefs.isLogin && prefs.isSubLogin)
        assertEquals("9810000801", prefs.getSerializString("data").customer_Mobile_Number)
    }

    @Test
    fun numberAndOtpChecks() {
        val login = Host.open<LoginActivity>(Host.start())
        login.tap(R.id.btn_continue)
        assertEquals("Please enter mobile number", toast)
        // Eleven digits fail the 10-digit rule, which is checked after the empty-number check.
        login.findViewById<EditText>(R.id.contact).setText("98100008021")
        login.tap(R.id.btn_continue)
        assertEquals("Mobile number should be 10 digits", toast)
        val i = toOtp(login, "9810000802")
        val otp = Host.open<OtpVerificationActivity>(i)
        enterOtp(otp, "12")
        assertEquals("Enter valid otp", toast)
        // The reset keeps the next assertion from passing on the toast above.
        ShadowToast.reset()
        // Picks whichever code matches neither the sent code nor the master code, so a six-digit
        // but wrong code must also be rejected.
        enterOtp(otp, listOf("000000", "111111").first { it != i.getStringExtra("otp") && it != i.getStringExtra("master") })
        assertEquals("Enter valid otp", toast)
    }

    @Test
    fun registerThroughSearchAreaThenNextStart() {
        val otp = otpScreen("9810000803")
        // The master code is accepted for a number with no account and leads to registration.
        enterOtp(otp, otp.intent.getStringExtra("master")!!)
        val reg = Host.open<RegistrationActivity>(next(otp).also { assertScreen<RegistrationActivity>(it) })
        fun v(id: Int) = reg.findViewById<TextView>(id)
        // Each submit must stop at the first missing field with its message; the steps below
        // follow the form's order of checks.
        fun submit(msg: String) { v(R.id.btn_continue).performClick(); assertEquals(msg, toast) }
        submit("Please Enter name")
        v(R.id.name).text = "Asha Kulkarni"
        submit("Please Select Gender")
        v(R.id.gender).performClick(); pick("Female")
        submit("Please Select Source")
        v(R.id.source).performClick(); pick("Google")
        submit("Please Select Area")
        // The area picker needs a city first, and the sub-area picker needs an area.
        v(R.id.area).performClick()
        assertEquals("Please Select city", toast)
        v(R.id.district).performClick(); pick("Pune")
        v(R.id.sub_area).performClick()
        assertEquals("Please Select Area", toast)
        // Text typed in rather than picked fails the area check; the expected message keeps the
        // app's spelling.
        v(R.id.area).text = "Somewhere"
        submit("Please Enter Vaild Area")
        v(R.id.area).performClick()
        // The area search opens with the chosen city's id in "area".
        val areas = Host.open<SearchAreaActivity>(shadowOf(reg).nextStartedActivity.also { assertEquals("1", it.getStringExtra("area")) })
        val rv = areas.findViewById<RecyclerView>(R.id.area_recycler)
        // Waits for the unfiltered list to show a known row before filtering.
        row(rv, "Kothrud")
        areas.findViewById<EditText>(R.id.edt_search).setText("BAN")
        // "BAN" must leave exactly one row, so the filter ignores case.
        Host.idleUntil("area filter") { rv.adapter!!.itemCount == 1 }
        row(rv, "Baner").performClick()
        // The pick reaches the registration screen asynchronously, so settle before reading the
        // field.
        Host.settle(50)
        assertEquals("Baner", v(R.id.area).text.toString())
        v(R.id.sub_area).performClick()
        // The sub-area search carries the chosen area's id in "subarea".
        val subs = Host.open<SearchAreaActivity>(shadowOf(reg).nextStartedActivity.also { assertEquals("2", it.getStringExtra("subarea")) })
        row(subs.findViewById(R.id.area_recycler), "Balewadi Phata").performClick()
        Host.settle(50)
        // The field shows the name the app sets for the picked row, which differs from the row's
        // own text.
        assertEquals("Sai Residency", v(R.id.sub_area).text.toString())
        v(R.id.btn_continue).performClick()
        assertScreen<MainActivity>(next(reg))
        assertEquals("Registration successful", toast)
        val d = prefs.getSerializString("data")
        // The stored user holds ids for area and sub-area, not their names.
        assertEquals(listOf("9810000803", "Asha Kulkarni", "Female", "2", "3", "Pune"),
            listOf(d.customer_Mobile_Number, d.cust_Name, d.gender, d.area_Id, d.sub_Area_Id, d.district_Name))
        // Registration logs in but leaves sub-login unset, so the next start goes to the
        // old-subscription screen, and continuing there sets it.
        assertTrue(prefs.isLogin && !prefs.isSubLogin)
        val old = Host.open<OldSubscriptionActivity>(Host.start().also { assertScreen<OldSubscriptionActivity>(it) })
        assertScreen<MainActivity>(next(old))
        assertTrue(prefs.isSubLogin)
    }

    @Test
    fun oldAccountMovesOver() {
        val u = customer("9876500001", false)
        val otp = otpScreen("9876500001")
        enterOtp(otp, otp.intent.getStringExtra("otp")!!)
        // Because this number has old-account data on the server, login leads to the
        // old-subscription screen instead of main.
        val old = Host.open<OldSubscriptionActivity>(next(otp).also { assertScreen<OldSubscriptionActivity>(it) })
        assertEquals("Hi , Ramesh Patil", old.findViewById<Toolbar>(R.id.toolbar).title)
        // The old wallet and the two old subscriptions must be shown before continuing.
        assertEquals("₹ 450", old.findViewById<TextView>(R.id.txt_wallet_balance).text)
        assertEquals(2, old.findViewById<RecyclerView>(R.id.oldSub_recycler).adapter!!.itemCount)
        assertFalse(prefs.isSubLogin)
        old.tap(R.id.btn_continue)
        assertScreen<MainActivity>(next(old))
        assertFalse(Host.loading())
        assertEquals("Your old account has been moved", toast)
        assertTrue(prefs.isSubLogin)
        // After the move, the new wallet holds the old balance and the old subscription list is
        // empty.
        assertEquals("450", Host.api("get_wallet_amount/${u.cust_Id}")["data"].asString)
        assertEquals(0, Host.api("get_milkman_customer_wallet_and_subscription", "Customer_Mobile_Number" to "9876500001")
            .getAsJsonArray("milkman_subscription").size())
    }

    @Test
    fun oldAccountHelpSendsIssue() {
        customer("9876500002")
        // Clearing sub-login sends the next start to the old-subscription screen.
        prefs.setSubLogin(false)
        val start = Host.start().also { assertScreen<OldSubscriptionActivity>(it) }
        // The first instance opens with both the old-data fetch and the help options failing and
        // must end with no loading dialog. A second instance is then opened normally, and it
        // supplies the query options used below.
        Host.failing("POST get_milkman_customer_wallet_and_subscription") { Host.failing("GET get_migration_issue_option") { Host.open<OldSubscriptionActivity>(start) } }
        assertFalse(Host.loading())
        val old = Host.open<OldSubscriptionActivity>(start)
        old.tap(R.id.txt_help)
        val d = ShadowDialog.getLatestDialog()
        // Submitting without a query choice must be refused.
        d.findViewById<View>(R.id.btn_submit).performClick()
        assertEquals("Please Select Query", toast)
        d.findViewById<View>(R.id.query).performClick(); pick("A subscription is missing")
        d.findViewById<EditText>(R.id.detail).setText("Bread is missing")
        d.findViewById<View>(R.id.btn_submit).performClick()
        // Sending the issue also completes login.
        assertScreen<MainActivity>(next(old))
        assertFalse(Host.loading())
        assertEquals("Thank you, our team will call you soon", toast)
        assertTrue(prefs.isSubLogin)
    }

    @Test
    fun chooseCity() {
        customer("9810000804")
        val main = Host.main()
        val title = main.findViewById<TextView>(R.id.txt_title)
        assertEquals("Pune", title.text.toString())
        // The customer's area lies in the first city, whose id is stored as DistrictID.
        assertEquals("1", prefs.getString("DistrictID"))
        // An item is put in the cart so the city switch can be seen to clear it.
        DbHelper(main).insertProductToCart(product())
        title.performClick()
        val d = ShadowDialog.getLatestDialog()
        val rv = d.findViewById<RecyclerView>(R.id.district_recycler)
        // The current city starts checked in the list.
        assertTrue((row(rv, "Pune") as CheckedTextView).isChecked)
        row(rv, "Mumbai").performClick()
        // Settle so the new choice is checked before saving.
        Host.settle(50)
        d.findViewById<View>(R.id.btn_save).performClick()
        assertEquals(listOf("2", "Mumbai"), listOf(prefs.getString("DistrictID"), prefs.getString("DistrictName")))
        assertEquals(0, DbHelper(main).showCart().size)
        // Changing city restarts main with "add" in its op extra, and the new screen shows the new
        // city as title.
        val next = Host.next(main)
        assertScreen<MainActivity>(next)
        assertEquals("add", next.getStringExtra("op"))
        assertEquals("Mumbai", Host.open<MainActivity>(next).findViewById<TextView>(R.id.txt_title).text.toString())
    }

    @Test
    fun logOutFromDrawer() {
        customer("9810000805")
        val main = Host.main()
        DbHelper(main).insertProductToCart(product())
        main.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.logout, 0)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertScreen<LoginActivity>(next(main))
        assertFalse(prefs.isLogin || prefs.isSubLogin)
        // With the Elvis operator, both values must be null for this to pass.
        assertNull(prefs.getString("data") ?: prefs.getString("DistrictID"))
        assertEquals(0, DbHelper(main).showCart().size)
        assertScreen<LoginActivity>(Host.start())
    }

    @Test
    fun endedSessionLogsOut() {
        // Stores a user whose mobile differs from the account's, so the stored session no longer
        // matches the server's.
        prefs.setSerializString("data", customer("9810000806").apply { customer_Mobile_Number = "9810000899" })
        val main = Host.main()
        assertScreen<LoginActivity>(next(main))
        assertEquals("Your session has ended, please log in again", toast)
        assertFalse(prefs.isLogin)
        assertNull(prefs.getString("data"))
    }

    /** HTTP errors on sendOTP, sign_in, the old-account check, the source and district lists and sign_up: each screen stays up with its message, the loading dialog closed. */
    @Test
    fun serverErrorsKeepSignInScreensUp() {
        // Each step runs with one route failing, starts from no toast, checks msg through
        // Host.toast and must end with no loading dialog.
        fun fails(route: String, msg: String, act: () -> Unit) = Host.failing(route) { ShadowToast.reset(); act(); Host.toast(msg) }.also { assertFalse(Host.loading()) }
        customer("9810000807", false)
        val login = Host.open<LoginActivity>(Host.start())
        login.findViewById<EditText>(R.id.contact).setText("9810000807")
        fails("POST sendOTP", "Failed to Send Otp") { login.tap(R.id.btn_continue) }
        // Calls login directly so that sign_in is reached without going through the OTP screen.
        fails("POST sign_in", "Login Failed") { login.login("9810000807") }
        val otp = Host.open<OtpVerificationActivity>(toOtp(login, "9810000807"))
        fails("POST sign_in", "Login Failed") { enterOtp(otp, otp.intent.getStringExtra("otp")!!) }
        fails("POST sendOTP", "Failed to Send Otp") { otp.sendOTP("9810000807") }
        // When the old-account check fails, the OTP screen must not start any screen once its
        // loading dialog closes.
        Host.failing("POST get_milkman_customer_wallet_and_subscription") { otp.checkOld("9810000807"); Host.idleUntil("the loading dialog closed") { !Host.loading() } }
        assertNull(shadowOf(otp).nextStartedActivity)
        // Registration opens with the source and city lists failing. The fields are then set
        // directly, and the area is sent with the broadcast the area picker uses, since the lists
        // cannot load.
        val reg = Host.failing("GET get_source") { Host.failing("GET get_district") {
            Host.open<RegistrationActivity>(Intent(otp, RegistrationActivity::class.java).putExtra("mobile", "9810000808")).also { Host.idleUntil("the loading dialog closed") { !Host.loading() } }
        } }
        listOf(R.id.name to "Asha", R.id.gender to "Female", R.id.source to "Google", R.id.area to "Kothrud").forEach { (id, t) -> reg.findViewById<TextView>(id).text = t }
        LocalBroadcastManager.getInstance(reg).sendBroadcastSync(Intent("AREA_BRORDCAST").putExtra("areaId", "1").putExtra("areaName", "Kothrud"))
        fails("POST sign_up", "Registration Failed") { reg.tap(R.id.btn_continue) }
        assertNull(shadowOf(reg).nextStartedActivity)
    }

    /** A referral code shorter than its four-letter prefix registers as none. */
    @Test
    fun shortReferralCodeRegisters() {
        // "AB" is shorter than the four-letter prefix, so the server must store an empty
        // Referred_By.
        val reg = Host.open<RegistrationActivity>(Intent(RuntimeEnvironment.getApplication(), RegistrationActivity::class.java).putExtra("mobile", "9810000809"))
        listOf(R.id.name to "Asha", R.id.gender to "Female", R.id.source to "Google", R.id.area to "Kothrud", R.id.referal to "AB")
            .forEach { (id, t) -> reg.findViewById<TextView>(id).text = t }
        LocalBroadcastManager.getInstance(reg).sendBroadcastSync(Intent("AREA_BRORDCAST").putExtra("areaId", "1").putExtra("areaName", "Kothrud"))
        reg.tap(R.id.btn_continue)
        assertScreen<MainActivity>(next(reg))
        assertEquals("", Host.api("sign_in", "Customer_Mobile_Number" to "9810000809").getAsJsonArray("data")[0].asJsonObject["Referred_By"].asString)
    }

    /** Destroyed, registration no longer hears an area or sub-area pick. */
    @Test
    fun destroyedRegistrationHearsNoAreaPick() {
        // Built through Robolectric directly to keep the controller, which can destroy the
        // activity.
        val ctl = Robolectric.buildActivity(RegistrationActivity::class.java, Intent(RuntimeEnvironment.getApplication(), RegistrationActivity::class.java)
            .putExtra("mobile", "9810000810")).setup().also { Host.settle() }
        ctl.destroy()
        val lbm = LocalBroadcastManager.getInstance(ctl.get())
        lbm.sendBroadcastSync(Intent("AREA_BRORDCAST").putExtra("areaId", "2").putExtra("areaName", "Baner"))
        lbm.sendBroadcastSync(Intent("SUBAREA_BRORDCAST").putExtra("Sub_Area_Id", "3").putExtra("Sub_Area_Name", "Balewadi Phata"))
        // Both fields must stay empty after the broadcasts sent following destroy.
        assertEquals(listOf("", ""), listOf(R.id.area, R.id.sub_area).map { ctl.get().findViewById<TextView>(it).text.toString() })
    }

    /** HTTP errors on the district list and the session check leave the main screen up and logged in, the loading dialog closed. */
    @Test
    fun serverErrorsKeepMainUp() {
        customer("9810000811")
        // Both routes fail while main starts, and settling inside the block lets the failed
        // requests finish before the routes recover.
        val main = Host.failing("GET get_district") { Host.failing("POST customer_info") { Host.main().also { Host.settle(1000) } } }
        Host.idleUntil("the loading dialog closed") { !Host.loading() }
        assertFalse(main.isFinishing)
        // Still logged in: a failed session check is not treated like the ended session in
        // endedSessionLogsOut.
        assertTrue(prefs.isLogin)
    }
}
