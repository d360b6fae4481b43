/*
 * Runs the access-control scanning screen. Codes arrive from the camera scanner result, scanner
 * broadcasts or new intents, the Enter key in a text field, or a manual-entry dialog, and every
 * path funnels into processScanResult. That method sends "HC1:" health passes to the QR panel and
 * everything else to accessviewModel.checkCode. The resulting AccessStatus comes back through
 * accessObservable to burnAccess, which applies the entry or temporary-exit state change, logs it
 * through logviewModel and renders showCorrect or showError. While the app is in the foreground, a
 * self-rescheduling task on mainHandler repeatedly calls synchronizeAccess, whose results set the
 * connection status and toolbar colour. The receiver and app-state registration made in onCreate
 * are undone in onDestroy.
 */
package com.example.controlacceso.presenter.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.text.InputType
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TableLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatRadioButton
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat

import com.example.controlacceso.R
import com.example.controlacceso.local.db.Access
import com.example.controlacceso.local.dtos.AccessStatus
import com.example.controlacceso.local.dtos.PassDTO
import com.example.controlacceso.local.dtos.VaccineStatus
import com.example.controlacceso.presenter.home.ScanViewModel
import com.example.controlacceso.remote.request.AccessState
import com.example.controlacceso.remote.response.ConnectionMode
import com.example.controlacceso.remote.response.OperacionControlAcceso
import com.example.controlacceso.remote.response.ReadingMode
import com.example.controlacceso.remote.response.TipoDeError
import com.example.controlacceso.util.AppStateConsumer
import com.example.controlacceso.util.AppStateProducer
import com.example.controlacceso.util.SyncManager
import com.example.controlacceso.util.gone
import com.example.controlacceso.util.hide
import com.example.controlacceso.util.clear
import com.example.controlacceso.util.visible
import com.example.controlacceso.util.toNormalFormat
import com.example.controlacceso.util.toDateFormat
import com.google.zxing.integration.android.IntentIntegrator
import com.google.zxing.integration.android.IntentResult

import java.text.Normalizer
import java.util.regex.Pattern

import org.jetbrains.anko.intentFor
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Implements AppStateConsumer so the application can report foreground and background changes
 * through movedToForeground and movedToBackground, which start and stop the access sync loop and
 * the logout timer.
 */
class MainActivity : BaseActivity(), AppStateConsumer {

    /**
     * Used only by readPass to decode health-pass codes.
     */
    private val scanViewModel by viewModel<ScanViewModel>()
    /**
     * Started or cancelled once in initSyncManager, depending on sessionManager.logEnabled().
     */
    private val syncManager by inject<SyncManager>()

    /**
     * Created on first use in enableAccessSync. disableAccessSync reads it without a check, so
     * enableAccessSync, called near the end of onCreate, has to have run before it.
     */
    private lateinit var mainHandler: Handler

    /**
     * Hands scanner broadcasts to onNewIntent, so broadcast scans and intents delivered to the
     * activity go through the same extra parsing.
     */
    private val scanReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            onNewIntent(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Does nothing when the application context is not an AppStateProducer, because appState
        // is then null. The matching unregister happens in onDestroy.
        appState?.registerConsumer(this)
        setContentView(R.layout.activity_main)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)

        // The text scanner is set up before initViews. These steps only touch the layout that
        // setContentView has just inflated.
        setToolbarColor()
        initializeTextScanner()
        initViews()

