/*
 * Base dialog fragment that shows its content without a frame, filling the whole window, and
 * reports user choices through a replaceable onButtonClick callback. Pressing back does not close
 * the dialog; it sends a Skip action through that callback instead. Any stop dismisses the dialog.
 */
package garrorix.libraries.ui_components.fragments

import garrorix.libraries.messaging.data.DialogButtonClickListener
import garrorix.libraries.repositories.data.NavData
import android.app.Dialog
import android.os.Bundle
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment

abstract class DialogContainer : DialogFragment(), DialogButtonClickListener {
    override var onButtonClick: (NavData) -> Unit = {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, 0)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return object : Dialog(requireContext(), theme) {
            /**
             * super is not called, so the dialog stays open unless the listener closes it.
             */
            override fun onBackPressed() {
                onButtonClick(NavData(NavData.Action.Skip))
            }
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onStop() {
        super.onStop()
        // The state-loss variant avoids an exception when the fragment's state is already saved at
        // stop time.
        dismissAllowingStateLoss()
    }
}
