/*
 * Picks the landing-page fragment for a list from its metadata's list type and hands it the
 * content list as a raw ArrayList. Artist and song lists each get their own fragment; album lists,
 * a missing type and any other type all return null, so callers must handle a null result.
 */
package com.bradanix.GarroRix.factory;

import com.bradanix.GarroRix.data.model.json.ListMetadataJson;
import com.bradanix.GarroRix.fragments.LandingPageArtistListFragment;
import com.bradanix.GarroRix.fragments.LandingPageSongListFragment;
import com.bradanix.GarroRix.util.LandingPageListFragment;

import java.util.ArrayList;
import java.util.List;

public class LandingPageListFactory {

    public static LandingPageListFragment getLandingPageList(ListMetadataJson metadata, List<?> contentList) {
        ListMetadataJson.ListType listType = metadata.getListType();

        if (listType == null) {
            return null;
        } else if (listType.equals(ListMetadataJson.ListType.ARTIST)) {
            // contentList is cast to ArrayList without a check, so callers must pass an ArrayList
            // or the cast throws ClassCastException; the same holds for song lists.
            return LandingPageArtistListFragment.newInstance(metadata, (ArrayList) contentList);
        } else if (listType.equals(ListMetadataJson.ListType.ALBUM)) {
            // TODO album horizontal
            return null;
        } else if (listType.equals(ListMetadataJson.ListType.SONG)) {
            return LandingPageSongListFragment.newInstance(metadata, (ArrayList) contentList);
        }

        return null;
    }
}
