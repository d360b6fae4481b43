/*
 * Settings screen built from sessionManager. When a user is logged in, it reveals the label,
 * function, validity date, user and qualification rows and fills them in. Otherwise it hides those
 * rows. In both cases it shows the device id and the configured IP, and tapping the IP opens a
 * dialog to change it.
 */
package com.example.controlacceso.presenter.activity

import android.os.Bundle

import androidx.appcompat.widget.Toolbar

import com.example.controlacceso.R
import com.example.controlacceso.util.gone
import com.example.controlacceso.util.toNormalFormat
import com.example.controlacceso.util.visible

import kotlinx.android.synthetic.main.activity_configuracion.*

class Configuracion: BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_configuracion)

        val toolbar: Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)

        initView()

        setToolbarColor()
    }

    private fun initView() {
        if (sessionManager.isUserLogedIn) {
            val cq = sessionManager.controlQualification

            layout_etiqueta.visible()
            etiqueta_value.text = sessionManager.deviceLabel

            layout_funcion.visible()
            // Being logged in is taken to mean a control qualification exists; if it is null here,
            // the !! throws and the screen fails to open.
            funcion_value.text = cq!!.funcion.nombre

            layout_date_desde.visible()
            date_desde_value.text = cq.fechaHoraDesde.toNormalFormat()

            layout_date_hasta.visible()
            date_hasta_value.text = cq.fechaHoraHasta.toNormalFormat()

            layout_usuario.visible()
            usuario_value.text = sessionManager.userName

            layout_header_accesos.visible()
            layout_header_horario.visible()

            layout_sector.visible()
            layout_ip.visible()

            layout_habilitacion.visible()
            // Fills the habilitacion_name template with the description, function name and start
            // date, in that order.
            habilitacion_value.text = String.format(resources.getString(R.string.habilitacion_name), cq.descripcion, cq.funcion.nombre, cq.fechaHoraDesde.toNormalFormat())
        } else {
            layout_etiqueta.gone()
            layout_funcion.gone()
            layout_date_desde.gone()
            layout_date_hasta.gone()
            layout_usuario.gone()
            layout_header_accesos.gone()
            layout_header_horario.gone()
            layout_sector.gone()
            layout_habilitacion.gone()
        }

        // Shown whether or not a user is logged in.
        imei.text = sessionManager.getDeviceId(this)

        connection_data.text = preferences.tickantelIp
        // The dialog changes the stored preference; the callback rereads it because the TextView
        // only holds the value read when the screen opened.
        connection_data.setOnClickListener {
            showDialogChangeIP {
                // Refresh the shown IP once it has been changed
                connection_data.text = preferences.tickantelIp
            }
        }
    }
}
