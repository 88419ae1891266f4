/*
 * Builds geofence requests and parses their replies. nearGeo asks for geofences with an optional
 * limit. recordGeofenceEvent reports an event with an optional id, type, location and times,
 * formatted by Constant.OUTGOING_DATE_FORMAT. Only NEAR_GEO replies are parsed, into
 * GeofencesJson; a successful RECORD_GEOFENCE_EVENT reply carries just its result code.
 */
package com.bradanix.GarroRix.data.request;

import com.bradanix.GarroRix.data.model.json.GeofencesJson;
import com.bradanix.GarroRix.data.model.json.WebJson;
import com.bradanix.GarroRix.staticdef.Constant;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class Request_Geofence extends Request {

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
                case NEAR_GEO:
                    webJson = new WebJson();
                    responseObject.setResult(webJson.extract(GeofencesJson.class, response));
                    break;
            }
        }

        return responseObject;
    }

    public static Request_Geofence nearGeo(int limit) {
        Request_Geofence request = new Request_Geofence();

        request.setRequestCode(RequestDispatcher.RequestCode.NEAR_GEO);
        request.setMethod(1);
        request.setUrlPath("geofence/nearGeo");

        JSONObject params = request.getParams();
        // A limit equal to Constant.NULL_NUMBER leaves the limit key out entirely.
        if (limit != Constant.NULL_NUMBER) {
            try {
                params.put("limit", limit);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        request.setParams(params);

        //adds these to the params
        if (!request.addGeoParams())
            request.setIsValidRequest(false);
        if (!request.addAuthToParams())
            request.setIsValidRequest(false);
        if (!request.addDeviceUuidParams())
            request.setIsValidRequest(false);

        return request;

    }

    public static Request_Geofence recordGeofenceEvent(String eventId, String eventType, int locationId, Date startTime, Date localTime) {
        Request_Geofence request = new Request_Geofence();

        request.setRequestCode(RequestDispatcher.RequestCode.RECORD_GEOFENCE_EVENT);
        request.setMethod(1);
        request.setUrlPath("geofence/recordEvent");

        JSONObject params = request.getParams();

        // Every field is optional: null strings or dates and a NULL_NUMBER locationId are skipped.
        // Dates are sent as strings formatted with OUTGOING_DATE_FORMAT.
        try {
            if (eventId != null)
                params.put("eventId", eventId);
            if (eventType != null)
                params.put("eventType", eventType);
            if (locationId != Constant.NULL_NUMBER)
                params.put("locationId", locationId);
            if (startTime != null)
                params.put("startTime", Constant.OUTGOING_DATE_FORMAT.format(startTime));
            if (localTime != null)
                params.put("localTime", Constant.OUTGOING_DATE_FORMAT.format(localTime));
        } catch(JSONException e) {
            e.printStackTrace();
        }
        request.setParams(params);

        // only add the auth and device info to params
        if (!request.addAuthToParams())
            request.setIsValidRequest(false);
        // Unlike nearGeo, no geo params are added, so geo data can neither be sent with nor
        // invalidate an event report.
        if (!request.addDeviceUuidParams())
            request.setIsValidRequest(false);

        return request;
    }

}
