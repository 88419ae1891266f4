/*
 * Wraps an error of any type as a Completed result whose value type is Nothing.
 */
package com.bradanix.core_kmm.shared.util

data class BaseFailure<E>(val error: E) : Completed<Nothing>
