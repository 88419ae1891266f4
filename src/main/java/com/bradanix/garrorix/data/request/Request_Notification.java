/*
 * Builds requests that report notification events and this device's push registration to the
 * server. Each factory sets a request code, a method number and a path, fills params from its
 * arguments and, where needed, from the Android ANDROID_ID. It marks the request invalid whenever
 * a required helper (auth, device UUID, notification or GCM params) reports failure. No reply
 * parsing is done in this class.
 */
package com.bradanix.GarroRix.data.request;

import android.provider.Settings;

import com.bradanix.GarroRix.application.Applic;
import com.bradanix.GarroRix.staticdef.Constant;

import org.json.JSONException;
import org.json.JSONObject;

public class Request_Notification extends Request
{
    /**
     * All three helpers run even after an earlier one fails, since each result only clears
     * validity. The notification fields themselves are added by addNotificationParams rather than
     * put here.
     */
    public static Request_Notification recordNotification(long timeStamp,
                                                          int notificationId, int recordType, String extra)
    {
        Request_Notification request = new Request_Notification();
        request.setRequestCode(RequestDispatcher.RequestCode.RECORD_NOTIFICATION);
        request.setMethod(1);
        request.setUrlPath("notification/record");

        if (!request.addAuthToParams())
        {
            request.setIsValidRequest(false);
        }

        if (!request.addDeviceUuidParams())
        {
            request.setIsValidRequest(false);
        }

        if (!request.addNotificationParams(timeStamp, notificationId, recordType, extra))
        {
            request.setIsValidRequest(false);
        }

        return request;
    }

    /**
     * Send this device's push token to the server to be stored.
     */
    public static Request_Notification registerForNotifications(String deviceToken)
    {

        Request_Notification request = new Request_Notification();
        // Uses the same RECORD_NOTIFICATION request code as recordNotification, even though it
        // targets a different path.
        request.setRequestCode(RequestDispatcher.RequestCode.RECORD_NOTIFICATION);
        request.setMethod(1);
        request.setUrlPath("user/registerForNotifications");

        // ANDROID_ID is sent as deviceIdentifier; a null id or a null token leaves that key out.
        String deviceId = Settings.Secure.getString(Applic.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);

        JSONObject params = request.getParams();
        try
        {
            if (deviceToken != null)
            {
                params.put("token", deviceToken);
            }
            if (deviceId != null)
            {
                params.put("deviceIdentifier", deviceId);
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        request.setParams(params);

        if (!request.addAuthToParams())
        {
            request.setIsValidRequest(false);
        }

        // A failed GCM step invalidates the request in the same way as a failed auth step.
        if (!request.addGcmParams())
        {
            request.setIsValidRequest(false);
        }

        return request;
    }

    /**
     * Report a notification message status to the server.
     *
     * @param code The status of the message
     */
    public static Request_Notification updateNotificationStatus(int notificationId, String code)
    {
        Request_Notification request = new Request_Notification();
        request.setRequestCode(RequestDispatcher.RequestCode.UPDATE_NOTIFICATION_STATUS);
        request.setMethod(1);
        request.setUrlPath("user/updateDeviceNotificationStatus");

        // Like registerForNotifications, this identifies the device by its ANDROID_ID; the key is
        // omitted when the platform returns null.
        String deviceId = Settings.Secure.getString(Applic.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);

        JSONObject params = request.getParams();
        try
        {
            if (deviceId != null)
            {
                params.put("deviceIdentifier", deviceId);
            }
            // An id equal to NULL_NUMBER leaves notificationId out, and a null code leaves
            // notificationStatus out.
            if (notificationId != Constant.NULL_NUMBER)
            {
                params.put("notificationId", notificationId);
            }
            if (code != null)
            {
                params.put("notificationStatus", code);
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        request.setParams(params);

        if (!request.addAuthToParams())
        {
            request.setIsValidRequest(false);
        }

        return request;
    }
}
