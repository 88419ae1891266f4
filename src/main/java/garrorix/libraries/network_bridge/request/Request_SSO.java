/*
 * Builds the single sign-on requests that verify a provider token, log in, register and link an
 * account, and parses their replies. Unlike the other request classes, success is judged by
 * isSuccessfulSSOResponse, which also accepts a registration that succeeded with a referral-code
 * error. Login and register replies carrying authentication and a positive player id are saved
 * through SharedPrefManager, so parsing them has that side effect. Verify, login and register add
 * no auth params, while link adds auth before the provider fields.
 */
package garrorix.libraries.network_bridge.request;

import garrorix.libraries.base.data.RequestCode;
import garrorix.libraries.base.data.json.SSOUserJson;
import garrorix.libraries.base.data.json.UserJson;
import garrorix.libraries.base.data.json.WebJson;
import garrorix.libraries.base.util.SharedPrefManager;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class Request_SSO extends Request
{
    //region RESPONSE

    static public Response extractResponse(RequestCode reqCode, JSONObject jsonObject)
    {
        //create the response object
        Response response = new Response();

        //set result code
        response.setSSOResultCode(jsonObject);

        //proceed only if request WAS valid
        if(isSuccessfulSSOResponse(jsonObject) == true)
        {
            //extract the result
            switch (reqCode)
            {
                case SSO_LOGIN:
                {
                    WebJson<UserJson> webJson = new WebJson<>();
                    UserJson userJson = webJson.extract(UserJson.class, jsonObject);

                    //set the result and save the retrieved user
                    response.setResult(userJson);
                    // The user is saved only when authentication is present and playerId > 0; a
                    // login reply without them still returns the parsed user as its result.
                    if(userJson.authentication != null && userJson.playerId > 0)
                    {
                        //get and save the users details, set the result code
                        response.setSSOResultCode(jsonObject);
                        SharedPrefManager.INSTANCE.setUser(userJson);
                    }
                    break;
                }

                case SSO_VERIFY:
                {
                    WebJson<SSOUserJson> webJson = new WebJson<>();
                    SSOUserJson userJson = webJson.extract(SSOUserJson.class, jsonObject);

                    //set the result
                    response.setResult(userJson);
                    break;
                }

                // Same save rule as login, but here the result is set after saving.
                case SSO_REGISTER:
                {
                    WebJson<UserJson> webJson = new WebJson<>();
                    UserJson userJson = webJson.extract(UserJson.class, jsonObject);

                    //save the retrieved user and set it as the result
                    if(userJson.authentication != null && userJson.playerId > 0)
                    {
                        SharedPrefManager.INSTANCE.setUser(userJson);
                    }
                    response.setResult(userJson);
                    break;
                }
            }
        }
        else
        {
            // A failed registration still parses the reply into a UserJson result so the caller
            // can read what came back, and nothing is saved; other codes return no result on
            // failure.
            if(reqCode == RequestCode.SSO_REGISTER)
            {
                //extract the user and add it to the response
                WebJson<UserJson> webJson = new WebJson<>();
                UserJson userJson = webJson.extract(UserJson.class, jsonObject);
                response.setResult(userJson);
            }
        }

        return response;
    }

    //endregion


    //region REQUEST

    static public Request_SSO verifySSO(String provider, String providerToken)
    {
        //create request object
        Request_SSO request = new Request_SSO();
        request.setRequestCode(RequestCode.SSO_VERIFY);
        request.setMethod(1);

        //build request
        request.setUrlPath(PATH_VERIFY_SSO);

        //build params
        JSONObject params = request.getParams();
        try
        {
            // A null provider or token is left out of the params; no auth is added to this
            // request.
            if(provider != null) params.put(PARAM_PROVIDER, provider);
            if(providerToken != null) params.put(PARAM_PROVIDER_TOKEN, providerToken);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        request.setParams(params);

        return request;
    }

    /**
     * Sends the same params as verifySSO and differs only in code and path, so its reply is
     * handled by the SSO_LOGIN branch.
     */
    static public Request_SSO loginSSO(String provider, String providerToken)
    {
        //create request object
        Request_SSO request = new Request_SSO();
        request.setRequestCode(RequestCode.SSO_LOGIN);
        request.setMethod(1);

        //build request
        request.setUrlPath(PATH_LOGIN_SSO);

        //build params
        JSONObject params = request.getParams();
        try
        {
            if(provider != null) params.put(PARAM_PROVIDER, provider);
            if(providerToken != null) params.put(PARAM_PROVIDER_TOKEN, providerToken);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        request.setParams(params);

        return request;
    }

    static public Request_SSO registerSSO(String ssoToken,
                                          String email,
                                          String country,
                                          String referralCode)
    {
        //create request object
        Request_SSO request = new Request_SSO();
        request.setRequestCode(RequestCode.SSO_REGISTER);
        request.setMethod(1);

        //build request
        request.setUrlPath(PATH_REGISTER_SSO);

        //build params
        JSONObject params = request.getParams();
        try
        {
            //add required params
            if(ssoToken != null) params.put(PARAM_SSO_TOKEN, ssoToken);
            if(email != null) params.put(PARAM_EMAIL_ADDRESS, email);
            // allowExplicitUsernames is always false, and country and referralCode are put without
            // the null checks used for the token and email.
            params.put(PARAM_ALLOW_EXPLICIT_USERNAMES, false);
            params.put(PARAM_COUNTRY, country);

            //add a generated password and user name
            String randomPassword = UUID.randomUUID().toString().substring(0, 8);
            String randomUserName = UUID.randomUUID().toString().substring(0, 8);
            params.put(PARAM_PASSWORD, randomPassword);
            params.put(PARAM_USERNAME, randomUserName);
            params.put(PARAM_APP, VALUE_AMI_MUSIC);

            //add referral code
            params.put(PARAM_REFERRAL_CODE, referralCode);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        // After the params are set, only the device UUID params are added, with no auth.
        request.setParams(params);

        //add params
        request.addDeviceUuidParams();
        return request;
    }

    /**
     * Auth is added before getParams() is read, so provider and token are put in after the auth
     * step; a failed auth marks the request invalid, but it is still returned with the provider
     * fields.
     */
    static public Request_SSO linkSSO(String provider, String providerToken)
    {
        //create request object
        Request_SSO request = new Request_SSO();
        request.setRequestCode(RequestCode.SSO_LINK);
        request.setMethod(1);

        //build request
        request.setUrlPath(PATH_LINK_SSO);

        //add params
        if(request.addAuthToParams() == false) request.setIsValidRequest(false);

        //build params
        JSONObject params = request.getParams();
        try
        {
            if(provider != null) params.put(PARAM_PROVIDER, provider);
            if(providerToken != null) params.put(PARAM_PROVIDER_TOKEN, providerToken);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        request.setParams(params);

        return request;
    }

    /**
     * Returns true only for a non-null json with an int resultCode whose WebResult is SUCCESS or
     * is accepted by Request_User.isSuccesfulRegisteredUserWithReferralCodeError; a null json, a
     * missing key or a non-int value gives false.
     */
    public static Boolean isSuccessfulSSOResponse(JSONObject json)
    {
        try
        {
            if(json != null && json.has(PARAM_RESULT_CODE))
            {
                int ssoResultCodeId = json.getInt(PARAM_RESULT_CODE);
                Response.WebResult res = Response.WebResult.getFromId(ssoResultCodeId);
                return res == Response.WebResult.SUCCESS ||
                       Request_User.isSuccesfulRegisteredUserWithReferralCodeError(res);
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        return false;
    }

    //endregion


    //region VARIABLES

    static public String PARAM_PROVIDER = "provider";
    /**
     * The public keys, this one with PARAM_PROVIDER and PARAM_EMAIL_ADDRESS, are open to other
     * classes, while the private ones are used only by this class's builders.
     */
    static public String PARAM_PROVIDER_TOKEN = "providerToken";
    static private String PARAM_APP = "app";
    static private String PARAM_ALLOW_EXPLICIT_USERNAMES = "allowExplicitUsernames";
    static private String PARAM_COUNTRY = "country";
    static private String PARAM_PASSWORD = "password";
    static public String PARAM_EMAIL_ADDRESS = "email";
    static private String PARAM_USERNAME = "userName";
    /**
     * Key read by isSuccessfulSSOResponse to get the reply's result code id.
     */
    static private String PARAM_RESULT_CODE = "resultCode";
    static private String PARAM_SSO_TOKEN = "ssoToken";
    static private String PARAM_REFERRAL_CODE = "referralCode";

    /**
     * URL paths for the four SSO calls; the link and register paths are public.
     */
    static public String PATH_LINK_SSO = "SSO/link";
    static private String PATH_LOGIN_SSO = "SSO/login";
    static private String PATH_VERIFY_SSO = "SSO/verify";
    static public String PATH_REGISTER_SSO = "SSO/register";

    /**
     * Public provider names, each in a production and a test variant.
     */
    static public String FACEBOOK_PROVIDER_PROD = "FACEBOOK_PRODUCTION";
    static public String FACEBOOK_PROVIDER_TEST = "FACEBOOK_TEST";
    static public String GOOGLE_PROVIDER_PROD = "GOOGLE_PRODUCTION";
    static public String GOOGLE_PROVIDER_TEST = "GOOGLE_TEST";

    /**
     * Sent as the app param by registerSSO.
     */
    static private String VALUE_AMI_MUSIC = "AmiMusic";

    //endregion
}
