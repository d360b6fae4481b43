/*
 * Wraps the remote Api and the local AccessdB so callers get access data, authentication results,
 * device configuration and the APK download either as LiveData of ApiCallState or as plain suspend
 * results. Most network calls are built as an anonymous CallUtil whose overrides pass the response
 * through unchanged with caching off, then exposed through build().asLiveData(). Downloaded
 * accesses are stored with sincronizado set, and the shared progress LiveData reports a percentage
 * during a full replacement. Local accesses are sent back by taking unsyncedAccesses, posting them
 * through syncAccess, then passing the returned error list to markSyncAccesses. Database reads and
 * writes are moved to Dispatchers.IO.
 */
package com.example.controlacceso.repository

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.example.controlacceso.local.db.Access
import com.example.controlacceso.local.db.AccessdB
import com.example.controlacceso.local.dtos.AccessDTO
import com.example.controlacceso.local.dtos.AccessErrorDTO
import com.example.controlacceso.local.dtos.DeviceDTO
import com.example.controlacceso.remote.Api
import com.example.controlacceso.remote.request.AccessState
import com.example.controlacceso.remote.request.AuthenticateRequest
import com.example.controlacceso.remote.response.HabilitacionControlResponse
import com.example.controlacceso.remote.response.RegistrationDeviceResponse
import com.example.controlacceso.util.ApiCallState
import com.example.controlacceso.util.CallUtil
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import okio.buffer
import okio.sink
import retrofit2.HttpException
import java.io.File

class AccessRepository(val api: Api, val db: AccessdB) {

    /**
     * Holds the percentage of rows inserted during a full replacement, posted with postValue
     * because the loop runs on an IO thread. Integer division gives 33, 66, 100 for three rows, or
     * 25, 50, 75, 100 for four.
     */
    var progress = MutableLiveData<Int>()

    //Authentication
    suspend fun authenticateApplication(
        user: String,
        pass: String,
        url: String
    ): LiveData<ApiCallState<String>> {
        // Request and result types are both String, and processResponse hands the raw body back
        // unchanged.
        return object : CallUtil<String, String>() {
            override suspend fun createCallAsync(): Deferred<String> {
                // The local url is not in scope inside its own initializer, so the template reads
                // the url parameter: base B becomes B/autorizaciones/aplicaciones.
                val url = "$url/autorizaciones/aplicaciones"
                // AuthenticateRequest receives pass first and user second, matching its positional
                // order.
                return api.authenticateApplicationAsync(AuthenticateRequest(pass, user), url)
            }

            override suspend fun processResponse(response: String?): String? {
                return response
            }

            override suspend fun loadFromDb(): String? = TODO()
            override fun shouldFetch(data: String?): Boolean = false
            override suspend fun saveCallResults(items: String?) {}
            override fun useCache(): Boolean = false
        }.build().asLiveData()
    }

    /**
     * Same shape as authenticateApplication, but appToken goes along with the credentials to the
     * usuarios endpoint.
     */
    suspend fun authenticateUser(
        appToken: String,
        user: String,
        pass: String,
        url: String
    ): LiveData<ApiCallState<String>> {
        return object : CallUtil<String, String>() {
            override suspend fun createCallAsync(): Deferred<String> {
                val url = "$url/autorizaciones/usuarios"
                return api.authenticateUserAsync(appToken, AuthenticateRequest(pass, user), url)
            }

            override suspend fun processResponse(response: String?): String? {
                return response
            }

            override suspend fun loadFromDb(): String? = TODO()
            override fun shouldFetch(data: String?): Boolean = false
            override suspend fun saveCallResults(items: String?) {}
            override fun useCache(): Boolean = false
        }.build().asLiveData()
    }

    //API's
    suspend fun getHabilitacionControl(
        userToken: String,
        version: String,
        deviceID: String,
        user: String,
        url: String
    ): LiveData<ApiCallState<List<HabilitacionControlResponse>>> {
        return object : CallUtil<List<HabilitacionControlResponse>, List<HabilitacionControlResponse>>() {
            override suspend fun createCallAsync():
                    Deferred<List<HabilitacionControlResponse>> {
                // The full endpoint is built here and passed as the first argument, so the Api
                // method takes a complete URL rather than a relative path.
                return api.getHabilitacionesControlAsync(
                    "$url/ca/habilitacion-acceso",
                    userToken,
                    user,
                    version,
                    deviceID
                )
            }

            override suspend fun loadFromDb(): List<HabilitacionControlResponse>? = TODO()
            override fun shouldFetch(data: List<HabilitacionControlResponse>?): Boolean = false
            override suspend fun saveCallResults(items: List<HabilitacionControlResponse>?) {}
            override suspend fun processResponse(response: List<HabilitacionControlResponse>?):
                    List<HabilitacionControlResponse>? {
                return response
            }

            override fun useCache(): Boolean = false

        }.build().asLiveData()
    }

