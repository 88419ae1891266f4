/*
 * Shows a multi-select song list inside a child fragment, lets the user pick several songs and
 * plays them as one batch through the shared PurchaseViewModel. The companion's onMultiSelectClick
 * checks the device, the login and the credits before opening the screen. It also gives the new
 * fragment its list fragment, which onCreateView then attaches. Tapping Play Selected opens a
 * bottom sheet, whose playSelected callback leads to startPlayAllService and then to
 * purchaseVM.playMultiSelect. The view model's flows then drive the progress dialog, alerts,
 * navigation and what happens after completion, and each event also refreshes this screen.
 */
package garrorix.features.checked_in.fragments

import garrorix.features.checked_in.R
import garrorix.features.checked_in.activities.CheckedInActivity
import garrorix.features.checked_in.adapter.SongAdapter
import garrorix.features.checked_in.databinding.FragmentSongMultiselectBinding
import garrorix.features.checked_in.fragments.dialogs.bottomsheets.BottomSheetMultiSelectFragment
import garrorix.features.checked_in.fragments.itemlists.MultiSelectSongListFragment
import garrorix.libraries.repositories.dao.DataStore
import garrorix.libraries.repositories.data.DialogConfig
import garrorix.libraries.repositories.data.NavData
import garrorix.libraries.repositories.data.PlayAllParams
import garrorix.libraries.repositories.data.TabType
import garrorix.libraries.repositories.data.json.DeviceJson
import garrorix.libraries.repositories.data.json.LocationJson
import garrorix.libraries.repositories.data.json.SongJson
import garrorix.libraries.repositories.data.json.UserJson
import garrorix.libraries.repositories.data.mediaSources.MediaSource
import com.bradanix.core_kmm.barlink.util.AppConfig
import garrorix.libraries.repositories.util.myJson
import garrorix.libraries.ui_components.activities.observeMany
import garrorix.libraries.ui_components.components.PurchaseViewModel
import garrorix.libraries.ui_components.components.customloadingview.CustomLoadingView
import garrorix.libraries.ui_components.fragments.AblFragment
import garrorix.libraries.ui_components.fragments.dialogs.AlertDialogFragment
import garrorix.libraries.ui_components.interfaces.DismissibleFragmentListener
import garrorix.libraries.ui_components.util.getActionBarCreditText
import garrorix.libraries.ui_components.util.getAvailableCredits
import garrorix.libraries.ui_components.util.getColor
import garrorix.libraries.ui_components.util.getDrawable
import garrorix.libraries.ui_components.util.showAllowingLoss

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels

import com.bradanix.core_kmm.barlink.data.Wallet
import com.bradanix.core_ui.util.isTrue

import java.io.Serializable

import kotlinx.coroutines.flow.filter
import kotlinx.serialization.encodeToString

