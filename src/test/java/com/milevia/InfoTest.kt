/*
 * Robolectric tests that drive the side-menu screens of the main activity against the test host's
 * server: notifications, blogs, contact form, complaints, refer-and-earn, policies, profile, about
 * and web pages, plus the crash handler. Most tests sign up a customer under a distinct mobile
 * number, reach MainActivity through main, pick a drawer item and open the started intent with
 * Host.open. Asynchronous results are awaited with until, which advances the main looper between
 * checks. Results are read from toasts, started intents and view text flattened by texts. The
 * default uncaught-exception handler is saved when the instance is built and restored after every
 * test, because the crash test runs with the app's own handler installed.
 */
package com.milevia

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.Process
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.*
import androidx.recyclerview.widget.RecyclerView
import com.desifarms.R
import com.google.android.material.navigation.NavigationView
import com.google.firebase.database.FirebaseDatabase
import com.google.gson.Gson
import com.milevia.Host.text
import com.milevia.desifarm.*
import com.milevia.help.MyExceptionHandler
import com.milevia.help.PrefManager
import com.milevia.fragment.ReferEarnFragment
import com.milevia.model.ExceptionModel
import com.milevia.model.User
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowProcess
import org.robolectric.shadows.ShadowToast
import java.security.Permission
import java.time.Duration

