/*
 * Drives account deletion from its view model behind a blank black view. Each resume asks the
 * model to show the delete UI, each emitted alert becomes a button dialog, and completion has the
 * host activity dismiss the fragment.
 */
package garrorix.features.account.fragments

import garrorix.features.account.viewmodels.DeleteAccountViewModel
import garrorix.libraries.ui_components.activities.observeMany
import garrorix.libraries.ui_components.interfaces.DismissibleFragmentListener
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.LinearLayout
import androidx.fragment.app.viewModels
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class DeleteAccountFragment : Hilt_DeleteAccountFragment() {
    private val vm by viewModels<DeleteAccountViewModel>()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Checked at attach, so only a DismissibleFragmentListener host is accepted. Any other
        // activity throws IllegalStateException.
        when (activity) {
            is DismissibleFragmentListener -> {}
            else -> error(
                "this fragment can only be hosted by ${DismissibleFragmentListener::class.java.simpleName}, activity: $activity"
            )
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = View(context)
        mRootView = view
        view.layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
        view.background = ColorDrawable(Color.BLACK)
        // The view model is passed along with each alert, and dismissal goes through the host that
        // onAttach checked.
        observeMany(
            { vm.alert.collect { baseActivity!!.showButtonDialog(it, vm) } },
            { vm.completed.collect { (activity as? DismissibleFragmentListener)?.dismiss(this@DeleteAccountFragment) } },
        )
        return view
    }

    override fun onResume() {
        super.onResume()
        // Called on every resume, not only the first.
        vm.showDeleteUI(requireContext())
    }
}