class SongMultiSelectFragment : AblFragment(),
    BottomSheetMultiSelectFragment.OnPlayListener,
    AlertDialogFragment.ISimpleDialogListener {
    
    private lateinit var binding: FragmentSongMultiselectBinding
    /**
     * Must be assigned before onCreateView runs, unless the child fragment manager already holds a
     * restored list fragment.
     */
    lateinit var songListFragment : MultiSelectSongListFragment
    private val purchaseVM by activityViewModels<PurchaseViewModel>()
    private var bottomSheet : BottomSheetMultiSelectFragment? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Clears the activity-scoped view model's queued songs each time this fragment is created,
        // so isQueued starts from an empty queue.
        purchaseVM.resetQueuedSongs()
    }
    
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fails fast with IllegalStateException, because the completed handler later casts the
        // activity to DismissibleFragmentListener to close this screen.
        check(activity is DismissibleFragmentListener)
        {"this fragment can only be hosted by DismissibleFragmentListener, activity: $activity"}
    }
    
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentSongMultiselectBinding.inflate(inflater)
        mRootView = binding.root
        
        binding.apply {
            tvPlaySelected.setOnClickListener {
                onPlaySelectedPressed()
            }
            groupSelectMax.setOnClickListener {
                toggleSelectMax()
            }
            
            // Stays hidden until loadingStateUpdate reports a state other than
            // LOADING_HIDE_CONTENT.
            groupSelectMax.visibility = View.GONE
        }
        
        // Reuses a list fragment already in the child manager, as after state restore, in which
        // case the lateinit property is never read. Otherwise it adds the instance set by
        // onMultiSelectClick. If neither exists, reading the property throws
        // UninitializedPropertyAccessException.
        val songListFragment =
            childFragmentManager.findFragmentById(binding.fragSongList.id)
                as? MultiSelectSongListFragment
                ?: songListFragment.also {
                    childFragmentManager.beginTransaction()
                        .add(binding.fragSongList.id, it).commit()
                }
        this.songListFragment = songListFragment

        // Each lambda collects one flow of the shared view model, and most handlers call
        // refreshView before acting.
        observeMany(
            {purchaseVM.loadingMessage.collect {
                refreshView()
                baseActivity!!.showProgressDialog(it)}},
            {purchaseVM.alert.collect {
                baseActivity!!.hideProgressDialog()
                refreshView()
                when(it.config) {
                    DialogConfig.DIALOG_VENUE_OFFLINE ->
                        baseActivity!!.navigator.navigate(requireActivity(),
                            NavData(NavData.Action.GoToChooseVenue,
                                Bundle().apply {
                                    // Picks the typed Bundle put that matches the runtime type of
                                    // the alert object under the key showDialog. Types none of the
                                    // branches match are stored as a JSON string.
                                    val value: Any = it
                                    when (value) {
                                        is Boolean -> putBoolean("showDialog", value)
                                        is Int -> putInt("showDialog", value)
                                        is String -> putString("showDialog", value)
                                        is Long -> putLong("showDialog", value)
                                        is Serializable -> putSerializable("showDialog", value)
                                        is Parcelable -> putParcelable("showDialog", value)
                                        else -> putString("showDialog", myJson.encodeToString(it))
                                    }
                                }))
                    else -> baseActivity!!.showButtonDialog(it, this@SongMultiSelectFragment)
                }
            } },
            {purchaseVM.navigate.collect {
                baseActivity!!.hideProgressDialog()
                refreshView()
                // A Fragment emission is added to this fragment's child manager, tagged with its
                // class simple name. Every other value must be NavData, or require throws
                // IllegalArgumentException.
                if (it is Fragment) {
                    childFragmentManager.beginTransaction()
                        .add(it, it.javaClass.simpleName)
                        .commit()
                }
                else {
                    require(it is NavData) {"invalid data: $it"}
                    baseActivity!!.navigator.navigate(requireActivity(), it)
                }
            } },
            {purchaseVM.completed.collect {
                baseActivity!!.hideProgressDialog()
                refreshView()
                
                // With room left for more songs the selection is cleared for another batch. A
                // maxSongs of 0 closes the screen instead, and a negative value does neither.
                if (songListFragment.maxSongs > 0) {
                    resetMultiSelection()
                }
                
                if (songListFragment.maxSongs == 0) {
                    (activity as DismissibleFragmentListener).dismiss(this)
                }
            } },
            {
                // Location updates whose device is empty are dropped before they reach the UI.
                purchaseVM.location
                .filter { it.device.isNotEmpty() }
                .collect { updateMultiSelectState() }
            }
        )
        
        return binding.root
    }
    
    override fun onPause() {
        // Gives the bottom navigation back when leaving, since refreshView hides it.
        super.onPause()
        (activity as CheckedInActivity).toggleBottomNav(true)
    }
    
    fun onPlaySelectedPressed() {
        // With nothing selected, an error dialog appears instead of the bottom sheet.
        if (songListFragment.playAllParams.size == 0) {
            baseActivity?.showButtonDialog(
                DialogConfig.DIALOG_ERROR,
                mButtonMessage = getString(R.string.multiSelectNoSongsSelected)
            )
        }
        else {
            // When there is no checked-in location, the tap does nothing.
            DataStore.checkedInLocation?.also {
                // The sheet gets the venue name, the priority setting, the available balance, 5000
                // pennies converted to credits, the dynamic pricing flag and the current
                // selection. It also gets a second PlayAllParams built from the same plays with
                // isPriority set to true. Passing this as listener routes the user's choice back
                // to playSelected.
                bottomSheet = BottomSheetMultiSelectFragment(
                    it.name,
                    it.device.priority,
                    availableBalance = getAvailableCredits(it.device,
                        DataStore.user.getWallet(it.device.currency)!!,
                        it),
                    it.device.convertPenniesToCredits(5000),
                    it.device.dynamicPricingOn,
                    songListFragment.playAllParams,
                    PlayAllParams(
                        songListFragment.playAllParams.plays,
                        isPriority = true,
                        it,
                        DataStore.user.getWallet(it.device.currency),
                        songListFragment.selectionCode,
                    ) {false},
                    listener = this
                ).also {
                    it.showAllowingLoss(childFragmentManager, this.tag)
                }
            }
        }
    }
    
    private fun toggleSelectMax() {
        songListFragment.toggleSelectMax()
        updateMultiSelectState()
    }
    
    /**
     * The Play Selected text is white only when at least one song is picked. The max icon shows as
     * selected when the pick count equals maxSongs: with maxSongs 10, picking all 10 selects it.
     * It also shows as selected when both are 0.
     */
    fun updateMultiSelectState() {
        requireContext().apply context@{
            binding.apply {
                tvPlaySelected.apply {
                    setTextColor(getColor(
                        this@context,
                        if (songListFragment.playAllParams.size > 0) R.color.white
                        else R.color.disabledPlaySelectedText
                    ))
                    setText(buildPlaySelectedText(
                        songListFragment.playAllParams),
                        TextView.BufferType.SPANNABLE
                    )
                }
    
                ivMultiselectMax.setImageDrawable(
                    getDrawable(
                    this@context,
                    if (songListFragment.playAllParams.size == songListFragment.maxSongs) R.drawable.icon_selected
                    else R.drawable.icon_unselected
                ))
            }
            
            updateMaxAvailable()
        }
    }
    
    /**
     * Exposes the view model's queued check for a song id.
     */
    fun isQueued(id: Int) = purchaseVM.isQueued(id)
    
    private fun updateMaxAvailable() {
        // maxSongs serves as both the plural quantity and the format argument. With maxIsAll false
        // and maxSongs 5, the select-first plural form for 5 is used with 5 inserted.
        binding.tvMultiselectMax.text = resources.getQuantityString(
            if (songListFragment.maxIsAll) R.plurals.multiSelectSelectAll
            else R.plurals.multiSelectSelectFirst,
            songListFragment.maxSongs,
            songListFragment.maxSongs
        )
    }
    
    internal fun resetMultiSelection() {
        songListFragment.resetMultiSelection()
        updateMultiSelectState()
    }
    
    /**
     * Called by the bottom sheet with the priority the user chose there.
     */
    override fun playSelected(priority: Boolean) {
        startPlayAllService(priority)
    }
    
    /**
     * Builds two lines: the Play Selected heading at 19dp, then the song count and cost at 16dp.
     * The AbsoluteSizeSpan flag true means the size is in density-independent pixels.
     */
    private fun buildPlaySelectedText(playAllParams: PlayAllParams) = SpannableStringBuilder().apply {
        SpannableString("%s\n".format(getString(R.string.multiSelectPlaySelectedSongs))).apply {
            setSpan(AbsoluteSizeSpan(19, true), 0, length, 0)
        }.let { append(it) }
        
        val tempSpan: SpannableString =
            getString(R.string.multiSelectSongCount,
                playAllParams.size,
                when {
                    // The branches are tried in order, so freeplay leaves the cost blank even when
                    // bonus credits exist. Otherwise, with 3 songs, 6 credits and 2 bonus, the
                    // count string gets 3 plus the bonus text formatted from 6 and 2.
                    DataStore.checkedInLocation?.device?.isFreeplay.isTrue() -> ""
                    playAllParams.totalBonusCredits > 0 -> getString(
                        R.string.creditsPlusBonusAbbr,
                        playAllParams.totalCredits, playAllParams.totalBonusCredits
                    )
                    
                    else -> getString(
                        R.string.creditsSmallParenthesis,
                        playAllParams.totalCredits
                    )
                }
            )
                .let { SpannableString(it) }
        tempSpan.setSpan(
            AbsoluteSizeSpan(16, true),
            0, tempSpan.length, 0
        )
        append(tempSpan)
    }
    
    override fun refreshView(fromResume: Boolean) {
        super.refreshView(fromResume)
        // Runs after every view model event. It sets the title and the credit balance text, hides
        // the bottom navigation and redraws the selection state.
        displayActionBar(
            title = getString(R.string.playlistMultiSelectMode),
            spannable = getActionBarCreditText(requireContext())
        )
        (activity as CheckedInActivity).toggleBottomNav(false)
        
        updateMultiSelectState()
    }
    
    fun loadingStateUpdate(loadingViewState: CustomLoadingView.LoadingViewState) {
        // Once loading ends, maxSongs and maxIsAll can be read to label and draw the selection
        // controls.
        if (loadingViewState.isNotLoading()) {
            updateMaxAvailable()
            updateMultiSelectState()
        }
        
        // The select-max group shows for every loading state except LOADING_HIDE_CONTENT.
        binding.groupSelectMax
            .visibility = if (loadingViewState != CustomLoadingView.LoadingViewState.LOADING_HIDE_CONTENT) View.VISIBLE
            else View.GONE
    }
    
    private fun startPlayAllService(priority: Boolean) {
        // Checks again at play time, because the device may have paused or switched to freeplay
        // since the screen opened. If the check fails, nothing is sent.
        if (canMultiselect(
                DataStore.checkedInLocation?.device,
                DataStore.user))
        {
            // Writes the chosen priority into the params before they are handed to the view model.
            songListFragment.updatePlayAll(priority)
            purchaseVM.playMultiSelect(requireContext(), songListFragment.playAllParams)
        }
    }
    
    override fun onPositiveButtonClicked(requestCode: Int) {
        activity?.let {
            // The view model handles the button first. The activity's handler runs only when the
            // view model returns false. Nothing runs while the fragment is detached.
            if (!purchaseVM.onPositiveButtonClicked(it, requestCode)) {
                baseActivity!!.onPositiveButtonClicked(requestCode)
            }
        }
    }
    
    override fun onNegativeButtonClicked(requestCode: Int) {
        // Same fallback order as the positive button, but it is keyed on context being available.
        context?.let {
            if (!purchaseVM.onNegativeButtonClickedWithResult(it, requestCode)) {
                baseActivity!!.onNegativeButtonClicked(requestCode)
            }
        }
    }
    
    override fun onNeutralButtonClicked(requestCode: Int) {
        // Same fallback order, but the view model needs only the request code, so only
        // baseActivity has to be present.
        baseActivity?.let {
            if (!purchaseVM.onNeutralButtonClickedWithResult(requestCode)) {
                it.onNeutralButtonClicked(requestCode)
            }
        }
    }
    
    companion object {
        /**
         * True only for an authenticated user and a present device that is neither paused nor in
         * freeplay.
         */
        private fun canMultiselect(device: DeviceJson?, user: UserJson): Boolean {
            return user.isAuthenticated
                    && device != null && !device.isPaused && !device.isFreeplay
        }
        
        /**
         * Sets the label and colour of a multi-select entry button from the same rule that gates
         * playing.
         */
        fun updateMultiSelectButton(context: Context, tv: TextView, device: DeviceJson?, user: UserJson) {
            val canMultiselect = canMultiselect(device, user)
            
            tv.apply {
                text = context.getString(
                    if (canMultiselect) R.string.playlistTapHereMultiSelect
                    else R.string.playlistTapHereMultiSelectUnavailable
                )
                setTextColor(
                    getColor(
                        context,
                        if (canMultiselect) R.color.colorAccent
                        else R.color.disabledButtonText
                    )
                )
            }
        }
        
        /**
         * Needs all three values to be non-null and more than one available credit. A balance of
         * exactly 1 credit fails, and 2 passes.
         */
        private fun hasCreditsToMultiSelect(
            deviceJson: DeviceJson?,
            wallet: Wallet?,
            locationJson: LocationJson?
        ) =
            wallet != null && deviceJson != null && locationJson != null
                    && getAvailableCredits(deviceJson, wallet, locationJson) > 1
        
        /**
         * The first matching branch wins: missing device, then paused, then not logged in, then
         * freeplay, then enough credits. A paused freeplay device therefore shows the paused
         * dialog.
         */
        fun onMultiSelectClick(activity: CheckedInActivity, source: MediaSource<SongJson>, displayConfig: SongAdapter.DisplayConfig) {
            val device = DataStore.checkedInLocation?.device
            when {
                device == null -> {
                    activity.showButtonDialog(DialogConfig.DIALOG_VENUE_OFFLINE)
                }
                
                device.isPaused.isTrue() -> {
                    activity.showButtonDialog(DialogConfig.DIALOG_JUKEBOX_PAUSED)
                }
                
                // Offers auto-login on the location tab with a message naming the app instead of
                // opening the screen.
                !DataStore.authStatus.value -> {
                    activity.showAutoLogin(TabType.LOCATION_TAB,
                        activity.getString(R.string.dialogNotAuthenticatedMsgPlaySong, AppConfig.appName)
                    )
                }
                
                device.isFreeplay.isTrue() -> {
                    activity.showButtonDialog(
                        DialogConfig.DIALOG_ERROR,
                        activity.getString(R.string.multiSelectFreePlayDialogTitle),
                        activity.getString(R.string.multiSelectFreePlayDialogMsg)
                    )
                }
                
                hasCreditsToMultiSelect(
                    device,
                    DataStore.user.getWallet(device.currency),
                    DataStore.checkedInLocation
                ) ->
                    activity.myNavigator.navigateToFragment(
                        SongMultiSelectFragment()
                            .apply {
                                // Sets the list fragment on the new instance before navigation, so
                                // its onCreateView can attach this source and display config.
                                songListFragment = MultiSelectSongListFragment.newInstance(
                                    source, displayConfig
                                )
                            },
                        SongMultiSelectFragment::class.java.simpleName,
                        activity.currentTabType
                    )
                
                else ->
                    activity.showButtonDialog(DialogConfig.DIALOG_REQUIRES_FUNDS)
            }
        }
    }

}
