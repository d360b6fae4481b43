// Stand-in for the Anko helper library (intent, activity and service shortcuts), which no registry here
// serves: only the three calls the app makes, in the form it makes them.
package org.jetbrains.anko

import android.app.Activity
import android.app.Service
import android.content.ComponentName
import android.content.Context
import android.content.Intent

/**
 * Takes no extras, unlike Anko's vararg pairs.
 */
inline fun <reified T : Activity> Context.intentFor(): Intent = Intent(this, T::class.java)

inline fun <reified T : Activity> Activity.startActivity() = startActivity(intentFor<T>())

inline fun <reified T : Service> Context.startService(): ComponentName? = startService(Intent(this, T::class.java))
