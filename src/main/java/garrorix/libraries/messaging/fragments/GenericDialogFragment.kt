/*
 * Shows a single DisplayMessagePage as a full-screen, frameless dialog. newInstance stores the
 * page in a field, and onCreateView inflates a container layout. onViewCreated asks
 * DialogPageFactory for the page's fragment, hands it this dialog's onButtonClick and adds it as a
 * child fragment. Back press dismisses the dialog.
 */
package garrorix.libraries.messaging.fragments

import garrorix.libraries.repositories.data.NavData
import garrorix.libraries.messaging.R
import garrorix.libraries.messaging.data.DialogButtonClickListener
import garrorix.libraries.messaging.data.DialogContainer
import garrorix.libraries.messaging.data.DisplayMessagePage
import garrorix.libraries.messaging.factory.DialogPageFactory

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

class GenericDialogFragment : DialogContainer() {

    private lateinit var page: DisplayMessagePage
    /**
     * Defaults to doing nothing. Set it before the view is created, because onViewCreated copies
     * the current value into the child fragment and later assignments do not reach it.
     */
    override var onButtonClick: (navData: NavData) -> Unit = {}

    companion object {

        fun newInstance(data: DisplayMessagePage): GenericDialogFragment {

            return GenericDialogFragment().also {
                // page is set only here, so onCreateView closes an instance the system recreates.
                it.page = data
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // STYLE_NO_FRAME with the library theme removes the standard dialog frame. It is set in
        // onCreate so that it is in place before onCreateDialog builds the dialog with theme.
        setStyle(
            STYLE_NO_FRAME,
            R.style.RewriteTheme
        )
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return object : Dialog(
            context!!,
            theme
        ) {
            override fun onBackPressed() {

                dismiss()
            }
        }
    }

    override fun onStart() {
        super.onStart()

        // The window is resized after super.onStart so that the dialog fills the screen in both
        // directions.
        dialog?.window?.setLayout(
           ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // page is not kept across recreation, so a restored instance closes.
        if (!this::page.isInitialized) {
            dismiss()
            return null
        }
        return inflater.inflate(
            R.layout.fragment_dialog_generic,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val fragment = DialogPageFactory.getFragmentForPage(page)
        (fragment as? DialogButtonClickListener)?.let {
            it.onButtonClick = onButtonClick
        }

        // commitAllowingStateLoss lets the child be added even after this fragment's state was
        // saved, but then that transaction is not part of the saved state.
        childFragmentManager.beginTransaction().add(
            R.id.ll_dialog_fragment_container,
            fragment
        ).commitAllowingStateLoss()
    }
}
