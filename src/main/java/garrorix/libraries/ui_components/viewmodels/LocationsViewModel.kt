/*
 * Exposes the location repository's lists to the UI and turns user actions into repository calls,
 * navigation events and alert dialogs. Most methods launch a coroutine in viewModelScope and
 * return at once, so results reach the screen through the repository flows re-exposed as fields,
 * not as return values. Removing a favorite takes two steps: toggleFavoriteStatus stores the
 * location in _locationChanged and sends a confirmation alert, then onPositiveButtonClicked
 * toggles that stored location. Each finished toggle is emitted on _locationUpdates and reaches
 * collectors through locationChanged.
 */
package garrorix.libraries.ui_components.viewmodels

import garrorix.libraries.repositories.dao.DataStore
import garrorix.libraries.repositories.data.ButtonDialogData
import garrorix.libraries.repositories.data.DialogConfig
import garrorix.libraries.repositories.data.DialogConfig.DIALOG_JUKEBOX_PAUSED
import garrorix.libraries.repositories.data.DialogConfig.DIALOG_REMOVE_FAVORITE_LOCATION
import garrorix.libraries.repositories.data.DialogConfig.DIALOG_VENUE_OFFLINE
import garrorix.libraries.repositories.data.LocationSource
import garrorix.libraries.repositories.data.NavData
import garrorix.libraries.repositories.data.TabType
import garrorix.libraries.repositories.data.json.GeocodeJson
import garrorix.libraries.repositories.data.json.LocationJson
import garrorix.libraries.repositories.middle.KMMBridge
import com.bradanix.core_kmm.barlink.util.AppConfig
import garrorix.libraries.repositories.util.myJson
import garrorix.libraries.ui_components.R
import garrorix.libraries.ui_components.activities.BaseActivity

import android.content.Context
import android.os.Bundle
import android.os.Parcelable

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewModelScope

import com.bradanix.core_kmm.shared.util.PermissionHandler
import com.bradanix.core_ui.repository.Success
import com.bradanix.core_ui.util.isTrue
import com.bradanix.core_ui.util.uiChannel

import java.io.Serializable

import javax.inject.Inject

import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.serialization.encodeToString

class LocationsViewModel @Inject constructor(private val bridge: KMMBridge) : LegacyViewModel() {
    val favorite = bridge.locationRepo.favorite
    val recent = bridge.locationRepo.recent
    val search = bridge.locationRepo.search
    val geo = bridge.locationRepo.geo
    val prediction = bridge.locationRepo.prediction

    /**
     * Holds the favorite that is waiting for the user to confirm its removal; an empty
     * LocationJson means nothing is waiting.
     */
    private val _locationChanged = MutableStateFlow(LocationJson())
    /**
     * With no replay, values emitted while nothing collects are dropped. The unbounded extra
     * buffer means tryEmit does not fail when a collector is slow.
     */
    private val _locationUpdates = MutableSharedFlow<LocationJson>(extraBufferCapacity = Int.MAX_VALUE)
    /**
     * Delivers every location returned by a favorite update and skips empty locations, so
     * collectors only ever see real locations.
     */
    val locationChanged: Flow<LocationJson> = _locationUpdates.filter { it.isNotEmpty() }

    private val _navigate = uiChannel<NavData>()
    /**
     * receiveAsFlow hands each navigation event to one collector only, so two collectors never
     * both act on the same event.
     */
    val navigate = _navigate.receiveAsFlow()

    val permHolder get() = bridge.permHolder

    /**
     * Both loads run at the same time, and the coroutine finishes only after both have completed.
     */
    fun refreshPlayerLocations() {
        viewModelScope.launch {
            listOf(
                async { bridge.locationRepo.loadFavorites() },
                async { bridge.locationRepo.loadRecent() }
            ).awaitAll()
        }
    }

    fun checkOut() {
        viewModelScope.launch {
            bridge.locationRepo.checkOut()
        }
    }

    fun refreshRecent() {
        viewModelScope.launch {
            bridge.locationRepo.loadRecent()
        }
    }

    fun refreshFavorites() {
        viewModelScope.launch {
            bridge.locationRepo.loadFavorites()
        }
    }

    fun getGeo(address: String) {
        viewModelScope.launch {
            bridge.locationRepo.loadGeo(address)
        }
    }

    fun loadCurrentGeo(
        context: Context,
        resolver: ComponentActivity
    ) {
        viewModelScope.launch {
            bridge.loadCurrentGeo(context, resolver)
        }
    }

    fun searchLocations(
        venueName: String,
        geo: GeocodeJson?,
        page: Int,
        resultsPerPage: Int
    ) {
        viewModelScope.launch {
            bridge.locationRepo.loadSearch(
                name = venueName,
                geocode = geo,
                page = page,
                resultsPerPage = resultsPerPage
            )
        }
    }

