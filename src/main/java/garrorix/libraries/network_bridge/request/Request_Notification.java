/*
 * Builds the requests that register this device for push notifications and report a notification's
 * status. Both read the platform ANDROID_ID as deviceIdentifier, use a user path with method code
 * 1, and flag the request invalid when no auth can be added. Registration also needs addGcmParams
 * to succeed.
 */
package garrorix.libraries.network_bridge.request;

import garrorix.libraries.base.data.Constant;
import garrorix.libraries.base.data.RequestCode;
import garrorix.libraries.base.util.Applic;

import android.provider.Settings;

import org.json.JSONException;
import org.json.JSONObject;

public class Request_Notification extends Request
{
    /**
     * regId becomes the token key. A null regId or a null ANDROID_ID leaves that key out instead
     * of failing.
     */
    public static Request_Notification registerForNotifications(String regId)
    {
        Request_Notification request = new Request_Notification();
        request.setRequestCode(RequestCode.RECORD_NOTIFICATION);
        request.setMethod(1);
        request.setUrlPath("user/registerForNotifications");

        String androidId = Settings.Secure.getString(Applic.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);

        JSONObject params = request.getParams();
        try {
            if (regId != null)
                params.put("token", regId);

            if (androidId != null)
                params.put("deviceIdentifier", androidId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.setParams(params);

        if (!request.addAuthToParams())         //Requests for registerForNotifications are not valid if there is no auth
            request.setIsValidRequest(false);
        // This is checked separately from auth, so either failure marks the request invalid, and
        // both helpers still run.
        if (!request.addGcmParams())
            request.setIsValidRequest(false);

        return request;
    }

    /**
     * A notificationId equal to Constant.NULL_NUMBER and a null status are both dropped from
     * params, so the request can carry only the device identifier and auth.
     */
    public static Request_Notification updateNotificationStatus(int notificationId, String status)
    {
        Request_Notification request = new Request_Notification();
        request.setRequestCode(RequestCode.UPDATE_NOTIFICATION_STATUS);
        request.setMethod(1);
        request.setUrlPath("user/updateDeviceNotificationStatus");

        String androidId = Settings.Secure.getString(Applic.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);

        JSONObject params = request.getParams();
        try {
            if (androidId != null)
                params.put("deviceIdentifier", androidId);

            if (notificationId != Constant.NULL_NUMBER) {
                params.put("notificationId", notificationId);
            }

            if (status != null) {
                params.put("notificationStatus", status);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.setParams(params);

        if (!request.addAuthToParams())         //Requests for updateNotificationStatus are not valid if there is no auth
            request.setIsValidRequest(false);

        return request;
    }
}
