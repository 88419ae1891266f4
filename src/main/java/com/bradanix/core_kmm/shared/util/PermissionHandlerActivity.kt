/*
 * Lets a FragmentActivity serve as its own PermissionHandler by turning each permission callback
 * into a PermissionResultHolder.Result and passing it to the activity's own holder, where
 * onGrantedEvent reads it.
 */
package com.bradanix.core_kmm.shared.util

import androidx.activity.ComponentActivity
import androidx.fragment.app.FragmentActivity

/**
 * An activity that is its own [PermissionHandler]: permission results go to [resultHolder].
 */
open class PermissionHandlerActivity : FragmentActivity(), PermissionHandler {
    override val activity: ComponentActivity
        get() = this
    override val resultHolder: PermissionResultHolder = PermissionResultHolder()

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The arrays become lists so that Result, a data class, compares its permissions and grant
        // results by their elements.
        resultHolder.onPermissionResult(
            PermissionResultHolder.Result(requestCode, permissions.toList(), grantResults.toList())
        )
    }
}
