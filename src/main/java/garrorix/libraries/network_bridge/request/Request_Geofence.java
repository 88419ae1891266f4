/*
 * Builds requests for the geofence service and parses its response. recordGeofenceEvent reports an
 * enter or exit style event with formatted timestamps. nearGeo asks for nearby geofences around
 * the current position, up to a limit. Each factory runs all of its param helpers in turn, and a
 * failure in any one of them flags the request invalid without stopping the rest. Only NEAR_GEO
 * responses are parsed, yielding a GeofencesJson.
 */
package garrorix.libraries.network_bridge.request;

import garrorix.libraries.base.data.Constant;
import garrorix.libraries.base.data.RequestCode;
import garrorix.libraries.base.data.json.GeofencesJson;
import garrorix.libraries.base.data.json.WebJson;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class Request_Geofence extends Request
{

    /**
     * Every argument is optional: null strings or dates and a NULL_NUMBER location id are simply
     * left out of the params. Note that eventName is sent under the "eventType" key, and both
     * dates use Constant.OUTGOING_DATE_FORMAT.
     */
    public static Request_Geofence recordGeofenceEvent(String eventId, String eventName, int locationId, Date startTime, Date localTime)
    {
        Request_Geofence requestGeofence = new Request_Geofence();
        requestGeofence.setRequestCode(RequestCode.RECORD_GEOFENCE_EVENT);
        requestGeofence.setMethod(1);
        requestGeofence.setUrlPath("geofence/recordEvent");
        JSONObject params = requestGeofence.getParams();
        try
        {
            if (eventId != null)
            {
                params.put("eventId", eventId);
            }
            if (eventName != null)
            {
                params.put("eventType", eventName);
            }
            // -2147483647 marks an unset id
            if (locationId != Constant.NULL_NUMBER)
            {
                params.put("locationId", locationId);
            }
            if (startTime != null)
            {
                params.put("startTime", Constant.OUTGOING_DATE_FORMAT.format(startTime));
            }
            if (localTime != null)
            {
                params.put("localTime", Constant.OUTGOING_DATE_FORMAT.format(localTime));
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        requestGeofence.setParams(params);

        if (!requestGeofence.addAuthToParams())
        {
            requestGeofence.setIsValidRequest(false);
        }
        // The device UUID check runs even after an auth failure. Either failure alone is enough to
        // make the request invalid.
        if (!requestGeofence.addDeviceUuidParams())
        {
            requestGeofence.setIsValidRequest(false);
        }

        return requestGeofence;

    }


    /**
     * This is the only factory shown that turns caching on. The limit is omitted when it equals
     * NULL_NUMBER. The request also needs geo params, so it is invalid when addGeoParams cannot
     * supply a position.
     */
    public static Request_Geofence nearGeo(int limit)
    {
        Request_Geofence requestGeofence = new Request_Geofence();
        requestGeofence.setRequestCode(RequestCode.NEAR_GEO);

        requestGeofence.setMethod(1);
        requestGeofence.setUrlPath("geofence/nearGeo");
        requestGeofence.shouldCache = true;

        JSONObject params = requestGeofence.getParams();
        if (limit != Constant.NULL_NUMBER)
        {
            try
            {
                params.put("limit", limit);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        requestGeofence.setParams(params);

        // The geo, auth and device UUID checks are independent. All three always run, and any
        // single failure marks the request invalid.
        if (!requestGeofence.addGeoParams())
        {
            requestGeofence.setIsValidRequest(false);
        }

        if (!requestGeofence.addAuthToParams())
        {
            requestGeofence.setIsValidRequest(false);
        }

        if (!requestGeofence.addDeviceUuidParams())
        {
            requestGeofence.setIsValidRequest(false);
        }

        return requestGeofence;
    }


    public static Response extractResponse(RequestCode requestCode, JSONObject jsonObject)
    {
        Response response = new Response();
        response.setResultCodeValue(jsonObject);

        if (response.isSuccessfulResponse())
        {
            // Codes other than NEAR_GEO, including RECORD_GEOFENCE_EVENT, fall through the switch,
            // so the response carries only its result code.
            switch (requestCode)
            {
                case NEAR_GEO:
                {
                    WebJson<GeofencesJson> webJson = new WebJson<>();
                    GeofencesJson geofences = webJson.extract(GeofencesJson.class, jsonObject);
                    response.setResult(geofences);
                    break;
                }
            }
        }

        return response;
    }
}
