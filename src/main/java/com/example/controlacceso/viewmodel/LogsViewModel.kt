/*
 * Writes operation logs through LogsRepository and reports, through an Observer, how many
 * initial-load logs exist for a habilitación. Each save method launches on viewModelScope, so a
 * write still pending when the ViewModel is cleared may be cancelled. The error flag passed to
 * saveLog is false for the initial-sync and access logs and true for the two error variants.
 */
package com.example.controlacceso.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.controlacceso.local.db.Access
import com.example.controlacceso.remote.response.OperacionControlAcceso
import com.example.controlacceso.repository.LogsRepository
import com.example.controlacceso.util.Observer
import kotlinx.coroutines.launch

class LogsViewModel(private val logsRepository: LogsRepository) : ViewModel() {

    // Number of initial-load logs of the habilitación asked in existInitialLoading
    val initialLoadObserver: Observer<Int> by lazy { Observer<Int>() }

    /**
     * Passes ACCESO_SINC_INICIAL's name as the operation, so only initial-sync logs are matched.
     */
    fun existInitialLoading(habilitacionId: String) {
        viewModelScope.launch {
            initialLoadObserver.build(
                this,
                logsRepository.existInitialLoading(OperacionControlAcceso.ACCESO_SINC_INICIAL.name, habilitacionId)
            )
        }
    }

    fun saveLogInitialSynchronization(
        operation: String,
        quantityAccess: Int,
        habilitacionId: String,
        userName: String,
        deviceId: String,
        connectionMode: String
    ) {
        viewModelScope.launch {
            // The access count goes in as text; after three accesses download, LoginTest expects
            // the message "3".
            logsRepository.saveLog(operation, habilitacionId, userName, deviceId, connectionMode, false, quantityAccess.toString())
        }
    }

    fun saveLogOperationError(
        error: String,
        tipoError: String,
        operacion: String,
        habilitacionId: String,
        userName: String,
        deviceId: String,
        connectionMode: String
    ) {
        viewModelScope.launch {
            // Positional order after the true flag: message, then error type.
            logsRepository.saveLog(operacion, habilitacionId, userName, deviceId, connectionMode, true, error, tipoError)
        }
    }

    fun saveLogOperationAccess(
        access: Access,
        tipoDeOperacion: String,
        controlQualificationId: String,
        userName: String,
        deviceId: String,
        connectionMode: String
    ) {
        viewModelScope.launch {
            // The named access argument skips message and error type, so saveLog's defaults for
            // those apply.
            logsRepository.saveLog(tipoDeOperacion, controlQualificationId, userName, deviceId, connectionMode, false, access = access)
        }
    }

    fun saveLogOperationAccessError(
        access: Access?,
        description: String,
        tipoDeOperacion: String,
        tipoError: String,
        controlQualificationId: String,
        userName: String,
        deviceId: String,
        connectionMode: String
    ) {
        viewModelScope.launch {
            // access is nullable here and is passed through as it is.
            logsRepository.saveLog(tipoDeOperacion, controlQualificationId, userName, deviceId, connectionMode, true, description, tipoError, access)
        }
    }
}
