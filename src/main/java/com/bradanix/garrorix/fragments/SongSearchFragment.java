/*
 * Shows an artist's songs, or a set of videos, in a paged list with a sort control. In song mode
 * (forVideo false), ArtistSongListManager does the fetching and reports back through
 * receivedMoreSongs and loadingStateUpdate. A refresh, retry or sort change resets mPage to 1, and
 * fetchNextPage then swaps in a fresh SongAdapter before asking the manager for that page. The
 * adapter's onLoadMore pulls each later page. In video mode nothing is fetched: videos arrive
 * through receivedVideos and are sorted inside the adapter. Create the fragment with newInstance,
 * or restore it from saved state, so artistSongListManager exists before the lifecycle methods use
 * it.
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
import com.bradanix.GarroRix.adapter.SongAdapter;
import com.bradanix.GarroRix.application.Applic;
import com.bradanix.GarroRix.components.customloadingview.CustomListAdapter;
import com.bradanix.GarroRix.components.customloadingview.CustomListView;
import com.bradanix.GarroRix.components.customloadingview.CustomLoadingView;
import com.bradanix.GarroRix.components.songlistmanagers.AblSongListManager;
import com.bradanix.GarroRix.components.songlistmanagers.ArtistSongListManager;
import com.bradanix.GarroRix.components.songlistmanagers.ISongListManagerListener;
import com.bradanix.GarroRix.data.model.json.ArtistJson;
import com.bradanix.GarroRix.data.model.json.DeviceJson;
import com.bradanix.GarroRix.data.model.json.SongJson;
import com.bradanix.GarroRix.data.request.Request_Media;
import com.bradanix.GarroRix.staticdef.ActivityRequestCode;
import com.bradanix.GarroRix.staticdef.SelectionCode;
import com.bradanix.GarroRix.util.SharedPrefManager;
import com.bradanix.GarroRix.util.Util;

import java.util.ArrayList;

public class SongSearchFragment extends AblFragment implements SwipeRefreshLayout.OnRefreshListener, ISongListManagerListener {
    /**
     * Set when data is wanted but cannot be loaded yet, either because the views are not built or
     * because state was just restored; onResume clears it and calls refreshData once.
     */
    private boolean mLoadOnResume=false;
    private boolean mShowLoadingOnResume=false;
    private CustomListView mSearchListView;
    private SongAdapter mSearchAdapter;
    private RewriteArtistFragment.ArtistSortType sortType=RewriteArtistFragment.ArtistSortType.NETWORK_POPULARITY;
    private LinearLayout sortOptions;
    private ImageView sortButton;
    private TextView sortOrder;
    private TextView listAction;
    /**
     * When true the fragment only displays videos passed to receivedVideos and never asks the
     * manager for data.
     */
    public boolean forVideo=false;
    public boolean forArtistPage =false;
    Request_Media.GetMediaForArtistQueryType mQueryType;
    /**
     * Time in milliseconds when the first page was received; refreshDataForArtist reuses results
     * younger than five minutes.
     */
    private long getMediaTimestamp=0;
    private ArtistSongListManager artistSongListManager;
    /**
     * Given the adapter's videos when paging finishes, or when recent results are reused.
     */
    public VideoUpdateListener videoUpdateListener;

    private IBaseFragmentListener getFragmentListener(){
        return mFragmentListener;
    }

    /**
     * Builds the manager with this fragment as its listener, mapping activityCreatorCode to a
     * SelectionCode for the manager and for song selection.
     */
    public static SongSearchFragment newInstance(ArtistJson artistJson, int activityCreatorCode, Request_Media.GetMediaForArtistQueryType queryType){
        SongSearchFragment fragment = new SongSearchFragment();
        SelectionCode selectionCode = SelectionCode.getFromId(activityCreatorCode);
        fragment.artistSongListManager = new ArtistSongListManager(fragment,artistJson,selectionCode,queryType);
        fragment.mQueryType=queryType;
        return fragment;
    }

    /**
     * A host activity that does not implement IBaseFragmentListener fails here with a message
     * naming the activity, rather than later on first use.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mFragmentListener = (IBaseFragmentListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement IBaseFragmentListener");
        }
    }

    /**
     * In song mode the manager sees the bundle before the base class handles it.
     */
    @Override
    public void onReceivedBundle(Bundle bundle) {
        if(!forVideo && artistSongListManager!=null){
            artistSongListManager.onReceivedBundle(bundle);
        }
        super.onReceivedBundle(bundle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An adapter created earlier, for example by receivedVideos before onCreate, is kept.
        if(mSearchAdapter==null){
            mSearchAdapter = getNewSongAdapter();
        }
        sortType = RewriteArtistFragment.ArtistSortType.NETWORK_POPULARITY;
        if(savedInstanceState != null){
            sortType=RewriteArtistFragment.ArtistSortType.getFromId(savedInstanceState.getInt("sortType",RewriteArtistFragment.ArtistSortType.NETWORK_POPULARITY.getId()));
            forVideo=savedInstanceState.getBoolean("isVideoTab");
            forArtistPage =savedInstanceState.getBoolean("artistArtist");
            mLoadOnResume=true;

            // The manager is read back from the bundle, so it is bound to this fragment again as
            // its listener. mLoadOnResume above makes onResume reload the data.
            artistSongListManager=savedInstanceState.getParcelable(AblSongListManager.KEY_SONG_LIST_MANAGER);
            artistSongListManager.setSongListManagerListener(this);
            getMediaTimestamp=savedInstanceState.getLong("getMediaTimestamp",0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_song_search, container, false);
        mSearchListView = (CustomListView) rootView.findViewById(R.id.lv_items);
        Util.createAndSetDivider(getActivity(),getResources().getDisplayMetrics(),mSearchListView,72,R.attr.themeColorDivider, 4);
        mSearchListView.setFastScrollEnabled(true);
        mSearchListView.setAdapter(mSearchAdapter);
        // Tapping retry goes through the same path as pull-to-refresh.
        mSearchListView.setRetryOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRefresh();
            }
        });
        mSearchListView.setOnRefreshListener(this);
        sortOptions=(LinearLayout)rootView.findViewById(R.id.ll_sort_options);
        DeviceJson deviceJson = SharedPrefManager.getCheckedInDevice();

        // On a checked-in TV device the sort options are hidden.
        boolean isTvDevice = deviceJson != null && deviceJson.getDeviceType() == DeviceJson.DeviceType.TV_DEVICE;

        if(isTvDevice){
            sortOptions.setVisibility(View.GONE);
        }
        sortOrder=(TextView)rootView.findViewById(R.id.tv_list_sort_order);
        sortButton=(ImageView)rootView.findViewById(R.id.iv_sort);
        sortButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    // The chosen menu item is mapped to a sort type; sortData ignores a repeat of
                    // the current one.
                    PopupMenu popup = new PopupMenu(getActivity(), sortButton);
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            sortData(RewriteArtistFragment.ArtistSortType.getFromMenuItem(item));
                            return true;
                        }
                    });
                    popup.inflate(R.menu.sort_artist_songs);
                    popup.show();
            }
        });
        listAction=(TextView)rootView.findViewById(R.id.tv_list_action);
        // Multi-select is offered only for songs; in video mode the action is hidden.
        if(!forVideo) {
            listAction.setOnClickListener(SongMultiSelectFragment.getMultiSelectClickListener(getTabActivity(), artistSongListManager, ActivityRequestCode.RETURN_TO_PLAY_MUSIC));
            SongMultiSelectFragment.updateMultiSelectButton(getContext(), listAction, mSearchAdapter);
        }else{
            listAction.setVisibility(View.GONE);
        }
        return rootView;
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if(artistSongListManager!=null) {
            outState.putInt("sortType", sortType.getId());
            outState.putBoolean("artistArtist", forArtistPage);
            outState.putBoolean("isVideoTab", forVideo);
            outState.putParcelable(AblSongListManager.KEY_SONG_LIST_MANAGER,artistSongListManager);
            outState.putLong("getMediaTimestamp",getMediaTimestamp);
        }
    }
    /**
     * Changing the sort type resorts the list or fetches again; picking the current type does
     * nothing.
     */
    public void sortData(RewriteArtistFragment.ArtistSortType newSortType){
        if(sortType!=newSortType){
            sortType=newSortType;
            applySortType();
        }
    }

    /**
     * Only popularity and title sorts have handling; any other sort type leaves the list as it is.
     */
    private void applySortType(){
        switch (sortType){
            case NETWORK_POPULARITY:
                sortByPopularity();
                break;
            case SONG_TITLE:
                sortBySongTitle();
                break;
        }
    }

    /**
     * In song mode, switches the query to popularity order and fetches again from page 1, showing
     * the loading state. In video mode, reorders the items already in the adapter. The query name
     * reaches the manager through fetchNextPage.
     */
    private void sortByPopularity(){
        sortOrder.setText(sortType.getDisplayString(Applic.getContext()));
        mQueryType = Request_Media.GetMediaForArtistQueryType.ALL_SONGS_BY_ARTIST_ORDERED_BY_POPULARITY;
        if(!forVideo){
            mPage=1;
            mSearchListView.setState(CustomLoadingView.LoadingViewState.LOADING);
            fetchNextPage();
        }else{
            mSearchAdapter.sortByNetworkPopularity();
        }
    }

    /**
     * Same as sortByPopularity but with the alphabetical query, or a title sort in video mode.
     */
    private void sortBySongTitle(){
        sortOrder.setText(sortType.getDisplayString(Applic.getContext()));
        mQueryType = Request_Media.GetMediaForArtistQueryType.ALL_SONGS_BY_ARTIST_ORDERED_ALPHABETICALLY;
        if(!forVideo){
            mPage=1;
            mSearchListView.setState(CustomLoadingView.LoadingViewState.LOADING);
            fetchNextPage();
        }else{
            mSearchAdapter.sortBySongTitle();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateResultsPerPage();
        if(!forVideo){
            if(mLoadOnResume){
                mLoadOnResume=false;
                refreshData();
            }else if(mShowLoadingOnResume){
                mShowLoadingOnResume=false;
                mSearchListView.setState(CustomLoadingView.LoadingViewState.LOADING);
            }
        }else if(getVideos().size()>0){
            applySortType();
        }
        sortOrder.setText(sortType.getDisplayString(Applic.getContext()));
    }

    @Override
    public void onRefresh() {
        if(!forVideo) {
            mPage = 1;
            refreshData();
        }else{
            mSearchListView.setState(CustomLoadingView.LoadingViewState.DEFAULT);
        }
    }

    @Override
    public boolean shouldRetry() {
        return mSearchListView.getState() == CustomLoadingView.LoadingViewState.RETRY;
    }

    /**
     * Four cases. Views not built: defer to onResume. Adapter empty: fetch. Last first page under
     * five minutes old, e.g. fetched 180000 ms ago, which is within 300000: reuse it and only
     * republish videos. Otherwise: fetch again.
     */
    public void refreshDataForArtist(Request_Media.GetMediaForArtistQueryType queryType){
        mQueryType=queryType;
        artistSongListManager.setQueryType(queryType);
        updateResultsPerPage();
        if(mSearchListView==null || mSearchAdapter==null){
            mLoadOnResume=true;
        }else if(mSearchAdapter.getCount()==0){
            refreshData();
        }else if(getMediaTimestamp>0 && System.currentTimeMillis()-getMediaTimestamp<=5*60*1000L){
            // results fetched within the last five minutes are reused
            if(!forVideo && videoUpdateListener!=null){
                videoUpdateListener.updateVideos(mSearchAdapter.getVideos());
            }
        }else{
            refreshData();
        }
    }

    /**
     * 300 results per page for artist song queries when video is enabled, since receivedMoreSongs
     * then keeps paging through the whole list; 40 otherwise.
     */
    private void updateResultsPerPage(){
        if(!isArtistSongQuery() || !Util.isVideoEnabled()){
            mResultsPerPage=40;
        }else{
            mResultsPerPage=300;
        }
    }
    private boolean isArtistSongQuery(){
        return (mQueryType==Request_Media.GetMediaForArtistQueryType.ALL_SONGS_BY_ARTIST_ORDERED_BY_POPULARITY ||
                mQueryType==Request_Media.GetMediaForArtistQueryType.ALL_SONGS_BY_ARTIST_ORDERED_ALPHABETICALLY);
    }

    public boolean hasResults(){
        return mSearchAdapter.getCount()>0;
    }
    @Override
    public void refreshView(){
        mSearchListView.setState(CustomLoadingView.LoadingViewState.DEFAULT);
    }
    @Override
    public void refreshData() {
        // Skipped while the adapter reports a load in progress, so a second page-1 fetch does not
        // overlap the first.
        if(!mSearchAdapter.isLoading() && !forVideo){
            mPage=1;
            fetchNextPage();
        }else if(forVideo) {
            mSearchListView.setState(CustomLoadingView.LoadingViewState.DEFAULT);
        }
    }
    /**
     * Page 1 starts from an empty, newly built adapter; later pages append to the current one.
     */
    public void fetchNextPage(){
        if(!forVideo){
            if(mPage==1){
                clearData();
            }
            artistSongListManager.getData(getContext(), mQueryType.name(), null, mPage, mResultsPerPage);
        }
    }
    /**
     * The adapter is replaced rather than only emptied, so the new one takes the current query
     * type, flags and page size.
     */
    private void clearData(){
        if(mSearchListView.getAdapter()!=null) {
            mPage=1;
            mSearchAdapter.removeAllItems();
            mSearchAdapter = getNewSongAdapter();
            mSearchListView.setAdapter(mSearchAdapter);
        }
    }
    /**
     * The adapter's load-more callback sets mPage and fetches in song mode. A selected song is
     * played with the manager's selection code. The display flags depend on the query type.
     */
    private SongAdapter getNewSongAdapter(){
        SongAdapter newSongAdapter = new SongAdapter(false, mResultsPerPage, new CustomListAdapter.CustomListAdapterListener() {
            @Override
            public void onLoadMore(int currentPage, int totalItemCount) {
                if(!forVideo) {
                    mPage = currentPage;
                    fetchNextPage();
                }
            }
            @Override
            public void onItemSelected( Object object) {
                onSongSelected((SongJson) object, true, false, artistSongListManager.getSelectionCode().getId());
            }
        });
        if (mQueryType == Request_Media.GetMediaForArtistQueryType.ALL_SONGS_BY_ARTIST_ORDERED_BY_POPULARITY) {
            newSongAdapter.setShow(false == forArtistPage, forArtistPage, false, false, false, Util.isVideoEnabled());
        } else if (mQueryType == Request_Media.GetMediaForArtistQueryType.ALL_SONGS_BY_ARTIST_ORDERED_ALPHABETICALLY) {
            newSongAdapter.setShow(false == forArtistPage, forArtistPage, false, false, false, Util.isVideoEnabled());
        } else {

            // Queries other than the two artist song orders show everything in one page and ask
            // for no more items.
            newSongAdapter.setShow(false==forArtistPage, true, false, false, false, true);
            newSongAdapter.setHasMoreItems(false);
        }
        return newSongAdapter;
    }
    public ArrayList<SongJson> getVideos(){
        return mSearchAdapter.getVideos();
    }
    @Override
    public void loadingStateUpdate(CustomLoadingView.LoadingViewState state) {
        mSearchListView.setState(state);
    }

    @Override
    public void receivedMoreSongs(ArrayList<SongJson> moreSongs) {
        mSearchAdapter.addItems(moreSongs);
        if(Util.isVideoEnabled() && isArtistSongQuery() && !forVideo){
            if(moreSongs.size()==mResultsPerPage) {
                mPage++;
                fetchNextPage();
            }else{
                if(videoUpdateListener!=null){
                    videoUpdateListener.updateVideos(getVideos());
                }
            }
        }
        // mPage has already moved past 1 if auto-paging started above, so the time is recorded
        // only when the first page was also the last.
        if(mPage==1) {
            getMediaTimestamp = System.currentTimeMillis();
        }
    }
    /**
     * Replaces the whole list with the given videos, creating the adapter first if it does not
     * exist yet.
     */
    public void receivedVideos(ArrayList<SongJson> moreVideos){
        if(mSearchAdapter==null){
            mSearchAdapter = getNewSongAdapter();
        }
        mSearchAdapter.resetAdapter();
        mSearchAdapter.addItems(moreVideos);
        mSearchAdapter.notifyDataSetChanged();
    }
    /**
     * Host screen kinds, each with a fixed numeric code returned by getNumericType.
     */
    public enum ContainerActivity{
        MUSIC_SEARCH(0),
        ARTIST(1),
        ALBUM(2),
        TOP_N(3),
        TOP_VIDEOS(4);

        private int type;
        ContainerActivity(int type){
            this.type=type;
        }
        public int getNumericType(){
            return type;
        }
    }

    public interface SongSearchFragmentListener extends IMusicSearchResultsFragmentListener {
        void onSongSelected(SongJson songJson);
        void onSongAlbumDetailsUpdated(int id, String title, String artist, String imageUrl);
    }
    /**
     * Receives the full video list gathered from the artist's songs.
     */
    public interface VideoUpdateListener{
        public void updateVideos(ArrayList<SongJson> videos);
    }
}
