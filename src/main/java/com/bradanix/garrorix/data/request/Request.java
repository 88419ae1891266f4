/*
 * Describes one outgoing web call and turns its JSON reply into a Response. Static builders, such
 * as getGeo here and those in the subclasses, create a Request and set its request code, method
 * and path. They then grow a JSON parameter object through the add*Params helpers, each of which
 * parses paramString, adds keys and writes the whole object back. getRequestParams hands that JSON
 * out for any method other than 0, while getGeo, which uses method 0, puts its parameters into the
 * URL query through setAdvancedUrlPath. When a reply arrives, extractResponse reads the generic
 * result code and passes the JSON to the handler class for the request code; the object is also
 * Parcelable and compares by value over all seven fields.
 */
package com.bradanix.GarroRix.data.request;

import android.os.Parcel;
import android.os.Parcelable;
import android.provider.Settings;

import com.bradanix.GarroRix.application.Applic;
import com.bradanix.GarroRix.data.model.json.DeviceJson;
import com.bradanix.GarroRix.data.model.json.GeocodeJson;
import com.bradanix.GarroRix.data.model.json.LocationJson;
import com.bradanix.GarroRix.data.model.json.UserJson;
import com.bradanix.GarroRix.data.model.json.WebJson;
import com.bradanix.GarroRix.staticdef.Constant;
import com.bradanix.GarroRix.util.LogConfig;
import com.bradanix.GarroRix.util.SharedPrefManager;

