/*
 * Chooses the location list screen for a list's metadata: the list type selects the matching
 * fragment class, and the metadata is handed to that class's newInstance.
 */
package garrorix.features.checked_in.factory

import garrorix.features.checked_in.fragments.locationlists.LocationAlbumComponentFragment
import garrorix.features.checked_in.fragments.locationlists.LocationArtistComponentFragment
import garrorix.features.checked_in.fragments.locationlists.LocationComponentFragment
import garrorix.features.checked_in.fragments.locationlists.LocationPlaylistComponentFragment
import garrorix.features.checked_in.fragments.locationlists.LocationSongComponentFragment
import garrorix.libraries.base.data.json.ListMetadataJson

object RewriteLocationListFactory {

    /**
     * As an expression over ListType this when lists every value with no else, so a new ListType
     * needs a branch here before the code compiles.
     */
    fun getLocationList(listMetadata: ListMetadataJson): LocationComponentFragment = when(listMetadata.listType){
        ListMetadataJson.ListType.ARTIST -> LocationArtistComponentFragment.newInstance(listMetadata)
        ListMetadataJson.ListType.ALBUM -> LocationAlbumComponentFragment.newInstance(listMetadata)
        ListMetadataJson.ListType.SONG -> LocationSongComponentFragment.newInstance(listMetadata)
        ListMetadataJson.ListType.FEATURED_PLAYLIST -> LocationPlaylistComponentFragment.newInstance(listMetadata)
    }

}