    // Guardar en la base
    suspend fun saveToDb(all: Boolean, items: List<Access>) =
        if (all) {
            // Counts inserted rows so progress can be derived from position over items.size.
            var i = 0
            withContext(Dispatchers.IO) {
                // With all set, every synchronized access is deleted before the new list is inserted,
                // so the table ends up holding what the server returned plus the unsynchronized rows.
                // One transaction: an exception midway leaves the table as it was.
                db.runInTransaction {
                    db.accessDao().deleteAccess(true)
                    for (access in items) {
                        // An empty items list skips the loop, so items.size is never used as a
                        // zero divisor.
                        progress.postValue((++i * 100) / items.size)
                        // The flag is set on the caller's own Access objects before insert, so the
                        // passed list is changed as well.
                        access.sincronizado = true
                        db.accessDao().insert(access)
                    }
                }
            }
        } else {
            // Without all, nothing is deleted and no progress is posted. Rows are inserted one by
            // one outside a transaction, so a failure midway keeps the rows already written.
            withContext(Dispatchers.IO) {
                for (access in items) {
                    access.sincronizado = true
                    db.accessDao().insert(access)
                }
            }
        }

    @Deprecated("SE MANTIENE POR REQUERIMIENTO DE LOGIN ACTIVITY")
    suspend fun getAllAccessAsync(
        userToken: String,
        habilitacionID: Long,
        deviceID: String,
        version: String,
        url: String,
        all: Boolean
    ): LiveData<ApiCallState<List<Access>>> {
        // Repeats the save logic of saveToDb inside saveCallResults, but the full replacement is
        // not wrapped in runInTransaction.
        return object : CallUtil<List<Access>, List<Access>>() {

            override suspend fun createCallAsync(): Deferred<List<Access>> {
                return api.getAllAccessAsync(
                    "$url/ca/accesos",
                    userToken,
                    version,
                    habilitacionID,
                    deviceID,
                    all
                )
            }

            override suspend fun loadFromDb(): List<Access>? = TODO()

            override fun shouldFetch(data: List<Access>?): Boolean = false

            /**
             * Runs only with the list the server returned. With all, synchronized rows are cleared
             * before the loop inserts the new ones.
             */
            override suspend fun saveCallResults(items: List<Access>?) {
                if (all) {
                    var i = 0
                    withContext(Dispatchers.IO) {
                        db.accessDao().deleteAccess(true)
                        // items is dereferenced with !!, so a null body throws here, after the
                        // synchronized rows were deleted.
                        for (access in items!!) {
                            // Same percentage formula as saveToDb, posted to the shared progress
                            // field.
                            progress.postValue((++i * 100) / items.size)
                            access.sincronizado = true
                            db.accessDao().insert(access)
                        }
                    }
                } else {
                    withContext(Dispatchers.IO) {
                        for (access in items!!) {
                            access.sincronizado = true
                            db.accessDao().insert(access)
                        }
                    }
                }
            }

            override suspend fun processResponse(response: List<Access>?): List<Access>? {
                return response
            }

            override fun useCache(): Boolean = false

        }.build().asLiveData()
    }

    /**
     * Returns the server list after it has been written through saveToDb.
     */
    suspend fun getAllAccess(
        userToken: String,
        qualificationId: Long,
        deviceID: String,
        version: String,
        url: String,
        all: Boolean
    ): List<Access>? {
        // Any exception, whether from the network or from saving, is caught and turned into null,
        // so a fetch that succeeded but failed to save also returns null.
        return try {
            api.getAllAccess(
                "$url/ca/accesos",
                userToken,
                version,
                qualificationId,
                deviceID,
                all
            ).also { saveToDb(all, it) }
        } catch (exception: Exception) {
            // todo Log de excepcion
            null
        }
    }

    /**
     * Posts unsynchronized accesses and returns the server's per-ticket error list. Null means the
     * post threw. An empty list means no ticket was rejected.
     */
    suspend fun syncAccess(
        userToken: String,
        user: String,
        qualificationId: Long,
        deviceID: String,
        accesses: List<Access>,
        version: String,
        url: String
    ): List<AccessErrorDTO>? = try {
        api.postUnsyncedAccess(
            "$url/ca/accesos",
            userToken,
            user,
            version,
            qualificationId,
            deviceID,
            accesses.map { AccessDTO.Builder(it).build() }
        )
    } catch (exception: Exception) {
        // Returning null here makes markSyncAccesses mark nothing, so the same rows are offered
        // again on the next sync.
        null
    }

    suspend fun getConfigurationAsync(
        userToken: String,
        deviceID: String,
        url: String
    ): LiveData<ApiCallState<DeviceDTO>> {
        return object : CallUtil<DeviceDTO, DeviceDTO>() {

            override suspend fun createCallAsync(): Deferred<DeviceDTO> {
                return api.getConfigurationAsync("$url/ca/configuracion", userToken, deviceID)
            }

            override suspend fun loadFromDb(): DeviceDTO? = TODO()

            override fun shouldFetch(data: DeviceDTO?): Boolean = false

            override suspend fun saveCallResults(items: DeviceDTO?) {}

            override suspend fun processResponse(response: DeviceDTO?): DeviceDTO? {
                return response
            }

            override fun useCache(): Boolean = false

        }.build().asLiveData()
    }

