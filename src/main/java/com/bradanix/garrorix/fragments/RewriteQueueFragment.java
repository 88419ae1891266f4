/*
 * Shows the current now-playing song and the top of the venue play queue, and keeps both up to
 * date by polling. Each resume calls refreshData, which asks RequestDispatcher for the queue; the
 * result comes back through onReceivedBundle to onGetPlayQueueComplete, which fills the card and
 * adapter and then schedules the next request ten seconds later. onPause cancels the pending
 * request, so polling runs only while the fragment is resumed. nowPlayingSongJson is shared with
 * redrawHeight, which uses it to pick the queue card's top margin, and refreshCount limits the
 * view event to the first result.
 */
package com.bradanix.GarroRix.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bradanix.GarroRix.R;
import com.bradanix.GarroRix.activities.RewriteActivity;
import com.bradanix.GarroRix.adapter.QueueAdapter;
import com.bradanix.GarroRix.application.Applic;
import com.bradanix.GarroRix.components.AsyncImageView;
import com.bradanix.GarroRix.components.customloadingview.CustomListAdapter;
import com.bradanix.GarroRix.components.customloadingview.CustomListView;
import com.bradanix.GarroRix.components.customloadingview.CustomLoadingView;
import com.bradanix.GarroRix.data.model.json.QueueJson;
import com.bradanix.GarroRix.data.model.json.QueuedSongJson;
import com.bradanix.GarroRix.data.model.json.SongJson;
import com.bradanix.GarroRix.data.request.RequestDispatcher;
import com.bradanix.GarroRix.data.request.Response;
import com.bradanix.GarroRix.data.service.VolleyIntentService;
import com.bradanix.GarroRix.util.BarLinkEventUtil;
import com.bradanix.GarroRix.util.Util;

import java.util.ArrayList;

