package com.bradanix.core_kmm.shared.storage

/** Counts calls under a stored key and tells when the count reaches the next exponential step. */
interface ExpBackoffHelper {
    fun incrementAndCheck(): Boolean
}
