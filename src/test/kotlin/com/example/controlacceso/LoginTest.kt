/*
 * Drives the login screen end to end against the loopback server and the real database: a
 * successful login that downloads the accesses only once, each failing path with its toast and
 * cleared session, the observer dropping late answers, and the show-password box. The shared login
 * helper fills both fields and clicks the button. The tests then use waitUntil to wait for the
 * habilitaciones list, the start of MainActivity or a toast, because network and database work
 * finish on other threads.
 */
package com.example.controlacceso

import android.Manifest
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ProgressBar
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.customview.getCustomView
import com.example.controlacceso.presenter.activity.LoginActivity
import com.example.controlacceso.presenter.activity.MainActivity
import com.example.controlacceso.remote.response.OperacionControlAcceso.ACCESO_SINC_INICIAL
import com.example.controlacceso.util.ApiCallObserver
import com.example.controlacceso.util.ApiCallState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Opens the login screen (phone-state permission granted, so the device id is known), types and clicks login. */
fun AppTestBase.login(user: String, pwd: String): LoginActivity {
    shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
    val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
    activity.findViewById<EditText>(R.id.txtUname).setText(user)
    activity.findViewById<EditText>(R.id.txtPwd).setText(pwd)
    activity.findViewById<Button>(R.id.btnLogin).performClick()
    return activity
}

class LoginTest : AppTestBase() {
    /**
     * Runs a database query on the IO dispatcher and blocks the test until it returns.
     */
    private fun <T> io(query: () -> T): T = runBlocking(Dispatchers.IO) { query() }

    /** The first row of the habilitaciones dialog, once the chain has filled it. */
    private fun firstItem(activity: LoginActivity): View {
        val list = activity.dialogHab.findViewById<RecyclerView>(R.id.rv_habilitaciones)
        // The row exists only once the habilitaciones call has answered and the list has laid out,
        // so it is polled.
        waitUntil { list.findViewHolderForAdapterPosition(0) != null }
        return list.findViewHolderForAdapterPosition(0)!!.itemView
    }

    /**
     * Robolectric removes the started activity from its queue when it is read, so each wait needs
     * a new start of MainActivity.
     */
    private fun waitForMain() =
        waitUntil { shadowOf(app).nextStartedActivity?.component?.className == MainActivity::class.java.name }

    @Test
    fun loginDownloadsAccessesOnceThenOpensMain() {
        // The camera is turned off before login; the later assertion expects true, which shows
        // that the server's configuration overwrote it.
        session.useCamera = false
        val activity = login("operador", "clave1")
        firstItem(activity).performClick()
        waitForMain()
        // The log write may land after MainActivity starts, so its arrival is polled.
        waitUntil { io { db.logsDao().getLogs(10) }.isNotEmpty() }
        val log = io { db.logsDao().getLogs(10) }.single()
        // Three accesses were downloaded for habilitación 101, so the message is "3".
        assertEquals(listOf(ACCESO_SINC_INICIAL.name, "101", "3"), listOf(log.operacion, log.habilitacionControlId, log.mensaje))
        val accesses = io { db.accessDao().getAccess() }
        // Sorted because the order of the rows is not what is checked.
        assertEquals(listOf(5001, 5002, 5003), accesses.map { it.ticketId }.sorted())
        assertTrue(session.isUserLogedIn())
        assertEquals(listOf("operador", 101, true), listOf(session.userName, session.controlQualification.id, session.allowsEntry()))
        assertEquals(listOf(15, 20, true, "Puerta Norte"), listOf(session.delayAccess, session.delayLogs, session.usesCamera(), session.deviceLabel))
        // the download progress reached 100 on the progress dialog
        assertEquals(100, activity.dialogAccess.getCustomView().findViewById<ProgressBar>(R.id.progressBarAccesos).progress)

        // a second login with the same habilitación keeps the local table: no new download
        io { db.accessDao().update(accesses.first { it.ticketId == 5001 }.apply { estado = "INGRESADO" }) }
        firstItem(login("operador", "clave1")).performClick()
        waitForMain()
        assertEquals("INGRESADO", io { db.accessDao().getAccessByCode("A1001") }!!.estado)
    }

    @Test
    fun loginErrorsShowTheirMessageAndClearTheSession() {
        // Reads the latest toast text anew at each call.
        val toast = { ShadowToast.getTextOfLatestToast() }
        login("operador", "")
        // Asserted without waiting, so the empty-field check runs synchronously on click.
        assertEquals(app.getString(R.string.fill_all_fields_message), toast())
        val address = prefs.tickantelIp
        // An empty address has its own message; the real address is restored for the cases below.
        prefs.tickantelIp = ""
        login("operador", "clave1")
        assertEquals(app.getString(R.string.login_no_tickantel_port_defined), toast())
        prefs.tickantelIp = address

        for ((user, pwd, message) in listOf(
            Triple("operador", "mala", R.string.no_autorizado),
            Triple("sinhabilitaciones", "clave3", R.string.no_habilitaciones),
            Triple("supervisora", "clave2", R.string.empty_access_qualification_error_msj)
        )) {
            // Each case starts with a session, so the asserts below show that the failure cleared
            // it.
            loggedIn()
            val activity = login(user, pwd)
            // Only this user gets as far as the list; the error comes after a habilitación is
            // picked.
            if (user == "supervisora") firstItem(activity).performClick()
            waitUntil { toast() == app.getString(message) }
            assertFalse(user, session.isUserLogedIn())
            assertNull(user, session.controlQualification)
        }

        // the server goes away after the habilitación list: the download fails
        val item = firstItem(login("operador", "clave1"))
        // Stopping the server after the list has appeared makes only the download call fail.
        server.stop()
        item.performClick()
        waitUntil { toast() == app.getString(R.string.select_habilitacion_error) }
        assertFalse(session.isUserLogedIn())
        // With the server gone from the start, the login itself fails with server_error.
        login("operador", "clave1")
        waitUntil { toast() == app.getString(R.string.server_error) }
    }

    @Test
    fun aLateAnswerToAnEarlierCallIsNotForwarded() {
        val observer = ApiCallObserver<String>()
        val seen = mutableListOf<String?>()
        // observeForever keeps the mediator active without a lifecycle owner.
        observer.observable.observeForever { seen += it.data }
        val first = MutableLiveData(ApiCallState(ApiCallState.Status.SUCCESS, "first", null))
        observer.build(MainScope(), first)
        waitUntil { seen == listOf("first") }
        observer.build(MainScope(), MutableLiveData(ApiCallState(ApiCallState.Status.SUCCESS, "second", null)))
        waitUntil { seen.size == 2 }
        // Set without waiting: LiveData delivers a set value to active observers at once, so if
        // first were still a source, "late" would already be in seen.
        first.value = ApiCallState(ApiCallState.Status.SUCCESS, "late", null)
        assertEquals(listOf("first", "second"), seen)
    }

    @Test
    fun showPasswordCheckBoxUnmasksThePassword() {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val pwd = activity.findViewById<EditText>(R.id.txtPwd)
        val show = activity.findViewById<CheckBox>(R.id.checkBoxShowPwd)
        // A null transformation method shows the text in clear; the second click brings the
        // masking back.
        show.performClick()
        assertNull(pwd.transformationMethod)
        show.performClick()
        assertTrue(pwd.transformationMethod is PasswordTransformationMethod)
    }
}
