/*
 * Drives MainActivity's answers to scanned codes and checks the screen, the stored access and the
 * written logs. Codes arrive by typing, scanner broadcasts, a camera result and the manual dialog,
 * and all of them reach the same validation. makeHc1 and base45Encode build the health passes that
 * the QR view reads.
 */
package com.example.controlacceso

import android.app.Activity
import android.content.Intent
import com.afollestad.materialdialogs.WhichButton
import com.example.controlacceso.presenter.activity.MainActivity
import com.example.controlacceso.util.toDateFormat
import com.google.zxing.client.android.Intents
import com.upokecenter.cbor.CBORObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream
import java.util.zip.DeflaterOutputStream

/** MainActivity: entry, burnt-entries counter, temporary exit, health passes. */
class ValidationTest : TicketTestBase() {
    private fun stamp(code: String) = access(code).fechaHora.toDateFormat("dd/MM/yyyy HH:mm")

    @Test
    fun typedCodeEntersTicketShowsLogsAndCountsIt() {
        serverSession()
        // A1002 counts as already entered on another PDA and synced.
        mark("A1002", "INGRESADO", "otra-pda", "2030-06-01T20:00:00")
        val main = start<MainActivity>()
        val before = System.currentTimeMillis()
        // The typed form differs from the stored code in case and a dash, yet the checks below
        // find A1001 entered.
        main.scan("a-1001")
        waitUntil { logs().isNotEmpty() && main.text(R.id.valor_quemados) == "1" }
        // The entry is only local for now, so sincronizado stays false.
        assertEquals(listOf("INGRESADO", "operador", DEVICE, 101, false, true), access("A1001")
            .run { listOf(estado, usuario, ultimoDispositivo, habilitacionControlId, sincronizado, fechaHora >= before) })
        assertTrue(main.shown(R.id.respuesta_correcto))
        assertEquals(listOf("F", "12", "Platea", "Ana Prueba", "1111111"), listOf(R.id.ticket_fila, R.id.ticket_asiento,
            R.id.ticket_sector, R.id.nombreBeneficiario, R.id.documentoBeneficiario).map { main.text(it) })
        assertEquals(listOf("INGRESO", "5001", false), logs().single().run { listOf(operacion, ticketId, error) })
    }

    @Test
    fun scannerBroadcastsCameraAndManualDialogReachValidation() {
        serverSession()
        val main = start<MainActivity>()
        // Two broadcast forms: a plain data extra, and the source and data_string pair.
        app.sendBroadcast(Intent("com.scanner.broadcast").putExtra("data", "A1001"))
        app.sendBroadcast(Intent("com.scanner.broadcast").putExtra("com.symbol.datawedge.source", "scanner")
            .putExtra("com.symbol.datawedge.data_string", "A1002"))
        main.click(R.id.buttonScan)
        // The scan button starts an activity for result. It is answered as the camera would, with
        // the code in Intents.Scan.RESULT.
        val camera = shadowOf(main).nextStartedActivityForResult.intent
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, Intent().putExtra(Intents.Scan.RESULT, "A1003"))
        waitUntil { listOf("A1001", "A1002", "A1003").all { access(it).estado == "INGRESADO" } }

