/*
 * Adds a session that ApiServer accepts on top of AppTestBase, along with helpers that drive
 * screens. serverSession stores the session and fills the local database with habilitación 101's
 * accesses, which access, mark and the scans then read. UI helpers find views by id, and the waits
 * run on Robolectric's main looper.
 */
package com.example.controlacceso

import android.app.Activity
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.example.controlacceso.presenter.activity.MainActivity
import com.example.controlacceso.remote.Api
import com.example.controlacceso.remote.request.AuthenticateRequest
import com.example.controlacceso.repository.AccessRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** Screens driven on a session the stand-in server accepts. */
abstract class TicketTestBase : AppTestBase() {
    val repo: AccessRepository get() = GlobalContext.get().get()

    /** Logs in as the login chain does (application, then user token) and downloads habilitación 101. */
    fun serverSession(): String {
        // The application token from the first call is passed to the second, as ApiServer requires
        // for the user login.
        val api: Api = GlobalContext.get().get()
        val url = session.makeUrlSecurity() + "/autorizaciones"
        val token = runBlocking {
            val app = api.authenticateApplicationAsync(AuthenticateRequest("ca", "ca"), "$url/aplicaciones").await()
            api.authenticateUserAsync(app, AuthenticateRequest("clave1", "operador"), "$url/usuarios").await()
        }
        loggedIn(101, token)
        // checkNotNull fails the setup if the download returns null, before any test step runs.
        checkNotNull(runBlocking { repo.getAllAccess(token, 101, DEVICE, "1.0", session.makeUrlAccesos(), true) })
        return token
    }

    /**
     * The !! turns an unknown code into an exception in the test.
     */
    fun access(code: String) = runBlocking { repo.checkCode(code)!! }

    fun logs() = runBlocking(Dispatchers.IO) { db.logsDao().getLogs(100) }

    /** Stores ticket [code] as [estado] by [device] now; synchronized only with a [syncAcceso]. */
    fun mark(code: String, estado: String, device: String = DEVICE, syncAcceso: String? = null) = access(code).let {
        runBlocking { repo.updateAccess(it.copy(estado = estado, ultimoDispositivo = device,
            fechaHora = System.currentTimeMillis(), syncAcceso = syncAcceso, sincronizado = syncAcceso != null)) }
    }

    inline fun <reified T : Activity> start(): T = Robolectric.buildActivity(T::class.java).setup().get()

    /** Types [code], presses Enter and waits for the answer. */
    fun MainActivity.scan(code: String) {
        // Enter after the text starts the lookup. The wait ends when the processing box is hidden,
        // so callers can read the answer right away.
        findViewById<EditText>(R.id.txtScan).apply { setText(code) }
            .dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
        waitUntil { !shown(R.id.respuesta_procesando) }
    }

    fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    fun Activity.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE
    fun Activity.click(id: Int) = findViewById<View>(id).performClick()
    /**
     * Moves the paused main looper's clock forward and runs every task due in that time.
     */
    fun idleFor(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /** Gives work that would follow (network, database, main looper) half a second to show. */
    fun settle() = repeat(50) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }

    /**
     * The latest dialog must be a MaterialDialog, or the cast throws.
     */
    fun press(button: WhichButton) = (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(button).performClick()
    fun dialogField(id: Int): EditText = ShadowDialog.getLatestDialog().findViewById(id)
}
