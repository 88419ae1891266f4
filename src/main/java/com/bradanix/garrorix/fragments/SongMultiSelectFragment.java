/*
 * Lets the user pick several songs from a song list manager and play them together, showing their
 * credit cost and a "select max" shortcut. The static helpers check sign-in, a checked-in venue
 * and device, free play and wallet credits, then start SongMultiSelectActivity with the manager
 * and an optional long-clicked song as extras. onCreate reads those extras, and onCreateView seeds
 * the adapter from the manager and registers this fragment as the manager's listener, so
 * songListManager must be set before the view is built. Reloads post a delayed page-1 fetch
 * through the manager, which answers through receivedMoreSongs and loadingStateUpdate. Those
 * callbacks drop already-queued songs from the selection and can fetch further pages while credits
 * remain.
 */
package com.bradanix.GarroRix.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bradanix.GarroRix.R;
import com.bradanix.GarroRix.activities.AblActivity;
import com.bradanix.GarroRix.activities.RewriteActivity;
import com.bradanix.GarroRix.activities.SongMultiSelectActivity;
import com.bradanix.GarroRix.adapter.SongAdapter;
import com.bradanix.GarroRix.application.Applic;
import com.bradanix.GarroRix.components.customloadingview.CustomLoadingView;
import com.bradanix.GarroRix.components.songlistmanagers.AblSongListManager;
import com.bradanix.GarroRix.components.songlistmanagers.ArtistSongListManager;
import com.bradanix.GarroRix.components.songlistmanagers.FavoritesSongListManager;
import com.bradanix.GarroRix.components.songlistmanagers.ISongListManagerListener;
import com.bradanix.GarroRix.components.songlistmanagers.PlaylistSongListManager;
import com.bradanix.GarroRix.data.model.json.DeviceJson;
import com.bradanix.GarroRix.data.model.json.LocationJson;
import com.bradanix.GarroRix.data.model.json.SongJson;
import com.bradanix.GarroRix.data.model.json.WalletJson;
import com.bradanix.GarroRix.data.service.PurchaseService;
import com.bradanix.GarroRix.staticdef.ActivityRequestCode;
import com.bradanix.GarroRix.staticdef.DialogConfig;
import com.bradanix.GarroRix.util.PlayAllParams;
import com.bradanix.GarroRix.util.SharedPrefManager;
import com.bradanix.GarroRix.util.Util;

import java.util.ArrayList;

public class SongMultiSelectFragment extends AblMultiSelectFragment implements SongAdapter.SongAdapterListener, ISongListManagerListener {

    private LinearLayout playSelectedButtonLayout;
    private TextView playSelectedButton;
    private LinearLayout selectMaxLayout;
    private TextView selectMaxTextView;
    private ImageView selectMaxImageView;

    /**
     * Returns the listener assigned in onAttach; it is null until the fragment is attached.
     */
    private IBaseFragmentListener getFragmentListener() {
        return mFragmentListener;
    }

    /**
     * The manager and clicked song travel as intent extras under the same keys onCreate reads
     * back. clickedSong may be null, as from the click listener, and then nothing is preselected.
     */
    public static void showMultiSelectView(AblActivity activity, AblSongListManager songListManager, SongJson clickedSong, ActivityRequestCode requestCode) {
        Intent intent = new Intent(activity, SongMultiSelectActivity.class);
        intent.putExtra(AblSongListManager.KEY_SONG_LIST_MANAGER, songListManager);
        intent.putExtra(RewriteCustomPlaylistContainerFragment.KEY_MULTI_SELECT_SONG, clickedSong);

        activity.startActivityForResult(intent, requestCode.getId());
    }

    /**
     * Error-styled dialog with a single OK button, shown when the checked-in device is in free
     * play.
     */
    public static void showMultiSelectFreePlayDialog(Activity activity, FragmentManager fragmentManager) {
        Util.createDialog(activity, activity.getString(R.string.multiSelectFreePlayDialogTitle),
                          activity.getString(R.string.multiSelectFreePlayDialogMsg), activity.getString(R.string.receiptButtonOk),
                          null, DialogConfig.DIALOG_ERROR.ordinal(), null).show(fragmentManager);
    }

