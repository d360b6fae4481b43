/*
 * Repeats a log upload on the main looper: each run starts the upload on the IO dispatcher and
 * schedules the next run at once, so a slow upload does not delay the schedule.
 */
package com.example.controlacceso.util

import android.os.Handler
import android.os.Looper
import com.example.controlacceso.repository.LogsRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Uploads the stored logs every delayLogs seconds until cancelSync.
 */
class SyncManager(private val logsRepository: LogsRepository, private val sessionManager: SessionManager) {
    private val handler = Handler(Looper.getMainLooper())

    private val syncLogsTask = object : Runnable {
        override fun run() {
            CoroutineScope(Dispatchers.IO).launch {
                logsRepository.syncLogs(sessionManager.makeUrlAccesos() + "/ca/logs", sessionManager.userToken)
            }
            // delayLogs is read on every run, so a changed interval applies from the next post; 20
            // seconds becomes 20000 ms.
            handler.postDelayed(this, sessionManager.delayLogs * 1000L)
        }
    }

    fun initSync() {
        // Removing any pending run first keeps repeated initSync calls from stacking two loops.
        handler.removeCallbacks(syncLogsTask)
        handler.postDelayed(syncLogsTask, sessionManager.delayLogs * 1000L)
    }

    fun cancelSync() {
        handler.removeCallbacks(syncLogsTask)
    }
}
