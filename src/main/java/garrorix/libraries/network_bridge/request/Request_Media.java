/*
 * Builds the requests for the media endpoints (search, artist, song and album lookups, favorites
 * and featured playlists) and parses their replies. Each factory sets a RequestCode and a method
 * code. It then uses either a URL path with a params body or, through setAdvancedUrlPath, a path
 * template filled with an id and handed the params. extractResponse maps the same RequestCode to
 * the JSON class for parsing. Every factory marks responses cacheable, and all except
 * checkFavorites add device parameters. The two favorites calls need auth and mark the request
 * invalid without it.
 */
package garrorix.libraries.network_bridge.request;

import garrorix.libraries.base.data.Constant;
import garrorix.libraries.base.data.MediaType;
import garrorix.libraries.base.data.RequestCode;
import garrorix.libraries.base.data.SortType;
import garrorix.libraries.base.data.json.FeaturedPlaylistJson;
import garrorix.libraries.base.data.json.MediaJson;
import garrorix.libraries.base.data.json.WebJson;
import garrorix.libraries.base.util.Applic;

import android.provider.Settings;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles sending all calls to the mobile-server media resources - music search / songs / albums / favorites
 * etc.
 */
public class Request_Media extends Request
{
    /**
     * Every mapped reply parses into MediaJson, including CHECK_FAVORITES and the favorite-song
     * list, except featured-playlist details, which use FeaturedPlaylistJson. Any other code gets
     * a result code with no result.
     */
    public static Response extractResponse(RequestCode requestCode, JSONObject response)
    {
        Response rtnResponse = new Response();
        rtnResponse.setResultCodeValue(response);
        if (rtnResponse.isSuccessfulResponse()) {
            WebJson webJson = new WebJson();
            switch (requestCode) {
                case MUSIC_SEARCH:
                case BROWSE_MEDIA_LOCAL_ALBUMS:
                case GET_SONGS_FOR_ARTIST:
                case GET_ALBUMS_FOR_ARTIST:
                case GET_SONG:
                case GET_SONGS_FOR_ALBUM:
                case GET_ALBUM_INFO:
                case GET_RECENT_PLAYS:
                case CHECK_FAVORITES:
                case GET_FEATURED_ARTISTS:
                case GET_FAVORITE_SONGS_V2:
                    rtnResponse.setResult((MediaJson)webJson.extract(MediaJson.class, response));
                    break;
                case GET_FEATURED_PLAYLIST_DETAILS:
                    rtnResponse.setResult((FeaturedPlaylistJson)webJson.extract(FeaturedPlaylistJson.class, response));
                    break;

            }
        }
        return rtnResponse;
    }

