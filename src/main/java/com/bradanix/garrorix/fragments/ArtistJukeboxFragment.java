/*
 * Shows an artist's name, a song and album count line, and a tabbed ViewPager of that artist's
 * media. The artist comes from the arguments in onCreate. onCreateView builds the pager adapter,
 * links tabs and pages both ways, then restores artist, stats, selection code and pager state.
 * onResume asks the adapter to refresh and re-applies cached stats. Request results reach
 * onReceivedBundle, go to the adapter first and, for GET_MEDIA_FOR_ARTIST, may update the count
 * line through onArtistStatsReceived, which also caches the stats that onSaveInstanceState
 * persists.
 */
package com.bradanix.GarroRix.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bradanix.GarroRix.R;
import com.bradanix.GarroRix.activities.AblActivity;
import com.bradanix.GarroRix.adapter.ArtistPagerAdapter;
import com.bradanix.GarroRix.data.model.json.ArtistJson;
import com.bradanix.GarroRix.data.model.json.ArtistStatsJson;
import com.bradanix.GarroRix.data.model.json.MediaJson;
import com.bradanix.GarroRix.data.request.RequestDispatcher;
import com.bradanix.GarroRix.data.request.Response;
import com.bradanix.GarroRix.data.service.VolleyIntentService;
import com.bradanix.GarroRix.staticdef.Constant;
import com.bradanix.GarroRix.staticdef.SelectionCode;
import com.bradanix.GarroRix.util.SharedPrefManager;
import com.google.android.material.tabs.TabLayout;

/**
 * A fragment showing an artist's media in a tabbed pager.
 */
