/*
 * Builds the requests that read and write the signed-in user's notification and player
 * preferences, and parses the two read replies. The getters turn caching on and add auth before
 * building the URL path from the params. Each setter sends the new values and, once auth succeeds,
 * names a freshly built getter request as the cache key to invalidate, so a later read does not
 * return cached old preferences. extractResponse maps the request code to the JSON type to parse.
 */
package garrorix.libraries.network_bridge.request;

import garrorix.libraries.base.data.Constant;
import garrorix.libraries.base.data.RequestCode;
import garrorix.libraries.base.data.json.NotificationPreferenceJson;
import garrorix.libraries.base.data.json.NotificationPreferencesJson;
import garrorix.libraries.base.data.json.PlayerPreferencesJson;
import garrorix.libraries.base.data.json.WebJson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Request_Preferences extends Request
{
    //region RESPONSE

    static public Response extractResponse(RequestCode reqCode, JSONObject jsonObject)
    {
        //create the response object
        Response response = new Response();

        //set result code
        response.setResultCodeValue(jsonObject);

        //proceed only if request WAS valid
        if(response.isSuccessfulResponse() == true)
        {
            //extract the result
            switch (reqCode)
            {
                case GET_PLAYER_PREFERENCES:
                {
                    WebJson<PlayerPreferencesJson> webJson = new WebJson<>();
                    PlayerPreferencesJson preferencesJson = webJson.extract(PlayerPreferencesJson.class, jsonObject);
                    response.setResult(preferencesJson);
                    break;
                }

                case GET_NOTIFICATION_PREFERENCES:
                {
                    WebJson<NotificationPreferencesJson> webJson = new WebJson<>();
                    NotificationPreferencesJson preferencesJson = webJson.extract(
                            NotificationPreferencesJson.class, jsonObject);
                    response.setResult(preferencesJson);
                    break;
                }
            }
        }

        return response;
    }

    //endregion


    //region REQUEST

    static public Request_Preferences getNotificationPreferences()
    {
        //create request object
        Request_Preferences request = new Request_Preferences();
        request.setRequestCode(RequestCode.GET_NOTIFICATION_PREFERENCES);
        request.setMethod(0);

        //build request
        request.shouldCache = true;

        // Auth is added before setAdvancedUrlPath reads getParams(), so whatever auth puts into
        // the params is present when they are handed to the path builder; an invalid request is
        // still returned.
        if(request.addAuthToParams() == false) request.setIsValidRequest(false);
        request.setAdvancedUrlPath("user/getNotificationPreferences", null, request.getParams());
        return request;
    }

    /**
     * With null preferences only auth is sent; otherwise preferences.notifications must not be
     * null, because the loop iterates it directly.
     */
    static public Request_Preferences setNotificationPreferences(NotificationPreferencesJson preferences)
    {
        //create request object
        Request_Preferences request = new Request_Preferences();
        request.setRequestCode(RequestCode.SET_NOTIFICATION_PREFERENCES);
        request.setMethod(1);

        //build request
        request.setUrlPath("user/setNotificationPreferences");

        //build params
        JSONObject params = request.getParams();
        if(preferences != null)
        {
            try
            {
                params.put("songPurchaseConfirmation", preferences.songPurchaseConfirmation);
                params.put("nearbyLocationNotification", preferences.nearbyLocationNotification);

                JSONArray notificationArray = new JSONArray();
                // Each entry becomes an object like
                // {"optIn":true,"notificationType":...,"receiver":{...}}, with a null
                // notificationType left out.
                for(NotificationPreferenceJson notification : preferences.notifications)
                {
                    //create json notification object to add to the array
                    JSONObject notificationObject = new JSONObject();
                    notificationObject.put("optIn", notification.optIn);
                    if(notification.notificationType != null)
                    {
                        notificationObject.put("notificationType", notification.notificationType);
                    }

                    //setup receiver json object
                    JSONObject receiverObject = new JSONObject();
                    // The receiver object is attached only when a receiver exists; with a null
                    // receiverType and a receiverId equal to Constant.NULL_NUMBER it is still sent
                    // as an empty {}.
                    if(notification.receiver != null)
                    {
                        if(notification.receiver.receiverType != null)
                        {
                            receiverObject.put("receiverType", notification.receiver.receiverType);
                        }

                        //if there is a specific receiver then set it
                        if(notification.receiver.receiverId != Constant.NULL_NUMBER)
                        {
                            receiverObject.put("receiverId", notification.receiver.receiverId);
                        }

                        //add the receiver to the json notification
                        notificationObject.put("receiver", receiverObject);
                    }

                    //add json notification to the notification array
                    notificationArray.put(notificationObject);
                }

                //add the notification array to the notifications param list
                params.put("notifications", notificationArray);
            }
            catch (JSONException e)
            {
                // A JSONException partway through leaves the fields already put in params but
                // never adds the notifications array.
                e.printStackTrace();
            }
        }
        // On auth success, the key to invalidate is a new getNotificationPreferences() request,
        // built by the same factory as the cached read.
        request.setParams(params);

        //add params
        if (request.addAuthToParams() == false) request.setIsValidRequest(false);
        else request.setInvalidateCacheKeys(Request_Preferences.getNotificationPreferences());
        return request;
    }

    static public Request_Preferences getPlayerPreferences()
    {
        //create request object
        Request_Preferences request = new Request_Preferences();
        request.setRequestCode(RequestCode.GET_PLAYER_PREFERENCES);
        request.setMethod(0);

        //build request
        request.shouldCache = true;

        // Same order as in getNotificationPreferences: auth first, then the URL path built from
        // the params.
        if(request.addAuthToParams() == false) request.setIsValidRequest(false);
        request.setAdvancedUrlPath("user/getPlayerPreferences", null, request.getParams());
        return request;
    }

    static public Request_Preferences setPlayerPreferences(PlayerPreferencesJson preferencesJson)
    {
        //create request object
        Request_Preferences request = new Request_Preferences();
        request.setRequestCode(RequestCode.SET_PLAYER_PREFERENCES);
        request.setMethod(1);

        //build request
        request.setUrlPath("user/setPlayerPreferences");

        //build params
        JSONObject params = request.getParams();
        if(preferencesJson != null)
        {
            try
            {
                // The whole preference set goes out as one array, built by toJsonArray, under
                // "playerPreferences"; a null argument sends none.
                params.put("playerPreferences", preferencesJson.toJsonArray());
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        request.setParams(params);

        //add params
        if (request.addAuthToParams() == false) request.setIsValidRequest(false);
        else request.setInvalidateCacheKeys(Request_Preferences.getPlayerPreferences());
        return request;
    }

    //endregion
}