    /**
     * Reads the checked-in location and device from shared preferences and the current wallet from
     * Util, then applies the full rule below.
     */
    public static void updateMultiSelectButton(Context context, TextView button, SongAdapter adapter) {
        updateMultiSelectButton(context, button, adapter, SharedPrefManager.getCheckedInLocation(), SharedPrefManager.getCheckedInDevice(), Util.getCurrentWallet());
    }

    /**
     * The button and adapter are first reset to the default "tap here" text in accent colour with
     * multi-select off, so every call starts from the same state. Multi-select is enabled only
     * when location and device are known, credits suffice and the device is not in free play. In
     * free play the text switches to the unavailable message in the disabled colour and
     * multi-select stays off.
     */
    public static void updateMultiSelectButton(Context context, TextView button, SongAdapter adapter, LocationJson locationJson, DeviceJson deviceJson, WalletJson walletJson) {
        adapter.setMultiSelectAvailable(false);
        button.setVisibility(View.VISIBLE);
        button.setText(context.getString(R.string.playlistTapHereMultiSelect));
        button.setTextColor(context.getResources().getColor(R.color.colorAccent));

        if (locationJson != null && deviceJson != null && hasCreditsToMultiSelect(deviceJson, walletJson)) {
            if (deviceJson.isFreeplay) {
                button.setText(context.getString(R.string.playlistTapHereMultiSelectUnavailable));
                button.setTextColor(context.getResources().getColor(R.color.disabledButtonText));
            }
            else {
                adapter.setMultiSelectAvailable(true);
            }
        }
    }

    /**
     * The wallet balance in pennies is converted to credits by the device, and strictly more than
     * one credit is required. A result of 2 returns true, but exactly 1 returns false. A null
     * wallet or device also returns false.
     */
    public static boolean hasCreditsToMultiSelect(DeviceJson deviceJson, WalletJson walletJson) {
        if (walletJson != null && deviceJson != null) {
            return deviceJson.convertPenniesToCredits(walletJson.balance) > 1;
        }
        return false;
    }