public class ArtistJukeboxFragment extends ArtistSongsFragment {
  /**
   * Comes from the arguments, is replaced by the saved copy on recreation, and its name may be
   * filled in later from received stats.
   */
  private ArtistJson mArtist;
  /**
   * Last stats shown. It stays null until stats first arrive, and onArtistStatsReceived uses that
   * to decide whether to switch pages.
   */
  private ArtistStatsJson mArtistStatsJson;
  private TextView mArtistNameTextView;
  private TextView mArtistCountTextView;
  private ArtistPagerAdapter mPagerAdapter;
  private ViewPager mViewPager;
  /**
   * Passed to the adapter as a numeric id, with null mapped to UNKNOWN.
   */
  private SelectionCode mSelectionCode = null;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Bundle bundle = getArguments();
    // Assumes arguments exist, but the artist inside may be null, which onCreateView and onResume
    // check before use.
    mArtist = bundle.getParcelable("artist");
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.fragment_artist_jukebox, container, false);

    mArtistNameTextView = (TextView) v.findViewById(R.id.tv_primary_field);
    mArtistCountTextView = (TextView) v.findViewById(R.id.tv_secondary_field);

    if (mArtist != null && mArtist.artistName != null) {
      mArtistNameTextView.setText(mArtist.artistName);
    }

    // The adapter is built before saved state is restored below, so at this point mSelectionCode
    // may still be null and the adapter then receives UNKNOWN's selection id.
    mPagerAdapter = new ArtistPagerAdapter(getChildFragmentManager(),
        mArtist, null, (mSelectionCode != null ? mSelectionCode : SelectionCode.UNKNOWN).getId());
    mViewPager = (ViewPager) v.findViewById(R.id.pager);
    // Keeps up to two pages on each side of the current one alive instead of recreating them on
    // swipe.
    mViewPager.setOffscreenPageLimit(2);
    mViewPager.setAdapter(mPagerAdapter);

    TabLayout tabLayout = (TabLayout) v.findViewById(R.id.tab_layout);
    tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
    tabLayout.setTabsFromPagerAdapter(mPagerAdapter);
    // The listeners in both directions keep the selected tab and the visible page in step.
    tabLayout.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mViewPager));
    mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

    if (savedInstanceState != null) {
      mArtist = savedInstanceState.getParcelable("artistArtist");
      mArtistStatsJson = savedInstanceState.getParcelable("artistStats");
      mSelectionCode = (SelectionCode) savedInstanceState.getSerializable("songSelectionCode");
      // Restores the adapter's pages using the activity's class loader to unparcel them.
      mPagerAdapter.restoreState(savedInstanceState.getParcelable("pagerAdapter"),
          getActivity().getClassLoader());
    }

    return v;
  }

  @Override
  public void onResume() {
    super.onResume();
    if (mArtist != null) {
      // Refreshes on every resume, then re-applies the cached stats so the count and name reappear
      // after the view is recreated. With null cached stats, only the name step has any effect.
      mPagerAdapter.refreshDataForArtistId(mArtist, (mSelectionCode != null ? mSelectionCode : SelectionCode.UNKNOWN).getId());
      onArtistStatsReceived(mArtistStatsJson, mArtist.artistName);
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putParcelable("artistArtist", mArtist);
    outState.putParcelable("artistStats", mArtistStatsJson);
    outState.putSerializable("songSelectionCode", mSelectionCode);
    // Saved so onCreateView can hand it back to restoreState.
    outState.putParcelable("pagerAdapter", mPagerAdapter.saveState());
  }

  @Override
  public void onReceivedBundle(Bundle bundle) {
    // Every bundle reaches the adapter first, whatever its request code.
    mPagerAdapter.onReceivedBundle(bundle);

    if (bundle.getSerializable("requestCode") == RequestDispatcher.RequestCode.GET_MEDIA_FOR_ARTIST) {
      onGetMediaForArtistComplete(bundle);
    }
  }

  private void onGetMediaForArtistComplete(Bundle bundle) {
    // Stops without handling the result when no device is checked in or the checked-in device has
    // albums. Only a device without albums goes on to read stats here.
    if (SharedPrefManager.getCheckedInDevice() == null || SharedPrefManager.getCheckedInDevice().hasAlbums()) return;
    // The activity interprets the bundle and returns a result code, and the stats are read only on
    // SUCCESS.
    VolleyIntentService.ResultCode resultCode = ((AblActivity) getActivity()).onCallComplete(bundle, true, true);
    if (resultCode == VolleyIntentService.ResultCode.SUCCESS) {
      MediaJson json = (MediaJson) ((Response) bundle.getParcelable("result")).getResult();
      onArtistStatsReceived(json.artistStats, mArtist.artistName);
    }
  }

  @Override
  public void onArtistStatsReceived(ArtistStatsJson artistStats, String artistName) {
    if (artistStats != null) {
      // The album count is shown only when the checked-in device has albums. For example, 12 songs
      // and 3 albums give "12 <countSong>, 3 <countAlbum>"; otherwise the line is "12
      // <countSong>".
      if (SharedPrefManager.getCheckedInDevice() != null && SharedPrefManager.getCheckedInDevice().hasAlbums()) {
        mArtistCountTextView.setText(String.format(Constant.LOCALE, "%d %s, %d %s",
            artistStats.totalSongCount, getString(R.string.countSong), artistStats.totalAlbumCount, getString(R.string.countAlbum)));
      } else {
        mArtistCountTextView.setText(String.format(Constant.LOCALE, "%d %s",
            artistStats.totalSongCount, getString(R.string.countSong)));
      }

      // Switches to the second page with a smooth scroll only on the first stats (nothing cached
      // yet) and only when the artist has no albums. Later calls, including the re-apply in
      // onResume, leave the page alone.
      if (mArtistStatsJson == null && artistStats.totalAlbumCount == 0) {
        mViewPager.setCurrentItem(1, true);
      }
    }

    // Fills the name only when it is missing, storing it on the artist so the saved copy keeps it.
    // Like the stats step, this assumes mArtist is non-null.
    if (mArtist.artistName == null && artistName != null) {
      mArtist.artistName = artistName;
      mArtistNameTextView.setText(artistName);
    }

    // Cached after the page check so that check still sees the previous value. A null argument
    // clears the cache.
    mArtistStatsJson = artistStats;
  }
}
