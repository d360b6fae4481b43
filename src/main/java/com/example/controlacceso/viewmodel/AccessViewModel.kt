/*
 * Connects the access-control screens to AccessRepository, LogsRepository and SessionManager. Most
 * public methods start a coroutine in viewModelScope and pass the LiveData returned by a
 * repository call into one of the lazily created holders, which the UI watches. Scanning follows a
 * different path: checkCode awaits the repository's verdict and posts an AccessStatus to
 * accessObservable. Synchronizing also differs: synchronize collects unsynced accesses and session
 * values, and syncUpAccess uploads them and marks them with the returned errors. It then fetches
 * the not-forced accesses, writes a general log entry when anything moved, and publishes that list
 * on syncAccessObserver.
 */
package com.example.controlacceso.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.controlacceso.R
import com.example.controlacceso.local.db.Access
import com.example.controlacceso.local.dtos.AccessStatus
import com.example.controlacceso.local.dtos.DeviceDTO
import com.example.controlacceso.remote.response.HabilitacionControlResponse
import com.example.controlacceso.remote.response.OperacionControlAcceso
import com.example.controlacceso.remote.response.ReadingMode
import com.example.controlacceso.remote.response.RegistrationDeviceResponse
import com.example.controlacceso.repository.AccessRepository
import com.example.controlacceso.repository.LogsRepository
import com.example.controlacceso.util.ApiCallObserver
import com.example.controlacceso.util.Observer
import com.example.controlacceso.util.SessionManager
import kotlinx.coroutines.launch
import okhttp3.ResponseBody

