/*
 * Handles Firebase Cloud Messaging callbacks. A new registration token is sent to the server along
 * with the device id, user token, app version and security value from the session manager. Every
 * incoming message with a data map starts DeviceService, so the device settings are fetched again.
 * The contents of a message are only logged.
 */
package com.example.controlacceso.services

import android.util.Log
import com.example.controlacceso.util.SessionManager
import com.example.controlacceso.viewmodel.AccessViewModel
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import org.jetbrains.anko.startService
import org.koin.android.ext.android.inject

class RegistrationService : FirebaseMessagingService() {
    private val TAG = "MyGcmListenerService"
    private val viewModel: AccessViewModel by inject()
    private val sessionManager: SessionManager by inject()

    override fun onNewToken(token: String?) {
        sendRegistrationToServer(token!!)
        super.onNewToken(token)
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage?) {
        if (remoteMessage?.data != null) {
            if (!remoteMessage.data.isNullOrEmpty()) {
                // Reads only the "message" entry of the payload, which is null when that key is
                // absent.
                val data = remoteMessage.data!!["message"]

                Log.i(TAG, "From: ${remoteMessage.from}")
                Log.i(TAG, "Message: $data")
            }

            // Any push refreshes the device settings
            startService<DeviceService>()
        }
        super.onMessageReceived(remoteMessage)
    }

    private fun sendRegistrationToServer(token: String) {
        val id = sessionManager.getDeviceId(this)!!
        viewModel.registerDevice(id, token, sessionManager.userToken, sessionManager.getVersion(this), sessionManager.makeUrlSecurity())
    }
}
