package garrorix.libraries.ui_components.fragments

import garrorix.libraries.repositories.dao.DataStore
import garrorix.libraries.repositories.data.Constant
import garrorix.libraries.repositories.data.NavData
import garrorix.libraries.repositories.interfaces.INavigator
import garrorix.libraries.ui_components.R
import garrorix.libraries.ui_components.activities.BaseActivity
import garrorix.libraries.ui_components.databinding.ToolbarBinding
import garrorix.libraries.ui_components.fragments.dialogs.bottomsheets.BottomSheetLocationsDialogFragment
import garrorix.libraries.ui_components.util.fetchColorFromAttribute
import garrorix.libraries.ui_components.util.getActionBarCreditText
import garrorix.libraries.ui_components.util.getDecoratedText
import garrorix.libraries.ui_components.util.getDrawable
import garrorix.libraries.ui_components.util.showAllowingLoss
import garrorix.libraries.ui_components.util.updateActionBarHeight
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.SpannableStringBuilder
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.compose.material3.ColorScheme
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.bradanix.core_kmm.shared.ui.NavBar
import dev.icerock.moko.resources.desc.desc
import unnamed.getColorScheme

/**
 * base fragment for fragment with display
 */
open class AblFragment : Fragment() {
    /**
     * convenience class reference - this has utility methods for dialogs and navigations
     */
    var baseActivity: BaseActivity? = null
        protected set

    /**
     * reference to the root view to check if it's initialized and remove the reference when the fragment
     * is destroyed
     */
    @JvmField protected var mRootView: View? = null
    /**
     * convenience class simple name retrieval to print in logs
     */
    protected val simpleName: String
        get() = javaClass.simpleName

    /**
     * the default number of results per page with paging lists
     */
    protected var mResultsPerPage = Constant.RESULTSPERPAGE

    /**
     * flag for whether this fragemnt should refresh onResume - default true
     */
    protected open val refreshOnResume = true

    /**
     * default log tag is [simpleName] [hashCode]
     */
    protected val LOG_TAG: String = "$simpleName ${hashCode()}"


    override fun onAttach(context: Context) {
        // The host must be a BaseActivity. baseActivity is assigned before super.onAttach runs.
        if (activity !is BaseActivity) {
            throw IllegalStateException(
                "ablFragment activity must be BaseActivity: " +
                        requireActivity()::class.java.simpleName
            )
        }
        baseActivity = requireActivity() as BaseActivity

        super.onAttach(context)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaching the root view and clearing the reference makes viewInitialized() return false
        // until a subclass assigns mRootView again.
        mRootView?.let {
            // detach the root view from its parent before dropping the reference
            (it.parent as? ViewGroup)?.removeView(mRootView)
            mRootView = null
        }
    }


    /**
     * this fragment might not have an action bar - by default, refresh itself if it's visible in onResume
     */
    override fun onResume() {
        super.onResume()
        // Refreshes only when attached and isMenuVisible is true. Subclasses can opt out by
        // overriding refreshOnResume.
        if (isVisibleToUser() && refreshOnResume) {
            refreshView(true)
        }
    }

    /**
     * helper shorthand method to check if [activity] is set and [isMenuVisible] is true
     */
    fun isVisibleToUser(): Boolean {
        return activity != null && isMenuVisible
    }


    open fun refreshView(fromResume: Boolean = false) {
        // to override if necessary
    }

    /**
     * display the venue credits
     */
    fun displayVenueCredits(
        showBackButton: Boolean = true,
        showAccountButton: Boolean = true
    ) {
        // Does nothing while detached or when DataStore has no checked-in location.
        context?.let { nonNullContext ->
            DataStore.checkedInLocation?.let { loc ->
                displayActionBar(
                    title = loc.name,
                    showBackButton = showBackButton,
                    showAccount = showAccountButton,
                    spannable = getActionBarCreditText(nonNullContext),
                    showMoreChevron = true
                )
            }
        }
    }

    /**
     * update the top nav bar
     */
    fun displayActionBar(
        navBar: NavBar,
    ) {
        // Does nothing while detached. The subtitle is rendered through getDecoratedText with
        // bonusOrange.
        context?.let {nonNullContext ->

            displayActionBar(
                title = navBar.title,
                showBackButton = navBar.onClickBack != null,
                showAccount = navBar.onClickAccount != null,
                spannable = getDecoratedText(nonNullContext, navBar.subtitle.desc(), R.color.bonusOrange),
                showMoreChevron = navBar.onClickMore != null,
            )
        }
    }

    fun displayActionBar(
        title: String,
        showBackButton: Boolean = true,
        showAccount: Boolean = false,
        subtitle: String? = null,
        showMoreChevron: Boolean = false,
        spannable: SpannableStringBuilder? = null,
        hasOptionsMenu: Boolean = false
    ) {
        // Does nothing before onAttach has set baseActivity. The account icon is shown only when
        // showAccount is true, and tapping it navigates to GoToAccount through the activity's
        // navigator.
        baseActivity?.let {

            displayActionBar(
                title = title,
                showBackButton = showBackButton,
                subtitle = subtitle,
                showMoreChevron = showMoreChevron,
                spannable = spannable,
                hasOptionsMenu = hasOptionsMenu,
                navigator = it.navigator,
                icon = if (showAccount) R.drawable.ic_account else null,
                onClickIcon = {
                    it.navigator.navigate(
                        requireActivity(),
                        NavData(NavData.Action.GoToAccount)
                    )
                }
            )
        }
    }

