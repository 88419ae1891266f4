/*
 * Declares suspending calls to check the app version, react after an update and fetch feature
 * flags, with results wrapped in Completed.
 */
package garrorix.libraries.repositories.service

import garrorix.libraries.repositories.data.Feature
import garrorix.libraries.repositories.data.VersionAction
import com.bradanix.core_ui.repository.Completed

interface AppService {
    suspend fun checkVersion(version: String): Completed<VersionAction>
    suspend fun handleVersionUpdate()

    suspend fun getFeature(features: List<Feature.Key>): Completed<Feature>
}
