// Stand-in for the access-control API server (the real one is not available): serves, from a JSON
// data file, every endpoint the app calls, over HTTPS on loopback only. State changes live in memory.
package apiserver

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.security.KeyStore
import java.text.SimpleDateFormat
import java.util.Date
import java.util.UUID
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext

/**
 * Routes (paths as the app builds them; "token" header on every call but the first):
 * - POST /apims/seguridad/autorizaciones/aplicaciones, body {password, user}: application token (text)
 * - POST /apims/seguridad/autorizaciones/usuarios, application token, body {password, user}: user token (text)
 * - GET  /apims/accesos/ca/habilitacion-acceso: the user's habilitaciones
 * - GET  /apims/accesos/ca/accesos?habilitacionId=&todos=: every access (todos=true) or the marked ones
 * - POST /apims/accesos/ca/accesos?habilitacionId=, body [AccessDTO]: stores them, answers [AccessErrorDTO]
 * - GET  /apims/seguridad/ca/configuracion and /apims/accesos/ca/configuracion, header idDispositivo
 * - POST /apims/seguridadv1/accesos/sincronizar, headers idDispositivo, idRegistro
 * - POST /apims/accesos/ca/logs, body [LogDto]: answers the ids stored
 * - GET  /apims/actualizaciones: the APK address (text); GET /apims/actualizaciones/apk: its bytes
 * Bad or missing token: 401. Rejected credentials: 403. A "version" header older than the lowest
 * accepted version: 301 without Location.
 */
class ApiServer(dataFile: File, private val port: Int = 0) {
    private val gson = Gson()
    private val data = dataFile.reader().use { JsonParser.parseReader(it).asJsonObject }
    private val appTokens = mutableMapOf<String, String>()
    private val userTokens = mutableMapOf<String, String>()
    private val registrations = mutableMapOf<String, String>()
    private val logs = mutableListOf<JsonObject>()
    private var server: HttpsServer? = null

    /** The lowest app version served; older ones get 301. */
    @Volatile
    var minVersion: String = data["versionMinima"].asString

