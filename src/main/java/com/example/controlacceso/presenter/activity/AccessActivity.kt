/*
 * Shows two live ticket counts on a screen with a toolbar. onCreate sets the layout first,
 * installs the toolbar as the action bar, then attaches the observers and applies setToolbarColor.
 */
package com.example.controlacceso.presenter.activity

import android.os.Bundle
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.example.controlacceso.R

class AccessActivity: BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_access)

        val toolbar: Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)

        // Must run after setContentView, because the observers look up the views in that layout.
        initView()
        setToolbarColor()
    }

    private fun initView() {
        // Both counts are live: they follow the local database.
        accessviewModel.accessQuantity().observe(this) {
            findViewById<TextView>(R.id.access_total).text = getString(R.string.access_total_text, it)
        }
        accessviewModel.accessesIn().observe(this) {
            findViewById<TextView>(R.id.access_in).text = getString(R.string.access_in_text, it)
        }
    }
}
