/*
 * Migration alert kinds, where SerialName maps each constant to the mixed-case string used in
 * serialized data.
 */
package com.bradanix.core_kmm.barlink.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class MigrationAlertType {
    @SerialName("AutoReload")
    AUTO_RELOAD,
    @SerialName("Venmo")
    VENMO
}
