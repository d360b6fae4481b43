// Stand-in for the push-messaging service base class, which no registry here serves: a plain Service whose
// token and message callbacks a subclass overrides; nothing delivers pushes on its own.
package com.google.firebase.messaging

import android.app.Service
import android.content.Intent
import android.os.IBinder

open class FirebaseMessagingService : Service() {
    /**
     * Never called in this stub; Firebase calls it when a token is issued.
     */
    open fun onNewToken(token: String?) {}

    open fun onMessageReceived(remoteMessage: RemoteMessage?) {}

    override fun onBind(intent: Intent?): IBinder? = null
}
