/*
 * Shows the song playing on the checked-in device and a link to the play queue, and keeps them
 * current by polling every five seconds. Request results come back through onReceivedBundle, which
 * routes them by their "requestCode" extra to one handler per request type. Each handler first
 * passes the result to the host's onCallComplete and acts only on its result code. The location
 * and queue handlers store the current song in mNowPlaying and schedule the next poll. refreshView
 * then picks the visible layout from the checked-in device and mNowPlaying, using the view fields
 * that onCreateView fills.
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
import com.bradanix.GarroRix.components.AsyncImageView;
import com.bradanix.GarroRix.data.model.json.ArtistJson;
import com.bradanix.GarroRix.data.model.json.DeviceJson;
import com.bradanix.GarroRix.data.model.json.LocationJson;
import com.bradanix.GarroRix.data.model.json.MediaJson;
import com.bradanix.GarroRix.data.model.json.NowPlayingJson;
import com.bradanix.GarroRix.data.model.json.QueueJson;
import com.bradanix.GarroRix.data.model.json.QueuedSongJson;
import com.bradanix.GarroRix.data.model.json.SongJson;
import com.bradanix.GarroRix.data.request.RequestDispatcher;
import com.bradanix.GarroRix.data.request.Response;
import com.bradanix.GarroRix.data.service.VolleyIntentService;
import com.bradanix.GarroRix.staticdef.Constant;
import com.bradanix.GarroRix.util.SharedPrefManager;

import java.util.ArrayList;

/**
 * Fragment that displays the currently playing song and a link to the play queue
 */
public class NowPlayingFragment extends AblFragment
{
	/**
	 * Wait in milliseconds between a handled response and the next poll request.
	 */
	public static final int DELAY_MILLIS = 5000;

	/**
	 * Most recent location; the TV-device poll requests info for its id, and a failed location
	 * request reschedules only while it is non-null.
	 */
	private LocationJson mLocation;
	/**
	 * Song on screen; null selects the no-music layout and makes the detail and image taps do
	 * nothing.
	 */
	private SongJson mNowPlaying;
	/**
	 * Bound to the Looper of the thread that constructs the fragment, so queued polls run on that
	 * thread.
	 */
	private final Handler mHandler = new Handler();

	private LinearLayout mNowPlayingLayout, mNowPlayingWithSongLayout, mNowPlayingNoMusicLayout;
	private LinearLayout mNowPlayingDetailsLayout;
	private AsyncImageView mAsyncImageViewNowPlaying;
	private TextView mTextViewArtistName, mTextViewSongName;
	private ImageView mNowPlayingMenuButton;
	private TextView mTextViewViewQueue;

	/**
	 * The cast holds because onAttach accepts only an Activity that implements
	 * NowPlayingFragmentListener.
	 */
	private NowPlayingFragmentListener getFragmentListener()
	{
		return (NowPlayingFragmentListener) mFragmentListener;
	}

	public interface NowPlayingFragmentListener extends IBaseFragmentListener
	{
		void pressedViewQueue();

		void pressedNowPlaying(ArtistJson artist);

		void updatedLocationInfo(LocationJson location);

		void pressedMenuButton(SongJson nowPlaying);
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		try
		{
			// A host that lacks the interface fails here at attach time with a message naming it,
			// not later at its first callback.
			mFragmentListener = (NowPlayingFragmentListener) activity;
		}
		catch(ClassCastException e)
		{
			throw new ClassCastException(activity.toString() + " must implement NowPlayingFragmentListener");
		}
	}

