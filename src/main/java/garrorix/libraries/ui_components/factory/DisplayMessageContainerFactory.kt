/*
 * Picks the dialog container for a list of pages. Two or more pages go into a multi-page fragment,
 * exactly one page goes into a single-page fragment, and an empty list throws
 * IllegalArgumentException.
 */
package garrorix.libraries.ui_components.factory

import garrorix.libraries.messaging.data.DialogPage
import garrorix.libraries.messaging.data.message.DialogData
import garrorix.libraries.ui_components.fragments.DialogContainer
import garrorix.libraries.ui_components.fragments.DialogMultiPageFragment
import garrorix.libraries.ui_components.fragments.DialogPageFragment

object DisplayMessageContainerFactory {

    fun getContainer(pages: List<DialogPage>): DialogContainer {
        return when {
            // This range check simply means at least two pages; for example, three pages land
            // here.
            pages.size in 2..Int.MAX_VALUE -> {
                // toList builds a new list for the DialogData, so later changes to a mutable list
                // passed in do not reach the container.
                DialogMultiPageFragment.newInstance(DialogData(pages.toList()))
            }
            pages.size == 1 -> {
                DialogPageFragment.newInstance(pages.first())
            }
            else -> {
                throw IllegalArgumentException("invalid number of pages in data $pages")
            }
        }
    }
}
