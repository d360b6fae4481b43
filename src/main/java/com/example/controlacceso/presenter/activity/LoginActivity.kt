/*
 * Runs login as a chain of network calls, each started from the success callback of the one
 * before: the button starts application authentication, its token leads to user authentication,
 * then device configuration, then the list of qualifications. Picking a qualification in the
 * dialog asks the log view model about an initial load, and the checkingInitialLoading flag links
 * that answer to the selection. On a zero answer all accesses are downloaded and logged before
 * MainActivity opens; otherwise MainActivity opens directly. Tokens, user name and settings are
 * stored in sessionManager along the way, and most failures clear the session.
 */
package com.example.controlacceso.presenter.activity

import android.Manifest
import android.os.Bundle
import android.text.method.PasswordTransformationMethod
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import com.example.controlacceso.R
import com.example.controlacceso.adapter.HabilitacionItem
import com.example.controlacceso.remote.response.ConnectionMode
import com.example.controlacceso.remote.response.OperacionControlAcceso
import com.example.controlacceso.remote.response.TipoDeError
import com.example.controlacceso.util.txtString
import com.example.controlacceso.util.vacia
import com.fondesa.kpermissions.extension.permissionsBuilder
import com.fondesa.kpermissions.request.PermissionRequest
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import kotlinx.android.synthetic.main.activity_login.*
import org.jetbrains.anko.intentFor

/**
 * LoginActivity
 *
 * Pantallas de Inicio de Sesion en el sistema.
 */
class LoginActivity : BaseActivity() {

    /**
     * Set only after a qualification is picked, so initialLoadObserver ignores values that arrive
     * before that; it is reset on the first value handled.
     */
    var checkingInitialLoading = false
    /**
     * Shared with the qualification dialog and cleared before each refill, so a repeated login
     * does not stack old items.
     */
    private val adapter = GroupAdapter<GroupieViewHolder>()

