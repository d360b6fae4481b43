/*
 * Keeps operation logs in the local LogDto table and uploads them in batches. saveLog and
 * saveLogGeneral each insert one unsynchronized row on the IO dispatcher, filling the ticket
 * fields from an optional Access. syncLogs later sends at most 50 stored rows and deletes only
 * those whose ids the server returns, so an unconfirmed log is sent again on a later call.
 * existInitialLoading gives a live count of logs with a given operation and habilitación.
 */
package com.example.controlacceso.repository

import androidx.lifecycle.LiveData
import com.example.controlacceso.local.db.Access
import com.example.controlacceso.local.db.AccessdB
import com.example.controlacceso.local.db.LogDto
import com.example.controlacceso.remote.Api
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class LogsRepository(val api: Api, val db: AccessdB) {

    /**
     * Compares both arguments as text. The value is 0 when no log matches, and it is emitted again
     * after any change to LogDto.
     */
    fun existInitialLoading(operation: String, habilitacion: String): LiveData<Int> =
        db.logsDao().existInitialLoading(operation, habilitacion)

    // Writes one unsynchronized log dated now
    suspend fun saveLog(
        operacion: String,
        habilitacionControlId: String,
        usuario: String,
        identificadorDispositivo: String,
        modo: String,
        error: Boolean,
        mensaje: String? = null,
        tipodeError: String? = null,
        access: Access? = null
    ) = withContext(Dispatchers.IO) {
        // The insert runs on Dispatchers.IO because this DAO call blocks and Room rejects it on
        // the main thread.
        db.logsDao().insert(
            LogDto(
                id = 0,
                ticketId = access?.ticketId?.toString(),
                fecha = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault()).format(Date()),
                habilitacionControlId = habilitacionControlId,
                usuario = usuario,
                identificadorDispositivo = identificadorDispositivo,
                codigoExpedicion = access?.codigoExpedicion,
                error = error,
                mensaje = mensaje,
                tipodeError = tipodeError,
                demora = null,
                operacion = operacion,
                modo = modo,
                sincronizado = false,
                estadoAcceso = access?.estado
            )
        )
    }

    /**
     * Passes its arguments on to saveLog: accion becomes the operation, movilSend the mode and
     * texto the message. No error type or access is stored.
     */
    suspend fun saveLogGeneral(
        texto: String,
        error: Boolean,
        accion: String,
        controlQualificationId: String,
        controlQualificationUser: String,
        dispositivo: String,
        movilSend: String,
        rqUrl: String
    ) = saveLog(accion, controlQualificationId, controlQualificationUser, dispositivo, movilSend, error, texto)

    // Uploads up to 50 stored logs and deletes those the server stored
    suspend fun syncLogs(url: String, token: String) = withContext(Dispatchers.IO) {
        try {
            // Takes at most 50 rows per call. If the server stores every log, 120 rows take three
            // calls to send: 50, 50 and 20.
            val logs = db.logsDao().getLogs(50)
            // An empty table sends nothing, so no network call is made.
            if (logs.isNotEmpty()) {
                val stored = api.postLogs(url, token, logs)
                // Deletes only the logs the server confirmed. For example, sending logs 7, 8 and 9
                // and getting back [7, 9] deletes two rows, and log 8 stays to be sent on a later
                // call.
                db.logsDao().deleteLogs(logs.filter { it.id in stored })
            }
        } catch (exception: Exception) {
            // Offline or server error: the logs stay for the next round
        }
    }
}