        // Starts the periodic sync immediately. The sync manager and the broadcast receiver are
        // then set up for the activity's lifetime.
        enableAccessSync()
        initSyncManager()
        addReceiver()
    }

    private fun initSyncManager() {
        if (sessionManager.logEnabled()) {
            syncManager.initSync()
        } else {
            syncManager.cancelSync()
        }
    }

    /**
     * removeCallbacks runs before post, so calls from both onCreate and movedToForeground never
     * leave two parallel chains of the self-reposting task. post also runs the first sync on the
     * next looper pass instead of after the delay.
     */
    private fun enableAccessSync() {
        if (!::mainHandler.isInitialized) {
            mainHandler = Handler(mainLooper)
        }
        mainHandler.removeCallbacks(synchronizeAccessTask)
        mainHandler.post(synchronizeAccessTask)
    }

    /**
     * Removing the pending callback ends the chain, because synchronizeAccessTask only reposts
     * itself while it runs.
     */
    private fun disableAccessSync() {
        mainHandler.removeCallbacks(synchronizeAccessTask)
    }

    // Synchronizes accesses and reschedules itself using the configured delay in seconds
    private val synchronizeAccessTask = object : Runnable {
        override fun run() {
            synchronizeAccess()
            // The delay is in milliseconds: delayAccess 30 gives 30 × 1000 = 30000 ms. A value of
            // 0 reposts with no delay. The next run is queued only after synchronizeAccess
            // returns.
            mainHandler.postDelayed(this, sessionManager.delayAccess * 1000.toLong())
        }
    }

    fun synchronizeAccess() {
        // The outcome of the sync is not returned here. It arrives later through
        // syncAccessObserver in initObservers.
        accessviewModel.synchronize(this)
    }

    /**
     * Leaving the foreground pauses syncing and arms the logout timer. movedToForeground reverses
     * both steps.
     */
    override fun movedToBackground() {
        activateTimerLogout()
        disableAccessSync()
    }

    override fun movedToForeground() {
        deactivateTimerLogout()
        enableAccessSync()
    }

    /**
     * Uses the class name, so every instance of this activity reports the same id.
     */
    override fun consumerId(): String = javaClass.name

    override fun onResume() {
        // Without a logged-in user, the screen sends the user to LoginActivity and finishes
        // itself. super.onResume is still called afterwards, as Android requires.
        if (!sessionManager.isUserLogedIn()) {
            startActivity(intentFor<LoginActivity>())
            finish()
        }
        super.onResume()
    }

    /**
     * Mirrors onCreate: stops the timer and the sync loop, unregisters the receiver added in
     * addReceiver and detaches from the app state.
     */
    override fun onDestroy() {
        deactivateTimerLogout()
        disableAccessSync()
        removeReceiver()
        appState?.unregisterConsumer(this)
        super.onDestroy()
    }

    /**
     * Wires sync status, burnt-entry count and scan results to the UI, then lets the base class
     * add its own observers.
     */
    override fun initObservers() {
        accessviewModel.syncAccessObserver.observe(this) {
            // A null sync result marks the device disconnected. A non-null result stores the last
            // connection time, sets ONLINE mode and marks it connected. Both branches refresh the
            // toolbar colour after the status changes.
            if (it == null) {
                sessionManager.setConnectionStatus(false)
                setToolbarColor()
            } else {
                sessionManager.saveLastConnection()
                sessionManager.setConnectionMode(ConnectionMode.ONLINE)
                sessionManager.setConnectionStatus(true)
                setToolbarColor()
            }
        }

        accessviewModel.pdaEntries.observable.observe(this) {
            val burntText = findViewById<TextView>(R.id.valor_quemados)
            // Negative counts display as 0, so -3 shows "0" while 12 shows "12".
            if (it < 0) {
                burntText.text = "0"
            } else {
                burntText.text = "$it"
            }
        }

        accessviewModel.accessObservable.observe(this) { accessStatus ->
            if (accessStatus.valid()) {
                burnAccess(accessStatus)
            } else {
                // A code that does not resolve to an access is shown as a regular (non-system)
                // error. It is logged as a NO_EXISTE error of type INGRESO, whatever the reading
                // mode, with a null access. A missing qualification id or device id is logged as
                // an empty string.
                val textInfo = getString(R.string.ticket_not_found_error, accessStatus.code)
                val textError = resources.getString(R.string.ticket_not_found)
                showError(textError, textInfo, false)
                with(sessionManager) {
                    logviewModel.saveLogOperationAccessError(
                        access = null,
                        description = textInfo,
                        tipoDeOperacion = OperacionControlAcceso.INGRESO.name,
                        tipoError = TipoDeError.NO_EXISTE.name,
                        controlQualificationId = getControlQualification()?.id?.toString() ?: "",
                        userName = getUserName(),
                        deviceId = getDeviceId(this@MainActivity) ?: "",
                        connectionMode = getConnectionMode()
                    )
                }
            }
        }
        observeDownload()
        super.initObservers()
    }

    private val appState: AppStateProducer?
        get() {
            // Returns null instead of throwing when the application does not produce app state,
            // which makes the ?. calls in onCreate and onDestroy no-ops.
            return if (applicationContext is AppStateProducer) (applicationContext as AppStateProducer) else null
        }

    private fun initViews() {
        val controlQualification = sessionManager.getControlQualification()
        // Asks for the burnt-entry count for this qualification, show and device. The number comes
        // back through the pdaEntries observer.
        accessviewModel.queryBurntEntries(
            qualification = controlQualification?.id,
            show = controlQualification?.funcion?.id,
            device = sessionManager.getDeviceId(this)
        )
        // Both camera-scan buttons are shown or removed together, according to whether the session
        // uses the camera.
        if (sessionManager.usesCamera()) {
            with(findViewById<LinearLayout>(R.id.layout_qr)) {
                findViewById<Button>(R.id.qr_scan).visible()
            }
            findViewById<Button>(R.id.buttonScan).visible()
        } else {
            with(findViewById<LinearLayout>(R.id.layout_qr)) {
                findViewById<Button>(R.id.qr_scan).gone()
            }
            findViewById<Button>(R.id.buttonScan).gone()
        }

        sessionManager.apply {
            // Checking the entry button first means readingMode() starts as INGRESO. When the
            // radio group is hidden because entry is not allowed, the mode stays INGRESO.
            findViewById<AppCompatRadioButton>(R.id.radio_button_go_in).isChecked = true
            if (allowsEntry()) {
                findViewById<RadioGroup>(R.id.reading_mode).apply {
                    visible()
                    setOnCheckedChangeListener { _, _ ->
                        val message = resources.getString(R.string.PDA_reading_mode, readingMode())
                        Toast.makeText(this@MainActivity, String.format(message), Toast.LENGTH_SHORT).apply {
                            show()
                        }
                    }
                }
            } else {
                findViewById<RadioGroup>(R.id.reading_mode).gone()
            }
        }

        findViewById<Button>(R.id.buttonScan).setOnClickListener {
            initScan()
        }
        findViewById<ImageButton>(R.id.btnIngresoManual).setOnClickListener {
            // A manually typed code goes through the same processScanResult path as scanned codes.
            showDialogManualInsert {
                processScanResult(it)
            }
        }

        // Requires a stored control qualification. After !!, the following lines use
        // controlQualification without null checks.
        findViewById<TextView>(R.id.nombreControlAcceso).text = controlQualification!!.descripcion
        findViewById<TextView>(R.id.nombreFuncion).text = String.format(
            getString(R.string.funcion_name),
            controlQualification.funcion.nombre,
            controlQualification.fechaHoraFuncion.toNormalFormat()
        )

        // Each call loads the font from assets anew. The bold, light and condensed faces separate
        // values from headers.
        findViewById<TextView>(R.id.ticket_fila).typeface =
            Typeface.createFromAsset(applicationContext.assets, "fonts/Roboto-Bold.ttf")
        findViewById<TextView>(R.id.ticket_fila_header).typeface =
            Typeface.createFromAsset(applicationContext.assets, "fonts/Roboto-Light.ttf")
        findViewById<TextView>(R.id.ticket_asiento_header).typeface =
            Typeface.createFromAsset(applicationContext.assets, "fonts/Roboto-Light.ttf")
        findViewById<TextView>(R.id.ticket_asiento).typeface =
            Typeface.createFromAsset(applicationContext.assets, "fonts/Roboto-Bold.ttf")
        findViewById<TextView>(R.id.ticket_sector).typeface =
            Typeface.createFromAsset(applicationContext.assets, "fonts/RobotoCondensed-Regular.ttf")

        findViewById<LinearLayout>(R.id.layout_qr).findViewById<Button>(R.id.qr_scan).setOnClickListener {
            initScan()
        }
    }

    private fun readingMode(): ReadingMode {
        // Only the entry button counts as INGRESO. Any other selection, including none (checked id
        // -1), yields SALIDA_TEMPORAL.
        val isEnabled = findViewById<RadioGroup>(R.id.reading_mode).checkedRadioButtonId ==
            findViewById<AppCompatRadioButton>(R.id.radio_button_go_in).id
        return if (isEnabled) ReadingMode.INGRESO else ReadingMode.SALIDA_TEMPORAL
    }

    /**
     * The QR and ticket panels are mutually exclusive. processScanResult picks one before each
     * read.
     */
    private fun showQrView() {
        findViewById<LinearLayout>(R.id.layout_tickets).gone()
        findViewById<LinearLayout>(R.id.layout_qr).visible()
    }

    private fun showTicketView() {
        findViewById<LinearLayout>(R.id.layout_tickets).visible()
        findViewById<LinearLayout>(R.id.layout_qr).gone()
    }

    /**
     * Acts as a state machine on accessDto.estado. INGRESO accepts "", SALIDA_MOMENTANEA or
     * NO_INGRESADO and moves to INGRESADO. SALIDA_TEMPORAL accepts only INGRESADO and moves to
     * SALIDA_MOMENTANEA. A valid status is expected to carry a non-null access. Every other state
     * produces an ESTADO_ILEGAL log entry and an error box.
     */
    private fun burnAccess(accessStatus: AccessStatus) {
        showProcesing()
        val accessDto: Access = accessStatus.access!!
        when (accessStatus.mode) {
            ReadingMode.INGRESO -> {
                // For example, estado "" or NO_INGRESADO is admitted. INGRESADO gets the
                // already-in message, and any other value gets the invalid-state message.
                if (accessDto.estado.isEmpty() || accessDto.estado == AccessState.SALIDA_MOMENTANEA.name || AccessState.NO_INGRESADO.name == accessDto.estado) {
                    val controlQualification = sessionManager.getControlQualification()
                    // On success, the record is stamped with the user, this device, the
                    // qualification and the current time, and sincronizado is cleared before it
                    // goes to markAsBurn and the operation log.
                    accessDto.estado = AccessState.INGRESADO.name
                    accessDto.usuario = sessionManager.getUserName()
                    accessDto.ultimoDispositivo = sessionManager.getDeviceId(this)
                    accessDto.habilitacionControlId = controlQualification!!.id
                    accessDto.fechaHora = System.currentTimeMillis()
                    accessDto.sincronizado = false
                    accessviewModel.markAsBurn(accessDto)
                    with(sessionManager) {
                        logviewModel.saveLogOperationAccess(
                            access = accessDto,
                            tipoDeOperacion = OperacionControlAcceso.INGRESO.name,
                            controlQualificationId = controlQualification.id.toString(),
                            userName = getUserName(),
                            deviceId = getDeviceId(this@MainActivity)!!,
                            connectionMode = getConnectionMode()
                        )
                    }
                    showCorrect(accessDto)
                } else {
                    val textError: String
                    val textInfo: String
                    if (accessDto.estado == AccessState.INGRESADO.name) {
                        // The already-in message combines the code, the time it was burnt (from
                        // getBurnAccessTime) and whether it happened on this PDA or another one.
                        val template = resources.getString(
                            R.string.access_code_already_in,
                            accessDto.codigoIngreso,
                            getBurnAccessTime(accessDto),
                            getBurnAccessDevice(accessDto)
                        )
                        textInfo = String.format(template)
                        textError = resources.getString(R.string.error_ingreso)
                    } else {
                        val template = resources.getString(R.string.access_code_invalid, accessDto.estado)
                        textInfo = String.format(template)
                        textError = resources.getString(R.string.error_ingreso)
                    }
                    with(sessionManager) {
                        // Unlike the not-found path, deviceId uses !! here, so a null device id
                        // throws instead of logging "".
                        logviewModel.saveLogOperationAccessError(
                            access = accessDto,
                            description = textInfo,
                            tipoDeOperacion = OperacionControlAcceso.INGRESO.name,
                            tipoError = TipoDeError.ESTADO_ILEGAL.name,
                            controlQualificationId = getControlQualification()?.id?.toString() ?: "",
                            userName = getUserName(),
                            deviceId = getDeviceId(this@MainActivity)!!,
                            connectionMode = getConnectionMode()
                        )
                    }

                    showError(textError, textInfo, false)
                }
            }
            ReadingMode.SALIDA_TEMPORAL -> {
                // Only an access that is currently inside can be let out temporarily.
                if (accessDto.estado == AccessState.INGRESADO.name) {
                    val controlQualification = sessionManager.getControlQualification()
                    accessDto.estado = AccessState.SALIDA_MOMENTANEA.name
                    accessDto.usuario = sessionManager.getUserName()
                    accessDto.ultimoDispositivo = sessionManager.getDeviceId(this)
                    accessDto.habilitacionControlId = controlQualification!!.id
                    accessDto.fechaHora = System.currentTimeMillis()
                    accessDto.sincronizado = false
                    accessviewModel.markAsBurn(accessDto)
                    with(sessionManager) {
                        logviewModel.saveLogOperationAccess(
                            access = accessDto,
                            tipoDeOperacion = OperacionControlAcceso.SALIDA_MOMENTANEA.name,
                            controlQualificationId = controlQualification.id.toString(),
                            userName = getUserName(),
                            deviceId = getDeviceId(this@MainActivity)!!,
                            connectionMode = getConnectionMode()
                        )
                    }
                    showCorrect(accessDto)
                } else {
                    val textError = resources.getString(R.string.error_salida_momentanea)
                    // For an access that is already out, the time shown is the synced timestamp
                    // when one exists, otherwise the local fechaHora in dd/MM/yyyy HH:mm.
                    val textInfo: String = if (accessDto.estado == AccessState.SALIDA_MOMENTANEA.name) {
                        val template =
                            resources.getString(
                                R.string.access_code_already_out,
                                accessDto.codigoIngreso,
                                accessDto.syncAcceso?.toNormalFormat()
                                    ?: accessDto.fechaHora.toDateFormat("dd/MM/yyyy HH:mm")
                            )
                        String.format(template)
                    } else {
                        val template = resources.getString(R.string.access_code_invalid_out, accessDto.estado)
                        String.format(template)
                    }
                    showError(textError, textInfo, false)
                    with(sessionManager) {
                        logviewModel.saveLogOperationAccessError(
                            access = accessDto,
                            description = textInfo,
                            tipoDeOperacion = OperacionControlAcceso.SALIDA_MOMENTANEA.name,
                            tipoError = TipoDeError.ESTADO_ILEGAL.name,
                            controlQualificationId = getControlQualification()?.id?.toString() ?: "",
                            userName = getUserName(),
                            deviceId = getDeviceId(this@MainActivity)!!,
                            connectionMode = getConnectionMode()
                        )
                    }
                }
            }
        }
    }

    private fun getBurnAccessTime(accessDto: Access): String {
        // A synced record shows its syncAcceso, which must then be non-null because of !!. An
        // unsynced one shows the local fechaHora.
        return if (accessDto.sincronizado) {
            accessDto.syncAcceso!!.toNormalFormat()
        } else {
            accessDto.fechaHora.toDateFormat("dd/MM/yyyy HH:mm")
        }
    }

    private fun getBurnAccessDevice(accessDto: Access): String {
        // A null or different ultimoDispositivo counts as another PDA.
        return if (accessDto.ultimoDispositivo == sessionManager.getDeviceId(this)) {
            resources.getString(R.string.access_code_already_in_this_PDA)
        } else {
            resources.getString(R.string.access_code_already_in_other_PDA)
        }
    }

    private fun addReceiver() {
        // Listens for the "com.scanner.broadcast" action until removeReceiver runs in onDestroy.
        val filter = IntentFilter("com.scanner.broadcast")
        registerReceiver(scanReceiver, filter)
    }

    private fun removeReceiver() {
        unregisterReceiver(scanReceiver)
    }

    private fun initScan() {
        // Starts the camera scanner with beep and locked orientation for every barcode format. The
        // scanned text comes back in onActivityResult.
        IntentIntegrator(this)
            .setOrientationLocked(true)
            .setBeepEnabled(true)
            .setDesiredBarcodeFormats(IntentIntegrator.ALL_CODE_TYPES)
            .setPrompt(resources.getString(R.string.how_to_scan))
            .initiateScan()
    }

    /**
     * Hides both result boxes, dims the ticket table and sector backgrounds to alpha 70 of 255
     * when a background exists, and shows the processing box until burnAccess or the observer
     * renders a result.
     */
    private fun showProcesing() {
        findViewById<LinearLayout>(R.id.respuesta_correcto).gone()
        findViewById<LinearLayout>(R.id.respuesta_error).gone()
        findViewById<TableLayout>(R.id.tabla_fila_asiento).apply {
            if (findViewById<TableLayout>(R.id.tabla_fila_asiento).background != null)
                findViewById<TableLayout>(R.id.tabla_fila_asiento).background.alpha = 70
        }
        findViewById<TextView>(R.id.ticket_sector).apply {
            if (findViewById<TextView>(R.id.ticket_sector).background != null)
                findViewById<TextView>(R.id.ticket_sector).background.alpha = 70
        }
        findViewById<LinearLayout>(R.id.respuesta_procesando).visible()
        findViewById<TextView>(R.id.texto_respuesta_procesando).visible()
    }

    private fun showCorrect(accessDto: Access) {
        findViewById<RelativeLayout>(R.id.contenedor_ticket).visible()

        findViewById<TableLayout>(R.id.tabla_fila_asiento).visible()

        // An empty or null row, seat or sector is shown as "-".
        if (accessDto.fila.isNullOrEmpty()) {
            findViewById<TextView>(R.id.ticket_fila).text = "-"
        } else {
            findViewById<TextView>(R.id.ticket_fila).text = accessDto.fila
        }

        if (accessDto.asiento.isNullOrEmpty()) {
            findViewById<TextView>(R.id.ticket_asiento).text = "-"
        } else {
            findViewById<TextView>(R.id.ticket_asiento).text = accessDto.asiento
        }
        findViewById<TextView>(R.id.ticket_sector).apply {
            visible()
            text = if (accessDto.nombreSector.isNullOrEmpty()) "-" else accessDto.nombreSector
        }
        findViewById<TextView>(R.id.texto_respuesta_correcto).visible()

        findViewById<LinearLayout>(R.id.respuesta_correcto).apply {
            // Restores full opacity, undoing the alpha 70 that clearBox sets on this box.
            background.alpha = 255
        }.visible()

        findViewById<LinearLayout>(R.id.respuesta_procesando).gone()
        findViewById<LinearLayout>(R.id.respuesta_error).gone()

        // Without a beneficiary name, both name and document are hidden. The document is shown
        // only together with a name.
        if (accessDto.nombreBeneficiario.isNullOrEmpty()) {
            findViewById<TextView>(R.id.nombreBeneficiario).hide()
            findViewById<TextView>(R.id.documentoBeneficiario).hide()
        } else {
            findViewById<TextView>(R.id.nombreBeneficiario).apply {
                visible()
                text = accessDto.nombreBeneficiario
            }
            findViewById<TextView>(R.id.documentoBeneficiario).apply {
                visible()
                findViewById<TextView>(R.id.documentoBeneficiario).text = accessDto.documentoBeneficiario
            }
        }
    }

    private fun showError(mensajeCajaError: String, mensajeLargo: String, systemError: Boolean) {
        findViewById<LinearLayout>(R.id.respuesta_correcto).gone()
        findViewById<LinearLayout>(R.id.respuesta_procesando).gone()
        // systemError only picks the background. Every call in this class passes false.
        val drawable = if (systemError) {
            resources.getDrawable(R.drawable.background_respuesta_error_sistema)
        } else {
            resources.getDrawable(R.drawable.background_respuesta_error)
        }
        findViewById<LinearLayout>(R.id.respuesta_error).setBackgroundDrawable(drawable)
        findViewById<LinearLayout>(R.id.respuesta_error).visible()
        findViewById<TextView>(R.id.texto_respuesta_error).visible()
        findViewById<TextView>(R.id.texto_respuesta_error).text = mensajeCajaError

        findViewById<RelativeLayout>(R.id.contenedor_ticket).visible()
        findViewById<TextView>(R.id.texto_respuesta_error_detalle).text = mensajeLargo
        findViewById<TextView>(R.id.texto_respuesta_error_detalle).typeface =
            Typeface.createFromAsset(applicationContext.assets, "fonts/Roboto-Light.ttf")

        // Ticket details and beneficiary fields are hidden so that data from an earlier successful
        // scan is not shown next to the error.
        findViewById<TableLayout>(R.id.tabla_fila_asiento).gone()
        findViewById<TextView>(R.id.ticket_sector).gone()
        findViewById<TextView>(R.id.nombreBeneficiario).hide()
        findViewById<TextView>(R.id.documentoBeneficiario).hide()
    }

    /**
     * Dims the response boxes and ticket table to alpha 70 without hiding them. showCorrect later
     * brings the success box back to 255.
     */
    private fun clearBox() {
        findViewById<LinearLayout>(R.id.respuesta_correcto).apply {
            background.alpha = 70
        }
        findViewById<LinearLayout>(R.id.respuesta_procesando).apply {
            background.alpha = 70
        }
        findViewById<LinearLayout>(R.id.respuesta_error).apply {
            background.alpha = 70
        }

        findViewById<TableLayout>(R.id.tabla_fila_asiento).apply {
            if (findViewById<TableLayout>(R.id.tabla_fila_asiento).background != null)
                findViewById<TableLayout>(R.id.tabla_fila_asiento).background.alpha = 70
        }
    }

    // Strips accents and every character that is not a letter, digit or underscore
    private fun cleanCharacters(input: String): String {
        // NFD splits accented letters into base letter plus mark, so the regex keeps the base. For
        // example, "Áb-12 3" becomes "Ab123".
        val normalized = Normalizer.normalize(input, Normalizer.Form.NFD)
        val regex = Pattern.compile("[^A-Za-z_0-9]")
        return regex.matcher(normalized).replaceAll("")
    }

    private fun showQrProcessing() {
        // Status and user details stay hidden until readPass has a decode result.
        findViewById<LinearLayout>(R.id.layout_qr).findViewById<ConstraintLayout>(R.id.status_container).hide()
        findViewById<LinearLayout>(R.id.layout_qr).findViewById<ConstraintLayout>(R.id.user_information).hide()
    }

    private fun showPass(pass: PassDTO) {
        findViewById<LinearLayout>(R.id.layout_qr).findViewById<ConstraintLayout>(R.id.status_container).visible()
        findViewById<LinearLayout>(R.id.layout_qr).findViewById<ConstraintLayout>(R.id.user_information).visible()
        findViewById<LinearLayout>(R.id.layout_qr).findViewById<TextView>(R.id.text_document).text = pass.docNumber
        findViewById<LinearLayout>(R.id.layout_qr).findViewById<TextView>(R.id.text_name).text = pass.name
        val vaccines = pass.vaccines
        // COMPLETE shows the check icon and ok colour, and lists the first and last vaccine as the
        // two doses. With a single vaccine, both lines show the same entry. Any other status shows
        // the rejected message without an icon and clears the dose lines.
        when (pass.getVaccineStatus(vaccines)) {
            VaccineStatus.COMPLETE -> {
                findViewById<LinearLayout>(R.id.layout_qr).findViewById<ImageView>(R.id.status_icon).background =
                    ResourcesCompat.getDrawable(resources, R.drawable.ic_pda_chek, null)
                findViewById<LinearLayout>(R.id.layout_qr).findViewById<TextView>(R.id.status_message).text =
                    this.getString(R.string.status_message_ok)
                findViewById<LinearLayout>(R.id.layout_qr).findViewById<ConstraintLayout>(R.id.status_container)
                    .setBackgroundColor(ResourcesCompat.getColor(this.resources, R.color.status_ok, null))
                findViewById<LinearLayout>(R.id.layout_qr).findViewById<TextView>(R.id.text_first_dose).text =
                    this.getString(R.string.text_dose_information, vaccines.first().number.toString(), vaccines.first().date)
                findViewById<LinearLayout>(R.id.layout_qr).findViewById<TextView>(R.id.text_second_dose).text =
                    this.getString(R.string.text_dose_information, vaccines.last().number.toString(), vaccines.last().date)
            }
            else -> {
                findViewById<LinearLayout>(R.id.layout_qr).findViewById<ImageView>(R.id.status_icon).background = null
                findViewById<LinearLayout>(R.id.layout_qr).findViewById<TextView>(R.id.status_message).text =
                    this.getString(R.string.status_message_rejected)
                findViewById<LinearLayout>(R.id.layout_qr).findViewById<ConstraintLayout>(R.id.status_container)
                    .setBackgroundColor(ResourcesCompat.getColor(this.resources, R.color.status_rejected, null))
                findViewById<LinearLayout>(R.id.layout_qr).findViewById<TextView>(R.id.text_first_dose).clear()
                findViewById<LinearLayout>(R.id.layout_qr).findViewById<TextView>(R.id.text_second_dose).clear()
            }
        }
    }

    private fun showQrError() {
        // Shows only the status area with a warning icon and error colour. The user details stay
        // hidden because decoding produced no pass.
        findViewById<LinearLayout>(R.id.layout_qr).findViewById<ConstraintLayout>(R.id.status_container).visible()
        findViewById<LinearLayout>(R.id.layout_qr).findViewById<ConstraintLayout>(R.id.user_information).hide()

        findViewById<LinearLayout>(R.id.layout_qr).findViewById<TextView>(R.id.status_message).text =
            this.getString(R.string.status_message_error)
        findViewById<LinearLayout>(R.id.layout_qr).findViewById<ImageView>(R.id.status_icon).background =
            ResourcesCompat.getDrawable(resources, R.drawable.ic_pda_warning, null)
        findViewById<LinearLayout>(R.id.layout_qr).findViewById<ConstraintLayout>(R.id.status_container)
            .setBackgroundColor(ResourcesCompat.getColor(this.resources, R.color.status_error, null))
    }

    private fun initializeTextScanner() {
        val txtScan = findViewById<EditText>(R.id.txtScan)
        // Taking focus lets keyboard-style scanner input land in this field. The caps flag
        // upper-cases typed codes.
        txtScan.requestFocus()
        txtScan.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS
        txtScan.visibility = View.VISIBLE

        // Enter submits the scanned text; the X button clears the response boxes
        txtScan.setOnKeyListener { _, keyCode, _ ->
            when (keyCode) {
                KeyEvent.KEYCODE_ENTER -> {
                    // The listener sees both key-down and key-up. The text is cleared on the first
                    // event, so the second finds it empty and is simply consumed.
                    if (txtScan.text.length > 0) {
                        val scannedNumber = txtScan.text.toString()
                        txtScan.setText("")
                        processScanResult(scannedNumber)
                    }
                    return@setOnKeyListener true
                }

                KeyEvent.KEYCODE_BUTTON_X -> {
                    clearBox()
                    txtScan.requestFocus()
                    return@setOnKeyListener true
                }

                else ->
                    return@setOnKeyListener false
            }
        }
    }

    // Codes starting with "HC1:" are health passes, anything else is an access ticket
    fun processScanResult(result: String) {
        // The prefix match is case-sensitive, so "hc1:" goes down the ticket path.
        if (result.startsWith("HC1:")) {
            showQrView()
            readPass(result)
        } else {
            showTicketView()
            readExpCode(result)
        }
    }

    private fun readExpCode(code: String) {
        showProcesing()
        // Checks the cleaned code against the current reading mode. The result arrives
        // asynchronously via accessObservable.
        accessviewModel.checkCode(readingMode(), cleanCharacters(code))
    }

    private fun readPass(code: String) {
        showQrProcessing()
        // Decoding happens inline, and a null result means the pass could not be read.
        scanViewModel.decodePassInfo(code, this).apply {
            if (this == null) {
                showQrError()
            } else {
                showPass(this)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // parseActivityResult gives null for requests that are not scanner results, and a
        // cancelled scan has null contents. Both are ignored, while super still receives every
        // result.
        val result: IntentResult? = IntentIntegrator.parseActivityResult(requestCode, resultCode, data)
        result?.let {
            val code = it.contents
            if (!code.isNullOrEmpty()) {
                processScanResult(code)
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        var data: String? = null
        // DataWedge intents carry the text in data_string. Other intents, including those
        // forwarded by scanReceiver, use the "data" extra. A null intent or empty text is ignored.
        if (intent?.hasExtra("com.symbol.datawedge.source") == true) {
            data = intent.getStringExtra("com.symbol.datawedge.data_string")
        } else {
            data = intent?.getStringExtra("data")
        }
        if (!data.isNullOrEmpty()) {
            processScanResult(data)
        }
    }
}
