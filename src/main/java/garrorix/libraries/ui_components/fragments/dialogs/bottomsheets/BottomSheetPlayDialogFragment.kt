/*
 * Shows a bottom sheet for one play, with its cover, title, explicit marks and actions to view the
 * artist, toggle the favorite or add it to a playlist, plus priced play options for the checked-in
 * device. newInstance puts all state into plain fields rather than fragment arguments.
 * onCreateView wires the click listeners and collects flows from two activity-scoped view models.
 * Each location emission decides which song and video option groups appear and what they cost in
 * credits. Tapping an option either opens the insufficient-balance dialog or hides the sheet and
 * starts the play, and a completed purchase dismisses it. Dialog button callbacks go to the
 * purchase view model first and then to the activity.
 */
package garrorix.libraries.ui_components.fragments.dialogs.bottomsheets

import garrorix.libraries.repositories.data.DialogConfig
import garrorix.libraries.repositories.data.NavData
import garrorix.libraries.repositories.data.SelectionCode
import garrorix.libraries.repositories.data.TabType
import garrorix.libraries.repositories.data.json.DeviceJson
import garrorix.libraries.repositories.data.json.Play
import garrorix.libraries.repositories.data.json.SongJson
import garrorix.libraries.repositories.data.json.VideoJson
import garrorix.libraries.repositories.data.media.PlayPurchaseType
import garrorix.libraries.repositories.dao.DataStore
import garrorix.libraries.repositories.interfaces.INavigator
import garrorix.libraries.repositories.util.FeatureHandler
import garrorix.libraries.repositories.util.myJson
import garrorix.libraries.ui_components.R
import garrorix.libraries.ui_components.activities.observeMany
import garrorix.libraries.ui_components.components.BaseBottomSheetDialogFragment
import garrorix.libraries.ui_components.components.PurchaseViewModel
import garrorix.libraries.ui_components.data.CustomPlaylistViewType
import garrorix.libraries.ui_components.databinding.FragmentBottomSheetPlayBinding
import garrorix.libraries.ui_components.fragments.dialogs.AlertDialogFragment
import garrorix.libraries.ui_components.util.dpToPx
import garrorix.libraries.ui_components.util.fetchColorFromAttribute
import garrorix.libraries.ui_components.util.resizeForThumbnail
import garrorix.libraries.ui_components.viewmodels.FavoriteStatusViewModel

import android.app.Activity
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels

import com.bradanix.core_kmm.barlink.data.Purchase
import com.bradanix.core_kmm.barlink.viewmodel.PaymentHandler
import com.google.android.material.bottomsheet.BottomSheetDialog

import dagger.hilt.android.AndroidEntryPoint

import java.io.Serializable

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filter

import kotlinx.serialization.encodeToString

/**
 * Bottom sheet dialog fragment with the options for a play: its play and purchase
 * options, favorites, playlists and the artist.
 *
 * This fragment should be created via the [newInstance] static method.
 */
