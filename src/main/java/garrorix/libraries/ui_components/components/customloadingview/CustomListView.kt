/*
 * Extends the loading view so its content is a RecyclerView inside a SwipeRefreshLayout, with a
 * footer text view. It overrides the base class's two visibility hooks. LOADING shows the
 * pull-to-refresh spinner over the list, while LOADING_HIDE_CONTENT hides the whole refresh layout
 * behind the centered progress bar. A scroll listener records positions, and the other methods
 * pass adapter, refresh, drag-and-drop, scroll and divider settings to the inner views.
 */
package garrorix.libraries.ui_components.components.customloadingview

import garrorix.libraries.ui_components.R
import garrorix.libraries.ui_components.adapters.ItemAdapter
import garrorix.libraries.ui_components.util.createAndSetDivider

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.annotation.AttrRes
import androidx.annotation.DimenRes
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

class CustomListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : CustomLoadingView(
    context = context,
    attrs = attrs
) {

    /**
     * Updated on every scroll event; it stays 0 until the list has scrolled at least once.
     */
    var firstVisiblePosition = 0
        private set
    /**
     * Set by the first scroll that yields a positive value and not recomputed after that, so later
     * layout changes leave it as it was.
     */
    var visibleItemCount = 0
        private set

    // Setters only update the footer view; the getters keep returning the initial values
    var footerEnabled: Boolean = true
        set(value) {
            binding.tvFooter.visibility = if (value) View.VISIBLE else View.GONE
        }
    var footerText: String = ""
        set(value) {
            binding.tvFooter.text = value
        }

    init {
        binding.rvCustom.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Both casts require rvCustom to have a LinearLayoutManager; any other layout
                // manager throws ClassCastException on the first scroll.
                firstVisiblePosition =
                    (binding.rvCustom.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                if (visibleItemCount <= 0) {
                    val layoutManager = (binding.rvCustom.layoutManager as LinearLayoutManager)
                    // Last visible position minus first, e.g. positions 3 through 10 on screen
                    // give 7; a result of 0 is tried again on the next scroll.
                    visibleItemCount = layoutManager.findLastVisibleItemPosition() -
                            layoutManager.findFirstVisibleItemPosition()
                }
            }
        })
        // With no item animator, adapter updates appear at once, without add, remove or change
        // animations.
        binding.rvCustom.itemAnimator = null
    }

    /**
     * The base class calls this from updateView, once already during the base constructor before
     * this class's own initializers run, so it may use only state the base owns, such as binding.
     */
    override fun setContentViewIsVisible(isVisible: Boolean) {
        binding.customSwipeRefreshLayout.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    fun setOnRefreshListener(
        onRefreshListener: SwipeRefreshLayout.OnRefreshListener
    ) {
        binding.customSwipeRefreshLayout.setOnRefreshListener(onRefreshListener)
    }

    /**
     * Writes only when the value differs, so repeated calls with the same flag leave the spinner
     * as it is.
     */
    private fun setRefreshing(refreshing: Boolean) {
        if (binding.customSwipeRefreshLayout.isRefreshing != refreshing) {
            binding.customSwipeRefreshLayout.isRefreshing = refreshing
        }
    }

    fun setSwipeRefreshEnabled(enabled: Boolean) {
        binding.customSwipeRefreshLayout.isEnabled = enabled
    }

    fun setDragDrop(touchHelper: ItemTouchHelper) {
        touchHelper.attachToRecyclerView(binding.rvCustom)
    }

    /**
     * Reads back null when no adapter is set or the adapter is not an ItemAdapter.
     */
    var adapter: ItemAdapter<*, *>?
        get() = binding.rvCustom.adapter as? ItemAdapter<*, *>
        set(value) {
            binding.rvCustom.adapter = value
        }

    /**
     * LOADING shows the pull-to-refresh spinner over visible content. LOADING_HIDE_CONTENT swaps
     * the list for the centered progress bar. Hiding clears both spinners and, in DEFAULT, restores the list.
     */
    override fun setProgressViewIsVisible(isVisible: Boolean, state: LoadingViewState) {
        with(binding) {
            if (isVisible) {
                when (state) {
                    LoadingViewState.LOADING -> {
                        // Only the refresh spinner turns on; the list stays as the content hook
                        // left it.
                        setRefreshing(true)
                    }
                    LoadingViewState.LOADING_HIDE_CONTENT -> {
                        setRefreshing(false)
                        customListProgressBar.visibility = View.VISIBLE
                        customSwipeRefreshLayout.visibility = View.GONE
                    }
                    else -> {}
                }
            } else {
                setRefreshing(false)
                customListProgressBar.visibility = View.GONE
                // Only DEFAULT shows content; INFO, RETRY and INFO_BUTTON keep it hidden.
                if (state == LoadingViewState.DEFAULT) customSwipeRefreshLayout.visibility = View.VISIBLE
            }
        }
    }

    fun setScrollPosition(smooth: Boolean, position: Int) {
        if (smooth) {
            binding.rvCustom.smoothScrollToPosition(position)
        } else {
            binding.rvCustom.scrollToPosition(position)
        }
    }

    fun addDivider(
        @DimenRes
        leftPaddingDimen: Int = R.dimen.imageClickItemHeight,
        @AttrRes colorAttributeId: Int = R.attr.themeColorDivider
    ) {
        // By default the divider is indented by imageClickItemHeight and colored from the theme's
        // themeColorDivider attribute.
        createAndSetDivider(context, binding.rvCustom, leftPaddingDimen, colorAttributeId)
    }
}
