/*
 * Read-only screen that shows the session's connection mode and the log and access delays in
 * seconds, all read from sessionManager.
 */
package com.example.controlacceso.presenter.activity

import android.os.Bundle
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.example.controlacceso.R

class MetodoConexion: BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_metodo_conexion)

        val toolbar: Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)

        initView()
        setToolbarColor()
    }

    private fun initView() {
        val session = this.sessionManager

        // An empty mode leaves the layout's default text in place, while a null mode makes the !!
        // throw.
        if (session.connectionMode!!.isNotEmpty()) {

            val connection_mode = findViewById<TextView>(R.id.connection_mode_txt)
            connection_mode.text = session.connectionMode
        }

        val logs_every = findViewById<TextView>(R.id.logs_every)
        // Both delays are passed as strings into the same quantity_seconds template.
        logs_every.text = String.format(resources.getString(R.string.quantity_seconds), session.delayLogs.toString())

        val access_every = findViewById<TextView>(R.id.access_every)
        access_every.text = String.format(resources.getString(R.string.quantity_seconds), session.delayAccess.toString())
    }
}
