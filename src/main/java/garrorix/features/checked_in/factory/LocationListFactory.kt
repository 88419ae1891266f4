/*
 * Maps a list's metadata to the fragment that displays it. getLocationList switches on listType
 * and builds the matching location component fragment from the metadata. OTHER is treated as an ad
 * slot and yields an AdFragment for the metadata's adType.
 */
package garrorix.features.checked_in.factory

import garrorix.features.checked_in.fragments.AdFragment
import garrorix.features.checked_in.fragments.locationlists.LocationAlbumComponentFragment
import garrorix.features.checked_in.fragments.locationlists.LocationArtistComponentFragment
import garrorix.features.checked_in.fragments.locationlists.LocationPlaylistComponentFragment
import garrorix.features.checked_in.fragments.locationlists.LocationSongComponentFragment
import garrorix.features.checked_in.fragments.locationlists.LocationVenuePlaylistComponentFragment
import garrorix.features.checked_in.fragments.locationlists.LocationVideoComponentFragment
import garrorix.libraries.repositories.data.json.ListMetadataJson
import garrorix.libraries.ui_components.fragments.AblFragment

object LocationListFactory {
    fun getLocationList(listMetadata: ListMetadataJson):
            AblFragment {
        // The when is an expression returning the fragment, so it must cover every ListType to
        // compile, and a new type needs a branch here.
        return when (listMetadata.listType) {
            ListMetadataJson.ListType.ARTIST -> {
                LocationArtistComponentFragment.newInstance(listMetadata)
            }
            ListMetadataJson.ListType.ALBUM -> {
                LocationAlbumComponentFragment.newInstance(listMetadata)
            }
            ListMetadataJson.ListType.SONG -> {
                LocationSongComponentFragment.newInstance(listMetadata)
            }
            ListMetadataJson.ListType.FEATURED_PLAYLIST -> {
                LocationPlaylistComponentFragment.newInstance(listMetadata)
            }
            ListMetadataJson.ListType.VENUE_PLAYLIST -> {
                LocationVenuePlaylistComponentFragment.newInstance(listMetadata)
            }
            ListMetadataJson.ListType.VIDEOS -> {
                LocationVideoComponentFragment.newInstance(listMetadata)
            }
            // With adType Network this returns AdFragment.newInstance(Network). With a null adType
            // the elvis throws IllegalStateException naming both values, so OTHER entries must
            // carry an ad type.
            ListMetadataJson.ListType.OTHER -> {
                listMetadata
                    .adType?.let { AdFragment.newInstance(it) }
                    ?: throw IllegalStateException("Unsupported List Type ${listMetadata.listType}, adType: ${listMetadata.adType}")

            }
        }
    }
}
