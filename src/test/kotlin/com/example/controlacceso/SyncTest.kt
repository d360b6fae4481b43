/*
 * Drives sync against ApiServer on a serverSession session: MainActivity's access-sync loop, the
 * push-and-mark step on its own, SyncManager's timed log upload, and the background/foreground
 * switch. idleFor moves the main looper's clock, while waitUntil and settle give network and
 * database work room to finish, so every check on the server or the database comes after one of
 * them.
 */
package com.example.controlacceso

import android.graphics.drawable.ColorDrawable
import androidx.appcompat.widget.Toolbar
import com.example.controlacceso.presenter.activity.LoginActivity
import com.example.controlacceso.presenter.activity.MainActivity
import com.example.controlacceso.repository.LogsRepository
import com.example.controlacceso.util.SyncManager
import com.example.controlacceso.util.toDateFormat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import kotlin.concurrent.timerTask

/** Access sync, log sync, and the app moving to the background and back. */
class SyncTest : TicketTestBase() {
    /**
     * The !! makes a ticket id that ApiServer does not hold fail the test at once.
     */
    private fun onServer(ticketId: Long) = server.access(ticketId)!!["estado"].asString

    @Test
    fun accessSyncPushesPullsLogsAndShowsConnection() {
        serverSession()
        mark("A1001", "INGRESADO")
        val toolbar = start<MainActivity>().findViewById<Toolbar>(R.id.toolbar)
        // The toolbar background colour shows the connection state, and sync changes it later, so
        // it is read again on each call.
        fun colour() = (toolbar.background as ColorDrawable).color
        waitUntil { colour() == app.getColor(R.color.connection_online_online) }
        assertEquals("INGRESADO", onServer(5001))
        assertTrue(access("A1001").run { sincronizado && syncAcceso != null }) // syncAcceso comes only with the pull
        assertTrue(logs().any { it.operacion == "ACCESO_SINC_IDA" })
        assertEquals(session.lastConnection.toDateFormat("dd/MM/yyyy HH:mm"), toolbar.title)

        // ApiServer answers 401 to an unknown token, so the next access-sync period turns the
        // colour to the offline one.
        session.userToken = "expired"
        idleFor(session.delayAccess.toLong())
        waitUntil { colour() == app.getColor(R.color.connection_online_offline) }
    }

    @Test
    fun recreatedMainKeepsOneAccessSyncLoop() {
        serverSession()
        // recreate leaves a second MainActivity that could start its own loop; the test expects
        // one loop in all.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().recreate().get()
        var syncs = 0
        waitUntil { main.accessviewModel.syncAccessObserver.value != null }
        settle(); settle()
        main.accessviewModel.syncAccessObserver.observeForever { syncs++ }
        // LiveData gives an already set value to a new observer at once, so that count is dropped
        // and only the next period is counted.
        syncs = 0
        idleFor(session.delayAccess.toLong())
        waitUntil { syncs > 0 }
        settle()
        assertEquals(1, syncs)
    }

    @Test
    fun markSyncLeavesServerErrorsAndFailedPushesUnsynced() {
        val token = serverSession()
        // A1001 is marked and unsynced, plus a copy as ticket 9999, which ApiServer does not hold
        // and answers with an error.
        val known = access("A1001").copy(estado = "INGRESADO", sincronizado = false)
        val both = listOf(known, known.copy(ticketId = 9999, codigoIngreso = "Z9999"))
        runBlocking(Dispatchers.IO) { db.accessDao().insert(both) }
        fun pushAndMark(token: String) = runBlocking {
            repo.syncAccess(token, "operador", 101, DEVICE, both, "1.0", session.makeUrlAccesos())
                .also { repo.markSyncAccesses(both, it) }
        }
        fun unsynced() = runBlocking { repo.unsyncedAccesses() }.map { it.ticketId }.sorted()
        // A rejected token marks nothing. A valid one leaves only 9999, the ticket ApiServer
        // reported, unsynced.
        pushAndMark("expired")
        assertEquals(listOf(5001, 9999), unsynced())
        assertEquals(listOf(9999L), pushAndMark(token)!!.map { it.idTicket })
        assertEquals(listOf(9999), unsynced())
    }

    @Test
    fun syncManagerUploadsLogsEveryDelayUntilCancelled() {
        serverSession()
        // Shortens the upload period to match the idleFor(5) steps below.
        session.delayLogs = 5
        val logsRepository: LogsRepository = GlobalContext.get().get()
        val addLog = { runBlocking { logsRepository.saveLog("INGRESO", "101", "operador", DEVICE, "ONLINE", false) } }
        val sync: SyncManager = GlobalContext.get().get()
        addLog(); addLog()
        sync.initSync()
        idleFor(5)
        waitUntil { server.logs().size == 2 && logs().isEmpty() }
        addLog()
        idleFor(5)
        waitUntil { server.logs().size == 3 && logs().isEmpty() }

        // After cancelSync a new log stays local through a minute of idling.
        sync.cancelSync()
        addLog()
        idleFor(60)
        settle()
        assertEquals(listOf(3, 1), listOf(server.logs().size, logs().size))
    }

    @Test
    fun backgroundStopsAccessSyncAndFrontResumesItOrSendsToLogin() {
        // Opens and closes the process lifecycle provider before MainActivity runs; the background
        // steps below depend on process-level lifecycle events.
        app.contentResolver.acquireContentProviderClient("com.example.controlacceso.lifecycle-process")?.close()
        serverSession()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = controller.get()
        val frontTimer = main.timer
        controller.pause().stop()
        idleFor(1) // the process stop comes 700 ms after the pause
        val logoutTimer = main.timer
        assertNotSame(frontTimer, logoutTimer)
        mark("A1001", "INGRESADO")
        // Two access-sync periods pass in the background, and the mark is still not on the server.
        idleFor(2L * session.delayAccess)
        settle()
        assertEquals("NO_INGRESADO", onServer(5001))

        controller.start().resume()
        waitUntil { onServer(5001) == "INGRESADO" }
        assertThrows(IllegalStateException::class.java) { logoutTimer.schedule(timerTask {}, 1) } // cancelled

        // A session cleared while paused sends the next resume to LoginActivity.
        controller.pause()
        session.clearSession()
        controller.resume()
        assertEquals(LoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        assertTrue(main.isFinishing)
        controller.pause().stop()
        idleFor(1)
    }
}
