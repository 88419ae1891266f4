/*
 * Builds the requests for the location endpoints and turns their JSON replies into typed results.
 * Each static factory creates a Request_Location, sets a RequestCode, a method code and a URL
 * path, and fills a JSONObject of parameters. It then adds auth, geo or device parameters through
 * inherited helpers. extractResponse later uses the same RequestCode to choose the JSON class for
 * the reply. The checked-in location held by SharedPrefManager is shared state: location-info
 * replies overwrite it, search and recent-location caching depend on it, and check-out and refresh
 * read it to decide which cached entries to drop.
 */
package garrorix.libraries.network_bridge.request;

import garrorix.libraries.base.data.Constant;
import garrorix.libraries.base.data.RequestCode;
import garrorix.libraries.base.data.json.GeocodeJson;
import garrorix.libraries.base.data.json.LocationJson;
import garrorix.libraries.base.data.json.LocationsJson;
import garrorix.libraries.base.data.json.WebJson;
import garrorix.libraries.base.util.Applic;
import garrorix.libraries.base.util.BarLinkEnvironment;
import garrorix.libraries.base.util.SharedPrefManager;
import garrorix.libraries.network_bridge.client.MobileServerApiClient;

import android.util.Log;

import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles sending all calls to the mobile-server location resources - location searching / checkin / checkout
 * etc.
 */
public class Request_Location extends Request
{
    /**
     * Also used by checkOut, which builds a cache key from the environment base URL plus this
     * path. Changing it moves both the search endpoint and that invalidation key.
     */
    public static String searchUrlPath = "location/v2/search";

    /**
     * The result code is always copied from the reply. A typed result is attached only when the
     * reply counts as successful and the request code is one listed below; otherwise the Response
     * carries a code but no result.
     */
    public static Response extractResponse(RequestCode requestCode, JSONObject response)
    {
        Response rtnResponse = new Response();
        rtnResponse.setResultCodeValue(response);
        if (rtnResponse.isSuccessfulResponse()) {
            WebJson webJson = new WebJson();
            switch (requestCode) {
                case GET_BONUS_LOCATIONS:
                case LOCATION_SEARCH:
                case LOCATION_SEARCH_HOME:
                case LOCATION_SEARCH_MAP:
                case GET_RECENT_LOCATIONS:
                    rtnResponse.setResult((LocationsJson)webJson.extract(LocationsJson.class, response));
                    break;
                case GET_LOCATION_FROM_TEXT_CODE:
                case GET_LOCATION_FROM_QR_CODE:
                    rtnResponse.setResult((LocationJson)webJson.extract(LocationJson.class, response));
                    break;
                case GET_LOCATION_INFO: {
                    LocationJson loc = (LocationJson)webJson.extract(LocationJson.class, response);
                    // If the server does not mark the location as a favorite, the flag is
                    // rechecked against local state through isFavorite(context), so a true server
                    // flag is never downgraded. A null extraction skips the check.
                    if (loc != null && !loc.isFavorite) {
                        loc.isFavorite = loc.isFavorite(Applic.getContext());
                    }
                    // Every successful location-info reply replaces the stored checked-in
                    // location. That stored value later controls caching in search and recent
                    // lists and supplies the id that checkOut and refreshLocationInfoData use for
                    // cache keys.
                    SharedPrefManager.INSTANCE.setCheckedInLocation(loc);
                    rtnResponse.setResult(loc);
                    break;
                }
            }
        }
        return rtnResponse;
    }

    /**
     * Builds the check-in request. A locationId equal to Constant.NULL_NUMBER sends no locationId
     * key at all.
     */
    public static Request_Location checkIn(int locationId)
    {
        Request_Location request = new Request_Location();
        request.setRequestCode(RequestCode.CHECK_IN);
        request.setMethod(1);
        request.setUrlPath("location/checkin");

        JSONObject params = request.getParams();
        if (locationId != Constant.NULL_NUMBER) {
            try {
                params.put("locationId", locationId);
            } catch (JSONException e) {
                // A JSONException is only logged, and the request is still returned without the
                // id.
                e.printStackTrace();
            }
        }
        request.setParams(params);

        request.addAuthToParams();              //Add auth tokens to the request
        request.addGeoParams();                 //Add the geo-location tokens
        request.addDeviceUuidParams();          //Add the device uuid params
        Log.d("checkIn", request.toString());
        return request;
    }

    /**
     * Builds the check-out request. It adds no body parameters of its own beyond those from the
     * auth, geo and device-UUID helpers, and it names cached entries to invalidate.
     */
    public static Request_Location checkOut()
    {
        Request_Location request = new Request_Location();
        request.setRequestCode(RequestCode.CHECK_OUT);
        request.setMethod(1);
        request.setUrlPath("location/checkout");

        request.addAuthToParams();              //Add auth tokens to the request
        request.addGeoParams();                 //Add the geo-location tokens
        request.addDeviceUuidParams();          //Add the device uuid params

        Log.d("checkOut", request.toString());

        // The invalidation keys come from freshly built location-info and recent-location
        // requests. The stored checked-in location must therefore be non-null here so its id can
        // be read.
        request.setInvalidateCacheKeys(getLocationInfo(SharedPrefManager.INSTANCE.getCheckedInLocation().id),
                getRecentLocations());
        // The search cache key is the full URL, made of the environment base URL followed by
        // searchUrlPath (location/v2/search).
        request.setInvalidateCacheKeys(BarLinkEnvironment.Companion.getUrl() + searchUrlPath);

        return request;
    }

