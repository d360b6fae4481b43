package com.example.controlacceso.remote

import com.example.controlacceso.local.db.Access
import com.example.controlacceso.local.db.LogDto
import com.example.controlacceso.local.dtos.AccessDTO
import com.example.controlacceso.local.dtos.AccessErrorDTO
import com.example.controlacceso.local.dtos.DeviceDTO
import com.example.controlacceso.remote.request.AuthenticateRequest
import com.example.controlacceso.remote.response.HabilitacionControlResponse
import com.example.controlacceso.remote.response.RegistrationDeviceResponse
import kotlinx.coroutines.Deferred
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Streaming
import retrofit2.http.Url

/**
 * The access-control API. Every call takes its full URL; the session token travels in the "token"
 * header, the app version in "version" and the device id in "idDispositivo".
 */
interface Api {
    /** Answers the application token as plain text. */
    @POST
    fun authenticateApplicationAsync(@Body request: AuthenticateRequest, @Url url: String): Deferred<String>

    /** Answers the user token as plain text. */
    @POST
    fun authenticateUserAsync(
        @Header("token") appToken: String,
        @Body request: AuthenticateRequest,
        @Url url: String
    ): Deferred<String>

    /**
     * Through CoroutineCallAdapterFactory, the Deferred fails with HttpException on a non-2xx
     * answer.
     */
    @GET
    fun getHabilitacionesControlAsync(
        @Url url: String,
        @Header("token") token: String,
        @Header("usuario") user: String,
        @Header("version") version: String,
        @Header("idDispositivo") deviceId: String
    ): Deferred<List<HabilitacionControlResponse>>

    @GET
    fun getAllAccessAsync(
        @Url url: String,
        @Header("token") token: String,
        @Header("version") version: String,
        @Query("habilitacionId") habilitacionId: Long,
        @Header("idDispositivo") deviceId: String,
        @Query("todos") all: Boolean
    ): Deferred<List<Access>>

    /**
     * Suspend form of getAllAccessAsync; it throws on a non-2xx answer instead of returning.
     */
    @GET
    suspend fun getAllAccess(
        @Url url: String,
        @Header("token") token: String,
        @Header("version") version: String,
        @Query("habilitacionId") habilitacionId: Long,
        @Header("idDispositivo") deviceId: String,
        @Query("todos") all: Boolean
    ): List<Access>

    /** Answers one error for each access the server could not take. */
    @POST
    suspend fun postUnsyncedAccess(
        @Url url: String,
        @Header("token") token: String,
        @Header("usuario") user: String,
        @Header("version") version: String,
        @Query("habilitacionId") habilitacionId: Long,
        @Header("idDispositivo") deviceId: String,
        @Body accesses: List<AccessDTO>
    ): List<AccessErrorDTO>

    /**
     * The device settings arrive as JSON and are read by Gson.
     */
    @GET
    fun getConfigurationAsync(
        @Url url: String,
        @Header("token") token: String,
        @Header("idDispositivo") deviceId: String
    ): Deferred<DeviceDTO>

    /**
     * Everything is sent in headers and the URL; the request has no body.
     */
    @POST
    fun registerDeviceAsync(
        @Header("idDispositivo") deviceId: String,
        @Header("token") token: String,
        @Header("version") version: String,
        @Header("idRegistro") registrationId: String,
        @Url url: String
    ): Deferred<RegistrationDeviceResponse>

    /** Answers the APK's address as plain text. */
    @GET
    suspend fun getDownloadUrl(@Header("token") token: String, @Url url: String): Response<String>

    @Streaming
    @GET
    fun downloadApkAsync(
        @Header("idDispositivo") deviceId: String,
        @Header("token") token: String,
        @Url url: String
    ): Deferred<ResponseBody>

    /** Answers the ids of the logs the server stored. */
    @POST
    suspend fun postLogs(@Url url: String, @Header("token") token: String, @Body logs: List<LogDto>): List<Long>
}
