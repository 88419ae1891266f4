/*
 * Shows artist search results in a CustomListView with loading, retry, info and default states,
 * driven by the host activity. The host must implement ArtistSearchFragmentListener (checked in
 * onAttach). It calls startedNewSearch before a query and showResults when a page arrives. In
 * return, the fragment asks it for the next page on scroll and for a retry on the retry button or
 * swipe refresh, and it reports a selected artist with a selection code chosen from
 * mContainerActivity. The adapter is created in onCreate and replaced whenever the data is
 * cleared.
 */
package com.bradanix.GarroRix.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bradanix.GarroRix.R;
import com.bradanix.GarroRix.adapter.ArtistAdapter;
import com.bradanix.GarroRix.components.customloadingview.CustomListAdapter;
import com.bradanix.GarroRix.components.customloadingview.CustomListView;
import com.bradanix.GarroRix.components.customloadingview.CustomLoadingView;
import com.bradanix.GarroRix.data.model.json.ArtistJson;
import com.bradanix.GarroRix.staticdef.SelectionCode;

import java.util.ArrayList;

public class ArtistSearchFragment extends AblFragment
    implements SwipeRefreshLayout.OnRefreshListener {
  /**
   * Replaced by clearData, so the list view and callbacks must always use this field rather than
   * an older adapter.
   */
  private ArtistAdapter mSearchAdapter;
  private CustomListView mSearchListView;
  /**
   * The mode decides the selection code, whether results replace the list, and whether paging is
   * turned off. It defaults to MUSIC_SEARCH.
   */
  private ContainerActivity mContainerActivity = ContainerActivity.MUSIC_SEARCH;
  /**
   * Set when a search starts before the view exists, and consumed once in onResume.
   */
  private boolean mShowLoadingOnResume = false;

  public enum ContainerActivity {
    MUSIC_SEARCH(0),
    /**
     * The number is exposed through getNumericType.
     */
    TOP_N(3);

    private int type;

    ContainerActivity(int type) {
      this.type = type;
    }

    public int getNumericType() {
      return type;
    }
  }

  public interface ArtistSearchFragmentListener extends IMusicSearchResultsFragmentListener {
    public void onArtistSelected(ArtistJson artist, SelectionCode selectionCode);
  }

  private ArtistSearchFragmentListener getFragmentListener() {
    return (ArtistSearchFragmentListener) mFragmentListener;
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    try {
      // Stored in the inherited mFragmentListener field, which getFragmentListener casts back to
      // this interface.
      mFragmentListener = (ArtistSearchFragmentListener) activity;
    } catch (ClassCastException e) {
      throw new ClassCastException(activity.toString()
          + " must implement ArtistSearchFragmentListener");
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mSearchAdapter = getNewAtristAdapter();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.fragment_artist_search, container, false);

    mSearchListView = (CustomListView) v.findViewById(R.id.lv_artist_search);
    mSearchListView.setAdapter(mSearchAdapter);
    // resetting the search can be accomplished by simply pressing retry
    mSearchListView.setRetryOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        getFragmentListener().pressedRetry();
      }
    });
    mSearchListView.setOnRefreshListener(this);

    return v;
  }

  @Override
  public void onResume() {
    super.onResume();

    if (mShowLoadingOnResume) {
      mShowLoadingOnResume = false;
      mSearchListView.setState(CustomLoadingView.LoadingViewState.LOADING);
    }
  }

  @Override
  public void onRefresh() {
    getFragmentListener().pressedRetry();
  }

  public void startedNewSearch() {
    if (mSearchListView != null) {
      // Clears only when rows exist, so an empty list keeps its adapter. Either way the list then
      // shows loading.
      if (mSearchAdapter.getCount() > 0) {
        clearData();
      }
      mSearchListView.setState(CustomLoadingView.LoadingViewState.LOADING);
    } else {
      // Before onCreateView there is no list to update, so the loading state is deferred to
      // onResume.
      mShowLoadingOnResume = true;
    }
  }

  public void showResults(ArrayList<ArtistJson> newResults, boolean hasError) {
    // For example, no error with 0 new results and an empty adapter ends in INFO. An error with
    // existing rows stays DEFAULT, keeping them visible. An error with no rows ends in RETRY.
    mSearchListView.setState(CustomLoadingView.LoadingViewState.DEFAULT);

    if (hasError && mSearchAdapter.getCount() == 0) {
      mSearchListView.setState(CustomLoadingView.LoadingViewState.RETRY);
    } else if (!hasError) {
      if (newResults.size() > 0) {
        mSearchListView.setState(CustomLoadingView.LoadingViewState.DEFAULT);
      } else if (mSearchAdapter.getCount() == 0) {
        mSearchListView.setState(CustomLoadingView.LoadingViewState.INFO);
      }
    }

    // Top-N results replace the existing list.
    if (mContainerActivity == ContainerActivity.TOP_N) {
      // In TOP_N mode the list is cleared after the state is set and before adding, so it holds
      // only the newest results. Clearing also resets mPage to 1.
      clearData();
    }

    // Runs in every case, including on error.
    mSearchAdapter.addItems(newResults);
  }


  public boolean hasResults() {
    return (mSearchAdapter.getCount() > 0);
  }

  private void clearData() {
    // mSearchListView must already exist here, since this is called without a null check from
    // showResults.
    if (mSearchListView.getAdapter() != null) {
      // Resets the inherited page counter to the first page.
      mPage = 1;
      mSearchAdapter.removeAllItems();
      // A new adapter replaces the emptied one and is attached to the list.
      mSearchAdapter = getNewAtristAdapter();
      mSearchListView.setAdapter(mSearchAdapter);
    }
  }

  private ArtistAdapter getNewAtristAdapter() {

    ArtistAdapter artistAdapter = new ArtistAdapter(this.getActivity(),
        false,
        mResultsPerPage,
        new CustomListAdapter.CustomListAdapterListener() {
          @Override
          public void onLoadMore(int currentPage, int totalItemsCount) {
            // Asks the host for the next page, then shows loading until showResults delivers it.
            getFragmentListener().fetchNextPage();
            mSearchListView.setState(CustomLoadingView.LoadingViewState.LOADING);
          }

          @Override
          public void onItemSelected(Object selectedItem) {
            // TOP_N maps to TOP_40_ARTISTS and MUSIC_SEARCH to SEARCH_ARTIST; any other mode
            // yields null.
            getFragmentListener().onArtistSelected((ArtistJson) selectedItem,
                mContainerActivity == ContainerActivity.TOP_N
                    ? SelectionCode.TOP_40_ARTISTS
                    : mContainerActivity == ContainerActivity.MUSIC_SEARCH
                    ? SelectionCode.SEARCH_ARTIST
                    : null);
          }
        }
    );

    if (mContainerActivity == ContainerActivity.TOP_N) {
      artistAdapter.setShow(true);
      // Top-N lists report no more items, so scrolling does not request further pages.
      artistAdapter.setHasMoreItems(false);
    }

    return artistAdapter;
  }
}