	@Override
	public void onDestroy()
	{
		// Passing null removes every pending Runnable, which ends the poll chain before the
		// fragment goes away.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public void onReceivedBundle(Bundle resultData)
	{
		if(resultData.getSerializable("requestCode") == RequestDispatcher.RequestCode.GET_LOCATION_INFO)
		{
			onGetLocationInfoComplete(resultData);
		}
		else if(resultData.getSerializable("requestCode") == RequestDispatcher.RequestCode.GET_PLAY_QUEUE)
		{
			onGetPlayQueueComplete(resultData);
		}
		else if(resultData.getSerializable("requestCode") == RequestDispatcher.RequestCode.GET_SONG)
		{
			onGetSongComplete(resultData);
		}
		else if(resultData.getSerializable("requestCode") == RequestDispatcher.RequestCode.GET_FAVORITE_SONGS)
		{
			onGetFavoriteSongsComplete(resultData);
		}
		else if(resultData.getSerializable("requestCode") == RequestDispatcher.RequestCode.SET_FAVORITE_SONG)
		{
			onSetFavoriteSongComplete(resultData);
		}
		else if(resultData.getSerializable("requestCode") == RequestDispatcher.RequestCode.CHECK_FAVORITES)
		{
			onCheckFavoritesComplete(resultData);
		}
		else
		{
			// Request codes this fragment does not handle go to the base fragment.
			super.onReceivedBundle(resultData);
		}
	}

	private void onGetPlayQueueComplete(Bundle resultData)
	{
		// The failure branch clears the song, and refreshNowPlaying schedules the next poll in
		// both branches, so a failed queue request does not stop polling.
		VolleyIntentService.ResultCode rCode = getFragmentListener().onCallComplete(resultData, true, false);
		if(rCode == VolleyIntentService.ResultCode.SUCCESS)
		{
			Response<QueueJson> result = resultData.getParcelable("result");

			QueueJson queue = result.getResult();
			refreshNowPlaying(queue.nowPlaying);
			// The queue link is updated only on success and keeps its last state after a failure.
			refreshQueueText(queue.playQueue);
		}
		else
		{
			refreshNowPlaying(null);
		}
		refreshView();
	}

	private void refreshQueueText(ArrayList<QueuedSongJson> queuedSongArray)
	{
		// A null list hides the link, an empty list shows it grey with no click action, and a
		// non-empty list shows it highlighted and opening the queue; for example, a queue of 0
		// songs shows the viewQueueEmpty text and cannot be tapped.
		if(queuedSongArray == null)
		{
			mTextViewViewQueue.setVisibility(View.GONE);
			mTextViewViewQueue.setText("");
			mTextViewViewQueue.setOnClickListener(null);
		}
		else if(queuedSongArray.isEmpty())
		{
			mTextViewViewQueue.setVisibility(View.VISIBLE);
			mTextViewViewQueue.setTextColor(getResources().getColor(R.color.bottomSheetGrey));
			mTextViewViewQueue.setText(getString(R.string.viewQueueEmpty));
			mTextViewViewQueue.setOnClickListener(null);
		}
		else if(queuedSongArray != null)
		{
			mTextViewViewQueue.setVisibility(View.VISIBLE);
			mTextViewViewQueue.setTextColor(getResources().getColor(R.color.amiHighlight));
			mTextViewViewQueue.setText(getString(R.string.viewQueue));
			mTextViewViewQueue.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					onViewQueueClicked();
				}
			});
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// These views must be found before any refreshView or refreshQueueText call, since both
		// write to them.
		View rootView = inflater.inflate(R.layout.fragment_now_playing, container, false);