    /**
     * The search string, page and page size are each optional: a null string, or a number equal to
     * Constant.NULL_NUMBER, leaves that key out.
     */
    public static Request_Media musicSearch(String searchString, int page, int resultsPerPage)
    {
        Request_Media request = new Request_Media();
        request.setRequestCode(RequestCode.MUSIC_SEARCH);
        request.setMethod(1);
        request.setUrlPath("media/search");
        request.shouldCache = true;

        JSONObject params = request.getParams();
        try {
            if (searchString != null)
                params.put("searchString", searchString);

            if (resultsPerPage != Constant.NULL_NUMBER)
                params.put("resultsPerPage", resultsPerPage);

            if (page != Constant.NULL_NUMBER)
                params.put("page", page);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.setParams(params);

        request.addDeviceParams();              //Add tokens describing the current device

        return request;
    }

    /**
     * Builds an artist lookup whose request code follows mediaType: SONG gives
     * GET_SONGS_FOR_ARTIST, and any other type gives GET_ALBUMS_FOR_ARTIST. page and
     * resultsPerPage are always sent, even when they equal Constant.NULL_NUMBER.
     */
    public static Request_Media getMediaForArtist(int artistId, MediaType mediaType, SortType sortType, int page, int resultsPerPage)
    {
        Request_Media request = new Request_Media();
        request.setRequestCode(mediaType == MediaType.SONG ? RequestCode.GET_SONGS_FOR_ARTIST : RequestCode.GET_ALBUMS_FOR_ARTIST);
        request.setMethod(0);
        request.shouldCache = true;

        JSONObject params = request.getParams();

        String actualSortType;
        // Both title sorts collapse to the server name title, and network popularity maps to
        // popularity. Every other sort uses its own server param.
        if (sortType == SortType.SONG_TITLE || sortType == SortType.ALBUM_TITLE) {
            actualSortType = "title";
        } else if (sortType == SortType.NETWORK_POPULARITY) {
            actualSortType = "popularity";
        } else
            actualSortType = sortType.getServerParam();

        try {
            params.put("mediaType", mediaType.getServerParam());
            // sortBy starts with the lowercased enum name of mediaType, so MediaType.SONG with
            // SortType.SONG_TITLE gives song.title.
            params.put("sortBy", String.format("%s.%s", mediaType.name().toLowerCase(), actualSortType));

            params.put("sortOrder", sortType.getOrder().getServerParam());
            params.put("resultsPerPage", resultsPerPage);
            params.put("page", page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.setParams(params);

        request.addDeviceParams();              //Add tokens describing the current device

        // The artist id fills the %s placeholder, so artist 7 gives media/v2/artist/7, and the
        // current params are passed along with the template.
        request.setAdvancedUrlPath("media/v2/artist/%s", String.valueOf(artistId), request.getParams());

        return request;
    }

    public static Request_Media getSong(int mediaId)
    {
        Request_Media request = new Request_Media();
        request.setRequestCode(RequestCode.GET_SONG);
        request.setMethod(0);
        request.shouldCache = true;

        request.addDeviceParams();              //Add tokens describing the current device

        // Uses the same template pattern as the artist lookup: song 12 gives media/song/12.
        request.setAdvancedUrlPath("media/song/%s", String.valueOf(mediaId), request.getParams());

        return request;
    }

    public static Request_Media getSongsForAlbum(int albumId)
    {
        Request_Media request = new Request_Media();
        request.setRequestCode(RequestCode.GET_SONGS_FOR_ALBUM);
        request.setMethod(0);
        request.addDeviceParams();
        request.shouldCache = true;

        request.setAdvancedUrlPath("media/album/%s", String.valueOf(albumId), request.getParams());

        return request;
    }

    public static Request_Media getAlbumInfo(int mediaId)
    {
        Request_Media request = new Request_Media();
        request.setRequestCode(RequestCode.GET_ALBUM_INFO);
        request.setMethod(0);
        request.addDeviceParams();
        request.shouldCache = true;

        request.setAdvancedUrlPath("media/albumdetails/%s", String.valueOf(mediaId), request.getParams());

        return request;
    }

    /**
     * Returns a page of favorite songs. page and resultsPerPage are optional, but sortType must be
     * non-null because both sort keys are read from it.
     */
    public static Request_Media getFavoriteSongs(SortType sortType, int page, int resultsPerPage)
    {
        Request_Media request = new Request_Media();
        request.setRequestCode(RequestCode.GET_FAVORITE_SONGS_V2);
        request.setMethod(0);
        request.shouldCache = true;

        JSONObject params = request.getParams();
        try {
            if (page != Constant.NULL_NUMBER)
                params.put("page", page);

            if (resultsPerPage != Constant.NULL_NUMBER)
                params.put("resultsPerPage", resultsPerPage);

            // sortOrder here is the lowercased toString of the order, whereas getMediaForArtist
            // sends the order's getServerParam value.
            params.put("sortOrder", sortType.getOrder().toString().toLowerCase());
            params.put("sortBy", sortType.getServerParam());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.setParams(params);

        // Missing auth does not stop construction. The request is still filled in, given device
        // params and returned, and is only flagged invalid.
        if (!request.addAuthToParams())         //Requests for getFavoriteSongs are not valid if there is no auth
            request.setIsValidRequest(false);

        request.addDeviceParams();
        request.setAdvancedUrlPath("media/getPlayerFavorites", null, request.getParams());

        return request;
    }

    /**
     * Sends the given song ids as a JSON array under songIdList. A null list sends no songIdList
     * key, and missing auth flags the request invalid.
     */
    public static Request_Media checkFavorites(List<Integer> songIdList)
    {
        Request_Media request = new Request_Media();
        request.setRequestCode(RequestCode.CHECK_FAVORITES);
        request.setMethod(1);
        request.setUrlPath("media/checkFavorites");
        request.shouldCache = true;

        JSONObject params = request.getParams();
        if (songIdList != null) {
            try {
                params.put("songIdList", new JSONArray(songIdList));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        request.setParams(params);

        if (!request.addAuthToParams())         //Requests for checkFavorites are not valid if there is no auth
            request.setIsValidRequest(false);

        return request;
    }

    public static Request_Media getFeaturedPlaylistDetails(int featuredPlaylistId)
    {
        Request_Media request = new Request_Media();
        request.setRequestCode(RequestCode.GET_FEATURED_PLAYLIST_DETAILS);
        request.setMethod(1);

        // The device's ANDROID_ID is put under deviceUUID before the location, device and
        // device-UUID helpers run. The key is skipped when the platform returns null.
        String androidId = Settings.Secure.getString(Applic.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);

        JSONObject params = request.getParams();

        request.shouldCache = true;

        if (androidId != null) {
            try {
                params.put("deviceUUID", androidId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        request.setParams(params);

        request.addLocationParams();
        request.addDeviceParams();
        request.addDeviceUuidParams();

        // Unlike the other templated calls, this one passes null instead of the params. The id
        // alone fills the path, so playlist 3 gives media/featuredPlaylist/3.
        request.setAdvancedUrlPath("media/featuredPlaylist/%s", String.valueOf(featuredPlaylistId), null);

        return request;
    }
}
