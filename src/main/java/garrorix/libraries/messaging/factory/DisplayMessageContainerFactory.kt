/*
 * Picks the dialog container for a set of pages by how many there are, so callers get back a
 * DialogContainer without choosing a fragment class.
 */
package garrorix.libraries.messaging.factory

import garrorix.libraries.messaging.data.DialogContainer
import garrorix.libraries.messaging.data.DisplayMessagePage
import garrorix.libraries.messaging.data.message.GenericDisplayMessage
import garrorix.libraries.messaging.fragments.DialogPagerFragment
import garrorix.libraries.messaging.fragments.GenericDialogFragment

object DisplayMessageContainerFactory {

     fun getContainer(vararg pages: DisplayMessagePage): DialogContainer {
         // Two or more pages are wrapped in a GenericDisplayMessage for DialogPagerFragment,
         // exactly one goes to GenericDialogFragment, and zero pages throws.
         return when (pages.size) {
             in 2..Int.MAX_VALUE -> { DialogPagerFragment.newInstance(GenericDisplayMessage(pages.toList())) }
             1 -> { GenericDialogFragment.newInstance(pages.first()) }
             else -> { throw IllegalArgumentException("invalid number of pages in data $pages") }
         }
    }
}
