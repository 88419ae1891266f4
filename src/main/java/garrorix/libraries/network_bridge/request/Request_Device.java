/*
 * Builds the request that fetches the play queue of the device the user is checked in to, and
 * parses the queue from the response. The device type and id come from SharedPrefManager and are
 * placed in the URL path. Without a checked-in device, the request is marked invalid. On a
 * successful GET_PLAY_QUEUE response, extractResponse yields a QueueJson.
 */
package garrorix.libraries.network_bridge.request;

import garrorix.libraries.base.data.RequestCode;
import garrorix.libraries.base.data.json.DeviceJson;
import garrorix.libraries.base.data.json.QueueJson;
import garrorix.libraries.base.data.json.WebJson;
import garrorix.libraries.base.util.SharedPrefManager;

import org.json.JSONException;
import org.json.JSONObject;

public class Request_Device extends Request
{
    /**
     * The path is built from the stored device. For example, deviceType 2 and deviceId 15 give
     * "device/getPlayQueue/2/15". With no stored device, the path stays empty and the request is
     * flagged invalid, but params are still filled in.
     */
    public static Request_Device getPlayQueue(boolean includeSong)
    {
        Request_Device requestDevice = new Request_Device();
        requestDevice.setRequestCode(RequestCode.GET_PLAY_QUEUE);
        requestDevice.setMethod(0);
        String urlPath = "";
        DeviceJson deviceJson = SharedPrefManager.INSTANCE.getCheckedInDevice();
        if (deviceJson != null)
        {
            int deviceType = deviceJson.deviceType;
            int deviceId = deviceJson.deviceId;
            urlPath = "device/getPlayQueue/" + deviceType + "/" + deviceId;
        }
        else
        {
            requestDevice.setIsValidRequest(false);
        }

        JSONObject params = requestDevice.getParams();
        try
        {
            params.put("includeSong", includeSong);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        requestDevice.setParams(params);

        // The return value is ignored, so the request's validity depends only on whether a device
        // is checked in.
        requestDevice.addAuthToParams();
        // Params are read again after addAuthToParams, so anything that call added is included
        // along with includeSong.
        requestDevice.setAdvancedUrlPath(urlPath, null, requestDevice.getParams());

        return requestDevice;
    }

    public static Response extractResponse(RequestCode requestCode, JSONObject jsonObject)
    {
        Response response = new Response();
        response.setResultCodeValue(jsonObject);

        if (response.isSuccessfulResponse())
        {
            switch (requestCode)
            {
                case GET_PLAY_QUEUE:
                {
                    WebJson<QueueJson> webJson = new WebJson<>();
                    QueueJson queueJson = webJson.extract(QueueJson.class, jsonObject);
                    response.setResult(queueJson);
                    break;
                }
            }
        }

        return response;
    }
}
