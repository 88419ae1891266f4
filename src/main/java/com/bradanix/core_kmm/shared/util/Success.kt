/*
 * Serializable Completed result that carries the produced value in data.
 */
package com.bradanix.core_kmm.shared.util

import kotlinx.serialization.Serializable

@Serializable
data class Success<T>(val data: T) : Completed<T>
