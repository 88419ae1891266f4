/*
 * Builds requests for a mobile server API and turns their JSON replies into Response objects. A
 * Request holds a URL path or a separate base URL, an HTTP method value, a request code, and
 * parameters kept as JSON text. Each add helper parses that text, adds keys drawn from
 * SharedPrefManager or the device, and writes it back, so helpers can be chained in any order,
 * with later puts overwriting earlier ones of the same key. extractResponse reads the result code
 * first, then hands success, or a few failure cases, to per-area parsers chosen by request code.
 * Requests can cross process boundaries as a Parcelable.
 */
package garrorix.libraries.network_bridge.request;

import garrorix.libraries.base.data.Config;
import garrorix.libraries.base.data.Constant;
import garrorix.libraries.base.data.RequestCode;
import garrorix.libraries.base.data.json.DeviceJson;
import garrorix.libraries.base.data.json.GeocodeJson;
import garrorix.libraries.base.data.json.LocationJson;
import garrorix.libraries.base.data.json.UserJson;
import garrorix.libraries.base.data.json.WebJson;
import garrorix.libraries.base.util.Applic;
import garrorix.libraries.base.util.SharedPrefManager;
import garrorix.libraries.network_bridge.client.MobileServerApiClient;

import android.os.Parcel;
import android.os.Parcelable;
import android.provider.Settings;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.NetworkInterface;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import lombok.Data;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lombok generates the accessors not written out below, such as getUrlPath, setUrlPath,
 * getSpecialUrl and setSpecialUrl, plus equals and hashCode; the hand-written getters, setters and
 * toString are kept instead of generated ones.
 */
@Data
public class Request implements Parcelable {

    public enum Method {
        /**
         * The method field stores these int values rather than the enum, so the HTTP method goes
         * into a Parcel as a plain int; DEPRECATED_GET_OR_POST is the only negative value.
         */
        DEPRECATED_GET_OR_POST(-1), GET(0), POST(1), PUT(2), DELETE(3), HEAD(4), OPTIONS(5), TRACE(6), PATCH(7);

