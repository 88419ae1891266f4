/*
 * Shows one landing-page list of artists as a horizontal strip with a title and a "view all" link.
 * The metadata and the artists travel in the arguments bundle built by newInstance, are read back
 * in onCreate, and are bound to the adapter when the view is created. Selecting an artist is
 * passed to the host activity through the listener set in onAttach. "View all" opens
 * ArtistListActivity with the same metadata and artists.
 */
package com.bradanix.GarroRix.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bradanix.GarroRix.R;
import com.bradanix.GarroRix.activities.ArtistListActivity;
import com.bradanix.GarroRix.adapter.HorizontalArtistAdapter;
import com.bradanix.GarroRix.components.TextViewCustom;
import com.bradanix.GarroRix.data.model.json.ArtistJson;
import com.bradanix.GarroRix.data.model.json.ListMetadataJson;
import com.bradanix.GarroRix.util.LandingPageListFragment;

import java.util.ArrayList;

public class LandingPageArtistListFragment extends LandingPageListFragment {

    private RecyclerView mRecyclerView;
    private HorizontalArtistAdapter mArtistAdapter;
    private TextViewCustom mListName;
    private TextView mViewAll;

    /**
     * Read from the arguments in onCreate. The same list feeds both the adapter and the view-all
     * intent.
     */
    ArrayList<ArtistJson> mArtists;
    /**
     * This class keeps its own listener field, separate from the base class's, and fills it in
     * onAttach.
     */
    protected LandingPageArtistListFragmentListener mFragmentListener;

    private LandingPageArtistListFragmentListener getFragmentListener() {
        return mFragmentListener;
    }

    /**
     * Use this factory rather than the constructor, because onCreate reads the arguments bundle it
     * sets, and fragment arguments are kept when the system re-creates the fragment.
     */
    public static LandingPageArtistListFragment newInstance(ListMetadataJson listMetadata, ArrayList<ArtistJson> artists) {
        LandingPageArtistListFragment fragment = new LandingPageArtistListFragment();
        Bundle args = new Bundle();
        args.putParcelable("listMetadataJson", listMetadata);
        args.putParcelableArrayList("artists", artists);
        fragment.setArguments(args);

        return fragment;
    }

    public interface LandingPageArtistListFragmentListener extends IBaseFragmentListener {
        void onArtistSelected(ArtistJson item);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Fails at attach time with a readable message when the host activity does not
            // implement this listener.
            mFragmentListener = (LandingPageArtistListFragmentListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement LandingPageArtistListFragmentListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();

        // These keys must match the ones written in newInstance.
        mListMetadata = args.getParcelable("listMetadataJson");
        mArtists = args.getParcelableArrayList("artists");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_landing_page_artist_list, container, false);

        mRecyclerView = (RecyclerView) v.findViewById(R.id.rv_artist_list);
        mArtistAdapter = getNewHorizontalArtistAdapter();
        mRecyclerView.setAdapter(mArtistAdapter);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);

        mRecyclerView.setLayoutManager(linearLayoutManager);

        // The artists are bound after the adapter and layout manager are attached, so the strip
        // fills when it is first laid out.
        mArtistAdapter.setArtists(mArtists);

        mArtistAdapter.notifyDataSetChanged();

        mListName = (TextViewCustom) v.findViewById(R.id.tv_list_name);
        mListName.setText(getDisplayTitle());

        mViewAll = (TextView) v.findViewById(R.id.tv_view_all);
        mViewAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extras use the keys "listMetadata" and "artists", which differ from the
                // argument keys, and the receiving activity must look them up by these names.
                Intent intent = new Intent(getActivity(), ArtistListActivity.class);
                intent.putExtra("listMetadata", mListMetadata);
                intent.putExtra("artists", mArtists);
                startActivityForResult(intent, 0);
            }
        });

        return v;
    }

    /**
     * Builds the adapter with a listener that casts each selected item to ArtistJson and passes it
     * to the host activity.
     */
    private HorizontalArtistAdapter getNewHorizontalArtistAdapter() {
        return new HorizontalArtistAdapter(
                getActivity(),
                new HorizontalArtistAdapter.HorizontalArtistAdapterListener() {

                    @Override
                    public void onItemSelected(Object item) {
                        getFragmentListener().onArtistSelected((ArtistJson) item);
                    }

                    @Override
                    public void onLoadMore(int page, int startingNumber) {

                    }
                }
        );
    }
}
