/*
 * Maps the repository Theme to its style resource; the when is exhaustive.
 */
package garrorix.libraries.ui_components.data

import garrorix.libraries.repositories.data.Theme
import garrorix.libraries.ui_components.R

val Theme.style: Int
    get() = when (this) {
        Theme.DarkMode -> R.style.ThemeDark
        Theme.Default -> R.style.Theme
    }