    /**
     * Returns true only when a favorite is added right away. Example: when signed in and
     * isFavorite is false, the toggle starts and the result is true. When isFavorite is true, a
     * confirmation alert is sent instead and the result is false. When the user is not signed in,
     * the result is false and auto-login is shown for the location tab.
     */
    fun toggleFavoriteStatus(baseActivity: BaseActivity, location: LocationJson): Boolean {
        return if (DataStore.authStatus.value) {
            if (!location.isFavorite) {
                forceToggleFavoriteStatus(location)
                true
            } else {
                _locationChanged.value = location
                _alert.trySend(ButtonDialogData(config = DIALOG_REMOVE_FAVORITE_LOCATION))
                false
            }
        } else {
            baseActivity.showAutoLogin(
                tabType = TabType.LOCATION_TAB,
                newUserMessage = baseActivity.getString(R.string.dialogSignInToFavoriteMessage, AppConfig.appName)
            )
            false
        }

    }

    /**
     * Skips the auth check and the confirmation step, so callers must have checked both first.
     */
    private fun forceToggleFavoriteStatus(location: LocationJson) {
        viewModelScope.launch {
            bridge.locationRepo.updateFavoriteStatus(
                location = location,
                isFavorite = !location.isFavorite
            ).also {
                // If the update returns no data, the location passed in is emitted unchanged, so
                // collectors still get an event for it.
                _locationUpdates.tryEmit(it.getDataOrNull() ?: location)
                // Clears the location held for the removal dialog once the update completes.
                _locationChanged.value = LocationJson()
            }
        }
    }

    fun onLocationSelected(
        context: Context,
        location: LocationJson,
        source: LocationSource
    ): Boolean {
        // Locations that cannot be interacted with never navigate. Their details are fetched first
        // to choose which alert to show.
        return if (location.canInteract) {
            _navigate.trySend(
                NavData(
                    action = NavData.Action.GoToLocation,
                    data = Bundle().apply {
                        // Location and source travel in the Bundle under these keys, stored as
                        // whatever type putItem picks for them.
                        putItem("location", location)
                        putItem("source", source)
                    }
                )
            )
            true
        } else {
            viewModelScope.launch {
                // This lambda parameter shadows the outer location and holds the details result.
                bridge.locationRepo.getLocationDetails(location.id).also { location ->
                    _alert.trySend(
                        if (location is Success && location.data.device.isPaused.isTrue()) {
                            ButtonDialogData(
                                config = DIALOG_JUKEBOX_PAUSED,
                                title = context.getString(R.string.errorMessageJukeboxPausedTitle),
                                message = if (location.data.device.reasonMessageEndTime.isNotEmpty()) {
                                    context.getString(
                                        R.string.errorMessageJukeboxPausedMessageEndTime,
                                        location.data.device.reasonMessage,
                                        location.data.device.reasonMessageEndTime
                                    )
                                } else {
                                    context.getString(
                                        R.string.errorMessageJukeboxPausedMessage,
                                        location.data.device.reasonMessage
                                    )
                                }
                            )
                        } else {
                            ButtonDialogData(config = DIALOG_VENUE_OFFLINE)
                        }
                    )
                }
            }
            // Returns false at once, while the alert is chosen later in the coroutine.
            false
        }
    }

    fun onPositiveButtonClicked(requestCode: Int): Boolean {
        // The request code is mapped back to a DialogConfig, and only the removal confirmation is
        // handled here.
        return when (DialogConfig.getFromId(requestCode)) {
            DIALOG_REMOVE_FAVORITE_LOCATION -> {
                // The stored location still has isFavorite set to true, so the forced toggle sends
                // isFavorite = false.
                forceToggleFavoriteStatus(_locationChanged.value.copy())
                true
            }
            else -> {
                false
            }
        }
    }
}

// Stores the value under the matching Bundle type, falling back to its JSON form
private inline fun <reified T> Bundle.putItem(key: String, value: T) {
    // The branch order matters. Boolean, Int, String and Long are all Serializable, so they must
    // be matched before the Serializable branch, and a value that is both Serializable and
    // Parcelable is stored as Serializable. The else branch needs the reified T so encodeToString
    // can find the serializer for the type at compile time.
    when (value) {
        is Boolean -> putBoolean(key, value)
        is Int -> putInt(key, value)
        is String -> putString(key, value)
        is Long -> putLong(key, value)
        is Serializable -> putSerializable(key, value)
        is Parcelable -> putParcelable(key, value)
        else -> putString(key, myJson.encodeToString(value))
    }
}
