/*
 * Keeps the album-search setting in shared preferences in line with the server's feature flags.
 * The receiver is created with the object and listens for local state-update broadcasts. When a
 * broadcast carries state "checkedIn", it sends a FeatureFlagCall listing every Feature value. The
 * callback then writes the SUPPORT_ALBUM_SEARCH result to SharedPrefManager.
 */
package garrorix.libraries.ui_components.util

import garrorix.libraries.base.Feature
import garrorix.libraries.base.util.Applic
import garrorix.libraries.base.util.SharedPrefManager
import garrorix.libraries.messaging.network.FeatureFlagCall
import garrorix.libraries.network_bridge.client.MobileServerApiClient

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import androidx.localbroadcastmanager.content.LocalBroadcastManager

object FeatureHandler {

    // Registers itself on creation; refreshes feature flags once the user is checked in
    private val receiver: BroadcastReceiver =
        object : BroadcastReceiver() {
            init {
                LocalBroadcastManager.getInstance(Applic.getContext())
                    .registerReceiver(
                        this,
                        IntentFilter("com.bradanix.garrorix.data.service.action.UPDATE_STATE")
                    )
            }

            override fun onReceive(context: Context?, intent: Intent?) {
                intent?.run {
                    intent.extras?.run {
                        // Other states, and intents without extras, are ignored; every "checkedIn"
                        // broadcast sends a fresh request.
                        if (this["state"] == "checkedIn") {
                            MobileServerApiClient.sendRequest(
                                FeatureFlagCall(Feature.values().toList(), ::onGetFeatureFlagsComplete)
                            )
                        }
                    }
                }
            }
        }

    private fun onGetFeatureFlagsComplete(features: Map<Feature, Boolean>) {
        // A missing key keeps the stored value rather than resetting it; an empty map, for
        // example, leaves albumsEnabled unchanged.
        SharedPrefManager.albumsEnabled =
            features[Feature.SUPPORT_ALBUM_SEARCH] ?: SharedPrefManager.albumsEnabled
    }

    /**
     * The body is empty, but the first access to the object runs its initializers, which build the
     * receiver and register it. Call this before the state broadcasts are expected.
     */
    fun init() {
    }
}
