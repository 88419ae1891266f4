/*
 * Shows the transaction history for the checked-in device as a paged list. The list sits under a
 * header giving the checked-in location and available credits. refreshData resets the inherited
 * page counter to 1, and fetchNextPage sends the request. Replies arrive through onReceivedBundle,
 * which routes by request code to onGetTransactionsComplete; there a first page replaces the
 * adapter and later pages append to it. The adapter's load-more callback sets the page and fetches
 * again, so paging is driven from the list. Selecting a row either fetches song details first,
 * when a device is checked in, or opens the play bottom sheet directly.
 */
package com.bradanix.GarroRix.fragments;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bradanix.GarroRix.R;
import com.bradanix.GarroRix.activities.RewriteAccountActivity;
import com.bradanix.GarroRix.adapter.RewriteTransactionAdapter;
import com.bradanix.GarroRix.application.Applic;
import com.bradanix.GarroRix.components.TransactionsHeaderTextView;
import com.bradanix.GarroRix.components.customloadingview.CustomListAdapter;
import com.bradanix.GarroRix.components.customloadingview.CustomLoadingView;
import com.bradanix.GarroRix.data.model.json.DeviceJson;
import com.bradanix.GarroRix.data.model.json.LocationJson;
import com.bradanix.GarroRix.data.model.json.MediaJson;
import com.bradanix.GarroRix.data.model.json.SongJson;
import com.bradanix.GarroRix.data.model.json.TransactionJson;
import com.bradanix.GarroRix.data.model.json.TransactionsJson;
import com.bradanix.GarroRix.data.request.RequestDispatcher;
import com.bradanix.GarroRix.data.request.Response;
import com.bradanix.GarroRix.data.service.VolleyIntentService;
import com.bradanix.GarroRix.fragments.dialogs.bottomsheets.BottomSheetPlayDialogFragment;
import com.bradanix.GarroRix.staticdef.SelectionCode;
import com.bradanix.GarroRix.util.SharedPrefManager;
import com.bradanix.GarroRix.util.Util;

import java.util.ArrayList;

public class RewriteTransactionsFragment extends AblFragment implements SwipeRefreshLayout.OnRefreshListener {
    private TransactionsHeaderTextView headerTextView;
    private ListView mListView;
    private RewriteTransactionAdapter mAdapter;
    private CustomLoadingView mLoadingView;
    /**
     * Song from the last detail request, used by onGetSongComplete when the reply lists no songs.
     */
    private SongJson mSong;

