package com.example.controlacceso

import android.app.Activity
import android.provider.Settings
import apiserver.ApiServer
import com.example.controlacceso.presenter.activity.Splash
import com.example.controlacceso.util.CAPreferences
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * Start example, not a test: Robolectric is the app's host here. It starts the app (App, its Koin graph) with its own
 * manifest, points the server address at the stand-in API server (-Dserver=host:port, or one started here), launches
 * the launcher activity Splash and prints the screen it reaches. Run: mvn -B -q test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner::class)
class StartExample {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // A local server starts only when no -Dserver property is given, so the `!!` on the next
        // line runs only in that case.
        val local = if (System.getProperty("server") == null) ApiServer(File("stubs/apiserver/server-data.json")) else null
        val address = System.getProperty("server") ?: "127.0.0.1:${local!!.start()}"
        // The host's part: the process lifecycle provider, the device id and the server address setting.
        app.contentResolver.acquireContentProviderClient("com.example.controlacceso.lifecycle-process")?.close()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "pda-demo-01")
        CAPreferences(app).tickantelIp = address
        val splash = Robolectric.buildActivity(Splash::class.java).setup().get()
        // Robolectric records the intent Splash started but does not launch it, so the next line
        // builds that screen from the intent. If Splash started nothing, this is null and the run
        // fails.
        val next = shadowOf(splash).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val screen = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
        println("Server $address; Splash reached ${screen.javaClass.simpleName} (${screen.title})")
        // Koin is stopped so that a later startKoin in the same JVM does not find a running
        // context.
        local?.stop()
        stopKoin()
    }
}
