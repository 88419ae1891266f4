/*
 * Sets the in-memory player preferences, then writes the same object to the store.
 */
package garrorix.libraries.repositories.repo

import garrorix.libraries.repositories.data.json.PlayerPreferencesJson

internal suspend inline fun UserRepoImpl.applyPlayerPreferences(json: PlayerPreferencesJson) {
    _playerPrefs.value = json
    store.playerPreferences = json
}
