/*
 * Builds requests that mark a location or song as a favorite and that fetch favorite locations,
 * and parses the favorite-locations response. Each factory adds its fields and then auth. If auth
 * cannot be added, the request is flagged invalid. Successful set requests also name cached
 * responses to invalidate. A successful fetch also writes the returned locations to local storage
 * through StorageManager.
 */
package garrorix.libraries.network_bridge.request;

import garrorix.libraries.base.data.Constant;
import garrorix.libraries.base.data.RequestCode;
import garrorix.libraries.base.data.json.LocationsJson;
import garrorix.libraries.base.data.json.WebJson;
import garrorix.libraries.base.util.Applic;
import garrorix.libraries.base.util.StorageManager;

import org.json.JSONException;
import org.json.JSONObject;

public class Request_Favorites extends Request
{
    /**
     * locationId and favorite are each left out of the params when unset: the id when it equals
     * the NULL_NUMBER sentinel, and favorite when it is null.
     */
    public static Request_Location setFavoriteLocation(int locationId, Boolean favorite)
    {
        Request_Location requestLocation = new Request_Location();
        requestLocation.setRequestCode(RequestCode.SET_FAVORITE_LOCATION);

        requestLocation.setMethod(1);
        requestLocation.setUrlPath("favorites/locations/set");

        JSONObject params = requestLocation.getParams();
        try
        {
            // -2147483647 marks an unset id
            if (locationId != Constant.NULL_NUMBER)
            {
                params.put("locationId", locationId);
            }
            if (favorite != null)
            {
                params.put("favorite", favorite);
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        requestLocation.setParams(params);

        if (!requestLocation.addAuthToParams())
        {
            requestLocation.setIsValidRequest(false);
        }
        else
        {
            // A fresh getFavoriteLocations request is built only to serve as the cache key to
            // invalidate. Building it runs addAuthToParams again for that second request.
            requestLocation.setInvalidateCacheKeys(getFavoriteLocations());
        }

        return requestLocation;
    }

    public static Request_Location getFavoriteLocations()
    {
        Request_Location requestLocation = new Request_Location();
        requestLocation.setRequestCode(RequestCode.GET_FAVORITE_LOCATIONS);
        requestLocation.setMethod(1);
        requestLocation.setUrlPath("favorites/locations/v2/get");
        // Caching is switched off for this fetch, so a stale favorites list is not served after a
        // change.
        requestLocation.shouldCache = false;
        if (!requestLocation.addAuthToParams())
        {
            requestLocation.setIsValidRequest(false);
        }

        return requestLocation;
    }

    public static Request_Location setFavoriteSong(int songId, Boolean favorite)
    {
        Request_Location requestLocation = new Request_Location();
        requestLocation.setRequestCode(RequestCode.SET_FAVORITE_SONG);

        requestLocation.setMethod(1);
        requestLocation.setUrlPath("favorites/songs/set");

        JSONObject params = requestLocation.getParams();
        try
        {
            // Uses the same NULL_NUMBER sentinel check as locationId above.
            if (songId != Constant.NULL_NUMBER)
            {
                params.put("songId", songId);
            }
            if (favorite != null)
            {
                params.put("favorite", favorite);
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        requestLocation.setParams(params);

        if (!requestLocation.addAuthToParams())
        {
            requestLocation.setIsValidRequest(false);
        }
        else
        {
            // Unlike setFavoriteLocation, these keys are literal path strings rather than a
            // request object. They must match the paths the media requests use for their cache
            // entries to be dropped.
            requestLocation.setInvalidateCacheKeys("media/getPlayerFavorites", "media/checkFavorites");
        }

        return requestLocation;
    }


    public static Response extractResponse(RequestCode requestCode, JSONObject jsonObject)
    {
        Response response = new Response();
        response.setResultCodeValue(jsonObject);

        if (response.isSuccessfulResponse())
        {
            switch (requestCode)
            {
                case GET_FAVORITE_LOCATIONS:
                {
                    WebJson<LocationsJson> webJson = new WebJson<>();
                    LocationsJson locations = webJson.extract(LocationsJson.class, jsonObject);
                    response.setResult(locations);
                    // Saves the extracted list to local storage with the application context every
                    // time a favorites fetch succeeds.
                    StorageManager.saveFavoriteLocations(Applic.getContext(), locations.locations);
                    break;
                }
            }
        }

        return response;
    }
}
