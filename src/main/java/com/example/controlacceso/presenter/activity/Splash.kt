/*
 * Launch router: a logged-in user with an active control qualification goes to MainActivity, and
 * anyone else goes to LoginActivity.
 */
package com.example.controlacceso.presenter.activity

import android.os.Bundle

import com.example.controlacceso.R

import org.jetbrains.anko.startActivity

class Splash : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_splash)

        if (sessionManager.isUserLogedIn && sessionManager.isControlQualificationActive)
            startActivity<MainActivity>()
        else
            startActivity<LoginActivity>()

        // Finishing stops Back from returning to the splash.
        finish()
    }
}
