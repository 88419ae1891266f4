/*
 * Loads one ad for the current location, exposes it as a ScreenState flow, and handles taps on it.
 * A coroutine started in init watches locationRepo.checkIn and forces a reload whenever the
 * location id changes. Calls that are not forced are throttled to one per AD_DELAY using
 * lastRefresh. The ad type comes from the saved-state key "adType". onClickAd dispatches on the
 * ad's action, either building a click URL for websites or navigating to an artist, album or
 * playlist by a numeric id.
 */
package garrorix.features.checked_in.viewModels

import garrorix.libraries.repositories.data.NavData
import com.bradanix.core_kmm.barlink.data.Ad
import garrorix.libraries.repositories.data.json.ifEmpty
import garrorix.libraries.repositories.repo.LocationRepo
import garrorix.libraries.repositories.repo.UserRepo
import garrorix.libraries.repositories.util.BarLinkEnvironment
import garrorix.libraries.repositories.util.process
import garrorix.libraries.ui_components.activities.BaseActivity
import garrorix.libraries.ui_components.util.goToWebActivity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bradanix.core_ui.compose.viewmodel.helpers.ScreenState
import com.bradanix.core_ui.util.isDefault
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.Locale
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch

@HiltViewModel
class AdViewModel @Inject constructor(
    private val locationRepo: LocationRepo,
    private val userRepo: UserRepo,
    private val savedStateHandle: SavedStateHandle
) : ViewModel() {

    companion object {
        /**
         * Arguments in order: base URL, encoded ad target, location id, ad id, device id, user id.
         */
        const val AD =
            "%1\$sad/click/?url=%2\$s&locationId=%3\$s&clipId=%4\$s&deviceType=MobileDeviceBarLink&jukeboxId=%5\$s&userId=%6\$s"
        /**
         * 30 seconds, which is 30000 ms.
         */
        val AD_DELAY = TimeUnit.SECONDS.toMillis(30)
    }

    private val _ad = MutableStateFlow<ScreenState<Ad>>(ScreenState.Initial)
    val ad = _ad.asStateFlow()
    private val _hidden = MutableStateFlow(false)
    val hidden = _hidden.asStateFlow()

    private val checkIn = locationRepo.checkIn

    /**
     * The "adType" key must be in the saved state, because the non-null assertion throws when it
     * is missing.
     */
    private fun getAdType(): Ad.AdTypes =
        savedStateHandle.get<Ad.AdTypes>("adType")!!

    /**
     * A value of 0 lets the first call that is not forced load at once, since the current time
     * minus 0 is far above 30000.
     */
    private var lastRefresh = 0L
    /**
     * Holds the last location id that triggered a reload, so the filter below drops repeated
     * emissions of the same id.
     */
    private var locationId = Int.MIN_VALUE + 1

    init {

        viewModelScope.launch {
            // The first emission is skipped, so subscribing alone does not force a load, and only
            // later check-ins do.
            checkIn.drop(1)
                .filter { it != locationId }
                .collect {
                    locationId = it
                    loadAd(true)
                }
        }
    }

    fun reInitializeAdStacks() {
        locationRepo.reInitializeAdStacks()
    }

    /**
     * @param force if load was initiated from a checkIn event from the locationRepo
     */
    fun loadAd(force: Boolean = false) {
        // Example: with a load at 80000 ms, a call at 100000 ms gives 20000 < 30000 and is
        // skipped, while a call at 110000 ms loads.
        if (force || System.currentTimeMillis().minus(lastRefresh) >= AdViewModel.AD_DELAY) {
            // The time is stamped before the request starts, so calls made while it is still
            // running are throttled too.
            lastRefresh = System.currentTimeMillis()
            viewModelScope.launch {
                // Observers see Loading until the request finishes with Success or Error.
                _ad.value = ScreenState.Loading
                val adType = getAdType()
                locationRepo.getAd(adType)
                    .process(
                        onFailure = {
                            _ad.value = ScreenState.Error()
                            lastRefresh = 0
                        },
                        onSuccess = {
                            _ad.value = ScreenState.Success(it!!)
                        }
                    )
            }
        }
    }

    fun onClickAd(ad: Ad, activity: BaseActivity) {
        val adId = ad.id

        // Ads whose id is the default value do nothing when tapped.
        if (adId.isDefault()) return

        when (ad.action?.adAction) {

            Ad.AdAction.WEBSITE -> {
                // Without a current location no URL can be built, so the tap is ignored.
                val location = (locationRepo.currentLocation.value.ifEmpty()) ?: return
                // The target is URL-encoded so that its own query characters do not break the
                // click URL's parameters.
                val url = String.format(
                    Locale.ROOT,
                    AD,
                    BarLinkEnvironment.getUrl(),
                    Uri.encode(ad.action!!.value),
                    location.id.toString(),
                    adId.toString(),
                    location.device.id.toString(),
                    userRepo.user.value.id.toString()
                )

                // The match is case-insensitive on the ad target. Matches open outside
                // the app, and everything else opens in the in-app web screen.
                if (ad.action!!.value.contains("https://www.t-mobile.com/store-locator", true)) {
                    // open T-Mobile store locator in native web browser
                    Intent().apply {
                        action = Intent.ACTION_VIEW
                        data = Uri.parse(url)
                        // Opens the built click URL with an external ACTION_VIEW intent and not
                        // the in-app web screen.
                        ContextCompat.startActivity(activity, this, null)
                    }

                } else goToWebActivity(activity, "", url)
            }
            // A value that is not numeric gives null from toIntOrNull, so no navigation happens,
            // and the album and playlist branches work the same way.
            Ad.AdAction.ARTIST -> ad.action!!.value.toIntOrNull()?.run {
                activity.navigator.navigate(
                    activity,
                    NavData(
                        NavData.Action.GoToArtist,
                        Bundle().apply {
                            // this@run is the parsed id, not the Bundle.
                            putInt("artistId", this@run)
                        }
                    )
                )
            }
            Ad.AdAction.ALBUM -> ad.action!!.value.toIntOrNull()?.run {
                activity.navigator.navigate(
                    activity,
                    NavData(
                        NavData.Action.GoToAlbum,
                        Bundle().apply {
                            putInt("albumId", this@run)
                        }
                    )
                )
            }
            Ad.AdAction.PLAYLIST -> ad.action!!.value.toIntOrNull()?.run {
                activity.navigator.navigate(
                    activity,
                    NavData(
                        NavData.Action.GoToFeaturedPlaylist,
                        Bundle().apply {
                            putInt("playlistId", this@run)
                        }
                    )
                )
            }
            else -> {
            }
        }
    }
}
