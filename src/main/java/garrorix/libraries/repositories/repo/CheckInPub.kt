/*
 * Exposes a check-in value as a flow of integers.
 */
package garrorix.libraries.repositories.repo

import kotlinx.coroutines.flow.Flow

interface CheckInPub {
    val checkIn: Flow<Int>
}
