/*
 * Defines a completed failure that carries a result value of any type.
 */
package com.bradanix.core_ui.repository

data class BaseFailure<T>(val result: T) : Completed<Nothing>
