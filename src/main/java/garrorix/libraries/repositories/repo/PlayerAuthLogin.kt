/*
 * Logs in from a PlayerAuth by loading the user through its first two components as player id and
 * token, then resetting player preferences to a fresh PlayerPreferencesJson.
 */
package garrorix.libraries.repositories.repo

import garrorix.libraries.repositories.data.json.PlayerAuth
import garrorix.libraries.repositories.data.json.PlayerPreferencesJson

internal class PlayerAuthLogin(private val repo: UserRepoImpl) {
    suspend fun login(auth: PlayerAuth) {
        val (playerId, token) = auth
        repo.loadUser(playerId, token)
        repo._playerPrefs.value = PlayerPreferencesJson()
    }
}