		mNowPlayingLayout = (LinearLayout) rootView.findViewById(R.id.ll_now_playing_container);
		mNowPlayingWithSongLayout = (LinearLayout) rootView.findViewById(R.id.ll_now_playing_with_song_playing);
		mNowPlayingNoMusicLayout = (LinearLayout) rootView.findViewById(R.id.ll_now_playing_no_music_playing);
		mNowPlayingDetailsLayout = (LinearLayout) rootView.findViewById(R.id.ll_now_playing_song_details);
		mAsyncImageViewNowPlaying = (AsyncImageView) rootView.findViewById(R.id.aiv_now_playing);
		mTextViewArtistName = (TextView) rootView.findViewById(R.id.now_playing_artist_name);
		mTextViewSongName = (TextView) rootView.findViewById(R.id.now_playing_song_title);
		mTextViewViewQueue = (TextView) rootView.findViewById(R.id.tv_view_all);
		mNowPlayingMenuButton = (ImageView) rootView.findViewById(R.id.now_playing_menu_button);
		mNowPlayingMenuButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onMenuButtonClicked();
			}
		});
		mNowPlayingDetailsLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onNowPlayingDetailsClicked();
			}
		});
		mAsyncImageViewNowPlaying.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onNowPlayingImageClicked();
			}
		});
		// Draws at once from the current state; with a checked-in device and no song yet, the
		// no-music layout shows.
		refreshView();

		return rootView;
	}

	private void onViewQueueClicked()
	{
		getFragmentListener().pressedViewQueue();
	}

	private void onMenuButtonClicked()
	{
		// mNowPlaying is passed as it is, so the listener can receive null.
		getFragmentListener().pressedMenuButton(mNowPlaying);
	}

	/**
	 * Lets the host set the song directly and redraw; unlike the response handlers, it schedules
	 * no poll.
	 */
	public void refreshView(SongJson newSongInfo)
	{
		mNowPlaying = newSongInfo;

		refreshView();
	}

	@Override
	public void refreshView()
	{
		// With no checked-in device nothing changes, so the layouts keep their last visibility.
		DeviceJson device = SharedPrefManager.getCheckedInDevice();
		if(device != null)
		{
			// An inactive device shows the no-music layout even if a song is stored.
			if(!DeviceJson.isActive(device))
			{
				mNowPlayingWithSongLayout.setVisibility(View.GONE);
				mNowPlayingNoMusicLayout.setVisibility(View.VISIBLE);
			}
			else if(mNowPlaying != null)
			{
				mAsyncImageViewNowPlaying.fetchImage(mNowPlaying.imageUrl);

				mNowPlayingWithSongLayout.setVisibility(View.VISIBLE);
				mNowPlayingNoMusicLayout.setVisibility(View.GONE);

				mAsyncImageViewNowPlaying.setVisibility(View.VISIBLE);
				// Video artist and title are used only when the device reports the VIDEO type and
				// the song carries video data; otherwise the song's own fields are shown.
				if(device.nowPlayingType == DeviceJson.NowPlayingType.VIDEO.getId() && mNowPlaying.video != null)
				{
					mTextViewArtistName.setText(mNowPlaying.video.artistName);
					mTextViewSongName.setText(mNowPlaying.video.title);
				}
				else
				{
					mTextViewArtistName.setText(mNowPlaying.artistName);
					mTextViewSongName.setText(mNowPlaying.songName);
				}
			}
			else
			{
				mNowPlayingWithSongLayout.setVisibility(View.GONE);
				mNowPlayingNoMusicLayout.setVisibility(View.VISIBLE);
			}

			// Hides the queue link for every device that is not a jukebox, overriding what
			// refreshQueueText set.
			if(device.getDeviceType() != DeviceJson.DeviceType.JUKEBOX)
				mTextViewViewQueue.setVisibility(View.GONE);
		}
	}


	private void onGetLocationInfoComplete(Bundle resultData)
	{
		// On success the listener gets the new location and refreshDataForLocation schedules the
		// next poll; on failure the listener gets null.
		VolleyIntentService.ResultCode rCode = getFragmentListener().onCallComplete(resultData, false, false);
		if(rCode == VolleyIntentService.ResultCode.SUCCESS)
		{
			Response<LocationJson> result = resultData.getParcelable("result");

			mLocation = result.getResult();

			getFragmentListener().updatedLocationInfo(mLocation);
			refreshDataForLocation(mLocation);
			refreshView();
		}
		else
		{
			getFragmentListener().updatedLocationInfo(null);
			// The next poll is still scheduled so a failed request does not end polling.
			if(mLocation != null)
				getDelayedNowPlayingInfo();
		}
	}

	public void refreshDataForLocation(LocationJson location)
	{
		mLocation = location;

		// The device shown is the entry getMatchingDevice returns for the location and the
		// checked-in device.
		DeviceJson myDevice = SharedPrefManager.getCheckedInDevice();
		DeviceJson device = mLocation.getMatchingDevice(mLocation, myDevice);

		// The next poll is scheduled before the device check, so it happens whether or not a
		// device matches.
		getDelayedNowPlayingInfo();
		// This block sets mNowPlaying from the device's song info, but the TV block below decides
		// the final value, so any non-TV device ends with null.
		if(device != null)
		{
			if(device.nowPlayingSongInfo != null)
			{
				mNowPlaying = device.nowPlayingSongInfo;
			}
			else
			{
				mNowPlaying = null;
			}
		}
		else
		{
			mNowPlaying = null;
		}

		// For a TV device: stored song info is kept and its favorite status requested; a set song
		// id alone is fetched through getSong, handled in onGetSongComplete; otherwise the song is
		// cleared.
		if(device != null && device.getDeviceType() == DeviceJson.DeviceType.TV_DEVICE)
		{
			if(device.nowPlayingSongInfo != null)
			{
				mNowPlaying = device.nowPlayingSongInfo;
				int[] songIds = new int[1];
				songIds[0] = mNowPlaying.songId;
				RequestDispatcher.checkFavorites(getActivity(), songIds);
			}
			else if(!Constant.NULL_NUMBER_CHECK(device.nowPlaying))
			{
				RequestDispatcher.getSong(getActivity(), device.nowPlaying, device.deviceId, device.deviceType);
			}
			else
			{
				mNowPlaying = null;
				//clear the now playing
			}
		}
		else
		{
			mNowPlaying = null;
			//clear the now playing
		}
		refreshView();
	}

	public void refreshNowPlaying(NowPlayingJson nowPlayingJson)
	{
		// The queue handler calls refreshView afterwards, as this method does not redraw.
		if(nowPlayingJson != null)
			mNowPlaying = nowPlayingJson.songInfo;
		else
			mNowPlaying = null;
		getDelayedNowPlayingInfo();
	}

	/**
	 * Schedules one poll 5 s later on the Looper of the thread that created this fragment, such as
	 * the main thread. Each response handler calls back into this through
	 * refreshDataForLocation or refreshNowPlaying, which keeps polling going. Every extra call
	 * starts another chain.
	 */
	private void getDelayedNowPlayingInfo()
	{
		// The request is chosen from the checked-in device when the Runnable runs: a TV device
		// polls location info, any other polls the play queue, and each response path schedules
		// the following poll.
		mHandler.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				DeviceJson myDevice = SharedPrefManager.getCheckedInDevice();
				if(myDevice != null && myDevice.getDeviceType() == DeviceJson.DeviceType.TV_DEVICE)
					RequestDispatcher.getLocationInfo(getActivity(), mLocation.id, false);
				else{
					RequestDispatcher.getPlayQueue(getActivity(), true);
				}
			}
		}, DELAY_MILLIS);
	}

	public void onNowPlayingDetailsClicked()
	{
		if(mNowPlaying != null)
		{
			// Tapping the song details or the image sends the same artist id and name taken from
			// the current song.
			ArtistJson artistJson = new ArtistJson();
			artistJson.artistId = mNowPlaying.artistId;
			artistJson.artistName = mNowPlaying.artistName;
			getFragmentListener().pressedNowPlaying(artistJson);
		}
	}

	public void onNowPlayingImageClicked()
	{
		if(mNowPlaying != null)
		{
			ArtistJson artistJson = new ArtistJson();
			artistJson.artistId = mNowPlaying.artistId;
			artistJson.artistName = mNowPlaying.artistName;
			getFragmentListener().pressedNowPlaying(artistJson);
		}
	}

	private void onGetSongComplete(Bundle resultData)
	{
		VolleyIntentService.ResultCode rCode = getFragmentListener().onCallComplete(resultData, false, false);
		if(rCode == VolleyIntentService.ResultCode.SUCCESS)
		{
			Response<MediaJson> result = resultData.getParcelable("result");

			MediaJson mediaJson = result.getResult();
			// A null song list and an empty one both take the else branch.
			if(mediaJson.songs != null && mediaJson.songs.size() != 0)
			{
				// The first returned song becomes current; the screen is redrawn when the
				// favorites check it starts comes back.
				mNowPlaying = mediaJson.songs.get(0);
				int[] songIds = new int[1];
				songIds[0] = mNowPlaying.songId;
				RequestDispatcher.checkFavorites(getActivity(), songIds);
			}
			else
			{
				DeviceJson myDevice = SharedPrefManager.getCheckedInDevice();

				if(myDevice != null)
				{
					// mark the device's now playing values as unset
					mNowPlaying = null;
					myDevice.nowPlaying = Constant.NULL_NUMBER;
					myDevice.nowPlayingType = Constant.NULL_NUMBER;
					myDevice.nowPlayingSongInfo = null;
				}
			}
		}
	}

	private void onSetFavoriteSongComplete(Bundle resultData)
	{
		// The result code is not read; favorites are rechecked for the current song whether or not
		// the set succeeded.
		getFragmentListener().onCallComplete(resultData, true, true);

		if(mNowPlaying != null)
		{
			int[] songIds = new int[1];
			songIds[0] = mNowPlaying.songId;
			RequestDispatcher.checkFavorites(getActivity(), songIds);
		}
	}

	private void onGetFavoriteSongsComplete(Bundle resultData)
	{
		// The returned favorites list is not read; success only triggers a favorites check for the
		// current song.
		VolleyIntentService.ResultCode rCode = getFragmentListener().onCallComplete(resultData, false, false);
		if(rCode == VolleyIntentService.ResultCode.SUCCESS)
		{
			Response<MediaJson> result = resultData.getParcelable("result");
			MediaJson getFavoriteSongsWrapperObject = result.getResult();

			if(mNowPlaying != null)
			{
				int[] songIds = new int[1];
				songIds[0] = mNowPlaying.songId;
				RequestDispatcher.checkFavorites(getActivity(), songIds);
			}
		}
	}

	private void onCheckFavoritesComplete(Bundle resultData)
	{
		// Success and failure both reach the refreshView call below.
		VolleyIntentService.ResultCode rCode = getFragmentListener().onCallComplete(resultData, false, false);
		if(rCode == VolleyIntentService.ResultCode.SUCCESS)
		{
			Response<MediaJson> result = resultData.getParcelable("result");
			MediaJson mediaJson = result.getResult();
		}
		// The view is redrawn once the favorites check returns, whether or not it succeeded.
		refreshView();
	}

}
