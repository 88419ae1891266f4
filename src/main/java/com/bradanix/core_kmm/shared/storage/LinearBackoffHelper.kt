package com.bradanix.core_kmm.shared.storage

/** Counts calls under a stored key and tells when the count reaches one of the given intervals. */
interface LinearBackoffHelper {
    fun incrementAndCheck(vararg interval: Int): Boolean
}
