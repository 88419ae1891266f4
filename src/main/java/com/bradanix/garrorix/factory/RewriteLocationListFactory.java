/*
 * Chooses the location-screen list fragment for a list's metadata, passing each fragment the
 * metadata plus the location id and the device id and type. Artist, album and featured-playlist
 * lists each map to one fragment, while song lists choose between a chart and a horizontal row by
 * display type. A null return means no fragment fits, which callers must check for.
 */
package com.bradanix.GarroRix.factory;

import androidx.annotation.Nullable;

import com.bradanix.GarroRix.components.RewriteLocationListFragment;
import com.bradanix.GarroRix.components.locationlists.RewriteLocationAlbumHorizontalFragment;
import com.bradanix.GarroRix.components.locationlists.RewriteLocationArtistListFragment;
import com.bradanix.GarroRix.components.locationlists.RewriteLocationPlaylistHorizontalFragment;
import com.bradanix.GarroRix.components.locationlists.RewriteLocationSongChartFragment;
import com.bradanix.GarroRix.components.locationlists.RewriteLocationSongHorizontalFragment;
import com.bradanix.GarroRix.data.model.json.DeviceJson;
import com.bradanix.GarroRix.data.model.json.ListMetadataJson;
import com.bradanix.GarroRix.data.model.json.LocationJson;

public class RewriteLocationListFactory {

    public static @Nullable
    RewriteLocationListFragment getLocationList(ListMetadataJson listMetadata,
                                                LocationJson location, DeviceJson device) {
        ListMetadataJson.ListType listType = listMetadata.getListType();
        // The display type is read for every list but only consulted in the song branch; the other
        // types ignore it.
        ListMetadataJson.DisplayType displayType = listMetadata.getDisplayType();

        if (listType == null) {
            return null;
        } else if (listType.equals(ListMetadataJson.ListType.ARTIST)) {
            // location and device are dereferenced for every non-null list type, so both must be
            // non-null whenever the metadata has a type.
            return RewriteLocationArtistListFragment.newInstance(listMetadata, location.id,
                    device.deviceId, device.deviceType);
        } else if (listType.equals(ListMetadataJson.ListType.ALBUM)) {
            return RewriteLocationAlbumHorizontalFragment.newInstance(listMetadata, location.id,
                    device.deviceId, device.deviceType);
        } else if (listType.equals(ListMetadataJson.ListType.SONG)) {
            // The constant sits on the left of equals, so a null display type is just a non-match;
            // a song list whose display type is null or neither value falls through to the final
            // null return.
            if (ListMetadataJson.DisplayType.VERTICAL.equals(displayType)) {
                return RewriteLocationSongChartFragment.newInstance(listMetadata, location.id,
                        device.deviceId, device.deviceType);
            } else if (ListMetadataJson.DisplayType.HORIZONTAL.equals(displayType)) {
                return RewriteLocationSongHorizontalFragment.newInstance(listMetadata,
                        location.id, device.deviceId, device.deviceType);
            }
        } else if (listType.equals(ListMetadataJson.ListType.FEATURED_PLAYLIST)) {
            return RewriteLocationPlaylistHorizontalFragment.newInstance(listMetadata,
                    location.id, device.deviceId, device.deviceType);
        }

        return null;
    }
}
