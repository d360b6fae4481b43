/*
 * Exercises the background services against the loopback server: DeviceService storing the sync
 * delays, RegistrationService registering a new push token and starting DeviceService when pushes
 * arrive, and the preference defaults.
 */
package com.example.controlacceso

import com.example.controlacceso.remote.Api
import com.example.controlacceso.remote.request.AuthenticateRequest
import com.example.controlacceso.services.DeviceService
import com.example.controlacceso.services.RegistrationService
import com.example.controlacceso.util.CAPreferences
import com.google.firebase.messaging.RemoteMessage
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class ServicesTest : AppTestBase() {
    /** A user token the server knows, saved as the login chain saves it. */
    private fun signIn() = runBlocking {
        // Calls the Api directly: an application token first, then the user token that the call
        // made with it returns.
        val api = GlobalContext.get().get<Api>()
        val url = session.makeUrlSecurity() + "/autorizaciones"
        val appToken = api.authenticateApplicationAsync(AuthenticateRequest("ca", "ca"), "$url/aplicaciones").await()
        session.userToken = api.authenticateUserAsync(appToken, AuthenticateRequest("clave1", "operador"), "$url/usuarios").await()
    }

    @Test
    fun deviceServiceStoresTheServersSyncDelays() {
        signIn()
        Robolectric.buildService(DeviceService::class.java).create().startCommand(0, 1)
        // The service works asynchronously, so delayAccess is polled and delayLogs is checked once
        // it is set.
        waitUntil { session.delayAccess == 15 }
        assertEquals(20, session.delayLogs)
    }

    @Test
    fun newPushTokenRegistersTheDeviceAndAPushStartsDeviceService() {
        signIn()
        val service = Robolectric.buildService(RegistrationService::class.java).create().get()
        service.onNewToken("tok")
        // The server keeps registrations by device id, which AppTestBase sets to DEVICE.
        waitUntil { server.registrations()[DEVICE] == "tok" }
        service.onMessageReceived(RemoteMessage(mapOf("message" to "refresh"), "server"))
        assertEquals(DeviceService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        // The line above consumed the previous start, so this assertion shows a push without a
        // message entry starts DeviceService again.
        service.onMessageReceived(RemoteMessage(mapOf("origen" to "panel"), "server")) // data without a message
        assertEquals(DeviceService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
    }

    @Test
    fun preferenceDefaults() {
        // With the address cleared, getBaseUrl falls back to its default; fresh preferences also
        // give 30-second delays and logging on.
        prefs.clear(CAPreferences.TICKANTEL_IP)
        assertEquals("https://access-api.example/apims", prefs.getBaseUrl())
        assertEquals(listOf(30, 30), listOf(session.delayAccess, session.delayLogs))
        assertTrue(session.logEnabled())
    }
}
