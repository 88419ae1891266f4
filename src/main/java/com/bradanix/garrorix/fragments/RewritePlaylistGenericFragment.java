/*
 * Shows the songs of either the favorites list or one custom playlist in a paged list that can be
 * sorted, multi-selected, and, in edit mode, reordered, trimmed and saved. A reload, a sort change
 * or a load-more request goes through getPlaylistData to a song list manager built in onCreate
 * with this fragment as its listener. Result bundles reach the manager through onReceivedBundle,
 * and it reports back through loadingStateUpdate and receivedMoreSongs, which feed the adapter.
 * The editMode flag is shared by most steps: it picks the page size, the sort menu, the toolbar
 * and whether rows can be reordered. Remove and save actions hand their state to the hosting
 * RewriteCustomPlaylistActivity before a dialog opens.
 */
package com.bradanix.GarroRix.fragments;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bradanix.GarroRix.R;
import com.bradanix.GarroRix.activities.AblActivity;
import com.bradanix.GarroRix.activities.RewriteActivity;
import com.bradanix.GarroRix.activities.RewriteCustomPlaylistActivity;
import com.bradanix.GarroRix.adapter.SongAdapter;
import com.bradanix.GarroRix.application.Applic;
import com.bradanix.GarroRix.components.ListViewHeaderFooterTextView;
import com.bradanix.GarroRix.components.customloadingview.CustomListView;
import com.bradanix.GarroRix.components.customloadingview.CustomLoadingView;
import com.bradanix.GarroRix.components.songlistmanagers.AblSongListManager;
import com.bradanix.GarroRix.components.songlistmanagers.FavoritesSongListManager;
import com.bradanix.GarroRix.components.songlistmanagers.ISongListManagerListener;
import com.bradanix.GarroRix.components.songlistmanagers.PlaylistSongListManager;
import com.bradanix.GarroRix.data.model.json.LocationJson;
import com.bradanix.GarroRix.data.model.json.PlaylistJson;
import com.bradanix.GarroRix.data.model.json.SongJson;
import com.bradanix.GarroRix.data.request.RequestDispatcher;
import com.bradanix.GarroRix.data.service.VolleyIntentService;
import com.bradanix.GarroRix.fragments.dialogs.bottomsheets.BottomSheetPlaylistDialogFragment;
import com.bradanix.GarroRix.staticdef.ActivityRequestCode;
import com.bradanix.GarroRix.staticdef.Constant;
import com.bradanix.GarroRix.staticdef.DialogConfig;
import com.bradanix.GarroRix.staticdef.SelectionCode;
import com.bradanix.GarroRix.util.SharedPrefManager;
import com.bradanix.GarroRix.util.Util;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Acts as the adapter's listener for taps, deletes and paging, and as the song list manager's
 * listener for loaded pages and loading states.
 */
