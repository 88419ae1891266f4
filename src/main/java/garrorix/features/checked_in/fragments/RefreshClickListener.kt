/*
 * Click listener that asks the add-funds fragment it was given to refresh its view each time the
 * view is clicked.
 */
package garrorix.features.checked_in.fragments

import garrorix.features.checked_in.databinding.FragmentRewriteAddFundsBinding

import android.view.View

internal class RefreshClickListener(
    private val binding: FragmentRewriteAddFundsBinding,
    private val fragment: RewriteAddFundsFragment
) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.refreshView()
    }
}
