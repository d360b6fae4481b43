/*
 * Fetches this device's settings each time the service is started. On a successful reply it copies
 * the log and access sync intervals into the session manager. The reply is observed with the
 * service as lifecycle owner, so the observer is dropped when the service is destroyed.
 */
package com.example.controlacceso.services

import android.content.Intent
import androidx.lifecycle.LifecycleService
import com.example.controlacceso.util.ApiCallState
import com.example.controlacceso.util.SessionManager
import com.example.controlacceso.viewmodel.DeviceViewModel
import org.koin.android.ext.android.inject

class DeviceService : LifecycleService() {
    private val deviceViewModel: DeviceViewModel by inject()
    private val sessionManager: SessionManager by inject()

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {

        val id = sessionManager.getDeviceId(this)!!
        deviceViewModel.getDevice(id, sessionManager.userToken, sessionManager.getVersion(this), sessionManager.makeUrlSecurity())

        // Store the sync delays sent by the server for this device
        deviceViewModel.deviceObserver.observable.observe(this) {
            if (it.status == ApiCallState.Status.SUCCESS) {
                sessionManager.delayLogs = it.data!!.segundosSicronizacionLog
                sessionManager.delayAccess =
                    it.data!!.segundosSicronizacionAccesos
            }
            // Stopping by startId ends the service only if no later start has arrived since this
            // one, whether the call succeeded or failed.
            if (it.status != ApiCallState.Status.LOADING) stopSelf(startId)
        }
        return super.onStartCommand(intent, flags, startId)
    }

}
