/*
 * Builds the media requests the app sends to the server and turns their JSON replies into model
 * objects. Each static factory creates a Request_Media, gives it a request code, a method number
 * and a path, and fills the params object only with the arguments that are set. It then adds
 * catalog, device or auth data as each endpoint needs. The request code chosen at build time is
 * the value later passed to extractResponse, which uses it to pick the model class to parse into.
 * The two enums supply the numeric ids sent as queryType and browseType.
 */
package com.bradanix.GarroRix.data.request;

import android.provider.Settings;

import com.bradanix.GarroRix.application.Applic;
import com.bradanix.GarroRix.data.model.json.FeaturedPlaylistJson;
import com.bradanix.GarroRix.data.model.json.MediaJson;
import com.bradanix.GarroRix.data.model.json.WebJson;
import com.bradanix.GarroRix.staticdef.Constant;
import com.bradanix.GarroRix.util.StorageManager;

import org.json.JSONException;
import org.json.JSONObject;

public class Request_Media extends Request
{
    /**
     * Numeric query types for the artist endpoint; getId gives the value put under queryType by
     * getMediaForArtist.
     */
    public enum GetMediaForArtistQueryType
    {
        ALBUMS_AND_SONGS_ON_OTHER_ARTISTS_ALBUMS (0),
        ALBUMS_ONLY (1),
        SONGS_ON_OTHER_ARTISTS_ALBUMS_ONLY (2),
        ALL_SONGS_BY_ARTIST_ORDERED_BY_POPULARITY (3),
        ALL_SONGS_BY_ARTIST_ORDERED_ALPHABETICALLY (4),
        /**
         * UNKNOWN, with id -1, is what getFromId returns for an id that no other constant carries.
         */
        UNKNOWN (-1);

        private final int id;

        GetMediaForArtistQueryType(int id) { this.id = id; }
        public int getId() { return id; }

        /**
         * Scans values() in declaration order and returns the first constant with a matching id.
         * For example, getFromId(3) gives ALL_SONGS_BY_ARTIST_ORDERED_BY_POPULARITY, while
         * getFromId(9) matches nothing and falls through to UNKNOWN, so the method never returns
         * null.
         */
        public static GetMediaForArtistQueryType getFromId(int id)
        {
            for (GetMediaForArtistQueryType t : GetMediaForArtistQueryType.values())
            {
                if (t.getId() == id)
                {
                    return t;
                }
            }

            return UNKNOWN;
        }
    }

    /**
     * Browse types sent as browseType to media/browse; browseMedia treats FAVORITE_SONGS and
     * RECENT_PLAYS as the ones that need auth.
     */
    public enum BrowseMediaBrowseType
    {
        TOP_N (0),
        LOCAL_ALBUMS (1),
        FAVORITE_SONGS (2),
        RECENT_PLAYS (3),
        TOP_VIDEOS (4);

        private final int id;
        BrowseMediaBrowseType(int id)
        {
            this.id = id;
        }
        public int getId() { return id; }

    }

    /**
     * Reads the result code from the reply first and parses a body only when that code reports
     * success. On failure, or for a request code with no case below, the Response carries just the
     * result code and no result object.
     */
    public static Response extractResponse(RequestDispatcher.RequestCode requestCode, JSONObject responseJson)
    {
        Response response = new Response();
        response.setResultCodeValue(responseJson);
        if (response.successfulResponse())
        {
            WebJson webJson;

            switch (requestCode)
            {
                // All of these codes reply in the MediaJson shape, so one branch serves search,
                // browse, artist, song, album, favourites check and featured artists.
                case CHECK_FAVORITES:
                case GET_RECENT_PLAYS:
                case MUSIC_SEARCH:
                case BROWSE_MEDIA_LOCAL_ALBUMS:
                case BROWSE_MEDIA_TOP_N:
                case GET_MEDIA_FOR_ARTIST:
                case GET_MEDIA_FOR_ARTIST_SONGS_POPULARITY:
                case GET_MEDIA_FOR_ARTIST_SONGS_AZ:
                case GET_SONG:
                case GET_SONGS_FOR_ALBUM:
                case GET_FEATURED_ARTISTS:
                    webJson = new WebJson<>();
                    response.setResult(webJson.extract(MediaJson.class, responseJson));
                    break;

                // Both favourites codes also write the parsed songs through StorageManager before
                // returning them, so the stored list follows each successful fetch. The cast
                // matches the MediaJson class passed to extract.
                case GET_FAVORITE_SONGS:
                case GET_FAVORITE_SONGS_V2:
                    webJson = new WebJson<>();
                    MediaJson mediaJson = (MediaJson) webJson.extract(MediaJson.class, responseJson);
                    StorageManager.saveFavoriteSongs(Applic.getContext(), mediaJson.songs);
                    response.setResult(mediaJson);
                    break;

                case GET_FEATURED_PLAYLIST_DETAILS:
                    webJson = new WebJson<>();
                    response.setResult(webJson.extract(FeaturedPlaylistJson.class, responseJson));
                    break;

                default:
                    break;
            }
        }

        return response;
    }

