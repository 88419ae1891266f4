/*
 * Contract for app-level state: launch classification by version, the server's version action,
 * permission-prompt bookkeeping, location permission tracking, feature lookup and a settings hook,
 * with the onboarding mode exposed as a flow.
 */
package garrorix.libraries.repositories.repo

import garrorix.libraries.repositories.data.Feature
import garrorix.libraries.repositories.data.Permission
import garrorix.libraries.repositories.data.VersionAction
import garrorix.libraries.repositories.data.VersionState
import android.content.Context
import com.bradanix.core_ui.repository.Completed
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

interface AppRepo{
    val dynamicOnboardingMode: Flow<String>
    val versionState: VersionState
    val versionAction: StateFlow<VersionAction>
    val hideInAppMessages: Boolean
    fun shouldAskForPermission(context: Context, permission: Permission): Boolean
    fun incrementPermissionCount(context: Context, permission: Permission)
    /**
     * Classifies the current launch and returns the resulting state, which versionState then
     * reports.
     */
    fun processVersion(context: Context): VersionState
    fun checkPermissions(context: Context)
    suspend fun getFeature(): Completed<Feature>
    fun secretSettingsChanged()
}
