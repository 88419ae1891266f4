/*
 * Sealed states for a location: checked in, updated with new data, or checked out.
 */
package com.bradanix.core_kmm.barlink.data

sealed interface LocationState {
    data class CheckIn(val location: Location) : LocationState
    data class Updated(val location: Location) : LocationState
    data object CheckedOut : LocationState
}
