/*
 * Shows a fixed list of artists handed in through the arguments, titled and optionally ranked
 * according to the list metadata. The adapter is built once in onCreate and bound in onCreateView,
 * with swipe refresh off and no paging. Tapping an artist opens a RewriteArtistFragment on the
 * location tab, carrying the list's selection code.
 */
package com.bradanix.GarroRix.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bradanix.GarroRix.R;
import com.bradanix.GarroRix.activities.RewriteActivity;
import com.bradanix.GarroRix.adapter.ArtistAdapter;
import com.bradanix.GarroRix.components.customloadingview.CustomListAdapter;
import com.bradanix.GarroRix.components.customloadingview.CustomListView;
import com.bradanix.GarroRix.data.model.json.ArtistJson;
import com.bradanix.GarroRix.data.model.json.ListMetadataJson;
import com.bradanix.GarroRix.util.Util;

import java.util.ArrayList;

public class RewriteArtistListFragment extends ListFragment {
    /**
     * Read only from the arguments, never from saved state.
     */
    ArrayList<ArtistJson> artists;
    private ArtistAdapter artistAdapter;
    TextView listTitle;

    private CustomListView listView;

    private IBaseFragmentListener getFragmentListener() {
        return mFragmentListener;
    }

    public static RewriteArtistListFragment newInstance(ListMetadataJson listMetadataJson, ArrayList<ArtistJson> artists) {
        RewriteArtistListFragment fragment = new RewriteArtistListFragment();

        Bundle args = new Bundle();
        args.putParcelable("listMetadataJson", listMetadataJson);
        args.putParcelableArrayList("artists", artists);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Get the Bundle from arguments
        Bundle extras = getArguments();
        // listMetadata is inherited; it must be set before getNewArtistAdapter, which reads it
        // both for ranking and on selection.
        this.listMetadata = extras.getParcelable("listMetadataJson");
        this.artists = extras.getParcelableArrayList("artists");


        // Built in onCreate so the same adapter and items survive view recreation.
        artistAdapter = getNewArtistAdapter();
        artistAdapter.setItems(artists);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rewrite_fragment_artist_list, container, false);
        ((RewriteActivity)getActivity()).displayVenueCredits();

        listTitle = (TextView) view.findViewById(R.id.tv_list_name);
        listTitle.setText(listMetadata.getDisplayTitle());

        listView = (CustomListView) view.findViewById(R.id.lv_artist_search);

        listView.setFooterText(getString(R.string.mediaListInfoText));
        // The list is fixed, so pull-to-refresh is turned off.
        listView.setSwipeRefreshEnabled(false);



        Util.createAndSetDivider(getActivity(),
                getResources().getDisplayMetrics(),
                listView,
                72,
                R.attr.themeColorDivider,
                4);

        listView.setAdapter(artistAdapter);
        // Refreshes the list view once the adapter is attached.
        listView.updateView();


        return view;
    }

    private ArtistAdapter getNewArtistAdapter() {
        // onLoadMore is empty, so only the artists passed in are ever shown.
        ArtistAdapter artistAdapter = new ArtistAdapter(getActivity(), false, mResultsPerPage, new CustomListAdapter.CustomListAdapterListener() {
            @Override
            public void onItemSelected(Object item) {
                onArtistSelected((ArtistJson) item, listMetadata.getSelectionCode());
            }

            @Override
            public void onLoadMore(int page, int resultsPerPage) {
            }
        });
        artistAdapter.setShow(listMetadata.isRanked());

        return artistAdapter;
    }

    /**
     * Called by the user selecting an item on the interface. Navigates to the artist screen
     * for the selected artist.
     *
     * @param value the artist that the user selected.
     * @param selectionCode the <code>SelectionCode</code> for the displayed list.
     */
    private void onArtistSelected(ArtistJson value, int selectionCode) {
        RewriteArtistFragment fragment = RewriteArtistFragment.newInstance(value, selectionCode);
        // The string passed here identifies the caller for the navigation.
        Util.navigateTo(getActivity(), fragment, "RewriteArtistListFragment.onArtistSelected", RewriteActivity.LOCATION_TAB);
    }

    @Override
    public void refreshView() {
        // Only a RewriteActivity host gets its venue credits refreshed.
        if (getActivity() instanceof RewriteActivity) {
            ((RewriteActivity)getActivity()).displayVenueCredits();
        }
    }
}
