/*
 * Base fragment for landing-page lists that exposes its list metadata through read-only accessors.
 * Subclasses must assign mListMetadata before any accessor runs, because each accessor
 * dereferences it directly.
 */
package com.bradanix.GarroRix.util;

import com.bradanix.GarroRix.data.model.json.ListMetadataJson;
import com.bradanix.GarroRix.fragments.AblFragment;

public abstract class LandingPageListFragment extends AblFragment {

    /**
     * Null until a subclass sets it. Any getter called before then throws NullPointerException.
     */
    protected ListMetadataJson mListMetadata;

    public String getDisplayTitle() {
        return mListMetadata.getDisplayTitle();
    }

    public ListMetadataJson.ListType getListType() {
        return mListMetadata.getListType();
    }

    public ListMetadataJson.DisplayType getDisplayType() {
        return mListMetadata.getDisplayType();
    }

    public int getSelectionCode() {
        return mListMetadata.getSelectionCode();
    }

    public boolean isOrdered() {
        return mListMetadata.isOrdered();
    }

    public boolean isRanked() {
        return mListMetadata.isRanked();
    }

    public boolean showSectionHeaders() {
        return mListMetadata.isShowSectionHeaders();
    }

    public boolean showArtist() {
        return mListMetadata.isShowArtist();
    }

    public boolean showAlbum() {
        return mListMetadata.isShowAlbum();
    }
}
