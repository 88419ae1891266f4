/*
 * Shows a short preview of song search results inside a scrolling parent: at most five songs under
 * a titled header, plus a view-all action. The song list and keyword come in through newInstance
 * arguments and are saved again in onSaveInstanceState, so onCreate can restore them from
 * whichever bundle exists. onCreateView fills the adapter, then waits for the first layout pass so
 * redrawHeight can size the ListView from getLayoutHeight. Tapping a song hands it to
 * onSongSelected, and tapping the action opens RewriteSongListFragment with the full list.
 */
package com.bradanix.GarroRix.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bradanix.GarroRix.R;
import com.bradanix.GarroRix.activities.RewriteActivity;
import com.bradanix.GarroRix.adapter.SongAdapter;
import com.bradanix.GarroRix.components.customloadingview.CustomListAdapter;
import com.bradanix.GarroRix.data.model.json.ListMetadataJson;
import com.bradanix.GarroRix.data.model.json.SongJson;
import com.bradanix.GarroRix.staticdef.SelectionCode;
import com.bradanix.GarroRix.util.Util;

import java.util.ArrayList;

public class RewriteSongSearchResultsFragment extends AblFragment
{
    /**
     * Read only in onCreateView, so it must be set before the view is created; when false, the
     * root view gets 8 dp side and bottom margins.
     */
    public boolean isFirstFragment;

    /**
     * Full result list; only its first five entries are shown here, while view-all passes all of
     * it on.
     */
    ArrayList<SongJson> songs;
    SongAdapter songAdapter;

    ListView songListView;
    TextView searchResultsTitle;
    TextView searchResultsAction;

    String keyword;

    /**
     * The keys "songs" and "keyword" must match the ones read in onCreate and written in
     * onSaveInstanceState.
     */
    public static RewriteSongSearchResultsFragment newInstance(ArrayList<SongJson> songs, String keyword) {
        Bundle args = new Bundle();
        args.putParcelableArrayList("songs", songs);
        args.putString("keyword", keyword);
        RewriteSongSearchResultsFragment fragment = new RewriteSongSearchResultsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state is preferred, and the arguments are read only on first creation; songs must
        // end up non-null because onCreateView and getLayoutHeight call size() on it.
        if(savedInstanceState != null) {
            this.songs = savedInstanceState.getParcelableArrayList("songs");
            this.keyword = savedInstanceState.getString("keyword");
        }
        else {
            this.songs = getArguments().getParcelableArrayList("songs");
            this.keyword = getArguments().getString("keyword");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rewrite_fragment_search_results, container, /*attachToRoot*/false);
        this.searchResultsTitle = (TextView)view.findViewById(R.id.tv_search_results_title);
        this.searchResultsTitle.setText(R.string.searchResultsSongsTitle);
        view.findViewById(R.id.divider_song).setVisibility(View.VISIBLE);
        // Insets the divider by 72 dp, the same inset passed to createAndSetDivider for the rows
        // below.
        view.findViewById(R.id.divider_song).setLeft(Util.dpToPx(72));

        this.searchResultsAction = (TextView)view.findViewById(R.id.tv_search_results_action);
        this.searchResultsAction.setText(R.string.searchResultsSongsAction);
        this.searchResultsAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The destination gets the full songs list, not the five-song preview, with
                // metadata titled by the current keyword.
                RewriteSongListFragment songListFragment = RewriteSongListFragment.newInstance(generateListMetadata(), songs);
                Util.navigateTo(RewriteSongSearchResultsFragment.this.getActivity(), songListFragment,
                        String.format("%s.%s", RewriteSongSearchResultsFragment.this.getClass().getSimpleName(), "viewAll"), RewriteActivity.LOCATION_TAB);
            }
        });

        this.songListView = (ListView)view.findViewById(R.id.lv_results);
        songListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Stops the scrolling parent from intercepting this gesture so the nested list
                // keeps receiving it.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false; // so click listener can still process click event
            }
        });
        if(!isFirstFragment) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)view.getLayoutParams();
            int margin = Util.dpToPx(8);
            params.setMargins(margin, 0, margin, margin);
        }

        this.songAdapter = getNewSongSearchResultAdapter();
        // Caps the preview at five rows: 12 songs show the first 5, while 3 songs show all 3.
        int displayCount = this.songs.size() < 5 ? this.songs.size() : 5;
        // Copying the subList into a new ArrayList keeps the adapter from holding a view backed by
        // songs.
        this.songAdapter.setItems(new ArrayList<>(this.songs.subList(0, displayCount)));
        this.songListView.setAdapter(this.songAdapter);
        Util.createAndSetDivider(getActivity(), getResources().getDisplayMetrics(), this.songListView, 72, R.attr.themeColorDivider, 4);
        this.songAdapter.notifyDataSetChanged();

        // Row heights are known only after layout, so the height fix waits for the first layout
        // change. It removes the listener first so the fix runs just once.
        this.songListView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                RewriteSongSearchResultsFragment.this.songListView.removeOnLayoutChangeListener(this);
                RewriteSongSearchResultsFragment.this.redrawHeight();
            }
        });

        return view;
    }

    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList("songs", this.songs);
        outState.putString("keyword", this.keyword);
    }

    /**
     * Height is the laid-out height of the first row, or 60 dp before any row exists, times the
     * shown count, plus 16 pixels. For 3 songs with 150 px rows that is 3 * 150 + 16 = 466 px, and
     * with no songs it is 16.
     */
    public int getLayoutHeight() {
        int itemHeight = Util.dpToPx(60);
        if(this.songs.size() > 0) {
            View listItem = this.songListView.getChildAt(0);
            if(listItem != null) {
                itemHeight = listItem.getHeight();
            }
        }
        return (this.songs.size() < 5 ? this.songs.size() : 5) * itemHeight + 16;
    }

    public boolean redrawHeight() {
        // Does nothing and returns false until onCreateView has set songListView; otherwise it
        // pins the list height so every shown row fits.
        if(this.songListView == null) return false;
        ViewGroup.LayoutParams params = this.songListView.getLayoutParams();
        params.height = this.getLayoutHeight();
        this.songListView.setLayoutParams(params);
        this.songListView.requestLayout();
        return true;
    }


    /**
     * Metadata for the view-all list, titled with the keyword in quotes: keyword blue gives Song
     * Results for "blue". The remaining values are passed through as they stand.
     */
    private ListMetadataJson generateListMetadata() {
        return new ListMetadataJson(
                "song_results",
                "Song Results for \"" + this.keyword + "\"",
                ListMetadataJson.ListType.SONG.toString(),
                ListMetadataJson.DisplayType.VERTICAL.toString(),
                SelectionCode.SEARCH_SONG.getId(),
                true,
                true,
                false,
                false,
                true,
                false,
                4000
        );
    }

    private SongAdapter getNewSongSearchResultAdapter() {
        // The load-more callback does nothing, so the preview never grows past the rows set in
        // onCreateView. Selecting a row forwards the song with the search-song selection code.
        SongAdapter songAdapter = new SongAdapter(false, /*resultsPerPage*/5,
                new CustomListAdapter.CustomListAdapterListener() {
                    @Override
                    public void onLoadMore(int page, int resultsPerPage) {
                    }

                    @Override
                    public void onItemSelected(Object item) {
                        RewriteSongSearchResultsFragment.this.onSongSelected((SongJson) item, true, true, SelectionCode.SEARCH_SONG.getId());
                    }
        });
        songAdapter.setShow(true, false, false, false, false, true);
        return songAdapter;
    }
}
