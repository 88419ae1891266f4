/*
 * A stateless Resource typed with Nothing, so it fits any Resource type.
 */
package com.bradanix.core_kmm.shared.util

data object Initial : Resource<Nothing>
