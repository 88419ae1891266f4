/*
 * Builds the request that fetches the app list and turns a successful reply into an AppsJson
 * result. getApps sets the request code, method code 0 and a path that carries a fixed appFilter
 * query. extractResponse later uses that same request code to pick the model class.
 */
package com.bradanix.GarroRix.data.request;

import com.bradanix.GarroRix.data.model.json.AppsJson;
import com.bradanix.GarroRix.data.model.json.WebJson;

import org.json.JSONObject;

public class Request_Apps extends Request {
    /**
     * The result code is stored first. Only a successful reply whose code is GET_APPS gets a
     * parsed result; any other reply comes back with just its result code.
     */
    public static Response extractResponse(RequestDispatcher.RequestCode requestCode, JSONObject response) {
        WebJson webJson;
        Response responseObject = new Response();
        responseObject.setResultCodeValue(response);

        // Successful response
        if (responseObject.successfulResponse()) {

            switch (requestCode) {
                case GET_APPS:
                    webJson = new WebJson();
                    responseObject.setResult(webJson.extract(AppsJson.class, response));
                    break;
            }
        }

        return responseObject;
    }

    /*-----------------------------------------------------------
    REQUEST METHODS
    -----------------------------------------------------------*/

    /**
     * Get apps for Android filtered by the barlink app filter.
     * @return  complete request
     */
    public static Request_Apps getApps() {
        Request_Apps request = new Request_Apps();

        request.setRequestCode(RequestDispatcher.RequestCode.GET_APPS);
        request.setMethod(0);
        request.setUrlPath("apps/get/android?appFilter=barlink");

        return request;
    }
}
