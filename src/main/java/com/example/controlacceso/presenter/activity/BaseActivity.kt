/*
 * Supplies the shared screen behaviour that the app's activities inherit: injected session and
 * preference helpers, two view models, a set of reusable dialogs and a logout timer. onCreate
 * builds the dialogs and the timer before it calls the overridable initObservers hook, so subclass
 * observers can show or dismiss them. handleNetworkState ties a LiveData of ApiCallState to the
 * loading dialog and to success and error callbacks, and observeDownload uses it to open the
 * downloaded APK for install. The options menu routes to other screens or to a confirmed logout,
 * and the timer clears the session after a fixed delay.
 */
package com.example.controlacceso.presenter.activity

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.FileProvider
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.example.controlacceso.R
import com.example.controlacceso.remote.response.ConnectionMode
import com.example.controlacceso.util.ApiCallState
import com.example.controlacceso.util.CAPreferences
import com.example.controlacceso.util.SessionManager
import com.example.controlacceso.util.gone
import com.example.controlacceso.util.visible
import com.example.controlacceso.util.toDateFormat
import com.example.controlacceso.util.toEditable
import com.example.controlacceso.util.txtString
import com.example.controlacceso.util.vacia
import com.example.controlacceso.viewmodel.AccessViewModel
import com.example.controlacceso.viewmodel.LogsViewModel
import com.fondesa.kpermissions.extension.permissionsBuilder
import com.fondesa.kpermissions.request.PermissionRequest
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import okhttp3.ResponseBody
import org.jetbrains.anko.intentFor
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.io.File
import java.util.Timer
import java.util.TimerTask

open class BaseActivity : AppCompatActivity() {

    /**
     * Koin supplies both helpers lazily on first access, and the view models are scoped to this
     * activity.
     */
    val preferences: CAPreferences by inject()
    val sessionManager: SessionManager by inject()
    val accessviewModel: AccessViewModel by viewModel()
    val logviewModel: LogsViewModel by viewModel()
    /**
     * The dialogs and timer are lateinit and are assigned in onCreate, so reading them earlier
     * throws.
     */
    lateinit var dialog: MaterialDialog
    lateinit var dialogAccess: MaterialDialog
    lateinit var dialogHab: MaterialDialog
    lateinit var timer: Timer

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The dialogs are built before initObservers runs because subclass observers may call
        // showLoading or handleNetworkState, which read the dialog fields.
        setDialogLoading()
        setDialogProgressAccess()
        setDialogHab()
        timer = Timer()

