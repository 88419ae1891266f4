/*
 * Runs JSON HTTP requests on a shared Volley queue from a JobIntentService and reports each reply
 * as a local broadcast on NOTIFICATION_VOLLEY. Callers pass a parcelable Request to startAction;
 * onHandleWork unpacks it, and handleAction builds the URL and queues the request. The listeners
 * wrap each reply with its request code, result code and critical flag, and receivers such as
 * RewriteStripeService tell replies apart by REQUEST_CODE. Each valid request first sends a
 * REFRESH_SCREEN broadcast, and a critical one also sends a LOADING screen state.
 */
package com.bradanix.GarroRix.data.service;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bradanix.GarroRix.activities.AblActivity;
import com.bradanix.GarroRix.application.Applic;
import com.bradanix.GarroRix.data.request.Request;
import com.bradanix.GarroRix.data.request.RequestDispatcher;
import com.bradanix.GarroRix.util.LogConfig;
import com.bradanix.GarroRix.util.SharedPrefManager;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class VolleyIntentService extends JobIntentService {
    private static final String LOG_TAG = VolleyIntentService.class.getSimpleName();

    public static final String NOTIFICATION_VOLLEY = "com.bradanix.GarroRix.data.service.notification.VOLLEY";
    public static final String RESULT_CODE = "resultCode";
    public static final String RESULT = "result";
    public static final String REQUEST_CODE = "requestCode";
    public static final String CRITICAL = "critical";
    public static final String SCREEN_NETWORK_STATE = "screenNetworkState";
    public static final String DIALOG_TEXT = "dialogText";

    /**
     * A lazily created queue shared by all work items in the process.
     */
    private static RequestQueue mQueue;

    /**
     * Created on first use with the first caller's context, then reused.
     */
    public static RequestQueue getQueue(Context context) {
        if (mQueue == null)
            mQueue = Volley.newRequestQueue(context);

        return mQueue;
    }

    /**
     * A null context is ignored. Work for this service is always enqueued under job id 500.
     */
    public static void startAction(Context context, Request request) {
        if (context != null) {
            Intent intent = new Intent(context, VolleyIntentService.class);
            intent.setAction("com.bradanix.GarroRix.data.service.action.REQUEST");
            intent.putExtra("com.bradanix.GarroRix.data.service.extra.PARAMS", request);
            JobIntentService.enqueueWork(context, VolleyIntentService.class, 500, intent);
        }
    }

    @Override
    protected void onHandleWork(@NonNull Intent mIntent) {
        // Intents with any other action are ignored.
        if ("com.bradanix.GarroRix.data.service.action.REQUEST".equals(mIntent.getAction())) {
            final Request request = mIntent.getParcelableExtra("com.bradanix.GarroRix.data.service.extra.PARAMS");
            handleAction(request);
        }
    }

    private void handleAction(final Request request) {

        // An invalid request returns without any broadcast, so a listener waiting for its request
        // code gets no reply.
        if (!request.getIsValidRequest()) return;

        RequestQueue queue = getQueue(this);
        String url = getUrl(request);
        JsonObjectRequest jsonRequest = new JsonObjectRequest(request.getMethod(), url, request.getRequestParams(),
                new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        LogConfig.d(LOG_TAG, "handleAction " + request.getRequestCode().toString() + ": " + response.toString());

                        com.bradanix.GarroRix.data.request.Response result = Request.extractResponse(request.getRequestCode(), response);
                        Intent intent = new Intent(NOTIFICATION_VOLLEY);

                        intent.putExtra(RESULT, result);
                        // SUCCESS versus WEB_ERROR depends only on the parsed response's own
                        // success check; transport failures reach the error listener instead.
                        intent.putExtra(RESULT_CODE, result.successfulResponse() ? ResultCode.SUCCESS : ResultCode.WEB_ERROR);
                        intent.putExtra(REQUEST_CODE, request.getRequestCode());
                        intent.putExtra(CRITICAL, request.getIsCritical());
                        LocalBroadcastManager.getInstance(Applic.getContext()).sendBroadcast(intent);
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Intent intent = new Intent(NOTIFICATION_VOLLEY);

                        // Every Volley error, parse failures included, is reported as TIMEOUT and
                        // carries no RESULT extra.
                        intent.putExtra(RESULT_CODE, ResultCode.TIMEOUT);
                        intent.putExtra(REQUEST_CODE, request.getRequestCode());
                        intent.putExtra(CRITICAL, request.getIsCritical());
                        LocalBroadcastManager.getInstance(Applic.getContext()).sendBroadcast(intent);
                    }
                }) {
                @Override
                protected com.android.volley.Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                    try {
                        String responseString = new String(response.data, StandardCharsets.UTF_8);
                        return com.android.volley.Response.success(new JSONObject(responseString), HttpHeaderParser.parseCacheHeaders(response));
                    } catch (JSONException e) {
                        return com.android.volley.Response.error(new ParseError(e));
                    }
                }
            };

        Intent intent = new Intent(NOTIFICATION_VOLLEY);
        // Sent before the request is queued and carries only a request code.
        intent.putExtra(REQUEST_CODE, RequestDispatcher.RequestCode.REFRESH_SCREEN);
        LocalBroadcastManager.getInstance(Applic.getContext()).sendBroadcast(intent);

        // With caching off and zero retries, each request is sent once and fails if no reply comes
        // within 30 seconds.
        jsonRequest.setShouldCache(false);
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 0F));
        queue.add(jsonRequest);
        // Only critical requests announce a LOADING screen state, sent after the request is
        // queued.
        if (request.getIsCritical()) {
            intent = new Intent(NOTIFICATION_VOLLEY);
            intent.putExtra(SCREEN_NETWORK_STATE, AblActivity.ScreenNetworkState.LOADING);
            intent.putExtra(REQUEST_CODE, RequestDispatcher.RequestCode.SCREEN_NETWORK_STATE);
            LocalBroadcastManager.getInstance(Applic.getContext()).sendBroadcast(intent);
        }
    }

    private String getUrl(Request request) {
        // A non-empty special URL replaces the stored base URL, and a non-empty path is appended
        // with no separator added. Example: base plus path "cards" gives the base immediately
        // followed by "cards".
        String url = SharedPrefManager.getString("rootUrl", "https://api.example/mobileserver/mobile/");
        if (request.getSpecialUrl() != null && request.getSpecialUrl().length() > 0) {
            url = request.getSpecialUrl();
        }

        if (request.getUrlPath() != null && request.getUrlPath().length() > 0) {
            url += request.getUrlPath();
        }
        LogConfig.d(LOG_TAG, "getUrl: " + url);

        return url;
    }

    /**
     * The numeric values 0 to 2 follow declaration order and are exposed through getNumericType.
     */
    public enum ResultCode {
        SUCCESS (0),
        WEB_ERROR (1),
        TIMEOUT (2);

        private int type;

        ResultCode(int nType) {
            type = nType;
        }
        public int getNumericType() {
            return type;
        }
    }
}
