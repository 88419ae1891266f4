/*
 * Builds the ad-fetch request and parses its reply. getAd picks the ad slot from the request code
 * and fills a JSON body with OS, app name, time zone, app version and the given device and
 * location ids. It then adds the stored user's credentials and marks the request invalid when that
 * fails. extractResponse maps the reply for any of the three ad codes to an AdJson result.
 */
package com.bradanix.GarroRix.data.request;

import com.bradanix.GarroRix.data.model.json.AdJson;
import com.bradanix.GarroRix.data.model.json.WebJson;
import com.bradanix.GarroRix.staticdef.Constant;
import com.bradanix.GarroRix.util.Util;

import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class Request_Ad extends Request {

        /* **************************************
         * NETWORK CALLS
         * **************************************
         */

    public static Request_Location getAd (RequestDispatcher.RequestCode code, int locationId, int deviceId, int deviceType) {
        // The request is built as a Request_Location instance, the type getAd declares it returns.
        Request_Location request = new Request_Location();
        request.setRequestCode(code);

        // Method 1 is non-zero, so getRequestParams will hand out these parameters.
        request.setMethod(1);
        request.setUrlPath("ad/v2/get");

        JSONObject params = request.getParams();
        // Short English name of the default zone's standard time with daylight saving ignored, for
        // example PST for America/Los_Angeles even in summer.
        String timeZone = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT, Locale.ENGLISH);
        String deviceVersion = Util.versionNameRetriever.getVersionName();
        int adLocation;
        // GET_AD_RECEIPT and GET_AD_BROWSE_MUSIC each pick their own slot; every other code,
        // GET_AD_LOCATION_DETAILS included, falls back to LOCATION_DETAILS.
        if (code == RequestDispatcher.RequestCode.GET_AD_RECEIPT) adLocation = AdJson.AdLocation.RECEIPT.getId();
        else if (code == RequestDispatcher.RequestCode.GET_AD_BROWSE_MUSIC) adLocation = AdJson.AdLocation.BROWSE_MUSIC.getId();
        else adLocation = AdJson.AdLocation.LOCATION_DETAILS.getId();
        try {
            params.put("os", "Android");
            params.put("mobileApp", "BarLink");

            if (adLocation != Constant.NULL_NUMBER)      params.put("adLocation", adLocation);
            if (timeZone != null)               params.put("timeZone", timeZone);
            if (deviceVersion != null)          params.put("deviceVersion", deviceVersion);

            // Each id equal to NULL_NUMBER is left out, so callers pass NULL_NUMBER to omit it.
            if (deviceId != Constant.NULL_NUMBER)        params.put("deviceId", deviceId);
            if (deviceType != Constant.NULL_NUMBER)      params.put("deviceType", deviceType);
            if (locationId != Constant.NULL_NUMBER)      params.put("locationId", locationId);
        } catch (JSONException e) { e.printStackTrace(); }
        // Written back before addAuthToParams, which re-reads paramString and would otherwise drop
        // these keys.
        request.setParams(params);

        // A user that cannot be added marks the request invalid, but the request is still
        // returned.
        if (!request.addAuthToParams())                     request.setIsValidRequest(false);
        return request;
    }

    /**
     * Reads only the result code again. On success, the whole reply, not a nested field, is mapped
     * to AdJson for the three ad codes; any other code gets no result set.
     */
    public static Response extractResponse (RequestDispatcher.RequestCode code, JSONObject jsonResponse) {
        Response response = new Response();
        response.setResultCodeValue(jsonResponse);
        if (response.successfulResponse()) {
            switch (code) {
                case GET_AD_BROWSE_MUSIC:
                case GET_AD_LOCATION_DETAILS:
                case GET_AD_RECEIPT:                        response.setResult((new WebJson<AdJson>()).extract(AdJson.class, jsonResponse));
                                                            break;
            }
        }
        return response;
    }
}
