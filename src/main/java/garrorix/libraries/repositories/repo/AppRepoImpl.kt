/*
 * Keeps app-wide launch state: processVersion compares the stored version string with the current
 * one to classify the launch, saves the new one and starts a background version check whose result
 * feeds versionAction and the store. Permission prompts are limited by counting how often each
 * permission appears in the store's permissionsAsked list, and changes to location permission are
 * reported as events. Version state lives in the companion object, so every instance shares it,
 * and the init block restores the saved action on construction.
 */
package garrorix.libraries.repositories.repo

import garrorix.libraries.repositories.dao.DataStoreHandler
import garrorix.libraries.repositories.data.Constant
import garrorix.libraries.repositories.data.Feature
import garrorix.libraries.repositories.data.Permission
import garrorix.libraries.repositories.data.PermissionStatus
import garrorix.libraries.repositories.data.VersionAction
import garrorix.libraries.repositories.data.VersionState
import garrorix.libraries.repositories.data.installReferrer.GooglePlayInstallReferrer
import garrorix.libraries.repositories.interfaces.EventSender
import garrorix.libraries.repositories.service.AppService
import garrorix.libraries.repositories.util.LogManager
import garrorix.libraries.repositories.util.RemoteConfigManager
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.bradanix.core_ui.repository.Success
import com.bradanix.core_ui.util.LogConfig
import dagger.Reusable
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@Reusable
class AppRepoImpl @Inject constructor(
        private val googlePlayInstallReferrer: GooglePlayInstallReferrer,
        private val appService: AppService,
        private val store: DataStoreHandler,
        private val eventSender: EventSender,
        private val remoteConfigManager: RemoteConfigManager,
        private val logManager: LogManager,
        coroutineContext: CoroutineContext): AppRepo {
    override val dynamicOnboardingMode = remoteConfigManager.dynamicOnboardingMode
    /**
     * SupervisorJob keeps one failed launch, such as the version check, from cancelling the other
     * coroutines in this scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + coroutineContext)

    override val versionAction = _versionAction.asStateFlow()
    override val versionState: VersionState
        get() = _versionState
    override val hideInAppMessages: Boolean
        get() = store.getBoolean("hideInAppMessage", false)

    init {
        // Restores the last action saved by checkVersion; with nothing stored, the current value's
        // id is the fallback.
        _versionAction.value = VersionAction.getFromId(store.getInt("versionAction", _versionAction.value.id))
    }

    private suspend fun checkVersion() {
        val result = appService.checkVersion(Constant.FULL_VERSION_NAME)
        // Only a Success updates the flow and the store; any other result keeps the previous
        // action.
        if (result is Success) {
            _versionAction.value = result.data
            store.setInt("versionAction", result.data.id)
        }
    }

    override fun shouldAskForPermission(context: Context, permission: Permission): Boolean {
        val count = store.permissionsAsked.count { it == permission }
        // Example: a permission that is not granted and appears twice in the list is asked for
        // only if shouldAsk(2) returns true.
        return ContextCompat.checkSelfPermission(context, permission.id) != PackageManager.PERMISSION_GRANTED && permission.shouldAsk(count)
    }

    override fun incrementPermissionCount(context: Context, permission: Permission) {
        val count = store.permissionsAsked.count { it == permission }
        // Caps stored entries at five per permission, so once the count reaches 5 nothing more is
        // added.
        if(shouldAskForPermission(context, permission) && count < PERMISSION_STORAGE_LIMIT) {
            store.permissionsAsked += permission
        }
    }

    override fun processVersion(context: Context): VersionState {
        val oldVersion = store.getString("version")
        // oldVersion keeps the prior value, so the classification below still sees it after the
        // store is updated.
        if(oldVersion != "4.15.2") store.setString("version", "4.15.2")
        when{
            oldVersion == null || store.getBoolean("forceNewInstall", false) -> {
                googlePlayInstallReferrer.installReferrerStartConnection(context)
                _versionState = VersionState.NEW_INSTALL
            }
            oldVersion != "4.15.2" -> {
                _versionAction.value = VersionAction.NONE
                store.setString("versionAction", null)
                // Runs after this method returns: update handling first, then deletion of legacy
                // files.
                scope.launch {
                    appService.handleVersionUpdate()
                    clearLegacyStorage(context)
                }
                _versionState = VersionState.UPDATED
            }
            else -> {
                _versionState = VersionState.UNCHANGED
            }
        }
        // Every branch starts a version check; its result reaches observers later through
        // versionAction.
        scope.launch {
            checkVersion()
        }
        return versionState
    }

    override fun checkPermissions(context: Context) {
        val oldStatus = store.getString("locationPermissionStatus")?.run(PermissionStatus::valueOf)
        val newStatus = if(ContextCompat.checkSelfPermission(context, Permission.LOCATION.id) == PackageManager.PERMISSION_GRANTED) PermissionStatus.FOREGROUND else PermissionStatus.DENIED
        // With no stored status the first call always sends an event; after that, only a change
        // does.
        if(newStatus != oldStatus) {
            store.setString("locationPermissionStatus", newStatus.name)
            eventSender.sendLocationPermissionChangedEvent(newStatus)
        }
    }

    private fun clearLegacyStorage(context: Context) {
        context.fileList().filter {
            // Matching ignores case: a file named "Firebase_data" is kept, while "cache.json" is
            // deleted.
            !it.contains("_config", true) && !it.contains("preferences", true) && !it.contains("firebase", true)
        }.forEach {
            LogConfig.i("AppRepo", it)
            context.deleteFile(it)
        }
    }

    override suspend fun getFeature() = appService.getFeature(Feature.Key.values().toList())

    override fun secretSettingsChanged() = logManager.reConfigureLogging()

    companion object{
        const val PERMISSION_STORAGE_LIMIT = 5
        // Keeping these in the companion object makes them shared by all instances of the class.
        private val _versionAction: MutableStateFlow<VersionAction> = MutableStateFlow(VersionAction.NONE)
        private var _versionState = VersionState.UNCHANGED
    }
}
