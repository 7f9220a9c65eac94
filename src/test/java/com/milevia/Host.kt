package com.milevia

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.widget.TextView
import android.widget.VideoView
import androidx.recyclerview.widget.RecyclerView
import com.desifarms.R
import com.google.android.material.navigation.NavigationView
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.milevia.desifarm.MainActivity
import com.milevia.desifarm.SplashActivity
import com.milevia.help.PrefManager
import com.milevia.help.ProgressUtils
import com.milevia.model.User
import com.milevia.server.LocalServer
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.time.Duration
import java.util.function.Function

/**
 * The host's part for the start and the tests: one local server for the whole run (ApiClient reads
 * its base URL once), the splash video's end, and the looper turns that a device makes by itself.
 */
object Host {
    val server: LocalServer by lazy {
        LocalServer.start(0).also { System.setProperty("desifarm.baseUrl", it.url()) }
    }

    /** Runs the main looper until [done]: the server's answers arrive from OkHttp's threads. */
    fun idleUntil(what: String, timeoutMs: Long = 20_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /** Lets the app's queued calls finish: idles until no request is in flight for a while. */
    fun settle(ms: Long = 300) {
        repeat((ms / 10).toInt()) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
    }

    /** Starts SplashActivity from the launcher, ends its video, and returns the screen it opens. */
    fun start(): Intent {
        server
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val video = splash.findViewById<VideoView>(R.id.video_app_intro)
        shadowOf(video).onCompletionListener.onCompletion(null)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        var next: Intent? = null
        idleUntil("navigation from the splash screen") { shadowOf(splash).nextStartedActivity?.also { next = it } != null }
        return next!!
    }

    /** Opens the screen [intent] names and idles until its first answers are in. */
    fun <T : Activity> open(intent: Intent): T {
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<T>
        val activity = Robolectric.buildActivity(cls, intent).setup().get()
        settle()
        return activity
    }

    fun main() = open<MainActivity>(start())

    /** Idles until [a] starts a screen and returns its intent. */
    fun next(a: Activity): Intent {
        var i: Intent? = null
        idleUntil("a screen after ${a.javaClass.simpleName}") { shadowOf(a).nextStartedActivity?.also { i = it } != null }
        return i!!
    }

    /** Picks [item] in the main screen's drawer: the screen it starts, as an intent or opened. */
    fun nav(main: MainActivity, item: Int): Intent {
        main.onNavigationItemSelected(main.findViewById<NavigationView>(R.id.nav_view).menu.findItem(item))
        return shadowOf(main).nextStartedActivity
    }

    fun <T : Activity> drawer(main: MainActivity, item: Int): T = open(nav(main, item))

    fun toast(t: String) = idleUntil(t) { ShadowToast.getTextOfLatestToast() == t }

    /** Each row of [r] as its adapter binds it. */
    @Suppress("UNCHECKED_CAST")
    fun rows(r: RecyclerView): List<View> {
        val a = r.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        return (0 until a.itemCount).map { i -> a.createViewHolder(r, a.getItemViewType(i)).also { a.bindViewHolder(it, i) }.itemView }
    }

    fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()
    fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    /** Calls the server's web API: a form POST when [form] is given, else a GET. */
    fun api(path: String, vararg form: Pair<String, String>): JsonObject {
        val c = URL(server.url() + "desi_farm/web_api/" + path).openConnection() as HttpURLConnection
        if (form.isNotEmpty()) c.apply { doOutput = true }.outputStream.use { o ->
            o.write(form.joinToString("&") { it.first + "=" + URLEncoder.encode(it.second, "UTF-8") }.toByteArray())
        }
        return c.inputStream.use { JsonParser.parseString(it.reader().readText()).asJsonObject }
    }

    /** Runs [block] while the server answers [route] ("POST sign_in", "GET get_district") with an HTTP 500. */
    fun <T> failing(route: String, block: () -> T): T {
        @Suppress("UNCHECKED_CAST")
        val routes = LocalServer::class.java.getDeclaredField("routes").apply { isAccessible = true }.get(server) as MutableMap<String, Function<Any?, Any?>>
        val h = routes.put(route, Function { throw IllegalStateException("server down") })
        try { return block() } finally { routes[route] = h!! }
    }

    /** Whether ProgressUtils' loading dialog is still up. */
    fun loading() = ProgressUtils::class.java.getDeclaredField("dialog").apply { isAccessible = true }.get(null) != null

    /** Signs up a customer of area 1 (Pune); [extra] adds or replaces fields. */
    fun signUp(mobile: String, vararg extra: Pair<String, String>): User.UserData = Gson().fromJson(api("sign_up",
        *(mapOf("Cust_Name" to "Asha", "Customer_Mobile_Number" to mobile, "Area_Id" to "1") + extra).toList().toTypedArray()), User::class.java).data!![0]

    /** [signUp], then logged in as the app's login leaves it. */
    fun customer(mobile: String, vararg extra: Pair<String, String>) = signUp(mobile, *extra).also {
        PrefManager(RuntimeEnvironment.getApplication()).apply { setLogin(true); setSubLogin(true); setSerializString("data", it) }
    }

    /** Draws the activity's window into a PNG under target/screenshots and returns the file. */
    fun screenshot(activity: Activity, name: String): File {
        val root = activity.window.decorView.rootView
        val bmp = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bmp))
        val dir = File(System.getProperty("screenshotDir", "target/screenshots")).apply { mkdirs() }
        return File(dir, "$name.png").also { f -> f.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) } }
    }
}
