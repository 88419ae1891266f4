/*
 * Adapts a list of dialog pages to a ViewPager2, building one fragment per page through the
 * supplied page factory. The adapter's own button callback is handed to each fragment that also
 * implements the click listener interface, so clicks from any page reach whoever set the adapter's
 * callback.
 */
package garrorix.libraries.ui_components.adapters

import garrorix.libraries.messaging.data.DialogButtonClickListener
import garrorix.libraries.messaging.data.DialogPage
import garrorix.libraries.repositories.data.NavData
import garrorix.libraries.ui_components.factory.DialogPageFactory
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

class DialogPagerAdapter(
    fragment: Fragment,
    val pages: List<DialogPage>,
    private val pageFactory: DialogPageFactory
): FragmentStateAdapter(fragment), DialogButtonClickListener {

    /**
     * Defaults to a no-op; set it before pages are created, because each fragment receives the
     * value held at its creation time.
     */
    override var onButtonClick: (NavData) -> Unit = {}

    override fun getItemCount(): Int = pages.count()

    override fun createFragment(position: Int) =
        pageFactory.getFragmentForPage(pages[position]).apply {
            // Pages whose fragments do not implement the listener are returned unchanged and get
            // no callback.
            if(this is DialogButtonClickListener) {
                onButtonClick = this@DialogPagerAdapter.onButtonClick
            }
        }
}