    /**
     * Leaves out searchString when null, and page and resultsPerPage when they equal
     * Constant.NULL_NUMBER, so callers can pass the sentinel for any field they do not want sent.
     */
    public static Request_Media musicSearch(String searchString, int page, int resultsPerPage)
    {
        Request_Media request = new Request_Media();
        request.setRequestCode(RequestDispatcher.RequestCode.MUSIC_SEARCH);
        request.setMethod(1);
        request.setUrlPath("media/search");

        JSONObject clientData = request.getParams();
        try
        {
            if (searchString != null)
            {
                clientData.put("searchString", searchString);
            }
            if (resultsPerPage != Constant.NULL_NUMBER)
            {
                clientData.put("resultsPerPage", resultsPerPage);
            }
            if (page != Constant.NULL_NUMBER)
            {
                clientData.put("page", page);
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        // The collected fields are written back before the catalog and device helpers run, so
        // those helpers work on the same params object.
        request.setParams(clientData);
        request.addCatalogParams();
        request.addDeviceParams();

        return request;
    }



    /**
     * requestCode comes from the caller because more than one browse code, such as
     * BROWSE_MEDIA_TOP_N and BROWSE_MEDIA_LOCAL_ALBUMS, shares this endpoint, and extractResponse
     * dispatches on that code. browseType must not be null, since getId is called on it.
     */
    public static Request_Media browseMedia(BrowseMediaBrowseType browseType,
                                            RequestDispatcher.RequestCode requestCode)
    {
        Request_Media request = new Request_Media();
        request.setRequestCode(requestCode);
        request.setMethod(1);
        request.setUrlPath("media/browse");

        JSONObject clientData = request.getParams();
        try
        {
            if (browseType.getId() != Constant.NULL_NUMBER)
            {
                clientData.put("browseType", browseType.getId());
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        request.setParams(clientData);
        request.addCatalogParams();
        request.addDeviceParams();

        // A failed auth step only invalidates the two per-user browse types. For example, TOP_N or
        // LOCAL_ALBUMS without auth stay valid, while FAVORITE_SONGS without auth is marked
        // invalid.
        if (!request.addAuthToParams())
        {
            if (browseType == BrowseMediaBrowseType.FAVORITE_SONGS
                || browseType == BrowseMediaBrowseType.RECENT_PLAYS)
                request.setIsValidRequest(false);
        }

        return request;
    }




    /**
     * Sets no plain URL path; the path is built at the end from the artist id. For example,
     * artistId 42 supplies "42" for the %s in media/artist/%s. The caller's requestCode decides
     * which extractResponse case handles the reply.
     */
    public static Request_Media getMediaForArtist(int artistId,
                                                  GetMediaForArtistQueryType queryType,
                                                  int page,
                                                  int resultsPerPage,
                                                  RequestDispatcher.RequestCode requestCode)
    {
        Request_Media request = new Request_Media();
        request.setRequestCode(requestCode);
        request.setMethod(0);

        JSONObject clientData = request.getParams();
        try
        {
            if (queryType.getId() != Constant.NULL_NUMBER)
            {
                clientData.put("queryType", queryType.getId());
            }
            if (resultsPerPage != Constant.NULL_NUMBER)
            {
                clientData.put("resultsPerPage", resultsPerPage);
            }
            if (page != Constant.NULL_NUMBER)
            {
                clientData.put("page", page);
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        request.setParams(clientData);
        request.addCatalogParams();
        request.addDeviceParams();

        // Runs last so that the params handed over already include the query fields and the
        // catalog and device data.
        request.setAdvancedUrlPath("media/artist/%s", String.valueOf(artistId), request.getParams());

        return request;
    }

    /**
     * Sends the caller's deviceId and deviceType as plain fields plus the catalog params; it does
     * not call addDeviceParams or add auth.
     */
    public static Request_Media getSong(int songId, int deviceId, int deviceType)
    {
        Request_Media request = new Request_Media();
        request.setRequestCode(RequestDispatcher.RequestCode.GET_SONG);
        request.setMethod(0);

        JSONObject clientData = request.getParams();
        try
        {
            if (deviceId != Constant.NULL_NUMBER)
            {
                clientData.put("deviceId", deviceId);
            }
            if (deviceType != Constant.NULL_NUMBER)
            {
                clientData.put("deviceType", deviceType);
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        request.setParams(clientData);
        request.addCatalogParams();

        request.setAdvancedUrlPath("media/song/%s", String.valueOf(songId), request.getParams());

        return request;
    }

    /**
     * Has no fields of its own; its params hold only what the catalog and device helpers add.
     */
    public static Request_Media getSongsForAlbum(int albumId)
    {
        Request_Media request = new Request_Media();
        request.setRequestCode(RequestDispatcher.RequestCode.GET_SONGS_FOR_ALBUM);
        request.setMethod(0);

        request.addCatalogParams();
        request.addDeviceParams();

        request.setAdvancedUrlPath("media/album/%s", String.valueOf(albumId), request.getParams());

        return request;
    }

    /**
     * Uses GET_FAVORITE_SONGS_V2, which extractResponse routes to the branch that also stores the
     * songs locally. sortBy and sortOrder are passed through as given when they are not null.
     */
    public static Request_Media getFavoriteSongs(String sortBy, String sortOrder, int page, int resultsPerPage)
    {
        Request_Media request = new Request_Media();
        request.setRequestCode(RequestDispatcher.RequestCode.GET_FAVORITE_SONGS_V2);
        request.setMethod(0);

        JSONObject clientData = request.getParams();
        try
        {
            if (page != Constant.NULL_NUMBER)
            {
                clientData.put("page", page);
            }
            if (resultsPerPage != Constant.NULL_NUMBER)
            {
                clientData.put("resultsPerPage", resultsPerPage);
            }
            if (sortOrder != null)
            {
                clientData.put("sortOrder", sortOrder);
            }
            if (sortBy != null)
            {
                clientData.put("sortBy", sortBy);
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        request.setParams(clientData);

        // Unlike browseMedia, a failed auth step always marks this request invalid, whatever the
        // other arguments are.
        if (!request.addAuthToParams())
        {
            request.setIsValidRequest(false);
        }

        request.addDeviceParams();

        // Passes null where the other advanced paths pass an id, because this path has no %s slot
        // to fill.
        request.setAdvancedUrlPath("media/getPlayerFavorites", null, request.getParams());

        return request;
    }


    /**
     * A null songIds leaves songIdList out entirely; otherwise the ids are sent through
     * createJsonArray, and the request is invalid without auth.
     */
    public static Request_Media checkFavorites(int[] songIds)
    {
        Request_Media request = new Request_Media();
        request.setRequestCode(RequestDispatcher.RequestCode.CHECK_FAVORITES);
        request.setMethod(1);
        request.setUrlPath("media/checkFavorites");

        JSONObject clientData = request.getParams();
        try
        {
            if (songIds != null)
                clientData.put("songIdList", request.createJsonArray(songIds));
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        request.setParams(clientData);

        if (!request.addAuthToParams())
        {
            request.setIsValidRequest(false);
        }

        return request;
    }

    /**
     * locationId goes only into the path and is not checked against NULL_NUMBER. The request
     * carries device params but no catalog or auth data.
     */
    public static Request_Media getFeaturedArtists(int locationId, int page, int resultsPerPage)
    {
        Request_Media request = new Request_Media();
        request.setRequestCode(RequestDispatcher.RequestCode.GET_FEATURED_ARTISTS);
        request.setMethod(0);

        JSONObject clientData = request.getParams();
        try
        {
            if (page != Constant.NULL_NUMBER)
            {
                clientData.put("page", page);
            }
            if (resultsPerPage != Constant.NULL_NUMBER)
            {
                clientData.put("resultsPerPage", resultsPerPage);
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        request.setParams(clientData);
        request.addDeviceParams();
        request.setAdvancedUrlPath("media/featuredArtists/%s", String.valueOf(locationId), request.getParams());

        return request;
    }

    public static Request_Media getFeaturedPlaylistDetails(int playlistId, int locationId, int deviceId, int deviceTypeId)
    {
        Request_Media request = new Request_Media();
        request.setRequestCode(RequestDispatcher.RequestCode.GET_FEATURED_PLAYLIST_DETAILS);
        request.setMethod(1);

        // Reads the platform ANDROID_ID through Settings.Secure; when it is null, deviceUUID is
        // left out of the params.
        String deviceUuid = Settings.Secure.getString(Applic.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);

        JSONObject clientData = request.getParams();
        try
        {
            if (locationId!= Constant.NULL_NUMBER)
                clientData.put("locationId", locationId);
            if (deviceId != Constant.NULL_NUMBER)
                clientData.put("deviceId", deviceId);
            if (deviceTypeId != Constant.NULL_NUMBER)
                clientData.put("deviceType", deviceTypeId);
            if (deviceUuid != null)
                clientData.put("deviceUUID", deviceUuid);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        request.setParams(clientData);
        // Passes null as the params argument, where the other advanced paths pass getParams(); the
        // fields collected above are still stored on the request through setParams.
        request.setAdvancedUrlPath("media/featuredPlaylist/%s", String.valueOf(playlistId), null);

        return request;
    }
}
