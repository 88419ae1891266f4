/*
 * Builds the single sign-on requests that verify a provider token, log in, register and link an
 * account, and parses their replies. Success is judged by checkForSSOSuccessfulResponse, which
 * reads resultCode straight from the JSON instead of going through Response.successfulResponse. A
 * successful login or registration whose user has an authentication object and a positive playerId
 * is stored with SharedPrefManager.setUser. Parsing these replies therefore also writes shared app
 * state. Of the four builders, only linkSSO adds auth params.
 */
package com.bradanix.GarroRix.data.request;

import com.bradanix.GarroRix.data.model.json.SSOUserJson;
import com.bradanix.GarroRix.data.model.json.UserJson;
import com.bradanix.GarroRix.data.model.json.WebJson;
import com.bradanix.GarroRix.util.SharedPrefManager;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class Request_SSO extends Request {
    // Request Paths
    private static String PATH_VERIFY_SSO = "SSO/verify";
    private static String PATH_LOGIN_SSO = "SSO/login";
    public static String PATH_REGISTER_SSO = "SSO/register";
    public static String PATH_LINK_SSO = "SSO/link";

    // Request parameters
    public static String PARAM_PROVIDER = "provider";
    public static String PARAM_PROVIDER_TOKEN = "providerToken";
    private static String PARAM_COUNTRY = "country";

    /**
     * Provider identifiers for PARAM_PROVIDER. The builders take the provider as an argument and
     * never pick one of these themselves.
     */
    public static String PROVIDER_TEST = "FACEBOOK_TEST";
    public static String PROVIDER_PROD = "FACEBOOK_PRODUCTION";

    /**
     * registerSSO sends the provider token under this key, whereas verify, login and link use
     * PARAM_PROVIDER_TOKEN.
     */
    private static String PARAM_SSO_TOKEN = "ssoToken";
    public static String PARAM_EMAIL_ADDRESS = "email";
    private static String PARAM_ALLOW_EXPLICIT_USERNAMES = "allowExplicitUsernames";

    private static String PARAM_PASSWORD = "password";
    private static String PARAM_USERNAME = "userName";

    private static String PARAM_APP = "app";
    private static String PARAM_RESULT_CODE = "resultCode";

    private static String VALUE_AMI_MUSIC = "AmiMusic";

    /**
     * When the reply fails the check, a registration reply is still parsed as UserJson and
     * attached. Every other code returns with only the SSO result code set.
     */
    public static Response extractResponse(RequestDispatcher.RequestCode requestCode, JSONObject response)
    {
        Response requestResponse = new Response();

        requestResponse.setSSOResultCode(response);
        if (!checkForSSOSuccessfulResponse(response)) {
            if (requestCode == RequestDispatcher.RequestCode.SSO_REGISTER) {
                requestResponse.setResult((UserJson) new WebJson<>().extract(UserJson.class, response));
            }
            return requestResponse;
        }

        switch (requestCode)
        {
            case SSO_VERIFY:
                SSOUserJson user = (SSOUserJson) new WebJson<SSOUserJson>().extract(SSOUserJson.class, response);
                requestResponse.setResult(user);
                break;
            case SSO_LOGIN:
                UserJson userJson = (UserJson) new WebJson<UserJson>().extract(UserJson.class, response);
                requestResponse.setResult(userJson);
                // The user is stored only when the reply carries authentication and a positive
                // playerId. A playerId of 0 leaves stored state untouched, although the result is
                // still set.
                if (userJson.authentication != null && userJson.playerId > 0) {
                    requestResponse.setSSOResultCode(response);
                    SharedPrefManager.setUser(userJson);
                }
                break;
            case SSO_REGISTER:
                // Uses the same storage test as login, but the result is attached after storing
                // and the result code is not set a second time.
                UserJson newUser = (UserJson) new WebJson<UserJson>().extract(UserJson.class, response);
                if (newUser.authentication != null && newUser.playerId > 0) {
                    SharedPrefManager.setUser(newUser);
                }
                requestResponse.setResult(newUser);
                break;
            default : break;
        }
        return requestResponse;
    }

    /**
     * Neither verify nor login adds auth params, and a null argument simply leaves its key out of
     * the body.
     */
    public static Request_SSO verifySSO(String provider, String providerToken) {
        Request_SSO request = new Request_SSO();
        request.setRequestCode(RequestDispatcher.RequestCode.SSO_VERIFY);
        request.setMethod(1);
        request.setUrlPath(Request_SSO.PATH_VERIFY_SSO);
        JSONObject params = request.getParams();
        try {
            if (provider != null)
            {
                params.put(Request_SSO.PARAM_PROVIDER, provider);
            }
            if (providerToken != null)
            {
                params.put(Request_SSO.PARAM_PROVIDER_TOKEN, providerToken);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.setParams(params);
        return request;
    }

    public static Request_SSO loginSSO(String provider, String providerToken) {
        Request_SSO request = new Request_SSO();
        request.setRequestCode(RequestDispatcher.RequestCode.SSO_LOGIN);
        request.setMethod(1);
        request.setUrlPath(Request_SSO.PATH_LOGIN_SSO);
        JSONObject params = request.getParams();
        try {
            if (provider != null)
            {
                params.put(Request_SSO.PARAM_PROVIDER, provider);
            }
            if (providerToken != null)
            {
                params.put(Request_SSO.PARAM_PROVIDER_TOKEN, providerToken);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.setParams(params);
        return request;
    }

    /**
     * The token goes under ssoToken, and explicit usernames are always disallowed. The password
     * and username are generated here rather than supplied by the caller.
     */
    public static Request_SSO registerSSO(String providerToken, String email) {
        Request_SSO request = new Request_SSO();
        request.setRequestCode(RequestDispatcher.RequestCode.SSO_REGISTER);
        request.setMethod(1);
        request.setUrlPath(Request_SSO.PATH_REGISTER_SSO);
        JSONObject params = request.getParams();
        try {
            if (providerToken != null)
            {
                params.put(Request_SSO.PARAM_SSO_TOKEN, providerToken);
            }
            if (email != null) {
                params.put(Request_SSO.PARAM_EMAIL_ADDRESS, email);
            }
            params.put(Request_SSO.PARAM_ALLOW_EXPLICIT_USERNAMES, false);
            params.put(Request_SSO.PARAM_COUNTRY, "");

            // Each value is the first 8 characters of a fresh random UUID string, which is its
            // leading hex group before the first hyphen, for example 3f2a9c1b. Two separate UUIDs
            // keep the password and username independent of each other.
            String password = UUID.randomUUID().toString().substring(0, 8);
            String randomUsername = UUID.randomUUID().toString().substring(0, 8);
            params.put(Request_SSO.PARAM_PASSWORD, password);
            params.put(Request_SSO.PARAM_USERNAME, randomUsername);

            params.put(Request_SSO.PARAM_APP, Request_SSO.VALUE_AMI_MUSIC);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        request.setParams(params);
        return request;
    }

    /**
     * Auth is added before the provider fields, so provider and providerToken are written into
     * params that already hold auth. A failed auth step marks the request invalid but still
     * returns it.
     */
    public static Request_SSO linkSSO(String provider, String providerToken) {
        Request_SSO request = new Request_SSO();
        request.setRequestCode(RequestDispatcher.RequestCode.SSO_LINK);
        request.setMethod(1);
        request.setUrlPath(Request_SSO.PATH_LINK_SSO);
        if (!request.addAuthToParams()) {
            request.setIsValidRequest(false);
        }

        JSONObject params = request.getParams();
        try {
            if (provider != null)
            {
                params.put(Request_SSO.PARAM_PROVIDER, provider);
            }
            if (providerToken != null)
            {
                params.put(Request_SSO.PARAM_PROVIDER_TOKEN, providerToken);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.setParams(params);
        return request;
    }

    /**
     * Returns true only when response is non-null and holds a resultCode that reads as exactly 0.
     * For example, {"resultCode":0} gives true, while {"resultCode":3} or {} gives false. A value
     * that cannot be read as an int throws JSONException, which is printed and mapped to false, so
     * the boxed result is never null.
     */
    public static Boolean checkForSSOSuccessfulResponse(JSONObject response)
    {
        try {
            if (response != null
                    && response.has(Request_SSO.PARAM_RESULT_CODE) && response.getInt(Request_SSO.PARAM_RESULT_CODE) == 0)
            {
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }
}
