/*
 * Results enter through onPermissionResult and leave through permissionResult, a read-only view of
 * the same shared flow.
 */
package com.bradanix.core_kmm.shared.util

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * Carries the activity's permission results to whoever asked for the permission.
 */
class PermissionResultHolder {
    data class Result(
        val requestCode: Int,
        val permissions: List<String>,
        val grantResults: List<Int>,
    )

    private val _permissionResult: MutableSharedFlow<Result> = MyMutableSharedFlow()
    val permissionResult: SharedFlow<Result> = _permissionResult.asSharedFlow()

    fun onPermissionResult(result: Result) {
        /**
         * tryEmit never suspends, which lets a plain activity callback call this method without a
         * coroutine.
         */
        _permissionResult.tryEmit(result)
    }
}