    /**
     * update the top action bar with common recurring elements + options defined in this method's signature
     */
    fun displayActionBar(
        title: String,
        // whether to display the back button
        showBackButton: Boolean = true,
        // optional subtitle below title
        subtitle: String? = null,
        // whether to display the "more" chevron to the right of the title and navigate to the
        // locations selection dialog
        showMoreChevron: Boolean = false,
        spannable: SpannableStringBuilder? = null,
        // whether this fragment has an options menu
        hasOptionsMenu: Boolean = false,
        navigator: INavigator,
        // optional account icon on the right
        @DrawableRes icon: Int? = R.drawable.ic_account,
        //optional on click method for the right icon
        onClickIcon: () -> Unit,

    ) {
        val appCompatActivity: AppCompatActivity? = activity as? AppCompatActivity
        // Returns without changes when the host is not an AppCompatActivity or has no support
        // action bar.
        val supportActionBar = appCompatActivity?.supportActionBar ?: return

        var changedCustomView = false
        val binding =
            // binding is
            // 1. in reference - leave unmodified
            // 2. not in reference & not already set - inflate and set
            if (supportActionBar.customView != null && supportActionBar.customView.id == R.id.toolbar_view) {
                ToolbarBinding.bind(supportActionBar.customView)
            } else {
                changedCustomView = true
                ToolbarBinding.inflate(layoutInflater)
            }
        binding.root.layoutParams = Toolbar.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        binding.toolbarHeadline.setTextColor(Color.WHITE)
        binding.toolbarHeadline.text = title

        // The subtitle row is hidden only when both subtitle and spannable are null. If both are
        // given, subtitle wins.
        binding.toolbarSubTitle.isVisible = subtitle != null || spannable != null
        binding.toolbarSubTitle.text = subtitle ?: spannable

        binding.toolbarMore.isVisible = showMoreChevron
        binding.toolbarClickMore.setOnClickListener(null)
        // The bottom sheet receives the same navigator that was passed to this call.
        if (showMoreChevron) binding.toolbarClickMore.setOnClickListener {
            // limit to after view is initiated
            if (!viewInitialized()) return@setOnClickListener

            val fragmentManager: FragmentManager = childFragmentManager

            // Checking for the tag stops repeated taps from stacking a second locations sheet. The
            // lookup and show calls must use the same tag string.
            if (fragmentManager.findFragmentByTag("BottomSheetLocationsDialogFragment") == null) {
                BottomSheetLocationsDialogFragment.newInstance(navigator).showAllowingLoss(fragmentManager,
                    "BottomSheetLocationsDialogFragment")

            }
        }

        // A null icon hides the account button, but the click listener below is still set.
        binding.toolbarAccount.isVisible = icon != null
        if (icon != null) binding.toolbarAccount.setImageDrawable(
            getDrawable(
                requireActivity(),
                icon
            )
        )

        // Setting the listener again on a reused binding replaces the earlier one, so the latest
        // onClickIcon is the one that runs.
        binding.toolbarAccount.setOnClickListener { onClickIcon.invoke() }


        displayActionBarCustomView(
            view = binding.root,
            showBackButton = showBackButton,
            hasOptionsMenu = hasOptionsMenu,
            isShort = false,
            setCustomView = changedCustomView
        )
    }

    /**
     * update the parent [garrorix.libraries.ui_components.activities.BaseActivity] action bar with [view]
     * as custom view
     */
    fun displayActionBarCustomView(
        view: View,
        // whether to show back button - default false
        showBackButton: Boolean = false,
        isShort: Boolean = true
    ) {
        // This public overload always installs the view and clears the options menu flag.
        displayActionBarCustomView(view, showBackButton, false, isShort, true)
    }

    /**
     * update the parent [garrorix.libraries.ui_components.activities.BaseActivity] action bar with [view]
     * as custom view
     */
    private fun displayActionBarCustomView(
        view: View,
        // whether to show back button
        showBackButton: Boolean,
        hasOptionsMenu: Boolean, isShort: Boolean, setCustomView: Boolean
    ) {
        val appCompatActivity: AppCompatActivity? = activity as? AppCompatActivity
        appCompatActivity?.let {
            // The options menu flag is applied and the menu rebuilt even when the action bar is
            // missing below.
            setHasOptionsMenu(hasOptionsMenu)
            appCompatActivity.invalidateOptionsMenu()

            val supportActionBar = appCompatActivity.supportActionBar ?: return

            supportActionBar.setBackgroundDrawable(
                ColorDrawable(
                    fetchColorFromAttribute(
                        appCompatActivity,
                        R.attr.themeColorToolbarBackground
                    )
                )
            )
            supportActionBar.setDisplayShowCustomEnabled(true)
            // The default title and subtitle are turned off and cleared so that only the custom
            // view shows.
            supportActionBar.setDisplayShowTitleEnabled(false)
            supportActionBar.title = null
            supportActionBar.subtitle = null
            supportActionBar.setDisplayHomeAsUpEnabled(showBackButton)
            supportActionBar.collapseActionView()

            // A reused binding is already the action bar's custom view, so it is installed only
            // when newly inflated.
            if (setCustomView) {
                supportActionBar.setCustomView(
                    view,
                    ActionBar.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                )
            }
            supportActionBar.show()

            (appCompatActivity.findViewById<View>(R.id.toolbar) as? Toolbar)?.let { toolbar ->
                updateActionBarHeight(
                    appCompatActivity,
                    toolbar,
                    isShort = isShort
                )
            }
        }
    }

    /**
     * Throws IllegalStateException when detached and ClassCastException when the host is not a
     * BaseActivity.
     */
    protected val currColorScheme: ColorScheme get() = requireActivity().let {
        it as BaseActivity
        it.amiTheme.getColorScheme()
    }


    /**
     * reload the data in this view
     */
    open fun refreshData() {
    }

    /**
     * True from when a subclass assigns mRootView until onDestroyView clears it.
     */
    fun viewInitialized(): Boolean =
        mRootView != null
}
