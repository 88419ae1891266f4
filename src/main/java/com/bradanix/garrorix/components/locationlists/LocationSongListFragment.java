/*
 * Base for location list fragments whose songs are loaded through an AblSongListManager restored
 * from saved state. On resume it registers a chart or horizontal subclass as the manager's
 * listener and then asks for data, and it passes each received bundle to the manager after the
 * base class has handled it.
 */
package com.bradanix.GarroRix.components.locationlists;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.bradanix.GarroRix.components.RewriteLocationListFragment;
import com.bradanix.GarroRix.components.songlistmanagers.AblSongListManager;

public class LocationSongListFragment extends RewriteLocationListFragment {

    @NonNull
    protected AblSongListManager songListManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            // The manager is only restored when saved state exists; on a fresh start it stays
            // unset here, and onResume and onReceivedBundle then skip every manager call.
            songListManager = savedInstanceState.getParcelable(AblSongListManager.KEY_SONG_LIST_MANAGER);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (songListManager != null) {
            // The listener is set again before getData on every resume; a subclass of neither type
            // still triggers the request but registers no listener.
            if (this instanceof RewriteLocationSongChartFragment) {
                songListManager.setSongListManagerListener((RewriteLocationSongChartFragment) this);
            }
            else if (this instanceof RewriteLocationSongHorizontalFragment) {
                songListManager.setSongListManagerListener((RewriteLocationSongHorizontalFragment) this);
            }
            songListManager.getData(getContext(), null, null, 1, 40);
        }
    }

    public void onReceivedBundle(Bundle intentBundle) {
        super.onReceivedBundle(intentBundle);

        if (songListManager != null) {
            // The base class handles the bundle first, so the manager sees it after that handling.
            songListManager.onReceivedBundle(intentBundle);
        }
    }
}
