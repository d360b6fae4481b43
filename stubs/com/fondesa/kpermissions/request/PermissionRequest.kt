// Stand-in for the kpermissions 2.x PermissionRequest, which no registry here serves: the accepted and denied
// listeners (object and lambda forms) and send(). Permissions already granted go straight to the accepted
// listener; the others are asked from the system through a headless fragment, whose answer goes to the
// accepted listener (all granted) or the denied listener (with the denied ones).
package com.fondesa.kpermissions.request

import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

class PermissionRequest(private val activity: FragmentActivity, private val permissions: Array<String>) {

    interface AcceptedListener {
        fun onPermissionsAccepted(permissions: Array<out String>)
    }

    interface DeniedListener {
        fun onPermissionsDenied(permissions: Array<out String>)
    }

    private var accepted: AcceptedListener? = null
    private var denied: DeniedListener? = null

    fun acceptedListener(listener: AcceptedListener) {
        accepted = listener
    }

    fun acceptedListener(callback: (Array<out String>) -> Unit) {
        accepted = object : AcceptedListener {
            override fun onPermissionsAccepted(permissions: Array<out String>) = callback(permissions)
        }
    }

    fun deniedListener(listener: DeniedListener) {
        denied = listener
    }

    fun deniedListener(callback: (Array<out String>) -> Unit) {
        denied = object : DeniedListener {
            override fun onPermissionsDenied(permissions: Array<out String>) = callback(permissions)
        }
    }

    fun send() {
        val missing = permissions.filter {
            ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
        }
        if (missing.isEmpty()) {
            accepted?.onPermissionsAccepted(permissions)
            return
        }
        val fragment = PermissionFragment()
        fragment.request = this
        activity.supportFragmentManager.beginTransaction().add(fragment, null).commitNow()
        fragment.requestPermissions(missing.toTypedArray(), PermissionFragment.REQUEST_CODE)
    }

    internal fun onResult(permissions: Array<out String>, grantResults: IntArray) {
        val refused = permissions.filterIndexed { i, _ -> grantResults[i] != PackageManager.PERMISSION_GRANTED }
        if (refused.isEmpty()) {
            accepted?.onPermissionsAccepted(this.permissions)
        } else {
            denied?.onPermissionsDenied(refused.toTypedArray())
        }
    }
}

/** Headless fragment that receives the system's answer to one request, then removes itself. */
class PermissionFragment : Fragment() {
    internal var request: PermissionRequest? = null

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode != REQUEST_CODE) return
        parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        request?.onResult(permissions, grantResults)
    }

    companion object {
        const val REQUEST_CODE = 1
    }
}