    /**
     * Location info always asks for includeSong and is cacheable. The path embeds the id, so id 42
     * gives location/id/42.
     */
    public static Request_Location getLocationInfo(int locationId)
    {
        Request_Location request = new Request_Location();
        request.setRequestCode(RequestCode.GET_LOCATION_INFO);
        request.shouldCache = true;

        String urlPath = String.format(Constant.LOCALE, "location/id/%s", String.valueOf(locationId));

        JSONObject params = new JSONObject();
        try {
            params.put("includeSong", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Authenticated callers use method code 1, with the params and auth set on the request.
        // Otherwise method code 0 is used, and the same params go to setAdvancedUrlPath together
        // with the path, with no auth added.
        if (SharedPrefManager.INSTANCE.isAuthenticated()) {
            request.setMethod(1);
            request.setUrlPath(urlPath);
            request.setParams(params);

            request.addAuthToParams();
        } else {
            request.setMethod(0);
            request.setAdvancedUrlPath(urlPath, null, params);
        }

        return request;
    }

    public static Request_Location getRecentLocations()
    {
        Request_Location request = new Request_Location();
        request.setRequestCode(RequestCode.GET_RECENT_LOCATIONS);
        request.setMethod(1);
        request.setUrlPath("location/v2/recent");
        // Recent locations are cached only while a checked-in location is stored.
        request.shouldCache = SharedPrefManager.INSTANCE.getCheckedInLocation() != null;

        JSONObject params = new JSONObject();
        try {
            // Constant.DEVICE_TYPES is sent as a JSON array, with musicChannelOnly set to true,
            // the same as in locationSearch.
            JSONArray deviceTypes = new JSONArray(Constant.DEVICE_TYPES);
            params.put("deviceTypes", deviceTypes);
            params.put("musicChannelOnly", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.setParams(params);

        request.addGeoParams();
        // If no auth is available, the request is still built and returned, but it is marked
        // invalid.
        if (!request.addAuthToParams())         //Requests for getRecentLocations are not valid if there is no auth
            request.setIsValidRequest(false);

        return request;
    }

    /**
     * Each search parameter is optional: a page or resultsPerPage equal to Constant.NULL_NUMBER is
     * left out, and so is a null searchString. deviceTypes and musicChannelOnly are always sent.
     * Caching again depends on a stored checked-in location.
     */
    public static Request_Location locationSearch(String searchString, GeocodeJson location, int page, int resultsPerPage)
    {
        Request_Location request = new Request_Location();
        request.setRequestCode(RequestCode.LOCATION_SEARCH);
        request.setMethod(1);
        request.setUrlPath(searchUrlPath);
        request.shouldCache = SharedPrefManager.INSTANCE.getCheckedInLocation() != null;

        JSONObject params = new JSONObject();
        JSONObject geocodeJson;
        try {
            if (resultsPerPage != Constant.NULL_NUMBER)
                params.put("resultsPerPage", resultsPerPage);

            if (page != Constant.NULL_NUMBER)
                params.put("page", page);

            if (searchString != null)
                params.put("name", searchString);

            JSONArray deviceTypes = new JSONArray(Constant.DEVICE_TYPES);
            params.put("deviceTypes", deviceTypes);

            params.put("musicChannelOnly", true);

            if (location != null) {
                geocodeJson = new JSONObject();
                // Any coordinate equal to this constant is omitted. A GeocodeJson with both
                // coordinates at that value still sends an empty geocode object.
                if (location.lat != -2.147483647E9)
                    geocodeJson.put("lat", location.lat);

                if (location.lng != -2.147483647E9)
                    geocodeJson.put("lng", location.lng);

                params.put("geocode", geocodeJson);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.setParams(params);

        // Auth is added when available. Unlike recent locations, missing auth does not mark the
        // search invalid, because the return value is ignored.
        request.addAuthToParams();      //Add auth tokens to the request

        return request;
    }

    /**
     * Drops the cached location-info entry for the stored checked-in location and fetches it again
     * through RequestDispatcher. Nothing happens when no location is checked in. The request built
     * here is used only to read its urlPath as the key to drop.
     */
    public static void refreshLocationInfoData() {
        LocationJson location = SharedPrefManager.INSTANCE.getCheckedInLocation();

        if (location != null) {
            MobileServerApiClient.INSTANCE.invalidateCacheKey(Collections.singletonList(Request_Location.getLocationInfo(location.id).urlPath));
            RequestDispatcher.getLocationInfo(Applic.getContext(), location.id);
        }
    }
}
