/*
 * Displays a fixed set of artists passed in through arguments, without paging. newInstance packs
 * list metadata and the artists. onCreate unpacks them into the inherited listMetadata field and
 * builds an ArtistAdapter before any view exists, and onCreateView attaches that adapter to the
 * ListView. Selecting a row reports the artist and the metadata's selection code to the host
 * activity, which onAttach requires to implement ArtistListFragmentListener.
 */
package com.bradanix.GarroRix.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.bradanix.GarroRix.R;
import com.bradanix.GarroRix.adapter.ArtistAdapter;
import com.bradanix.GarroRix.components.customloadingview.CustomListAdapter;
import com.bradanix.GarroRix.data.model.json.ArtistJson;
import com.bradanix.GarroRix.data.model.json.ListMetadataJson;

import java.util.ArrayList;

/**
 * A fragment used to display a base set of artists.
 *
 * @see ArtistSearchFragment
 */
public class ArtistListFragment extends ListFragment {
  ArrayList<ArtistJson> mArtists;
  private ListView mListView;
  private ArtistAdapter mArtistAdapter;

  private ArtistListFragmentListener getFragmentListener() {
    return mFragmentListener;
  }

  /**
   * Set in onAttach and called from the adapter's selection callback.
   */
  protected ArtistListFragmentListener mFragmentListener;

  public interface ArtistListFragmentListener extends IBaseFragmentListener {

    /**
     * select_code receives the value of the list metadata's getSelectionCode.
     */
    void onArtistSelected(ArtistJson artist, int select_code);
  }

  public static ArtistListFragment newInstance(ListMetadataJson listMetadataJson, ArrayList<ArtistJson> artistList) {
    ArtistListFragment fragment = new ArtistListFragment();
    Bundle bundle = new Bundle();
    bundle.putParcelable("listMetadataJson", listMetadataJson);
    bundle.putParcelableArrayList("artists", artistList);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    try {
      // The host activity itself must implement the listener. Otherwise the cast error is rethrown
      // with a message naming the activity.
      mFragmentListener = (ArtistListFragmentListener) activity;
    } catch (ClassCastException e) {
      throw new ClassCastException(activity.toString()
          + " must implement ArtistListFragmentListener");
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle bundle = getArguments();
    listMetadata = bundle.getParcelable("listMetadataJson");
    mArtists = bundle.getParcelableArrayList("artists");
    // Built only after listMetadata is read, because getNewArtistAdapter reads it for the ranked
    // flag and, on selection, the selection code.
    mArtistAdapter = getNewArtistAdapter();
    mArtistAdapter.setItems(mArtists);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.fragment_artist_list, container, false);
    mListView = (ListView) v.findViewById(R.id.lv_artist_search);
    mListView.setAdapter(mArtistAdapter);
    return v;
  }

  private ArtistAdapter getNewArtistAdapter() {
    ArtistAdapter artistAdapter = new ArtistAdapter(this.getActivity(),
        false,
        mResultsPerPage,
        new CustomListAdapter.CustomListAdapterListener() {
          @Override
          public void onLoadMore(int currentPage, int totalItemsCount) {
          }

          @Override
          public void onItemSelected(Object selectedItem) {
            getFragmentListener().onArtistSelected((ArtistJson) selectedItem,
                listMetadata.getSelectionCode());
          }
        }
    );

    // Passes the metadata's ranked flag to the adapter's setShow.
    artistAdapter.setShow(listMetadata.isRanked());
    return artistAdapter;
  }


}
