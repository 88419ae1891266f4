/*
 * Runs network requests carried in REQUEST-action broadcasts and announces each stage through
 * local broadcasts with the NOTIFICATION_VOLLEY action. Listeners tell these apart by the
 * REQUEST_CODE extra. A valid Request is turned into a Volley JSON request with a URL built by
 * getUrl and added to a static queue shared by all instances. Before the request is queued, a
 * REFRESH_SCREEN broadcast goes out; after queuing, critical requests also get a LOADING
 * network-state broadcast. Later, either a result broadcast or a TIMEOUT broadcast follows from
 * the Volley listeners.
 */
package com.bradanix.GarroRix.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bradanix.GarroRix.activities.AblActivity;
import com.bradanix.GarroRix.application.Applic;
import com.bradanix.GarroRix.data.request.Request;
import com.bradanix.GarroRix.data.request.RequestDispatcher;
import com.bradanix.GarroRix.data.service.VolleyIntentService;
import com.bradanix.GarroRix.util.LogConfig;
import com.bradanix.GarroRix.util.SharedPrefManager;
import com.bradanix.GarroRix.util.Util;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class VolleyBroadcastReceiver extends BroadcastReceiver {

    private static final String LOG_TAG = "VolleyBroadcastReceiver";
    public static final String NOTIFICATION_VOLLEY = "com.bradanix.GarroRix.data.service.notification.VOLLEY";
    public static final String RESULT = "result";
    public static final String RESULT_CODE = "resultCode";
    public static final String REQUEST_CODE = "requestCode";
    public static final String SCREEN_NETWORK_STATE = "screenNetworkState";
    public static final String CRITICAL = "critical";

    private Context mContext;

    /**
     * Static, so all receiver instances share one queue; it is created lazily from the first
     * context passed to getQueue.
     */
    private static RequestQueue mQueue;

    public static RequestQueue getQueue(Context context) {
        if (mQueue == null) {
            mQueue = Volley.newRequestQueue(context);
        }
        return mQueue;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(LOG_TAG, "onReceive called");
        // Saved so that handleAction can reach the context; it is overwritten on each onReceive.
        mContext = context;

        final String action = intent.getAction();
        if ("com.bradanix.GarroRix.data.service.action.REQUEST".equals(action)) {
            final Request request = intent.getParcelableExtra("com.bradanix.GarroRix.data.service.extra.PARAMS");
            handleAction(request);
        }
    }

    private void handleAction(final Request request) {
        // An invalid request is dropped before anything is broadcast, so listeners get no
        // REFRESH_SCREEN, LOADING or result message for it.
        if (!request.getIsValidRequest()) {
            return;
        }

        Log.d(LOG_TAG, "handleAction called");
        RequestQueue queue = getQueue(mContext);

        String url = getUrl(request);

        JsonObjectRequest jsonRequest = new JsonObjectRequest(request.getMethod(), url, request.getRequestParams(),
            new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    LogConfig.d(LOG_TAG, "handleAction " + request.getRequestCode().toString() + ": " + response.toString());

                    // pass the result to the registered receivers
                    final com.bradanix.GarroRix.data.request.Response result =
                            Request.extractResponse(request.getRequestCode(), response);

                    Intent localIntent = new Intent(NOTIFICATION_VOLLEY);
                    localIntent.putExtra(RESULT, result);
                    // A body that parsed still counts as WEB_ERROR when the extracted result
                    // reports failure.
                    localIntent.putExtra(RESULT_CODE, result.successfulResponse() ?
                            VolleyIntentService.ResultCode.SUCCESS : VolleyIntentService.ResultCode.WEB_ERROR);
                    localIntent.putExtra(REQUEST_CODE, request.getRequestCode());
                    localIntent.putExtra(CRITICAL, request.getIsCritical());
                    LocalBroadcastManager.getInstance(Applic.getContext()).sendBroadcast(localIntent);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Every Volley failure, including a ParseError from parseNetworkResponse, is
                    // reported as TIMEOUT and carries no RESULT extra.
                    Intent localIntent = new Intent(NOTIFICATION_VOLLEY);
                    localIntent.putExtra(RESULT_CODE, VolleyIntentService.ResultCode.TIMEOUT);
                    localIntent.putExtra(REQUEST_CODE, request.getRequestCode());
                    localIntent.putExtra(CRITICAL, request.getIsCritical());
                    LocalBroadcastManager.getInstance(Applic.getContext()).sendBroadcast(localIntent);
                }
            }) {
                @Override
                protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                    try {
                        // The body is always decoded as UTF-8, whatever charset the response
                        // headers declare; any bytes that are not JSON fall through to the
                        // ParseError branch.
                        String jsonString = new String(response.data, StandardCharsets.UTF_8);
                        return Response.success(new JSONObject(jsonString),
                                HttpHeaderParser.parseCacheHeaders(response));
                    } catch (JSONException e) {
                        return Response.error(new ParseError(e));
                    }
                }

                @Override
                public Priority getPriority() {
                    return Priority.HIGH;
                }
            };

        Log.d(LOG_TAG, Util.getIsBackgroundRestrictedDebugText(Applic.getContext()));

        Intent localIntent = new Intent(NOTIFICATION_VOLLEY);
        localIntent.putExtra(REQUEST_CODE, RequestDispatcher.RequestCode.REFRESH_SCREEN);
        LocalBroadcastManager.getInstance(Applic.getContext()).sendBroadcast(localIntent);

        jsonRequest.setShouldCache(false);
        // The request has a 30000 ms timeout, 0 retries and a backoff of 0, so it makes a single
        // attempt that ends in the error listener after 30 s at most.
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 0.0F));
        queue.add(jsonRequest);

        // This is sent after queue.add, so LOADING follows the REFRESH_SCREEN broadcast above.
        if (request.getIsCritical()) {
            Intent criticalLocalIntent = new Intent(NOTIFICATION_VOLLEY);
            criticalLocalIntent.putExtra(SCREEN_NETWORK_STATE, AblActivity.ScreenNetworkState.LOADING);
            criticalLocalIntent.putExtra(REQUEST_CODE, RequestDispatcher.RequestCode.SCREEN_NETWORK_STATE);
            LocalBroadcastManager.getInstance(Applic.getContext()).sendBroadcast(criticalLocalIntent);
        }
    }

    /**
     * A non-empty special URL replaces the stored root; a non-empty path is then appended with no
     * separator added. A root of R/ with path "a/b" gives R/a/b, and a special URL S with the same
     * path gives Sa/b, so the base must end in "/" when the path does not start with one.
     */
    private String getUrl(Request request) {
        String url = SharedPrefManager.getString("rootUrl",
                "https://mobile.server.example/mobileserver/mobile/");
        if (request.getSpecialUrl() != null && request.getSpecialUrl().length() > 0) {
            url = request.getSpecialUrl();
        }

        if (request.getUrlPath() != null && request.getUrlPath().length() > 0) {
            url = url + request.getUrlPath();
        }
        LogConfig.d(LOG_TAG, "getUrl: " + url);
        return url;
    }
}
