/*
 * Builds location-related requests and parses their replies. These cover check-in and check-out;
 * lookups by QR code, text code, beacon or id; searches; recent and bonus lists; suggestions; and
 * beacon association. Each static builder creates a Request_Location, tags it with a request code,
 * uses method code 0 or 1, and fills params from optional arguments, where Constant.NULL_NUMBER or
 * null means omit. extractResponse uses the same request code to pick the model class. It also
 * updates shared state: the stored checked-in location, the recent-locations cache, and the
 * check-in completion flag and time kept by SharedPrefManager.
 */
package com.bradanix.GarroRix.data.request;

import android.util.Log;

import com.bradanix.GarroRix.application.Applic;
import com.bradanix.GarroRix.data.model.json.GeocodeJson;
import com.bradanix.GarroRix.data.model.json.LocationJson;
import com.bradanix.GarroRix.data.model.json.LocationsJson;
import com.bradanix.GarroRix.data.model.json.WebJson;
import com.bradanix.GarroRix.staticdef.Constant;
import com.bradanix.GarroRix.util.SharedPrefManager;
import com.bradanix.GarroRix.util.StorageManager;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class Request_Location extends Request {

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
                // The three lookup codes share one parse into a single LocationJson.
                case GET_LOCATION_FROM_QR_CODE:
                case GET_LOCATION_FROM_TEXT_CODE:
                case GET_LOCATION_FROM_BEACON_ID:
                    webJson = new WebJson();
                    responseObject.setResult(webJson.extract(LocationJson.class, response));
                    break;

                case GET_LOCATION_INFO:
                    webJson = new WebJson();
                    // The fresh copy replaces the stored checked-in location only when the ids
                    // match. For example, if the stored location has id 15 and this reply is for
                    // 15, the stored copy is refreshed; a reply for 16 leaves it untouched.
                    LocationJson locationJson = (LocationJson) webJson.extract(LocationJson.class, response);
                    //updates the checkedinLocation if matches
                    LocationJson checkedInLocationJson = SharedPrefManager.getCheckedInLocation();
                    if ((checkedInLocationJson != null) && (locationJson.id == checkedInLocationJson.id))
                        SharedPrefManager.setCheckedInLocation(locationJson);
                    responseObject.setResult(locationJson);
                    break;

                case GET_RECENT_LOCATIONS:
                    webJson = new WebJson();
                    responseObject.setResult(webJson.extract(LocationsJson.class, response));
                    // The recent list is cached in storage on every successful fetch, as well as
                    // being returned as the result.
                    StorageManager.saveRecentLocations(Applic.getContext(),
                            ((LocationsJson) responseObject.getResult()).locations);
                    break;

                // Bonus and all three search codes parse the same way. locationSearch takes its
                // request code as an argument, which is how the three search codes reach this
                // branch.
                case GET_BONUS_LOCATIONS:
                case LOCATION_SEARCH:
                case LOCATION_SEARCH_HOME:
                case LOCATION_SEARCH_MAP:
                    webJson = new WebJson();
                    responseObject.setResult(webJson.extract(LocationsJson.class, response));
                    break;

                case CHECK_IN:
                    // CHECK_IN sets no result. A successful reply instead marks the check-in
                    // complete and stores the current time in epoch milliseconds.
                    SharedPrefManager.setCheckedInLocationComplete(Applic.getContext(), true);
                    SharedPrefManager.setCheckedInLocationCompleteTime(Applic.getContext(), Calendar.getInstance().getTimeInMillis());
                    break;
            }
        }

        return responseObject;
    }

    /*-----------------------------------------------------------
    LOGIC CLASSES
     -----------------------------------------------------------*/

    public class SuggestLocationReason {
        /**
         * Reason strings held as plain constants. suggestLocation sends its reason argument as
         * given, without checking it against this list.
         */
        public static final String DEVICEDISABLED = "DeviceDisabled",
                DEVICENOTACTIVE = "DeviceNotActive",
                DEVICENOTAMI = "DeviceNotAMI",
                DEVICENOTPRESENT = "DeviceNotPresent",
                DEVICESCANNED_CONFIRMED = "DeviceScanned_Confirmed",
                DEVICESCANNED_CONFUSINGLOCATION = "DeviceScanned_ConfusingLocation",
                DEVICESCANNED_INITIALLOCATION = "DeviceScanned_InitialLocation",
                DEVICESCANNED_NOLOCATION = "DeviceScanned_NoLocation",
                DEVICESCANNED_NOTMOBILEENABLED = "DeviceScanned_NotMobileEnabled",
                DEVICESCANNED_WRONGLOCATION = "DeviceScanned_WrongLocation",
                DUPLICATELOCATION = "DuplicateLocation",
                PERMANENTLYCLOSED = "PermanentlyClosed",
                SONGFAILEDTOPLAY = "SongFailedToPlay",
                UNKNOWN = "Unknown",
                WRONGADDRESS = "WrongAddress",
                WRONGNAME = "WrongName";


    }

    /*-----------------------------------------------------------
    REQUEST METHODS
    -----------------------------------------------------------*/

    /**
     * Get Bonus Locations.
     * @return  complete request
     */
    public static Request_Location getBonusLocations() {
        // Geo params are added, but their outcome is ignored; only a failed auth token marks this
        // request invalid.
        Request_Location request = new Request_Location();

        request.setRequestCode(RequestDispatcher.RequestCode.GET_BONUS_LOCATIONS);
        request.setMethod(1);
        request.setUrlPath("location/getBonus");

        // add location parameters
        request.addGeoParams();

        // add auth token
        if (!request.addAuthToParams())
            request.setIsValidRequest(false);

        return request;

    }

    /**
     *
     * @param locationId    id of location
     * @return complete request
     */
    public static Request_Location checkIn(int locationId) {
        // None of the adders' results are checked, so this method never marks the request invalid.
        // A NULL_NUMBER locationId simply leaves that key out.
        Request_Location request = new Request_Location();

        request.setRequestCode(RequestDispatcher.RequestCode.CHECK_IN);
        request.setMethod(1);
        request.setUrlPath("location/checkin");

        JSONObject params = request.getParams();

        try {
            if (locationId != Constant.NULL_NUMBER)
                params.put("locationId", locationId);
        } catch(JSONException e) {
            e.printStackTrace();
        }
        request.setParams(params);

        // Auth, geo and device UUID are added in that order after locationId. The request is then
        // logged under the tag checkIn before it is returned.
        request.addAuthToParams();
        request.addGeoParams();
        request.addDeviceUuidParams();

        Log.d("checkIn", request.toString());
        return request;
    }

    public static Request_Location checkOut() {
        // Sends no arguments of its own, only auth, geo and device UUID. extractResponse has no
        // CHECK_OUT branch, so a successful reply carries just its result code.
        Request_Location request = new Request_Location();

        request.setRequestCode(RequestDispatcher.RequestCode.CHECK_OUT);
        request.setMethod(1);
        request.setUrlPath("location/checkout");

        request.addAuthToParams();
        request.addGeoParams();
        request.addDeviceUuidParams();

        Log.d("checkOut", request.toString());
        return request;
    }

    /**
     * Get code object based on QR URL
     * @param QRUrl     scanned QR URL
     * @return  complete request
     */
    public static Request_Location getLocationFromQrCode(String QRUrl) {
        Request_Location request = new Request_Location();

        request.setRequestCode(RequestDispatcher.RequestCode.GET_LOCATION_FROM_QR_CODE);
        request.setMethod(0);

        // Create argument for QRUrl
        JSONObject params = new JSONObject();

        // A fresh JSONObject is used instead of the request's params. The QR URL goes to
        // setAdvancedUrlPath with the location/qr path rather than through setParams, and a null
        // URL yields an empty params object.
        try {
            if (QRUrl != null)
                params.put("url", QRUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        request.setAdvancedUrlPath("location/qr", null, params);

        return request;
    }

    /**
     * Get location object from text code (such as SPLA or 12345)
     * @param textCode  text code
     * @return complete request
     */
    public static Request_Location getLocationFromTextCode(String textCode) {
        Request_Location request = new Request_Location();

        // No params and no auth are added; the code is written straight into the path. textCode
        // SPLA gives location/code/SPLA, and a null code would be formatted as the text null.
        request.setRequestCode(RequestDispatcher.RequestCode.GET_LOCATION_FROM_TEXT_CODE);
        request.setMethod(0);

        // prepare the path
        request.setUrlPath(String.format(Constant.LOCALE, "location/code/%s", textCode));

        return request;
    }

    /**
     * Get location info based on location id
     * @param locationId    id of location
     * @return  complete request
     */
    public static Request_Location getLocationInfo(int locationId, boolean isCritical) {
        Request_Location request = new Request_Location();

        // isCritical is stored as given. For locationId 15 the path is location/id/15 in both
        // branches below.
        request.setRequestCode(RequestDispatcher.RequestCode.GET_LOCATION_INFO);
        request.setIsCritical(isCritical);

        // prepare the path
        String urlPath = String.format(Constant.LOCALE, "location/id/%s", String.valueOf(locationId));

        // for last located song info
        JSONObject params = new JSONObject();
        // includeSong true is always included, either as a param or through the advanced path.
        try {
            params.put("includeSong", true);
        } catch(JSONException e) {
            e.printStackTrace();
        }

        // for authenticated users
        if (SharedPrefManager.isAuthenticated()) {
            // Signed-in users get method code 1, with params and the auth token set on the
            // request. The auth result is not checked.
            request.setMethod(1);
            request.setUrlPath(urlPath);
            request.setParams(params);
            request.addAuthToParams();
        }
        else { // for non-authenticated users
            // Without a session, method code 0 is used and the params go to setAdvancedUrlPath
            // along with the path, with no auth token.
            request.setMethod(0);
            request.setAdvancedUrlPath(urlPath, null, params);
        }

        return request;
    }

    /**
     * Returns a list of recent locations visited by this user
     * @param deviceTypes       device types to include
     * @param musicChannelOnly  music channel locations only
     * @return  complete request
     */
    public static Request_Location getRecentLocations(int[] deviceTypes, Boolean musicChannelOnly) {
        // deviceTypes becomes a JSON array through createJsonArray. Passing null for either
        // argument omits it, so getRecentLocations(null, null) sends only geo and auth params.
        Request_Location request = new Request_Location();

        request.setRequestCode(RequestDispatcher.RequestCode.GET_RECENT_LOCATIONS);
        request.setMethod(1);
        request.setUrlPath("location/v2/recent");

        JSONObject params = new JSONObject();

        try {
            if (deviceTypes != null)
                params.put("deviceTypes", request.createJsonArray(deviceTypes));
            if (musicChannelOnly != null)
                params.put("musicChannelOnly", musicChannelOnly);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.setParams(params);

        // add location parameters
        request.addGeoParams();

        // add auth token
        if (!request.addAuthToParams())
            request.setIsValidRequest(false);

        return request;
    }

    public static Request_Location locationSearch(String name, int[] deviceTypes,
                                                 int[] attributes, Boolean musicChannelOnly,
                                                 GeocodeJson geocodeJson, int page, int resultsPerPage, RequestDispatcher.RequestCode requestCode) {
        // One builder serves the three search request codes. The caller's code is stored unchanged
        // and decides which extractResponse branch is matched later.
        Request_Location request = new Request_Location();

        request.setRequestCode(requestCode);
        request.setMethod(1);
        request.setUrlPath("location/v2/search");

        JSONObject params = new JSONObject();
        try {
            // Paging is optional: page 2 with 20 results per page sends page 2 and resultsPerPage
            // 20, while NULL_NUMBER for either drops that key.
            if (resultsPerPage != Constant.NULL_NUMBER)
                params.put("resultsPerPage", resultsPerPage);
            if (page != Constant.NULL_NUMBER)
                params.put("page", page);
            if (name != null)
                params.put("name", name);
            if (deviceTypes != null)
                params.put("deviceTypes", request.createJsonArray(deviceTypes));
            if (attributes != null)
                params.put("attributes", request.createJsonArray(attributes));
            if (musicChannelOnly != null)
                params.put("musicChannelOnly", musicChannelOnly);
            // Coordinates are nested under geocode, and a coordinate equal to -2.147483647E09 is
            // skipped. A geocode with both coordinates at that value is therefore sent as an empty
            // object.
            if (geocodeJson != null) {
                JSONObject geocodeParams = new JSONObject();
                if (geocodeJson.lat != -2.147483647E09)
                    geocodeParams.put("lat", geocodeJson.lat);
                if (geocodeJson.lng != -2.147483647E09)
                    geocodeParams.put("lng", geocodeJson.lng);
                params.put("geocode", geocodeParams);
            }
        } catch(JSONException e) {
            e.printStackTrace();
        }

        // Only auth is added here, and its result is unchecked, so this method never marks a
        // search invalid. No geo params are added apart from the geocode above.
        request.setParams(params);

        // add auth token
        request.addAuthToParams();

        return request;
    }

    /**
     * Suggests a location
     *
     * @param transactionId     transaction id
     * @param name              name of location
     * @param address1          address1
     * @param address2          address2
     * @param city              city
     * @param state             state
     * @param zipcode           zipcode
     * @param note              note
     * @param reason            reason
     * @param locationId        locationId
     * @param deviceId          deviceId
     * @param deviceType        device type
     * @return  complete request
     */
    public static Request_Location suggestLocation(int transactionId, String name,
                                                   String address1, String address2, String city,
                                                   String state, String zipcode, String note,
                                                   String reason, int locationId, int deviceId,
                                                   int deviceType, boolean critical) {
        // Every argument except critical is optional. NULL_NUMBER ints and null strings are left
        // out, so a suggestion may carry just a reason and an id.
        Request_Location request = new Request_Location();

        request.setRequestCode(RequestDispatcher.RequestCode.SUGGEST_LOCATION);
        request.setMethod(1);
        request.setIsCritical(critical);
        request.setUrlPath("location/suggest");

        JSONObject params = new JSONObject();
        try {
            if (transactionId != Constant.NULL_NUMBER)
                params.put("transactionId", transactionId);
            if (name != null)
                params.put("name", name);
            if (address1 != null)
                params.put("address1", address1);
            if (address2 != null)
                params.put("address2", address2);
            if (city != null)
                params.put("city", city);
            if (state != null)
                params.put("state", state);
            if (zipcode != null)
                params.put("zipcode", zipcode);
            if (note != null)
                params.put("note", note);
            if (reason != null)
                params.put("reason", reason);
            if (locationId != Constant.NULL_NUMBER)
                params.put("locationId", locationId);
            if (deviceId != Constant.NULL_NUMBER)
                params.put("deviceId", deviceId);
            if (deviceType != Constant.NULL_NUMBER)
                params.put("deviceType", deviceType);
        } catch(JSONException e) {
            e.printStackTrace();
        }
        // Geo params are added with their result ignored; only a failed auth token flags the
        // suggestion invalid.
        request.setParams(params);

        // add location parameters
        request.addGeoParams();

        // add auth token
        if (!request.addAuthToParams())
            request.setIsValidRequest(false);

        return request;
    }

    /**
     * Map a beacon device with a jukebox
     *
     * @param jukeboxQrId   qrId of jukebox
     * @param beaconId      scanned beaconId
     * @return              complete request
     */
    public static Request_Location associateBeaconWithJukebox(String jukeboxQrId, int beaconId) {
        // qr and beaconId are optional keys. Auth is added before geo, and only the auth result
        // can mark the request invalid.
        Request_Location request = new Request_Location();

        request.setRequestCode(RequestDispatcher.RequestCode.ASSOCIATED_BEACON_WITH_JUKEBOX);
        request.setMethod(1);
        request.setUrlPath("location/associateBeacon");

        //add the args
        JSONObject params = new JSONObject();

        try {
            if (jukeboxQrId != null)
                params.put("qr", jukeboxQrId);
            if (beaconId != Constant.NULL_NUMBER)
                params.put("beaconId", beaconId);
        } catch(JSONException e) {
            e.printStackTrace();
        }
        request.setParams(params);

        //add auth token
        if (!request.addAuthToParams())
            request.setIsValidRequest(false);

        //add latitude and longitude
        request.addGeoParams();


        return request;
    }

    public static Request_Location getLocationWithBeaconId(int beaconId, int locationId) {
        // Uses method code 0 and the path template location/beaconid/%s. The beacon id is handed
        // separately to setAdvancedUrlPath, along with the full params.
        Request_Location request = new Request_Location();

        request.setRequestCode(RequestDispatcher.RequestCode.GET_LOCATION_FROM_BEACON_ID);
        request.setMethod(0);

        //prepare the args
        JSONObject params = new JSONObject();
        // lat and lng come from the stored geocode and are skipped when equal to -2.147483647E09.
        // Geo, auth and device params are then added to the same object, with their results
        // unchecked.
        GeocodeJson geocode = SharedPrefManager.getGeocode();

        try {
            if (locationId != Constant.NULL_NUMBER)
                params.put("locationId", locationId);
            if (geocode.lat != -2.147483647E09)
                params.put("lat", geocode.lat);
            if (geocode.lng != -2.147483647E09)
                params.put("lng", geocode.lng);
        }
        catch(JSONException e) {
            e.printStackTrace();
        }

        // add the parameters
        request.setParams(params);

        // add latitude and longitude
        request.addGeoParams();

        // add auth token
        request.addAuthToParams();

        // add device parameters
        request.addDeviceParams();

        // prepare the path
        request.setAdvancedUrlPath("location/beaconid/%s", String.valueOf(beaconId), request.getParams());

        return request;
    }

}