class AccessViewModel(
    private val accessRepository: AccessRepository,
    private val logRepository: LogsRepository,
    private val sessionManager: SessionManager
) : ViewModel() {
    /**
     * Each holder is created on first access and then reused for the life of the ViewModel, so
     * every later call to the matching method feeds the same instance the UI is observing.
     */
    val authenticateApkObserver by lazy { ApiCallObserver<String>() }
    val authenticateUserObserver by lazy { ApiCallObserver<String>() }
    val habilitacionObserver by lazy { ApiCallObserver<List<HabilitacionControlResponse>>() }
    val allAccessObserver by lazy { ApiCallObserver<List<Access>>() }
    val syncAccessObserver: MutableLiveData<List<Access>> by lazy {
        MutableLiveData<List<Access>>()
    }
    val getConfigurationObserver: ApiCallObserver<DeviceDTO> by lazy {
        ApiCallObserver<DeviceDTO>()
    }
    /**
     * Private, unlike the other holders; registerDevice is the only method here that feeds it.
     */
    private val registerObserver: ApiCallObserver<RegistrationDeviceResponse> by lazy {
        ApiCallObserver<RegistrationDeviceResponse>()
    }
    /**
     * Set by checkCode with one new AccessStatus per scanned code.
     */
    val accessObservable: MutableLiveData<AccessStatus> by lazy {
        MutableLiveData<AccessStatus>()
    }

    val downloadObserver by lazy { ApiCallObserver<ResponseBody>() }
    /**
     * Fed by progress() from the repository's progress source.
     */
    val accessProgressObserver: Observer<Int> by lazy { Observer<Int>() }

    /**
     * Fed by queryBurntEntries with the repository's count of burnt entries.
     */
    val pdaEntries: Observer<Int> by lazy { Observer() }

    fun authenticateApplication(
        user: String,
        pass: String,
        url: String
    ) {
        // The coroutine's own scope is passed as launchingScope, so the work build starts is tied
        // to viewModelScope and is cancelled when the ViewModel is cleared.
        viewModelScope.launch {
            authenticateApkObserver.build(
                launchingScope = this,
                sourceLiveData = accessRepository.authenticateApplication(
                    user,
                    pass,
                    url
                )
            )
        }
    }

    fun authenticateUser(
        appToken: String,
        user: String,
        pass: String,
        url: String,
    ) {
        viewModelScope.launch {
            authenticateUserObserver.build(
                launchingScope = this,
                sourceLiveData = accessRepository.authenticateUser(
                    appToken,
                    user,
                    pass,
                    url
                )
            )
        }
    }

    fun getHabilitacionControl(
        userToken: String,
        version: String,
        deviceID: String,
        user: String,
        url: String
    ) {
        viewModelScope.launch {
            habilitacionObserver.build(
                launchingScope = this,
                sourceLiveData = accessRepository.getHabilitacionControl(
                    userToken,
                    version,
                    deviceID,
                    user,
                    url
                )
            )
        }
    }

    /**
     * The all flag is forwarded to the repository.
     */
    fun getAllAccess(
        userToken: String,
        habilitacionID: Long,
        version: String,
        deviceID: String,
        url: String,
        all: Boolean,
    ) {
        // Uses getAllAccessAsync, whose result is wrapped for the observer, not the suspending
        // getAllAccess that getNotForcedAccess uses.
        viewModelScope.launch {
            allAccessObserver.build(
                launchingScope = this,
                sourceLiveData = accessRepository.getAllAccessAsync(
                    userToken = userToken,
                    habilitacionID = habilitacionID,
                    deviceID = deviceID,
                    version = version,
                    url = url,
                    all = all
                )
            )
        }
    }

    /**
     * The upload is skipped when access is empty, but the not-forced fetch, the log check and the
     * syncAccessObserver update always run. For example, three uploaded accesses and an empty
     * fetch log counts of 3 and 0, and observers receive an empty list. An empty upload and a null
     * fetch write no log, and observers receive null.
     */
    private suspend fun syncUpAccess(
        ctx: Context,
        applicationToken: String,
        identificacionUsuario: String,
        appVersion: String,
        controlId: Long,
        idDispositivo: String,
        access: List<Access>,
        url: String
    ) {
        if (access.isNotEmpty()) {
            val syncErrors = accessRepository.syncAccess(
                userToken = applicationToken,
                user = identificacionUsuario,
                qualificationId = controlId,
                deviceID = idDispositivo,
                accesses = access,
                version = appVersion,
                url = url
            )
            // The same list that was sent is passed back together with the errors returned for it,
            // so the repository can mark each of those accesses against the upload result.
            accessRepository.markSyncAccesses(accesses = access, errors = syncErrors)
        }
        // The fetch uses sessionManager.makeUrlAccesos() rather than the url parameter; when
        // called from synchronize, both are the same value.
        val notForcedAccessToSync = getNotForcedAccess(
            applicationToken = applicationToken,
            controlId = controlId,
            idDispositivo = idDispositivo,
            appVersion = appVersion,
            baseUrl = sessionManager.makeUrlAccesos(),
            checkOut = false
        )

        if (access.isNotEmpty() || notForcedAccessToSync?.isNotEmpty() == true)
            logRepository.saveLogGeneral(
                texto = String.format(
                    ctx.getString(
                        R.string.send_access_message,
                        access.count(),
                        notForcedAccessToSync?.size
                    )
                ),
                error = false,
                accion = OperacionControlAcceso.ACCESO_SINC_IDA.name,
                controlQualificationId = sessionManager.getControlQualification()?.id?.toString()
                    ?: "",
                controlQualificationUser = sessionManager.getUserName(),
                dispositivo = sessionManager.getDeviceId(ctx) ?: "",
                movilSend = sessionManager.getConnectionMode(),
                rqUrl = ""
            )

        // The coroutine runs on viewModelScope's main dispatcher, so a direct value assignment is
        // allowed here.
        syncAccessObserver.value = notForcedAccessToSync
    }

    /**
     * checkOut is forwarded as the repository's all flag; syncUpAccess always passes false.
     */
    private suspend fun getNotForcedAccess(
        applicationToken: String,
        controlId: Long,
        idDispositivo: String,
        appVersion: String,
        baseUrl: String,
        checkOut: Boolean
    ): List<Access>? {
        return accessRepository.getAllAccess(
            userToken = applicationToken,
            qualificationId = controlId,
            deviceID = idDispositivo,
            version = appVersion,
            url = baseUrl,
            all = checkOut
        )
    }

    fun getConfigurations(userToken: String, deviceID: String, url: String) {
        viewModelScope.launch {
            getConfigurationObserver.build(
                launchingScope = this,
                sourceLiveData = accessRepository.getConfigurationAsync(
                    userToken,
                    deviceID,
                    url
                )
            )
        }
    }

    /**
     * ca_header is passed to the repository as caHeader.
     */
    fun registerDevice(
        idDispositivo: String,
        registrationId: String,
        ca_header: String,
        version: String,
        url: String
    ) {
        viewModelScope.launch {
            registerObserver.build(
                launchingScope = this,
                sourceLiveData = accessRepository.registerDevice(
                    idDispositivo = idDispositivo,
                    registrationId = registrationId,
                    caHeader = ca_header,
                    version = version,
                    url = url
                )
            )
        }
    }

    /**
     * The repository lookup is awaited before publishing, so the mode and code are posted together
     * with the result computed for that exact code.
     */
    fun checkCode(mode: ReadingMode, code: String) {
        viewModelScope.launch {
            accessObservable.value =
                AccessStatus(mode, code, accessRepository.checkCode(code))
        }
    }

    /**
     * Persists the given access through updateAccess; no holder receives a result.
     */
    fun markAsBurn(access: Access) {
        viewModelScope.launch {
            accessRepository.updateAccess(access)
        }
    }

    /**
     * When no control qualification is stored, controlId falls back to 0. A missing device ID
     * becomes an empty string. Both values are read again on every call.
     */
    fun synchronize(ctx: Context) {
        viewModelScope.launch {
            // Unsynced accesses are loaded before the session values are read
            syncUpAccess(
                access = accessRepository.unsyncedAccesses(),
                ctx = ctx,
                applicationToken = sessionManager.getUserToken(),
                identificacionUsuario = sessionManager.getUserName(),
                appVersion = sessionManager.getVersion(ctx),
                controlId = sessionManager.getControlQualification()?.id?.toLong() ?: 0,
                idDispositivo = sessionManager.getDeviceId(ctx) ?: "",
                url = sessionManager.makeUrlAccesos()
            )
        }
    }

    /**
     * The context is passed through to the repository together with the device ID, token and url.
     */
    fun downloadApk(
        idDispositivo: String,
        accessToken: String,
        url: String,
        context: Context
    ) {
        viewModelScope.launch {
            downloadObserver.build(
                launchingScope = this,
                sourceLiveData = accessRepository.downloadApk(idDispositivo, accessToken, url, context)
            )
        }
    }

    /**
     * Each call builds accessProgressObserver again from the same repository progress source.
     */
    fun progress() {
        viewModelScope.launch {
            accessProgressObserver.build(
                launchingScope = this,
                sourceLiveData = accessRepository.progress,
            )
        }
    }

    /**
     * Null arguments are replaced before the query: a call with (null, 5, null) queries
     * qualification 0, show 5 and device "".
     */
    fun queryBurntEntries(qualification: Int?, show: Int?, device: String?) {
        viewModelScope.launch {
            pdaEntries.build(
                launchingScope = this,
                sourceLiveData = accessRepository.burntEntriesQuantity(
                    qualification = qualification ?: 0,
                    show = show?: 0,
                    device = device?: "",
                )
            )
        }
    }

    /**
     * Runs without a coroutine and returns the repository's result as is, like accessesIn below.
     */
    fun accessQuantity() = accessRepository.accessQuantity()

    fun accessesIn() = accessRepository.accessesIn()
}
