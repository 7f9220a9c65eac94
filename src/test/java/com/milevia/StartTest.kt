/*
 * Checks where launch leads: a fresh install to login and a logged-in one to main, with Host.start
 * giving the intent the splash starts next. Two further tests swap Play Core's update manager and
 * update info for the shadows below, to see the splash with a failing update check and with an
 * update waiting. UpdateWaiting keeps its counts in companion fields that WaitingInfo also reads,
 * so the answer about availability changes once a flow has started.
 */
package com.milevia

import android.app.Activity
import android.os.Looper
import android.widget.VideoView
import org.robolectric.RuntimeEnvironment
import com.desifarms.R
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.UpdateAvailability
import com.milevia.desifarm.LoginActivity
import com.milevia.desifarm.MainActivity
import com.milevia.desifarm.SplashActivity
import com.milevia.help.PrefManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.time.Duration

/**
 * Native graphics mode makes Robolectric draw views, which the screenshot needs.
 */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartTest {
    /** The README's start command runs this: a fresh install reaches the login screen. */
    @Test
    fun freshStartReachesLogin() {
        // The intent the splash starts once it is done.
        val next = Host.start()
        assertEquals(LoginActivity::class.java.name, next.component!!.className)
        val login = Host.open<LoginActivity>(next)
        // Printed for whoever runs the start command.
        println("Reached: ${login.javaClass.simpleName}")
        println("Screenshot: ${Host.screenshot(login, "start").absolutePath}")
    }

    @Test
    fun loggedInStartReachesMain() {
        // Both login flags are set, so the splash goes to main instead of login.
        PrefManager(RuntimeEnvironment.getApplication()).apply { setLogin(true); setSubLogin(true) }
        val next = Host.start()
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertEquals("add", next.getStringExtra("op"))
    }

    /** The store with an update waiting: available at the first check, in progress once a flow has started. */
    @Implements(AppUpdateManager::class)
    class UpdateWaiting {
        /**
         * Companion fields are shared by the shadows: flows counts started update flows, and
         * unregistered records that the listener was removed.
         */
        companion object { var flows = 0; var unregistered = false }

        /**
         * Starting a flow only counts it and reports success.
         */
        @Implementation
        fun startUpdateFlowForResult(info: AppUpdateInfo, type: Int, activity: Activity, requestCode: Int): Boolean = true.also { flows++ }

        @Implementation
        fun unregisterListener(listener: InstallStateUpdatedListener) { unregistered = true }
    }

    @Implements(AppUpdateInfo::class)
    class WaitingInfo {
        @Implementation
        fun updateAvailability() = if (UpdateWaiting.flows == 0) UpdateAvailability.UPDATE_AVAILABLE else UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS
    }

    /** The store can't be reached: the update check fails. */
    @Implements(AppUpdateManager::class)
    class StoreDown {
        @Implementation
        fun getAppUpdateInfo(): Task<AppUpdateInfo> = Tasks.forException(IllegalStateException("store down"))
    }

    @Test
    @Config(shadows = [StoreDown::class], instrumentedPackages = ["com.google.android.play.core"])
    fun failedUpdateCheckStillLeavesTheSplash() = assertEquals(LoginActivity::class.java.name, Host.start().component!!.className)

    @Test
    @Config(shadows = [UpdateWaiting::class, WaitingInfo::class], instrumentedPackages = ["com.google.android.play.core"])
    fun availableUpdateStartsTheFlowAndFollowsTheSplashLifecycle() {
        // Reset first, since static fields may keep values from an earlier run.
        UpdateWaiting.flows = 0
        UpdateWaiting.unregistered = false
        // Read before the splash is built, because here it is built directly rather than through
        // Host.start.
        Host.server
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup()
        // Ending the intro video by hand is what moves the splash on.
        shadowOf(splash.get().findViewById<VideoView>(R.id.video_app_intro)).onCompletionListener.onCompletion(null)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // One flow has started, and the splash has started no other screen.
        assertEquals(1, UpdateWaiting.flows)
        assertNull(shadowOf(splash.get()).nextStartedActivity)
        // On resume the update reads as in progress, which starts a second flow.
        splash.pause().resume()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, UpdateWaiting.flows)
        splash.pause().stop().destroy()
        // Destroying the splash removes its install listener.
        assertTrue(UpdateWaiting.unregistered)
    }
}
