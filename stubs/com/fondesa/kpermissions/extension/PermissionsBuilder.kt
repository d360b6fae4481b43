// Stand-in for the kpermissions 2.x request builder (runtime permission requests), which no registry here
// serves: only permissionsBuilder(...).build() as BaseActivity and LoginActivity call it.
package com.fondesa.kpermissions.extension

import androidx.fragment.app.FragmentActivity
import com.fondesa.kpermissions.request.PermissionRequest

fun FragmentActivity.permissionsBuilder(permission: String, vararg others: String): PermissionRequestBuilder =
    PermissionRequestBuilder(this, arrayOf(permission, *others))

class PermissionRequestBuilder(private val activity: FragmentActivity, private val permissions: Array<String>) {
    fun build(): PermissionRequest = PermissionRequest(activity, permissions)
}
