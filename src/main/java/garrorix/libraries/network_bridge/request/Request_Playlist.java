/*
 * Builds the playlist web requests and turns their JSON replies into typed results. Each static
 * factory creates a Request_Playlist and sets its request code, method and URL path. It then fills
 * the params object and adds auth, marking the request invalid when auth cannot be added. Read
 * requests turn caching on. Once auth succeeds, the write requests register the cached reads they
 * make stale as cache keys to invalidate. extractResponse is the other half: the caller passes the
 * same request code back with the reply, so the matching JSON type is parsed.
 */
package garrorix.libraries.network_bridge.request;

import garrorix.libraries.base.data.Constant;
import garrorix.libraries.base.data.RequestCode;
import garrorix.libraries.base.data.SortType;
import garrorix.libraries.base.data.json.PlaylistJson;
import garrorix.libraries.base.data.json.PlaylistsJson;
import garrorix.libraries.base.data.json.WebJson;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Request_Playlist extends Request
{
    //region RESPONSE

    static public Response extractResponse(RequestCode reqCode, JSONObject jsonObject)
    {
        //create the response object
        Response response = new Response();

        //set result code
        response.setResultCodeValue(jsonObject);

        //proceed only if request WAS valid
        if(response.isSuccessfulResponse() == true)
        {
            //extract the result
            switch(reqCode)
            {
                // The whole reply object is parsed as the list of playlists.
                case FETCH_PLAYLISTS:
                {
                    WebJson<PlaylistsJson> webJson = new WebJson<>();
                    PlaylistsJson playlistsJson = webJson.extract(PlaylistsJson.class, jsonObject);
                    response.setResult(playlistsJson);
                    break;
                }

                // Details and create share one branch because both replies are parsed as a single
                // PlaylistJson.
                case FETCH_PLAYLIST_DETAILS:
                case CREATE_PLAYLIST:
                {
                    WebJson<PlaylistJson> webJson = new WebJson<>();
                    PlaylistJson playlistJson = webJson.extract(PlaylistJson.class, jsonObject);
                    response.setResult(playlistJson);
                    break;
                }
            }
        }

        return response;
    }

    //endregion


    //region REQUEST

    static public Request_Playlist fetchPlaylists()
    {
        //create request object
        Request_Playlist request = new Request_Playlist();
        request.setRequestCode(RequestCode.FETCH_PLAYLISTS);
        request.setMethod(1);

        //build request
        request.setUrlPath("playlist/getplaylists");
        // Marked cacheable; deletePlaylist, createPlaylist and updatePlaylist each build a fresh
        // fetchPlaylists() request as the cache key to invalidate, so changes to this setup change
        // which entry they clear.
        request.shouldCache = true;

        if(request.addAuthToParams() == false) request.setIsValidRequest(false);
        return request;
    }

    /**
     * Builds a paged, sorted details request; sort must not be null since getOrder() and
     * getServerParam() are called on it, and any int argument equal to Constant.NULL_NUMBER is
     * left out of the params.
     */
    static public Request_Playlist fetchPlaylistDetails(int playlistId, SortType sort, int pageOffset, int countPerPage)
    {
        //create request object
        Request_Playlist request = new Request_Playlist();
        request.setRequestCode(RequestCode.FETCH_PLAYLIST_DETAILS);
        request.setMethod(1);

        //build request
        request.setUrlPath("playlist/getplaylistdetails");
        request.shouldCache = true;

        //build params
        JSONObject params = request.getParams();
        try
        {
            if(playlistId != Constant.NULL_NUMBER) params.put("playlistId", playlistId);
            if(pageOffset != Constant.NULL_NUMBER) params.put("page", pageOffset);
            if(countPerPage != Constant.NULL_NUMBER) params.put("resultsPerPage", countPerPage);
            // The sort order is sent lower-cased, so an order whose toString() is "ASC" goes out
            // as "asc".
            params.put("sortOrder", sort.getOrder().toString().toLowerCase());
            params.put("sortBy", sort.getServerParam());
        }
        catch (JSONException e)
        {
            // On a JSONException the trace is printed and the request is still built with whatever
            // params were put before the failure.
            e.printStackTrace();
        }
        request.setParams(params);

        //add params
        request.addDeviceParams();
        // Device params are added before auth, and only an auth failure marks the request invalid.
        if(request.addAuthToParams() == false) request.setIsValidRequest(false);
        return request;
    }

    /**
     * A playlistId equal to Constant.NULL_NUMBER is left out, so the request then carries no id at
     * all.
     */
    static public Request_Playlist deletePlaylist(int playlistId)
    {
        //create request object
        Request_Playlist request = new Request_Playlist();
        request.setRequestCode(RequestCode.DELETE_PLAYLIST);
        request.setMethod(1);

        //build request
        request.setUrlPath("playlist/delete");

        //build params
        JSONObject params = request.getParams();
        if(playlistId != Constant.NULL_NUMBER)
        {
            try
            {
                params.put("playlistId", playlistId);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        // If auth succeeds, the playlists list request is registered for cache invalidation,
        // because deleting a playlist changes that list.
        request.setParams(params);

        //add params
        if (request.addAuthToParams() == false) request.setIsValidRequest(false);
        else request.setInvalidateCacheKeys(fetchPlaylists());
        return request;
    }

    /**
     * The playlistId goes into the URL path rather than the params, so id 42 gives
     * "playlist/42/add", while songId is sent as the songId param.
     */
    static public Request_Playlist addSongToPlaylist(int songId, int playlistId)
    {
        //create request object
        Request_Playlist request = new Request_Playlist();
        request.setRequestCode(RequestCode.ADD_SONG_TO_PLAYLIST);
        request.setMethod(1);

        //build request
        request.setUrlPath(String.format(Constant.LOCALE, "playlist/%s/add", String.valueOf(playlistId)));

        //build params
        JSONObject params = request.getParams();
        if(songId != Constant.NULL_NUMBER)
        {
            try
            {
                params.put("songId", songId);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        request.setParams(params);

        //add params
        if (request.addAuthToParams() == false) request.setIsValidRequest(false);
        else
        {
            try
            {
                //invalidate the cached details of this playlist
                Request detailsRequest = new Request();
                // This bare Request is built only to be passed as a cache key: it carries just the
                // details path and the playlistId param.
                detailsRequest.urlPath = "playlist/getplaylistdetails";
                // If put throws, setInvalidateCacheKeys is skipped and the request is returned
                // with no key to invalidate.
                detailsRequest.setParams((new JSONObject()).put("playlistId", playlistId));
                request.setInvalidateCacheKeys(detailsRequest);
            }
            catch (JSONException e)
            { }
        }

        return request;
    }

    /**
     * A null title or null songIds is left out; songIds [3, 7] with title "Road" puts
     * {"songIds":[3,7],"title":"Road"} before auth is added.
     */
    static public Request_Playlist updatePlaylist(String title, List<Integer> songIds, int playlistId)
    {
        //create request object
        Request_Playlist request = new Request_Playlist();
        request.setRequestCode(RequestCode.UPDATE_PLAYLIST);
        request.setMethod(1);

        //build request
        request.setUrlPath(String.format(Constant.LOCALE, "playlist/%s/update", String.valueOf(playlistId)));

        //build params
        JSONObject params = request.getParams();
        try
        {
            if(songIds != null) params.put("songIds", new JSONArray(songIds));
            if(title != null) params.put("title", title);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        request.setParams(params);

        //add params
        if (request.addAuthToParams() == false) request.setIsValidRequest(false);
        else
        {
            try
            {
                //invalidate the cached details of this playlist and the playlist list
                Request detailsRequest = new Request();
                detailsRequest.urlPath = "playlist/getplaylistdetails";
                detailsRequest.setParams((new JSONObject()).put("playlistId", playlistId));
                // Unlike addSongToPlaylist, this also invalidates the playlists list entry along
                // with this playlist's details entry.
                request.setInvalidateCacheKeys(detailsRequest, fetchPlaylists());
            }
            catch (JSONException e)
            { }
        }

        return request;
    }

    static public Request_Playlist createPlaylist(String playlistTitle)
    {
        //create request object
        Request_Playlist request = new Request_Playlist();
        request.setRequestCode(RequestCode.CREATE_PLAYLIST);
        request.setMethod(1);

        //build request
        request.setUrlPath("playlist/create");

        //build params
        JSONObject params = request.getParams();
        // A null title is left out of the params.
        if(playlistTitle != null)
        {
            try
            {
                params.put("title", playlistTitle);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        request.setParams(params);

        //add params
        if (request.addAuthToParams() == false) request.setIsValidRequest(false);
        else
        {
            // The new playlist changes the cached list; the reply itself is parsed by the
            // CREATE_PLAYLIST branch of extractResponse.
            request.setInvalidateCacheKeys(fetchPlaylists());
        }

        return request;
    }

    //endregion
}
