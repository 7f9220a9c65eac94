package com.milevia

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.widget.VideoView
import com.desifarms.R
import com.milevia.desifarm.SplashActivity
import com.milevia.server.LocalServer
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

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

    /** Draws the activity's window into a PNG under target/screenshots and returns the file. */
    fun screenshot(activity: Activity, name: String): File {
        val root = activity.window.decorView.rootView
        val bmp = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bmp))
        val dir = File(System.getProperty("screenshotDir", "target/screenshots")).apply { mkdirs() }
        return File(dir, "$name.png").also { f -> f.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) } }
    }
}
