/*
 * Builds the app-version check request and parses its response into a VersionJson. checkVersion
 * puts the app's version name into the URL path and an optional os value into the params, with
 * caching on; extractResponse decodes the body for the CHECK_VERSION code.
 */
package garrorix.libraries.network_bridge.request;

import garrorix.libraries.base.data.Config;
import garrorix.libraries.base.data.RequestCode;
import garrorix.libraries.base.data.json.VersionJson;
import garrorix.libraries.base.data.json.WebJson;

import org.json.JSONException;
import org.json.JSONObject;

public class Request_Version extends Request {

    /**
     * Extracts the result from the response
     *
     * @param requestCode
     * @param responseJsonObject
     * @return response
     */
    public static Response extractResponse(RequestCode requestCode, JSONObject responseJsonObject) {
        Response response = new Response();
        response.setResultCodeValue(responseJsonObject);

        // A failed result code returns without a result.
        if (!response.isSuccessfulResponse()) return response;

        // Any request code other than CHECK_VERSION returns the successful response with no
        // result.
        switch (requestCode) {
            case CHECK_VERSION:
                VersionJson version = new WebJson<VersionJson>().extract(VersionJson.class, responseJsonObject);
                response.setResult(version);
                break;
        }

        return response;
    }

    /**
     * Checks the app version
     *
     * @param os
     * @return request_Version
     */
    public static Request_Version checkVersion(String os) {
        Request_Version request = new Request_Version();
        request.setRequestCode(RequestCode.CHECK_VERSION);
        request.setMethod(0);
        request.shouldCache = true;

        // A new JSONObject is used instead of request.getParams; a null os leaves it empty.
        JSONObject params = new JSONObject();
        try {
            if (os != null) params.put("os", os);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The encoded version name fills the %s placeholder, so each app version uses its own path
        // and cache entry.
        request.setAdvancedUrlPath("version/check/%s", request.encodeUrlParameter(Config.FULL_VERSION_NAME), params);

        return request;
    }
}
