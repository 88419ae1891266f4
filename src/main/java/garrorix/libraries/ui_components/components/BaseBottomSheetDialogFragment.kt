/*
 * Base bottom sheet that opens its sheet tall and, unless a subclass turns off killOnPause, closes
 * itself whenever the fragment pauses.
 */
package garrorix.libraries.ui_components.components

import garrorix.libraries.ui_components.activities.BaseActivity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

abstract class BaseBottomSheetDialogFragment : BottomSheetDialogFragment() {

    protected open val killOnPause = true

    val baseActivity: BaseActivity? get() = activity as? BaseActivity

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val dialog: Dialog? = dialog
        if (dialog is BottomSheetDialog) {
            // The behavior is reached only when the hosting dialog is a BottomSheetDialog; other
            // dialogs keep their default peek height.
            dialog.behavior?.run {
                // Large peek height so the sheet opens fully.
                peekHeight = 2000
            }
        }
    }

    override fun onPause() {
        super.onPause()
        if (killOnPause) {
            dismissSafely()
        }
    }

    fun dismissSafely() {
        // Allowing state loss keeps the dismissal from throwing if the fragment's state has
        // already been saved.
        dismissAllowingStateLoss()
    }
}
