/*
 * Fetches service keys from ConfigRepo in a coroutine and publishes them as a StateFlow map keyed
 * by Keys. loadServiceKeys builds a server auth token, requests the matching ApiKey ids, and
 * replaces the map only on success; readers see an empty map until then.
 */
package com.bradanix.core_kmm.barlink.util

import com.bradanix.core_kmm.barlink.repository.ConfigRepo
import com.bradanix.core_kmm.shared.util.ScopeHolder

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

object KeyManager : ScopeHolder(), KoinComponent {
    /**
     * The `by inject()` delegate resolves lazily on first access, which happens inside the
     * coroutine, so Koin must be started before loadServiceKeys runs.
     */
    private val configRepo : ConfigRepo by inject()

    enum class Keys(val id: String) {
        GOOGLE("GOOGLE_SERVICE")
    }

    private val _serviceKeys = MutableStateFlow<Map<Keys, String>>(emptyMap())

    val serviceKeys : StateFlow<Map<Keys, String>> = _serviceKeys.asStateFlow()

    internal fun loadServiceKeys() {
        scope.launch {
            val repo = configRepo
            val auth = AuthenticationHelper.createServerAuthToken()
            // Requests every Keys entry in one call, each as the ApiKey with the same id.
            val result = repo.getServiceKeys(auth, ApiKey.entries.filter { a -> Keys.entries.any { it.id == a.id } })
            result.doSuccess { keys ->
                _serviceKeys.value = Keys.entries.mapNotNull { k -> keys.entries.find { it.key.id == k.id }?.value?.let { k to it } }.toMap()
            }
        }
    }
}