@AndroidEntryPoint
class BottomSheetPlayDialogFragment : BaseBottomSheetDialogFragment(),
	AlertDialogFragment.ISimpleDialogListener {
	private lateinit var binding: FragmentBottomSheetPlayBinding
	private lateinit var play: Play
	private lateinit var navigator: INavigator
	/**
	 * Already forced to false by newInstance when the play is blocked.
	 */
	private var mShowViewArtist = false
	private var mShowSongOptions = false
	private var mShowVideoOptions = false
	/**
	 * When true, a favorite tap dismisses the sheet instead of repainting the favorite label.
	 */
	private var dismissForFavoriteSelection = false
	/**
	 * Starts as the fromFavorites flag. When true, onCreateView skips the initial favorite status
	 * query.
	 */
	private var mIsFavorite = false
	private var mSelectionCode = SelectionCode.UNKNOWN
	/**
	 * Both view models are scoped to the host activity, so every fragment of that activity shares
	 * the same instances and their flows.
	 */
	private val purchaseVM: PurchaseViewModel by activityViewModels()
	private val favoriteStatusVM: FavoriteStatusViewModel by activityViewModels()
	private var tabType: TabType = TabType.LOCATION_TAB


	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		// Runs on every creation. The callback given here dismisses the sheet.
		purchaseVM.refreshPricing {
			dismissSafely()
		}
	}

	/**
	 * The fields are only set by newInstance and are not saved in a Bundle. After the framework
	 * recreates this fragment they are uninitialized, so it dismisses and returns no view.
	 */
	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
		savedInstanceState: Bundle?): View? =
		if (!::play.isInitialized || !::navigator.isInitialized) {
			dismissSafely()
			null
		} else {
			binding = FragmentBottomSheetPlayBinding.inflate(inflater)

			binding.aivCover.fetchImage(play.imageUrl)
			if (play is VideoJson) {
				// Video covers are resized to a 70dp thumbnail.
				resizeForThumbnail(binding.aivCover, dpToPx(70))
			}
			binding.ivExplicit.isVisible = play.explicit
			binding.ivTitleExplicit.isVisible = play.explicit
			binding.tvSong.text = play.title
			binding.tvArtist.text = play.artistName
			binding.tvViewArtist.isVisible = mShowViewArtist

			binding.tvViewArtist.setOnClickListener {
				navigator.navigate(requireActivity() as Activity,
					NavData(NavData.Action.GoToArtist,
						Bundle().apply {
							putInt("artistId", play.artistId)
							putSerializable("tab", tabType)
						}))
				dismissSafely()
			}
			binding.tvFavorites.setOnClickListener {
				// The negated value is sent before the local flag flips, so the view model
				// receives the new state. The companion flag records the change for other screens.
				favoriteStatusVM.updateFavoriteStatus(play, !mIsFavorite, mSelectionCode)
				mIsFavorite = !mIsFavorite
				favoritesDirty = true
				if (dismissForFavoriteSelection) {
					dismissSafely()
				} else {
					updateFavoriteState()
				}
			}
			binding.tvAddPlaylist.setOnClickListener {
				navigator.navigate(requireActivity() as Activity,
					NavData(NavData.Action.GoToChoosePlaylist, Bundle().apply {
						// the play is stored as it is when possible, otherwise as json
						val song = play
						// Order matters here: a type that is both Serializable and Parcelable goes
						// in as Serializable. Anything else falls back to JSON text under the same
						// key.
						when (song) {
							is Serializable -> putSerializable("song", song)
							is Parcelable -> putParcelable("song", song)
							else -> putString("song", myJson.encodeToString(song))
						}
						putSerializable("selectionCode", mSelectionCode)
						putSerializable("viewType", CustomPlaylistViewType.SELECT_PLAYLIST)
					}))
				dismissSafely()
			}
			// The album row appears only for songs, and only when the albums feature is enabled.
			if (play is SongJson) {
				binding.tvAlbum.text = (play as SongJson).albumName
				binding.tvAlbum.isVisible = FeatureHandler.feature.albums
			}

			binding.tvPlayUnavailable.isVisible = false

			//start with these groups hidden
			binding.videoPriorityContainer.isVisible = false
			binding.videoContainer.isVisible = false
			binding.songPriorityContainer.isVisible = false
			binding.songContainer.isVisible = false

			// Opened from favorites, the play is taken to be a favorite, so no query is made and
			// the label reads remove.
			if (!mIsFavorite) {
				favoriteStatusVM.getFavoriteStatus(play.songId)
			}
			updateFavoriteState()


			//region observers
			observeMany(
				{
					// Every loading message refreshes the action bar and shows the progress dialog
					// with that message.
					purchaseVM.loadingMessage.collect {
						refreshView()
						baseActivity!!.showProgressDialog(it)
					}
				},
				{
					// An offline-venue alert routes to venue selection, passing the alert along.
					// Other alerts appear as button dialogs with this fragment as listener, so
					// their button callbacks return here.
					purchaseVM.alert.collect {
						baseActivity!!.hideProgressDialog()
						refreshView()
						when (it.config) {
							DialogConfig.DIALOG_VENUE_OFFLINE -> {
								baseActivity!!.navigator.navigate(requireActivity() as Activity,
									NavData(NavData.Action.GoToChooseVenue, Bundle().apply {
										putParcelable("showDialog", it)
									}))
							}
							else -> baseActivity!!.showButtonDialog(it, this@BottomSheetPlayDialogFragment)
						}
					}
				},
				{
					purchaseVM.completed.collect {
						baseActivity!!.hideProgressDialog()
						refreshView()
						dismissSafely()
					}
				},
				{
					// With collectLatest, a newer location cancels handling of the previous one.
					// An empty device falls through to the not-checked-in branch below.
					purchaseVM.location.collectLatest { loc ->
						loc.device.takeIf { !it.isEmpty() }?.let { device ->
							val userBalance =
								if (DataStore.user.isNotEmpty()) {
									// The balance is fetched in pennies for the device's currency
									// and the venue bonus is added before converting to credits.
									// Without a user the balance is 0, so any priced option leads
									// to the add-funds path.
									var tempBalance = DataStore.user.getBalance(device.currency)
									// Also add the entire bonus balance to the user's balance for playing. We will check this later.
									tempBalance += DataStore.checkedInLocation?.bonusBalance ?: 0
									device.convertPenniesToCredits(tempBalance)
								}
								else 0

							val freePlaysString = getString(R.string.bottomSheetFree)

							// Video is offered only if the caller allowed it, the device plays
							// video, and the play is a video or a song whose attached video is
							// non-empty and not blocked.
							val showVideoOption = mShowVideoOptions &&
								device.canPlayVideo &&
								(play is VideoJson || ((play as SongJson).video.isNotEmpty() && !(play as SongJson).video.blocked))

							// Hidden by default and re-shown only in the paid branch when dynamic
							// pricing is on.
							binding.tvExtraDetails.isVisible = false

							//if neither of the play options should be shown,
							//hide the available options section
							if (!mShowSongOptions && !mShowVideoOptions) {
								binding.dividerPlayOptions.isVisible = false
							}

							//the play is blocked, so show that it can't be played
							else if (play.blocked) {
								binding.headerDivider.isVisible = false
								binding.tvPlayUnavailable.isVisible = true
							}

							//check for freeplay
							else if (device.isFreeplay) {
								// In free play the priority groups are hidden and both options
								// pass a price of 0.
								binding.videoPriorityContainer.isVisible = false
								binding.songPriorityContainer.isVisible = false
								binding.songContainer.isVisible = true
								binding.songContainer.setOnClickListener {
									pressedPlay(PlayPurchaseType.FREE_PLAY,
										0,
										mSelectionCode)
								}
								binding.tvPlaySongCr.text = freePlaysString

								binding.videoContainer.isVisible = showVideoOption
								binding.videoContainer.setOnClickListener {
									pressedPlay(PlayPurchaseType.VIDEO_FREE_PLAY,
										0,
										mSelectionCode)
								}
								binding.tvPlayVideoCr.text = freePlaysString
							}

							//we are not in freeplay
							else {
								//show the extra details when dynamic pricing is on
								binding.tvExtraDetails.isVisible = device.dynamicPricingOn

								//update the play options with current venue pricing values
								configurePlayOption(device,
									userBalance,
									PlayPurchaseType.VIDEO_PRIORITY,
									binding.tvPlayVideoPriorityCr,
									binding.videoPriorityContainer,
									showVideoOption && device.priority)
								// Each call sets only its own group's visibility, price text and
								// listener.
								configurePlayOption(device,
									userBalance,
									PlayPurchaseType.VIDEO,
									binding.tvPlayVideoCr,
									binding.videoContainer,
									showVideoOption)

								//if the device does not have priority, then hide the priority option for songs
								val showSongPriority = mShowSongOptions && device.priority

								configurePlayOption(device,
									userBalance,
									PlayPurchaseType.PRIORITY,
									binding.tvPlaySongPriorityCr,
									binding.songPriorityContainer,
									showSongPriority)
								configurePlayOption(device,
									userBalance,
									PlayPurchaseType.NORMAL,
									binding.tvPlaySongCr,
									binding.songContainer,
									mShowSongOptions)
							}
						} ?: run {
							//this play is blocked because we are not checked into a location,
							//and therefore, can't play music anyway.
							binding.headerDivider.isVisible = false
							binding.tvPlayUnavailable.isVisible = true
							binding.tvPlayUnavailable.setText(R.string.playOptionsInfoNotCheckedIn)
						}
					}
				},
				{
					favoriteStatusVM.isFavorite
						.filter { it.first == play.songId }
						.collect {
							mIsFavorite = it.second
							updateFavoriteState()
						}
				}
			)
			//endregion

			binding.root
		}

	/**
	 * Hides the group and returns when show is false. Otherwise it gets the price in pennies from
	 * the device using the play's local flag and the type's priority and video bits, then converts
	 * it to credits for display and for the balance check. On a tap it publishes the purchase to
	 * PaymentHandler before checking the balance.
	 */
	private fun configurePlayOption(device: DeviceJson,
		userBalance: Int,
		playPurchaseType: PlayPurchaseType,
		crTextView: TextView,
		playContainer: Group,
		show: Boolean) {
		playContainer.isVisible = show
		if (!show) {
			return
		}

		val typePriceInPennies = device.getPriceInPennies(play.local,
			playPurchaseType.isPriority(),
			playPurchaseType.isVideo())
		val typePriceInCredits = device.convertPenniesToCredits(typePriceInPennies)
		crTextView.text = getString(R.string.creditsSmall, typePriceInCredits)
		playContainer.setOnClickListener {
			PaymentHandler.updatePurchase(Purchase.Music(
				play.let { if (it is SongJson) it.toKMMPlay() else (it as VideoJson).toKMMPlay() },
				device.toKMMDevice(),
				playPurchaseType.toKMMPlayPurchaseType(),
				mSelectionCode.toKMMSelectionCode()
			))
			// Both sides are in credits and the bonus is already included, so a price equal to the
			// balance counts as affordable.
			if (typePriceInCredits > userBalance) {
				//user does not have enough credits
				onAddFundsSelected()
			} else {
				// User can afford the play with their balance.
				pressedPlay(playPurchaseType, typePriceInPennies, mSelectionCode)
			}
		}
	}

	private fun updateFavoriteState() {
		binding.tvFavorites.apply {
			// A favorite shows the negative theme color with remove text, otherwise the primary
			// text color with add text.
			setTextColor(fetchColorFromAttribute(context,
				if (mIsFavorite) R.attr.themeColorNegative else R.attr.themeColorPrimaryText))
			text = getString(if (mIsFavorite) R.string.bottomSheetRemoveFromFavorites
			else R.string.bottomSheetAddToFavorites)
		}
	}

	private fun onAddFundsSelected() {
		// The insufficient-balance dialog is requested before the sheet dismisses itself.
		baseActivity?.showButtonDialog(DialogConfig.DIALOG_INSUFFICIENT_BALANCE)
		dismissSafely()
	}

	/**
	 * Hides rather than dismisses the sheet, so the fragment stays attached while the purchase
	 * runs. The completed collector dismisses it later.
	 */
	private fun pressedPlay(type: PlayPurchaseType, priceInPennies: Int, selectionCode: SelectionCode) {
		(dialog as? BottomSheetDialog)?.hide()

		purchaseVM.playSingle(baseActivity!!,
			play,
			type,
			priceInPennies,
			selectionCode)
		// Stop updating the purchase after "playing".
		PaymentHandler.updatePurchase(null)
	}

	private fun refreshView() {
		baseActivity!!.refreshActionBar()
	}

	override fun onPositiveButtonClicked(requestCode: Int) {
		// Each button callback returns early when the fragment is detached, then lets the purchase
		// view model consume the request code before passing it to the activity.
		val activity = activity ?: return
		//allow the purchaseVM to consume the event, but if it can't,
		//then delegate upwards
		if (!purchaseVM.onPositiveButtonClicked(activity, requestCode)) {
			baseActivity!!.onPositiveButtonClicked(requestCode)
		}
	}

	override fun onNegativeButtonClicked(requestCode: Int) {
		val context = context ?: return
		//allow the purchaseVM to consume the event, but if it can't,
		//then delegate upwards
		if (!purchaseVM.onNegativeButtonClickedWithResult(context, requestCode)) {
			baseActivity!!.onNegativeButtonClicked(requestCode)
		}
	}

	override fun onNeutralButtonClicked(requestCode: Int) {
		val baseActivity = baseActivity ?: return
		//allow the purchaseVM to consume the event, but if it can't,
		//then delegate upwards
		if (!purchaseVM.onNeutralButtonClickedWithResult(requestCode)) {
			baseActivity.onNeutralButtonClicked(requestCode)
		}
	}


	/**
	 * favoritesDirty is shared by every instance and is only ever set to true in this file.
	 */
	companion object {
		//set when a favorite status was changed from this dialog
		var favoritesDirty = false

		/**
		 * @return a new instance of this dialog fragment.
		 */
		fun newInstance(
			newNavigator: INavigator,
			play: Play,
			showViewArtist: Boolean,
			showSongOptions: Boolean,
			showVideoOptions: Boolean,
			selectionCode: SelectionCode,
			newTabType: TabType,
			fromFavorites: Boolean,
		): BottomSheetPlayDialogFragment {
			// Fields are assigned directly, so they exist only for this object and not across
			// recreation.
			val frag = BottomSheetPlayDialogFragment()
			frag.navigator = newNavigator
			frag.play = play
			// View artist is never offered for a blocked play.
			frag.mShowViewArtist = showViewArtist && !play.blocked
			frag.mShowSongOptions = showSongOptions
			frag.mShowVideoOptions = showVideoOptions
			frag.mSelectionCode = selectionCode
			frag.dismissForFavoriteSelection = fromFavorites
			// fromFavorites drives both the dismiss-on-toggle behavior and the initial favorite
			// state.
			frag.mIsFavorite = fromFavorites
			frag.tabType = newTabType
			return frag
		}

		/**
		 * @return a new instance of this dialog fragment with the song and video options, on the location tab.
		 */
		fun newInstance(
			navigator: INavigator,
			play: Play,
			selectionCode: SelectionCode,
		) = newInstance(navigator, play, false, true, true, selectionCode, TabType.LOCATION_TAB, false)
	}
}
