/*
 * Replaces the user with a copy carrying the new auth token, writing the persistent store before
 * the observable user state so observers see an already-saved value.
 */
package garrorix.libraries.repositories.repo

import garrorix.libraries.repositories.data.json.PlayerAuth
import garrorix.libraries.repositories.data.json.UserJson

internal class PasswordAuthUpdate(
    private val repo: UserRepoImpl,
    private val user: UserJson
) {
    suspend fun update(auth: PlayerAuth) {
        val userAuth = user.copy(auth.authToken)
        repo.store.user = userAuth
        repo._user.value = userAuth
    }
}
