/*
 * Finds a theme by exact constant name, or null if none matches.
 */
package garrorix.libraries.repositories.data

enum class Theme {
    Default,
    DarkMode;

    companion object {
        fun getTheme(theme: String): Theme? = values().firstOrNull { it.toString() == theme }
    }
}
