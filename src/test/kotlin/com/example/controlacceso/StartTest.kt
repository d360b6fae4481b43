/*
 * Checks which screen Splash opens. Each nextScreen call builds and sets up a fresh Splash and
 * reads the class name of the activity it started: first with no stored session, then after
 * loggedIn stores one.
 */
package com.example.controlacceso

import com.example.controlacceso.presenter.activity.LoginActivity
import com.example.controlacceso.presenter.activity.MainActivity
import com.example.controlacceso.presenter.activity.Splash
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class StartTest : AppTestBase() {
    private fun nextScreen(): String? {
        val splash = Robolectric.buildActivity(Splash::class.java).setup().get()
        // Null when Splash started nothing, which makes the assertion fail.
        return shadowOf(splash).nextStartedActivity?.component?.className
    }

    @Test
    fun splashOpensLoginWithoutSessionAndMainWithActiveHabilitacion() {
        assertEquals(LoginActivity::class.java.name, nextScreen())
        loggedIn()
        assertEquals(MainActivity::class.java.name, nextScreen())
    }
}
