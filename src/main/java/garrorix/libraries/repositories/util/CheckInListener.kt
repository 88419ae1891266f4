/*
 * Exposes check-in location ids as two flows.
 */
package garrorix.libraries.repositories.util

import kotlinx.coroutines.flow.Flow

interface CheckInListener {
    val onCheckIn: Flow<Int>
    val hasCheckedIn: Flow<Int>
}
