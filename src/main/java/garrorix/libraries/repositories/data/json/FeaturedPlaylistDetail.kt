/*
 * Bundles a featured playlist's info with its generic item list.
 */
package garrorix.libraries.repositories.data.json

import kotlinx.serialization.Serializable

/**
 * Serializing this class also needs a serializer for T.
 */
@Serializable
data class FeaturedPlaylistDetail<T>(
    val info: FeaturedPlaylistJson,
    val items: List<T>
)
