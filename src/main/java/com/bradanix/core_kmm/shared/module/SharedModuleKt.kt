/*
 * Builds the Koin module that binds the device, data store and locale interfaces, each to a single
 * instance.
 */
@file:JvmName("SharedModuleKt")

package com.bradanix.core_kmm.shared.module

import com.bradanix.core_kmm.shared.util.BaseDataStore
import com.bradanix.core_kmm.shared.util.BaseDataStoreImpl
import com.bradanix.core_kmm.shared.util.BaseLocaleHandler
import com.bradanix.core_kmm.shared.util.DeviceManager
import com.bradanix.core_kmm.shared.util.IDeviceManager
import com.bradanix.core_kmm.shared.util.LocaleHandler
import org.koin.core.module.Module
import org.koin.dsl.module

fun appModule(): Module {
    return module {
        // Koin resolves DeviceManager's argument through get(), so a module started alongside this
        // one must provide it.
        single<IDeviceManager> { DeviceManager(get()) }

        // Hands out the existing BaseDataStoreImpl instance rather than constructing a new one.
        single<BaseDataStore> { BaseDataStoreImpl }

        single<BaseLocaleHandler> { LocaleHandler }
    }
}
