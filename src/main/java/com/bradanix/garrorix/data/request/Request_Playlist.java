/*
 * Builds playlist requests and parses the replies that carry data. Every factory requires auth and
 * marks the request invalid when addAuthToParams fails, and it puts into params only the arguments
 * that are set. Add and update place the playlist id in the path, while details and delete send it
 * as a field. extractResponse parses detail and create replies into PlaylistJson and the playlist
 * list into PlaylistsJson, and it also stores that list locally.
 */
package com.bradanix.GarroRix.data.request;

import com.bradanix.GarroRix.application.Applic;
import com.bradanix.GarroRix.data.model.json.PlaylistJson;
import com.bradanix.GarroRix.data.model.json.PlaylistsJson;
import com.bradanix.GarroRix.data.model.json.WebJson;
import com.bradanix.GarroRix.staticdef.Constant;
import com.bradanix.GarroRix.util.StorageManager;

import org.json.JSONException;
import org.json.JSONObject;

public class Request_Playlist extends Request
{
    /*
     * Load data from any incoming JSON into data models.
     */
    public static Response extractResponse(RequestDispatcher.RequestCode requestCode, JSONObject responseJson)
    {
        // Parses only on a successful result code. DELETE_PLAYLIST, ADD_SONG_TO_PLAYLIST,
        // UPDATE_PLAYLIST and any other code fall to default, so their Response holds only the
        // result code.
        Response response = new Response();
        response.setResultCodeValue(responseJson);
        if (response.successfulResponse())
        {
            WebJson webJson;
            PlaylistsJson playlistsJson;

            switch (requestCode)
            {
                // A create reply is parsed in the same PlaylistJson shape as a details reply, so
                // callers read the new playlist the same way.
                case FETCH_PLAYLIST_DETAILS:
                case CREATE_PLAYLIST:
                    webJson = new WebJson<>();
                    response.setResult(webJson.extract(PlaylistJson.class, responseJson));
                    break;

                case FETCH_PLAYLISTS:
                    webJson = new WebJson<>();
                    // The cast matches the class passed to extract. The playlists are saved
                    // through StorageManager before being set as the result, so the stored copy
                    // follows the last successful fetch.
                    playlistsJson = (PlaylistsJson) webJson.extract(PlaylistsJson.class, responseJson);
                    StorageManager.savePlaylists(Applic.getContext(), playlistsJson.playlists);
                    response.setResult(playlistsJson);
                    break;

                default:
                    break;
            }
        }

        return response;
    }

   /**
    * Sends no fields of its own; the only params come from the auth step.
    */
   public static Request_Playlist fetchPlaylists()
   {
       Request_Playlist request = new Request_Playlist();
       request.setRequestCode(RequestDispatcher.RequestCode.FETCH_PLAYLISTS);
       request.setMethod(1);
       request.setUrlPath("playlist/getplaylists");

       if (!request.addAuthToParams())
       {
           request.setIsValidRequest(false);
       }

       return request;
   }

    /**
     * Omits playlistId, page and resultsPerPage when they equal NULL_NUMBER, and omits either sort
     * string when it is null.
     */
    public static Request_Playlist fetchPlaylistDetails(int playlistId,
                                                        String sortBy,
                                                        String sortOrder,
                                                        int page,
                                                        int resultsPerPage)
    {
        Request_Playlist request = new Request_Playlist();
        request.setRequestCode(RequestDispatcher.RequestCode.FETCH_PLAYLIST_DETAILS);
        request.setMethod(1);
        request.setUrlPath("playlist/getplaylistdetails");

        JSONObject clientData = request.getParams();
        try
        {
            if (playlistId != Constant.NULL_NUMBER)
            {
                clientData.put("playlistId", playlistId);
            }
            if (page != Constant.NULL_NUMBER)
            {
                clientData.put("page", page);
            }
            if (resultsPerPage != Constant.NULL_NUMBER)
            {
                clientData.put("resultsPerPage", resultsPerPage);
            }
            if (sortBy != null)
            {
                clientData.put("sortBy", sortBy);
            }
            if (sortOrder != null)
            {
                clientData.put("sortOrder", sortOrder);
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        request.setParams(clientData);
        // Device and catalog params go in before auth, and only an auth failure marks this request
        // invalid.
        request.addDeviceParams();
        request.addCatalogParams();
        if (!request.addAuthToParams())
        {
            request.setIsValidRequest(false);
        }

        return request;
    }


    /**
     * Removes a playlist by id; a NULL_NUMBER id leaves playlistId out.
     */
    public static Request_Playlist deletePlaylist(int playlistId)
    {
        Request_Playlist request = new Request_Playlist();
        request.setRequestCode(RequestDispatcher.RequestCode.DELETE_PLAYLIST);
        request.setMethod(1);
        request.setUrlPath("playlist/delete");

        JSONObject clientData = request.getParams();
        try
        {
            if (playlistId != Constant.NULL_NUMBER)
            {
                clientData.put("playlistId", playlistId);
            }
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
     *  Add a song to a playlist on the server.
     */
    public static Request_Playlist addSongToPlaylist(int songId,
                                                     int playlistId)
    {
        Request_Playlist request = new Request_Playlist();
        request.setRequestCode(RequestDispatcher.RequestCode.ADD_SONG_TO_PLAYLIST);
        request.setMethod(1);
        // The playlist id goes into the path without a NULL_NUMBER check and is formatted with
        // Constant.LOCALE; for example, playlistId 15 gives "playlist/15/add". Only songId is
        // subject to the sentinel check.
        request.setUrlPath(String.format(Constant.LOCALE,
                "playlist/%s/add",
                String.valueOf(playlistId)));


        JSONObject clientData = request.getParams();
        try
        {
            if (songId != Constant.NULL_NUMBER)
            {
                clientData.put("songId", songId);
            }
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
     *  Edit a playlist on the server.
     */
    public static Request_Playlist updatePlaylist(String playlistName,
                                                  int[] songIds,
                                                  int playlistId)
    {
        Request_Playlist request = new Request_Playlist();
        request.setRequestCode(RequestDispatcher.RequestCode.UPDATE_PLAYLIST);
        request.setMethod(1);
        // Builds the path as in addSongToPlaylist; for example, playlistId 15 gives
        // "playlist/15/update".
        request.setUrlPath(String.format(Constant.LOCALE,
                "playlist/%s/update",
                String.valueOf(playlistId)));

        JSONObject clientData = request.getParams();
        try
        {
            // Either field can be left out: a null songIds omits songIds, and a null playlistName
            // omits title.
            if (songIds != null)
                clientData.put("songIds", request.createJsonArray(songIds));

            if (playlistName != null)
                clientData.put("title", playlistName);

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
     *  Create a new playlist on the server.
     */
    public static Request_Playlist createPlaylist(String playlistName)
    {
        // Sends only the title, leaving it out when it is null; extractResponse parses the reply
        // into PlaylistJson under CREATE_PLAYLIST.
        Request_Playlist request = new Request_Playlist();
        request.setRequestCode(RequestDispatcher.RequestCode.CREATE_PLAYLIST);
        request.setMethod(1);
        request.setUrlPath("playlist/create");

        JSONObject clientData = request.getParams();
        try
        {
            if (playlistName != null)
            {
                clientData.put("title", playlistName);
            }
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
}
