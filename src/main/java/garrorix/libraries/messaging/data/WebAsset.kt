/*
 * Holds a web asset's type and URL as serializable plain strings.
 */
package garrorix.libraries.messaging.data

import kotlinx.serialization.Serializable

@Serializable
data class WebAsset(
    val type: String,
    val assetURL: String
)
