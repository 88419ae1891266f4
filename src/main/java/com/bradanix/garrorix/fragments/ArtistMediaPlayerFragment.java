/*
 * Shows the artist name from the "artist" argument above a SongSearchFragment declared in the
 * layout. onCreateView looks that child up by id. onReceivedBundle passes each bundle to the
 * superclass and then to the child. Stats callbacks are accepted but change nothing.
 */
package com.bradanix.GarroRix.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradanix.GarroRix.R;
import com.bradanix.GarroRix.data.model.json.ArtistJson;
import com.bradanix.GarroRix.data.model.json.ArtistStatsJson;
import com.bradanix.GarroRix.staticdef.SelectionCode;

/**
 * A fragment showing an artist's name above an embedded song search.
 */
public class ArtistMediaPlayerFragment extends ArtistSongsFragment {
  private ArtistJson mArtist;
  private ArtistStatsJson mArtistStatsJson;
  private TextView mArtistNameTextView;
  private SongSearchFragment mSongSearchFragment;
  private SelectionCode mSelectionCode = null;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Bundle bundle = getArguments();
    mArtist = bundle.getParcelable("artist");
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.fragment_artist_media_player, container, false);

    // The child is found through the child fragment manager, so the layout must declare it with
    // this id.
    mSongSearchFragment = (SongSearchFragment) getChildFragmentManager().findFragmentById(R.id.song_search_fragment);
    mArtistNameTextView = (TextView) v.findViewById(R.id.tv_primary_field);

    if (mArtist != null && mArtist.artistName != null) {
      mArtistNameTextView.setText(mArtist.artistName);
    }

    return v;
  }

  @Override
  public void onReceivedBundle(Bundle bundle) {
    super.onReceivedBundle(bundle);
    // mSongSearchFragment is set only in onCreateView, so bundles are expected only after the view
    // exists.
    mSongSearchFragment.onReceivedBundle(bundle);
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onArtistStatsReceived(ArtistStatsJson artistStats, String artistName) {
  }

}
