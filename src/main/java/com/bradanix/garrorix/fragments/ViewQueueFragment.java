/*
 * Shows at most five entries of the play queue and keeps them fresh by polling. Pull-to-refresh,
 * the retry button and the poll timer all send the same play-queue request. Each result arrives
 * through onReceivedBundle. On success it fills the adapter and schedules the next request ten
 * seconds later, so polling continues only while responses succeed. The pending poll is removed in
 * onDestroyView, so no request is scheduled against a torn-down view.
 */
package com.bradanix.GarroRix.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bradanix.GarroRix.R;
import com.bradanix.GarroRix.adapter.QueueAdapter;
import com.bradanix.GarroRix.components.customloadingview.CustomListAdapter;
import com.bradanix.GarroRix.components.customloadingview.CustomListView;
import com.bradanix.GarroRix.components.customloadingview.CustomLoadingView;
import com.bradanix.GarroRix.data.model.json.QueueJson;
import com.bradanix.GarroRix.data.model.json.QueuedSongJson;
import com.bradanix.GarroRix.data.request.RequestDispatcher;
import com.bradanix.GarroRix.data.request.Response;
import com.bradanix.GarroRix.data.service.VolleyIntentService;

import java.util.ArrayList;

public class ViewQueueFragment extends AblFragment implements SwipeRefreshLayout.OnRefreshListener {

    TextView mQueueInfo;
    QueueAdapter mQueueAdapter;
    CustomListView mQueuedSongsListView;

    /**
     * 10 * 1000 = 10000 ms, measured from a successful response to the next request.
     */
    public static final int DELAY_MILLIS = 10 * 1000; // delay between play queue polls

    /**
     * Bound to the main looper, so the poll runs on the UI thread like the other requests.
     */
    private final Handler mPollHandler = new Handler(Looper.getMainLooper());
    private final Runnable mPollRunnable = new Runnable() {
        public void run() {
            // Skips the request if the fragment is no longer attached to an activity when the
            // delay expires.
            if (getActivity() != null) {
                RequestDispatcher.getPlayQueue(getActivity(), true);
            }
        }
    };

    @Override
    public void onDestroyView() {
        // Removes the pending poll before the view goes away so the timer stops with it.
        mPollHandler.removeCallbacks(mPollRunnable);
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View v = inflater.inflate(R.layout.fragment_view_queue, container, false);

        mQueuedSongsListView = (CustomListView) v.findViewById(R.id.lv_queued_songs);
        mQueueAdapter = getNewQueueAdapter();
        mQueuedSongsListView.setAdapter(mQueueAdapter);
        mQueuedSongsListView.setOnRefreshListener(this);
        mQueuedSongsListView.setRetryOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshData();
            }
        });

        return v;
    }

    /**
     * Builds an adapter with no paging: the load-more callback is empty and setHasMoreItems(false)
     * stops the list from asking for further pages.
     */
    protected QueueAdapter getNewQueueAdapter() {
        QueueAdapter queueAdapter = new QueueAdapter(false, mResultsPerPage,
                new CustomListAdapter.CustomListAdapterListener() {

                    @Override
                    public void onLoadMore(int pageIndex, int resultsPerPage) {
                    }

                    @Override
                    public void onItemSelected(Object item) {
                    }
                });
        queueAdapter.setHasMoreItems(false);
        return queueAdapter;
    }

    @Override
    public void refreshData() {
        // Prevents duplicate requests while one is already loading, for example from a swipe
        // during a poll.
        if (mQueueAdapter.isLoading()){
            return;
        }
        RequestDispatcher.getPlayQueue(getActivity(), true);
    }

    @Override
    public void onRefresh() {
        refreshData();
    }

    @Override
    public void onReceivedBundle(Bundle bundle) {

        // The base class handles the bundle first, and then the queue-specific handling runs.
        super.onReceivedBundle(bundle);

        if (bundle.getSerializable("requestCode") == RequestDispatcher.RequestCode.GET_PLAY_QUEUE) {
            onGetPlayQueueComplete(bundle);
        }

    }

    private void onGetPlayQueueComplete(Bundle bundle) {
        // Reads the result code straight from the bundle. On any non-success the list is left as
        // it was and no further poll is scheduled.
        VolleyIntentService.ResultCode resultCode = (VolleyIntentService.ResultCode) bundle.getSerializable("resultCode");

        if (resultCode == VolleyIntentService.ResultCode.SUCCESS) {
            Response response = bundle.getParcelable("result");
            QueueJson queueJson = (QueueJson) response.getResult();

            // A null queue shows the info state. A non-null but empty list shows the default state
            // with no rows.
            if (queueJson.playQueue != null) {
                mQueueAdapter.setItems(reduceToMaxNumTracks(queueJson.playQueue, 5));
                mQueuedSongsListView.setState(CustomLoadingView.LoadingViewState.DEFAULT);
            }
            else {
                mQueuedSongsListView.setState(CustomLoadingView.LoadingViewState.INFO);
            }

            getDelayedPlayQueue();
        }

    }

    /**
     * With 8 songs and a maximum of 5, it returns a new list holding items 0 to 4. With 3 songs,
     * it returns the same list unchanged.
     */
    private ArrayList<QueuedSongJson> reduceToMaxNumTracks(ArrayList<QueuedSongJson> queue, int maxNumTracks) {
        if (queue.size() > maxNumTracks) {
            return new ArrayList<>(queue.subList(0, maxNumTracks));
        }
        else {
            return queue;
        }
    }

    private void getDelayedPlayQueue() {
        // Removing the pending poll first keeps at most one scheduled. A manual refresh that
        // succeeds mid-wait restarts the 10-second countdown.
        mPollHandler.removeCallbacks(mPollRunnable);
        mPollHandler.postDelayed(mPollRunnable, DELAY_MILLIS);
    }
}
