/*
 * Shows one location list as a horizontally scrolling card of albums. Each resume requests this
 * list's data through RequestDispatcher, and the reply comes back through onReceivedBundle.
 * Replies whose list identifier differs from this card's listMetadata identifier leave the adapter
 * untouched. Matching replies are parsed from JSON into AlbumJson items for the adapter, and the
 * card is shown or hidden to match. Tapping an album opens its detail screen, and the view-all
 * button opens a full list built from the last parsed albums, both in the location tab.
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
import com.bradanix.GarroRix.adapter.HorizontalAlbumAdapter;
import com.bradanix.GarroRix.application.Applic;
import com.bradanix.GarroRix.components.RewriteLocationListFragment;
import com.bradanix.GarroRix.components.TextViewCustom;
import com.bradanix.GarroRix.data.model.json.AlbumJson;
import com.bradanix.GarroRix.data.model.json.ListDataJson;
import com.bradanix.GarroRix.data.model.json.ListMetadataJson;
import com.bradanix.GarroRix.data.model.json.WebJson;
import com.bradanix.GarroRix.data.request.RequestDispatcher;
import com.bradanix.GarroRix.data.request.Response;
import com.bradanix.GarroRix.data.service.VolleyIntentService;
import com.bradanix.GarroRix.fragments.RewriteAlbumFragment;
import com.bradanix.GarroRix.fragments.RewriteAlbumListFragment;
import com.bradanix.GarroRix.util.Util;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class RewriteLocationAlbumHorizontalFragment extends RewriteLocationListFragment {
    private CardView cardView;
    private RecyclerView recyclerView;
    private HorizontalAlbumAdapter albumAdapter;
    /**
     * Holds the last parsed albums for this list; it stays null until a matching reply with at
     * least one album has been parsed.
     */
    ArrayList<AlbumJson> albums;
    private TextViewCustom listName;
    private TextView viewAllButton;

    /**
     * The metadata and device values go into the arguments bundle, which Android keeps when it
     * re-creates the fragment, rather than into fields.
     */
    public static RewriteLocationAlbumHorizontalFragment newInstance(ListMetadataJson listMetadataJson, int locationId, int deviceId, int deviceType) {
        RewriteLocationAlbumHorizontalFragment fragment = new RewriteLocationAlbumHorizontalFragment();
        Bundle args = new Bundle();
        args.putParcelable("listMetadataJson", listMetadataJson);
        args.putInt("locationId", locationId);
        args.putInt("deviceId", deviceId);
        args.putInt("deviceType", deviceType);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v;
        v = inflater.inflate(R.layout.fragment_landing_page_album_horiz_list, container, false);

        cardView = v.findViewById(R.id.card_view);
        recyclerView = v.findViewById(R.id.rv_album_list);
        // The adapter's click listener reads listMetadata when a tap happens, not when the adapter
        // is built.
        albumAdapter = getNewAlbumAdapter();
        recyclerView.setAdapter(albumAdapter);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(mLayoutManager);


        //RecyclerView list title
        listName = v.findViewById(R.id.tv_list_name);
        listName.setText(getDisplayTitle());

        //RecyclerView view all button
        viewAllButton = v.findViewById(R.id.tv_view_all);
        viewAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes whatever albums holds at click time, which is null if no matching reply
                // has been parsed yet.
                RewriteAlbumListFragment fragment = RewriteAlbumListFragment.newInstance(listMetadata, albums, false);
                Util.navigateTo(getActivity(), fragment, "RewriteLocationAlbumHorizontalFragment.viewAll", RewriteActivity.LOCATION_TAB);
            }
        });

        return v;
    }


    @Override
    public void onResume() {
        super.onResume();
        // A new request goes out on every resume, so coming back to the screen reloads the list
        // for the inherited location, device and list identifier.
        RequestDispatcher.getLocationListsData(Applic.getContext(), locationId, deviceId, deviceType, listMetadata.getIdentifier());
    }

    public void onReceivedBundle(Bundle intentBundle) {
        super.onReceivedBundle(intentBundle);
        // The base class sees every bundle first, and only location list data replies go on to be
        // parsed here.
        if (intentBundle.getSerializable("requestCode") == RequestDispatcher.RequestCode.GET_LOCATION_LIST_DATA) {
            onGetLocationListData(intentBundle);
        }
    }

    private void onGetLocationListData(Bundle intentBundle) {
        VolleyIntentService.ResultCode resultCode = listener.onCallComplete(intentBundle, true, true);
        if (resultCode == VolleyIntentService.ResultCode.SUCCESS) {

            Response<ListDataJson> response = intentBundle.getParcelable("result");
            ListDataJson data = response.getResult();
            JSONArray albumArray = null;
            String identifier = null;
            // The null check keeps a reply without an identifier from throwing; such a reply
            // counts as belonging to another list.
            boolean isThisList = (data.getListIdentifier() != null) && data.getListIdentifier().equals(listMetadata.getIdentifier());

            // An empty payload for this card's list hides the card without being parsed.
            if(data.getListData().isEmpty()) {
                if (isThisList) {
                    cardView.setVisibility(View.GONE);
                }
            }
            else {
                //Show the card when there is list data
                if (isThisList) {
                    // The card is shown before parsing, so a payload that fails to parse leaves it
                    // visible with whatever the adapter already held.
                    cardView.setVisibility(View.VISIBLE);
                }
                // A JSONException leaves albumArray null, so the check below skips the reply
                // without touching the adapter or the listener.
                try {
                    albumArray = new JSONArray(data.getListData());
                    identifier = data.getListIdentifier();

                } catch (JSONException e) {
                    //do nothing
                }

                // The identifier is checked again here because a non-empty payload for another
                // list is still parsed above.
                if ((albumArray != null) && (identifier != null) && (identifier.equals(listMetadata.getIdentifier()))) {
                    //Hide the card when the list has no albums
                    if(albumArray.length() == 0){
                        cardView.setVisibility(View.GONE);
                    }
                    else {
                        // Each matching reply replaces the whole list rather than appending, and
                        // the adapter then redraws everything.
                        albums = new WebJson<AlbumJson>().extractList(AlbumJson.class, albumArray);
                            albumAdapter.setAlbums(albums);
                            albumAdapter.notifyDataSetChanged();

                    }
                    // The listener is told the list loaded for every parsed matching reply,
                    // including one with zero albums where the card was just hidden.
                    listener.locationListLoaded();
                }
            }
        } else {
            //Hide the card when the request failed
            cardView.setVisibility(View.GONE);
        }
    }

    private HorizontalAlbumAdapter getNewAlbumAdapter() {
        return new HorizontalAlbumAdapter(getActivity(), new HorizontalAlbumAdapter.HorizontalAlbumAdapterListener() {

            @Override
            public void onItemSelected(Object object) {
                AlbumJson album = (AlbumJson) object;
                // The list's selection code goes along with the album to the album screen.
                RewriteAlbumFragment nextFragment = RewriteAlbumFragment.newInstance(album, listMetadata.getSelectionCode());
                Util.navigateTo(getActivity(), nextFragment, "RewriteLocationAlbumHorizontalFragment.albumSelected", RewriteActivity.LOCATION_TAB);
            }

            public void onLoadMore(int pageIdx, int pageSize) {

            }
        });
    }

    @Override
    public int getMediaCount() {
        // Counts what the adapter currently shows, not the size of the last reply.
        return this.albumAdapter.getItemCount();
    }
}
