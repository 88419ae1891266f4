/*
 * Base for fragments that describe a list with a ListMetadataJson. Each getter passes the call on
 * to the listMetadata field, which a subclass must set before any getter is called. refreshView
 * updates venue credits on the host when its current tab is the play-music-locations fragment.
 */
package com.bradanix.GarroRix.fragments;

import com.bradanix.GarroRix.activities.RewriteActivity;
import com.bradanix.GarroRix.data.model.json.ListMetadataJson;

public abstract class ListFragment extends AblFragment {

    protected ListMetadataJson listMetadata;

    public String getDisplayTitle() {
        return listMetadata.getDisplayTitle();
    }

    public ListMetadataJson.ListType getListType() {
        return listMetadata.getListType();
    }

    public ListMetadataJson.DisplayType getDisplayType() {
        return listMetadata.getDisplayType();
    }

    public int getSelectionCode() {
        return listMetadata.getSelectionCode();
    }

    public boolean isOrdered() {
        return listMetadata.isOrdered();
    }

    public boolean isRanked() {
        return listMetadata.isRanked();
    }

    public boolean showSectionHeaders() {
        return listMetadata.isShowSectionHeaders();
    }

    public boolean showArtist() {
        return listMetadata.isShowArtist();
    }

    public boolean showAlbum() {
        return listMetadata.isShowAlbum();
    }

    @Override
    public void refreshView() {
        // The cast requires the host to be a RewriteActivity. The null check covers a detached
        // fragment, for which getActivity returns null.
        RewriteActivity activity = (RewriteActivity) getActivity();
        if (activity != null) {
            if (activity.currentTab instanceof RewritePlayMusicLocationsFragment) {
                activity.displayVenueCredits();
            }
        }
    }
}
