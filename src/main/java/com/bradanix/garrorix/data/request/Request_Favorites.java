/*
 * Builds favorite-related requests: fetching favorite locations and marking a location or song as
 * favorite or not. Each builder creates a Request_Location and sets the request code, method code
 * 1 and path. It then adds the optional params and the auth token, and marks the request invalid
 * when auth cannot be added. extractResponse parses GET_FAVORITE_LOCATIONS replies into
 * LocationsJson and also writes the list to local storage through StorageManager, so callers get
 * both a result and a stored copy.
 */
package com.bradanix.GarroRix.data.request;

import com.bradanix.GarroRix.application.Applic;
import com.bradanix.GarroRix.data.model.json.LocationsJson;
import com.bradanix.GarroRix.data.model.json.WebJson;
import com.bradanix.GarroRix.staticdef.Constant;
import com.bradanix.GarroRix.util.StorageManager;

import org.json.JSONException;
import org.json.JSONObject;

public class Request_Favorites extends Request {

    /*-----------------------------------------------------------
    RESPONSE METHOD
    -----------------------------------------------------------*/

    public static Response extractResponse(RequestDispatcher.RequestCode requestCode, JSONObject response) {
        WebJson webJson;
        Response responseObject = new Response();
        responseObject.setResultCodeValue(response);

        // Successful response
        if (responseObject.successfulResponse()) {

            switch (requestCode) {
                case GET_FAVORITE_LOCATIONS:
                    webJson = new WebJson();
                    responseObject.setResult(webJson.extract(LocationsJson.class, response));
                    // The cast relies on the result just set being the LocationsJson extracted on
                    // the line above. The locations list is saved on every successful fetch.
                    StorageManager.saveFavoriteLocations(Applic.getContext(), ((LocationsJson) responseObject.getResult()).locations);
                    break;
            }
        }

        return responseObject;
    }

    /*-----------------------------------------------------------
    REQUEST METHODS
    -----------------------------------------------------------*/

    public static Request_Location getFavoriteLocations() {
        // Geo params are added on a best-effort basis and their result is ignored. Only a missing
        // auth token makes this request invalid.
        Request_Location request = new Request_Location();

        request.setRequestCode(RequestDispatcher.RequestCode.GET_FAVORITE_LOCATIONS);
        request.setMethod(1);
        request.setUrlPath("favorites/locations/v2/get");

        // add location parameters
        request.addGeoParams();

        // add auth token
        if (!request.addAuthToParams())
            request.setIsValidRequest(false);

        return request;
    }

    /**
     * Sets the favorite for a location
     *
     * @param locationId         locationId
     * @param isfavorite  favorite (true) or unfavorite (false)
     * @return  complete request
     */
    public static Request_Location setFavoriteLocation(int locationId, Boolean isfavorite) {
        Request_Location request = new Request_Location();

        request.setRequestCode(RequestDispatcher.RequestCode.SET_FAVORITE_LOCATION);
        request.setMethod(1);
        request.setUrlPath("favorites/locations/set");

        //add the args
        JSONObject params = request.getParams();

        // Each argument is optional: a NULL_NUMBER id or a null Boolean leaves its key out. For
        // example, setFavoriteLocation(7, null) sends only locationId 7 plus the auth params.
        try {
            //don't save if value is -2147483647
            if (locationId != Constant.NULL_NUMBER)
                params.put("locationId", locationId);
            if (isfavorite != null)
                params.put("favorite", isfavorite);
        } catch(JSONException e) {
            e.printStackTrace();
        }
        // The params object is written back before auth is added, so the token is added to the
        // same params as the ids.
        request.setParams(params);

        // add auth token
        if (!request.addAuthToParams())
            request.setIsValidRequest(false);

        return request;
    }

    /**
     * Sets the favorite for a song
     *
     * @param songId         songId
     * @param isfavorite  favorite (true) or unfavorite (false)
     * @return  complete request
     */
    public static Request_Location setFavoriteSong(int songId, Boolean isfavorite) {
        Request_Location request = new Request_Location();

        request.setRequestCode(RequestDispatcher.RequestCode.SET_FAVORITE_SONG);
        request.setMethod(1);
        request.setUrlPath("favorites/songs/set");

        //add the args
        JSONObject params = request.getParams();

        // Optional handling is the same as for locations. Passing false sends favorite false,
        // while null omits the key entirely.
        try {
            //don't save if value is -2147483647
            if (songId != Constant.NULL_NUMBER)
                params.put("songId", songId);
            if (isfavorite != null)
                params.put("favorite", isfavorite);
        } catch(JSONException e) {
            e.printStackTrace();
        }
        request.setParams(params);

        // add auth token
        if (!request.addAuthToParams())
            request.setIsValidRequest(false);

        return request;
    }
}
