/*
 * Exposes the current player authentication as a flow.
 */
package garrorix.libraries.repositories.repo

import garrorix.libraries.repositories.data.json.PlayerAuth
import kotlinx.coroutines.flow.Flow

interface AuthPub {
    val playerAuth: Flow<PlayerAuth>
}
