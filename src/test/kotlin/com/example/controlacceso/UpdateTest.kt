/*
 * Checks the update path: once ApiServer's lowest accepted version is raised to 2.0, logging in
 * leads the app to download the APK into its external files directory and open it through its file
 * provider with an install intent.
 */
package com.example.controlacceso

import android.Manifest
import android.content.Intent
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.io.File

class UpdateTest : AppTestBase() {
    @Test
    fun outdatedAppDownloadsTheApkAndOpensTheInstaller() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        server.minVersion = "2.0"
        login("operador", "clave1")
        var intent: Intent? = null
        waitUntil { shadowOf(app).nextStartedActivity?.also { intent = it } != null }
        assertEquals(Intent.ACTION_VIEW, intent!!.action)
        assertEquals("application/vnd.android.package-archive", intent!!.type)
        assertEquals("content://com.example.controlacceso.fileprovider", "${intent!!.data!!.scheme}://${intent!!.data!!.authority}")
        // The downloaded file must equal the apk text from ApiServer's data file, which ApiServer
        // serves as bytes.
        val payload = JsonParser.parseString(File("stubs/apiserver/server-data.json").readText()).asJsonObject["apk"].asString
        assertEquals(payload, File(app.getExternalFilesDir(null), "TA_Control_Acceso.apk").readText())
    }
}
