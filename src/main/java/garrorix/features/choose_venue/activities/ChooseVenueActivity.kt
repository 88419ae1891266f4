/*
 * Routes the user from this venue-choosing screen to a destination taken from a deep link, the
 * intent's data query or a notification intent. onCreate inflates the layout and reruns
 * handleNavigation for every non-null deep-link URL, and onPostResume marks the intent's
 * notification as accepted and runs it again. handleNavigation takes the first NavData with a
 * known action. At the task root it checks out and navigates; otherwise it reopens the checked-in
 * location. Permission results go to the view model's holder, and auth changes go to the hosted
 * fragment.
 */
package garrorix.features.choose_venue.activities

import garrorix.features.choose_venue.R
import garrorix.features.choose_venue.databinding.ActivityChooseVenueBinding
import garrorix.libraries.messaging.notification.BarlinkFirebaseMessagingService
import garrorix.libraries.repositories.dao.DataStore
import garrorix.libraries.repositories.data.ButtonDialogData
import garrorix.libraries.repositories.data.DialogConfig
import garrorix.libraries.repositories.data.LogOutReason
import garrorix.libraries.repositories.data.NavData
import garrorix.libraries.repositories.interfaces.AuthStatusListener
import garrorix.libraries.repositories.util.getNavData
import garrorix.libraries.repositories.util.myJson
import garrorix.libraries.ui_components.activities.BaseActivity
import garrorix.libraries.ui_components.activities.observe
import garrorix.libraries.ui_components.fragments.dialogs.DialogParams
import garrorix.libraries.ui_components.viewmodels.LocationsViewModel
import garrorix.libraries.ui_components.viewmodels.NotificationViewModel
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.bradanix.core_kmm.barlink.viewmodel.GameHandler
import com.bradanix.core_kmm.barlink.data.Device
import com.bradanix.core_kmm.barlink.repository.LocationRepo
import org.koin.core.component.get
import com.bradanix.core_kmm.shared.util.DeepLinkHandler
import com.bradanix.core_kmm.shared.util.PermissionResultHolder
import com.bradanix.core_kmm.shared.util.parseUrlParams
import dagger.hilt.android.AndroidEntryPoint
import java.io.Serializable
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.serialization.encodeToString

@AndroidEntryPoint
class ChooseVenueActivity : Hilt_ChooseVenueActivity() {
    /**
     * Set in onCreate; onAuthStatusChanged reads it, so an auth callback before onCreate would
     * throw for an uninitialized lateinit.
     */
    private lateinit var binding: ActivityChooseVenueBinding
    private val vm: LocationsViewModel by viewModels()
    private val notificationVM: NotificationViewModel by viewModels()
    private val linkHandler = DeepLinkHandler
    private val gameHandler = GameHandler

    override val shouldHandleDataSetup: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        linkHandler.checkStoreLink()
        binding = ActivityChooseVenueBinding.inflate(layoutInflater).also {
            setContentView(it.root)
            setSupportActionBar(it.toolbar)
        }