@RunWith(AppTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class InfoTest {
    /**
     * Captured when JUnit builds the test instance, before the test body runs, so restoreHandler
     * can undo a handler that Host.start installs.
     */
    private val handler = Thread.getDefaultUncaughtExceptionHandler()
    /**
     * A getter rather than a stored value, so each use reads the application Robolectric set up
     * for the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Runs after every test, failed ones included, so a crash handler set in one test does not
     * catch failures in later tests.
     */
    @After
    fun restoreHandler() = Thread.setDefaultUncaughtExceptionHandler(handler)

    /** Registers [mobile], logs in and opens the main screen. */
    private fun main(mobile: String, name: String = "Info Tester") =
        Host.customer(mobile, "Cust_Name" to name, "Gender" to "Male", "Business_Type_Id" to "2").let { Host.main() }

    /**
     * Clears the queue of started activities first, so the returned intent is the one this drawer
     * item started and not a leftover. Returns null when the item starts nothing; the refer test
     * ignores the result and reads the view pager instead.
     */
    private fun MainActivity.pick(id: Int) = run {
        shadowOf(this).clearNextStartedActivities()
        findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(id, 0)
        shadowOf(this).nextStartedActivity
    }

    /**
     * Each poll advances simulated time on the main looper by 20 ms before checking done, so
     * posted callbacks and delayed work get to run. The what label is passed on to Host.idleUntil.
     */
    private fun until(what: String, done: () -> Boolean) = Host.idleUntil(what) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); done() }

    /**
     * Depth-first walk that joins the text of every leaf with "|". Leaves that are not TextViews
     * add an empty string. For example, a row holding a title label, an image and a subtitle label
     * gives "title||subtitle".
     */
    private fun texts(v: View): String = if (v is ViewGroup) (0 until v.childCount).joinToString("|") { texts(v.getChildAt(it)) } else (v as? TextView)?.text?.toString() ?: ""

    private fun Activity.type(vararg idText: Pair<Int, String>) = idText.forEach { (id, t) -> findViewById<EditText>(id).setText(t) }

    /**
     * The reset comes first so a toast left over from an earlier step cannot satisfy the wait. The
     * method returns the newest toast text once one appears.
     */
    private fun toastAfter(click: () -> Unit): String? {
        ShadowToast.reset()
        click()
        until("a toast") { ShadowToast.getTextOfLatestToast() != null }
        return ShadowToast.getTextOfLatestToast()
    }

    @Test
    fun notificationsListTheCustomersOwnFirst() {
        // The customer's own notification must be listed first, and the empty-state view must stay
        // hidden.
        val list = Host.open<NotificationActivity>(main("9810001401", "Nina").pick(R.id.nav_My_notification))
        val rv = list.findViewById<RecyclerView>(R.id.order_recycler)
        until("notifications") { rv.childCount > 0 }
        // The first argument is the failure message, so a failing run prints the row's flattened
        // text.
        assertTrue(texts(rv.getChildAt(0)), texts(rv.getChildAt(0)).startsWith("Welcome Nina|"))
        assertEquals(View.GONE, list.findViewById<View>(R.id.no_record_linear).visibility)
    }

    @Test
    fun blogListOpensBlogDetails() {
        val blogs = Host.open<BlogActivity>(main("9810001402").pick(R.id.nav_Blogs))
        val rv = blogs.findViewById<RecyclerView>(R.id.blog_recycler)
        until("blogs") { rv.childCount > 0 }
        val row = rv.getChildAt(0)
        // Because texts joins leaves with "|", this checks that the title and the subtitle are
        // adjacent labels in that order.
        assertTrue(texts(row).contains("Why fresh milk tastes better|From the farm"))
        row.findViewById<View>(R.id.txt_read_more).performClick()
        // Read more starts the details screen from the list activity, so the intent is read from
        // that activity's shadow.
        val details = Host.open<BlogDetailsActivity>(shadowOf(blogs).nextStartedActivity)
        assertEquals("Why fresh milk tastes better", text(details, R.id.txt_title))
        assertTrue(text(details, R.id.txt_short_disc).startsWith("Our milk is chilled"))
    }

    @Test
    fun contactUsShowsDetailsSendsAMessageAndCalls() {
        val c = Host.open<ContactUsActivity>(main("9810001403").pick(R.id.nav_Contact_Us))
        // Waits until the contact details loaded from the server have replaced the layout's
        // initial text.
        until("contact details") { text(c, R.id.txt_call) == "020-40000000/9000000000" }
        assertEquals("Email: care@shop.example", text(c, R.id.txt_email))
        c.type(R.id.full_name to "Carl", R.id.email to "carl@mail.example", R.id.contact_no to "9810001403", R.id.subject to "Milk")
        // A valid submit also clears the form, which is checked here through the name field.
        assertEquals("Thank you, we will get back to you soon", toastAfter { c.findViewById<Button>(R.id.btn_submit).performClick() })
        assertEquals("", text(c, R.id.full_name))
        // With CALL_PHONE granted, the call row starts ACTION_CALL directly. Without the grant it
        // requests the permission, as formChecksStopAtTheFirstEmptyField shows.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE)
        c.findViewById<View>(R.id.linear_call).performClick()
        // The dialled number is the part after the slash in the call text shown above.
        shadowOf(c).nextStartedActivity.let { assertEquals(Intent.ACTION_CALL, it.action); assertEquals("tel:9000000000", it.dataString) }
        c.findViewById<View>(R.id.linear_whatsapp).performClick()
        assertTrue(shadowOf(c).nextStartedActivity.dataString!!.startsWith("http://api.whatsapp.com/send?phone=919000000000"))
    }

    @Test
    fun complaintOrSuggestionIsSent() {
        val c = Host.open<ComplaintsSuggestionsActivity>(main("9810001404").pick(R.id.nav_Complaints_Suggestions))
        c.findViewById<RadioButton>(R.id.officeRB).performClick()
        c.type(R.id.State_name to "More paneer please")
        assertEquals("Thank you, we have received your suggestion", toastAfter { c.findViewById<Button>(R.id.send).performClick() })
        assertEquals("", text(c, R.id.State_name))
    }

    @Test
    fun formChecksStopAtTheFirstEmptyField() {
        val c = Host.open<ContactUsActivity>(main("9810001405").pick(R.id.nav_Contact_Us))
        val send = c.findViewById<Button>(R.id.btn_submit)
        // Each pass clicks send with the fields filled so far, expects the toast for the first
        // invalid field, then fills that field. The email appears twice: "carl" passes the empty
        // check but fails the format check, then a full address passes both. The list order must
        // therefore match the order of the form's checks.
        for ((field, msg) in listOf(R.id.full_name to "Please Enter Name", R.id.email to "Please Enter Email", R.id.email to "Please Enter Valid Email",
                R.id.contact_no to "Please Enter Contact", R.id.subject to "Please Enter Subjects")) {
            // No reset between clicks: all the messages differ, so a click that raises no toast
            // leaves the previous text and fails the assertion.
            send.performClick()
            assertEquals(msg, ShadowToast.getTextOfLatestToast())
            c.type(field to if (msg == "Please Enter Email") "carl" else "x@mail.example")
        }
        // Nothing granted CALL_PHONE in this test, so the call row asks for the permission instead
        // of calling.
        c.findViewById<View>(R.id.linear_call).performClick()
        assertArrayEquals(arrayOf(Manifest.permission.CALL_PHONE), shadowOf(c).lastRequestedPermission.requestedPermissions)
        // Simulates a refusal: -1 is PackageManager.PERMISSION_DENIED.
        c.onRequestPermissionsResult(9, arrayOf(Manifest.permission.CALL_PHONE), intArrayOf(-1))
        assertEquals("You don't assign permission.", ShadowToast.getTextOfLatestToast())
        // Opened directly by intent, since this step needs only an empty complaint form.
        val s = Host.open<ComplaintsSuggestionsActivity>(Intent(app, ComplaintsSuggestionsActivity::class.java))
        s.findViewById<Button>(R.id.send).performClick()
        // The expected text keeps the double space that the app's message contains.
        assertEquals("Please  Enter Complaints Or Suggestions", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun referAndEarnShowsTheCodeAndShares() {
        val m = main("9810001406", "Rita")
        // The code the page must show is the one in the user stored under "data" at login, not a
        // fixed value.
        val code = PrefManager(app).getSerializString("data")!!.referral_Code!!
        m.pick(R.id.nav_Refer_Earn)
        // This drawer item swaps the content of the main screen's view pager instead of starting
        // an activity.
        val page = m.findViewById<View>(R.id.home_viewpager)
        until("refer code") { texts(page).contains("Your Referral Code is $code|") }
        assertTrue(texts(page).contains("you earn Rs 100/-"))
        page.findViewById<View>(R.id.btn_refer).performClick()
        // The share button starts a chooser; its EXTRA_INTENT holds the ACTION_SEND intent, whose
        // text carries the code followed by a space.
        val send = shadowOf(m).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.contains("use code $code "))
    }

    @Test
    fun eachPolicyTitleOpensItsOwnText() {
        val p = Host.open<PolicesActivity>(main("9810001407").pick(R.id.nav_Policies))
        val list = p.findViewById<ListView>(R.id.policy_list)
        val seen = HashSet<String>()
        // Checks the first four titles, so the list must hold at least four.
        for (i in 0 until 4) {
            val title = list.adapter.getItem(i) as String
            // A null view is enough here because the item listener is only given the position.
            list.performItemClick(null, i, i.toLong())
            val d = Host.open<PrivacyAndPolicesActivity>(shadowOf(p).nextStartedActivity)
            assertEquals(title, text(d, R.id.txt_title))
            // seen.add returns false for a text already shown, so two titles opening the same text
            // fail, as does a text of 200 characters or fewer. The title is the failure message.
            assertTrue(title, text(d, R.id.txt_detail).length > 200 && seen.add(text(d, R.id.txt_detail)))
        }
    }

    @Test
    fun profileShowsSavesAndReadsBack() {
        val p = Host.open<MyProfileActivity>(main("9810001408", "Paul").pick(R.id.nav_profile))
        // Joined into one string so a failure shows both fields.
        assertEquals("Paul|9810001408", text(p, R.id.edt_name) + "|" + text(p, R.id.edt_mobile))
        // An empty name must be rejected with a toast before anything is saved.
        p.type(R.id.edt_name to "")
        p.findViewById<Button>(R.id.btn_save).performClick()
        assertEquals("Please Enter name", ShadowToast.getTextOfLatestToast())
        p.type(R.id.edt_name to "Paula", R.id.edt_dob to "1990-01-02", R.id.edt_anniversary to "2015-05-06")
        assertEquals("Profile updated", toastAfter { p.findViewById<Button>(R.id.btn_save).performClick() })
        // Saving also rewrites the user stored in preferences.
        assertEquals("Paula", PrefManager(app).getSerializString("data")!!.cust_Name)
        // A fresh instance must show all three fields as saved, not values left in the first
        // screen.
        val again = Host.open<MyProfileActivity>(Intent(app, MyProfileActivity::class.java))
        assertEquals("Paula|1990-01-02|2015-05-06", listOf(R.id.edt_name, R.id.edt_dob, R.id.edt_anniversary).joinToString("|") { text(again, it) })
        // Signs in again through the API with an empty notification token to read the server's
        // copy of the profile.
        val server = Gson().fromJson(Host.api("sign_in", "Customer_Mobile_Number" to "9810001408", "Notification_Token" to ""), User::class.java).data!![0]
        assertEquals("Paula|1990-01-02|2015-05-06", "${server.cust_Name}|${server.dob}|${server.anniversary_Date}")
    }

    @Test
    fun aboutUsAndWebPagesLoadTheirUrls() {
        val m = main("9810001410")
        val about = Host.open<AboutUsActivity>(m.pick(R.id.nav_About_Us))
        // The about page loads the server base URL followed by "page/about" into its WebView.
        assertEquals(Host.server.url() + "page/about", shadowOf(about.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        // Each of these items opens the shared web activity, which must load exactly the menuUrl
        // extra that the drawer put on its intent.
        for (id in listOf(R.id.nav_Our_Outlets, R.id.nav_Franchise_Opportunity, R.id.nav_Career)) {
            val i = m.pick(id)
            val web = Host.open<WebViewActivity>(i)
            assertEquals(i.getStringExtra("menuUrl"), shadowOf(web.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        }
    }

    @Test
    fun crashIsRecordedAndSplashRestarts() {
        // Host.start must leave MyExceptionHandler as the default handler. The handler is then
        // called directly rather than by throwing, so the test thread keeps running.
        Host.start()
        val h = Thread.getDefaultUncaughtExceptionHandler()
        assertTrue(h is MyExceptionHandler)
        // Seconds since the epoch, compared below with the key of the stored record.
        val from = System.currentTimeMillis() / 1000
        val sm = System.getSecurityManager()
        // This security manager permits every permission check but turns System.exit into a
        // SecurityException carrying the status, so the handler's exit lands in the catch instead
        // of ending the test JVM.
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: Permission) {}
            override fun checkExit(status: Int) = throw SecurityException("exit $status")
        })
        try {
            h.uncaughtException(Thread.currentThread(), IllegalStateException("info crash"))
            // Reached only if the handler returns without calling exit.
            fail("no exit")
        } catch (e: SecurityException) {
            assertEquals("exit 0", e.message)
        } finally {
            // Restores the previous manager even when an assertion above fails.
            System.setSecurityManager(sm)
        }
        @Suppress("UNCHECKED_CAST")
        val root = FirebaseDatabase::class.java.getDeclaredField("root").apply { isAccessible = true }.get(FirebaseDatabase.getInstance()) as Map<String, Map<String, Any>>
        // single fails on zero matches and on more than one, so the crash must be written exactly
        // once.
        val (key, rec) = root.getValue("Exception").entries.single { (it.value as ExceptionModel).exceptionMessage == "info crash" }
        // The record key is a time in seconds taken during the crash, so it must lie between from
        // and the current time.
        assertTrue(key.toLong() in from..System.currentTimeMillis() / 1000)
        assertEquals("info crash", (rec as ExceptionModel).exceptionLocalizeMessage)
        assertEquals(35, JSONObject(rec.deviceInfo).getInt("SDK"))
        // After recording, the handler must start the splash screen in a new, cleared task with
        // the stack trace as an extra and kill the process. The shadow records the kill rather
        // than performing it.
        val restart = shadowOf(app).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, restart.component!!.className)
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.flags)
        assertTrue(restart.getStringExtra("stacktrace")!!.contains("IllegalStateException: info crash"))
        assertTrue(ShadowProcess.wasKilled(Process.myPid()))
    }

    /** With no code from the server, the page and the share text carry DESI + the customer id; a late answer is dropped. */
    @Test
    fun referShareFallsBackToTheLocalCode() {
        // With the code request failing while main starts, the page shows DESI followed by the
        // customer id.
        val m = Host.failing("GET get_refer_code") { main("9810001421", "Rita") }
        val id = PrefManager(app).getSerializString("data")!!.cust_Id
        // The fragment is fetched from the fragment manager so it can be removed and called
        // directly below.
        val f = m.supportFragmentManager.fragments.first { it is ReferEarnFragment } as ReferEarnFragment
        assertTrue(texts(f.requireView()).contains("Your Referral Code is DESI$id|"))
        f.requireView().findViewById<View>(R.id.btn_refer).performClick()
        val send = shadowOf(m).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // In this fallback the code in the share text is followed by a newline, whereas the server
        // code above is followed by a space.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.contains("referral code DESI$id\n"))
        // Starts a second request and removes the fragment at once, so the reply arrives with no
        // view. Host.settle lets it finish, and afterwards no loading dialog may remain.
        f.getRefer()
        m.supportFragmentManager.beginTransaction().remove(f).commitNow()
        Host.settle()
        assertFalse(Host.loading())
    }
}