public class RewritePlaylistGenericFragment extends AblFragment
        implements SongAdapter.SongAdapterListener, ISongListManagerListener {

    public static String KEY_PLAYLIST_SORT_TYPE = "sortType";
    public static String KEY_GENERIC_PLAYLIST_TYPE = "genericPlaylistType";
    /**
     * Duration in milliseconds meant for the sort bar height animations.
     */
    static int ANIMATION_DURATION = 600;
    /**
     * Chooses the song list manager in onCreate. It also chooses which sort menu, toolbar and
     * empty text are used.
     */
    public GenericPlaylistType playlistType;
    public PlaylistJson playlistJson;
    ValueAnimator hideSortLayoutAnimation;
    ValueAnimator showSortLayoutAnimation;
    /**
     * Only a PlaylistSongListManager uses this id. It stays Constant.NULL_NUMBER until onCreate
     * reads it from the arguments or the saved state.
     */
    private int playlistId = Constant.NULL_NUMBER;
    private SongAdapter songAdapter;
    private CustomListView songListView;
    private ListViewHeaderFooterTextView headerView;
    private TextView editPlaylistSongCountTextView;
    private LinearLayout sortOptionsLayout;
    private TextView sortActionTextView;
    private TextView sortMainTextView;
    private ImageView sortButton;
    /**
     * Its sort string and sort order go with every data request. A pick from the sort popup
     * changes it, and onSaveInstanceState stores it.
     */
    private PlaylistSortType sortType;
    private boolean editMode = false;
    /**
     * The first visible row seen at the last show or hide of the sort bar. The scroll listener
     * measures movement against it, so small scrolls do not toggle the bar back and forth.
     */
    private int lastScrollIndex = 0;
    /**
     * Full height of the sort bar in pixels. It is recorded on the first hide and stays 0 until
     * then, so canAnimateHeaderView refuses every show animation before the bar has been collapsed
     * once.
     */
    private int animationViewOriginalHeight = 0;
    /**
     * When false, refreshView leaves the toolbar alone. onResume forces it to true when the host
     * is not a RewriteActivity.
     */
    private boolean canUpdateActionBar;
    private AblSongListManager songListManager;
    private ArrayList<SongJson> songs;
    /**
     * Holds the pending delayed fetch from reloadData, so that a newer reload can cancel it.
     */
    private Handler reloadHandler;

    private IBaseFragmentListener getFragmentListener() {
        return mFragmentListener;
    }

    /**
     * The type is read here only when the argument is not Constant.NULL_NUMBER. onCreate reads the
     * type again, either from these arguments or from the saved state.
     */
    public static RewritePlaylistGenericFragment newInstance(Bundle args) {
        RewritePlaylistGenericFragment fragment = new RewritePlaylistGenericFragment();
        if (args.getInt(KEY_GENERIC_PLAYLIST_TYPE) != Constant.NULL_NUMBER) {
            fragment.playlistType = GenericPlaylistType.getFromId(args.getInt(KEY_GENERIC_PLAYLIST_TYPE));
        }
        fragment.editMode = args.getBoolean(RewriteCustomPlaylistContainerFragment.KEY_PLAYLIST_SHOW_EDIT, false);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored state takes priority over the arguments. A missing sort id falls back to
        // TRACK_ORDER's id, and any unmatched id also maps to TRACK_ORDER in
        // PlaylistSortType.getFromId.
        if (savedInstanceState != null) {
            playlistType = GenericPlaylistType.getFromId(savedInstanceState.getInt(KEY_GENERIC_PLAYLIST_TYPE));
            playlistId = savedInstanceState.getInt(RewriteCustomPlaylistContainerFragment.KEY_PLAYLIST_ID);
            playlistJson = savedInstanceState.getParcelable(RewriteCustomPlaylistContainerFragment.KEY_PLAYLIST);
            editMode = savedInstanceState.getBoolean(RewriteCustomPlaylistContainerFragment.KEY_PLAYLIST_SHOW_EDIT);
            sortType = PlaylistSortType.getFromId(savedInstanceState.getInt(RewriteCustomPlaylistContainerFragment.KEY_PLAYLIST_SORT_TYPE, PlaylistSortType.TRACK_ORDER.getId()));
            canUpdateActionBar = savedInstanceState.getBoolean(RewriteCustomPlaylistContainerFragment.KEY_UPDATE_ACTION_BAR);
        } else {
            playlistType = GenericPlaylistType.getFromId(getArguments().getInt(KEY_GENERIC_PLAYLIST_TYPE));
            playlistId = getArguments().getInt(RewriteCustomPlaylistContainerFragment.KEY_PLAYLIST_ID);
            playlistJson = getArguments().getParcelable(RewriteCustomPlaylistContainerFragment.KEY_PLAYLIST);
            editMode = getArguments().getBoolean(RewriteCustomPlaylistContainerFragment.KEY_PLAYLIST_SHOW_EDIT);
            sortType = RewritePlaylistGenericFragment.PlaylistSortType.TRACK_ORDER;
            canUpdateActionBar = getArguments().getBoolean(RewriteCustomPlaylistContainerFragment.KEY_UPDATE_ACTION_BAR);
        }

        // Every type other than CUSTOM_PLAYLIST, UNKNOWN included, gets a favorites manager. The
        // manager must exist before onCreateView, because the multi-select click listener captures
        // it.
        if (playlistType == GenericPlaylistType.CUSTOM_PLAYLIST) {
            songListManager = new PlaylistSongListManager(playlistId, this);
        } else {
            songListManager = new FavoritesSongListManager(this);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rewrite_playlist_generic, container, false);

        headerView = (ListViewHeaderFooterTextView) view.findViewById(R.id.hftv_list_header);
        headerView.setVisibility(View.GONE);
        headerView.setText(getString(R.string.playlistAddSongInstruction));
        sortOptionsLayout = (LinearLayout) view.findViewById(R.id.ll_sort_options);
        sortOptionsLayout.setVisibility(View.GONE);
        editPlaylistSongCountTextView = (TextView) view.findViewById(R.id.tv_edit_song_sount);
        editPlaylistSongCountTextView.setVisibility(View.GONE);
        sortButton = (ImageView) view.findViewById(R.id.iv_sort);
        sortButton.setVisibility(View.VISIBLE);
        sortMainTextView = (TextView) view.findViewById(R.id.tv_sort_main_title);
        sortActionTextView = (TextView) view.findViewById(R.id.tv_sort_sub_title);
        sortActionTextView.setOnClickListener(SongMultiSelectFragment.getMultiSelectClickListener(getTabActivity(), songListManager, ActivityRequestCode.PLAYLIST));
        // The label starts as "artist" for favorites and as "track order" otherwise. The sortType
        // field is TRACK_ORDER in both cases until the user picks from the menu.
        sortMainTextView.setText(getString(playlistType == GenericPlaylistType.FAVORITES ? R.string.sortArtist : R.string.sortTrackOrder));

        sortButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup is built on each tap, so the menu it inflates always matches the
                // current editMode and playlist type.
                PopupMenu popupMenu = new PopupMenu(getActivity(), sortButton, Gravity.NO_GRAVITY, R.attr.actionOverflowMenuStyle, 0);
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // A pick updates the label and the sort type, then reloads from page 1.
                        // Page 1 clears the adapter first, so rows in the old order are discarded.
                        sortMainTextView.setText(item.getTitle());
                        sortType = PlaylistSortType.getFromMenuItem(item);
                        getPlaylistData(1);
                        return false;
                    }
                });

                // Edit mode takes priority over the playlist type when choosing which sort menu to
                // inflate.
                if (editMode) {
                    popupMenu.inflate(R.menu.sort_edit_playlist_songs);
                } else if (playlistType == GenericPlaylistType.FAVORITES){
                    popupMenu.inflate(R.menu.sort_favorite_songs);
                }else {
                    popupMenu.inflate(R.menu.sort_playlist_songs);
                }
                popupMenu.show();
            }
        });

        songListView = (CustomListView) view.findViewById(R.id.lv_playlist_song_list);
        songListView.setFastScrollEnabled(false);
        // UNKNOWN produces an empty string here, because getEmptyText has no text for it.
        songListView.setInfo(playlistType.getEmptyText(getContext()));
        songListView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadData();
            }
        });

        // Edit-mode rows start their divider closer to the edge (56 instead of 72).
        int dividerStartingMargin = 72;
        if (editMode) {
            dividerStartingMargin = 56;
        }

        Util.createAndSetDivider(getActivity(),
                getResources().getDisplayMetrics(),
                songListView, dividerStartingMargin, R.attr.themeColorDivider, 2);

        // Only the normal list collapses the sort bar on scroll. In edit mode the bar stays put
        // and the button shows a menu icon instead of the "more" icon.
        if (!editMode) {
            sortMainTextView.setTextSize(15);
            sortButton.setImageDrawable(getResources().getDrawable(R.drawable.button_more));
            songListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {

                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // Near the top (first visible row 0 to 5) the bar is always offered for
                    // showing. Further down, and only in lists of more than 10 rows, it hides
                    // after moving more than 5 rows past the last toggle and shows again after
                    // moving back more than 2. For example, with lastScrollIndex 6, row 12 hides
                    // it (12 > 11), which sets lastScrollIndex to 12, and row 9 then shows it (9 <
                    // 10).
                    if (firstVisibleItem <= 5) {
                        showHeaderViewForScroll(firstVisibleItem);
                    } else if (totalItemCount > 10) {
                        if (firstVisibleItem > 5 && firstVisibleItem > (lastScrollIndex + 5)) {
                            hideHeaderViewForScroll(firstVisibleItem);
                        } else if (firstVisibleItem < (lastScrollIndex - 2)) {
                            showHeaderViewForScroll(firstVisibleItem);
                        }
                    }
                }
            });
        } else {
            sortMainTextView.setTextSize(16);
            sortButton.setImageDrawable(getResources().getDrawable(R.drawable.button_menu));
        }

        songListView.setRetryOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadData();
            }
        });
        // The adapter is created here, after editMode has been set, because its page size depends
        // on that flag.
        songAdapter = createSongAdapter();
        songListView.setAdapter(songAdapter);
        return view;

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement IBaseFragmentListener. Otherwise attaching fails with a
        // ClassCastException that names the context.
        try {
            mFragmentListener = (IBaseFragmentListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement IBaseFragmentListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that no callback goes to a detached activity. getFragmentListener returns
        // null after this point.
        mFragmentListener = null;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the edit mode to the views, which exist by now because onCreateView runs
        // before onResume.
        setEditMode(editMode);
        RewriteActivity rewriteActivity = null;
        if (getActivity() instanceof RewriteActivity) {
            rewriteActivity = (RewriteActivity) getActivity();
        }

        // Refreshes when the flag set by refreshView or updateActionBar is still on, when the host
        // is not a RewriteActivity, or when the host's current tab is the playlist container.
        // onPause clears the flag, so a tab that was paused while hidden waits for one of the
        // other conditions.
        if (canRefreshFromResume || rewriteActivity == null || (rewriteActivity != null && rewriteActivity.currentTab != null && rewriteActivity.currentTab instanceof RewritePlaylistContainerFragment)) {
            if (rewriteActivity == null) {
                canUpdateActionBar = true;
            }
            refreshView();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        canRefreshFromResume = false;
    }

    /**
     * Does nothing before onCreateView, because the list view is still null then. The list shows
     * its loading state right away, and the actual fetch of page 1 waits 300 ms.
     */
    public void reloadData() {
        if (songListView != null) {
            songListView.setState(CustomLoadingView.LoadingViewState.LOADING);
            boolean canPlayVideo = false;
            // Video flags come from the checked-in device. If no device is checked in,
            // canPlayVideo stays false.
            if (SharedPrefManager.getCheckedInDevice() != null) {
                canPlayVideo = SharedPrefManager.getCheckedInDevice().canPlayVideo;
            }
            if (songAdapter != null) {
                songAdapter.setShow(true, true, false, editMode, false, canPlayVideo);
            }
            // Cancels any fetch that has not run yet. Several reloads within 300 ms therefore
            // produce a single request.
            if (reloadHandler != null) {
                reloadHandler.removeCallbacksAndMessages(null);
                reloadHandler = null;
            }
            reloadHandler = new Handler();
            reloadHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getPlaylistData(1);
                }
            }, 300);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The sort type and edit flags are stored under the container fragment's keys, which are
        // the keys onCreate reads when restoring.
        outState.putInt(KEY_GENERIC_PLAYLIST_TYPE, playlistType.getId());
        outState.putInt(RewriteCustomPlaylistContainerFragment.KEY_PLAYLIST_ID, playlistId);
        outState.putParcelable(RewriteCustomPlaylistContainerFragment.KEY_PLAYLIST, playlistJson);
        outState.putInt(RewriteCustomPlaylistContainerFragment.KEY_PLAYLIST_SORT_TYPE, sortType.getId());
        outState.putBoolean(RewriteCustomPlaylistContainerFragment.KEY_PLAYLIST_SHOW_EDIT, editMode);
        outState.putBoolean(RewriteCustomPlaylistContainerFragment.KEY_UPDATE_ACTION_BAR, canUpdateActionBar);
    }

    private SongAdapter createSongAdapter() {
        // The page size passed to the adapter (300 in edit mode, 40 otherwise) matches the one
        // getPlaylistData requests.
        SongAdapter adapter = new SongAdapter(false, editMode ? 300 : 40, this);
        adapter.setShowPrice(false);
        adapter.setShowSelection(false);
        return adapter;
    }

    @Override
    public void onReceivedBundle(Bundle result) {
        super.onReceivedBundle(result);

        // Save confirmations for the playlist finish the edit screen. Every other result bundle
        // goes to the song list manager, which turns it into callbacks on this fragment.
        if (result.getSerializable("requestCode") == RequestDispatcher.RequestCode.UPDATE_PLAYLIST) {
            onPlaylistSaveComplete(result);
        } else {
            songListManager.onReceivedBundle(result);
        }
    }

    @Override
    public void refreshView() {
        super.refreshView();
        // Setting this flag lets the next onResume refresh even when this tab is not the current
        // one.
        canRefreshFromResume = true;
        if (canUpdateActionBar) {
            updateActionBar();
        }
        if (songAdapter != null) {
            songAdapter.notifyDataSetChanged();
        }
        // Always ends in a fresh load from page 1.
        reloadData();
    }

    @Override
    public void refreshNavBar() {
        updateActionBar();
    }

    /**
     * Sets the resume flag and rebuilds the toolbar. In normal mode the toolbar is rebuilt only
     * inside a RewriteActivity whose current tab is the playlist container. The multi-select label
     * is still refreshed from the adapter even outside that case. Edit mode always gets the
     * cancel/save bar.
     */
    public void updateActionBar() {
        canRefreshFromResume = true;
        if (!editMode) {
            //Normal playlist items
            if (getActivity() instanceof RewriteActivity) {
                RewriteActivity activity = (RewriteActivity) getActivity();
                if (activity.currentTab != null && activity.currentTab instanceof RewritePlaylistContainerFragment) {
                    if (playlistType == GenericPlaylistType.CUSTOM_PLAYLIST) {
                        showPlaylistToolbar();
                    } else {
                        showFavoriteToolbar();
                    }
                }
            }
            if (sortActionTextView != null) {
                SongMultiSelectFragment.updateMultiSelectButton(getContext(), sortActionTextView, songAdapter);
            }
        } else {
            showCancelSaveActionBar();
        }

        // The cast to AblActivity holds because the check above is for
        // RewriteCustomPlaylistActivity.
        if (getActivity() instanceof RewriteCustomPlaylistActivity) {
            AblActivity ablActivity = (AblActivity) getActivity();
            if (ablActivity != null) {
                ablActivity.updateToolbarHeight(true);
            }
        }
    }

    private void showPlaylistToolbar() {
        // Without playlist data no toolbar is built, and the current one is left in place.
        if (playlistJson != null) {
            String venueName = "";
            String creditsText = "";
            boolean hideVenueText = false;
            LocationJson checkedInLocation = SharedPrefManager.getCheckedInLocation();

            LayoutInflater layoutInflater = LayoutInflater.from(getContext());
            View viewChild = layoutInflater.inflate(R.layout.toolbar_playlist, null);
            ImageButton backButton = (ImageButton) viewChild.findViewById(R.id.button_back);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Back leaves the playlist in either host: the custom playlist activity
                    // handles its own pop, and the tab activity pops the current tab's child back
                    // stack.
                    if (getActivity() instanceof RewriteCustomPlaylistActivity) {
                        ((RewriteCustomPlaylistActivity) getActivity()).handlePopBackStack();
                    } else if (getActivity() instanceof RewriteActivity){
                        RewriteActivity rewriteActivity = (RewriteActivity) getActivity();
                        if (rewriteActivity.currentTab != null) {
                            rewriteActivity.currentTab.getChildFragmentManager().popBackStack();
                        }
                    }
                }
            });

            TextView toolbarPlaylistTextView = (TextView) viewChild.findViewById(R.id.tv_playlist_name);
            TextView toolbarPlaylistLocationTextView = (TextView) viewChild.findViewById(R.id.tv_playlist_location);
            TextView toolbarCreditTextView = (TextView) viewChild.findViewById(R.id.tv_credits);
            ImageButton optionButton = (ImageButton) viewChild.findViewById(R.id.button_playist_options);
            optionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BottomSheetPlaylistDialogFragment bottomSheetFragment = new BottomSheetPlaylistDialogFragment();
                    Bundle args = new Bundle();
                    args.putParcelable(RewriteCustomPlaylistContainerFragment.KEY_PLAYLIST, playlistJson);
                    // The bottom sheet offers editing only when the adapter holds at least one
                    // song.
                    args.putBoolean(RewriteCustomPlaylistContainerFragment.KEY_PLAYLIST_SHOW_EDIT, songAdapter.getCount() > 0);
                    bottomSheetFragment.setArguments(args);
                    bottomSheetFragment.show(getFragmentManager(), bottomSheetFragment.getTag());
                }
            });

            toolbarPlaylistTextView.setText(playlistJson.title);

            // Venue and credits appear only when both a location and a device are checked in.
            // Otherwise the credit view is hidden and a "no venue" text is passed with the hide
            // flag.
            if (checkedInLocation != null && SharedPrefManager.getCheckedInDevice() != null) {
                venueName = checkedInLocation.name;

                // An AblActivity host supplies its own venue text, which replaces the location's
                // name.
                if (getActivity() instanceof AblActivity) {
                    venueName = ((AblActivity) getActivity()).getActionBarVenueText();
                }

                creditsText = Util.getActionBarCreditText();
                toolbarCreditTextView.setText(creditsText);
                toolbarCreditTextView.setVisibility(View.VISIBLE);
            } else {
                toolbarCreditTextView.setVisibility(View.GONE);
                hideVenueText = true;
                venueName = getString(R.string.noVenueSelected);
            }

            toolbarPlaylistLocationTextView.setText(venueName);

            displayActionBarCustomView(viewChild, false, hideVenueText);
        }
    }

    /**
     * Reuses the playlist toolbar layout but hides the back button and the options button. The
     * title is a fixed string instead of a playlist name.
     */
    private void showFavoriteToolbar() {
        String venueName = "";
        String creditsText = "";
        boolean hideVenueText = false;
        LocationJson checkedInLocation = SharedPrefManager.getCheckedInLocation();

        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        View viewChild = layoutInflater.inflate(R.layout.toolbar_playlist, null);

        LinearLayout backButtonLayout = (LinearLayout) viewChild.findViewById(R.id.ll_back_button);
        backButtonLayout.setVisibility(View.GONE);
        ImageButton optionButton = (ImageButton) viewChild.findViewById(R.id.button_playist_options);
        optionButton.setVisibility(View.GONE);
        TextView toolbarPlaylistTextView = (TextView) viewChild.findViewById(R.id.tv_playlist_name);
        toolbarPlaylistTextView.setText(getString(R.string.bottomBarPlaylists));
        TextView toolbarPlaylistLocationTextView = (TextView) viewChild.findViewById(R.id.tv_playlist_location);
        TextView toolbarCreditTextView = (TextView) viewChild.findViewById(R.id.tv_credits);

        if (checkedInLocation != null && SharedPrefManager.getCheckedInDevice() != null) {
            venueName = checkedInLocation.name;
            if (getActivity() instanceof AblActivity) {
                venueName = ((AblActivity) getActivity()).getActionBarVenueText();
            }

            creditsText = Util.getActionBarCreditText();
            toolbarCreditTextView.setText(creditsText);
            toolbarCreditTextView.setVisibility(View.VISIBLE);
        } else {
            venueName = getString(R.string.noVenueSelected);
            toolbarCreditTextView.setVisibility(View.GONE);
            hideVenueText = true;
        }

        toolbarPlaylistLocationTextView.setText(venueName);

        displayActionBarCustomView(viewChild, false, hideVenueText);
    }

    private void showCancelSaveActionBar() {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        View viewChild = layoutInflater.inflate(R.layout.toolbar_save_cancel, null);
        Button cancelButton = (Button) viewChild.findViewById(R.id.button_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel closes the whole activity. Nothing is saved and no result is set.
                getActivity().finish();
            }
        });
        Button saveButton = (Button) viewChild.findViewById(R.id.button_save);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                savePlaylistChanges();
            }
        });

        displayActionBarCustomView(viewChild);
    }

    /**
     * Needs the views built in onCreateView. In edit mode, rows can be reordered and
     * pull-to-refresh is turned off so that a refresh cannot drop unsaved changes. Normal mode
     * reverses both and hides the instruction header and the song count.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        if (editMode) {
            headerView.setVisibility(View.VISIBLE);
            showSortOptions();
            updateSongCountText();
            editPlaylistSongCountTextView.setVisibility(View.VISIBLE);
            songListView.setCanReorder(true);
            songListView.setSwipeRefreshEnabled(false);
            songAdapter.setEditable(true);
        } else {
            headerView.setVisibility(View.GONE);
            editPlaylistSongCountTextView.setVisibility(View.GONE);
            showSortOptions();
            songListView.setCanReorder(false);
            songListView.setSwipeRefreshEnabled(true);
            songAdapter.setEditable(false);
        }
    }

    /**
     * In edit mode the multi-select action is hidden and the label is slightly larger (16 instead
     * of 15). The sort bar itself is made visible in both modes.
     */
    private void showSortOptions() {
        sortMainTextView.setTextSize(editMode ? 16 : 15);

        if (editMode) {
            sortActionTextView.setVisibility(View.GONE);
        } else {
            sortActionTextView.setVisibility(View.VISIBLE);
        }
        sortOptionsLayout.setVisibility(View.VISIBLE);
        sortMainTextView.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
    }

    private void updateSongCountText() {
        // Shows nothing until playlist data exists. The count comes from playlistJson.songCount,
        // not from the adapter.
        if (playlistJson != null) {
            editPlaylistSongCountTextView.setText(getString(R.string.playlistTotalSongs, playlistJson.songCount));
        }
    }

    /**
     * Only valid inside RewriteCustomPlaylistActivity, because of the cast. It copies the sort,
     * the current page, the playlist and the ordered song ids onto the activity, then opens the
     * save dialog. If the activity is saving and has not got every song, receivedMorePlaylistSongs
     * keeps loading pages before saving.
     */
    private void savePlaylistChanges() {
        RewriteCustomPlaylistActivity activity = (RewriteCustomPlaylistActivity) getActivity();
        activity.sortType = sortType;
        activity.page = songAdapter.mPage;
        activity.playlistJson = playlistJson;
        activity.songIds = getSongIds();
        activity.playlistGenericFragment = this;

        getFragmentListener().showButtonDialog(DialogConfig.DIALOG_PLAYLIST_SAVE);
    }

    private void onPlaylistSaveComplete(Bundle result) {
        // On success the screen closes after 500 ms with RESULT_OK. The activity is null-checked
        // because the fragment may be detached by then. Any other result code shows the error
        // dialog instead.
        if (getFragmentListener().onCallComplete(result, true, true) == VolleyIntentService.ResultCode.SUCCESS) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Activity activity = getActivity();
                    if (activity != null) {
                        activity.setResult(Activity.RESULT_OK);
                        activity.finish();
                    }
                }
            }, 500);
        } else {
            getFragmentListener().showButtonDialog(DialogConfig.DIALOG_ERROR);
        }
    }

    /**
     * Returns the ids in the adapter's current order, so a reordering made in edit mode becomes
     * the saved order. An empty adapter gives an empty array.
     */
    public int[] getSongIds() {
        ArrayList<SongJson> songs = songAdapter.getItems();
        int[] songIds = new int[songs.size()];
        int i = 0;
        for (SongJson song : songs) {
            songIds[i] = song.id;
            i++;
        }
        return songIds;
    }

    /**
     * Keeps the adapter, the playlist's song list and its count in step. playlistJson must be
     * non-null here.
     */
    public void removeSong(SongJson removeSongJson) {
        playlistJson.songCount--;
        playlistJson.songs.remove(removeSongJson);
        songAdapter.removeSong(removeSongJson);

        updateSongCountText();
    }

    public int getSongCount() {
        return songAdapter.getCount();
    }

    /**
     * maxItems is not used: getPlaylistData picks the page size from editMode.
     */
    @Override
    public void onLoadMore(int page, int maxItems) {
        getPlaylistData(page);
    }

    /**
     * Stores the song and this fragment on the host activity, then asks for confirmation. The
     * removal itself arrives later through removeSong.
     */
    @Override
    public void onDeleteClicked(SongJson removeSongJson) {
        RewriteCustomPlaylistActivity activity = (RewriteCustomPlaylistActivity) getActivity();
        activity.removeSongJson = removeSongJson;
        activity.playlistGenericFragment = this;
        getFragmentListener().showButtonDialog(DialogConfig.DIALOG_PLAYLIST_REMOVE_SONG);
    }

    @Override
    public void onItemSelected(Object item) {
        // Favorites and playlist taps report different selection codes. The call also passes
        // whether a device is checked in and whether the song came from favorites.
        onSongSelected((SongJson) item, true, SharedPrefManager.getCheckedInDevice() != null, playlistType == GenericPlaylistType.FAVORITES ? SelectionCode.FAVORITED.getId() : SelectionCode.PLAYLIST.getId(), playlistType == GenericPlaylistType.FAVORITES);
    }

    @Override
    public void onLongClick(Object item) {
        // Multi-select opens only when the checked-in device and the current wallet allow it, and
        // only inside a tab activity.
        boolean canSelectByCredits = SongMultiSelectFragment.hasCreditsToMultiSelect(SharedPrefManager.getCheckedInDevice(), Util.getCurrentWallet());
        if (canSelectByCredits) {
            RewriteActivity activity = getTabActivity();
            if (activity != null) {
                SongMultiSelectFragment.showMultiSelectView(activity, songListManager, (SongJson) item, ActivityRequestCode.PLAYLIST);
            }
        }
    }

    /**
     * Starts a collapse only when the bar is visible and no collapse is already running. Any show
     * animation is cancelled first, so the two never fight over the height.
     */
    public void hideHeaderViewForScroll(int index) {
        lastScrollIndex = index;

        if (sortOptionsLayout != null && sortOptionsLayout.getVisibility() == View.VISIBLE && hideSortLayoutAnimation == null) {
            // The full height is recorded only once, before the first collapse, and every show
            // animation uses it as its target.
            if (animationViewOriginalHeight == 0) {
                animationViewOriginalHeight = sortOptionsLayout.getMeasuredHeight();
            }

            if (showSortLayoutAnimation != null) {
                showSortLayoutAnimation.cancel();
                showSortLayoutAnimation = null;
            }

            int lastHeight = sortOptionsLayout.getMeasuredHeight();
            // The height steps through halves with linear timing. For a 120 px bar the values are
            // 120, 60, 30, 15 and 0.
            hideSortLayoutAnimation = ValueAnimator.ofInt(lastHeight, lastHeight / 2, lastHeight / 4, lastHeight / 8, 0);

            LinearInterpolator linearInterpolator = new LinearInterpolator();
            hideSortLayoutAnimation.setInterpolator(linearInterpolator);

            hideSortLayoutAnimation.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The bar is set to GONE only after a collapse that completes. Clearing the
                    // field lets the next collapse start.
                    sortOptionsLayout.setVisibility(View.GONE);
                    hideSortLayoutAnimation = null;
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });

            hideSortLayoutAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int val = (Integer) animation.getAnimatedValue();
                    sortOptionsLayout.getLayoutParams().height = val;
                    sortOptionsLayout.requestLayout();
                }
            });

            hideSortLayoutAnimation.start();
        }
    }

    /**
     * Expands the bar from its current height back to the recorded full height, through its
     * midpoint. For example, from 0 with a full height of 120, it goes 0, 60, 120.
     */
    public void showHeaderViewForScroll(int index) {
        lastScrollIndex = index;

        LinearLayout headerView = getHeaderView();
        if (headerView != null && canAnimateHeaderView(headerView)) {

            // A running collapse is cancelled so that it cannot set the bar to GONE partway
            // through the expand.
            if (hideSortLayoutAnimation != null) {
                hideSortLayoutAnimation.cancel();
                hideSortLayoutAnimation = null;
            }

            int lastHeight = sortOptionsLayout.getMeasuredHeight();
            showSortLayoutAnimation = ValueAnimator.ofInt(lastHeight, animationViewOriginalHeight / 2, animationViewOriginalHeight);

            LinearInterpolator linearInterpolator = new LinearInterpolator();
            showSortLayoutAnimation.setInterpolator(linearInterpolator);

            showSortLayoutAnimation.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // Making the bar visible at the start of the animation lets the growing height
                    // show up, because a collapse may have left the bar GONE.
                    showSortOptions();
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    showSortLayoutAnimation = null;
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            showSortLayoutAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int val = (Integer) animation.getAnimatedValue();
                    sortOptionsLayout.getLayoutParams().height = val;
                    sortOptionsLayout.requestLayout();
                }
            });

            showSortLayoutAnimation.start();
        }
    }

    /**
     * Expanding is allowed only when the full height is known, no expand is already running, and
     * the bar is either GONE or clearly shorter than full. Shorter means its height plus 5% is
     * still below the full height. With a full height of 120, a height of 114 qualifies (119.7)
     * but 115 does not (120.75).
     */
    private boolean canAnimateHeaderView(LinearLayout headerView) {
        if (headerView != null) {
            if (headerView.getVisibility() == View.GONE || (animationViewOriginalHeight > 0 && (headerView.getHeight() * 1.05) < animationViewOriginalHeight)) {
                if (animationViewOriginalHeight > 0 && showSortLayoutAnimation == null) {
                    return true;
                }
            }
        }
        return false;
    }

    private LinearLayout getHeaderView() {
        return sortOptionsLayout;
    }

    /**
     * Asks for the next page in order. The adapter's page counter moves before the request is
     * made.
     */
    public void loadMore() {
        songAdapter.mPage++;
        onLoadMore(songAdapter.mPage, 300);
    }

    public void updateLoadingState(CustomLoadingView.LoadingViewState state) {
        songListView.setState(state);
    }

    /**
     * Page 1 resets the adapter, so a reload or re-sort starts from empty instead of appending.
     * Page sizes are 300 in edit mode and 40 otherwise.
     */
    private void getPlaylistData(int page) {
        if (page == 1) {
            songAdapter.resetAdapter();
        }

        songListManager.getData(getContext(), sortType.getSortString(), sortType.getSortOrder(), page, editMode ? 300 : 40);
    }

    @Override
    public void loadingStateUpdate(CustomLoadingView.LoadingViewState state) {
        updateLoadingState(state);
    }

    /**
     * The type alone decides which handler gets the page. Anything other than CUSTOM_PLAYLIST goes
     * to the favorites handler.
     */
    @Override
    public void receivedMoreSongs(ArrayList<SongJson> songs) {
        if (playlistType == GenericPlaylistType.CUSTOM_PLAYLIST) {
            receivedMorePlaylistSongs(songs);
        } else {
            receivedMoreFavoritesSongs(songs);
        }
    }

    /**
     * The instruction header is shown only once the first page has rows. The favorites count is
     * written to shared preferences each time rows arrive. An empty adapter switches the list to
     * its info state and hides the header.
     */
    private void receivedMoreFavoritesSongs(ArrayList<SongJson> songs) {
        songAdapter.addItems(songs);
        if (songAdapter.getCount() > 0) {
            if (songAdapter.mPage == 1) {
                headerView.setVisibility(View.VISIBLE);
            }
            updateLoadingState(CustomLoadingView.LoadingViewState.DEFAULT);
            SharedPrefManager.setInt(Applic.getContext(), "numberOfFavoriteSongs", songAdapter.getCount());
        } else {
            updateLoadingState(CustomLoadingView.LoadingViewState.INFO);
            headerView.setVisibility(View.GONE);
        }
    }

    private void receivedMorePlaylistSongs(ArrayList<SongJson> songs) {
        songAdapter.addItems(songs);

        // Inside the custom playlist activity, the activity's copy of the playlist mirrors the
        // loaded songs. Page 1 replaces that list and later pages extend it, and a zero song count
        // is filled in from the manager.
        if (getActivity() instanceof RewriteCustomPlaylistActivity) {
            RewriteCustomPlaylistActivity activity = (RewriteCustomPlaylistActivity) getActivity();
            if (songListManager instanceof PlaylistSongListManager) {
                PlaylistSongListManager playlistSongListManager = (PlaylistSongListManager) songListManager;
                if (activity.playlistJson.songCount == 0) {
                    activity.playlistJson.songCount = playlistSongListManager.getSongCount();
                }
            }

            if (songAdapter.mPage == 1) {
                activity.playlistJson.songs.clear();
            }
            activity.playlistJson.songs.addAll(songs);
            activity.songIds = getSongIds();
            // While a save is pending, each page either completes the save once every song has
            // loaded or requests the next page. This chain continues until the activity reports
            // that all songs are present.
            if (activity.isSavingPlaylist) {
                if (activity.hasAllPlaylistSongs()) {
                    activity.savePlaylistChanges();
                } else {
                    loadMore();
                }
            }
        } else {
            // Outside that activity, the playlist data comes from the manager once it has some,
            // and the toolbar and count use it.
            if (songListManager instanceof PlaylistSongListManager) {
                PlaylistSongListManager playlistSongListManager = (PlaylistSongListManager) songListManager;
                if (playlistSongListManager.getPlaylistJson() != null) {
                    playlistJson = playlistSongListManager.getPlaylistJson();
                }
            }
        }

        // An empty playlist shows the info state with its button and hides the sort bar. A
        // non-empty first page makes the sort bar visible.
        if (songAdapter.getCount() > 0) {
            if (songAdapter.mPage == 1) {
                sortOptionsLayout.setVisibility(View.VISIBLE);
            }
        } else {
            updateLoadingState(CustomLoadingView.LoadingViewState.INFO_BUTTON);
            sortOptionsLayout.setVisibility(View.GONE);
        }

        updateSongCountText();
        updateActionBar();
        songAdapter.notifyDataSetChanged();
    }

    /**
     * Ids 0 and 1 match the KEY_GENERIC_PLAYLIST_TYPE values read in newInstance and onCreate.
     * UNKNOWN (-1) is the fallback for any other id.
     */
    public enum GenericPlaylistType {

        FAVORITES(0),
        CUSTOM_PLAYLIST(1),
        UNKNOWN(-1);

        private final int id;

        GenericPlaylistType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        /**
         * Only the two known types have an empty-list text. UNKNOWN gets an empty string.
         */
        public String getEmptyText(Context context) {
            switch (this) {
                case FAVORITES:
                    return context.getString(R.string.favoritesPlaylistEmptyText);
                case CUSTOM_PLAYLIST:
                    return context.getString(R.string.customPlaylistEmptyText);
                default:
                    break;
            }
            return "";
        }

        /**
         * Only favorites has a tab title. Every other type returns an empty string.
         */
        public String getTabTitle(Context context) {
            switch (this) {
                case FAVORITES:
                    return context.getString(R.string.favoritesPlaylistTabTitle);
                default:
                    break;
            }
            return "";
        }

        /**
         * Does a linear search over the constants and never returns null. An unmatched id gives
         * UNKNOWN.
         */
        public static GenericPlaylistType getFromId(int id) {
            for (GenericPlaylistType type : values()) {
                if (type.getId() == id) {
                    return type;
                }
            }
            return UNKNOWN;
        }

    }

    /**
     * The ids are what onSaveInstanceState stores. The sort string and the sort order go into
     * every data request.
     */
    public enum PlaylistSortType {
        SONG_TITLE(0),
        ARTIST_NAME(1),
        NETWORK_POPULARITY(2),
        TRACK_ORDER(3);

        private final int id;

        PlaylistSortType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        /**
         * Popularity sorts descending so the most popular songs come first. The other three sorts
         * are ascending.
         */
        public String getSortOrder() {
            switch (this) {
                case ARTIST_NAME:
                case SONG_TITLE:
                case TRACK_ORDER:
                    return "ascending";
                default:
                case NETWORK_POPULARITY:
                    return "descending";
            }
        }

        public String getSortString() {
            switch (this) {
                case ARTIST_NAME:
                    return "artistName";
                case SONG_TITLE:
                    return "songTitle";
                case NETWORK_POPULARITY:
                    return "networkPopularity";
                default:
                case TRACK_ORDER:
                    return "trackOrder";
            }
        }

        /**
         * Never returns null. An unmatched id falls back to TRACK_ORDER, the same default that
         * onCreate uses.
         */
        public static PlaylistSortType getFromId(int id) {
            for (PlaylistSortType type : values()) {
                if (type.getId() == id) {
                    return type;
                }
            }
            return TRACK_ORDER;
        }

        /**
         * Any menu item other than the alphabetical, artist or popularity entries maps to
         * TRACK_ORDER.
         */
        public static PlaylistSortType getFromMenuItem(MenuItem item) {
            switch (item.getItemId()) {
                case R.id.sort_alpha:
                    return SONG_TITLE;
                case R.id.sort_artist:
                    return ARTIST_NAME;
                case R.id.sort_popularity:
                    return NETWORK_POPULARITY;
                default:
                    return TRACK_ORDER;
            }
        }
    }
}
