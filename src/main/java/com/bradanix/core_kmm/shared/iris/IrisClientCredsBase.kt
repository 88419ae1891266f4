package com.bradanix.core_kmm.shared.iris

import com.bradanix.core_kmm.shared.util.BaseAppConfig
import org.koin.core.component.KoinComponent

/**
 * An empty name falls back to username, which is the device UUID.
 */
abstract class IrisClientCredsBase(
    name: String,
    val groupType: GroupType
) : KoinComponent {
    // Default to the device UUID for username.
    val username: String = BaseAppConfig.deviceUUID

    // Default to username if no name specified.
    val name: String = if(name.isNotEmpty()) name else username

    abstract val clientType: String
}
