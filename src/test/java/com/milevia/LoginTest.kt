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
import androidx.recyclerview.widget.RecyclerView
import com.desifarms.R
import com.google.android.material.navigation.NavigationView
import com.google.gson.Gson
import com.milevia.desifarm.*
import com.milevia.help.DbHelper
import com.milevia.help.PrefManager
import com.milevia.model.BestSeller
import com.milevia.model.User
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

@RunWith(AppTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class LoginTest {
    private val prefs get() = PrefManager(RuntimeEnvironment.getApplication())
    private val toast get() = ShadowToast.getTextOfLatestToast()

    private fun call(path: String, vararg kv: String): String {
        val c = URL(Host.server.url() + "desi_farm/web_api/" + path).openConnection() as HttpURLConnection
        if (kv.isNotEmpty()) {
            c.doOutput = true
            c.outputStream.write(kv.toList().chunked(2).joinToString("&") { it[0] + "=" + URLEncoder.encode(it[1], "UTF-8") }.toByteArray())
        }
        return c.inputStream.reader().readText()
    }

    private fun customer(mobile: String) = Gson().fromJson(call("sign_up", "Cust_Name", "Test $mobile",
        "Customer_Mobile_Number", mobile, "Gender", "Male", "Area_Id", "1", "Sub_Area_Id", "1"), User::class.java).data!![0]

    private fun loggedIn(u: User.UserData, sub: Boolean = true) = prefs.run { setLogin(true); setSubLogin(sub); setSerializString("data", u) }

    private fun product(): BestSeller.BestSellerData = Gson().fromJson(
        JSONObject(call("get_all_products/1/2/1")).getJSONArray("data").getJSONObject(0).toString(), BestSeller.BestSellerData::class.java)

    private fun started(a: Activity): Intent {
        var next: Intent? = null
        Host.idleUntil("a screen started by ${a.javaClass.simpleName}") { shadowOf(a).nextStartedActivity?.also { next = it } != null }
        return next!!
    }

    private inline fun <reified T> assertScreen(i: Intent) = assertEquals(T::class.java.name, i.component!!.className)

    private fun Activity.tap(id: Int) = findViewById<View>(id).performClick()

    private fun toOtp(a: Activity, mobile: String): Intent {
        a.findViewById<EditText>(R.id.contact).setText(mobile)
        a.tap(R.id.btn_continue)
        return started(a).also { assertScreen<OtpVerificationActivity>(it); assertEquals(mobile, it.getStringExtra("mobile")) }
    }

    private fun otpScreen(mobile: String) = Host.open<OtpVerificationActivity>(toOtp(Host.open<LoginActivity>(Host.start()), mobile))

    private fun enterOtp(a: Activity, otp: String) {
        listOf(R.id.edtOTPVerificationFirst, R.id.edtOTPVerificationSecond, R.id.edtOTPVerificationThird, R.id.edtOTPVerificationForth,
            R.id.edtOTPVerificationFive, R.id.edtOTPVerificationSix).forEachIndexed { i, id -> a.findViewById<EditText>(id).setText(otp.getOrNull(i)?.toString() ?: "") }
        a.tap(R.id.btn_continue)
    }

    private fun list(v: View): ListView? = v as? ListView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { list(g.getChildAt(it)) } }

    /** Picks [title] in the PopupMenu just shown (the newest window holding a list). */
    private fun pick(title: String) {
        Host.settle(50)
        val g = Class.forName("android.view.WindowManagerGlobal")
        @Suppress("UNCHECKED_CAST")
        val roots = g.getDeclaredField("mViews").apply { isAccessible = true }.get(g.getMethod("getInstance").invoke(null)) as List<View>
        val list = roots.reversed().firstNotNullOf { list(it) }
        list.performItemClick(null, (0 until list.adapter.count).first { list.adapter.getItem(it).toString() == title }, 0)
        Host.settle(50)
    }

    private fun row(rv: RecyclerView, text: String): TextView {
        var r: TextView? = null
        Host.idleUntil("row $text") { (0 until rv.childCount).map { rv.getChildAt(it) as TextView }.firstOrNull { it.text == text }.also { r = it } != null }
        return r!!
    }

    @Test
    fun loginWithOtp() {
        customer("9810000801")
        val otp = otpScreen("9810000801")
        enterOtp(otp, otp.intent.getStringExtra("otp")!!)
        assertScreen<MainActivity>(started(otp))
        assertTrue(prefs.isLogin && prefs.isSubLogin)
        assertEquals("9810000801", prefs.getSerializString("data").customer_Mobile_Number)
    }

    @Test
    fun numberAndOtpChecks() {
        val login = Host.open<LoginActivity>(Host.start())
        login.tap(R.id.btn_continue)
        assertEquals("Please enter mobile number", toast)
        login.findViewById<EditText>(R.id.contact).setText("98100008021")
        login.tap(R.id.btn_continue)
        assertEquals("Mobile number should be 10 digits", toast)
        val i = toOtp(login, "9810000802")
        val otp = Host.open<OtpVerificationActivity>(i)
        enterOtp(otp, "12")
        assertEquals("Enter valid otp", toast)
        ShadowToast.reset()
        enterOtp(otp, listOf("000000", "111111").first { it != i.getStringExtra("otp") && it != i.getStringExtra("master") })
        assertEquals("Enter valid otp", toast)
    }

    @Test
    fun registerThroughSearchAreaThenNextStart() {
        val otp = otpScreen("9810000803")
        enterOtp(otp, otp.intent.getStringExtra("master")!!)
        val reg = Host.open<RegistrationActivity>(started(otp).also { assertScreen<RegistrationActivity>(it) })
        fun v(id: Int) = reg.findViewById<TextView>(id)
        fun submit(msg: String) { v(R.id.btn_continue).performClick(); assertEquals(msg, toast) }
        submit("Please Enter name")
        v(R.id.name).text = "Asha Kulkarni"
        submit("Please Select Gender")
        v(R.id.gender).performClick(); pick("Female")
        submit("Please Select Source")
        v(R.id.source).performClick(); pick("Google")
        submit("Please Select Area")
        v(R.id.area).performClick()
        assertEquals("Please Select city", toast)
        v(R.id.district).performClick(); pick("Pune")
        v(R.id.sub_area).performClick()
        assertEquals("Please Select Area", toast)
        v(R.id.area).text = "Somewhere"
        submit("Please Enter Vaild Area")
        v(R.id.area).performClick()
        val areas = Host.open<SearchAreaActivity>(shadowOf(reg).nextStartedActivity.also { assertEquals("1", it.getStringExtra("area")) })
        val rv = areas.findViewById<RecyclerView>(R.id.area_recycler)
        row(rv, "Kothrud")
        areas.findViewById<EditText>(R.id.edt_search).setText("BAN")
        Host.idleUntil("area filter") { rv.adapter!!.itemCount == 1 }
        row(rv, "Baner").performClick()
        Host.settle(50)
        assertEquals("Baner", v(R.id.area).text.toString())
        v(R.id.sub_area).performClick()
        val subs = Host.open<SearchAreaActivity>(shadowOf(reg).nextStartedActivity.also { assertEquals("2", it.getStringExtra("subarea")) })
        row(subs.findViewById(R.id.area_recycler), "Balewadi Phata").performClick()
        Host.settle(50)
        assertEquals("Sai Residency", v(R.id.sub_area).text.toString())
        v(R.id.btn_continue).performClick()
        assertScreen<MainActivity>(started(reg))
        assertEquals("Registration successful", toast)
        val d = prefs.getSerializString("data")
        assertEquals(listOf("9810000803", "Asha Kulkarni", "Female", "2", "3", "Pune"),
            listOf(d.customer_Mobile_Number, d.cust_Name, d.gender, d.area_Id, d.sub_Area_Id, d.district_Name))
        assertTrue(prefs.isLogin && !prefs.isSubLogin)
        val old = Host.open<OldSubscriptionActivity>(Host.start().also { assertScreen<OldSubscriptionActivity>(it) })
        assertScreen<MainActivity>(started(old))
        assertTrue(prefs.isSubLogin)
    }

    @Test
    fun oldAccountMovesOver() {
        val u = customer("9876500001")
        val otp = otpScreen("9876500001")
        enterOtp(otp, otp.intent.getStringExtra("otp")!!)
        val old = Host.open<OldSubscriptionActivity>(started(otp).also { assertScreen<OldSubscriptionActivity>(it) })
        assertEquals("Hi , Ramesh Patil", old.findViewById<Toolbar>(R.id.toolbar).title)
        assertEquals("₹ 450", old.findViewById<TextView>(R.id.txt_wallet_balance).text)
        assertEquals(2, old.findViewById<RecyclerView>(R.id.oldSub_recycler).adapter!!.itemCount)
        assertFalse(prefs.isSubLogin)
        old.tap(R.id.btn_continue)
        assertScreen<MainActivity>(started(old))
        assertEquals("Your old account has been moved", toast)
        assertTrue(prefs.isSubLogin)
        assertEquals("450", JSONObject(call("get_wallet_amount/${u.cust_Id}")).getString("data"))
        assertEquals(0, JSONObject(call("get_milkman_customer_wallet_and_subscription", "Customer_Mobile_Number", "9876500001"))
            .getJSONArray("milkman_subscription").length())
    }

    @Test
    fun oldAccountHelpSendsIssue() {
        loggedIn(customer("9876500002"), sub = false)
        val old = Host.open<OldSubscriptionActivity>(Host.start().also { assertScreen<OldSubscriptionActivity>(it) })
        old.tap(R.id.txt_help)
        val d = ShadowDialog.getLatestDialog()
        d.findViewById<View>(R.id.btn_submit).performClick()
        assertEquals("Please Select Query", toast)
        d.findViewById<View>(R.id.query).performClick(); pick("A subscription is missing")
        d.findViewById<EditText>(R.id.detail).setText("Bread is missing")
        d.findViewById<View>(R.id.btn_submit).performClick()
        assertScreen<MainActivity>(started(old))
        assertEquals("Thank you, our team will call you soon", toast)
        assertTrue(prefs.isSubLogin)
    }

    @Test
    fun chooseCity() {
        loggedIn(customer("9810000804"))
        val main = Host.open<MainActivity>(Host.start())
        val title = main.findViewById<TextView>(R.id.txt_title)
        assertEquals("Pune", title.text.toString())
        assertEquals("1", prefs.getString("DistrictID"))
        DbHelper(main).insertProductToCart(product())
        title.performClick()
        val d = ShadowDialog.getLatestDialog()
        val rv = d.findViewById<RecyclerView>(R.id.district_recycler)
        assertTrue((row(rv, "Pune") as CheckedTextView).isChecked)
        row(rv, "Mumbai").performClick()
        Host.settle(50)
        d.findViewById<View>(R.id.btn_save).performClick()
        assertEquals(listOf("2", "Mumbai"), listOf(prefs.getString("DistrictID"), prefs.getString("DistrictName")))
        assertEquals(0, DbHelper(main).showCart().size)
        val next = started(main)
        assertScreen<MainActivity>(next)
        assertEquals("add", next.getStringExtra("op"))
        assertEquals("Mumbai", Host.open<MainActivity>(next).findViewById<TextView>(R.id.txt_title).text.toString())
    }

    @Test
    fun logOutFromDrawer() {
        loggedIn(customer("9810000805"))
        val main = Host.open<MainActivity>(Host.start())
        DbHelper(main).insertProductToCart(product())
        main.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.logout, 0)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertScreen<LoginActivity>(started(main))
        assertFalse(prefs.isLogin || prefs.isSubLogin)
        assertNull(prefs.getString("data") ?: prefs.getString("DistrictID"))
        assertEquals(0, DbHelper(main).showCart().size)
        assertScreen<LoginActivity>(Host.start())
    }

    @Test
    fun endedSessionLogsOut() {
        loggedIn(customer("9810000806").apply { customer_Mobile_Number = "9810000899" })
        val main = Host.open<MainActivity>(Host.start())
        assertScreen<LoginActivity>(started(main))
        assertEquals("Your session has ended, please log in again", toast)
        assertFalse(prefs.isLogin)
        assertNull(prefs.getString("data"))
    }
}
