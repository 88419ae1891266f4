/*
 * Builds the request that fetches an advertisement for a given screen placement and parses the
 * matching response. getAd picks a placement id from the request code and adds OS, app, time-zone
 * and app-version fields. It then adds device, location and auth params, and marks the request
 * invalid only if auth cannot be added. extractResponse reads the result code first and, on
 * success, extracts an AdJson for any of the three ad request codes.
 */
package garrorix.libraries.network_bridge.request;

import garrorix.libraries.base.data.Config;
import garrorix.libraries.base.data.Constant;
import garrorix.libraries.base.data.RequestCode;
import garrorix.libraries.base.data.json.AdJson;
import garrorix.libraries.base.data.json.WebJson;

import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class Request_Ad extends Request
{
    /**
     * Builds and returns a Request_Location, not a Request_Ad. The caller's RequestCode is kept on
     * the request so the response can later be matched to a placement. For example, GET_AD_RECEIPT
     * yields the RECEIPT id, while any other code, even one unrelated to ads, falls through to
     * LOCATION_DETAILS.
     */
    public static Request_Location getAd(RequestCode adLocation)
    {
        Request_Location requestLocation = new Request_Location();
        requestLocation.setRequestCode(adLocation);
        requestLocation.setMethod(1);
        requestLocation.setUrlPath("ad/v2/get");
        JSONObject params = requestLocation.getParams();

        TimeZone tz = TimeZone.getDefault();
        // Passing false for daylight returns the standard-time short name in English even while
        // summer time is in effect.
        String timeZone = tz.getDisplayName(false, TimeZone.SHORT, Locale.ENGLISH);
        String deviceVersion = Config.FULL_VERSION_NAME;
        int id;
        if (adLocation == RequestCode.GET_AD_RECEIPT)
        {
            id = AdJson.AdLocation.RECEIPT.getId();
        }
        else if (adLocation == RequestCode.GET_AD_BROWSE_MUSIC)
        {
            id = AdJson.AdLocation.BROWSE_MUSIC.getId();
        }
        else
        {
            id = AdJson.AdLocation.LOCATION_DETAILS.getId();
        }
        // If a put fails, the exception is printed and the request still proceeds with whatever
        // fields were already added.
        try
        {
            params.put("os", "Android");
            params.put("mobileApp", "BarLink");
            // -2147483647 marks an unset id
            if (id != Constant.NULL_NUMBER)
            {
                params.put("adLocation", id);
            }
            if (timeZone != null)
            {
                params.put("timeZone", timeZone);
            }
            if (deviceVersion != null)
            {
                params.put("deviceVersion", deviceVersion);
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        requestLocation.setParams(params);

        requestLocation.addDeviceParams();

        requestLocation.addLocationParams();

        // Only the auth step can invalidate this request. The results of the device and location
        // helpers above are not checked.
        if (!requestLocation.addAuthToParams())
        {
            requestLocation.setIsValidRequest(false);
        }

        return requestLocation;
    }

    public static Response extractResponse(RequestCode requestCode, JSONObject jsonObject)
    {
        Response response = new Response();
        response.setResultCodeValue(jsonObject);

        if (response.isSuccessfulResponse())
        {
            // Request codes other than the three ad codes fall through the switch, so the response
            // carries only its result code.
            switch (requestCode)
            {
                case GET_AD_BROWSE_MUSIC:
                case GET_AD_LOCATION_DETAILS:
                case GET_AD_RECEIPT:
                {
                    WebJson<AdJson> webJson = new WebJson<>();
                    AdJson adJson = webJson.extract(AdJson.class, jsonObject);
                    response.setResult(adJson);
                    break;
                }
            }
        }

        return response;
    }
}
