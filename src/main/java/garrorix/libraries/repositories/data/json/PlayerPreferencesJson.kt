/*
 * Holds a player's preference strings keyed by a fixed enum, read and written through
 * PlayerPreferencesSerializer, and turns the theme entry into a Theme.
 */
package garrorix.libraries.repositories.data.json

import garrorix.libraries.repositories.data.Theme
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PlayerPreferencesJson(
    @SerialName("playerPreferences")
    @Serializable(with = PlayerPreferencesSerializer::class)
    val prefs: Map<Keys, String> = mapOf(),
) : WebJson {
    @Serializable
    enum class Keys {
        @SerialName("barlink_theme")
        Theme,
        @SerialName("auto_reload_enabled")
        AutoReloadEnabled,
        @SerialName("auto_reload_amount")
        AutoReloadAmount,
        @SerialName("auto_reload_currency")
        AutoReloadCurrency,
    }

    /**
     * Uses Theme.Default only when the theme key is absent; a present string is passed to
     * Theme.getTheme unchanged.
     */
    val playerTheme: Theme
        get() = prefs[Keys.Theme]?.let {
            Theme.getTheme(it)
        } ?: Theme.Default

    override fun isEmpty(): Boolean = prefs.isEmpty()
}
