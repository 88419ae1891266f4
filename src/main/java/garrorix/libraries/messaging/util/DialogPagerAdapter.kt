/*
 * Feeds a ViewPager2 one fragment per DisplayMessagePage, each built by DialogPageFactory. The
 * adapter's button-click callback is passed on to each page fragment that implements
 * DialogButtonClickListener.
 */
package garrorix.libraries.messaging.util

import garrorix.libraries.repositories.data.NavData
import garrorix.libraries.messaging.data.DialogButtonClickListener
import garrorix.libraries.messaging.data.DisplayMessagePage
import garrorix.libraries.messaging.factory.DialogPageFactory
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

class DialogPagerAdapter(
    fragment: Fragment,
    val pages: List<DisplayMessagePage>,
    private val pageFactory: DialogPageFactory
) : FragmentStateAdapter(fragment), DialogButtonClickListener {
    override fun getItemCount() = pages.size

    override fun createFragment(position: Int): Fragment {
        val fragment = pageFactory.getFragmentForPage(pages[position])

        if (fragment is DialogButtonClickListener) {
            // This copies the callback's current value when the fragment is created. Assigning
            // onButtonClick later does not reach fragments already built.
            fragment.onButtonClick = onButtonClick
        }

        return fragment
    }

    /**
     * Defaults to a no-op, so clicks before a handler is assigned are ignored rather than
     * crashing.
     */
    override var onButtonClick: (navData: NavData) -> Unit = {}
}