    /** Starts listening on 127.0.0.1 and returns the port (a free one when constructed with 0). */
    fun start(): Int {
        val http = HttpsServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        val keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm())
        keys.init(keyStore(), PASSWORD.toCharArray())
        http.httpsConfigurator = HttpsConfigurator(SSLContext.getInstance("TLS").apply { init(keys.keyManagers, null, null) })
        http.createContext("/") { handle(it) }
        http.start()
        server = http
        return http.address.port
    }

    fun stop() {
        server?.stop(0)
    }

    /** For tests: a ticket's stored state, the uploaded logs, the registrations (device id -> registration id). */
    @Synchronized
    fun access(ticketId: Long): JsonObject? =
        data["accesos"].asJsonObject.entrySet().flatMap { it.value.asJsonArray }
            .map { it.asJsonObject }.find { it["ticketId"].asLong == ticketId }?.deepCopy()

    @Synchronized
    fun logs(): List<JsonObject> = logs.toList()

    @Synchronized
    fun registrations(): Map<String, String> = registrations.toMap()

    @Synchronized
    private fun handle(exchange: HttpExchange) {
        val (status, body) = try {
            route(exchange)
        } catch (e: Exception) {
            400 to e.toString()
        }
        val bytes = when (body) {
            null -> ByteArray(0)
            is ByteArray -> body
            is String -> body.toByteArray()
            else -> gson.toJson(body).toByteArray()
        }
        exchange.responseHeaders.add(
            "Content-Type", when (body) {
                is ByteArray -> "application/vnd.android.package-archive"
                is String -> "text/plain; charset=utf-8"
                else -> "application/json; charset=utf-8"
            }
        )
        exchange.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) exchange.responseBody.write(bytes)
        exchange.close()
    }

    private fun route(exchange: HttpExchange): Pair<Int, Any?> {
        val path = exchange.requestURI.path
        val query = exchange.requestURI.query?.split("&")
            ?.associate { it.substringBefore("=") to it.substringAfter("=") } ?: emptyMap()
        val header = { name: String -> exchange.requestHeaders.getFirst(name) }
        val body = { exchange.requestBody.reader().use { JsonParser.parseReader(it) } }
        val post = exchange.requestMethod == "POST"

        if (post && path == "/apims/seguridad/autorizaciones/aplicaciones")
            return login(body().asJsonObject, "aplicaciones", appTokens)
        if (post && path == "/apims/seguridad/autorizaciones/usuarios")
            return if (header("token") in appTokens) login(body().asJsonObject, "usuarios", userTokens)
            else 401 to "invalid application token"

        val user = userTokens[header("token")] ?: return 401 to "invalid token"
        if (header("version")?.let { older(it, minVersion) } == true) return 301 to null
        return when {
            !post && path == "/apims/accesos/ca/habilitacion-acceso" ->
                200 to (data["habilitaciones"].asJsonObject[user] ?: JsonArray())
            !post && path == "/apims/accesos/ca/accesos" ->
                200 to accesses(query["habilitacionId"]).filter {
                    query["todos"] == "true" || it.asJsonObject["estado"].asString != "NO_INGRESADO"
                }
            post && path == "/apims/accesos/ca/accesos" -> 200 to storeAccesses(query["habilitacionId"], body())
            !post && (path == "/apims/seguridad/ca/configuracion" || path == "/apims/accesos/ca/configuracion") -> {
                val id = header("idDispositivo") ?: ""
                val devices = data["dispositivos"].asJsonObject
                val device = (devices[id] ?: devices["default"]).asJsonObject.deepCopy()
                device.addProperty("idDispositivo", id)
                registrations[id]?.let { device.addProperty("idRegistro", it) }
                200 to device
            }
            post && path == "/apims/seguridadv1/accesos/sincronizar" -> {
                val id = header("idDispositivo") ?: return 400 to "idDispositivo missing"
                val registrationId = header("idRegistro") ?: return 400 to "idRegistro missing"
                registrations[id] = registrationId
                200 to mapOf("idDispositivo" to id, "idRegistro" to registrationId)
            }
            post && path == "/apims/accesos/ca/logs" -> {
                val taken = body().asJsonArray.map { it.asJsonObject }
                logs.addAll(taken)
                200 to taken.map { it["id"].asLong }
            }
            !post && path == "/apims/actualizaciones" ->
                200 to "https://${header("Host")}/apims/actualizaciones/apk"
            !post && path == "/apims/actualizaciones/apk" -> 200 to data["apk"].asString.toByteArray()
            else -> 404 to "no route for ${exchange.requestMethod} $path"
        }
    }

    private fun login(request: JsonObject, kind: String, tokens: MutableMap<String, String>): Pair<Int, Any?> {
        val user = request["user"]?.asString
        val known = data[kind].asJsonObject[user ?: ""]?.asString
        if (user == null || known == null || known != request["password"]?.asString) return 403 to "rejected credentials"
        return 200 to UUID.randomUUID().toString().also { tokens[it] = user }
    }

    private fun accesses(habilitacionId: String?): List<JsonElement> =
        data["accesos"].asJsonObject[habilitacionId ?: ""]?.asJsonArray?.toList() ?: emptyList()

    /** Updates each posted access by ticketId; answers an AccessErrorDTO for each unknown one. */
    private fun storeAccesses(habilitacionId: String?, posted: JsonElement): List<Map<String, Any>> {
        val stored = accesses(habilitacionId).map { it.asJsonObject }
        val now = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(Date())
        return posted.asJsonArray.map { it.asJsonObject }.mapNotNull { dto ->
            val ticketId = dto["ticketId"].asLong
            val access = stored.find { it["ticketId"].asLong == ticketId }
                ?: return@mapNotNull mapOf("idTicket" to ticketId, "mensaje" to "Ticket $ticketId no existe")
            for (field in listOf("estado", "fechaHora", "usuario", "ultimoDispositivo")) dto[field]?.let { access.add(field, it) }
            access.addProperty("syncAcceso", now)
            null
        }
    }

    private fun older(version: String, lowest: String): Boolean {
        val a = version.split(".").map { it.toIntOrNull() ?: 0 }
        val b = lowest.split(".").map { it.toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(a.size, b.size)) {
            val x = a.getOrElse(i) { 0 }
            val y = b.getOrElse(i) { 0 }
            if (x != y) return x < y
        }
        return false
    }

    companion object {
        /**
         * The server's self-signed certificate for 127.0.0.1, made on first start by the JDK's keytool. A client
         * trusts it by taking this file as its trust store (the build gives it to the tests and the start example).
         */
        private val keyStoreFile = File("target/apiserver-tls.p12")
        private const val PASSWORD = "apiserver"

        @Synchronized
        private fun keyStore(): KeyStore {
            if (!keyStoreFile.exists()) {
                keyStoreFile.absoluteFile.parentFile.mkdirs()
                val keytool = File(System.getProperty("java.home"), "bin/keytool").path
                val made = ProcessBuilder(keytool, "-genkeypair", "-alias", "apiserver", "-keyalg", "EC",
                    "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1", "-validity", "3650",
                    "-storetype", "PKCS12", "-keystore", keyStoreFile.path, "-storepass", PASSWORD)
                    .inheritIO().start().waitFor()
                check(made == 0) { "keytool failed" }
            }
            return KeyStore.getInstance("PKCS12").apply { keyStoreFile.inputStream().use { load(it, PASSWORD.toCharArray()) } }
        }
    }
}

/** Arguments: port (default 8080), data file (default stubs/apiserver/server-data.json). */
fun main(args: Array<String>) {
    val server = ApiServer(File(args.getOrNull(1) ?: "stubs/apiserver/server-data.json"), args.getOrNull(0)?.toInt() ?: 8080)
    println("Access-control API stand-in on https://127.0.0.1:${server.start()}/apims")
}
