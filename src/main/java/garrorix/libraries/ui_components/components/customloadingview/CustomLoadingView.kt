/*
 * Shows a content view, a progress bar, a retry panel or an info panel with an optional button,
 * depending on a single state value. Each assignment to state runs updateView, which turns the
 * state into five visibility flags. It applies them through two open hooks that subclasses
 * override, plus direct binding updates. updateState maps a Resource result to a new state, using
 * the current state and the adapter's item count to choose visible-content or hidden-content
 * loading. Info text and button text can come from XML attributes read once at construction.
 */
package garrorix.libraries.ui_components.components.customloadingview

import garrorix.libraries.repositories.network.request.WebResult
import garrorix.libraries.ui_components.R
import garrorix.libraries.ui_components.databinding.ViewCustomLoadingBinding

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import com.bradanix.core_ui.repository.BaseFailure
import com.bradanix.core_ui.repository.Initial
import com.bradanix.core_ui.repository.Loading
import com.bradanix.core_ui.repository.Resource
import com.bradanix.core_ui.repository.Success
import com.bradanix.core_ui.util.isTrue
import com.bradanix.core_ui.util.zeroOrNull

open class CustomLoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /**
     * External view toggled by the default setContentViewIsVisible; when null, only rvCustom
     * follows the content flag.
     */
    private var mContentView: View? = null
    /**
     * Plain properties: changing info or retryMsg does not redraw, and new text appears at the
     * next state assignment or setContentView call.
     */
    var info: String = ""
    var retryMsg: String = ""
    /**
     * Assigning the same value again still runs updateView, which rewrites the texts.
     */
    var state: LoadingViewState = LoadingViewState.DEFAULT
        set(value) {
            field = value
            updateView()
        }

    protected var binding: ViewCustomLoadingBinding

    init {
        var infoString = ""
        var infoButtonText = ""

        val attributeArray = context.obtainStyledAttributes(
            attrs, R.styleable.CustomLoadingView, 0, 0
        )

        // The button text is read only when infoText is present, so infoButtonText set alone in
        // XML is ignored.
        if (attributeArray.hasValue(R.styleable.CustomLoadingView_infoText)) {
            infoString = attributeArray.getString(R.styleable.CustomLoadingView_infoText)!!
            infoButtonText =
                attributeArray.getString(R.styleable.CustomLoadingView_infoButtonText) ?: ""
        }
        // Recycled before inflation; the values are already copied into local strings.
        attributeArray.recycle()

        orientation = VERTICAL
        // Inflates with this view as parent, so the layout's views become children of this
        // vertical LinearLayout; binding must be set before updateView below, which also calls the
        // subclass hooks.
        binding = ViewCustomLoadingBinding.inflate(LayoutInflater.from(context), this)

        if (infoString.isNotEmpty()) info = infoString
        if (infoButtonText.isNotEmpty()) setInfoButtonText(infoButtonText)

        updateView()
    }

    private fun updateView() {
        val contentVisibility: Boolean
        val progressVisibility: Boolean
        val retryVisibility: Boolean
        val infoVisibility: Boolean
        val showInfoButton: Boolean

        // Each branch assigns all five flags; the info text view is rewritten only for INFO,
        // INFO_BUTTON and RETRY and keeps its last text otherwise.
        with(binding) {
            when (state) {
                LoadingViewState.INFO -> {
                    contentVisibility = false
                    progressVisibility = false
                    retryVisibility = false
                    infoVisibility = true
                    showInfoButton = false
                    customListInfoTextView.text = info
                }
                LoadingViewState.INFO_BUTTON -> {
                    contentVisibility = false
                    progressVisibility = false
                    retryVisibility = false
                    infoVisibility = true
                    showInfoButton = state == LoadingViewState.INFO_BUTTON
                    customListInfoTextView.text = info
                }
                LoadingViewState.RETRY -> {
                    contentVisibility = false
                    progressVisibility = false
                    retryVisibility = true
                    infoVisibility = true
                    showInfoButton = false
                    // Falls back to the webCallConnectionError string when retryMsg is empty.
                    customListInfoTextView.text =
                        if (retryMsg.isNotEmpty()) retryMsg else root.context.getText(R.string.webCallConnectionError)
                }
                LoadingViewState.LOADING -> {
                    contentVisibility = true
                    progressVisibility = true
                    retryVisibility = false
                    infoVisibility = false
                    showInfoButton = false
                }
                LoadingViewState.LOADING_HIDE_CONTENT -> {
                    contentVisibility = false
                    progressVisibility = true
                    retryVisibility = false
                    infoVisibility = false
                    showInfoButton = false
                }
                else -> {
                    contentVisibility = true
                    progressVisibility = false
                    retryVisibility = false
                    infoVisibility = false
                    showInfoButton = false
                }
            }

            setContentViewIsVisible(contentVisibility)
            setProgressViewIsVisible(progressVisibility, state)
            customListRetryLinearLayout.visibility =
                if (retryVisibility) View.VISIBLE else View.GONE
            customListInfoLinearLayout.visibility = if (infoVisibility) View.VISIBLE else View.GONE
            customListInfoButtonLinearLayout.visibility =
                if (showInfoButton) View.VISIBLE else View.GONE
            // rvCustom is toggled here as well as through the content hook, so it follows
            // contentVisibility even when no content view is set.
            rvCustom.visibility = if (contentVisibility) View.VISIBLE else View.GONE
        }
    }

    protected open fun setContentViewIsVisible(isVisible: Boolean) {
        mContentView?.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    protected open fun setProgressViewIsVisible(isVisible: Boolean, state: LoadingViewState) {
        with(binding) {
            customListProgressBar.visibility = if (isVisible) View.VISIBLE else View.GONE
        }
    }

    fun getInfoButtonText(): String {
        return binding.customListInfoButton.text.toString()
    }

    fun setInfoButtonText(value: String) {
        binding.customListInfoButton.text = value
    }

    fun setInfoOnClickListener(listener: OnClickListener?) {
        binding.customListInfoButton.setOnClickListener(listener)
    }

    fun setRetryOnClickListener(listener: OnClickListener?) {
        binding.customListRetryButton.setOnClickListener(listener)
    }

    fun setContentView(view: View?) {
        mContentView = view
        updateView()
    }

    fun updateState(
        result: Resource<*>,
        infoMsg: String? = null,
        onFailure: (BaseFailure<WebResult>) -> LoadingViewState = { LoadingViewState.RETRY }
    ): LoadingViewState {
        // The result goes through the state setter, so the view updates as soon as a branch is
        // chosen.
        state = when (result) {
            // Set loading state
            is Initial, is Loading -> {
                // Example: RETRY followed by Loading gives LOADING_HIDE_CONTENT; from DEFAULT, a
                // missing adapter (null count) or a count zeroOrNull accepts also gives
                // LOADING_HIDE_CONTENT, otherwise LOADING keeps content shown.
                if (state == LoadingViewState.LOADING || state == LoadingViewState.LOADING_HIDE_CONTENT) {
                    // Already loading, keep the current state
                    state
                } else if (state == LoadingViewState.INFO || state == LoadingViewState.INFO_BUTTON ||
                    state == LoadingViewState.RETRY
                ) {
                    LoadingViewState.LOADING_HIDE_CONTENT
                } else {
                    (if (binding.rvCustom.adapter?.itemCount.zeroOrNull()) {
                        LoadingViewState.LOADING_HIDE_CONTENT
                    } else LoadingViewState.LOADING)
                }
            }
            // Set done loading state
            is Success -> {
                // Check whether the list is empty
                val isEmptyList: Boolean? = when (val data = result.data) {
                    is List<*> -> data.isEmpty()
                    is Pair<*, *> -> (data.second as List<*>?)?.isEmpty()
                    else -> null
                }
                // Set info if needed
                if (isEmptyList.isTrue() &&
                    (binding.rvCustom.adapter?.itemCount.zeroOrNull())
                ) {
                    // info is set before state is assigned, so updateView shows the new message:
                    // an empty list, an empty adapter and infoMsg "No items" give INFO with that
                    // text, or INFO_BUTTON when the button has text.
                    if (infoMsg != null) info = infoMsg
                    if (getInfoButtonText().isNotEmpty())
                        LoadingViewState.INFO_BUTTON
                    else
                        LoadingViewState.INFO
                } else {
                    LoadingViewState.DEFAULT
                }
            }
            // Set error state
            is BaseFailure<*> -> {
                (result as? BaseFailure<WebResult>)?.let { error ->
                    onFailure.invoke(error)
                } ?: LoadingViewState.RETRY
            }
        }
        // Returns the state just applied, so callers can branch on it.
        return state
    }

    enum class LoadingViewState {
        DEFAULT, LOADING, INFO, RETRY, LOADING_HIDE_CONTENT, INFO_BUTTON;

        /**
         * True for both loading states, whether or not content stays visible.
         */
        fun isLoading() = this == LoadingViewState.LOADING_HIDE_CONTENT || this == LoadingViewState.LOADING
        fun isNotLoading() = !isLoading()

    }
}
