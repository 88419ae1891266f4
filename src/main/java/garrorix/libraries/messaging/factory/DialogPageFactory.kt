/*
 * Maps a display message page to the fragment that renders it. Only WebViewDisplayMessagePage is
 * handled, and it becomes a WebViewDisplayMessagePageFragment; any other page type throws
 * IllegalArgumentException naming its class.
 */
package garrorix.libraries.messaging.factory

import garrorix.libraries.messaging.data.DisplayMessagePage
import garrorix.libraries.messaging.data.WebViewDisplayMessagePage
import garrorix.libraries.messaging.fragments.WebViewDisplayMessagePageFragment

import androidx.fragment.app.Fragment

object DialogPageFactory {

    fun <T : DisplayMessagePage> getFragmentForPage(data: T): Fragment {
        return when(data) {
            is WebViewDisplayMessagePage -> {
                WebViewDisplayMessagePageFragment.newInstance(data)
            } else -> throw IllegalArgumentException("invalid data type for DialogPage ${data::class.simpleName}")
        }
    }
}
