/*
 * Builds the two location-list menu requests and parses their replies into LocationListsJson or
 * ListDataJson, chosen by request code. Both requests are cacheable and use method code 1 with a
 * params body. Both add the checked-in device's type when SharedPrefManager holds a device with a
 * set type, then add auth, device-UUID and location parameters.
 */
package garrorix.libraries.network_bridge.request;

import garrorix.libraries.base.data.Constant;
import garrorix.libraries.base.data.RequestCode;
import garrorix.libraries.base.data.json.DeviceJson;
import garrorix.libraries.base.data.json.ListDataJson;
import garrorix.libraries.base.data.json.LocationListsJson;
import garrorix.libraries.base.data.json.WebJson;
import garrorix.libraries.base.util.SharedPrefManager;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles sending all calls to the mobile-server menu resources - location list metadata / location list data.
 */
public class Request_Menu extends Request
{
    /**
     * Key for the default locale's language, which only the metadata request sends.
     */
    private final static String API_LANGUAGE = "language";

    /**
     * If the reply is unsuccessful or has a code other than the two list codes, the Response has
     * only its result code set.
     */
    public static Response extractResponse(RequestCode requestCode, JSONObject response)
    {
        Response rtnResponse = new Response();
        rtnResponse.setResultCodeValue(response);
        if (rtnResponse.isSuccessfulResponse()) {
            WebJson webJson = new WebJson();
            switch (requestCode) {
                case GET_LOCATION_LISTS_METADATA:
                    rtnResponse.setResult((LocationListsJson)webJson.extract(LocationListsJson.class, response));
                    break;
                case GET_LOCATION_LIST_DATA:
                    rtnResponse.setResult((ListDataJson)webJson.extract(ListDataJson.class, response));
                    break;
            }
        }
        return rtnResponse;
    }

    public static Request_Menu getLocationListMetadata()
    {
        Request_Menu request = new Request_Menu();
        request.setRequestCode(RequestCode.GET_LOCATION_LISTS_METADATA);
        request.setMethod(1);
        request.setUrlPath("menu/locationLists/getMetadata");
        request.shouldCache = true;

        JSONObject params = request.getParams();
        try {
            DeviceJson device = SharedPrefManager.INSTANCE.getCheckedInDevice();
            // deviceTypeId is omitted when no device is checked in or when its type equals
            // Constant.NULL_NUMBER.
            if (device != null && device.deviceType != Constant.NULL_NUMBER) {
                params.put("deviceTypeId", device.deviceType);
            }

            // Locale.getDefault().getLanguage() gives a language code such as en when the default
            // locale is English.
            params.put(API_LANGUAGE, Locale.getDefault().getLanguage());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.setParams(params);

        request.addAuthToParams();
        request.addDeviceUuidParams();
        request.addLocationParams();

        return request;
    }

    /**
     * Fetches one list by listIdentifier, which is omitted when null. Unlike the metadata call, it
     * also adds device parameters but sends no language.
     */
    public static Request_Menu getLocationListsData(String listIdentifier)
    {
        Request_Menu request = new Request_Menu();
        request.setRequestCode(RequestCode.GET_LOCATION_LIST_DATA);
        request.setMethod(1);
        request.setUrlPath("menu/locationLists/getData");
        request.shouldCache = true;

        JSONObject params = request.getParams();
        try {
            if (listIdentifier != null)
                params.put("listIdentifier", listIdentifier);

            DeviceJson device = SharedPrefManager.INSTANCE.getCheckedInDevice();
            if (device != null && device.deviceType != Constant.NULL_NUMBER) {
                params.put("deviceTypeId", device.deviceType);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        request.setParams(params);

        request.addAuthToParams();
        request.addDeviceUuidParams();
        request.addLocationParams();
        request.addDeviceParams();

        return request;
    }
}
