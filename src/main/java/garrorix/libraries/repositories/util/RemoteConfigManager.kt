/*
 * Exposes remote configuration values as flows that callers collect once the values arrive.
 */
package garrorix.libraries.repositories.util

import kotlinx.coroutines.flow.Flow

interface RemoteConfigManager {
    val dynamicOnboardingMode: Flow<String>
}
