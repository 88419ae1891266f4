/*
 * Callbacks through which a song list manager reports new songs and loading-view states to
 * whatever displays the list.
 */
package com.bradanix.GarroRix.components.songlistmanagers;

import com.bradanix.GarroRix.components.customloadingview.CustomLoadingView;
import com.bradanix.GarroRix.data.model.json.SongJson;

import java.util.ArrayList;

public interface ISongListManagerListener {
    void loadingStateUpdate(CustomLoadingView.LoadingViewState state);

    /*Receives each batch of newly fetched songs.
     */
    void receivedMoreSongs(ArrayList<SongJson> songs);
}
