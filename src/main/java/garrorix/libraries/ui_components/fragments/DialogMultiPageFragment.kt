/*
 * Shows a list of dialog pages in a swipeable pager with dot indicators, using data passed through
 * newInstance. Each page's buttons report to the adapter's callback. That callback either advances
 * the pager or forwards the action to this fragment's onButtonClick, and a next-page click on the
 * last page becomes Skip.
 */
package garrorix.libraries.ui_components.fragments

import garrorix.libraries.messaging.data.DialogPage
import garrorix.libraries.messaging.data.message.DialogData
import garrorix.libraries.repositories.data.NavData
import garrorix.libraries.ui_components.adapters.DialogPagerAdapter
import garrorix.libraries.ui_components.databinding.FragmentDialogFullPagerBinding
import garrorix.libraries.ui_components.factory.DialogPageFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.tabs.TabLayoutMediator

class DialogMultiPageFragment : DialogContainer() {
    /**
     * Set only by newInstance and not stored in arguments, so it is unset after the system
     * recreates the fragment.
     */
    private lateinit var data: DialogData<DialogPage>

    companion object {
        fun newInstance(newData: DialogData<DialogPage>): DialogMultiPageFragment {
            return DialogMultiPageFragment().apply {
                this.data = newData
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // A fragment recreated without data closes itself instead of showing an empty pager.
        if(!this::data.isInitialized) {
            dismiss()
            return null
        }

        val binding = FragmentDialogFullPagerBinding.inflate(inflater)

        //Initialize pager
        binding.dialogPager.apply {
            // Keeps every page's view alive, so pages keep their state when swiped away.
            offscreenPageLimit = data.pages.size

            val dialogAdapter = DialogPagerAdapter(this@DialogMultiPageFragment, data.pages, DialogPageFactory)
            dialogAdapter.onButtonClick = {
                when(it.action) {
                    NavData.Action.GoToNextPage -> {
                        binding.dialogPager.let { pager ->
                            val currentPos = pager.currentItem
                            pager.currentItem = currentPos + 1

                            // Example: with 3 pages, a click at position 2 has no next page, so
                            // the whole dialog reports Skip.
                            if(currentPos == dialogAdapter.pages.size - 1)
                                onButtonClick(NavData(NavData.Action.Skip))
                        }
                    }
                    // Advances past the permission page and also passes the original action on to
                    // the listener.
                    NavData.Action.LocationPermission -> {
                        binding.dialogPager.let { pager ->
                            pager.currentItem = pager.currentItem + 1
                        }
                        onButtonClick(it)
                    }
                    else -> onButtonClick(it)
                }
            }
            adapter = dialogAdapter
        }

        //Initialize tab indicators
        TabLayoutMediator(binding.tabDots, binding.dialogPager, true) { _, _ -> }.attach()

        return binding.root
    }
}
