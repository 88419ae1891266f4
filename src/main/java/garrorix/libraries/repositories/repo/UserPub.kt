/*
 * Exposes the user as a Flow that collectors observe for updates.
 */
package garrorix.libraries.repositories.repo

import garrorix.libraries.repositories.data.json.UserJson
import kotlinx.coroutines.flow.Flow

interface UserPub {
    val user: Flow<UserJson>
}
