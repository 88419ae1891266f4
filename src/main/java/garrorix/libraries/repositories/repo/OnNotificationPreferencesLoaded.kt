/*
 * No-op hook for loaded notification preferences; its argument is unused.
 */
package garrorix.libraries.repositories.repo

import garrorix.libraries.repositories.data.json.NotificationPreferencesJson

inline fun onNotificationPreferencesLoaded(@Suppress("UNUSED_PARAMETER") preferences: NotificationPreferencesJson) {

}
