/*
 * Lists the user's playlists and lets the user either browse them or pick one to add a song to.
 * The mode, song id, song and selection code come from the arguments, or from saved state after
 * recreation. Each resume fetches the playlists through RequestDispatcher, and the reply arrives
 * in onReceivedBundle, keyed by request code. A successful fetch fills the list behind a leading
 * new-playlist entry, sorted by title. A selection opens the new playlist screen, sends an
 * add-song request that finishes the activity on success, or navigates to a generic playlist
 * fragment. refreshView replaces the action bar with a playlist toolbar.
 */
package com.bradanix.GarroRix.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bradanix.GarroRix.R;
import com.bradanix.GarroRix.activities.AblActivity;
import com.bradanix.GarroRix.activities.RewriteActivity;
import com.bradanix.GarroRix.activities.RewriteCustomPlaylistActivity;
import com.bradanix.GarroRix.adapter.PlaylistAdapter;
import com.bradanix.GarroRix.application.Applic;
import com.bradanix.GarroRix.components.customloadingview.CustomListAdapter;
import com.bradanix.GarroRix.components.customloadingview.CustomListView;
import com.bradanix.GarroRix.components.customloadingview.CustomLoadingView;
import com.bradanix.GarroRix.data.model.json.LocationJson;
import com.bradanix.GarroRix.data.model.json.PlaylistJson;
import com.bradanix.GarroRix.data.model.json.PlaylistsJson;
import com.bradanix.GarroRix.data.model.json.SongJson;
import com.bradanix.GarroRix.data.request.RequestDispatcher;
import com.bradanix.GarroRix.data.request.Response;
import com.bradanix.GarroRix.data.service.VolleyIntentService;
import com.bradanix.GarroRix.fragments.RewriteCustomPlaylistContainerFragment.CustomPlaylistViewType;
import com.bradanix.GarroRix.staticdef.ActivityRequestCode;
import com.bradanix.GarroRix.staticdef.DialogConfig;
import com.bradanix.GarroRix.staticdef.SelectionCode;
import com.bradanix.GarroRix.util.BarLinkEventUtil;
import com.bradanix.GarroRix.util.SharedPrefManager;
import com.bradanix.GarroRix.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class RewritePlaylistListFragment extends AblFragment {

    // region | VARIABLES |
    private CustomListView listView;
    /**
     * Assigned in onCreateView, so getListData and the callbacks need the view to exist first.
     */
    private CustomListAdapter listAdapter;

    /**
     * Blocks repeat taps until the next resume, pause or failed add, so a double tap cannot start two requests
     * or navigations.
     */
    private boolean didTapPlaylist = false;

    private CustomPlaylistViewType viewType;
    /**
     * The song sent in the add-song request in select mode.
     */
    private int songId;
    /**
     * Used only for the analytics event sent after a successful add.
     */
    private SongJson addPlaylistSong;
    private SelectionCode addPlaylistSongSelectionCode = SelectionCode.UNKNOWN;

    // endregion | VARIABLES |

    // region | Interfaces |

    private IBaseFragmentListener getFragmentListener(){
        return mFragmentListener;
    }

    // endregion | Interfaces |

    // region | Init |

    public static RewritePlaylistListFragment newInstance(Bundle bundle) {
        RewritePlaylistListFragment fragment = new RewritePlaylistListFragment();
        // onCreate overwrites this from the custom view type key, so this value matters only until
        // then.
        fragment.viewType = RewriteCustomPlaylistContainerFragment.CustomPlaylistViewType.getFromId((bundle.getInt(RewriteCustomPlaylistContainerFragment.KEY_PLAYLIST_VIEW_TYPE)));
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Static, so the pager adapter can title the tab without an instance.
     */
    public static String getTabTitle(@NonNull Context context) {
        return context.getString(R.string.customPlaylistTabTitle);
    }

    // endregion | Init |

    // region | Lifecycle |
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state takes precedence over the arguments, under the same keys that
        // onSaveInstanceState writes.
        if (savedInstanceState != null) {
            this.viewType = RewriteCustomPlaylistContainerFragment.CustomPlaylistViewType.getFromId((savedInstanceState.getInt(RewriteCustomPlaylistContainerFragment.KEY_CUSTOMPLAYLIST_VIEW_TYPE)));
            this.songId = savedInstanceState.getInt("playlistsSongId");
            this.addPlaylistSong = savedInstanceState.getParcelable("playlistsSong");
            this.addPlaylistSongSelectionCode = (SelectionCode)savedInstanceState.getSerializable("songSelectionCode");
        } else {
            // The arguments must be set; newInstance always sets them.
            this.viewType = RewriteCustomPlaylistContainerFragment.CustomPlaylistViewType.getFromId((getArguments().getInt(RewriteCustomPlaylistContainerFragment.KEY_CUSTOMPLAYLIST_VIEW_TYPE)));
            this.songId = getArguments().getInt("playlistsSongId");
            this.addPlaylistSong = getArguments().getParcelable("playlistsSong");
            this.addPlaylistSongSelectionCode = (SelectionCode)getArguments().getSerializable("songSelectionCode");
        }

        // getSerializable yields null when the key is absent. Falling back to UNKNOWN keeps a
        // value for saving and for the analytics event.
        if (addPlaylistSongSelectionCode == null) {
            addPlaylistSongSelectionCode = SelectionCode.UNKNOWN;
        }
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rewrite_playlist_list, container, false);

        listView = view.findViewById(R.id.lv_playlist_list);
        // This text and the button below appear when a fetch returns no playlists.
        listView.setInfo(getString(R.string.customPlaylistListEmptyText));

        listView.setInfoButtonText(getString(R.string.playlistsNewPlaylistTitle));
        listView.setInfoOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showNewPlaylist();
            }
        });

        // Retry and pull-to-refresh both refetch the whole list.
        listView.setRetryOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getListData();
            }
        });
        listView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getListData();
            }
        });

        // Only the select modes get the taller toolbar and the "select playlist" title; the tab
        // mode leaves the action bar to refreshView.
        if (viewType != null && viewType != CustomPlaylistViewType.VIEW_PLAYLIST_LIST) {
            if (getActivity() instanceof AblActivity) {
                ((AblActivity)getActivity()).updateToolbarHeight(true);

                String title = getString(R.string.selectPlaylist);
                displayActionBarTitle(title, true);
            }
        }

        listAdapter = getPlaylistAdapter();
        listView.setAdapter(listAdapter);
        Util.createAndSetDivider(getActivity(), getResources().getDisplayMetrics(), listView, 72, R.attr.themeColorDivider, 2);

        // refreshView(false) is ignored after view creation until a forced refresh.
        canRefreshFromResume = false;    // TODO - Is this a hack?

        return view;
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            mFragmentListener = (IBaseFragmentListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement IBaseFragmentListener");
        }
    }
    @Override
    public void onDetach() {
        super.onDetach();
        mFragmentListener = null;
    }
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        // These keys are the ones onCreate reads back on recreation.
        outState.putInt(RewriteCustomPlaylistContainerFragment.KEY_CUSTOMPLAYLIST_VIEW_TYPE, viewType.getId());
        outState.putInt("playlistsSongId", songId);
        outState.putParcelable("playlistsSong", addPlaylistSong);
        outState.putSerializable("songSelectionCode", addPlaylistSongSelectionCode);
    }
    @Override
    public void onResume() {
        super.onResume();

        // The list is refetched on every resume, and the tap lock is released so the refreshed
        // list can be used.
        getListData();
        didTapPlaylist = false;

        if (getActivity() instanceof RewriteActivity) {
            RewriteActivity activity = (RewriteActivity)getActivity();
            // A refresh is forced only when the activity's current tab is the playlist container.
            if (activity.currentTab != null && activity.currentTab instanceof RewritePlaylistContainerFragment){
                refreshView(true);
            }
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        // Unlocking on pause lets a tap work again after returning from another screen.
        didTapPlaylist = false;
        canRefreshFromResume = false;
    }

    // endregion | Lifecycle |

    // region | Internal Methods |

    private void getListData() {
        listView.setState(CustomLoadingView.LoadingViewState.LOADING);
        // mPage comes from the base class; on page 1 the old items are cleared before the fetch.
        if (mPage == 1) {
            listAdapter.removeAllItems();
        }
        // The result arrives asynchronously in onReceivedBundle with the FETCH_PLAYLISTS code.
        RequestDispatcher.fetchPlaylists(getContext());
    }

    // region Playlists

    private PlaylistAdapter getPlaylistAdapter() {
        return new PlaylistAdapter(false, 40, new CustomListAdapter.CustomListAdapterListener() {
            // Left empty because one fetch returns every playlist, so there is no paging.
            @Override
            public void onLoadMore(int totalItemCount, int page) {}
            @Override
            public void onItemSelected(Object object) {
                onPlaylistSelected((PlaylistJson)object);
            }
        });
    }
    // TODO: would it be better to broadcast this so we don't need to pass it along the chain?
    private void onPlaylistSelected(PlaylistJson playlist) {
        // The lock stays set on success; it is released only by resume, pause or a failed add.
        if (!didTapPlaylist) {
            didTapPlaylist = true;

            if (playlist == null) {
                // A null selection opens the new playlist screen.
                showNewPlaylist();

            } else {
                if (viewType != null && viewType == CustomPlaylistViewType.SELECT_PLAYLIST) {
                    // The progress dialog stays up until onAddSongToPlaylistComplete hides it.
                    getFragmentListener().showProgressDialog(getString(R.string.requestUpdatePlaylist));
                    RequestDispatcher.addSongToPlaylist(getActivity(), songId, playlist.playlistId);

                } else if (getActivity() instanceof RewriteActivity) {

                    // Builds the arguments for a generic fragment that shows this playlist,
                    // passing the parcelled playlist along with its id.
                    Bundle bundle = new Bundle();
                    bundle.putInt(RewritePlaylistGenericFragment.KEY_GENERIC_PLAYLIST_TYPE, RewritePlaylistGenericFragment.GenericPlaylistType.CUSTOM_PLAYLIST.getId());
                    bundle.putInt(RewriteCustomPlaylistContainerFragment.KEY_CUSTOMPLAYLIST_VIEW_TYPE, RewriteCustomPlaylistContainerFragment.CustomPlaylistViewType.VIEW_PLAYLIST.getId());
                    bundle.putInt(RewriteCustomPlaylistContainerFragment.KEY_PLAYLIST_ID, playlist.playlistId);
                    bundle.putBoolean(RewriteCustomPlaylistContainerFragment.KEY_UPDATE_ACTION_BAR, true);
                    bundle.putParcelable(RewriteCustomPlaylistContainerFragment.KEY_PLAYLIST, playlist);

                    RewritePlaylistGenericFragment fragment = RewritePlaylistGenericFragment.newInstance(bundle);
                    RewriteActivity activity = (RewriteActivity)getActivity();

                    // Without a current tab nothing navigates, and the lock stays set until the
                    // next resume or pause.
                    if (activity.currentTab != null) {

                        // The activity keeps a reference to the new fragment before it is shown in
                        // the playlist tab.
                        activity.playlistGenericFragment = fragment;
                        Util.navigateTo(activity, fragment, "RewritePlaylistGenericFragment.onPlaylistSelected", RewriteActivity.PLAYLIST_TAB);
                    }
                }
            }
        }
    }

    // endregion Playlists

    // region | Activity Requests |

    @Override
    public void onReceivedBundle(Bundle bundle) {
        super.onReceivedBundle(bundle);

        // Request codes are enum constants, so comparing with == matches them by identity.
        if (bundle.getSerializable("requestCode") == RequestDispatcher.RequestCode.FETCH_PLAYLISTS) {
            // Only a SUCCESS result fills the list; any other result shows the retry state.
            if (getFragmentListener().onCallComplete(bundle, true, true) == VolleyIntentService.ResultCode.SUCCESS) {
                onFetchPlaylistsComplete(bundle, listAdapter, listView);

            } else {
                listView.setState(CustomLoadingView.LoadingViewState.RETRY);
            }

        } else if (bundle.getSerializable("requestCode") == RequestDispatcher.RequestCode.ADD_SONG_TO_PLAYLIST) {
            onAddSongToPlaylistComplete(bundle);
        }
    }

    // endregion | Activity Requests |

    // region | Request Callbacks |

    // region Playlists

    private void onFetchPlaylistsComplete(Bundle bundle, CustomListAdapter listAdapter, CustomListView listView) {
        Response response = bundle.getParcelable("result");
        // The response result must be a PlaylistsJson for this request code.
        ArrayList<PlaylistJson> fetchedList = ((PlaylistsJson) response.getResult()).playlists;
        // Clearing again here keeps repeated fetches from duplicating rows.
        listAdapter.removeAllItems();

        // Example: fetched titles "rock", "Jazz" and "blues" give the rows new-entry, "blues",
        // "Jazz", "rock", since the sort ignores case, and store 3 as the playlist count.
        if (fetchedList.size() > 0) {
            ArrayList<PlaylistJson> listWithNew = new ArrayList<>();
            // Add New option
            PlaylistJson newPlaylist = new PlaylistJson();
            listWithNew.add(newPlaylist);
            listAdapter.addItems(listWithNew);
            // Add fetched Playlists
            Collections.sort(fetchedList, new Comparator<PlaylistJson>() {
                @Override
                public int compare(PlaylistJson p1, PlaylistJson p2) {
                    return p1.title.compareToIgnoreCase(p2.title);
                }
            });
            listAdapter.addItems(fetchedList);
            // set num of playlists in shared prefs
            SharedPrefManager.setInt(Applic.getContext(), "numberOfPlaylists", fetchedList.size());

            listView.setState(CustomLoadingView.LoadingViewState.DEFAULT);

        } else {
            // With no playlists, the stored count keeps its previous value and the empty info
            // button is shown.
            listView.setState(CustomLoadingView.LoadingViewState.INFO_BUTTON);
        }
    }

    // endregion Playlists

    private void onAddSongToPlaylistComplete(Bundle bundle) {
        // The dialog is hidden before the result check, so it closes on failure too.
        getFragmentListener().hideProgressDialog();
        if (getFragmentListener().onCallComplete(bundle, false, true) == VolleyIntentService.ResultCode.SUCCESS) {
            // The favorites count is read before the add, so one is added for the new song; the
            // playlist count is the one stored by the last successful fetch.
            int numFavorites = SharedPrefManager.getInt(Applic.getContext(), "numberOfFavoriteSongs", 0);
            int numPlaylists = SharedPrefManager.getInt(Applic.getContext(), "numberOfPlaylists", 0);
            numFavorites += 1;  // Counts the song just added
            BarLinkEventUtil.sendAddSongToMyMusicEvent(Applic.getContext(), addPlaylistSong, "Playlist", addPlaylistSongSelectionCode, numPlaylists, numFavorites);

            // On success the whole select screen closes.
            getActivity().finish();

        } else {
            getFragmentListener().showButtonDialog(DialogConfig.DIALOG_ERROR);
            // Unlocks so the user can pick a playlist again after the error dialog.
            didTapPlaylist = false;
        }
    }

    // endregion | Request Callbacks |

    // region | Navigation |

    private void showNewPlaylist() {
        Intent activityIntent = new Intent(getActivity(), RewriteCustomPlaylistActivity.class);
        activityIntent.putExtra(RewriteCustomPlaylistContainerFragment.KEY_CUSTOMPLAYLIST_VIEW_TYPE, RewriteCustomPlaylistContainerFragment.CustomPlaylistViewType.NEW_NAME.getId());
        // The activity starts this screen, so the result goes to the activity's onActivityResult
        // under the PLAYLIST request code.
        getActivity().startActivityForResult(activityIntent, ActivityRequestCode.PLAYLIST.getId());
    }

    // endregion | Navigation |

    // region | Internal Methods |

    @Override
    public void refreshView(boolean isOnResume) {
        // Same gate as in the pager fragment: refresh when forced or while the flag is set.
        if (canRefreshFromResume || isOnResume) {
            refreshView();
        }
    }
    @Override
    public void refreshView() {
        super.refreshView();

        canRefreshFromResume = true;
        // Each refresh inflates a new toolbar and installs it.
        showFavoriteToolbar();
    }
    private void showFavoriteToolbar() {
        LocationJson checkedInLocation = SharedPrefManager.getCheckedInLocation();

        View customToolbar = LayoutInflater.from(getContext()).inflate(R.layout.toolbar_playlist, null);
        LinearLayout btnBack = (LinearLayout) customToolbar.findViewById(R.id.ll_back_button);
        btnBack.setVisibility(View.GONE);
        ImageButton btnOptions = (ImageButton) customToolbar.findViewById(R.id.button_playist_options);
        btnOptions.setVisibility(View.GONE);
        TextView tvPlaylistName = (TextView) customToolbar.findViewById(R.id.tv_playlist_name);
        tvPlaylistName.setText(getString(R.string.bottomBarPlaylists));
        TextView tvVenue = (TextView) customToolbar.findViewById(R.id.tv_playlist_location);
        TextView creditsView = (TextView) customToolbar.findViewById(R.id.tv_credits);

        // Venue and credits appear only when both a checked-in location and a device are stored.
        // The activity's venue text is preferred over the location name.
        if (checkedInLocation != null && SharedPrefManager.getCheckedInDevice() != null) {
            String venueName = checkedInLocation.name;
            if (getActivity() instanceof AblActivity) {
                venueName = ((AblActivity)getActivity()).getActionBarVenueText();
            }
            tvVenue.setText(venueName);

            String credits = Util.getActionBarCreditText();
            creditsView.setText(credits);
            creditsView.setVisibility(View.VISIBLE);

        } else {
            tvVenue.setText(R.string.noVenueSelected);
            creditsView.setVisibility(View.GONE);
        }

        displayActionBarCustomView(customToolbar, false, false);
    }

    // endregion | Internal Methods |

}
