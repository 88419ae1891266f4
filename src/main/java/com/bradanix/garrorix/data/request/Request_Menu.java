/*
 * Builds the two location-list menu requests and parses their replies. Both factories put
 * locationId, deviceId and deviceTypeId when set, then add auth and device-UUID data and target a
 * menu/locationLists path. extractResponse parses by request code: the metadata call into
 * LocationListsJson and the data call into ListDataJson.
 */
package com.bradanix.GarroRix.data.request;

import com.bradanix.GarroRix.data.model.json.ListDataJson;
import com.bradanix.GarroRix.data.model.json.LocationListsJson;
import com.bradanix.GarroRix.data.model.json.WebJson;
import com.bradanix.GarroRix.staticdef.Constant;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The menu object class handles location list menu requests.
 */

public class Request_Menu extends Request
{
    // Param keys
    private final static String API_LANGUAGE = "language";

    /**
     * Parses only replies whose result code reports success; any other request code leaves the
     * Response with no result.
     */
    public static Response extractResponse(RequestDispatcher.RequestCode requestCode, JSONObject responseJson)
    {
        Response response = new Response();
        response.setResultCodeValue(responseJson);
        if (response.successfulResponse())
        {
            WebJson webJson;

            switch (requestCode)
            {
                case GET_LOCATION_LISTS_METADATA:
                    webJson = new WebJson<>();
                    response.setResult(webJson.extract(LocationListsJson.class, responseJson));
                    break;

                case GET_LOCATION_LIST_DATA:
                     webJson = new WebJson<>();
                    response.setResult(webJson.extract(ListDataJson.class, responseJson));
                    break;

                default:
                    break;
            }
        }

        return response;
    }


    /**
     * Besides the ids, this request sends the device's current language from
     * Locale.getDefault().getLanguage(), for example "en", under API_LANGUAGE. That field is
     * always put, with no sentinel check.
     */
    public static Request_Menu getLocationListMetadata(int locationId, int deviceId, int deviceTypeId)
    {
        Request_Menu request = new Request_Menu();
        request.setRequestCode(RequestDispatcher.RequestCode.GET_LOCATION_LISTS_METADATA);
        request.setMethod(1);
        request.setUrlPath("menu/locationLists/getMetadata");

        JSONObject clientData = request.getParams();
        try
        {
            if (locationId != Constant.NULL_NUMBER)
            {
                clientData.put("locationId", locationId);
            }
            if (deviceId != Constant.NULL_NUMBER)
            {
                clientData.put("deviceId", deviceId);
            }
            if (deviceTypeId != Constant.NULL_NUMBER)
            {
                clientData.put("deviceTypeId", deviceTypeId);
            }
            clientData.put(API_LANGUAGE, Locale.getDefault().getLanguage());
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        request.setParams(clientData);
        // The booleans from the auth and device-UUID helpers are ignored here, so this request
        // stays valid even when either helper fails.
        request.addAuthToParams();
        request.addDeviceUuidParams();

        return request;
    }


    /**
     * Builds the same id fields as getLocationListMetadata but sends listIdentifier instead of a
     * language; a null listIdentifier is left out.
     */
    public static Request_Menu getLocationListsData(int locationId, int deviceId, int deviceTypeId, String listIdentifier)
    {
        Request_Menu request = new Request_Menu();
        request.setRequestCode(RequestDispatcher.RequestCode.GET_LOCATION_LIST_DATA);
        request.setMethod(1);
        request.setUrlPath("menu/locationLists/getData");

        JSONObject clientData = request.getParams();
        try
        {
            if (locationId != Constant.NULL_NUMBER)
            {
                clientData.put("locationId", locationId);
            }
            if (deviceId != Constant.NULL_NUMBER)
            {
                clientData.put("deviceId", deviceId);
            }
            if (deviceTypeId != Constant.NULL_NUMBER)
            {
                clientData.put("deviceTypeId", deviceTypeId);
            }
            if (listIdentifier != null)
            {
                clientData.put("listIdentifier", listIdentifier);
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        request.setParams(clientData);
        // As in getLocationListMetadata, the helper results are not checked, so the request is
        // never marked invalid here.
        request.addAuthToParams();
        request.addDeviceUuidParams();

        return request;
    }
}
