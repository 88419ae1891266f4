/*
 * Maps a dialog page's data to the fragment that displays it. Only WebViewDialogPage has a
 * fragment; any other page type throws IllegalArgumentException.
 */
package garrorix.libraries.ui_components.factory

import garrorix.libraries.messaging.data.DialogPage
import garrorix.libraries.messaging.data.WebViewDialogPage
import garrorix.libraries.ui_components.fragments.WebViewDialogPageFragment
import androidx.fragment.app.Fragment

object DialogPageFactory {

    fun <T: DialogPage> getFragmentForPage(data: T): Fragment {
        // The branch is chosen by the runtime class of data, so the type parameter T only limits
        // callers to DialogPage subtypes.
        return when (data) {
            is WebViewDialogPage -> {
                WebViewDialogPageFragment.newInstance(data)
            }
            else -> {
                throw IllegalArgumentException("invalid data type for DialogPage ${data::class.simpleName}")
            }
        }
    }
}
