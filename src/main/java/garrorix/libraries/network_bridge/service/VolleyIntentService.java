/*
 * Runs server calls on a background job and reports each outcome by local broadcast. startAction
 * turns a Request into a JSON string and enqueues it, and onHandleWork rebuilds it for
 * handleAction, which adds a Volley JsonObjectRequest to the queue of
 * MobileServerApiClient.INSTANCE. Both listeners send NOTIFICATION_VOLLEY with REQUEST_CODE and
 * RESULT_CODE, so receivers registered with LocalBroadcastManager match replies to requests by
 * request code.
 */
package garrorix.libraries.network_bridge.service;

import garrorix.libraries.base.data.Constant;
import garrorix.libraries.base.util.GsonCustom;
import garrorix.libraries.network_bridge.client.MobileServerApiClient;
import garrorix.libraries.network_bridge.request.Request;
import garrorix.libraries.network_bridge.request.Response;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.core.app.JobIntentService;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class VolleyIntentService extends JobIntentService {
    private static final String LOG_TAG = VolleyIntentService.class.getSimpleName();
    private static final String EXTRA_PARAMS = "com.bradanix.garrorix.data.service.extra.PARAMS";
    public static final String NOTIFICATION_VOLLEY = "com.bradanix.GarroRix.data.service.notification.VOLLEY";
    private static final String ACTION_REQUEST = "com.bradanix.garrorix.data.service.action.REQUEST";

    public static final String RESULT = "result";
    public static final String RESULT_CODE = "resultCode";
    public static final String REQUEST_CODE = "requestCode";


    /**
     * Sent under RESULT_CODE: SUCCESS or WEB_ERROR follow Response.isSuccessfulResponse, and
     * TIMEOUT is sent for any error that reaches the error listener.
     */
    public enum ResultCode {
        SUCCESS, WEB_ERROR,TIMEOUT
    }

    /**
     * A null context enqueues nothing. The Request must survive a GsonCustom round trip.
     * JobIntentService expects the job ID 500 to stay the same for every enqueue of this service.
     */
    public static void startAction(Context context, Request request) {
        if (context != null) {
            Intent intent = new Intent(context, VolleyIntentService.class);
            intent.setAction(ACTION_REQUEST);
            intent.putExtra(EXTRA_PARAMS, GsonCustom.get().toJson(request));

            enqueueWork(context, VolleyIntentService.class, 500, intent);
        }
    }

    @Override
    protected void onHandleWork(Intent intent) {
        // Intents with any other action are ignored.
        if (ACTION_REQUEST.equals(intent.getAction())) {
            String param1 = intent.getStringExtra(EXTRA_PARAMS);
            Request request = GsonCustom.get().fromJson(param1, Request.class);
            handleAction(request);
        }
    }


    private void handleAction(Request request) {
        // An invalid request is dropped with no broadcast, so a receiver waiting on its request
        // code hears nothing.
        if (request.getIsValidRequest() == false) return;
        String url = MobileServerApiClient.INSTANCE.getUrl(request);

        Log.d(LOG_TAG, String.format("%s \n %s",url,request.getRequestParams() != null ? request.getRequestParams().toString() : "no params"));

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(request.getMethod(), url, request.getRequestParams(),
                response -> {
                    Log.d(LOG_TAG, "handleAction " + request.getRequestCode().toString() +": " + response.toString());
                    Response response1 = Request.extractResponse(request.getRequestCode(), response);
                    if (response1.isSuccessfulResponse()) {
                        // Cache keys listed on the request are passed for invalidation only after
                        // a successful reply.
                        MobileServerApiClient.INSTANCE.invalidateCacheKey(request.invalidateCacheKeys);
                    }
                    Intent resultIntent = new Intent(NOTIFICATION_VOLLEY);
                    resultIntent.putExtra(RESULT, response1);
                    resultIntent.putExtra(RESULT_CODE, response1.isSuccessfulResponse()?ResultCode.SUCCESS: ResultCode.WEB_ERROR);
                    resultIntent.putExtra(REQUEST_CODE, request.getRequestCode());
                    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(resultIntent);
                }, error -> {
            // No RESULT extra is set here, so receivers must handle a missing result when
            // RESULT_CODE is TIMEOUT.
            Intent resultIntent = new Intent(NOTIFICATION_VOLLEY);
            resultIntent.putExtra(RESULT_CODE, ResultCode.TIMEOUT);
            resultIntent.putExtra(REQUEST_CODE, request.getRequestCode());
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(resultIntent);
        }) {
            @Override
            protected com.android.volley.Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                try {
                    // The body is decoded as UTF-8 whatever charset the headers name. A body that
                    // is not a JSON object becomes a ParseError, which the error listener above
                    // reports as TIMEOUT.
                    String jsonString = new String(response.data, StandardCharsets.UTF_8);
                    JSONObject result = new JSONObject(jsonString);
                    return com.android.volley.Response.success(result, MobileServerApiClient.INSTANCE.parseCacheHeaders(response, result));
                } catch (JSONException e) {

                    return com.android.volley.Response.error(new ParseError(e));
                }
            }

            @Override
            public String getCacheKey() {
                // Replaces Volley's default method-and-URL key with one the client derives from
                // the Request.
                return MobileServerApiClient.INSTANCE.getCacheKey(request);
            }

        };

        // When caching is on, entries are stored under getCacheKey with the entry built by
        // parseCacheHeaders.
        jsonObjReq.setShouldCache(request.shouldCache);

        // 30 second timeout, no retries
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                Constant.WEB_CALL_TIMEOUT_MS,
                0,
                0));

        MobileServerApiClient.INSTANCE.addToRequestQueue(jsonObjReq);
    }

}
