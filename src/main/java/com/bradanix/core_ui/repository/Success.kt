/*
 * Wraps a completed value of type T as the success case of Completed.
 */
package com.bradanix.core_ui.repository

data class Success<T>(val data: T) : Completed<T>
