package com.bradanix.core_kmm.shared.util

import android.content.pm.PackageManager
import androidx.activity.ComponentActivity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * The activity that shows permission prompts, and the holder its results arrive in.
 */
interface PermissionHandler {
    val activity: ComponentActivity
    val resultHolder: PermissionResultHolder

    /** True for each result that granted at least one of the requested permissions. */
    val onGrantedEvent: Flow<Boolean>
        get() = resultHolder.permissionResult.map { result ->
            result.grantResults.any { it == PackageManager.PERMISSION_GRANTED }
        }
}
