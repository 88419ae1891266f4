/*
 * Fetches Firebase Remote Config when the object is first used and publishes the onboarding mode
 * string through dynamicOnboardingMode. The fetch is asynchronous and the value is emitted from
 * its completion listener, so collectors receive nothing until that listener runs.
 */
package garrorix.libraries.repositories.util

import garrorix.libraries.repositories.interfaces.IdAware
import com.bradanix.core_ui.util.stateLikeSharedFlow
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import kotlinx.coroutines.flow.asSharedFlow

object RemoteConfigManagerImpl : RemoteConfigManager {
    /**
     * Only this object emits; callers get the read-only view below.
     */
    private val _dynamicOnboardingMode = stateLikeSharedFlow<String>()
    override val dynamicOnboardingMode = _dynamicOnboardingMode.asSharedFlow()

    init {
        val instance = FirebaseRemoteConfig.getInstance()
        instance.setConfigSettingsAsync(remoteConfigSettings {
            // Values cached within the last hour are reused without a network fetch.
            minimumFetchIntervalInSeconds = 3600
        })

        instance.fetchAndActivate().addOnCompleteListener {
            // A successful task whose result is false means no new values were activated, so that
            // case emits an empty string, as a failed fetch does.
            val success = if (it.isSuccessful) it.result else false

            val result: String? = if (success) {
                instance.getString(Keys.DynamicOnboardingMode.id)
            } else {
                ""
            }
            // tryEmit does not suspend, and orEmpty turns a null into an empty string, so
            // collectors always get a non-null value.
            _dynamicOnboardingMode.tryEmit(result.orEmpty())
        }
    }

    enum class Keys(override val id: String) : IdAware<String> {
        // Remote config identifiers
        DynamicOnboardingMode("DynamicOnboardingMode")
    }
}
