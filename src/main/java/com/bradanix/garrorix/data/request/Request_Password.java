package com.bradanix.GarroRix.data.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The password request class handles password requests.
 */

public class Request_Password extends Request
{
    /**
     * Send a reset password request to the server.
     *
     * @param emailAddress The address of the account.
     */
    public static Request_Password reset(String emailAddress)
    {
        Request_Password request = new Request_Password();
        request.setRequestCode(RequestDispatcher.RequestCode.RESET_PASSWORD);
        request.setMethod(1);
        request.setUrlPath("password/v2/reset");

        JSONObject clientData = request.getParams();
        try
        {
            if (emailAddress != null)
            {
                clientData.put("email", emailAddress);
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        request.setParams(clientData);

        return request;
    }
}
