/*
 * Wraps one value typed as Any, so any non-null object fits.
 */
package com.bradanix.core_kmm.barlink.data

data class JoinGame(val x: Any)
