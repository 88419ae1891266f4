/*
 * Loads an artist's songs page by page, in an order picked by a query type, and also accepts
 * album-song and top-N browse results. getData turns the sort string into the query type, clears
 * the list on page 1 and dispatches a paged request. onReceivedBundle then routes the matching
 * result to a handler that appends songs and reports the loading state. The query type is kept
 * between calls, used to filter responses, and parceled by id after the artist.
 */
package com.bradanix.GarroRix.components.songlistmanagers;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.bradanix.GarroRix.components.customloadingview.CustomLoadingView;
import com.bradanix.GarroRix.data.model.json.ArtistJson;
import com.bradanix.GarroRix.data.model.json.MediaJson;
import com.bradanix.GarroRix.data.model.json.SongJson;
import com.bradanix.GarroRix.data.request.RequestDispatcher;
import com.bradanix.GarroRix.data.request.Request_Media;
import com.bradanix.GarroRix.data.request.Response;
import com.bradanix.GarroRix.data.service.VolleyIntentService;
import com.bradanix.GarroRix.staticdef.SelectionCode;
import com.bradanix.GarroRix.util.Util;

import java.util.ArrayList;

public class ArtistSongListManager extends AblSongListManager {

    public static final Parcelable.Creator<ArtistSongListManager> CREATOR = new Parcelable.Creator<ArtistSongListManager>() {
        @Override
        public ArtistSongListManager createFromParcel(Parcel source) {
            return new ArtistSongListManager(source);
        }

        @Override
        public ArtistSongListManager[] newArray(int size) {
            return new ArtistSongListManager[size];
        }
    };
    private ArtistJson artistJson;

    /**
     * Current ordering, set by getData or setQueryType. It is compared against incoming request
     * codes so that only the matching response is accepted.
     */
    private Request_Media.GetMediaForArtistQueryType mQueryType;

    public ArtistSongListManager(ISongListManagerListener songListManagerListener, ArtistJson artistJson, SelectionCode selectionCode,
                                 Request_Media.GetMediaForArtistQueryType queryType) {
        super(songListManagerListener);
        this.artistJson = artistJson;
        this.selectionCode = selectionCode;
        mQueryType = queryType;
    }

    @Override
    public void getData(Context appContext, String sortBy, String unused, int page, int pageSize) {
        this.page = page;
        // sortBy must be the exact name of a GetMediaForArtistQueryType constant. Enum.valueOf
        // throws IllegalArgumentException for any other string and NullPointerException for null.
        mQueryType = Request_Media.GetMediaForArtistQueryType.valueOf(sortBy);
        if (page == 1) {
            getSongs().clear();
        }

        updateLoadingState(CustomLoadingView.LoadingViewState.LOADING);
        // Unlike the album list, the page number and page size go to the server, so each page adds
        // a new slice.
        RequestDispatcher.getMediaForArtist(appContext, artistJson.artistId, mQueryType, page, pageSize);
    }

    @Override
    public void onReceivedBundle(Bundle bundle) {
        // A popularity result is taken only while the popularity query is current, and an A-to-Z
        // result only while the alphabetical one is. A response for an ordering that has since
        // been switched away from is dropped. Because && binds tighter than ||, each code is
        // paired with its own query type.
        if (((RequestDispatcher.RequestCode)bundle.getSerializable("requestCode") == RequestDispatcher.RequestCode.GET_MEDIA_FOR_ARTIST_SONGS_POPULARITY
                && mQueryType == Request_Media.GetMediaForArtistQueryType.ALL_SONGS_BY_ARTIST_ORDERED_BY_POPULARITY)
                || (RequestDispatcher.RequestCode)bundle.getSerializable("requestCode") == RequestDispatcher.RequestCode.GET_MEDIA_FOR_ARTIST_SONGS_AZ
                    && mQueryType == Request_Media.GetMediaForArtistQueryType.ALL_SONGS_BY_ARTIST_ORDERED_ALPHABETICALLY) {
            onGetMediaForArtistComplete(bundle);
        } else if ((RequestDispatcher.RequestCode)bundle.getSerializable("requestCode") == RequestDispatcher.RequestCode.GET_SONGS_FOR_ALBUM) {
            onGetSongsForAlbumComplete(bundle);
        } else if ((RequestDispatcher.RequestCode)bundle.getSerializable("requestCode") == RequestDispatcher.RequestCode.BROWSE_MEDIA_TOP_N) {
            onBrowseMediaComplete(bundle);
        }
    }

    private void onGetMediaForArtistComplete(Bundle bundle) {
        if (Util.onCallComplete(bundle) == VolleyIntentService.ResultCode.SUCCESS) {
            MediaJson media = (MediaJson) ((Response) bundle.getParcelable("result")).getResult();
            notifyNewSongsReceived(media.songs);
        } else {
            notifyFailedLoadingSongs();
        }
    }

    private void onGetSongsForAlbumComplete(Bundle bundle) {
        if (Util.onCallComplete(bundle) == VolleyIntentService.ResultCode.SUCCESS) {
            MediaJson media = (MediaJson) ((Response) bundle.getParcelable("result")).getResult();
            notifyNewSongsReceived(media.songs);
        } else {
            notifyFailedLoadingSongs();
        }
    }

    private void onBrowseMediaComplete(Bundle bundle) {
        if (Util.onCallComplete(bundle) == VolleyIntentService.ResultCode.SUCCESS) {
            MediaJson media = (MediaJson) ((Response) bundle.getParcelable("result")).getResult();
            notifyNewSongsReceived(media.songs);
        } else {
            notifyFailedLoadingSongs();
        }
    }

    /**
     * Shared by all three handlers. A null song list counts as a failure, while an empty one is
     * valid and ends in INFO when nothing has been loaded. States pass through updateLoadingState,
     * so a failure on a later page hides RETRY. With no listener, songs are not appended.
     */
    private void notifyNewSongsReceived(ArrayList<SongJson> songs) {
        if (songListManagerListener != null) {
            if (songs != null) {
                this.songs.addAll(songs);
                songListManagerListener.receivedMoreSongs(songs);

                if (this.getSongs().size() == 0) {
                    updateLoadingState(CustomLoadingView.LoadingViewState.INFO);
                } else {
                    updateLoadingState(CustomLoadingView.LoadingViewState.DEFAULT);
                }
            } else {
                notifyFailedLoadingSongs();
            }
        }
    }

    public Request_Media.GetMediaForArtistQueryType getQueryType() {
        return mQueryType;
    }

    public void setQueryType(Request_Media.GetMediaForArtistQueryType queryType) {
        mQueryType = queryType;
    }

    /**
     * Reads the artist and then the query type id, in the order writeToParcel writes them after
     * the base fields.
     */
    protected ArtistSongListManager(Parcel in) {
        super(in);
        this.artistJson = in.readParcelable(ArtistJson.class.getClassLoader());
        this.mQueryType = Request_Media.GetMediaForArtistQueryType.getFromId(in.readInt());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.artistJson, flags);
        dest.writeInt(this.mQueryType.getId());
    }
}
