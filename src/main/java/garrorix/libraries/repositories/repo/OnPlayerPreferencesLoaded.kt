/*
 * No-op hook for loaded player preferences; its argument is unused.
 */
package garrorix.libraries.repositories.repo

import garrorix.libraries.repositories.data.json.PlayerPreferencesJson

inline fun onPlayerPreferencesLoaded(@Suppress("UNUSED_PARAMETER") preferences: PlayerPreferencesJson) {

}