    // TODO mover a FCM repository
    suspend fun registerDevice(
        idDispositivo: String,
        registrationId: String,
        caHeader: String,
        version: String,
        url: String
    ): LiveData<ApiCallState<RegistrationDeviceResponse>> {
        return object : CallUtil<RegistrationDeviceResponse, RegistrationDeviceResponse>() {

            override suspend fun createCallAsync(): Deferred<RegistrationDeviceResponse> {
                return api.registerDeviceAsync(
                    idDispositivo,
                    caHeader,
                    version,
                    registrationId,
                    "${url}v1/accesos/sincronizar"
                )
            }

            /**
             * Not consulted, since useCache and shouldFetch are both false.
             */
            override suspend fun loadFromDb(): RegistrationDeviceResponse? = TODO()

            override fun shouldFetch(data: RegistrationDeviceResponse?): Boolean = false

            override suspend fun saveCallResults(items: RegistrationDeviceResponse?) {}

            override suspend fun processResponse(response: RegistrationDeviceResponse?):
                    RegistrationDeviceResponse? {
                return response
            }

            override fun useCache(): Boolean = false

        }.build().asLiveData()
    }

    // Room's
    suspend fun checkCode(code: String): Access? =
        withContext(Dispatchers.IO) {
            // The nullable return type lets callers treat an unknown code as a null result.
            db.accessDao().getAccessByCode(code)
        }

    /**
     * Marks as synchronized every sent access that the server did not report as an error.
     */
    suspend fun markSyncAccesses(accesses: List<Access>, errors: List<AccessErrorDTO>?) {
        withContext(Dispatchers.IO) {
            // A null error list skips marking entirely, while an empty list marks every access.
            errors?.let {
                // Matches by idTicket converted to Int against ticketId. With tickets 5, 6 and 7
                // sent and an error for 6, only 5 and 7 are marked. Each access scans the whole
                // error list.
                for (access in accesses.filter { access -> errors.find { (it.idTicket.toInt() == access.ticketId) } == null }) {
                    markSynchronized(access)
                }
            }
        }
    }

    /**
     * Updates by ticketId alone. The IO switch is repeated, but when called from markSyncAccesses
     * it is already on IO.
     */
    private suspend fun markSynchronized(access: Access) {
        withContext(Dispatchers.IO) {
            db.accessDao().markSynchronized(true, access.ticketId)
        }
    }

    suspend fun updateAccess(access: Access) {
        withContext(Dispatchers.IO) {
            db.accessDao().update(access)
        }
    }

    /**
     * Provides the list that syncAccess sends and markSyncAccesses later compares against errors.
     */
    suspend fun unsyncedAccesses(): List<Access> =
        withContext(Dispatchers.IO) {
            db.accessDao().unsyncedAccesses()
        }

    // region APK Update
    suspend fun downloadApk(
        idDispositivo: String,
        accessToken: String,
        url: String,
        context: Context
    ): LiveData<ApiCallState<ResponseBody>> {
        return object : CallUtil<ResponseBody, ResponseBody>() {
            /**
             * The first call is awaited before the Deferred download is returned, so a failure in
             * it surfaces before the download starts.
             */
            override suspend fun createCallAsync(): Deferred<ResponseBody> {
                // The download needs two calls. The first returns the APK address in its body; when
                // that body is null, the first call's failure is reported.
                val urlFromCallBack = api.getDownloadUrl(accessToken, url).let { it.body() ?: throw HttpException(it) }
                return api.downloadApkAsync(idDispositivo, accessToken, urlFromCallBack)
            }

            override suspend fun loadFromDb(): ResponseBody? = TODO()
            /**
             * Unlike every other call here, shouldFetch returns true.
             */
            override fun shouldFetch(data: ResponseBody?): Boolean = true

            /**
             * Streams the body to a file with a fixed name in the app's external files directory.
             * Each download overwrites the previous APK.
             */
            override suspend fun saveCallResults(items: ResponseBody?) {
                val sink =
                    File(
                        context.getExternalFilesDir(null),
                        "TA_Control_Acceso.apk"
                    ).sink().buffer()
                // A null body throws here, before any bytes are copied.
                val source = items!!.source()
                // Nested use closes both the sink and the source even if writeAll throws partway
                // through the copy.
                sink.use { source.use { sink.writeAll(source) } }
            }

            override suspend fun processResponse(response: ResponseBody?): ResponseBody? = response
            override fun useCache(): Boolean = false
        }.build().asLiveData()
    }
    // endregion

    suspend fun burntEntriesQuantity(
        qualification: Int,
        show: Int,
        device: String
    ): LiveData<Int> =
        withContext(Dispatchers.IO) {
            // The DAO hands back LiveData, so the count arrives through observers rather than in
            // this call's result.
            db.accessDao().burntEntries(qualification, show, device)
        }

    /**
     * Returns the DAO's LiveData directly, with no dispatcher switch.
     */
    fun accessQuantity(): LiveData<Int> = db.accessDao().getQty()

    /**
     * Passes the enum's name text, so the stored state is compared as the string INGRESADO.
     */
    fun accessesIn(): LiveData<Int> =
        db.accessDao().quantityIn(AccessState.INGRESADO.name)
}
