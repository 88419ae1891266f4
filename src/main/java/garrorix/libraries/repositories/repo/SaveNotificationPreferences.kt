/*
 * Writes notification preferences to the store first, then sets the in-memory value, the reverse
 * of applyNotificationPreferences.
 */
package garrorix.libraries.repositories.repo

import garrorix.libraries.repositories.data.json.NotificationPreferencesJson

internal suspend inline fun UserRepoImpl.saveNotificationPreferences(prefs: NotificationPreferencesJson) {
    store.notificationPreferences = prefs
    _notificationPrefs.value = prefs
}
