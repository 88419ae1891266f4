/*
 * Shows one dialog page by placing the fragment that DialogPageFactory builds for it inside a
 * frameless container. When that child reports a button click, GoToNextPage is rewritten to Skip,
 * because a single page has no next page. Every other action passes through unchanged to
 * onButtonClick.
 */
package garrorix.libraries.ui_components.fragments

import garrorix.libraries.messaging.data.DialogButtonClickListener
import garrorix.libraries.messaging.data.DialogPage
import garrorix.libraries.repositories.data.NavData
import garrorix.libraries.ui_components.databinding.FragmentDialogGenericBinding
import garrorix.libraries.ui_components.factory.DialogPageFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

class DialogPageFragment : DialogContainer() {
    /**
     * Set only through newInstance and not restored after recreation, so onCreateView dismisses
     * the dialog when it is missing.
     */
    private lateinit var page: DialogPage

    companion object {
        fun newInstance(data: DialogPage): DialogPageFragment {
            return DialogPageFragment().apply {
                this.page = data
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        if(!this::page.isInitialized) {
            dismiss()
            return null
        }

        val binding = FragmentDialogGenericBinding.inflate(inflater)

        DialogPageFactory.getFragmentForPage(page).also { frag ->
            childFragmentManager.beginTransaction()
                .add(binding.mainContainer.id, frag)
                .commitAllowingStateLoss()

            // Only children that implement the listener interface are wired up; clicks from any
            // other child never reach this dialog.
            if(frag is DialogButtonClickListener) {
                frag.onButtonClick = {
                    val action = when(it.action) {
                        NavData.Action.GoToNextPage -> NavData.Action.Skip
                        else -> it.action
                    }
                    onButtonClick(it.copy(action=action))
                }
            }
        }

        return binding.root
    }
}