        // filterNotNull skips the empty state, and each new URL reruns handleNavigation, which
        // reads deepLinkUrl.value itself rather than the emitted value.
        observe {
            linkHandler.deepLinkUrl.filterNotNull().collectLatest {
                handleNavigation()
            }
        }
    }

    override fun onPostResume() {
        super.onPostResume()

        intent?.let {
            // getIntExtra falls back to 0 when the extra is absent, so a resume without a
            // notification id still reports id 0 as ACCEPTED.
            notificationVM.updateNotificationStatus(
                it.getIntExtra(
                    "garrorix.libraries.notifications.notificationId",
                    0
                ), "ACCEPTED"
            )
            // Removing the extra makes a later resume pass 0 instead of accepting the same
            // notification id again.
            it.removeExtra("garrorix.libraries.notifications.notificationId")
            handleNavigation()
        }
    }


    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The arrays are copied into lists and bundled with the request code so the view model's
        // permission holder receives one Result per callback.
        vm.permHolder.resultHolder.onPermissionResult(
            PermissionResultHolder.Result(
                requestCode,
                permissions.toList(),
                grantResults.toList()
            )
        )
    }

    /**
     * The fragment in locationsFrag is told only if it implements AuthStatusListener. Only
     * InvalidAuth and InvalidPlayer show a dialog; any other reason, including null, shows
     * nothing.
     */
    override fun onAuthStatusChanged(authStatus: Boolean, logOutReason: LogOutReason?) {
        (supportFragmentManager.findFragmentById(binding.locationsFrag.id) as? AuthStatusListener)?.onAuthStatusChanged(
            authStatus,
            logOutReason
        )

        when (logOutReason) {
            LogOutReason.InvalidAuth -> {
                showButtonDialog(ButtonDialogData(DialogConfig.DIALOG_INVALID_AUTHENTICATION))
            }
            LogOutReason.InvalidPlayer -> {
                showButtonDialog(ButtonDialogData(DialogConfig.DIALOG_INVALID_PLAYER_ID))
            }

            else -> {

            }
        }
    }


    // Nav data comes from the deep link, then the install referrer query, then the notification intent
    fun handleNavigation(){
        // A var because it is assigned from inside the let lambdas below.
        var mNavData: NavData? = null
        linkHandler.deepLinkUrl.value?.parseUrlParams()?.let { map ->
            NavData.createFromMap(map).let {
                // A parse that yields Unknown is dropped so the next source still gets a chance.
                if (it.action != NavData.Action.Unknown) {
                    mNavData = it
                }
            }
        }
        if (mNavData == null) {
            intent.data?.query?.parseUrlParams()?.let { map ->
                NavData.createFromMap(map).let {
                    if (it.action != NavData.Action.Unknown) {
                        mNavData = it
                    }
                }
            }
            if (mNavData == null) {
                // The notification intent is tried before getNavData reads the same
                // intent.
                mNavData = BarlinkFirebaseMessagingService.handleIntent(this@ChooseVenueActivity, intent)
                if (mNavData == null) {
                    mNavData = intent.getNavData(true)
                }
            }
        }

        // checkOut runs at the task root even when no source produced nav data, and the early
        // return skips the checked-in-location branch.
        if (isTaskRoot) {
            vm.checkOut()
            mNavData?.let { nd ->
                nd.data.getParcelable<ButtonDialogData>("showDialog")?.let {
                    showButtonDialog(it)
                }

                when (nd.action) {
                    NavData.Action.GoToArcade -> {
                        handleArcadeNavData(nd)
                    }

                    NavData.Action.GoToChooseVenue -> {
                        // GoToChooseVenue acts only through subNav; with a null subNav nothing
                        // navigates.
                        nd.subNav?.let {
                            when (it.action) {
                                NavData.Action.GoToArcade -> {
                                    handleArcadeNavData(it)
                                }

                                else -> {
                                    navigator.navigate(this, it)
                                }
                            }
                        }
                    }

                    else -> navigator.navigate(this, nd)
                }
            }
            return
        }

        // When this activity is not the task root and no location is checked in, it stays open.
        // Otherwise it finishes and opens GoToLocation.
        if (DataStore.checkedInLocation == null) {
            return
        }
        finish()
        navigator.navigate(
            this, NavData(
                NavData.Action.GoToLocation,
                Bundle().apply {
                    DataStore.checkedInLocation!!.let {
                        // Primitives, Serializable and Parcelable values go into the Bundle
                        // directly. Any other type is stored as a JSON string through myJson; for
                        // example, a String location ends up under "location" via putString.
                        // Serializable is tested before Parcelable, so a type that is both is
                        // stored as Serializable.
                        when (val value: Any = it) {
                            is Boolean -> putBoolean("location", value)
                            is Int -> putInt("location", value)
                            is String -> putString("location", value)
                            is Long -> putLong("location", value)
                            is Serializable -> putSerializable("location", value)
                            is Parcelable -> putParcelable("location", value)
                            else -> putString("location", myJson.encodeToString(it))
                        }
                    }
                    // The same dispatch runs for the chosen nav data under "NavData"; when none
                    // was found the key is simply absent.
                    mNavData?.let {
                        when (val value: Any = it) {
                            is Boolean -> putBoolean("NavData", value)
                            is Int -> putInt("NavData", value)
                            is String -> putString("NavData", value)
                            is Long -> putLong("NavData", value)
                            is Serializable -> putSerializable("NavData", value)
                            is Parcelable -> putParcelable("NavData", value)
                            else -> putString("NavData", myJson.encodeToString(it))
                        }
                    }
                })
        )
    }


    /**
     * Only DIALOG_REMOVE_FAVORITE_LOCATION gets texts built here; a null config or any other
     * config uses the base class's params.
     */
    override fun getDialogParams(dialogConfig: DialogConfig?): DialogParams =
        dialogConfig?.let {
            when (it) {
                DialogConfig.DIALOG_REMOVE_FAVORITE_LOCATION -> {
                    DialogParams().apply {
                        title = getString(R.string.dialogTitleAttention)
                        message = getString(R.string.dialogRemoveFavoriteMessage)
                        positiveButtonText = getString(R.string.dialogButtonContinue)
                        negativeButtonText = getString(R.string.cancel)
                    }
                }

                else -> {
                    super.getDialogParams(dialogConfig)
                }
            }
        } ?: super.getDialogParams(dialogConfig)

    private fun handleArcadeNavData(navData: NavData) {
        // Without a "gameID" entry nothing happens. The lookup runs in lifecycleScope, so it is
        // cancelled if the activity is destroyed first.
        navData.getData("gameID")?.let { id ->
            lifecycleScope.launch {
                // Loads the game by its device id (the handler only holds the checked-in venue's
                // games); its locationId tells which venue to open.
                (gameHandler.get<LocationRepo>().getDeviceDetails(id, Device.Type.AC_GAME_DEVICE).dataOrNull as? Device.Game)?.let { rtGame ->
                    navigator.navigate(
                        this@ChooseVenueActivity,
                        navData.copy(
                            data = navData.data.apply {
                                // apply changes the same Bundle that navData holds, so the
                                // locationId is also visible through the original navData. A
                                // failed lookup, or a device that is not Device.Game, skips
                                // navigation entirely.
                                putInt("locationId", rtGame.locationId)
                            })
                    )
                }
            }
        }
    }
}
