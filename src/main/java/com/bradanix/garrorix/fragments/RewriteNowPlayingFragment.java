/*
 * Displays the song playing on the user's checked-in device at a location, and keeps it current by
 * polling. refreshDataForLocation and refreshNowPlaying both set nowPlayingSong, schedule the next
 * poll and then redraw through refreshView. onReceivedBundle sends location-info and play-queue
 * responses back into those two methods, so each successful response schedules the next request.
 * Polling is cancelled in onPause and restarted in onResume when a location is known. The location
 * and song are kept across recreation in the saved-instance Bundle.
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
import android.widget.TextView;

import com.bradanix.GarroRix.R;
import com.bradanix.GarroRix.activities.RewriteActivity;
import com.bradanix.GarroRix.data.model.json.DeviceJson;
import com.bradanix.GarroRix.data.model.json.LocationJson;
import com.bradanix.GarroRix.data.model.json.NowPlayingJson;
import com.bradanix.GarroRix.data.model.json.QueueJson;
import com.bradanix.GarroRix.data.model.json.SongJson;
import com.bradanix.GarroRix.data.request.RequestDispatcher;
import com.bradanix.GarroRix.data.request.Response;
import com.bradanix.GarroRix.data.service.VolleyIntentService;
import com.bradanix.GarroRix.fragments.dialogs.bottomsheets.BottomSheetNowPlayingDialogFragment;
import com.bradanix.GarroRix.util.SharedPrefManager;
import com.bradanix.GarroRix.util.Util;

public class RewriteNowPlayingFragment extends AblFragment {
    /**
     * Wait before each poll; because every handled response reschedules the poll, requests repeat
     * about every 5 seconds while the fragment is resumed.
     */
    public static final int DELAY_MILLIS = 5000;   // 5 seconds

    LinearLayout nowPlayingContainer;
    ImageView nowPlayingMoreButton;
    TextView nowPlayingSongInfo;
    TextView nowPlayingMessage;
    SongJson nowPlayingSong;
    /**
     * Holds at most one pending poll; getDelayedNowPlayingInfo replaces it and
     * stopDelayQueueHandler clears it.
     */
    Handler mDelayHandler;
    /**
     * Needed for polling, since TV devices refresh by location.id.
     */
    LocationJson location;

    private IBaseFragmentListener getFragmentListener() {
        return mFragmentListener;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement the listener fails here at attach time with a
            // readable message, rather than later when a response arrives.
            mFragmentListener = (IBaseFragmentListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement IBaseFragmentListener");
        }
    }

    public static RewriteNowPlayingFragment newInstance(LocationJson currentLocation) {
        RewriteNowPlayingFragment fragment = new RewriteNowPlayingFragment();
        Bundle args = new Bundle();
        // Stored under "location", the key onCreateView reads when there is no saved state.
        args.putParcelable("location", currentLocation);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.rewrite_fragment_now_playing, container, false);
        nowPlayingContainer = (LinearLayout)v.findViewById(R.id.ll_now_playing_container);
        nowPlayingSongInfo = (TextView)v.findViewById(R.id.now_playing_song_info);
        nowPlayingMessage = (TextView)v.findViewById(R.id.now_playing_message);
        nowPlayingMoreButton = (ImageView)v.findViewById(R.id.now_playing_menu_button);

        // Saved state wins over the arguments, so a location replaced by refreshDataForLocation
        // survives recreation instead of reverting to the one passed to newInstance.
        if (savedInstanceState != null)
        {
            location = (LocationJson) savedInstanceState.getParcelable("locationDetailsLocation");
            nowPlayingSong = (SongJson) savedInstanceState.getParcelable("nowPlayingSong");
        }
        else if (getArguments() != null)
        {
            location = (LocationJson) getArguments().getParcelable("location");
        }

        return v;
    }

    @Override
    public void onReceivedBundle(Bundle data)
    {
        // Only the two polling request codes are handled here; every other code goes to the
        // superclass.
        if(data.getSerializable("requestCode") == RequestDispatcher.RequestCode.GET_LOCATION_INFO)
        {
            onGetLocationInfoComplete(data);
        }
        else if(data.getSerializable("requestCode") == RequestDispatcher.RequestCode.GET_PLAY_QUEUE)
        {
            onGetPlayQueueComplete(data);
        }
        else
        {
            super.onReceivedBundle(data);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Draws whatever song is already known before any response arrives; refreshDataForLocation
        // then restarts the polling that onPause stopped.
        refreshView();
        if (location != null) {
            refreshDataForLocation(location);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // stop the delay queue handler when paused
        stopDelayQueueHandler();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Keys must match those read in onCreateView.
        savedInstanceState.putParcelable("nowPlayingSong", nowPlayingSong);
        savedInstanceState.putParcelable("locationDetailsLocation", location);
    }

    private void onNowPlayingClicked() {
        // show the now playing details if authenticated, otherwise send a request to the Activity to
        // sign in
        if (SharedPrefManager.isAuthenticated()) {
            // Only the bottom sheet reads this "song" extra; the queue branch ignores it.
            Bundle extras = new Bundle();
            extras.putParcelable("song", nowPlayingSong);

            // if this is a TV device, show the now playing bottom sheet; otherwise open the queue
            if (SharedPrefManager.getCheckedInDevice().getDeviceType()
                    == DeviceJson.DeviceType.TV_DEVICE) {
                BottomSheetNowPlayingDialogFragment d =
                        new BottomSheetNowPlayingDialogFragment();

                d.setArguments(extras);
                d.show(getChildFragmentManager(), d.getTag());
            }
            else {
                // Non-TV devices open the play queue on the location tab instead.
                RewriteQueueFragment queueFragment = RewriteQueueFragment.newInstance();
                Util.navigateTo(getActivity(), queueFragment, "RewriteNowPlaying.showQueue", RewriteActivity.LOCATION_TAB);
            }
        }
        else
        {
            RewriteActivity activity;
            // getActivity() can be null once the fragment is detached, so the sign-in prompt is
            // skipped then; the cast assumes the host is RewriteActivity.
            if((activity = (RewriteActivity)getActivity()) != null)
            {
                activity.showSignInDialog(true);
            }
        }
    }

    /**
     * When the call is not successful, nothing reschedules the poll, so polling stops until the
     * next onResume.
     */
    private void onGetLocationInfoComplete(Bundle data)
    {
        // response has data we need so parse it out
        if(getFragmentListener().onCallComplete(data, false, false) ==
                VolleyIntentService.ResultCode.SUCCESS)
        {
            Response r = data.getParcelable("result");

            LocationJson location = (LocationJson) r.getResult();

            refreshDataForLocation(location);
        }
    }

    /**
     * Public entry that also expects a non-null location, because it is dereferenced immediately;
     * a null location throws.
     */
    public void refreshDataForLocation(LocationJson location) {
        this.location = location;

        // populate Now Playing info
        DeviceJson cd = SharedPrefManager.getCheckedInDevice();
        // Finds this location's entry for the checked-in device; if there is no match, or the
        // device has no song info, nowPlayingSong becomes null and the "no music" text is shown.
        DeviceJson d = this.location.getMatchingDevice(this.location, cd);

        // start a handler to get the now playing info in the future
        getDelayedNowPlayingInfo();

        if(d != null)
        {
            if(d.nowPlayingSongInfo != null)
            {
                nowPlayingSong = d.nowPlayingSongInfo;
            }
            else
            {
                nowPlayingSong = null;
            }
        }
        else
        {
            nowPlayingSong = null;
        }

        refreshView();
    }

    /**
     * Unlike a failed location call, a failed queue call still goes through
     * refreshNowPlaying(null), which clears the song and reschedules the poll.
     */
    private void onGetPlayQueueComplete(Bundle data)
    {
        // response has data we need so parse it out
        if(getFragmentListener().onCallComplete(data, true, true) ==
                VolleyIntentService.ResultCode.SUCCESS)
        {
            Response r = data.getParcelable("result");

            QueueJson q = (QueueJson) r.getResult();

            refreshNowPlaying(q.nowPlaying);
        }
        else
        {
            refreshNowPlaying(null);
        }

        // refresh display info
        refreshView();
    }

    @Override
    public void refreshView()
    {
        DeviceJson currentDevice = SharedPrefManager.getCheckedInDevice();

        // With no checked-in device the views keep their previous content and listeners.
        if(currentDevice != null)
        {
            if(nowPlayingSong != null)
            {
                nowPlayingMoreButton.setVisibility(View.VISIBLE);

                if(currentDevice.getDeviceType() == DeviceJson.DeviceType.TV_DEVICE)
                {
                    // TV layout shows the title with an empty name and puts the track in the
                    // message, e.g. songName "Hello" and artistName "Adele" give "Hello - Adele".
                    nowPlayingSongInfo.setText(getString(R.string.nowPlayingWithTitle, ""));
                    nowPlayingMessage.setText(String.format("%s - %s", nowPlayingSong.songName,
                            nowPlayingSong.artistName));
                    nowPlayingMessage.setTextColor(getResources().getColor(R.color.white));
                }
                else
                {
                    // check now playing video info for video devices only
                    if(currentDevice.nowPlayingType == DeviceJson.NowPlayingType.VIDEO.getId()
                            && nowPlayingSong.video != null)
                    {
                        // Uses the video title only when the device plays video and the song
                        // carries video info; otherwise it falls back to songName.
                        nowPlayingSongInfo.setText(getString(R.string.nowPlayingWithTitle, nowPlayingSong.video.title));
                    }
                    else
                    {
                        nowPlayingSongInfo.setText(getString(R.string.nowPlayingWithTitle, nowPlayingSong.songName));
                    }

                    nowPlayingMessage.setText(R.string.bottomSheetViewQueue);
                    // Reads the accent color from the parent fragment's context, so this branch
                    // requires the fragment to be nested.
                    nowPlayingMessage.setTextColor(Util.fetchColorFromAttribute(getParentFragment().getContext(), R.attr.colorAccent));
                }
                // Listeners are set again on every redraw so that they always act on the current
                // nowPlayingSong.
                nowPlayingContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onNowPlayingClicked();
                    }
                });
                nowPlayingMoreButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle extras = new Bundle();
                        extras.putParcelable("song", nowPlayingSong);

                        BottomSheetNowPlayingDialogFragment d =
                                new BottomSheetNowPlayingDialogFragment();
                        d.setArguments(extras);
                        // Shown through the parent's fragment manager, while the container's TV
                        // sheet uses the child fragment manager.
                        d.show(getFragmentManager(), d.getTag());
                    }
                });
            }
            else
            {
                // INVISIBLE keeps the button's layout space. Only the container's listener is
                // cleared; the button keeps its last listener but cannot be tapped while hidden.
                nowPlayingMoreButton.setVisibility(View.INVISIBLE);

                nowPlayingSongInfo.setText(R.string.locationDetailsNoMusicPrimary);
                nowPlayingMessage.setText(R.string.locationDetailsNoMusicSecondary);
                nowPlayingMessage.setTextColor(getResources().getColor(R.color.noSongPlayingMessageGray));

                nowPlayingContainer.setOnClickListener(null);
            }
        }
    }

    /**
     * One-shot: each run sends a single request, and the response handler reschedules it, which
     * makes a loop. Handler() binds to the calling thread's looper.
     */
    private void getDelayedNowPlayingInfo()
    {
        // make sure we don't have another one pending
        stopDelayQueueHandler();

        // start a new one
        mDelayHandler = new Handler();
        mDelayHandler.postDelayed(new Runnable() {
            @Override
            public void run()
            {
                DeviceJson currentDevice = SharedPrefManager.getCheckedInDevice();
                // Devices without a TV type, or no checked-in device, poll the play queue; its
                // response returns through onGetPlayQueueComplete.
                if(currentDevice == null || currentDevice.getDeviceType() != DeviceJson.DeviceType.TV_DEVICE)
                {
                    RequestDispatcher.getPlayQueue(getActivity(), true);
                }
                else
                {
                    // for TV devices we must refresh the whole Location
                    RequestDispatcher.getLocationInfo(getActivity(), location.id, false);
                }
            }
        }, DELAY_MILLIS);
    }

    /**
     * A null argument clears the song, which shows the "no music" state. The method always
     * reschedules the poll and then redraws.
     */
    public void refreshNowPlaying(NowPlayingJson nowPlayingJson) {
        if (nowPlayingJson != null) {
            nowPlayingSong = nowPlayingJson.songInfo;
        } else {
            nowPlayingSong = null;
        }

        getDelayedNowPlayingInfo();
        refreshView();  // refresh UI to reflect new now playing data
    }

    private void stopDelayQueueHandler() {
        if(mDelayHandler != null) {
            // A null token removes every pending callback on this handler. Nulling the field lets
            // the next schedule start fresh and makes repeated calls harmless.
            mDelayHandler.removeCallbacksAndMessages(null);
            mDelayHandler = null;
        }
    }
}
