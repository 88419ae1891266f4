/*
 * Reloads the user, then turns auto reload off in player preferences while the account is
 * unvalidated.
 */
package garrorix.libraries.repositories.repo

import garrorix.libraries.repositories.data.json.PlayerPreferencesJson

internal suspend inline fun UserRepoImpl.updateUserState() {
    loadUser()
    if (!user.value.accountValidated) {
        // A missing key (null) or any value other than case-insensitive "true" reads as false and
        // skips the update.
        val autoReloadEnabled = java.lang.Boolean.parseBoolean(
            _playerPrefs.value.prefs[PlayerPreferencesJson.Keys.AutoReloadEnabled]
        )
        if (autoReloadEnabled) {
            // Auto reload stays off until the account is validated.
            updatePlayerPreferences(mapOf(PlayerPreferencesJson.Keys.AutoReloadEnabled to "false"))
        }
    }
}
