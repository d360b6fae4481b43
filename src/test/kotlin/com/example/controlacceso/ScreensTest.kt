/*
 * Checks the toolbar menu against the session state, and what Configuracion, MetodoConexion and
 * AccessActivity show for the stored values. Screens are started both logged out and after
 * loggedIn, so the session-dependent rows and menu entries are seen in both states, and logout is
 * checked for both dialog answers.
 */
package com.example.controlacceso

import android.app.Activity
import androidx.appcompat.widget.Toolbar
import com.afollestad.materialdialogs.WhichButton
import com.example.controlacceso.presenter.activity.AccessActivity
import com.example.controlacceso.presenter.activity.Configuracion
import com.example.controlacceso.presenter.activity.LoginActivity
import com.example.controlacceso.presenter.activity.MainActivity
import com.example.controlacceso.presenter.activity.MetodoConexion
import com.example.controlacceso.remote.response.ConnectionMode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** The menu and the Configuracion, MetodoConexion and AccessActivity screens. */
class ScreensTest : TicketTestBase() {
    /**
     * Ids of visible items only, in menu order, so the list reflects what the current session
     * shows.
     */
    private fun Activity.menuShown() = findViewById<Toolbar>(R.id.toolbar).menu
        .let { m -> (0 until m.size()).map { m.getItem(it) }.filter { it.isVisible }.map { it.itemId } }

    /**
     * Reads and consumes the next started activity, so each call sees the screen opened by the
     * latest action.
     */
    private fun Activity.opened() = shadowOf(this).nextStartedActivity.component!!.className

    @Test
    fun menuFollowsTheSessionOpensScreensAndLogoutAsksFirst() {
        // Logged out, only the configuration and data-mode entries are visible.
        assertEquals(listOf(R.id.action_configuration, R.id.action_modo_datos), start<Configuracion>().menuShown())
        loggedIn()
        val main = start<MainActivity>()
        // Logged in, four entries are visible instead of two.
        assertEquals(4, main.menuShown().size)
        val screens = listOf(R.id.action_accesos, R.id.action_configuration, R.id.action_modo_datos)
            .map { shadowOf(main).clickMenuItem(it); main.opened() }
        assertEquals(listOf(AccessActivity::class, Configuracion::class, MetodoConexion::class).map { it.java.name }, screens)
        shadowOf(main).clickMenuItem(R.id.action_logout)
        // Declining the logout dialog leaves the session as it was.
        press(WhichButton.NEGATIVE)
        assertTrue(session.isUserLogedIn)
        shadowOf(main).clickMenuItem(R.id.action_logout)
        press(WhichButton.POSITIVE)
        assertFalse(session.isUserLogedIn)
        // Confirming clears the token, starts LoginActivity and finishes MainActivity.
        assertEquals(LoginActivity::class.java.name, main.opened())
        assertTrue(main.isFinishing)
    }

    @Test
    fun configuracionShowsSessionRowsWhenLoggedInAndChangesTheAddress() {
        val out = start<Configuracion>()
        // Without a session the user and habilitación rows are hidden, while the device id and
        // address still show.
        assertFalse(out.shown(R.id.layout_usuario) || out.shown(R.id.layout_habilitacion))
        assertEquals(listOf(DEVICE, prefs.tickantelIp), listOf(out.text(R.id.imei), out.text(R.id.connection_data)))
        out.click(R.id.connection_data)
        // After confirming, the new address is both saved and shown at once.
        dialogField(R.id.tickantel_port).setText("10.1.2.3:8080")
        press(WhichButton.POSITIVE)
        assertEquals(listOf("10.1.2.3:8080", "10.1.2.3:8080"), listOf(prefs.tickantelIp, out.text(R.id.connection_data)))

        loggedIn()
        val inside = start<Configuracion>()
        assertTrue(inside.shown(R.id.layout_usuario) && inside.shown(R.id.layout_habilitacion))
        // The habilitación line joins its fields with " - " and gives the start date in the
        // dd/MM/yyyy HH:mm form.
        assertEquals(listOf("operador", "Puerta Norte - Platea - Concierto de prueba (01/01/2020 00:00)"),
            listOf(inside.text(R.id.usuario_value), inside.text(R.id.habilitacion_value)))
    }

    @Test
    fun metodoConexionShowsModeAndBothIntervals() {
        // The two intervals differ, so swapped rows would fail the assertion.
        session.setConnectionMode(ConnectionMode.ONLINE)
        session.delayLogs = 20
        session.delayAccess = 15
        val screen = start<MetodoConexion>()
        assertEquals(listOf("ONLINE", "20 segundos", "15 segundos"),
            listOf(R.id.connection_mode_txt, R.id.logs_every, R.id.access_every).map { screen.text(it) })
    }

    @Test
    fun accessActivityCountsDownloadedAndEnteredAccesses() {
        serverSession()
        mark("A1001", "INGRESADO")
        val screen = start<AccessActivity>()
        // Three accesses downloaded and one marked INGRESADO; the counts load asynchronously,
        // hence the wait.
        waitUntil { screen.text(R.id.access_total) == "Accesos descargados: 3" && screen.text(R.id.access_in) == "Ingresados: 1" }
    }
}
