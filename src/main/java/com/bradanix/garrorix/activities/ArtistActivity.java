/*
 * Shows one artist's songs by attaching one of two song-list fragments into a container, chosen by
 * the type of the device the user is checked in to. The artist comes from the launching intent on
 * every creation and goes to the fragment through its arguments. After recreation, the fragment
 * restored by the fragment manager is reused instead of attaching a new one. Bundles the activity
 * receives are passed on to that fragment, and the bonus credits bar is refreshed on each resume.
 */
package com.bradanix.GarroRix.activities;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bradanix.GarroRix.R;
import com.bradanix.GarroRix.data.model.json.ArtistJson;
import com.bradanix.GarroRix.data.model.json.DeviceJson;
import com.bradanix.GarroRix.fragments.ArtistJukeboxFragment;
import com.bradanix.GarroRix.fragments.ArtistMediaPlayerFragment;
import com.bradanix.GarroRix.fragments.ArtistSongsFragment;
import com.bradanix.GarroRix.fragments.BonusCreditsBarFragment;
import com.bradanix.GarroRix.staticdef.SelectionCode;
import com.bradanix.GarroRix.util.SharedPrefManager;

public class ArtistActivity extends AblPlayActivity  {

    /************************
     * INSTANCE VALUES
     ************************/

    private BonusCreditsBarFragment mBonusCreditsBarFragment;
    /**
     * Holds either the jukebox or the media player fragment; both are used only through the shared
     * ArtistSongsFragment type.
     */
    private ArtistSongsFragment mArtistSongsFragment;

    // Values passed into activity
    private ArtistJson mArtist = null;
    /**
     * Only saved and restored across rotation; this class does not otherwise use it.
     */
    private SelectionCode mSelectionCode = null;

    /************************
     * LIFECYCLE METHODS
     ************************/

    @Override
    public void onReceivedBundle(Bundle bundle) {
        super.onReceivedBundle(bundle);
        // Bundles that arrive while no song fragment is attached are handled only by the parent.
        if(mArtistSongsFragment != null) {
            mArtistSongsFragment.onReceivedBundle(bundle);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_artist);

        // Get fragments to interact with children
        mBonusCreditsBarFragment = (BonusCreditsBarFragment) getSupportFragmentManager().findFragmentById(R.id.bonus_credits_bar_fragment);

        DeviceJson checkedInDevice = SharedPrefManager.getCheckedInDevice();
        // The artist is always read from the intent, even after recreation, and it is not put in
        // the saved state. It must be set before either attach method runs, because both copy it
        // into the fragment arguments.
        mArtist = getIntent().getExtras().getParcelable("artistArtist");

        // The jukebox fragment is used only when a device is checked in and its type is JUKEBOX.
        // No check-in, or any other type, gets the media player fragment.
        // After recreation the restored fragment is reused instead of adding a second one.
        if (savedInstanceState != null) {
            // The restored fragment is looked up by its container id, which is where both attach
            // methods put it.
            mArtistSongsFragment = (ArtistSongsFragment) getSupportFragmentManager().findFragmentById(R.id.ll_activity_artist_fragment_container);
        }
        if (mArtistSongsFragment == null) {
            if(checkedInDevice != null && checkedInDevice.getDeviceType().equals(DeviceJson.DeviceType.JUKEBOX)) {
                attachJukeboxFragment();
            } else {
                attachMediaPlayerFragment();
            }
        }

        // Rotation - Restore the instance state
        if (savedInstanceState != null) {

            // Only the selection code is restored from saved state; the artist and the fragment
            // come from the intent and the fragment manager.
            mSelectionCode = (SelectionCode) savedInstanceState.getSerializable("songSelectionCode");

        } else { // or get bundled data from previous activity

            mSelectionCode = (SelectionCode) getIntent().getExtras().getSerializable("songSelectionCode");
        }
    }

    /**
     * Matches attachMediaPlayerFragment except for the fragment class. Both hand over the artist
     * under the key "artist".
     */
    private void attachJukeboxFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        mArtistSongsFragment = new ArtistJukeboxFragment();
        Bundle b = new Bundle();
        b.putParcelable("artist", mArtist);
        mArtistSongsFragment.setArguments(b);

        // add, not replace, is used here; onCreate only reaches this call when no fragment was
        // restored, so the container never holds two.
        transaction.add(R.id.ll_activity_artist_fragment_container,mArtistSongsFragment);
        // The commit is asynchronous, but mArtistSongsFragment is set beforehand, so bundle
        // forwarding can reach the fragment before the transaction runs.
        transaction.commit();
    }

    private void attachMediaPlayerFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        mArtistSongsFragment = new ArtistMediaPlayerFragment();
        Bundle b = new Bundle();
        b.putParcelable("artist", mArtist);
        mArtistSongsFragment.setArguments(b);

        transaction.add(R.id.ll_activity_artist_fragment_container,mArtistSongsFragment);
        transaction.commit();
    }

    /************************
     * LIFECYCLE CALLBACK METHODS
     ************************/

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        // Save the selection code
        savedInstanceState.putSerializable("songSelectionCode", mSelectionCode);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Refresh bonus credits bar
        mBonusCreditsBarFragment.refreshView();

    }

}
