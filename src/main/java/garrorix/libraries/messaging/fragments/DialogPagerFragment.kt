/*
 * Shows a message of several pages in a swipeable pager inside the DialogContainer, with a row of
 * dots that follows the current page. Only newInstance sets the pages, and it must run before
 * onCreateView. Button taps from the adapter come back here: a next-page tap moves the pager on,
 * and every other action goes to onButtonClick for the host to handle.
 */
package garrorix.libraries.messaging.fragments

import garrorix.libraries.messaging.data.DialogContainer
import garrorix.libraries.messaging.data.DisplayMessagePage
import garrorix.libraries.messaging.data.message.GenericDisplayMessage
import garrorix.libraries.messaging.databinding.FragmentDialogFullPagerBinding
import garrorix.libraries.messaging.factory.DialogPageFactory
import garrorix.libraries.messaging.util.DialogPagerAdapter
import garrorix.libraries.repositories.data.NavData
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.tabs.TabLayoutMediator

/**
 * Shows the pages of a message in a pager with dot indicators; the last page's "next" sends Skip.
 */
class DialogPagerFragment : DialogContainer() {
    private lateinit var data: GenericDisplayMessage<DisplayMessagePage>

    /**
     * The default does nothing, so taps made before the host assigns a handler are dropped.
     */
    override var onButtonClick: (navData: NavData) -> Unit = {}

    companion object {
        fun newInstance(newData: GenericDisplayMessage<DisplayMessagePage>): DialogPagerFragment {
            return DialogPagerFragment().apply {
                this.data = newData
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // data is not kept across recreation, so a restored instance closes.
        if (!this::data.isInitialized) {
            dismiss()
            return null
        }

        val binding = FragmentDialogFullPagerBinding.inflate(inflater)

        binding.dialogPager.apply {
            // Keeps every page alive, so each page's state survives swiping. With three pages the
            // limit is three.
            offscreenPageLimit = data.pages.size

            val dialogAdapter = DialogPagerAdapter(this@DialogPagerFragment, data.pages, DialogPageFactory)
            dialogAdapter.onButtonClick = {
                when (it.action) {
                    NavData.Action.GoToNextPage -> {
                        // The position is read before the move. On the last of three pages,
                        // currentPos is 2. Setting item 3 is clamped by the pager, so it stays on
                        // the last page, and Skip is sent instead.
                        val currentPos = binding.dialogPager.currentItem
                        binding.dialogPager.currentItem = currentPos + 1
                        if (currentPos == dialogAdapter.pages.size - 1)
                            onButtonClick(NavData(NavData.Action.Skip))
                    }
                    else -> onButtonClick(it)
                }
            }
            adapter = dialogAdapter
        }

        // Ties the dots to the pager's pages. The empty configure block leaves the tabs
        // unlabelled, and true makes the dots follow changes to the adapter.
        TabLayoutMediator(binding.tabDots, binding.dialogPager, true) { _, _ -> }.attach()

        return binding.root
    }
}
