package com.bradanix.core_kmm.shared.util

/**
 * A stateless Resource typed with Nothing, so it fits any Resource type.
 */
data object Loading : Resource<Nothing>
