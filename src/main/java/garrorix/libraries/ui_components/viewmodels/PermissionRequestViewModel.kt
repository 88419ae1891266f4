/*
 * Listens for check-ins and, when one carries a location id that isNotDefault accepts, queues a
 * callback that needs an activity to run. The init block starts collecting at construction, and
 * the collection lasts as long as viewModelScope. Callbacks go through a channel held in the
 * companion object, so every instance sends into and reads from the same channel. When a collector
 * of triggerCallback runs a callback with an activity, it asks AppRepo whether to request the
 * notification permission. If so, it navigates to onboarding with the mode stored under "mode" in
 * a Bundle.
 */
package garrorix.libraries.ui_components.viewmodels

import garrorix.libraries.repositories.data.NavData
import garrorix.libraries.repositories.data.Permission
import garrorix.libraries.repositories.repo.AppRepo
import garrorix.libraries.repositories.util.CheckInListener
import garrorix.libraries.repositories.util.myJson
import garrorix.libraries.ui_components.activities.BaseActivity
import garrorix.libraries.ui_components.data.OnboardingMode

import android.os.Bundle
import android.os.Parcelable

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.bradanix.core_ui.util.isNotDefault
import com.bradanix.core_ui.util.uiChannel

import java.io.Serializable

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.serialization.serializer
import kotlin.reflect.typeOf

class PermissionRequestViewModel @Inject constructor(
    private val appRepo: AppRepo,
    private val checkInListener: CheckInListener
) : ViewModel() {

    companion object {
        /**
         * Shared by all instances and outliving any single ViewModel, so a callback queued by one
         * instance can be received by a collector of another.
         */
        private val _triggerCallback = uiChannel<(BaseActivity) -> Unit>()
    }

    /**
     * Collectors must invoke each received lambda with a BaseActivity; nothing runs until they do.
     */
    val triggerCallback: Flow<(BaseActivity) -> Unit> = _triggerCallback.receiveAsFlow()

    init {
        viewModelScope.launch {
            // onCheckIn does not suspend, so collectLatest never has pending work to cancel and
            // every emitted id is handled.
            checkInListener.onCheckIn.collectLatest { onCheckIn(it) }
        }
    }

    /**
     * For a null id or one that isNotDefault rejects, nothing is sent.
     */
    internal fun onCheckIn(locationId: Int?) {
        if (locationId.isNotDefault()) {
            showNotificationDialog()
        }
    }

    private fun showNotificationDialog() {
        // trySend does not suspend; if the channel cannot take the callback, the returned failure
        // is ignored and the callback is dropped.
        _triggerCallback.trySend { it ->
            if (appRepo.shouldAskForPermission(it, Permission.NOTIFICATION)) {
                // Store the onboarding mode by its runtime type, falling back to JSON
                val bundle = Bundle()
                val mode: Any = OnboardingMode.Notification
                // The first matching branch wins, so a value that is both Serializable and
                // Parcelable is stored with putSerializable; only a value matching no branch is
                // JSON-encoded.
                when (mode) {
                    is Boolean -> bundle.putBoolean("mode", mode)
                    is Int -> bundle.putInt("mode", mode)
                    is String -> bundle.putString("mode", mode)
                    is Long -> bundle.putLong("mode", mode)
                    is Serializable -> bundle.putSerializable("mode", mode)
                    is Parcelable -> bundle.putParcelable("mode", mode)
                    else -> bundle.putString(
                        "mode",
                        myJson.encodeToString(
                            myJson.serializersModule.serializer(typeOf<OnboardingMode.Notification>()),
                            mode
                        )
                    )
                }
                // The activity is passed both as receiver of navigator and as the navigation
                // context.
                it.navigator.navigate(
                    it,
                    NavData(
                        NavData.Action.GoToOnBoarding,
                        bundle
                    )
                )
            }
        }
    }
}
