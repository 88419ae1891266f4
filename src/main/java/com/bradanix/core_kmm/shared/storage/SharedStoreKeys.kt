package com.bradanix.core_kmm.shared.storage

import com.bradanix.core_kmm.shared.util.IdAware

/** Preference keys that BaseDataStore reads and writes itself. */
enum class SharedStoreKeys(override val id: String) : IdAware<String> {
    FirstInstall("firstInstall"),
    LastVersion("lastVersion"),
    DeviceUUID("deviceUUID"),
}
