/*
 * Wraps a paging RecyclerView, swipe-to-refresh, progress bar, retry row and info button in one
 * vertical LinearLayout inflated from ViewCustomLoadingBinding. Assigning a PagingWrapAdapter
 * installs it in the list and wires both the retry button and the swipe gesture to that adapter's
 * refresh. Callers then push each CustomPagingListState through updateState, which switches the
 * child views on or off and starts or stops the refresh spinner.
 */
package garrorix.libraries.ui_components.components.customloadingview

import garrorix.libraries.ui_components.R
import garrorix.libraries.ui_components.databinding.ViewCustomLoadingBinding
import garrorix.libraries.ui_components.extensions.getStyledAttributes
import garrorix.libraries.ui_components.paging.PagingWrapAdapter
import garrorix.libraries.ui_components.util.createAndSetDivider

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import androidx.annotation.AttrRes
import androidx.annotation.DimenRes
import androidx.core.view.isVisible
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

class CustomPagingListView constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private var binding: ViewCustomLoadingBinding

    init {
        orientation = VERTICAL
        // Passing this as the parent attaches the inflated children directly to this layout, so
        // they stack vertically.
        binding = ViewCustomLoadingBinding.inflate(LayoutInflater.from(context), this)
        // With no item animator, adapter updates redraw rows without animated transitions.
        binding.rvCustom.itemAnimator = null
        context.getStyledAttributes(attrs, R.styleable.CustomLoadingView) {
            // When the infoText attribute is not set, getString returns null and the info button
            // shows no text.
            binding.customListInfoButton.text = it.getString(R.styleable.CustomLoadingView_infoText)
        }
    }

    /**
     * The getter casts the list's current adapter, so reading it before one is assigned throws
     * instead of returning null.
     */
    var adapter: PagingWrapAdapter<*, *>
        get() = binding.rvCustom.adapter as PagingWrapAdapter<*, *>
        set(value) {
            binding.rvCustom.adapter = value
            // Both listeners capture this adapter and replace any set earlier, so retry and swipe
            // always refresh the latest assigned adapter.
            setRetryOnClickListener { value.refresh() }
            setOnRefreshListener { value.refresh() }
        }

    private fun setOnRefreshListener(onRefreshListener: SwipeRefreshLayout.OnRefreshListener) {
        binding.customSwipeRefreshLayout.setOnRefreshListener {
            // The spinner is switched on before the callback runs; updateState later clears it
            // once isLoading turns false.
            binding.customSwipeRefreshLayout.isRefreshing = true
            onRefreshListener.onRefresh()
        }
    }

    private fun setRetryOnClickListener(listener: OnClickListener) {
        binding.customListRetryButton.setOnClickListener(listener)
    }

    /**
     * Each flag controls its own views: for example, a state with isRetry true and the other flags
     * false hides the list and progress bar and shows both the retry and info rows.
     */
    fun updateState(listState: CustomPagingListState) = with(binding) {
        customSwipeRefreshLayout.isRefreshing = listState.isLoading
        customSwipeRefreshLayout.isVisible = listState.isDefault
        customListProgressBar.isVisible = listState.isLoading
        customListRetryLinearLayout.isVisible = listState.isRetry
        customListInfoLinearLayout.isVisible = listState.isRetry
        customListInfoButtonLinearLayout.isVisible = listState.isInfo
    }

    fun addDivider(
        @DimenRes leftPaddingDimen: Int = R.dimen.imageClickItemHeight,
        @AttrRes colorAttributeId: Int = R.attr.themeColorDivider
    ) {
        // Uses the shared divider helper with this view's context and list.
        createAndSetDivider(context, binding.rvCustom, leftPaddingDimen, colorAttributeId)
    }
}
