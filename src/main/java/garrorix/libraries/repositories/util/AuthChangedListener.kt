/*
 * Exposes a Flow that collectors observe for UserJson values.
 */
package garrorix.libraries.repositories.util

import garrorix.libraries.repositories.data.json.UserJson

import kotlinx.coroutines.flow.Flow

interface AuthChangedListener {
    val onAuthChanged: Flow<UserJson>
}
