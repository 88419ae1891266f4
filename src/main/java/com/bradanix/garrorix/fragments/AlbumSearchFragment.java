/*
 * Lists the albums of one artist, fetched page by page and sorted by release year or album title
 * through a popup menu. A caller sets the artist with refreshDataForArtistId, and fetchNextPage
 * asks RequestDispatcher for that artist's media. The reply arrives as a broadcast bundle that
 * onReceivedBundle routes to onGetMediaForArtistComplete and then to showResults, which merges
 * pages into the albums list, sorts it and hands it to the adapter. mLoadOnResume and
 * mShowLoadingOnResume hold requests made before the list view exists until it does. Selecting an
 * album opens a RewriteAlbumFragment, and the adapter's load-more callback pulls later pages.
 */
package com.bradanix.GarroRix.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bradanix.GarroRix.R;
import com.bradanix.GarroRix.activities.RewriteActivity;
import com.bradanix.GarroRix.adapter.AlbumAdapter;
import com.bradanix.GarroRix.application.Applic;
import com.bradanix.GarroRix.components.customloadingview.CustomListAdapter;
import com.bradanix.GarroRix.components.customloadingview.CustomListView;
import com.bradanix.GarroRix.components.customloadingview.CustomLoadingView;
import com.bradanix.GarroRix.data.model.json.AlbumJson;
import com.bradanix.GarroRix.data.model.json.MediaJson;
import com.bradanix.GarroRix.data.request.RequestDispatcher;
import com.bradanix.GarroRix.data.request.Request_Media;
import com.bradanix.GarroRix.data.request.Response;
import com.bradanix.GarroRix.data.service.VolleyIntentService;
import com.bradanix.GarroRix.staticdef.SelectionCode;
import com.bradanix.GarroRix.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class AlbumSearchFragment extends AblFragment implements SwipeRefreshLayout.OnRefreshListener {
    public enum ContainerActivity {
        MUSIC_SEARCH (0),
        ARTIST (1),
        LOCAL_ALBUMS(2);

        private int type;

        ContainerActivity(int type) {
            this.type = type;
        }

        public int getNumericType() {
            return this.type;
        }
    }

    private ContainerActivity mContainerActivity;

    private AlbumAdapter mSearchAdapter;
    private CustomListView mSearchListView;
    private int mArtistId;
    private int selectionCode = SelectionCode.SEARCH_ALBUM.getId();

    private boolean mLoadOnResume = false;
    private boolean mShowLoadingOnResume = false;

    private LinearLayout sortView;
    private TextView sortOrder;
    private ImageView sortButton;
    /**
     * onCreate overwrites this with RELEASE_YEAR, so this initial value only holds before onCreate
     * runs.
     */
    private RewriteArtistFragment.ArtistSortType sortType = RewriteArtistFragment.ArtistSortType.NETWORK_POPULARITY;
    /**
     * The list last handed to the adapter; it stays null until results arrive, and sortData does
     * nothing while it is null.
     */
    private ArrayList<AlbumJson> albums;

    private IBaseFragmentListener getFragmentListener() {
        return mFragmentListener;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Every attach selects the artist layout, and the page size of 300 is set before onCreate
        // builds the adapter that uses it.
        mContainerActivity = ContainerActivity.ARTIST;
        mResultsPerPage = 300;

        try {
            // The host activity must implement IBaseFragmentListener; otherwise attaching fails
            // with a ClassCastException naming the activity.
            mFragmentListener = (IBaseFragmentListener) activity;
            if (mLoadOnResume)
                refreshData();
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement IBaseFragmentListener");
        }
    }

    @Override
    public void onReceivedBundle(Bundle b) {
        RequestDispatcher.RequestCode requestCode = (RequestDispatcher.RequestCode)b.getSerializable("requestCode");

        // Only artist-media replies are handled here; every other request code goes to the base
        // class.
        if (requestCode == RequestDispatcher.RequestCode.GET_MEDIA_FOR_ARTIST) {
            onGetMediaForArtistComplete(b);
        } else {
            super.onReceivedBundle(b);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mSearchAdapter = getNewAlbumAdapter();
        // A new fragment starts sorted by release year; a restored one takes the saved sort type
        // and artist id instead.
        sortType = RewriteArtistFragment.ArtistSortType.RELEASE_YEAR;

        if (savedInstanceState != null) {
            sortType = RewriteArtistFragment.ArtistSortType.getFromId(savedInstanceState.getInt("sortType", RewriteArtistFragment.ArtistSortType.RELEASE_YEAR.getId()));
            mArtistId = savedInstanceState.getInt("artistId", 0);
            // The album list itself is not saved, so a restored fragment must fetch again once its
            // views are ready.
            mLoadOnResume = true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_album_search, container, false);

        mSearchListView = (CustomListView)view.findViewById(R.id.lv_album_search);

        // The empty-list message depends on the container; onAttach always selects ARTIST, so the
        // artist text is used.
        if (mContainerActivity == ContainerActivity.ARTIST) {
            mSearchListView.setInfo(getString(R.string.artistNoAlbumsInfo));
        } else {
            mSearchListView.setInfo(getString(R.string.musicSearchNoAlbumsInfo));
        }
        mSearchListView.setAdapter(mSearchAdapter);

        mSearchListView.setRetryOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRefresh();
            }
        });

        mSearchListView.setOnRefreshListener(this);
        mSearchListView.setFastScrollEnabled(true);

        Util.createAndSetDivider(getActivity(), getResources().getDisplayMetrics(), mSearchListView, 72, R.attr.themeColorDivider, 4);

        sortView = view.findViewById(R.id.ll_sort_options);
        sortOrder = view.findViewById(R.id.tv_sort_order);
        sortButton = view.findViewById(R.id.iv_sort);

        sortView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popup = new PopupMenu(getActivity(), sortButton);
                //registering popup with OnMenuItemClickListener
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        // The chosen menu item is mapped to a sort type, and the loaded albums are
                        // re-sorted in place.
                        sortData(RewriteArtistFragment.ArtistSortType.getFromMenuItem(item));
                        return true;
                    }
                });
                popup.inflate(R.menu.sort_artist_albums);
                popup.show();
            }
        });

        if (mLoadOnResume)
            refreshData();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // A pending fetch takes priority; otherwise a search started before the view existed now
        // shows its loading state.
        if (mLoadOnResume) {
            mLoadOnResume = false;
            refreshData();
        } else if (mShowLoadingOnResume) {
            mShowLoadingOnResume = false;
            mSearchListView.setState(CustomLoadingView.LoadingViewState.LOADING);
        }
        // Refreshes the sort label, which may have changed while the view was gone.
        sortOrder.setText(this.sortType.getDisplayString(Applic.getContext()));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt("sortType", sortType.getId());
        // Only the sort type and the artist id are saved; the albums are fetched again on restore.
        outState.putInt("artistId", mArtistId);
    }

    @Override
    public boolean shouldRetry() {
        // True only while the list shows its retry state, which showResults sets after a failure
        // that left the list empty.
        return mSearchListView.getState() == CustomLoadingView.LoadingViewState.RETRY;
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh does nothing in the music-search container; elsewhere it reloads from
        // page 1.
        if (mContainerActivity != ContainerActivity.MUSIC_SEARCH) {
            mPage = 1;
            refreshData();
        }
    }

    public void refreshDataForArtistId(int artistId, int selectionCode) {
        mArtistId = artistId;
        this.selectionCode = selectionCode;

        // Before the view exists, the load waits for onCreateView or onResume; after that it only
        // runs when the list is empty, so a list that already has items is left as is.
        if (mSearchListView == null) {
            mLoadOnResume = true;
        } else if (mSearchAdapter.getCount() == 0) {
            refreshData();
        }
    }

    @Override
    public void refreshData() {
        // isAdded() is false before attach and after removal, and then nothing is requested.
        if  (isAdded()) {
            mPage = 1;
            fetchNextPage();
        }
    }

    public void fetchNextPage() {
        // Shows loading first; the reply arrives later through onReceivedBundle for page mPage of
        // mResultsPerPage items.
        mSearchListView.setState(CustomLoadingView.LoadingViewState.LOADING);

        RequestDispatcher.getMediaForArtist(getActivity(),
                mArtistId,
                Request_Media.GetMediaForArtistQueryType.ALBUMS_AND_SONGS_ON_OTHER_ARTISTS_ALBUMS,
                mPage,
                mResultsPerPage);
    }

    public void sortData(RewriteArtistFragment.ArtistSortType sortType) {
        // The type is stored even when nothing is loaded, so showResults applies it to the next
        // results; types other than the two below leave the order and the label unchanged.
        this.sortType = sortType;

        // Nothing to sort before results have arrived
        if (this.albums == null) {
            return;
        }

        switch (this.sortType){
            case RELEASE_YEAR:
                sortByReleaseYear();
                break;
            case ALBUM_TITLE:
                sortByAlbumTitle();
                break;
        }
    }

    private void sortByAlbumTitle(){
        Collections.sort(this.albums, new Comparator<AlbumJson>() {
            @Override
            public int compare(AlbumJson o1, AlbumJson o2) {
                // Case is ignored, so "abba" and "ABBA" compare equal and keep their relative
                // order, since Collections.sort is stable.
                return o1.albumName.compareToIgnoreCase(o2.albumName);
            }
        });
        // The sorted list itself is handed to the adapter, and the sort label is updated to match.
        mSearchAdapter.setItems(this.albums);
        mSearchAdapter.notifyDataSetChanged();
        sortOrder.setText(this.sortType.getDisplayString(Applic.getContext()));
    }

    private void sortByReleaseYear(){
        Collections.sort(this.albums, new Comparator<AlbumJson>() {
            @Override
            public int compare(AlbumJson o1, AlbumJson o2) {
                // Newest first: comparing a 2005 album with a 2019 one returns 2019 - 2005 = 14,
                // so the 2005 album sorts after the 2019 one.
                return o2.releaseYear - o1.releaseYear;
            }
        });
        mSearchAdapter.setItems(this.albums);
        mSearchAdapter.notifyDataSetChanged();
        sortOrder.setText(this.sortType.getDisplayString(Applic.getContext()));
    }

    public void startedNewSearch() {
        // With no view yet, the loading state is shown on the next resume instead.
        if (mSearchListView != null) {
            if (mSearchAdapter.getCount() > 0) {
                clearData();
            }
            mSearchListView.setState(CustomLoadingView.LoadingViewState.LOADING);
        } else {
            mShowLoadingOnResume = true;
        }
    }

    /**
     * On failure the list keeps the items it already has; retry is offered only when the list is
     * empty. New results are ordered by album title when that is the sort type, otherwise by release year.
     */
    public void showResults(ArrayList<AlbumJson> result, boolean isFailure) {
        // Starts from the default state, then switches to retry or info where those apply; a
        // failure while items remain keeps the default state.
        mSearchListView.setState(CustomLoadingView.LoadingViewState.DEFAULT);
        if (isFailure && mSearchAdapter.getCount() == 0) {
            mSearchListView.setState(CustomLoadingView.LoadingViewState.RETRY);
        } else if (!isFailure) {
            if (result.size() > 0) {
                mSearchListView.setState(CustomLoadingView.LoadingViewState.DEFAULT);
            } else if (mSearchAdapter.getCount() == 0) {
                mSearchListView.setState(CustomLoadingView.LoadingViewState.INFO);
            }
        }
        // Later pages are appended to the kept list; page 1 or a null result replaces it, so a
        // null result leaves albums null until new results arrive.
        if (mPage > 1 && albums != null && result != null) {
            albums.addAll(result);
        } else {
            albums = result;
        }
        if (albums != null) {
            // Any sort type other than ALBUM_TITLE falls back to release-year order.
            if (this.sortType == RewriteArtistFragment.ArtistSortType.ALBUM_TITLE) {
                sortByAlbumTitle();
            } else {
                sortByReleaseYear();
            }
        }
    }

    private void onGetMediaForArtistComplete(Bundle b) {
        // With no listener the reply is dropped, and the loading state stays.
        if (getFragmentListener() != null) {
            if (getFragmentListener().onCallComplete(b, true, true) == VolleyIntentService.ResultCode.SUCCESS) {
                // A first-page reply replaces the list, so old items are cleared before it is
                // shown; later pages are appended.
                if (mPage == 1) {
                    clearData();
                }

                MediaJson result = (MediaJson) ((Response) b.getParcelable("result")).getResult();
                // A reply without an albums list is treated as a failure.
                showResults(result.albums, (result.albums != null) ? false : true);
            } else {
                showResults(null, true);
            }
        }
    }

    private void clearData() {
        // Clearing also resets mPage to 1 and swaps in a fresh adapter, so paging starts over.
        if (mSearchListView.getAdapter() != null) {
            mPage = 1;
            mSearchAdapter.removeAllItems();
            mSearchAdapter = getNewAlbumAdapter();
            mSearchListView.setAdapter(mSearchAdapter);
        }
    }

    private AlbumAdapter getNewAlbumAdapter() {
        AlbumAdapter adapter = new AlbumAdapter(false, mResultsPerPage, new CustomListAdapter.CustomListAdapterListener() {
            @Override
            public void onLoadMore(int nextPage, int dataSetSize) {
                // The adapter reports the next page number; because mPage is then above 1,
                // showResults appends the fetched page.
                mPage = nextPage;
                fetchNextPage();
                mSearchListView.setState(CustomLoadingView.LoadingViewState.LOADING);
            }

            @Override
            public void onItemSelected(Object object) {
                RewriteAlbumFragment fragment = RewriteAlbumFragment.newInstance(
                                (AlbumJson) object,
                                selectionCode);
                // Navigation stays on the location tab unless the host is a RewriteActivity whose
                // current tab is a playlist container, in which case the playlist tab is used.
                int currentTab = RewriteActivity.LOCATION_TAB;
                if (getActivity() instanceof RewriteActivity) {
                    RewriteActivity activity = (RewriteActivity) getActivity();
                    if (activity.currentTab != null && activity.currentTab instanceof RewritePlaylistContainerFragment) {
                        currentTab = RewriteActivity.PLAYLIST_TAB;
                    }
                }
                Util.navigateTo(getActivity(), fragment, "RewriteLocationAlbumHorizontalFragment.albumSelected", currentTab);
            }
        });

        adapter.setShow(false, false);

        return adapter;
    }
}
