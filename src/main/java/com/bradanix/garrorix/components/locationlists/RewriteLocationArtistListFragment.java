/*
 * Shows one location list as a horizontally scrolling card of artists. Each resume requests this
 * list's data through RequestDispatcher; replies come back through onReceivedBundle, and only
 * those whose list identifier matches this card's listMetadata are parsed into ArtistJson items
 * for the adapter. The card starts in the state set by its layout and is made visible only when at
 * least one artist arrives for this list; empty lists, parse failures on this list and failed
 * requests hide it. Tapping an artist opens its detail screen, and the view-all button opens a
 * full list built from the last parsed artists.
 */
package com.bradanix.GarroRix.components.locationlists;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bradanix.GarroRix.R;
import com.bradanix.GarroRix.activities.RewriteActivity;
import com.bradanix.GarroRix.adapter.HorizontalArtistAdapter;
import com.bradanix.GarroRix.application.Applic;
import com.bradanix.GarroRix.components.RewriteLocationListFragment;
import com.bradanix.GarroRix.components.TextViewCustom;
import com.bradanix.GarroRix.data.model.json.ArtistJson;
import com.bradanix.GarroRix.data.model.json.ListDataJson;
import com.bradanix.GarroRix.data.model.json.ListMetadataJson;
import com.bradanix.GarroRix.data.model.json.WebJson;
import com.bradanix.GarroRix.data.request.RequestDispatcher;
import com.bradanix.GarroRix.data.request.Response;
import com.bradanix.GarroRix.data.service.VolleyIntentService;
import com.bradanix.GarroRix.fragments.RewriteArtistFragment;
import com.bradanix.GarroRix.fragments.RewriteArtistListFragment;
import com.bradanix.GarroRix.util.Util;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class RewriteLocationArtistListFragment extends RewriteLocationListFragment {
    private CardView cardView;
    private RecyclerView recyclerView;
    ArrayList<ArtistJson> artists;
    private HorizontalArtistAdapter artistAdapter;
    private TextViewCustom listName;
    private TextView viewAllButton;

    /**
     * The metadata and device values are stored in the arguments bundle so that Android keeps them
     * when the fragment is re-created.
     */
    public static RewriteLocationArtistListFragment newInstance(ListMetadataJson listMetadataJson, int locationId, int deviceId, int deviceType) {
        RewriteLocationArtistListFragment f = new RewriteLocationArtistListFragment();
        Bundle args = new Bundle();
        args.putParcelable("listMetadataJson", listMetadataJson);
        args.putInt("locationId", locationId);
        args.putInt("deviceId", deviceId);
        args.putInt("deviceType", deviceType);
        f.setArguments(args);
        return f;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v;

        v = inflater.inflate(R.layout.fragment_landing_page_artist_list, container, false);

        cardView = v.findViewById(R.id.card_view);
        recyclerView = v.findViewById(R.id.rv_artist_list);
        artistAdapter = getNewHorizontalArtistAdapter();
        recyclerView.setAdapter(artistAdapter);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(mLayoutManager);

        // RecyclerView list title
        listName = v.findViewById(R.id.tv_list_name);
        listName.setText(getDisplayTitle());

        // RecyclerView view all button
        viewAllButton = v.findViewById(R.id.tv_view_all);
        viewAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The artists field is null until a matching reply has been parsed, so a tap
                // before then passes null.
                RewriteArtistListFragment nextFragment = RewriteArtistListFragment.newInstance(listMetadata, artists);
                Util.navigateTo(getActivity(), nextFragment, "RewriteLocationArtistListFragment.viewAll", RewriteActivity.LOCATION_TAB);
            }
        });

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume issues a fresh request, so returning to the tab reloads the list.
        RequestDispatcher.getLocationListsData(Applic.getContext(), locationId, deviceId, deviceType, listMetadata.getIdentifier());
    }

    @Override
    public void onReceivedBundle(Bundle intentBundle) {
        // Unlike the album card, the base class only sees bundles that are not location list data
        // replies.
        if (intentBundle.getSerializable("requestCode") == RequestDispatcher.RequestCode.GET_LOCATION_LIST_DATA) {
            onGetLocationListData(intentBundle);
        } else {
            super.onReceivedBundle(intentBundle);
        }
    }

    private void onGetLocationListData(Bundle intentBundle) {
        VolleyIntentService.ResultCode resultCode;
        resultCode = listener.onCallComplete(intentBundle, true, true);

        if(resultCode == VolleyIntentService.ResultCode.SUCCESS) {
            // The card is made visible only when artists for this card's list arrive.
            Response<ListDataJson> response = intentBundle.getParcelable("result");
            ListDataJson listData = response.getResult();
            JSONArray artistArray = null;
            String identifier = null;
            try {
                // The identifier is read before parsing so that the catch block can still tell
                // whether the bad payload belongs to this card.
                identifier = listData.getListIdentifier();
                artistArray = new JSONArray(listData.getListData());
            } catch (JSONException e) {
                // A payload that fails to parse hides the card only when it belongs to this list;
                // replies for other lists are ignored.
                if ((identifier != null) && (identifier.equals(listMetadata.getIdentifier()))) {
                    cardView.setVisibility(View.GONE);
                }
            }

            // With a parse failure artistArray stays null, so none of the steps below run and the
            // listener is not told the list loaded.
            if ((artistArray != null) && (identifier != null) && (identifier.equals(listMetadata.getIdentifier()))) {
                artists = new WebJson<ArtistJson>().extractList(ArtistJson.class, artistArray);
                // The listener is notified before the size check, so a list with zero artists
                // still counts as loaded.
                listener.locationListLoaded();

                // For example, a payload that parses to an empty array gives size 0, which hides
                // the card and leaves the adapter showing its previous artists.
                if ( artists.size() > 0 ) {
                    cardView.setVisibility(View.VISIBLE);
                    artistAdapter.setArtists(artists);
                    artistAdapter.notifyDataSetChanged();
                } else {
                    cardView.setVisibility(View.GONE);
                }
            }
        }
        else{
            // A failed request hides the card without checking which list it was for.
            cardView.setVisibility(View.GONE);
        }
    }

    private HorizontalArtistAdapter getNewHorizontalArtistAdapter() {

        return new HorizontalArtistAdapter(getActivity(), new HorizontalArtistAdapter.HorizontalArtistAdapterListener() {

            @Override
            public void onItemSelected(Object object) {
                ArtistJson artist = (ArtistJson) object;
                onArtistSelected(artist, listMetadata.getSelectionCode());
            }

            @Override
            public void onLoadMore(int currentPage, int totalItemCount) {

            }
        });
    }

    /**
     * The selection code comes from this card's list metadata and goes along with the artist to
     * the artist screen.
     */
    private void onArtistSelected(ArtistJson artist, int selectionCode) {
        RewriteArtistFragment nextFragment = RewriteArtistFragment.newInstance(artist, selectionCode);
        Util.navigateTo(getActivity(), nextFragment, "RewriteLocationArtistListFragment.onArtistSelected", RewriteActivity.LOCATION_TAB);
    }

    @Override
    public int getMediaCount() {
        // Reports what the adapter currently holds, which can differ from the last reply after an
        // empty or failed one.
        return artistAdapter.getItemCount();
    }
}