import java.io.UnsupportedEncodingException;
import java.net.NetworkInterface;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Request implements Parcelable {

    /**
     * Path used for the call; when built by setAdvancedUrlPath it can hold a format-expanded
     * segment followed by a query string.
     */
    private String urlPath;
    /**
     * Base URL set by getGeo for its geocoding call; stays null for requests that never set it.
     */
    private String specialUrl;
    /**
     * Starts true; builders clear it when a required parameter cannot be added, as Request_Ad does
     * when addAuthToParams fails.
     */
    private Boolean isValidRequest = true;
    private Boolean isCritical = false;
    /**
     * Parameters kept as JSON text; every helper re-parses it, edits the copy and writes it back,
     * so this string is the only place parameter state lives.
     */
    private String paramString;
    /**
     * Call method code; 0 is both the default and the value getGeo uses, and getRequestParams
     * returns no parameters for it.
     */
    private int method = 0;
    private RequestDispatcher.RequestCode requestCode;

    public Request() { }

    public String getUrlPath() {
        return urlPath;
    }

    public String getSpecialUrl() {
        return specialUrl;
    }

    public Boolean getIsValidRequest() {
        return isValidRequest;
    }

    public Boolean getIsCritical() {
        return isCritical;
    }

    public String getParamString() {
        return paramString;
    }

    public int getMethod() {
        return method;
    }

    public RequestDispatcher.RequestCode getRequestCode() {
        return requestCode;
    }

    public void setUrlPath(String urlPath) {
        this.urlPath = urlPath;
    }

    public void setSpecialUrl(String specialUrl) {
        this.specialUrl = specialUrl;
    }

    public void setIsValidRequest(Boolean isValidRequest) {
        this.isValidRequest = isValidRequest;
    }

    public void setIsCritical(Boolean isCritical) {
        this.isCritical = isCritical;
    }

    public void setParamString(String paramString) {
        this.paramString = paramString;
    }

    public void setMethod(int method) {
        this.method = method;
    }

    public void setRequestCode(RequestDispatcher.RequestCode requestCode) {
        this.requestCode = requestCode;
    }

    /**
     * Sets the result and reason codes from the reply, then on success hands the raw JSON to the
     * handler class for the request code. Each handler builds its own Response from jsonResponse,
     * so the one made here is returned only when no case returns, and then it carries just those
     * two codes. Codes listed in neither switch always get that bare response.
     */
    public static Response extractResponse (RequestDispatcher.RequestCode code, JSONObject jsonResponse) {
        Response response = new Response();
        response.setResultCodeValue(jsonResponse);
        response.setReasonCodeValue(jsonResponse);
        if (response.successfulResponse())  {
            switch (code) {
                case CHECK_VERSION:                 return Request_Version.extractResponse(code, jsonResponse);
                case LOG_IN:
                case GET_USER_INFO:
                case UPDATE_USER:
                case REGISTER:
                case RESEND_VALIDATION:
                case GET_ACCOUNT_VALIDATION_RULES:  return Request_User.extractResponse(code, jsonResponse);
                case GET_APPS:                      return Request_Apps.extractResponse(code, jsonResponse);
                case CHECK_IN:
                case LOCATION_SEARCH_HOME:
                case LOCATION_SEARCH_MAP:
                case LOCATION_SEARCH:
                case GET_LOCATION_INFO:
                case GET_BONUS_LOCATIONS:
                case GET_RECENT_LOCATIONS:
                case GET_LOCATION_FROM_QR_CODE:
                case GET_LOCATION_FROM_BEACON_ID:
                case GET_LOCATION_FROM_TEXT_CODE:   return Request_Location.extractResponse(code, jsonResponse);
                case GET_FAVORITE_LOCATIONS:        return Request_Favorites.extractResponse(code, jsonResponse);
                case GET_SONG:
                case GET_SONGS_FOR_ALBUM:
                case GET_MEDIA_FOR_ARTIST_SONGS_AZ:
                case GET_MEDIA_FOR_ARTIST_SONGS_POPULARITY:
                case GET_MEDIA_FOR_ARTIST:
                case BROWSE_MEDIA_LOCAL_ALBUMS:
                case BROWSE_MEDIA_TOP_N:
                case GET_FAVORITE_SONGS:
                case GET_FAVORITE_SONGS_V2:
                case GET_RECENT_PLAYS:
                case MUSIC_SEARCH:
                case CHECK_FAVORITES:
                case GET_FEATURED_ARTISTS:
                case GET_FEATURED_PLAYLIST_DETAILS: return Request_Media.extractResponse(code, jsonResponse);
                case FETCH_PLAYLISTS:
                case FETCH_PLAYLIST_DETAILS:
                case CREATE_PLAYLIST:               return Request_Playlist.extractResponse(code, jsonResponse);
                case PURCHASE:
                case ADD_CARD_TO_VAULT:
                case GET_CARDS_FROM_VAULT:
                case GET_PROVIDER_INFO:
                case GET_PROVIDER_INFO_V2:
                case INITIALIZE_PAYMENT:            return Request_Transaction.extractResponse(code, jsonResponse);
                case GET_TRANSACTIONS:
                case CHECK_OUT_PROMO_CODE:
                case SET_DEFAULT_CARD:
                case EXECUTE_PAYMENT:               return Request_Transaction.extractResponse(code, jsonResponse);
                case RECORD_GEOFENCE_EVENT:
                case NEAR_GEO:                      return Request_Geofence.extractResponse(code, jsonResponse);
                case GET_AD_RECEIPT:
                case GET_AD_BROWSE_MUSIC:
                case GET_AD_LOCATION_DETAILS:       return Request_Ad.extractResponse(code, jsonResponse);
                case GET_PLAYER_PREFERENCES:
                case GET_NOTIFICATION_PREFERENCES:  return Request_Preferences.extractResponse(code, jsonResponse);
                case GET_PLAY_QUEUE:
                case GET_VALIDATION_INSTRUCTIONS:   return Request_Device.extractResponse(code, jsonResponse);
                case GET_LOCATION_LISTS_METADATA:
                case GET_LOCATION_LIST_DATA:        return Request_Menu.extractResponse(code, jsonResponse);
                case REDEEM_PROMO_CODE:             return Request_Promo.extractResponse(code, jsonResponse);
                default: break;
            }
        }
        else {
            // On failure only a few codes get handling: GET_GEO and INITIALIZE_PAYMENT are still
            // parsed, the SSO codes go to their own handler, and LOG_OUT is adjusted below.
            switch (code) {
                // GET_GEO is parsed only in this branch, after the generic result-code check did
                // not report success; responseForGeo then judges the reply on its own terms.
                case GET_GEO:                       return responseForGeo(jsonResponse);
                case INITIALIZE_PAYMENT:            return Request_Transaction.extractResponse(code, jsonResponse);
                // A logout rejected with INVALID_AUTHENTICATION is reported as SUCCESS, so logging
                // out with credentials the server no longer accepts still counts as done.
                case LOG_OUT:                       if (response.getResultCode() == Response.WebResult.INVALID_AUTHENTICATION) {
                                                        response.setResultCode(Response.WebResult.SUCCESS);
                                                    }
                                                    break;
                case INIT_SSO:
                case FINALIZE_SSO_AUTHORIZATION:
                case VALIDATE_SSO_TOKEN:
                case AUTHORIZE_PROVIDER:            return Request_SSO.extractResponse(code, jsonResponse);
                default: break;
            }
        }
        return response;
    }

    /**
     * Builds a method-0 geocoding request with its own base URL; address and sensor are put into
     * the URL query only when non-null, the key always. For example, address "1 Main St" with a
     * null sensor gives maps/api/geocode/json?address=1+Main+St plus the key pair, the pairs
     * following the JSONObject's key iteration order.
     */
    public static Request getGeo (String address, Boolean sensor) {
        Request request = new Request();
        request.setRequestCode(RequestDispatcher.RequestCode.GET_GEO);
        request.setMethod(0);
        request.setSpecialUrl("https://maps.googleapis.com/");
        String apiKey = "YOUR_GOOGLE_MAPS_API_KEY";
        JSONObject params = new JSONObject();
        try {
            if(address!=null) {
                params.put("address", address);
            }
            if(sensor!=null) {
                params.put("sensor", sensor);
            }
            params.put("key",apiKey);
        } catch (JSONException e) { e.printStackTrace(); }
        // encode is null, so the path is used as-is, with no format expansion, before the query is
        // appended.
        request.setAdvancedUrlPath("maps/api/geocode/json",null,params);
        return request;
    }

    /**
     * Any non-null reply counts as SUCCESS, even one without a results array. A result is set only
     * when results has at least one element, and then only the first element is kept as a
     * GeocodeJson. A null reply gives FAILED with no result, and a JSONException while reading
     * results is logged and leaves SUCCESS with no result.
     */
    public static Response responseForGeo (JSONObject json) {
        Response response = new Response();
        if (json!=null) {
            response.setResultCode(Response.WebResult.SUCCESS);
            if (json.has("results")) {
                try {
                    JSONArray data = json.getJSONArray("results");
                    if (data.length()>0) {
                        GeocodeJson geocode = (new WebJson<GeocodeJson>()).extract(GeocodeJson.class, data.getJSONObject(0));
                        response.setResult(geocode);
                    }
                } catch (JSONException e) { e.printStackTrace(); }

            }
        }
        else {
            response.setResultCode(Response.WebResult.FAILED);
        }
        return response;
    }

    /**
     * Returns the parameters as a fresh JSONObject, or null when the method is 0, when no
     * parameters were set, or when paramString is not valid JSON.
     */
    public JSONObject getRequestParams () {
        if (method != 0 && paramString!=null && paramString.length()>0) {
            try {
                return new JSONObject(paramString);
            }
            catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * Replaces the whole stored parameter set with the object's text; callers must pass the object
     * they got from getParams plus their additions, or earlier keys are lost.
     */
    protected void setParams (JSONObject params) {
        setParamString(params.toString());
    }

    /**
     * Always returns a new object, parsed from paramString, or empty when that is null, empty or
     * unparsable. Changes to it have no effect until it is passed back to setParams.
     */
    protected JSONObject getParams () {
        if (paramString!=null && paramString.length()>0) {
            try {
                return new JSONObject(paramString);
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return new JSONObject();
    }

    // params helpers

    protected Boolean addAuthToParams () {
        // Adds the stored user's playerId and authentication, skipping each when it holds its
        // empty value (NULL_NUMBER or null). Returns true once a user exists and the params are
        // written, even if both were skipped; returns false and leaves params untouched when not
        // authenticated or no user is stored.
        JSONObject params = getParams();
        if (SharedPrefManager.isAuthenticated()) {
            UserJson user = SharedPrefManager.getUser();
            if (user!=null) {
                int playerId = user.playerId;
                String authentication = user.authentication;
                try {
                    if (playerId!= Constant.NULL_NUMBER) params.put("playerId", playerId);
                    if (authentication!=null) params.put("authentication", authentication);
                    setParams(params);
                    return true;
                }
                catch (JSONException e) { e.printStackTrace(); }
            }
        }
        return false;
    }

    /**
     * Copies deviceId and deviceType of the checked-in device, skipping either when it equals
     * NULL_NUMBER; returns false only when no device is checked in or a JSONException occurs.
     */
    protected Boolean addDeviceParams () {
        JSONObject params = getParams();
        DeviceJson device = SharedPrefManager.getCheckedInDevice();
        if (device!=null) {
            int deviceId = device.deviceId;
            int deviceType = device.deviceType;
            try {
                if (deviceId!= Constant.NULL_NUMBER) params.put("deviceId", deviceId);
                if (deviceType!= Constant.NULL_NUMBER) params.put("deviceType", deviceType);
                setParams(params);
                return true;
            }
            catch (JSONException e) { e.printStackTrace(); }
        }
        return false;
    }

    /**
     * Works like addDeviceParams but writes under destinationDeviceId and destinationDeviceType,
     * so the checked-in device is named as the target of the call.
     */
    protected Boolean addDeviceDestinationParams () {
        JSONObject params = getParams();
        DeviceJson device = SharedPrefManager.getCheckedInDevice();
        if (device!=null) {
            int deviceId = device.deviceId;
            int deviceType = device.deviceType;
            try {
                if (deviceId!= Constant.NULL_NUMBER) params.put("destinationDeviceId", deviceId);
                if (deviceType!= Constant.NULL_NUMBER) params.put("destinationDeviceType", deviceType);
                setParams(params);
                return true;
            }
            catch (JSONException e) { e.printStackTrace(); }
        }
        return false;
    }

    /**
     * Uses the app-wide SOURCE_DEVICE_TYPE constant rather than the checked-in device, so it needs
     * no stored state and returns false only on a JSONException.
     */
    protected Boolean addDeviceSourceParams () {
        JSONObject params = getParams();
        int deviceType = Constant.SOURCE_DEVICE_TYPE.getId();
        try {
            if (deviceType!= Constant.NULL_NUMBER) params.put("sourceDeviceType", deviceType);
            setParams(params);
            return true;
        }
        catch (JSONException e) { e.printStackTrace(); }
        return false;
    }

    /**
     * Adds the checked-in location's id as locationId and returns false when no location is
     * checked in; an id of NULL_NUMBER is skipped but still returns true.
     */
    protected Boolean addLocationParams () {
        JSONObject params = getParams();
        LocationJson location = SharedPrefManager.getCheckedInLocation();
        if (location!=null) {
            int locationId = location.id;
            try {
                if (locationId!= Constant.NULL_NUMBER) params.put("locationId", locationId);
                setParams(params);
                return true;
            }
            catch (JSONException e) { e.printStackTrace(); }
        }
        return false;
    }

    /**
     * Same rules as addLocationParams, written under the destinationLocationId key instead.
     */
    protected Boolean addLocationDestinationParams () {
        JSONObject params = getParams();
        LocationJson location = SharedPrefManager.getCheckedInLocation();
        if (location!=null) {
            int locationId = location.id;
            try {
                if (locationId!= Constant.NULL_NUMBER) params.put("destinationLocationId", locationId);
                setParams(params);
                return true;
            }
            catch (JSONException e) { e.printStackTrace(); }
        }
        return false;
    }

    /**
     * Returns false without touching params when CATALOG_TYPE() gives null; otherwise adds its id
     * unless that id equals NULL_NUMBER.
     */
    protected Boolean addCatalogParams () {
        JSONObject params = getParams();
        if (Constant.CATALOG_TYPE() != null) {
            int catalogType = Constant.CATALOG_TYPE().getId();
            try {
                if (catalogType!= Constant.NULL_NUMBER) params.put("catalogType", catalogType);
                setParams(params);
                return true;
            }
            catch (JSONException e) { e.printStackTrace(); }
        }
        return false;
    }

    /**
     * Nests the stored geocode as an object under the geocode key. A latitude or longitude equal
     * to the fixed value compared below is left out, so the nested object can be empty, yet it is
     * still added and the method returns true.
     */
    protected Boolean addGeoParams () {
        JSONObject params = getParams();
        GeocodeJson geocode = SharedPrefManager.getGeocode();
        if (geocode!=null) {
            try {
                JSONObject geocodeObject = new JSONObject();
                if (geocode.lat != -2.147483647E09) geocodeObject.put("lat",geocode.lat);
                if (geocode.lng != -2.147483647E09) geocodeObject.put("lng",geocode.lng);
                params.put("geocode", geocodeObject);
                setParams(params);
                return true;
            }
            catch (JSONException e) { e.printStackTrace(); }
        }
        return false;
    }

    /**
     * Adds the platform's ANDROID_ID as deviceUUID when it is non-null; this needs the application
     * context from Applic to be available. Returns true unless the JSON write fails.
     */
    protected Boolean addDeviceUuidParams () {
        JSONObject params = getParams();
        String deviceUuid = Settings.Secure.getString(Applic.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        try {
            if (deviceUuid!=null) params.put("deviceUUID", deviceUuid);
            setParams(params);
            return true;
        }
        catch (JSONException e) { e.printStackTrace(); }
        return false;
    }

    /**
     * **************************************
     * CUSTOM HELPER METHODS
     * **************************************
     */

    protected void setAdvancedUrlPath (String path, String encode, JSONObject params) {
        // Builds urlPath in two steps. When encode is non-null it is URL-encoded and passed to
        // String.format with path as the format string, so a %s in path receives it; then the
        // query string from params is appended. Example: path user/%s/info, encode "a b" and
        // params {id: 7} give user/a+b/info?id=7, while null or keyless params keep only the path.
        String urlPath;
        if (encode != null) {
            encode = encodeUrlParameter(encode);
            urlPath = String.format(Constant.LOCALE, path, encode);
        }
        else urlPath = path;

        String paramString = paramsForUrl(params);
        if (paramString != null) urlPath = String.format(Constant.LOCALE,"%s%s",urlPath,paramString);
        setUrlPath(urlPath);
        LogConfig.d("Request", "setAdvancedUrlPath: " + urlPath);
    }

    /**
     * URL-encodes with UTF-8 for use in a path or query, so a space becomes + and & becomes %26;
     * returns an empty string if encoding throws.
     */
    protected String encodeUrlParameter (String parameter) {
        try { return URLEncoder.encode(parameter, "UTF-8"); }
        catch (UnsupportedEncodingException e) { e.printStackTrace(); }
        return "";
    }

    /**
     * Step through which setAdvancedUrlPath builds its query; being protected, a subclass can
     * override it to change how params become a query string.
     */
    protected String paramsForUrl (JSONObject params) {
        return formatParamsForUrl(params);
    }

    /**
     * Boxes each int and wraps the list in a JSONArray, keeping the order; {3, 5} gives [3,5] and
     * an empty array gives [].
     */
    protected JSONArray createJsonArray (int[] array) {
        Integer[] finalArray = new Integer[array.length];
        int finalIndex = 0;
        for (int num : array) {
            finalArray[finalIndex] = num;
            ++finalIndex;
        }
        List<Integer> list = new ArrayList<>(Arrays.asList(finalArray));
        return new JSONArray(list);
    }

    /**
     * Turns each key of params into key=value, joined by & after a leading ?, URL-encoding values
     * with UTF-8 but not keys; values go through toString first, so a nested object becomes its
     * JSON text. Example: {q: "a b", n: 2} gives ?q=a+b&n=2, the pairs following the object's key
     * iteration order. Returns null for null params, an object with no keys, or any exception.
     */
    public static String formatParamsForUrl (JSONObject params) {
        if (params!=null) {
            try {
                Iterator<?> keys = params.keys();
                StringBuilder builder = new StringBuilder();
                String key, formattedStr;
                if (keys.hasNext()) {
                    builder.append('?');
                    while (keys.hasNext()) {
                        key = (String)keys.next();
                        String value = params.get(key).toString();
                        value = URLEncoder.encode(value, "UTF-8");
                        formattedStr = "%s=%s";
                        // The & is added only when another key follows, so no trailing separator
                        // is left.
                        if (keys.hasNext()) {
                            formattedStr += "&";
                        }
                        builder.append(String.format(Constant.LOCALE, formattedStr, key, value));
                    }
                    return builder.toString();
                }
                return null;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * Get the MAC address for a given interface
     * @param interfaceName |String| If null, the first interface is used.
     * @return  |String| MAC address of the first interface that matches the parameter,
     *          empty if that interface has none, null if no interface matches.
     */
    public static String getMACAddress(String interfaceName) {
        // Returns on the first interface that passes the name filter, so with a null name the
        // result depends on the order the system lists interfaces.
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface networkInterface : all) {
                if (interfaceName != null) {
                    if (!networkInterface.getName().equalsIgnoreCase(interfaceName))
                        continue;
                }

                byte[] mac = networkInterface.getHardwareAddress();
                // An interface without a hardware address yields an empty string at once; later
                // interfaces are not tried.
                if (mac == null) {
                    return "";
                }
                StringBuilder buf = new StringBuilder();
                // Each byte is printed as two upper-case hex digits and a colon, and Formatter
                // treats a negative byte as unsigned, so 0xAB prints as AB. Bytes 0A, 1B give
                // 0A:1B: before the final colon is removed.
                for (int idx = 0; idx < mac.length; idx++) {
                    buf.append(String.format("%02X:", mac[idx]));
                }
                if (buf.length() > 0) {
                    buf.deleteCharAt(buf.length() - 1);
                }

                return buf.toString();
            }
        } catch (Exception ex) {
            // Any exception ends the search with null, the same value returned when no interface
            // matches.
            return null;
        }
        return null;
    }

    /**
     * Replaces any existing notifications key with a one-element array that describes a geofence
     * notification. The id is written both as id and as localTime, and secondsToDepart goes under
     * dwellTime. Returns false only if a JSONException occurs.
     */
    public boolean addNotificationParams(long id, int locationId, int secondsToDepart, String notificationType) {
        JSONObject params = getParams();
        if (params != null) {
            try {
                JSONArray array = new JSONArray();
                JSONObject notification = new JSONObject();
                notification.put("id", id);
                notification.put("type", notificationType);
                notification.put("source", "geofence");
                notification.put("locationId", locationId);
                notification.put("dwellTime", secondsToDepart);
                notification.put("localTime", id);
                array.put(notification);
                params.put("notifications", array);
                setParams(params);
                return true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Adds fixed push-service and app-name values to the params; returns false only if writing
     * them throws.
     */
    protected Boolean addGcmParams() {
        JSONObject params = getParams();
        try {
            params.put("pushService", "GCM");
            params.put("app", "BarLink");
            setParams(params);
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the Parcel constructor exactly, since a Parcel stores values
        // by position with no field names.
        dest.writeString(this.urlPath);
        dest.writeString(this.specialUrl);
        // writeValue is used for the Boolean fields so that a null survives the round trip;
        // readValue in the constructor restores it.
        dest.writeValue(this.isValidRequest);
        dest.writeValue(this.isCritical);
        dest.writeString(this.paramString);
        dest.writeInt(this.method);
        // The request code travels as its enum ordinal, with -1 standing for null, so reordering
        // or inserting RequestCode constants changes what already-parceled ordinals decode to.
        dest.writeInt(this.requestCode == null ? -1 : this.requestCode.ordinal());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected Request(Parcel in) {
        this.urlPath = in.readString();
        this.specialUrl = in.readString();
        this.isValidRequest = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.isCritical = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.paramString = in.readString();
        this.method = in.readInt();
        int tmpRequestCode = in.readInt();
        // Maps the ordinal back through values(); -1 gives null, and an ordinal outside the enum
        // throws ArrayIndexOutOfBoundsException.
        this.requestCode = tmpRequestCode == -1 ? null : RequestDispatcher.RequestCode.values()[tmpRequestCode];
    }

    /**
     * Rebuilds a plain Request from a Parcel through the protected constructor.
     */
    public static final Creator<Request> CREATOR = new Creator<Request>() {
        @Override
        public Request createFromParcel(Parcel source) {
            return new Request(source);
        }

        @Override
        public Request[] newArray(int size) {
            return new Request[size];
        }
    };

    @Override
    public String toString() {
        return "Request(urlPath=" + this.getUrlPath() +
                ", specialUrl=" + this.getSpecialUrl() +
                ", isValidRequest=" + this.getIsValidRequest() +
                ", isCritical=" + this.getIsCritical() +
                ", paramString=" + this.getParamString() +
                ", method=" + this.getMethod() +
                ", requestCode=" + this.getRequestCode() + ")";
    }

    /**
     * Part of the equals contract: a subclass that overrides this to require its own type is never
     * equal to a plain Request in either direction, because equals asks the other object as well.
     */
    protected boolean canEqual(Object other) {
        return other instanceof Request;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof Request)) return false;
        final Request other = (Request) o;
        if (!other.canEqual(this)) return false;
        final Object this$urlPath = this.getUrlPath();
        final Object other$urlPath = other.getUrlPath();
        if (this$urlPath == null ? other$urlPath != null : !this$urlPath.equals(other$urlPath)) return false;
        final Object this$specialUrl = this.getSpecialUrl();
        final Object other$specialUrl = other.getSpecialUrl();
        if (this$specialUrl == null ? other$specialUrl != null : !this$specialUrl.equals(other$specialUrl)) return false;
        final Object this$isValidRequest = this.getIsValidRequest();
        final Object other$isValidRequest = other.getIsValidRequest();
        if (this$isValidRequest == null ? other$isValidRequest != null : !this$isValidRequest.equals(other$isValidRequest)) return false;
        final Object this$isCritical = this.getIsCritical();
        final Object other$isCritical = other.getIsCritical();
        if (this$isCritical == null ? other$isCritical != null : !this$isCritical.equals(other$isCritical)) return false;
        final Object this$paramString = this.getParamString();
        final Object other$paramString = other.getParamString();
        if (this$paramString == null ? other$paramString != null : !this$paramString.equals(other$paramString)) return false;
        if (this.getMethod() != other.getMethod()) return false;
        final Object this$requestCode = this.getRequestCode();
        final Object other$requestCode = other.getRequestCode();
        if (this$requestCode == null ? other$requestCode != null : !this$requestCode.equals(other$requestCode)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Mixes the same seven fields as equals with multiplier 59, using 43 for a null field and
        // the raw int for method, so requests that are equal also hash alike.
        final int PRIME = 59;
        int result = 1;
        final Object $urlPath = this.getUrlPath();
        result = result * PRIME + ($urlPath == null ? 43 : $urlPath.hashCode());
        final Object $specialUrl = this.getSpecialUrl();
        result = result * PRIME + ($specialUrl == null ? 43 : $specialUrl.hashCode());
        final Object $isValidRequest = this.getIsValidRequest();
        result = result * PRIME + ($isValidRequest == null ? 43 : $isValidRequest.hashCode());
        final Object $isCritical = this.getIsCritical();
        result = result * PRIME + ($isCritical == null ? 43 : $isCritical.hashCode());
        final Object $paramString = this.getParamString();
        result = result * PRIME + ($paramString == null ? 43 : $paramString.hashCode());
        result = result * PRIME + this.getMethod();
        final Object $requestCode = this.getRequestCode();
        result = result * PRIME + ($requestCode == null ? 43 : $requestCode.hashCode());
        return result;
    }
}