public class RewriteQueueFragment extends AblFragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Upper bound on rows handed to the adapter; reduceToMaxNumTracks cuts the server's full queue
     * down to this many.
     */
    public static final int MAX_QUEUE_LENGTH = 5;
    /**
     * 10,000 ms between a queue result and the next poll.
     */
    public static final int DELAY_MILLIS = 1000 * 10;

    CardView nowPlayingCard;
    AsyncImageView nowPlayingAlbum;
    ImageView nowPlayingExplicit;
    TextView nowPlayingSong;
    TextView nowPlayingArtist;
    LinearLayout nowPlayingSongLayout;

    CardView queueCard;
    LinearLayout queueContainer;
    CustomListView queueListView;
    QueueAdapter queueAdapter;

    ScrollView scrollView;
    CustomLoadingView queueLoadingView;

    /**
     * Non-null only while a delayed poll may be pending; getDelayedPlayQueue replaces it and
     * stopQueuePolling clears it.
     */
    Handler queuePollingHandler = null;
    /**
     * Number of queue results handled by this instance; only the first (value 0) sends the
     * view-queue event.
     */
    int refreshCount = 0;
    /**
     * Set on each successful result and null when nothing is playing; redrawHeight reads it to
     * size the gap above the queue card.
     */
    SongJson nowPlayingSongJson;

    private IBaseFragmentListener getFragmentListener() {
        return mFragmentListener;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement IBaseFragmentListener; any other activity fails
            // here with a message naming it.
            mFragmentListener = (IBaseFragmentListener)activity;

        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement IBaseFragmentListener");
        }
    }

    public static RewriteQueueFragment newInstance() {
        RewriteQueueFragment fragment = new RewriteQueueFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceStance) {
        View view = inflater.inflate(R.layout.rewrite_fragment_queue, container, false);

        queueLoadingView = (CustomLoadingView) view.findViewById(R.id.clv_queue);

        scrollView = (ScrollView)view.findViewById(R.id.sv_queue_body);
        // The loading view toggles the scroll view, so LOADING_HIDE_CONTENT in refreshData hides
        // the whole body until a result arrives.
        queueLoadingView.setContentView(scrollView);

        nowPlayingCard = (CardView)view.findViewById(R.id.cv_now_playing);
        int margin = Util.dpToPx(8);
        int bottomMargin = Util.dpToPx(4);
        LinearLayout.LayoutParams nowPlayingCardParms = (LinearLayout.LayoutParams) nowPlayingCard.getLayoutParams();
        // 8 dp on the sides and top but only 4 dp below, because the queue card adds its own 4 dp
        // top margin when this card is shown.
        nowPlayingCardParms.setMargins(margin, margin, margin, bottomMargin);

        nowPlayingSong = (TextView)view.findViewById(R.id.tv_song_name);
        nowPlayingArtist = (TextView)view.findViewById(R.id.tv_artist_name);
        nowPlayingAlbum = (AsyncImageView) view.findViewById(R.id.aiv_now_playing_album);
        nowPlayingExplicit = (ImageView)view.findViewById(R.id.iv_now_playing_explicit);
        nowPlayingSongLayout = (LinearLayout)view.findViewById(R.id.ll_now_playing_song_details);

        queueCard = (CardView)view.findViewById(R.id.cv_queue);
        queueContainer = (LinearLayout)view.findViewById(R.id.ll_queue_container);
        queueListView = (CustomListView) view.findViewById(R.id.lv_queued_songs);
        queueListView.setContentView(queueContainer);
        // Pull-to-refresh is off for the queue; updates come from polling and the retry button
        // instead.
        queueListView.setSwipeRefreshEnabled(false);
        queueAdapter = getNewQueueAdapter();
        queueListView.setAdapter(queueAdapter);
        queueListView.setInfo(getString(R.string.playQueueEmpty));
        Util.createAndSetDivider(getActivity(), getResources().getDisplayMetrics(), queueListView, 72, R.attr.themeColorDivider, Util.dpToPx(1));

        queueListView.setFooterText(getString(R.string.queueInfo));
        queueListView.getInfoTextView().setTextSize(18);

        queueListView.setRetryOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshData();
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshData();
    }

    @Override
    public void onPause() {
        super.onPause();
        stopQueuePolling();
    }

    @Override
    public void refreshData() {
        // Skips a new request while the adapter reports it is still loading.
        if (queueAdapter.isLoading()) {
            return;
        }

        RequestDispatcher.getPlayQueue(getActivity(), true);
        // The body stays hidden until onGetPlayQueueComplete sets the loading view back to
        // DEFAULT.
        queueLoadingView.setState(CustomLoadingView.LoadingViewState.LOADING_HIDE_CONTENT);
    }

    @Override
    public void onRefresh() {
        refreshData();
    }

    @Override
    public void onReceivedBundle(Bundle resultBundle) {
        Object requestCode = resultBundle.getSerializable("requestCode");

        if (requestCode == RequestDispatcher.RequestCode.GET_PLAY_QUEUE) {
            onGetPlayQueueComplete(resultBundle);
        }
        else {
            // Results for any other request code are left to the base fragment.
            super.onReceivedBundle(resultBundle);
        }
    }

    private void onGetPlayQueueComplete(Bundle resultBundle) {
        VolleyIntentService.ResultCode resultCode = (VolleyIntentService.ResultCode)resultBundle.getSerializable("resultCode");

        // Stays 0 on failure, so a failed first load reports a queue size of 0 in the view event.
        int queueSize = 0;

        if (resultCode == VolleyIntentService.ResultCode.SUCCESS) {
            Response response = resultBundle.getParcelable("result");
            final QueueJson queue = (QueueJson) response.getResult();
            // Cleared first so a response without a now-playing song also resets the queue card
            // margin in redrawHeight.
            nowPlayingSongJson = null;
            if (queue.nowPlaying != null && queue.nowPlaying.songInfo != null) {
                nowPlayingCard.setVisibility(View.VISIBLE);
                nowPlayingSongJson = queue.nowPlaying.songInfo;
                nowPlayingSong.setText(queue.nowPlaying.songInfo.songTitle);
                nowPlayingArtist.setText(queue.nowPlaying.songInfo.artistName);
                nowPlayingAlbum.fetchImage(queue.nowPlaying.songInfo.imageUrl);
                if (queue.nowPlaying.songInfo.explicit) {
                    nowPlayingExplicit.setVisibility(View.VISIBLE);
                }
                else {
                    nowPlayingExplicit.setVisibility(View.GONE);
                }
                nowPlayingSongLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping the now-playing details opens that song through onSongSelected
                        // with the same arguments the queue rows use.
                        onSongSelected(queue.nowPlaying.songInfo, false, true, 9999);
                    }
                });
            }
            else {
                nowPlayingCard.setVisibility(View.GONE);
            }
            // Each result replaces the whole list rather than appending to the previous poll's
            // rows.
            queueAdapter.removeAllItems();
            if (queue.playQueue != null) {

                // Full server count, taken before trimming: a 12-track queue reports 12 here while
                // the adapter receives 5.
                queueSize = queue.playQueue.size();
                queueAdapter.setItems(reduceToMaxNumTracks(queue.playQueue, MAX_QUEUE_LENGTH));
                if (queueSize == 0) {
                    setQueueListLoadingState(CustomLoadingView.LoadingViewState.INFO);
                }
                else {
                    setQueueListLoadingState(CustomLoadingView.LoadingViewState.DEFAULT);
                }
            }
            else {
                setQueueListLoadingState(CustomLoadingView.LoadingViewState.INFO);
            }

            queueAdapter.notifyDataSetChanged();
        }
        else if (queueAdapter.getItems().size() <= 1) {
            setQueueListLoadingState(CustomLoadingView.LoadingViewState.INFO);
        }

        // One-shot listener that removes itself, then redraws 200 ms later so getLayoutHeight can
        // measure rows that have been laid out.
        queueListView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int leftWas, int topWas, int rightWas, int bottomWas) {
                queueListView.removeOnLayoutChangeListener(this);
                Handler delay = new Handler();
                delay.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        redrawHeight();
                    }
                }, 200L);
            }
        });

        // The body is shown again after every result, success or failure.
        queueLoadingView.setState(CustomLoadingView.LoadingViewState.DEFAULT);

        if (refreshCount == 0) {
            BarLinkEventUtil.sendViewQueueEvent(Applic.getContext(), queueSize);
        }

        refreshCount++;

        // Every result, including failures, schedules the next poll, which keeps the loop going
        // while the fragment is resumed.
        getDelayedPlayQueue();
    }

    private void setQueueListLoadingState(CustomLoadingView.LoadingViewState state) {
        // Height is recalculated before the list changes state so the list is sized for the new
        // item count.
        redrawHeight();
        queueListView.setState(state);
    }

    protected QueueAdapter getNewQueueAdapter() {
        CustomListAdapter.CustomListAdapterListener adapterListener = new CustomListAdapter.CustomListAdapterListener() {
            @Override
            public void onItemSelected(Object data) {
                SongJson song = (SongJson) data;
                onSongSelected(song, false, true, 9999);
            }

            @Override
            public void onLoadMore(int offset, int limit) {
                // There is no pagination on the queue... if this gets called then something is wrong.
            }
        };

        // The queue is one page, so the adapter is told there are no more items and onLoadMore has
        // nothing to do.
        QueueAdapter adapter = new QueueAdapter(false, mResultsPerPage, adapterListener);
        adapter.setHasMoreItems(false);
        return adapter;
    }

    // The queue endpoint returns ALL tracks in the queue.  Only the tracks from the top of the
    // queue are shown, so reduce the list of tracks based on the maxNumTracks param.
    private ArrayList<QueuedSongJson> reduceToMaxNumTracks(ArrayList<QueuedSongJson> tracks, int maxNumTracks) {

        if (tracks.size() > maxNumTracks) {
            // With 8 tracks and a limit of 5 this copies tracks 0 to 4 into a new list, so the
            // result does not depend on the subList view of the input.
            return new ArrayList<>(tracks.subList(0,maxNumTracks));
        }
        else {
            // Short lists are returned as the same instance, not a copy.
            return tracks;
        }
    }

    /**
     * The queue is continually updated on the backend, so lets keep querying it 10 seconds after
     * each update
     */
    private void getDelayedPlayQueue() {
        // Cancels any earlier pending poll first, so no more than one delayed request is queued at
        // a time.
        stopQueuePolling();
        queuePollingHandler = new Handler();
        queuePollingHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The response goes back through onReceivedBundle, which calls this method again
                // to continue the loop.
                RequestDispatcher.getPlayQueue(getActivity(), true);
            }
        },DELAY_MILLIS);
    }

    private void stopQueuePolling() {
        if (queuePollingHandler != null) {
            // A null token removes every callback and message posted to this handler.
            queuePollingHandler.removeCallbacksAndMessages(null);
            queuePollingHandler = null;
        }
    }

    /**
     * Gets the dynamic height that the content layout should be rendered at based on the number of
     * items in the list adapter
     */
    public int getLayoutHeight() {
        int count = 0;
        // 72 dp is the fallback row height when no row can be measured yet.
        int contentHeight = Util.dpToPx(72);

        if (queueListView != null) {
            count = queueListView.getAdapter().getCount();
        }

        // If there are items we should determine the height of the item, otherwise this is "default" or "info"
        if (count > 0) {
            // Measures the first row view found and assumes every row has that height.
            View child = queueListView.findViewById(R.id.rl_base_item);

            if (child != null) {
                contentHeight = child.getHeight();
            }
        }
        else {
            // If the count is zero we need a default value.  We don't actually know if we will show
            // 3 items, we are just saying assume we will show 3 items by default
            count = 3;
        }

        // Display at most 5 songs... if we have less than 5 items, then show the actual count
        if (count >= 5) {
            count = 5;
        }

        // For example, 2 rows measured at 180 px give 360 px, and 8 rows are capped at 5 × 180 =
        // 900 px.
        return count * (contentHeight);
    }

    private int getCardHeight() {
        int count = 0;
        if (queueListView != null) {
            count = queueListView.getAdapter().getCount();
        }

        if (count > 0) {
            // -2 equals ViewGroup.LayoutParams.WRAP_CONTENT, so a card with rows wraps its content
            // and an empty one gets height 0.
            return -2;
        } else {
            return 0;
        }
    }

    public void redrawHeight() {
        // Sets an explicit list height from getLayoutHeight, since the list is placed inside a
        // scroll view.
        ViewGroup.LayoutParams queueParams = queueListView.getLayoutParams();
        queueParams.height = getLayoutHeight();
        queueListView.setLayoutParams(queueParams);
        queueListView.requestLayout();

        int margin = Util.dpToPx(8);
        int smallMargin = Util.dpToPx(4);
        LinearLayout.LayoutParams queueParms = (LinearLayout.LayoutParams) queueCard.getLayoutParams();
        // With no now-playing card the queue card gets a full 8 dp top margin; otherwise 4 dp,
        // which with the now-playing card's 4 dp bottom margin makes an 8 dp gap.
        if (nowPlayingSongJson == null) {
            queueParms.setMargins(margin, margin, margin, margin);
        } else {
            queueParms.setMargins(margin, smallMargin, margin, margin);
        }
        queueCard.requestLayout();
    }

    @Override
    public void refreshView() {
        // Only acts when hosted by RewriteActivity, then asks it to show venue credits for its
        // current tab.
        if (getActivity() == null || !(getActivity() instanceof RewriteActivity)) {
            return;
        }

        ((RewriteActivity)getActivity()).displayVenueCredits(((RewriteActivity) getActivity()).currentTab, true);
    }
}
