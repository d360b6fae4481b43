package com.example.controlacceso

import android.os.Looper
import android.provider.Settings
import androidx.lifecycle.ProcessLifecycleOwner
import apiserver.ApiServer
import com.example.controlacceso.local.db.AccessdB
import com.example.controlacceso.presenter.activity.App
import com.example.controlacceso.remote.response.HabilitacionControlResponse
import com.example.controlacceso.util.CAPreferences
import com.example.controlacceso.util.SessionManager
import com.google.gson.Gson
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The app as Robolectric starts it (App, its Koin graph, the real database) and the stand-in server on loopback. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTestBase {
    lateinit var server: ApiServer
    val app: App get() = RuntimeEnvironment.getApplication() as App
    val prefs: CAPreferences get() = GlobalContext.get().get()
    val session: SessionManager get() = GlobalContext.get().get()
    val db: AccessdB get() = GlobalContext.get().get()

    @Before
    fun startServer() {
        // Server answers come from this file, and loggedIn reads the same file, so the two agree.
        server = ApiServer(File("stubs/apiserver/server-data.json"))
        // The port comes from start(), and the loopback address keeps requests on this machine.
        prefs.tickantelIp = "127.0.0.1:${server.start()}"
        // A fixed device id, so server registrations can be looked up by DEVICE.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, DEVICE)
    }

    @After
    fun stopAll() {
        // ProcessLifecycleOwner outlives the test: a later test's lifecycle events must not reach this App's activities
        ProcessLifecycleOwner.get().lifecycle.removeObserver(app)
        // Koin is stopped last, because the db and prefs getters resolve through GlobalContext.
        server.stop()
        db.close()
        stopKoin()
    }

    /** Runs the main looper until [done] holds; network and database work runs on other threads. */
    fun waitUntil(timeoutMs: Long = 10_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            // Runs posted main-thread work, such as LiveData postValue deliveries.
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            // A short sleep lets the IO threads progress before the next check.
            Thread.sleep(10)
        }
    }

    /** A session as the login chain leaves it, for habilitación [id] of the data file. */
    fun loggedIn(id: Int = 101, token: String = "token") {
        val json = File("stubs/apiserver/server-data.json").readText()
        // getValue throws if the file has no "operador" entry, and first throws if the id is
        // absent.
        val all = Gson().fromJson(json, ServerData::class.java).habilitaciones.getValue("operador")
        val hab = all.first { it.id == id }
        session.userToken = token
        session.userName = "operador"
        session.saveControlQualification(hab)
        session.allowEntry = hab.permiteReingreso
    }

    private class ServerData(val habilitaciones: Map<String, List<HabilitacionControlResponse>>)

    companion object {
        const val DEVICE = "pda-demo-01"
    }
}
