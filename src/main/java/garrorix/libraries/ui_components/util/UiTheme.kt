/*
 * Maps a stored Theme value to its theme object.
 */
package garrorix.libraries.ui_components.util

import garrorix.libraries.repositories.data.Theme

/**
 * The when has no else branch, so each new Theme case needs its own branch here.
 */
fun getUiTheme(theme: Theme): ComposeTheme = when(theme){
    Theme.Default -> DefaultTheme
    Theme.DarkMode -> DarkTheme
}
