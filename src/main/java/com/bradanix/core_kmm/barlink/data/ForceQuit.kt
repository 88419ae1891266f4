/*
 * Declares a single stateless data object with no fields or behavior.
 */
package com.bradanix.core_kmm.barlink.data

data object ForceQuit