    /**
     * The checks run in a fixed order: signed-in user, checked-in location and device, free play,
     * then credits. The first check that fails shows its own dialog and stops there. Only when all
     * of them pass does the selection screen open, with no preselected song.
     */
    public static View.OnClickListener getMultiSelectClickListener(final RewriteActivity tabActivity,
                                                                   final AblSongListManager songListManager, final ActivityRequestCode activityRequestCode) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The parameter is already typed RewriteActivity, so this test fails only when
                // tabActivity is null, and then the click does nothing.
                if (tabActivity instanceof RewriteActivity) {
                    if (SharedPrefManager.getUser() == null) {
                        tabActivity.showSignInDialog();
                    }
                    else {
                        DeviceJson deviceJson = SharedPrefManager.getCheckedInDevice();

                        if (SharedPrefManager.getCheckedInLocation() == null || deviceJson == null) {
                            tabActivity.showFeatureRequiresVenueDialog();
                        }
                        else if (deviceJson.isFreeplay) {
                            showMultiSelectFreePlayDialog(tabActivity, tabActivity.getSupportFragmentManager());
                        }
                        else {
                            // check credits
                            WalletJson walletJson = Util.getCurrentWallet();
                            if (hasCreditsToMultiSelect(deviceJson, walletJson)) {
                                showMultiSelectView(tabActivity, songListManager, null, activityRequestCode);
                            }
                            else {
                                tabActivity.showFeatureRequiresFundsDialog();
                            }
                        }
                    }
                }
            }
        };
    }

    /**
     * Song to preselect after a long click. refreshView adds it once and then clears it, so later
     * resumes do not add it again.
     */
    private SongJson multiSelectLongClickSong;
    /**
     * Source of the song pages, parcelled in the launching intent. It receives this fragment as
     * its listener in onCreateView.
     */
    private AblSongListManager songListManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The clicked song is read only on first creation. The manager is read on every creation.
        if (getActivity() != null) {
            Intent intent = getActivity().getIntent();

            if (savedInstanceState == null) {
                multiSelectLongClickSong = intent.getParcelableExtra(RewriteCustomPlaylistContainerFragment.KEY_MULTI_SELECT_SONG);
            }
            songListManager = intent.getParcelableExtra(AblSongListManager.KEY_SONG_LIST_MANAGER);
        }

        // Clears the purchase service's record of queued songs each time the fragment is created.
        PurchaseService.dataContainer.resetQueuedSongs();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View createdView  = inflater.inflate(R.layout.fragment_song_multiselect, container, false);

        playSelectedButtonLayout = createdView.findViewById(R.id.ll_multi_select_button);
        playSelectedButtonLayout.setVisibility(View.VISIBLE);

        playSelectedButton = createdView.findViewById(R.id.tv_playlist_play_selected);
        playSelectedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onPlaySelectedPressed();
            }
        });

        selectMaxLayout = createdView.findViewById(R.id.ll_multiselect_max);
        selectMaxTextView = createdView.findViewById(R.id.tv_multiselect_max);
        selectMaxImageView = createdView.findViewById(R.id.iv_multiselect_max);
        selectMaxLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleSelectMax();
            }
        });

        // Pull-to-refresh and the retry button both go through reloadData, which restarts from
        // page 1.
        songListView = createdView.findViewById(R.id.lv_multiselect_song_list);
        songListView.setFastScrollEnabled(false);
        songListView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadData();
            }
        });

        Util.createAndSetDivider(getActivity(), getResources().getDisplayMetrics(), songListView, 72, R.attr.themeColorDivider, 2);

        songListView.setRetryOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadData();
            }
        });

        // The adapter is seeded with the manager's already loaded songs and current page, so
        // paging continues from where the manager left off. The listener is registered here so
        // that later loads report back to this fragment. This line dereferences songListManager,
        // so the intent must have carried it.
        songAdapter = createSongAdapter();
        songListManager.songListManagerListener = this;
        songAdapter.mPage = songListManager.getPage();
        songAdapter.addItems(songListManager.songs);
        songAdapter.updatePlayAll();

        songListView.setAdapter(songAdapter);

        return createdView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Rethrows the cast failure with a message naming the context, so a host activity that
        // lacks IBaseFragmentListener fails on attach.
        try {
            mFragmentListener = (IBaseFragmentListener)context;
        }
        catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement IBaseFragmentListener");
        }
    }

    @Override
    public void onReceivedBundle(Bundle data) {
        super.onReceivedBundle(data);
        // The base class handles the bundle first, and then the manager receives the same data.
        songListManager.onReceivedBundle(data);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume runs refreshView, which also triggers a full reload.
        refreshView();
    }

    @Override
    public void onDestroyView() {
        // Cancels any pending delayed reload, so getListData does not run against a destroyed
        // view.
        if (reloadHandler != null) {
            reloadHandler.removeCallbacksAndMessages(null);
            reloadHandler = null;
        }
        super.onDestroyView();
    }

    @Override
    public void refreshView() {
        // Refreshes the button and toolbar and redraws the list before any data is reloaded.
        super.refreshView();
        updateMultiSelectState();
        refreshNavBar();
        if (songAdapter != null) {
            songAdapter.notifyDataSetChanged();
        }

        if (multiSelectLongClickSong != null) {
            // The long-clicked song is preselected only if it is not already queued for purchase.
            if (!PurchaseService.isSongQueued(multiSelectLongClickSong)) {
                songAdapter.getSelectedList().add(multiSelectLongClickSong);
            }
        }
        multiSelectLongClickSong = null;
        // Starts a fresh page-1 load; see reloadData.
        reloadData();
    }

    @Override
    public void refreshNavBar() {
        showMultiSelectToolbar();
    }

    private void showMultiSelectToolbar() {
        // A new toolbar view is inflated on each call and handed to displayActionBarCustomView.
        // The back button returns RESULT_OK and finishes the host activity.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.toolbar_playlist, null);
        ImageButton backButton = view.findViewById(R.id.button_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
        });

        TextView screenTitleTextView = view.findViewById(R.id.tv_playlist_name);
        screenTitleTextView.setText(getString(R.string.playlistMultiSelectMode));

        TextView creditTextView = view.findViewById(R.id.tv_playlist_location);
        creditTextView.setVisibility(View.VISIBLE);
        // Shows the credit text from Util in the location slot, while the separate credits view
        // and options button are hidden.
        creditTextView.setText(Util.getActionBarCreditText());

        TextView ambCreditsTextView = view.findViewById(R.id.tv_credits);
        ambCreditsTextView.setVisibility(View.GONE);

        ImageButton playlistOptionsButton = view.findViewById(R.id.button_playist_options);
        playlistOptionsButton.setVisibility(View.GONE);

        displayActionBarCustomView(view);
    }

    private SongAdapter createSongAdapter() {
        SongAdapter adapter = new SongAdapter(false, 40, this);
        // Prices are hidden and selection marks are shown, because cost is summarised on the play
        // button instead.
        adapter.setShowPrice(false);
        adapter.setShowSelection(true);

        return adapter;
    }

    @Override
    public void onItemSelected(Object clickedObject) {
        updateMultiSelectState();
    }

    @Override
    public void onDeleteClicked(SongJson song) {
    }

    //region SongAdapterListener Methods

    @Override
    public void onLongClick(Object object) {

    }
    //endregion

    private void toggleSelectMax() {
        songAdapter.setMaxSelected(!songAdapter.isMaxSelected());
        if (songAdapter.isMaxSelected()) {
            songAdapter.selectMaxSongs();
        }
        else {
            songAdapter.getSelectedList().clear();
            songAdapter.notifyDataSetChanged();
        }

        updateMultiSelectState();
    }

    private void updateMultiSelectState() {
        PlayAllParams params = songAdapter.getPlayAllParams();
        // The button is white when at least one song is selected, and in the disabled colour
        // otherwise.
        int color = Applic.getContext().getResources().getColor(params.songs.size() > 0 ? R.color.white : R.color.disabledPlaySelectedText);
        playSelectedButton.setTextColor(color);

        playSelectedButton.setText(buildPlaySelectedText(params), TextView.BufferType.SPANNABLE);

        // Passing false refreshes the label without starting another page load.
        updateMaxAvailable(false);
        showMaxSelected(songAdapter.isMaxSelected());
    }

    private void showMaxSelected(boolean showSelected) {
        int iconId = showSelected ? R.drawable.icon_selected : R.drawable.icon_unselected;
        selectMaxImageView.setImageDrawable(getResources().getDrawable(iconId));

        // When the toggle is off, the label falls back to the select-all or select-first wording
        // from updateMaxAvailable.
        if (showSelected) {
            selectMaxTextView.setText(R.string.multiSelectMaxSelected);
        }
        else {
            updateMaxAvailable(false);
        }
    }

    /**
     * The label compares the loaded item count with the number of songs the max selection covers.
     * With 40 songs loaded and 40 covered it reads "select all"; with 12 covered it reads "select
     * first" with 12. Only loadingStateUpdate passes true, so extra pages are requested only after
     * a load finishes.
     */
    public void updateMaxAvailable(boolean firstCheck) {
        ArrayList<SongJson> songList = songAdapter.getItems();
        PlayAllParams maxParams = songAdapter.getMaxSelectedSongs();
        if (songList.size() == maxParams.songs.size()) {
            selectMaxTextView.setText(getResources().getQuantityString(R.plurals.multiSelectSelectAll, maxParams.songs.size(), maxParams.songs.size()));
        }
        else {
            selectMaxTextView.setText(getResources().getQuantityString(R.plurals.multiSelectSelectFirst, maxParams.songs.size(), maxParams.songs.size()));
        }

        // keep loading pages (up to page 4) while credits remain for more songs
        if (firstCheck && maxParams.remainingCredits > 1 && songAdapter.hasMoreItems() && songAdapter.mPage < 4) {
            // Example: after page 1 loads with 5 remaining credits and more items, mPage goes from
            // 1 to 2 and the next page is fetched; this chain stops once mPage reaches 4.
            loadMore();
        }
    }

    @Override
    public void resetMultiSelection() {
        refreshNavBar();

        if (songAdapter != null) {
            songAdapter.setMaxSelected(false);
            ArrayList<SongJson> selectedSongs = songAdapter.getSelectedList();
            selectedSongs.clear();
            songAdapter.setSelectedList(selectedSongs);
            songAdapter.updatePlayAll();
        }

        updateMultiSelectState();
    }

    //region Play All Methods
    @Override
    public void onPlaySelectedPressed() {
        // Hands the manager's selection code and the adapter to the base class, which performs the
        // play.
        pressedPlaySelected(songListManager.getSelectionCode(), songAdapter);
    }
    //endregion

    public void loadMore(){
        songAdapter.mPage++;
        onLoadMore(songAdapter.mPage , 300);
    }

    /**
     * Builds a two-line label: a header at 19 dip, then a footer at 16 dip holding the song count
     * and a credit segment. Both sizes are set as dip through the true flag of AbsoluteSizeSpan.
     */
    private SpannableStringBuilder buildPlaySelectedText(PlayAllParams params) {
        SpannableStringBuilder playSelectedText = new SpannableStringBuilder();

        final int headerSize = 19;
        String headerSegment = getString(R.string.multiSelectPlaySelectedSongs);
        headerSegment = String.format("%s\n", headerSegment);
        final SpannableString headerSpanned = new SpannableString(headerSegment);
        headerSpanned.setSpan(new AbsoluteSizeSpan(headerSize, true), 0, headerSegment.length(), 0);
        playSelectedText.append(headerSpanned);

        final int footerSize = 16;
        String segment = "";
        // The credit segment stays empty when nothing is selected or the device is in free play.
        // Three songs costing 6 credits with 2 bonus give "(6cr + 2bcr)"; with 0 bonus the segment
        // is "(6cr)".
        if (params.songs.size() > 0) {
            String creditSegment = String.format("(%dcr)", params.totalCredits);
            final DeviceJson deviceJson = SharedPrefManager.getCheckedInDevice();
            final boolean hasDevice = deviceJson != null;

            // no credit text on free play devices
            if (!(hasDevice && deviceJson.isFreeplay)) {
                if (params.totalBonusCredits > 0) {
                    segment = String.format("(%dcr + %dbcr)", params.totalCredits, params.totalBonusCredits);
                }
                else {
                    segment = creditSegment;
                }
            }
        }

        // The resource string is a format string that receives the count and the credit segment.
        String footerSegment = String.format(getString(R.string.multiSelectSongCount), params.songs.size(), segment);
        final SpannableString footerSpanned = new SpannableString(footerSegment);
        footerSpanned.setSpan(new AbsoluteSizeSpan(footerSize, true), 0, footerSegment.length(), 0);
        playSelectedText.append(footerSpanned);

        return playSelectedText;
    }

    /**
     * Holds only the latest pending reload, so a new reload can cancel the previous one.
     */
    private Handler reloadHandler;

    /**
     * Does nothing until the list view exists. Each call shows the loading state and cancels any
     * pending reload, so rapid calls collapse into a single page-1 fetch run 300 ms after the last
     * call.
     */
    public void reloadData() {
        if (songListView != null) {
            songListView.setState(CustomLoadingView.LoadingViewState.LOADING);

            if (songAdapter != null) {
                songAdapter.setShow(true, true, false, false, false, false);
            }

            if (reloadHandler != null) {
                reloadHandler.removeCallbacksAndMessages(null);
                reloadHandler = null;
            }

            reloadHandler = new Handler();
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    SongMultiSelectFragment.this.getListData(1);
                }
            };

            reloadHandler.postDelayed(r, 300);
        }
    }

    @Override
    public void onLoadMore(int page, int totalItemCount) {
        getListData(page);
    }

    /**
     * Page 1 clears the adapter before fetching, so a reload replaces the list instead of
     * appending to it.
     */
    public void getListData(int page) {
        if (page == 1) {
            songAdapter.resetAdapter();
        }

        String sortType = "ascending";
        String sortOrder = "ascending";

        // Sorting defaults to "ascending" for both values. Artist managers supply only a sort
        // type, from their query type's enum name. Favorites and playlist managers supply both
        // type and order, and any other manager keeps the defaults.
        if (songListManager instanceof ArtistSongListManager) {
            sortType = ((ArtistSongListManager)songListManager).getQueryType().name();
        } else if (songListManager instanceof FavoritesSongListManager) {
            sortType = ((FavoritesSongListManager)songListManager).getSortType();
            sortOrder = ((FavoritesSongListManager)songListManager).getSortOrder();

        } else if (songListManager instanceof PlaylistSongListManager) {
            sortType = ((PlaylistSongListManager)songListManager).getSortType();
            sortOrder = ((PlaylistSongListManager)songListManager).getSortOrder();
        }

        // Requests 40 songs per page. The results arrive through receivedMoreSongs and
        // loadingStateUpdate.
        songListManager.getData(getContext(), sortType, sortOrder, page, 40);
    }

    //region implements ISongListManagerListener
    @Override
    public void loadingStateUpdate(CustomLoadingView.LoadingViewState state) {
        // DEFAULT marks a finished load, so this is the only path that may chain further page
        // loads.
        if (state == CustomLoadingView.LoadingViewState.DEFAULT) {
            updateMaxAvailable(true);
        }

        ArrayList<SongJson> selected = songAdapter.getSelectedList();
        // Queued songs are first collected and then removed in one step, because removing them
        // inside the for-each loop would modify the list while iterating over it.
        ArrayList<SongJson> removals = new ArrayList<>();
        for (SongJson song: selected) {
            if (PurchaseService.isSongQueued(song)) {
                removals.add(song);
            }
        }

        selected.removeAll(removals);
        updateMultiSelectState();

        // The select-max row appears only while no load is in progress.
        selectMaxLayout.setVisibility(state == CustomLoadingView.LoadingViewState.DEFAULT ? View.VISIBLE : View.GONE);
        songListView.setState(state);
    }

    @Override
    public void receivedMoreSongs(ArrayList<SongJson> songList) {
        // If the adapter is still empty after the new songs are appended, the list switches to the
        // INFO state.
        songAdapter.addItems(songList);

        if (songAdapter.getCount() == 0) {
            loadingStateUpdate(CustomLoadingView.LoadingViewState.INFO);
        }
    }
    //endregion

    @Override
    public void onReceivedPurchaseBundle(Bundle bundle) {
        super.onReceivedPurchaseBundle(bundle);

        // The request code comes from the bundle's "requestCode" entry.
        PurchaseService.PurchaseServiceRequestCode requestCode = (PurchaseService.PurchaseServiceRequestCode) bundle.getSerializable("requestCode");

        switch (requestCode) {
            case UPDATE_LOADING_STATE:
                // Redraws rows for loading-state updates only when the list itself is not loading.
                if (songListView.getState() == CustomLoadingView.LoadingViewState.DEFAULT) {
                    songAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPurchaseServiceComplete(Bundle bundle) {
        super.onPurchaseServiceComplete(bundle);
        // Recomputes the select-max label once a purchase completes.
        updateMaxAvailable(false);
    }

    @Override
    public void onPurchaseServiceUpdate() {
        // When the purchase service reports it is no longer loading, this is treated as a finished
        // load. Queued songs are pruned and more pages may be fetched.
        if (!PurchaseService.dataContainer.getLoadingState()) {
            loadingStateUpdate(CustomLoadingView.LoadingViewState.DEFAULT);
        }
    }

    @Override
    public void onPurchaseStartForItem(Bundle bundle) {
        super.onPurchaseStartForItem(bundle);
        // Refreshes the button text when a purchase starts for an item.
        updateMultiSelectState();
    }

    public void dismissIfPlayedAll() {
        // Finishes the host only when it is SongMultiSelectActivity and the max selection covers
        // zero songs.
        if (songAdapter != null && songAdapter.getMaxSelectedSongs().songs.size() == 0 && getActivity() instanceof SongMultiSelectActivity) {
            getActivity().finish();
        }
    }
}
