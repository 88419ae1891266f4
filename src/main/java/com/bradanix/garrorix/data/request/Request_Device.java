/*
 * Builds device-related requests and parses their replies. getValidationInstructions and
 * getPlayQueue each return a configured request tagged with a request code. Once the reply is
 * successful, extractResponse maps that same code back to ValidationInstructionsJson or QueueJson.
 * The play-queue request depends on the checked-in device held by SharedPrefManager, so it is only
 * valid when a device is checked in.
 */
package com.bradanix.GarroRix.data.request;

import com.bradanix.GarroRix.data.model.json.DeviceJson;
import com.bradanix.GarroRix.data.model.json.QueueJson;
import com.bradanix.GarroRix.data.model.json.ValidationInstructionsJson;
import com.bradanix.GarroRix.data.model.json.WebJson;
import com.bradanix.GarroRix.util.SharedPrefManager;

import org.json.JSONException;
import org.json.JSONObject;

public class Request_Device extends Request {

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
                case GET_VALIDATION_INSTRUCTIONS:
                    webJson = new WebJson();
                    responseObject.setResult(webJson.extract(ValidationInstructionsJson.class, response));
                    break;

                case GET_PLAY_QUEUE:
                    webJson = new WebJson();
                    responseObject.setResult(webJson.extract(QueueJson.class, response));
                    break;

            }
        }

        return responseObject;
    }




    /*-----------------------------------------------------------
    REQUEST METHODS
    -----------------------------------------------------------*/

    /**
     * Requests validation instructions for this device
     * @param critical  whether the request is critical
     * @return  complete request
     */
    public static Request_Device getValidationInstructions(boolean critical) {
        Request_Device request = new Request_Device();

        request.setRequestCode(RequestDispatcher.RequestCode.GET_VALIDATION_INSTRUCTIONS);
        request.setMethod(1);
        request.setUrlPath("device/validate");
        request.setIsCritical(critical);

        // All three adders run even if an earlier one fails, so the params get as much as
        // possible. Any single failure marks the request invalid.
        if (!request.addAuthToParams())
            request.setIsValidRequest(false);
        if (!request.addDeviceParams())
            request.setIsValidRequest(false);
        if (!request.addLocationParams())
            request.setIsValidRequest(false);

        return request;
    }

    /**
     * Returns the play queue based on the checked in device
     * @param includeSong   whether to include song info
     * @return  complete request
     */
    public static Request_Device getPlayQueue(boolean includeSong) {
        Request_Device request = new Request_Device();

        String urlPath = "";
        request.setRequestCode(RequestDispatcher.RequestCode.GET_PLAY_QUEUE);
        request.setMethod(0);

        DeviceJson checkedInDevice = SharedPrefManager.getCheckedInDevice();
        if (checkedInDevice != null) {
            // With a checked-in device of type 3 and id 42, the path becomes
            // device/getPlayQueue/3/42.
            int checkedInDeviceId = checkedInDevice.deviceId;

            //prepare the path
            urlPath = "device/getPlayQueue/"+checkedInDevice.deviceType+"/"+checkedInDeviceId;
        }
        else {
            // Without a checked-in device the path stays empty. The request is still built and
            // returned, but it is flagged invalid for the caller to check.
            request.setIsValidRequest(false);
        }

        //add the parameters
        JSONObject params = request.getParams();
        try {
            params.put("includeSong", includeSong);
        } catch(JSONException e) {
            e.printStackTrace();
        }
        // setParams stores the edited object back. The auth token is added afterwards, and the
        // whole param set, including includeSong, is then handed to setAdvancedUrlPath together
        // with the path. The result of addAuthToParams is not checked here, unlike in
        // getValidationInstructions.
        request.setParams(params);

        //add auth token
        request.addAuthToParams();

        //add params to urlpath
        request.setAdvancedUrlPath(urlPath, null, request.getParams());

        return request;
    }
}