        main.click(R.id.btnIngresoManual)
        // Pressing OK with an empty field only shows a toast, and the dialog stays open to take
        // the code.
        press(WhichButton.POSITIVE)
        assertEquals("Complete todos los campos", ShadowToast.getTextOfLatestToast())
        dialogField(R.id.codigoTxt).setText("Z404")
        press(WhichButton.POSITIVE)
        waitUntil { main.text(R.id.texto_respuesta_error_detalle) == "El código Z404 no existe en esta habilitación" }
    }

    @Test
    fun entryErrorsShowTheirBoxAndWriteErrorLogs() {
        serverSession()
        mark("A1002", "INGRESADO", "otra-pda", "2030-06-01T20:00:00")
        // A1003 is synced in a state that does not allow entry.
        mark("A1003", "ANULADO", syncAcceso = "2030-06-01T20:00:00")
        val main = start<MainActivity>()
        main.scan("Z404")
        assertEquals("Ticket no encontrado", main.text(R.id.texto_respuesta_error))
        main.scan("A1001")
        waitUntil { access("A1001").estado == "INGRESADO" }
        // The scan above entered A1001, so scanning it here gives the repeat-entry error for this
        // PDA.
        val details = listOf("A1001", "A1002", "A1003").map { main.scan(it); main.text(R.id.texto_respuesta_error_detalle) }
        assertEquals(listOf("El código A1001 ya ingresó el ${stamp("A1001")} en esta PDA",
            "El código A1002 ya ingresó el 01/06/2030 20:00 en otra PDA",
            "El código está en un estado inválido para ingresar: ANULADO"), details)
        assertEquals("Error de ingreso", main.text(R.id.texto_respuesta_error))
        // Five logs in all: the one good entry and four errors.
        waitUntil { logs().size == 5 }
        assertEquals(listOf("ESTADO_ILEGAL", "ESTADO_ILEGAL", "ESTADO_ILEGAL", "NO_EXISTE"),
            logs().filter { it.error }.map { it.tipodeError }.sortedBy { it })
    }

    @Test
    fun temporaryExitOnlyWhereReentryIsAllowed() {
        serverSession()
        val main = start<MainActivity>()
        assertTrue(main.shown(R.id.reading_mode))
        main.click(R.id.radio_button_go_out)
        assertEquals("Modo de lectura: SALIDA_TEMPORAL", ShadowToast.getTextOfLatestToast())
        main.scan("A1001")
        // A temporary exit needs the ticket to be entered, and A1001 still has its downloaded
        // state.
        assertEquals("El código está en un estado inválido para salir: NO_INGRESADO", main.text(R.id.texto_respuesta_error_detalle))
        mark("A1001", "INGRESADO")
        main.scan("A1001")
        waitUntil { access("A1001").estado == "SALIDA_MOMENTANEA" && logs().any { it.operacion == "SALIDA_MOMENTANEA" && !it.error } }
        assertTrue(main.shown(R.id.respuesta_correcto))
        // A second exit of the same ticket is refused and shows the time of the first.
        main.scan("A1001")
        assertEquals(listOf("Error de salida temporal", "El código A1001 ya salió temporalmente el ${stamp("A1001")}"),
            listOf(main.text(R.id.texto_respuesta_error), main.text(R.id.texto_respuesta_error_detalle)))
        main.click(R.id.radio_button_go_in)
        main.scan("A1001")
        waitUntil { access("A1001").estado == "INGRESADO" }

        // A new MainActivity under habilitación 102 hides the mode selector, so the temporary exit
        // depends on the habilitación.
        loggedIn(102)
        assertFalse(start<MainActivity>().shown(R.id.reading_mode))
    }

    @Test
    fun healthPassesGoToTheQrView() {
        loggedIn()
        val main = start<MainActivity>()
        main.scan(makeHc1("""{"Number":1,"Date":"2021-05-01"},{"Number":2,"Date":"2021-06-01"}"""))
        assertTrue(main.shown(R.id.layout_qr) && !main.shown(R.id.layout_tickets))
        assertEquals(listOf("Ana Perez", "12345678", "Vacunación completa", "Dosis 1: 2021-05-01", "Dosis 2: 2021-06-01"),
            listOf(R.id.text_name, R.id.text_document, R.id.status_message, R.id.text_first_dose, R.id.text_second_dose).map { main.text(it) })
        main.scan(makeHc1("""{"Number":1,"Date":"2021-05-01"}"""))
        assertEquals(listOf("Vacunación incompleta", ""), listOf(R.id.status_message, R.id.text_first_dose).map { main.text(it) })
        // The HC1: prefix alone sends the code to the QR view. A payload that does not decode
        // shows as invalid, with the person's details hidden.
        main.scan("HC1:NOT A PASS")
        assertEquals("Certificado no válido", main.text(R.id.status_message))
        assertFalse(main.shown(R.id.user_information))
        main.scan("A1001")
        assertTrue(main.shown(R.id.layout_tickets) && !main.shown(R.id.layout_qr))
    }
}

private const val B45 = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ $%*+-./:"

/**
 * Each byte pair becomes n = first*256 + second and is written as three digits, least significant
 * first. For example, bytes 65 and 66 give n = 16706 and the digits 11, 11 and 8, which is "BB8".
 * A final odd byte takes two digits.
 */
private fun base45Encode(b: ByteArray): String {
    val sb = StringBuilder(); var i = 0
    while (i + 1 < b.size) {
        val n = (b[i].toInt() and 0xFF) * 256 + (b[i + 1].toInt() and 0xFF)
        sb.append(B45[n % 45]).append(B45[(n / 45) % 45]).append(B45[n / 2025]); i += 2
    }
    if (i < b.size) { val n = b[i].toInt() and 0xFF; sb.append(B45[n % 45]).append(B45[n / 45]) }
    return sb.toString()
}

/** An unsigned HC1 health pass for Ana Perez with [doses] (COSE_Sign1, pass under claim -260/1, zlib, Base45). */
private fun makeHc1(doses: String): String {
    // doses goes into the Doses array as raw JSON, so a caller passes objects separated by commas.
    val pass = """{"Date":"2021-09-01","Name":"Ana Perez","CountryCode":"UY","DocumentType":"CI","DocumentNumber":"12345678",
        "VaccinationInfo":{"Doses":[$doses]}}"""
    val claims = CBORObject.NewMap().Add(-260, CBORObject.NewMap().Add(1, CBORObject.FromJSONString(pass)))
    // The COSE_Sign1 array, in order: the protected header as encoded bytes, an empty unprotected
    // map, the claims as encoded bytes, and 64 zero bytes in the signature slot.
    val sign1 = CBORObject.NewArray().Add(CBORObject.NewMap().Add(1, -7).EncodeToBytes()).Add(CBORObject.NewMap())
        .Add(claims.EncodeToBytes()).Add(ByteArray(64))
    val cose = CBORObject.FromObjectAndTag(sign1, 18).EncodeToBytes()
    // use closes the DeflaterOutputStream and finishes the zlib stream before toByteArray reads
    // the buffer. HC1: is then put before the Base45 text.
    return "HC1:" + base45Encode(ByteArrayOutputStream().also { o -> DeflaterOutputStream(o).use { it.write(cose) } }.toByteArray())
}
