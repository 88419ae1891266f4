/*
 * Reports player preferences as present when the JSON's isNotEmpty returns true.
 */
package garrorix.libraries.repositories.repo

import garrorix.libraries.repositories.data.json.PlayerPreferencesJson

inline fun hasPlayerPreferences(json: PlayerPreferencesJson) = json.isNotEmpty()
