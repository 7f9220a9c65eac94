package com.milevia

import org.robolectric.RuntimeEnvironment
import com.milevia.desifarm.LoginActivity
import com.milevia.desifarm.MainActivity
import com.milevia.help.PrefManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartTest {
    /** The README's start command runs this: a fresh install reaches the login screen. */
    @Test
    fun freshStartReachesLogin() {
        val next = Host.start()
        assertEquals(LoginActivity::class.java.name, next.component!!.className)
        val login = Host.open<LoginActivity>(next)
        println("Reached: ${login.javaClass.simpleName}")
        println("Screenshot: ${Host.screenshot(login, "start").absolutePath}")
    }

    @Test
    fun loggedInStartReachesMain() {
        PrefManager(RuntimeEnvironment.getApplication()).apply { setLogin(true); setSubLogin(true) }
        val next = Host.start()
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertEquals("add", next.getStringExtra("op"))
    }
}