        private int value;
        Method(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public String urlPath;
    /**
     * getGeo sets this to the geocoding host, while urlPath then holds the path plus query string.
     */
    public String specialUrl;
    public Boolean isValidRequest = true;
    /**
     * JSON text of the request parameters; getParams and getRequestParams parse it again on every
     * call rather than caching an object.
     */
    public String paramString;
    public int method = Method.GET.getValue();
    public RequestCode requestCode;
    public Boolean skipResponseValidation = false;
    public Boolean shouldCache = false;
    /**
     * setInvalidateCacheKeys appends URLs here; the field is final and no method in this class
     * clears it, so repeated calls accumulate keys.
     */
    public final List<String> invalidateCacheKeys = new ArrayList<>();

    public Request() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. skipResponseValidation,
     * shouldCache and invalidateCacheKeys are not in the parcel, so a recreated request has their
     * field defaults.
     */
    public Request(Parcel in) {
        urlPath = in.readString();
        specialUrl = in.readString();
        isValidRequest = (Boolean) in.readValue(Boolean.class.getClassLoader());
        paramString = in.readString();
        method = in.readInt();
        int tmpRequestCode = in.readInt();
        // An ordinal of -1 marks a null request code; any other value indexes
        // RequestCode.values(), so writer and reader rely on the same enum order.
        requestCode = tmpRequestCode == -1 ? null : RequestCode.values()[tmpRequestCode];
    }

    /* Factory Methods */
    public static Response extractResponse(RequestCode requestCode, JSONObject jsonObject) {
        // Result and reason codes are read before any dispatch so the branch below can test
        // success; for codes not listed in a switch, this bare response is what the caller gets.
        Response response = new Response();
        response.setResultCodeValue(jsonObject);
        response.setReasonCodeValue(jsonObject);

        // Success
        if (response.isSuccessfulResponse()) {
            // requestCode must be non-null, because switching on a null enum throws
            // NullPointerException. Each listed code goes to the parser for its area, which
            // returns a new Response that replaces the one built above.
            switch (requestCode) {
                case LOG_IN:
                case REGISTER:
                case UPDATE_USER:
                case GET_USER_INFO:
                case RESEND_VALIDATION:
                case GET_ACCOUNT_VALIDATION_RULES:
                    response = Request_User.extractResponse(requestCode, jsonObject);
                    break;

                case GET_AD_BROWSE_MUSIC:
                case GET_AD_LOCATION_DETAILS:
                case GET_AD_RECEIPT:
                    response = Request_Ad.extractResponse(requestCode, jsonObject);
                    break;

                case NEAR_GEO:
                case RECORD_GEOFENCE_EVENT:
                    response = Request_Geofence.extractResponse(requestCode, jsonObject);
                    break;

                case LOCATION_SEARCH:
                case LOCATION_SEARCH_HOME:
                case LOCATION_SEARCH_MAP:
                case CHECK_IN:
                case GET_RECENT_LOCATIONS:
                case GET_LOCATION_FROM_QR_CODE:
                case GET_LOCATION_FROM_TEXT_CODE:
                case GET_LOCATION_INFO:
                case GET_BONUS_LOCATIONS:
                    response = Request_Location.extractResponse(requestCode, jsonObject);
                    break;

                case INITIALIZE_PAYMENT:
                case PURCHASE:
                case GET_PROVIDER_INFO:
                case GET_PROVIDER_INFO_V2:
                case CHECK_OUT_PROMO_CODE:
                case EXECUTE_PAYMENT:
                case GET_TRANSACTIONS:
                case CREATE_VAULTED_NONCE:
                case GET_CARDS_FROM_VAULT:
                case ADD_CARD_TO_VAULT:
                case SET_DEFAULT_CARD:
                    response = Request_Transaction.extractResponse(requestCode, jsonObject);
                    break;

                case GET_PLAY_QUEUE:
                    response = Request_Device.extractResponse(requestCode, jsonObject);
                    break;

                case GET_FAVORITE_LOCATIONS:
                    response = Request_Favorites.extractResponse(requestCode, jsonObject);
                    break;

                case CHECK_FAVORITES:
                case GET_SONG:
                case GET_SONGS_FOR_ALBUM:
                case GET_SONGS_FOR_ARTIST:
                case GET_FAVORITE_SONGS_V2:
                case GET_ALBUM_INFO:
                case GET_ALBUMS_FOR_ARTIST:
                case GET_FEATURED_ARTISTS:
                case GET_RECENT_PLAYS:
                case MUSIC_SEARCH:
                case BROWSE_MEDIA_LOCAL_ALBUMS:
                case GET_FEATURED_PLAYLIST_DETAILS:
                    response = Request_Media.extractResponse(requestCode, jsonObject);
                    break;

                case FETCH_PLAYLISTS:
                case FETCH_PLAYLIST_DETAILS:
                case CREATE_PLAYLIST:
                    response = Request_Playlist.extractResponse(requestCode, jsonObject);
                    break;

                case GET_PLAYER_PREFERENCES:
                case GET_NOTIFICATION_PREFERENCES:
                    response = Request_Preferences.extractResponse(requestCode, jsonObject);
                    break;

                case GET_LOCATION_LISTS_METADATA:
                case GET_LOCATION_LIST_DATA:
                    response = Request_Menu.extractResponse(requestCode, jsonObject);
                    break;

                case CHECK_VERSION:
                    response = Request_Version.extractResponse(requestCode, jsonObject);
                    break;

                case REDEEM_PROMO_CODE:
                    response = Request_Promo.extractResponse(requestCode, jsonObject);
                    break;

                case SSO_REGISTER:
                    response = Request_SSO.extractResponse(requestCode, jsonObject);
                    break;
            }
        }
        // Failure
        else {
            // On failure only these codes get special handling; every other code returns the
            // response carrying just its result and reason codes.
            switch (requestCode) {
                case INITIALIZE_PAYMENT:
                    // INITIALIZE_PAYMENT here, and SSO_REGISTER below, reuse the same parsers as
                    // on success, so those parsers also receive error replies.
                    response = Request_Transaction.extractResponse(requestCode, jsonObject);
                    break;

                case LOG_OUT:
                    // A logout rejected for invalid authentication counts as a successful logout
                    if (response.getResultCode() == Response.WebResult.INVALID_AUTHENTICATION) {
                        response.setResultCode(Response.WebResult.SUCCESS);
                    }
                    break;

                case GET_GEO:
                    // GET_GEO appears only in this branch. responseForGeo ignores the result code
                    // read above and sets SUCCESS whenever the object is non-null.
                    response = responseForGeo(jsonObject);
                    break;

                case SSO_REGISTER:
                    response = Request_SSO.extractResponse(requestCode, jsonObject);
                    break;
            }
        }

        return response;
    }

    /* Getters */
    public Boolean getIsValidRequest() {
        return isValidRequest;
    }

    public String getParamString() {
        return paramString;
    }

    public int getMethod() {
        return method;
    }

    public RequestCode getRequestCode() {
        return requestCode;
    }

    public Boolean getSkipResponseValidation() {
        return skipResponseValidation;
    }

    public Boolean getShouldCache() {
        return shouldCache;
    }

    public List<String> getInvalidateCacheKeys() {
        return invalidateCacheKeys;
    }

    /* Setters */
    public void setIsValidRequest(Boolean isValidRequest) {
        this.isValidRequest = isValidRequest;
    }

    public void setParamString(String paramString) {
        this.paramString = paramString;
    }

    public void setMethod(int method) {
        this.method = method;
    }

    public void setRequestCode(RequestCode requestCode) {
        this.requestCode = requestCode;
    }

    public void setSkipResponseValidation(Boolean skipResponseValidation) {
        this.skipResponseValidation = skipResponseValidation;
    }

    public void setShouldCache(Boolean shouldCache) {
        this.shouldCache = shouldCache;
    }

    /* Methods */
    public static Response responseForGeo(JSONObject jsonObject) {
        // A null object yields FAILED. A non-null one is SUCCESS even without a results array, in
        // which case no result is set. Only the first entry of results is extracted, and a
        // JSONException still leaves SUCCESS with no result.
        Response response = new Response();

        if (jsonObject != null) {
            response.setResultCode(Response.WebResult.SUCCESS);

            // Get address components
            if (jsonObject.has("results")) {
                try {
                    JSONArray results = jsonObject.getJSONArray("results");
                    if (results.length() > 0) {
                        response.setResult(new WebJson<GeocodeJson>().extract(GeocodeJson.class, results.getJSONObject(0)));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        else {
            response.setResultCode(Response.WebResult.FAILED);
        }

        return response;
    }

    public JSONObject getRequestParams() {
        // Returns null for GET requests and for empty or unparseable parameter text, so those
        // cases yield no JSON object at all.
        if (method != Request.Method.GET.getValue() && paramString != null && paramString.length() > 0) {
            try {
                return new JSONObject(paramString);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    public void setParams(JSONObject jsonObject) {
        // Replaces paramString wholesale; jsonObject must be non-null, since toString is called on
        // it.
        setParamString(jsonObject.toString());
    }

    /**
     * Unlike getRequestParams, this ignores the method and never returns null: empty or
     * unparseable text gives a new empty object, so the add helpers can always put into it.
     */
    public JSONObject getParams() {
        if (paramString != null && paramString.length() > 0) {
            try {
                return new JSONObject(paramString);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return new JSONObject();
    }

    /**
     * Adds playerId and authentication from the stored user when SharedPrefManager reports an
     * authenticated session. It returns false, leaving the parameters untouched, if not
     * authenticated or no user is stored. A playerId equal to Constant.NULL_NUMBER or a null
     * authentication is skipped, while still returning true.
     */
    public Boolean addAuthToParams() {
        JSONObject params = getParams();
        if (isAuthenticated()) {
            UserJson userJson = getUser();
            if (userJson != null) {
                int playerId = userJson.playerId;
                String authentication = userJson.authentication;

                try {
                    if (playerId != Constant.NULL_NUMBER) {
                        params.put("playerId", playerId);
                    }
                    if (authentication != null) {
                        params.put("authentication", authentication);
                    }
                    setParams(params);
                    return true;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return false;
    }

    public boolean isAuthenticated() {
        return SharedPrefManager.INSTANCE.isAuthenticated();
    }

    public UserJson getUser() {
        return SharedPrefManager.INSTANCE.getUser();
    }

    protected Boolean addDeviceParams() {
        return addDeviceParams("device");
    }

    /**
     * The argument is a key prefix: with "activeDevice" the keys become activeDeviceId and
     * activeDeviceType. Returns false without changes when no device is checked in; fields equal
     * to Constant.NULL_NUMBER are left out.
     */
    protected Boolean addDeviceParams(String postfix) {
        JSONObject params = getParams();
        DeviceJson deviceJson = SharedPrefManager.INSTANCE.getCheckedInDevice();
        if (deviceJson != null) {
            int deviceId = deviceJson.deviceId;
            int deviceType = deviceJson.deviceType;

            try {
                if (deviceId != Constant.NULL_NUMBER) {
                    params.put(postfix + "Id", deviceId);
                }
                if (deviceType != Constant.NULL_NUMBER) {
                    params.put(postfix + "Type", deviceType);
                }
                setParams(params);
                return true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    protected Boolean addDeviceSourceParams() {
        JSONObject params = getParams();
        // The value comes from a static DeviceJson constant, not from the checked-in device, so
        // this adds the key whether or not a device is stored.
        int sourcePlayer = DeviceJson.SOURCE_DEVICE_TYPE.getId();

        try {
            if (sourcePlayer != Constant.NULL_NUMBER) {
                params.put("sourceDeviceType", sourcePlayer);
            }
            setParams(params);
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return false;
    }

    public Boolean addLocationParams() {
        return addLocationParams("locationId");
    }

    /**
     * The key names the entry that receives the checked-in location's id; addDisplayMessageParams
     * passes activeLocationId. With no checked-in location it returns false and changes nothing.
     */
    protected Boolean addLocationParams(String key) {
        JSONObject params = getParams();
        LocationJson location = SharedPrefManager.INSTANCE.getCheckedInLocation();
        if (location != null) {
            int locationId = location.id;

            try {
                if (locationId != Constant.NULL_NUMBER) {
                    params.put(key, locationId);
                }
                setParams(params);
                return true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    /**
     * Writes into the caller's object and does not store it, so the caller must call setParams
     * itself. A coordinate equal to the value compared here is left out, and no stored geocode
     * returns false.
     */
    public Boolean addGeoParams(JSONObject params) {
        GeocodeJson geocodeJson = SharedPrefManager.INSTANCE.getGeocode();
        if (geocodeJson != null) {
            try {
                if (geocodeJson.lat != -2.147483647E9) {
                    params.put("lat", geocodeJson.lat);
                }
                if (geocodeJson.lng != -2.147483647E9) {
                    params.put("lng", geocodeJson.lng);
                }
                return true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    /**
     * Puts lat and lng at the top level of the parameters, unlike addGeoParams(), which nests
     * them.
     */
    public Boolean addGeoParamsIndividually() {
        JSONObject params = getParams();
        if (addGeoParams(params)) {
            setParams(params);
            return true;
        }

        return false;
    }

    /**
     * Nests lat and lng under a geocode key. If no geocode is stored, nothing is written and false
     * is returned; if both coordinates are skipped, an empty geocode object is still added.
     */
    public Boolean addGeoParams() {
        JSONObject params = getParams();

        try {
            JSONObject geocodeParams = new JSONObject();
            if (addGeoParams(geocodeParams)) {
                params.put("geocode", geocodeParams);
                setParams(params);
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return false;
    }

    protected Boolean addDeviceUuidParams() {
        JSONObject params = getParams();
        // Reads the Android ID from Settings.Secure through the application context; a null value
        // is omitted, but the call still returns true.
        String androidId = Settings.Secure.getString(Applic.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);

        try {
            if (androidId != null) {
                params.put("deviceUUID", androidId);
            }
            setParams(params);
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * pattern is a format string with one %s for the encoded path, so "items/%s" with path "a b"
     * gives "items/a+b"; with a null path the pattern is not formatted at all. The query string
     * built from params is then appended, and the whole result becomes urlPath.
     */
    protected void setAdvancedUrlPath(String pattern, String path, JSONObject params) {
        if (path != null) {
            // URLEncoder also turns "/" into %2F, so a path argument containing slashes stays a
            // single path segment.
            String encodedPath = encodeUrlParameter(path);
            pattern = String.format(Constant.LOCALE, pattern, encodedPath);
        }
        // The query string may carry keys or credentials, so only the path is logged
        String loggedPath = pattern;

        String paramString = paramsForUrl(params);
        if (paramString != null) {
            pattern = String.format(Constant.LOCALE, "%s%s", pattern, paramString);
        }

        setUrlPath(pattern);
        Log.d("Request", "setAdvancedUrlPath: " + loggedPath);
    }

    /**
     * Falls back to an empty string only if UTF-8 is unsupported, and the Java platform requires
     * every implementation to support UTF-8.
     */
    protected String encodeUrlParameter(String input) {
        try {
            return URLEncoder.encode(input, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return "";
    }

    protected String paramsForUrl(JSONObject params) {
        return formatParamsForUrl(params);
    }

    /**
     * Builds a query string that starts with '?' and joins key=value pairs with '&' in the
     * JSONObject's key iteration order. Only values are URL-encoded, not keys, so {"q":"a b"}
     * gives "?q=a+b". A null or empty object, or any exception midway, returns null rather than a
     * partial string.
     */
    public static String formatParamsForUrl(JSONObject params) {
        if (params != null) {

            try {
                Iterator<String> keys = params.keys();
                StringBuilder paramBuilder = new StringBuilder();
                if (keys.hasNext()) {
                    paramBuilder.append('?');

                    while (keys.hasNext()) {
                        String key = keys.next();
                        String value = params.get(key).toString();
                        String encodedValue = URLEncoder.encode(value, "UTF-8");
                        String formatString = "%s=%s";
                        // The separator is added only when another key follows, so the result
                        // never ends in '&'.
                        if (keys.hasNext()) {
                            formatString = formatString + "&";
                        }
                        paramBuilder.append(String.format(Constant.LOCALE, formatString, key, encodedValue));
                    }
                    return paramBuilder.toString();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Returns on the first interface whose name matches the filter case-insensitively, or on the
     * very first interface when the filter is null. Each byte is printed as two uppercase hex
     * digits plus a colon, and the last colon is dropped, so bytes 0A and 1B give "0A:1B". A
     * matched interface without a hardware address gives "", while no match or any exception gives
     * null.
     */
    public static String getMACAddress(String interfaceFilter) {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface interf : interfaces) {
                if (interfaceFilter != null && !interf.getName().equalsIgnoreCase(interfaceFilter)) continue;
                byte[] mac = interf.getHardwareAddress();
                if (mac == null) return "";
                StringBuilder buf = new StringBuilder();
                for (int idx=0; idx<mac.length; idx++)
                    buf.append(String.format("%02X:", mac[idx]));
                if (buf.length()>0) buf.deleteCharAt(buf.length()-1);
                return buf.toString();
            }
        } catch (Exception ex) { } // exceptions are ignored
        return null;
    }

    /**
     * Builds a GET request against the geocoding host held in specialUrl. Address and sensor are
     * added only when non-null, and because the path argument is null they simply become the query
     * string of urlPath. The GET_GEO code routes the reply to responseForGeo whenever
     * extractResponse does not see a successful result code.
     */
    public static Request getGeo(String address, Boolean sensor) {
        Request request = new Request();
        request.setRequestCode(RequestCode.GET_GEO);
        request.setMethod(Method.GET.getValue());
        request.setSpecialUrl("https://maps.googleapis.com/");

        JSONObject params = new JSONObject();
        try {
            if (address != null) {
                params.put("address", address);
            }
            if (sensor != null) {
                params.put("sensor", sensor);
            }
            params.put("key", "YOUR_GOOGLE_MAPS_API_KEY");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.setAdvancedUrlPath(
                "maps/api/geocode/json",
                null,
                params);

        return request;
    }

    /**
     * Replaces any existing notifications entry with a one-element array describing a single
     * geofence notification. sendId is written both as id and as localTime, and notificationJson
     * goes in as the type string.
     */
    public boolean addNotificationParams(long sendId, int locationId, int timeAtLocationMillis, String notificationJson) {
        JSONObject params = getParams();
        if (params != null) {
            try {
                JSONArray notifications = new JSONArray();
                JSONObject notification = new JSONObject();
                notification.put("id", sendId);
                notification.put("type", notificationJson);
                notification.put("source", "geofence");
                notification.put("locationId", locationId);
                notification.put("dwellTime", timeAtLocationMillis);
                notification.put("localTime", sendId);
                notifications.put(notification);
                params.put("notifications", notifications);

                setParams(params);
                return true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    public boolean addLocaleParams() {
        JSONObject params = getParams();
        // toLanguageTag gives a BCP 47 tag such as en-US.
        String locale = Locale.getDefault().toLanguageTag();

        try {
            if (locale != null) {
                params.put("locale", locale);
            }
            setParams(params);
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Runs the helpers in this order, ignores their results and always returns true; a helper that
     * finds no data just leaves its keys out. The prefixes give activeLocationId, activeDeviceId
     * and activeDeviceType, and the geocode is added as top-level lat and lng.
     */
    public boolean addDisplayMessageParams() {
        addAuthToParams();
        addDeviceUuidParams();
        addLocationParams("activeLocationId");
        addDeviceParams("activeDevice");
        addLocaleParams();
        addDeviceInfoParams();
        addGeoParamsIndividually();

        return true;
    }

    /**
     * Moves the query string from urlPath into the parameters: "list?a=1&b=2" becomes urlPath
     * "list" with params a="1" and b="2". Splitting on both = and & pairs tokens by position, so a
     * trailing key without a value is dropped, and values stay strings that are not URL-decoded.
     * urlPath must be set, since only JSONException is caught. A '?' at the very end leaves
     * urlPath unchanged.
     */
    public boolean convertQueryParamsToParams() {
        JSONObject params = getParams();
        try {
            int queryIndex = urlPath.indexOf('?');
            if (queryIndex != -1 && queryIndex + 1 < urlPath.length()) {
                String queryParams[] = urlPath.substring(queryIndex + 1).split("[=&]");
                urlPath = urlPath.substring(0, queryIndex);
                for (int i = 0; i < queryParams.length; i += 2) {
                    if (i + 1 < queryParams.length) {
                        params.put(queryParams[i], queryParams[i + 1]);
                    }
                }
            }
            setParams(params);
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return false;
    }

    public boolean addDeviceInfoParams() {
        // Always adds platform, version and theme, overwriting any values already present under
        // those keys.
        JSONObject params = getParams();
        try {
            params.put("platform", "Android");
            params.put("version", Config.FULL_VERSION_NAME);
            SharedPrefManager prefManager = SharedPrefManager.INSTANCE;
            params.put("theme", prefManager.getPlayerPreference("barlink_theme", "Default"));
            setParams(params);
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    public String toString() {
        return "Request(" +
                "urlPath=" + this.getUrlPath() + ", " +
                "specialUrl=" + this.getSpecialUrl() + ", " +
                "isValidRequest=" + this.getIsValidRequest() + ", " +
                "paramString=" + this.getParamString() + ", " +
                "method=" + this.getMethod() + ", " +
                "requestCode=" + this.getRequestCode() + ", " +
                "skipResponseValidation=" + this.getSkipResponseValidation() + ", " +
                "shouldCache=" + this.getShouldCache() + ", " +
                "invalidateCacheKeys=" + this.getInvalidateCacheKeys() + ")";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor; isValidRequest goes through writeValue,
        // so a null Boolean survives the round trip.
        dest.writeString(urlPath);
        dest.writeString(specialUrl);
        dest.writeValue(isValidRequest);
        dest.writeString(paramString);
        dest.writeInt(method);
        dest.writeInt(requestCode == null ? -1 : requestCode.ordinal());
    }

    public static final Parcelable.Creator<Request> CREATOR = new Parcelable.Creator<Request>() {
        @Override
        public Request createFromParcel(Parcel in) {
            return new Request(in);
        }

        @Override
        public Request[] newArray(int size) {
            return new Request[size];
        }
    };

    /**
     * Sets fixed pushService and app values, overwriting any already present under those keys.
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

    /**
     * Appends, for each request, whatever URL MobileServerApiClient.getUrl computes for it, so the
     * stored keys depend on that client's URL building.
     */
    protected void setInvalidateCacheKeys(Request ... requests) {
        for (Request r : requests) {
            invalidateCacheKeys.add(MobileServerApiClient.INSTANCE.getUrl(r));
        }
    }

    /**
     * Wraps each path in a bare Request with only urlPath set, so getUrl sees default values for
     * every other field; an empty argument list adds nothing.
     */
    protected void setInvalidateCacheKeys(String ... urlPaths) {
        Request requests[] = new Request[urlPaths.length];

        for (int i = 0; i < urlPaths.length; i += 1) {
            Request r = new Request();
            r.setUrlPath(urlPaths[i]);
            requests[i] = r;
        }

        if (requests.length > 0) {
            setInvalidateCacheKeys(requests);
        }
    }


}
