/*
 * Builds the password-reset request, sending the email as a parameter with method code 1 and
 * without adding auth.
 */
package garrorix.libraries.network_bridge.request;

import garrorix.libraries.base.data.RequestCode;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Calls to the mobile-server password resources - password reset.
 */
public class Request_Password extends Request {

    public static Request_Password reset(String email)
    {
        Request_Password request = new Request_Password();
        request.setRequestCode(RequestCode.RESET_PASSWORD);
        request.setMethod(1);
        request.setUrlPath("password/v2/reset");

        JSONObject params = request.getParams();
        try {
            // A null email leaves out the email key, and the request is still returned.
            if (email != null)
                params.put("email", email);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.setParams(params);

        return request;
    }
}
