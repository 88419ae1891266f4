/*
 * One support chat entry pairing its author with its text; hash defaults to zero.
 */
package com.bradanix.core_kmm.barlink.data

data class SupportMessage(
    val author: SupportAuthor,
    val message: String,
    val hash: Int = 0
)