        initObservers()
    }

    open fun initObservers() {}

    override fun onDestroy() {
        timer.cancel()
        super.onDestroy()
    }

    private fun setDialogLoading() {

        dialog = MaterialDialog(this).apply {
            customView(R.layout.dialogocargando)
            cornerRadius(6f)
        }
    }

    private fun setDialogProgressAccess() {

        // progress() is called before observing so the progress LiveData the observer below
        // subscribes to is in place.
        accessviewModel.progress()
        dialogAccess = MaterialDialog(this).apply {
            val dialog = customView(R.layout.dialogocargandoaccesos)
            accessviewModel.accessProgressObserver.observable.observe(this@BaseActivity, Observer {
                // The dialog opens with the indeterminate spinner; the first value above zero
                // swaps it for the determinate bar. For example, 40 hides the spinner, sets the
                // bar to 40 and fills both texts with 40.
                if (it > 0) {
                    gone(dialog.findViewById<ProgressBar>(R.id.progressindeterminate))
                    visible(dialog.findViewById<ProgressBar>(R.id.progressBarAccesos))
                }
                dialog.findViewById<ProgressBar>(R.id.progressBarAccesos).progress = it
                dialog.findViewById<TextView>(R.id.porcent).text =
                    String.format(resources.getString(R.string.save_access_percent_text, it))
                dialog.findViewById<TextView>(R.id.value).text =
                    String.format(resources.getString(R.string.save_access_value_text, it))
            })
            cancelable(false)
            cornerRadius(6f)
        }
    }

    private fun setDialogHab() {
        dialogHab = MaterialDialog(this).apply {
            customView(R.layout.dialogo_habilitacion)
            cornerRadius(6f)
        }
    }

    fun showLoading() {
        // The dialog is non-cancelable and will not auto-dismiss, so only handleNetworkState's
        // success or error branches, or another dismiss call, close it.
        if (dialog.isShowing) dialog.dismiss()
        dialog.dismiss()
        dialog.cancelable(false)
        dialog.noAutoDismiss()
        dialog.show()
    }

    fun observeDownload() {
        // On a successful download, storage read permission is requested and, if granted, the APK
        // in the app's external files directory is handed to the package installer.
        handleNetworkState(showLoading = true, observable = accessviewModel.downloadObserver.observable, onSuccess = {
            val request =
                permissionsBuilder(Manifest.permission.READ_EXTERNAL_STORAGE).build()
            request.acceptedListener {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.setDataAndType(
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) Uri.fromFile(
                        File(
                            getExternalFilesDir(null).toString(),
                            "TA_Control_Acceso.apk"
                        )
                    )
                    else
                        FileProvider.getUriForFile(
                            applicationContext,
                            applicationContext.packageName + ".fileprovider",
                            File(
                                getExternalFilesDir(null).toString(),
                                "TA_Control_Acceso.apk"
                            )
                        ),
                    "application/vnd.android.package-archive"
                )
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                // The read grant lets the installer open the content Uri produced by FileProvider.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                startActivity(intent)
            }
            request.deniedListener {
                Toast.makeText(
                    this,
                    resources.getString(R.string.permission_needed),
                    Toast.LENGTH_SHORT
                ).show()
            }
            request.send()
        })
    }

    /**
     * The observer is bound to this activity's lifecycle, so each call adds another observer to
     * the given LiveData.
     */
    fun<T> handleNetworkState(showLoading: Boolean = false, observable: LiveData<ApiCallState<T>>, onSuccess:((data: T)->Unit)? = null,  onError:((message: String)->Unit)? = null, loading:(()->Unit)? = null, continueLoading: Boolean = false, enabledSnackError: Boolean = false) {
        observable.observe(this, Observer {
            when (it.status) {
                ApiCallState.Status.SUCCESS -> {
                    // With continueLoading set, the loading dialog stays open after success so a
                    // follow-up request can keep using it.
                    if (!continueLoading) dialog.dismiss()
                    onSuccess?.let { _ ->
                        onSuccess(it.data!!)
                    }
                }
                // A custom loading callback takes precedence, and the shared dialog is shown only
                // when no callback is given and showLoading is true.
                ApiCallState.Status.LOADING -> if (loading != null) loading() else if (showLoading) showLoading()
                else -> {
                    // Any status other than SUCCESS or LOADING is treated as an error; onError
                    // receives the error's localized message, then the dialog is closed.
                    onError?.let { _ -> onError(it.error!!.localizedMessage) }
                    dialog.dismiss()
                }
            }
        })
    }

    fun setToolbarColor() {
        // The connection mode is stored as a string and compared with the enum names. ONLINE
        // splits into two colours by connection status, OFFLINE has its own, and any other value
        // falls back to hard_blue.
        if (sessionManager.connectionMode == ConnectionMode.ONLINE.name) {
            if (sessionManager.connectionStatus) {
                findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(resources.getColor(R.color.connection_online_online))
            } else {
                findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(resources.getColor(R.color.connection_online_offline))
            }
        } else if (sessionManager.connectionMode == ConnectionMode.OFFLINE.name) {
            findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(resources.getColor(R.color.connection_offline))
        } else {
            findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(resources.getColor(R.color.hard_blue))
        }

        val lastConnection = sessionManager.lastConnection

        // A stored last-connection time above zero becomes the title as a formatted date; zero or
        // less shows the app name.
        if (lastConnection > 0L) {
            findViewById<Toolbar>(R.id.toolbar).title = lastConnection.toDateFormat("dd/MM/yyyy HH:mm")
        } else findViewById<Toolbar>(R.id.toolbar).title = resources.getString(R.string.app_name)

    }

    fun showHabilitacionDialog(adapter: GroupAdapter<GroupieViewHolder>) {
        // The same dialog instance is reused, so each call replaces the previously shown adapter.
        dialogHab.apply {
            cancelable(false)
            title(R.string.select_habilitacion)
            findViewById<RecyclerView>(R.id.rv_habilitaciones).adapter = adapter
            show()
        }
    }

    private fun logOut() {
        val logout = MaterialDialog(this).apply {
            customView(R.layout.logout)
            cornerRadius(6f)
            noAutoDismiss()
            title(R.string.logout_confirmation)
            message(text = getString(R.string.logout_confirm))
            negativeButton(R.string.cancel) { hide() }
            // The session is cleared before LoginActivity starts, and finish removes this screen
            // from the back stack.
            positiveButton(R.string.accept) {
                sessionManager.clearSession()
                cancel()
                startActivity(Intent(this@BaseActivity, LoginActivity::class.java))
                finish()
            }
        }
        logout.show()
    }

    fun showDialogManualInsert(onclick: (String) -> Unit) {
        MaterialDialog(this).apply {
            customView(R.layout.ingreso_manual_dialog)
            cornerRadius(6f)
            // With noAutoDismiss the dialog stays open when the code field is empty, and it is
            // hidden only after a non-empty code is passed to onclick.
            noAutoDismiss()
            title(R.string.ticket_manual_message)
            negativeButton(R.string.cancel) { hide() }
            positiveButton(R.string.accept) {
                if (findViewById<EditText>(R.id.codigoTxt).vacia()) Toast.makeText(
                    this@BaseActivity,
                    resources.getString(R.string.fill_all_fields_message),
                    Toast.LENGTH_SHORT
                ).show()
                else {
                    onclick(findViewById<EditText>(R.id.codigoTxt).txtString())
                    hide()
                }
            }
            show()
        }
    }

    fun showDialogChangeIP(onclick: () -> Unit) {
        MaterialDialog(this).apply {
            title(R.string.tickantel_port)
            // The field is prefilled with the stored tickantelIp value.
            customView(R.layout.cambiarip_dialog).findViewById<EditText>(R.id.tickantel_port).setText(preferences.tickantelIp.toEditable())
            cornerRadius(6f)
            negativeButton(R.string.cancel) { hide() }
            positiveButton(R.string.accept) {
                // The new value is saved before onclick runs, so the callback reads the updated
                // preference.
                preferences.tickantelIp = findViewById<EditText>(R.id.tickantel_port).txtString()
                onclick()
                hide()
            }
        }.show()
    }

    fun activateTimerLogout() {
        // A cancelled java.util.Timer cannot accept new tasks, so it is replaced after cancelling.
        // Each call restarts the countdown to 1,800,000 ms.
        timer.cancel()
        timer = Timer()
        val task = object : TimerTask() {
            override fun run() {
                // This runs on the Timer's own thread, not the main thread, and only clears the
                // session without navigating.
                sessionManager.clearSession()
            }
        }
        timer.schedule(task, 1800000)    // 30 MIN
    }

    fun deactivateTimerLogout() {
        // After this the field holds a cancelled timer; activateTimerLogout replaces it, and the
        // cancel in onDestroy has no further effect.
        timer.cancel()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.activity_main_actions, menu)
        // Items are addressed by position, so indices 0 and 3 depend on the order in
        // activity_main_actions; both are shown only while a user is logged in.
        menu.getItem(0).isVisible = sessionManager.isUserLogedIn()
        menu.getItem(3).isVisible = sessionManager.isUserLogedIn()

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_accesos ->  {
                startActivity(intentFor<AccessActivity>())
            }
            R.id.action_configuration -> {
                startActivity(intentFor<Configuracion>())
            }
            R.id.action_modo_datos ->  {
                startActivity(intentFor<MetodoConexion>())
            }
            R.id.action_logout -> logOut()
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    fun askPermission(permission: String, accessToken: String) {
        val request =
            permissionsBuilder(permission).build()
        // If granted, the APK download starts; if denied, a toast is shown and the same permission
        // is requested again with the same token.
        request.acceptedListener {
            downloadApk(accessToken)
        }
        request.deniedListener {
            Toast.makeText(this, resources.getString(R.string.permission_needed), Toast.LENGTH_SHORT)
                .show()
            askPermission(permission, accessToken)
        }
        request.send()
    }

    private fun downloadApk(accessToken: String) {
        accessviewModel.downloadApk(
            sessionManager.getDeviceId(this)!!,
            accessToken,
            sessionManager.makeUrlDownLoad(),
            this
        )
    }

    fun showDialogLoadingAccess() {
        // The bar is reset to the indeterminate spinner on each show, and the progress observer
        // switches it back once progress rises above zero.
        dialogAccess.getCustomView().apply {
            visible(findViewById(R.id.progressindeterminate))
            gone(findViewById(R.id.progressBarAccesos))
        }
        dialogAccess.show()
    }
}
