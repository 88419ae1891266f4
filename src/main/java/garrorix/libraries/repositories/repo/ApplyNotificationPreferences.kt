/*
 * Sets the repository's in-memory notification preferences first, then writes the same object to
 * the store.
 */
package garrorix.libraries.repositories.repo

import garrorix.libraries.repositories.data.json.NotificationPreferencesJson

internal suspend inline fun UserRepoImpl.applyNotificationPreferences(json: NotificationPreferencesJson) {
    _notificationPrefs.value = json
    store.notificationPreferences = json
}