    /** El ID del dispositivo. */
    private var idDevice = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)

        val myToolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(myToolbar)

        askForReadPhonePermission()

        // A null transformation shows the password as plain text; a new
        // PasswordTransformationMethod masks it again.
        checkBoxShowPwd.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                txtPwd.transformationMethod = null
            } else {
                txtPwd.transformationMethod = PasswordTransformationMethod()
            }
        }

        btnLogin.setOnClickListener {
            // `or` evaluates both checks; either field being empty stops the login.
            if (txtUname.vacia() or txtPwd.vacia()) {
                Toast.makeText(this, resources.getString(R.string.fill_all_fields_message), Toast.LENGTH_SHORT).show()
            } else {
                // Without a configured tickantelIp no request is made.
                if (preferences.tickantelIp.isNotEmpty()) {
                    // Only starts the chain; the result arrives through authenticateApkObserver,
                    // set up in initObservers.
                    accessviewModel.authenticateApplication("ca", "ca", sessionManager.makeUrlSecurity())
                } else {
                    Toast.makeText(this, resources.getString(R.string.login_no_tickantel_port_defined), Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * Solicitamos permisos para LEER informacion del telefono, como los ids.
     * Si se niegan, se vuelven a solicitar.
     */
    private fun askForReadPhonePermission() {
        val request = permissionsBuilder(Manifest.permission.READ_PHONE_STATE).build()
        request.acceptedListener(object : PermissionRequest.AcceptedListener {
            override fun onPermissionsAccepted(permissions: Array<out String>) {
                // idDevice stays empty until this runs, and it is sent with the configuration,
                // qualification and access requests.
                idDevice = sessionManager.getDeviceId(this@LoginActivity).toString()
            }
        })
        request.deniedListener(object : PermissionRequest.DeniedListener {
            override fun onPermissionsDenied(permissions: Array<out String>) {
                // A denial builds and sends a new request, so the prompt repeats until the
                // permission is accepted.
                askForReadPhonePermission()
            }
        })
        request.send()
    }

    /**
     * Creamos los observadores de los livedata que vamos a usar en la actividad
     */
    override fun initObservers() {
        // The application token is stored before it is used to authenticate the user with the
        // typed credentials. An error containing 403 drops only the application session, and a
        // generic server error is shown.
        handleNetworkState(true, accessviewModel.authenticateApkObserver.observable, onSuccess = {
            sessionManager.apkToken = it
            accessviewModel.authenticateUser(it, txtString(txtUname), txtString(txtPwd), sessionManager.makeUrlSecurity())
        }, onError = {
            if (it.contains("403")) sessionManager.clearApkSession()
            Toast.makeText(this@LoginActivity, R.string.server_error, Toast.LENGTH_SHORT).show()
        }, enabledSnackError = true)

        // User token and name are stored first because the configuration request and every later
        // step read them from sessionManager.
        handleNetworkState(observable = accessviewModel.authenticateUserObserver.observable, onSuccess = {
            sessionManager.userToken = it
            sessionManager.userName = txtString(txtUname)
            accessviewModel.getConfigurations(sessionManager.userToken, idDevice, sessionManager.makeUrlAccesos())
            Toast.makeText(this@LoginActivity, resources.getString(R.string.welcome), Toast.LENGTH_SHORT).show()
        }, onError = {
            handleError(it)
        }, enabledSnackError = true)

        handleNetworkState(observable = accessviewModel.getConfigurationObserver.observable, onSuccess = {
            sessionManager.delayAccess = it.segundosSicronizacionAccesos
            sessionManager.delayLogs = it.segundosSicronizacionLog

            if (!it.etiqueta.isNullOrEmpty()) {
                // Label and registration id are written only when non-empty, so a blank response
                // keeps any earlier value.
                preferences.setString(sessionManager.LABEL_DISPOSITIVO, it.etiqueta)
            }
            if (!it.idRegistro.isNullOrEmpty()) {
                preferences.setString(sessionManager.REGISTRATION_ID, it.idRegistro)
            }

            sessionManager.useCamera = it.usaCamara

            accessviewModel.getHabilitacionControl(sessionManager.userToken, sessionManager.getVersion(this@LoginActivity), idDevice, sessionManager.userName, sessionManager.makeUrlAccesos())
        }, onError = {
            handleError(it)
        }, enabledSnackError = true)

        handleNetworkState(observable = accessviewModel.habilitacionObserver.observable, onSuccess = { response ->
            if (response.isNotEmpty()) {
                // The dialog gets the shared adapter, so the items added below appear in it.
                showHabilitacionDialog(adapter)
                // Limpiamos las habilitaciones anteriores
                adapter.clear()

                // Mapeamos las habilitaciones en items para el adapter
                val items = response.map { responseItem ->
                    HabilitacionItem(
                            descripcion = responseItem.descripcion,
                            funcion = responseItem.funcion.nombre,
                            fechaHora = responseItem.fechaHoraFuncion
                    ) { position ->
                        dialogHab.cancel()
                        // position indexes response directly; map keeps order, so item n matches
                        // response element n.
                        sessionManager.saveControlQualification(response[position])
                        sessionManager.allowEntry = response[position].permiteReingreso
                        logviewModel.existInitialLoading(response[position].id.toString())
                        // Raised after the request, so the next initialLoadObserver value is
                        // handled as the answer for this qualification.
                        checkingInitialLoading = true
                    }
                }
                adapter.addAll(items)
            } else {
                Toast.makeText(this@LoginActivity, resources.getString(R.string.no_habilitaciones), Toast.LENGTH_SHORT).show()
                // With no qualifications the login cannot go on, so the stored session is
                // discarded.
                sessionManager.clearSession()
            }
        }, onError = {
            handleError(it)
        })

        handleNetworkState(observable = accessviewModel.allAccessObserver.observable, onSuccess = {
            // Read before an empty list clears the session, so the log below still names them.
            val habilitacionId = sessionManager.controlQualification?.id?.toString() ?: ""
            val userName = sessionManager.userName
            if (it.isEmpty()) {
                // An empty download counts as a failed selection: the session is cleared and a
                // specific message is shown.
                handleSelectedQualificationError(true)
            } else {
                sessionManager.saveAccessQuantity(it.size)
                // Set before the log call below, which records sessionManager.connectionMode.
                sessionManager.setConnectionMode(ConnectionMode.ONLINE)
                startActivity(intentFor<MainActivity>())
                dialogAccess.cancel()
                finish()
            }

            logviewModel.saveLogInitialSynchronization(
                    operation = OperacionControlAcceso.ACCESO_SINC_INICIAL.name,
                    quantityAccess = it.size,
                    habilitacionId = habilitacionId,
                    userName = userName,
                    deviceId = sessionManager.getDeviceId(this@LoginActivity)!!,
                    connectionMode = sessionManager.connectionMode
            )
        }, onError = {
            if (it.contains("301")) {
                // A 301 error asks for storage write permission; either way the error is logged
                // and the selection is handled as failed.
                askPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, sessionManager.userToken)
            }
            logviewModel.saveLogOperationError(
                    error = it,
                    tipoError = TipoDeError.ERROR_DE_SISTEMA.name,
                    operacion = OperacionControlAcceso.ACCESO_SINC_INICIAL.name,
                    habilitacionId = sessionManager.controlQualification?.id?.toString() ?: "",
                    userName = sessionManager.userName,
                    deviceId = sessionManager.getDeviceId(this@LoginActivity)!!,
                    connectionMode = sessionManager.connectionMode
            )
            handleSelectedQualificationError()
        })

        logviewModel.initialLoadObserver.observable.observe(this@LoginActivity, Observer {
            if (checkingInitialLoading) {
                checkingInitialLoading = false
                dialog.dismiss()
                // A result of 0 starts a full access download; null or any other value opens
                // MainActivity directly. For example, 3 opens MainActivity, while 0 calls
                // getAllAccess with all = true and shows the loading dialog.
                if (it == null || it != 0) {
                    startActivity(intentFor<MainActivity>())
                    finish()
                } else {
                    // Without a saved qualification the id falls back to 0L.
                    accessviewModel.getAllAccess(sessionManager.userToken, sessionManager.controlQualification?.id?.toLong() ?: 0L,
                            sessionManager.getVersion(this), idDevice, sessionManager.makeUrlAccesos(), all = true)
                    showDialogLoadingAccess()
                }
            }
        })

        observeDownload()
        super.initObservers()
    }

    /**
     * Si se tiene un error de respuesta
     *
     * @param error El tipo de error.
     */
    private fun handleError(error: String) {
        // Checks are substring matches on the error text: 301 requests storage permission, 403
        // shows not authorized, anything else shows a server error.
        if (error.contains("301")) {
            askPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, sessionManager.userToken)
        } else if (error.contains("403")) {
            Toast.makeText(this@LoginActivity, resources.getString(R.string.no_autorizado), Toast.LENGTH_SHORT).show()
        } else if (error.contains("403")) {
            Toast.makeText(this@LoginActivity, resources.getString(R.string.no_habilitaciones), Toast.LENGTH_SHORT).show()
        } else {
            Toast.makeText(this@LoginActivity, resources.getString(R.string.server_error), Toast.LENGTH_SHORT).show()
        }

        // Runs after every branch, so even a permission prompt leaves the user logged out.
        sessionManager.clearSession()
    }

    /**
     * Si se tiene un error seleccionando la habilitacion
     */
    private fun handleSelectedQualificationError(hasEmptyAccess: Boolean = false) {
        // The session is cleared and the loading dialog closed before the message, so the user
        // starts again from login.
        sessionManager.clearSession()
        dialogAccess.cancel()
        if (hasEmptyAccess) {
            Toast.makeText(this, resources.getString(R.string.empty_access_qualification_error_msj), Toast.LENGTH_SHORT).show()
        } else {
            Toast.makeText(this, resources.getString(R.string.select_habilitacion_error), Toast.LENGTH_SHORT).show()
        }
    }
}
