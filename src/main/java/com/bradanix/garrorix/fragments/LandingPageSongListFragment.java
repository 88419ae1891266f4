/*
 * Shows one landing-page list of songs as a vertical list with a title and a "view all" link. The
 * metadata and songs travel in the arguments bundle built by newInstance, are read back in
 * onCreate, and are bound to the adapter in onCreateView. The list height is then fixed from the
 * song count. Selecting a song is passed to the host activity through the listener set in
 * onAttach. "View all" opens SongListActivity with the same metadata and songs.
 */
package com.bradanix.GarroRix.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bradanix.GarroRix.R;
import com.bradanix.GarroRix.activities.SongListActivity;
import com.bradanix.GarroRix.adapter.SongAdapter;
import com.bradanix.GarroRix.components.TextViewCustom;
import com.bradanix.GarroRix.components.customloadingview.CustomListAdapter;
import com.bradanix.GarroRix.data.model.json.ListMetadataJson;
import com.bradanix.GarroRix.data.model.json.SongJson;
import com.bradanix.GarroRix.util.LandingPageListFragment;

import java.util.ArrayList;

public class LandingPageSongListFragment extends LandingPageListFragment {

    public static final int HEADER_HEIGHT = 38;

    private ListView mListView;
    private SongAdapter mSongAdapter;
    private TextViewCustom mListName;
    private TextView mViewAll;

    /**
     * Read from the arguments in onCreate. Both the adapter and redrawHeight depend on it.
     */
    ArrayList<SongJson> mSongs;
    protected LandingPageSongListFragmentListener mFragmentListener;

    private LandingPageSongListFragmentListener getFragmentListener() {
        return mFragmentListener;
    }

    /**
     * Use this factory rather than the constructor, because onCreate reads the arguments bundle it
     * sets, and fragment arguments are kept when the system re-creates the fragment.
     */
    public static LandingPageSongListFragment newInstance(ListMetadataJson listMetadata, ArrayList<SongJson> songs) {
        LandingPageSongListFragment fragment = new LandingPageSongListFragment();
        Bundle args = new Bundle();
        args.putParcelable("listMetadataJson", listMetadata);
        args.putParcelableArrayList("songs", songs);
        fragment.setArguments(args);

        return fragment;
    }

    public interface LandingPageSongListFragmentListener extends IBaseFragmentListener {
        void onSongSelected(SongJson item);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Fails at attach time with a readable message when the host activity does not
            // implement this listener.
            mFragmentListener = (LandingPageSongListFragmentListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement LandingPageSongListFragmentListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();

        // These keys must match the ones written in newInstance.
        mListMetadata = args.getParcelable("listMetadataJson");
        mSongs = args.getParcelableArrayList("songs");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_landing_page_song_chart_list, container, false);

        mListView = (ListView) v.findViewById(R.id.lv_song_list);
        mSongAdapter = getNewSongAdapter();
        mListView.setAdapter(mSongAdapter);

        mSongAdapter.setItems(mSongs);
        mSongAdapter.notifyDataSetChanged();

        // Runs after the songs are bound, so the height matches the list being shown.
        redrawHeight();

        mListName = (TextViewCustom) v.findViewById(R.id.tv_landing_page_list_name);
        mListName.setText(getDisplayTitle());

        mViewAll = (TextView) v.findViewById(R.id.tv_view_all);
        mViewAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extras use the keys "listMetadata" and "songs", and the receiving activity
                // must look them up by these names.
                Intent intent = new Intent(getActivity(), SongListActivity.class);
                intent.putExtra("listMetadata", mListMetadata);
                intent.putExtra("songs", mSongs);
                startActivityForResult(intent, 0);
            }
        });
        return v;
    }

    /**
     * Sets the list's height from the number of songs. Example: 5 songs give 5 × 240 = 1200 px,
     * and an empty list gives 0. mSongs must already have been read in onCreate.
     */
    private void redrawHeight() {

        ViewGroup.LayoutParams params = mListView.getLayoutParams();
        params.height = mSongs.size() * 240; // 240px per song row
        mListView.setLayoutParams(params);
    }

    /**
     * Builds the adapter with a listener that casts each selected item to SongJson and passes it
     * to the host activity.
     */
    private SongAdapter getNewSongAdapter() {
        SongAdapter adapter = new SongAdapter(
                false,
                5,
                new CustomListAdapter.CustomListAdapterListener() {

                    @Override
                    public void onItemSelected(Object item) {
                        getFragmentListener().onSongSelected((SongJson) item);
                    }

                    @Override
                    public void onLoadMore(int page, int startingNumber) {

                    }
                }
        );
        adapter.setShow(true, false, true, false, false, false);
        // Prices are hidden in landing-page rows.
        adapter.setShowPrice(false);
        return adapter;
    }
}