    public static RewriteTransactionsFragment newInstance() {
        return new RewriteTransactionsFragment();
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        try {
            // The host activity has to implement IBaseFragmentListener, or attaching throws a
            // ClassCastException.
            mFragmentListener = (IBaseFragmentListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement TransactionsFragmentListener");
        }
    }

    private IBaseFragmentListener getFragmentListener() {
        return mFragmentListener;
    }

    @Override
    public void onReceivedBundle(Bundle bundle) {
        // Enum constants compare by identity, so == matches the request code read back from the
        // bundle; any other code goes to the superclass.
        if (bundle.getSerializable("requestCode") == RequestDispatcher.RequestCode.GET_TRANSACTIONS) {
            onGetTransactionsComplete(bundle);
        }else if (bundle.getSerializable("requestCode") == RequestDispatcher.RequestCode.GET_SONG) {
            onGetSongComplete(bundle);
        }else if (bundle.getSerializable("requestCode") == RequestDispatcher.RequestCode.GET_USER_INFO){
            onGetUserInfoComplete(bundle);
        } else {
            super.onReceivedBundle(bundle);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per fragment instance and attached in onCreateView; clearData swaps in a
        // new one for each first-page reply.
        mAdapter = getNewAdapter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_transactions, container, false);

        mListView = (ListView) view.findViewById(R.id.lv_transactions);

        headerTextView = new TransactionsHeaderTextView(getContext());
        // setTextAlignment exists only from API 17, so older versions keep the default alignment.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            headerTextView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        }
        // The header is added before setAdapter, the order that older ListView versions require.
        mListView.addHeaderView(headerTextView);

        mLoadingView = (CustomLoadingView) view.findViewById(R.id.clv_transactions);
        // Lets the loading view show or hide the list according to its state.
        mLoadingView.setContentView(mListView);

        mListView.setAdapter(mAdapter);

        // Starts loading from page 1 each time the view is created.
        refreshData();

        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the title and header on each resume, since the checked-in location or credits
        // may have changed meanwhile.
        refreshView();
    }

    @Override
    public void onRefresh() {
        refreshData();
    }

    @Override
    public void refreshData() {
        // Resetting the page before fetching makes onGetTransactionsComplete treat the reply as a
        // fresh first page and clear the old rows.
        mPage = 1;
        fetchNextPage();
    }

    public void fetchNextPage() {
        // The first page hides the content while loading; later pages keep the existing rows
        // visible in the LOADING state.
        if (mPage == 1) {
            updateLoadingState(CustomLoadingView.LoadingViewState.LOADING_HIDE_CONTENT);
        } else {
            updateLoadingState(CustomLoadingView.LoadingViewState.LOADING);
        }
        RequestDispatcher.getTransactions(getContext(), SharedPrefManager.getCheckedInDevice(), null, mPage, mResultsPerPage);
    }

    private void onGetTransactionsComplete(Bundle bundle) {
        // onCallComplete yields the result code for this reply, and only SUCCESS reads the
        // payload.
        VolleyIntentService.ResultCode resultCode = getFragmentListener().onCallComplete(bundle, true, true);
        if (resultCode == VolleyIntentService.ResultCode.SUCCESS) {
            Response response = bundle.getParcelable("result");
            TransactionsJson transactionsJson = (TransactionsJson) response.getResult();
            ArrayList<TransactionJson> newItems = transactionsJson.transactions;
            // mPage still holds the page this reply was requested for, so a page-1 reply discards
            // everything before adding.
            if (mPage == 1) {
                // new set of data, clear data
                clearData();
            }

            // New rows are appended. An empty reply with nothing listed, such as an empty first
            // page, shows the info state. An empty reply after earlier pages just returns to the
            // default state.
            if (newItems.size() > 0) {
                updateLoadingState(CustomLoadingView.LoadingViewState.DEFAULT);
                mAdapter.addItems(newItems);
            } else if (mAdapter.getCount() == 0) {
                // no results
                updateLoadingState(CustomLoadingView.LoadingViewState.INFO);
            } else {
                updateLoadingState(CustomLoadingView.LoadingViewState.DEFAULT);
            }

        } else if (mAdapter.getCount() == 0) {
            // A failed request shows retry only when nothing is listed yet; with rows already
            // shown it keeps them in the default state.
            updateLoadingState(CustomLoadingView.LoadingViewState.RETRY);
        } else {
            updateLoadingState(CustomLoadingView.LoadingViewState.DEFAULT);
        }
    }

    private void clearData() {
        // Acts only once an adapter is attached: it empties the current adapter, attaches a fresh
        // one and sets the page back to 1.
        if (mListView.getAdapter() != null) {
            mPage = 1;
            mAdapter.removeAllItems();
            mAdapter = getNewAdapter();
            mListView.setAdapter(mAdapter);
        }
    }

    private RewriteTransactionAdapter getNewAdapter() {
        return new RewriteTransactionAdapter(false, mResultsPerPage,
                new CustomListAdapter.CustomListAdapterListener() {
                    @Override
                    public void onLoadMore(int page, int resultsPerPage) {
                        // Takes the page number the adapter asks for, so the reply is appended
                        // rather than treated as a first page unless that page is 1.
                        mPage = page;
                        fetchNextPage();
                    }

                    @Override
                    public void onItemSelected(Object item) {
                        // The selected row is cast to SongJson. With a checked-in device the song
                        // details are fetched before the sheet opens; otherwise the sheet opens
                        // with the row's own data.
                        SongJson song = (SongJson) item;
                        if (SharedPrefManager.getCheckedInDevice() != null) {
                            getSongDetail(song, SharedPrefManager.getCheckedInDevice());
                        } else {
                            showBottomSheet(song);
                        }
                    }
                },
                new RewriteTransactionAdapter.RewriteTransactionAdapterListener() {

                    // Requires the host activity to be a RewriteAccountActivity, because any other
                    // host makes the cast below throw.
                    @Override
                    public void onShowTerms() {
                        ((RewriteAccountActivity) getActivity()).showTerms();
                    }
                });
    }

    @Override
    public void refreshView() {
        displayActionBarTitle(getString(R.string.accountTransactionHistory), true);

        // Both a location and a device must be checked in to show the two-line header, a location
        // line and a credits line joined by a newline; otherwise a single no-location message is
        // shown.
        if (SharedPrefManager.getCheckedInLocation() != null && SharedPrefManager.getCheckedInDevice() != null) {
            LocationJson location = SharedPrefManager.getCheckedInLocation();
            String firstLineText = String.format(getString(R.string.transactionsHeaderWithLocationFirstLine), location.name);
            String secondLineText = Util.getAvailableCreditsText(Applic.getContext(), SharedPrefManager.getUser(), SharedPrefManager.getCheckedInDevice(), location);
            headerTextView.setText(String.format("%s\n%s", firstLineText, secondLineText));
        } else {
            headerTextView.setText(getString(R.string.transactionsHeaderNoLocation));
        }
    }

    private void getSongDetail(SongJson song, DeviceJson device) {
        // Remembered so onGetSongComplete can fall back to it; a second selection before the reply
        // arrives replaces it.
        mSong = song;
        showProgressDialog(getString(R.string.requestGeneric));
        RequestDispatcher.getSong(getContext(), song.id, device.deviceId, device.deviceType);
    }

    private void onGetSongComplete(Bundle bundle) {
        VolleyIntentService.ResultCode resultCode = getFragmentListener().onCallComplete(bundle, true, true);
        if (resultCode == VolleyIntentService.ResultCode.SUCCESS) {
            Response response = bundle.getParcelable("result");
            MediaJson mediaJson = (MediaJson) response.getResult();
            hideProgressDialog();

            SongJson song;
            // The first returned song is used. If none came back, the remembered song is shown
            // instead, flagged as blocked.
            if (mediaJson.songs != null && mediaJson.songs.size() > 0) {
                song = mediaJson.songs.get(0);
            } else {
                song = mSong;
                song.blocked = true;
            }

            showBottomSheet(song);
        }
    }

    public void showBottomSheet(SongJson song) {
        // Sends a favorites check for this one song id alongside opening the sheet;
        // onReceivedBundle here does not route its reply, so it goes to the superclass.
        int[] songIds = new int[1];
        songIds[0] = song.songId;
        RequestDispatcher.checkFavorites(getActivity(), songIds);

        Bundle bundle = new Bundle();
        bundle.putParcelable("song", song);
        bundle.putSerializable("validationAction", SharedPrefManager.getValidationInstructionAction());
        // The sheet receives the song, the stored validation action and the transactions selection
        // code.
        bundle.putInt("selectionCode", SelectionCode.TRANSACTIONS.getId());
        BottomSheetPlayDialogFragment playFragment = new BottomSheetPlayDialogFragment();
        playFragment.setArguments(bundle);
        playFragment.show(getActivity().getSupportFragmentManager(), playFragment.getTag());
    }

    private void updateLoadingState(CustomLoadingView.LoadingViewState state) {
        mLoadingView.setState(state);

        // The header is visible only in the LOADING and DEFAULT states and is hidden in every
        // other state, such as LOADING_HIDE_CONTENT, INFO and RETRY.
        if (state == CustomLoadingView.LoadingViewState.LOADING
                || state == CustomLoadingView.LoadingViewState.DEFAULT) {
            headerTextView.setVisibility(View.VISIBLE);
        } else {
            headerTextView.setVisibility(View.GONE);
        }
    }

    private void onGetUserInfoComplete(Bundle bundle) {
        // A user-info reply only triggers refreshView, so the credits line is rebuilt from the
        // stored user.
        refreshView();
    }
}
