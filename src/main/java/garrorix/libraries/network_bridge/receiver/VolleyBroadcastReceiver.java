/*
 * Receives a broadcast carrying a Request parcelable and sends that request through the shared
 * MobileServerApiClient queue. onReceive filters on one action and hands the Request to
 * handleAction. handleAction builds a high-priority, uncached, single-attempt JsonObjectRequest
 * and broadcasts the outcome locally on NOTIFICATION_VOLLEY. VolleyJobService uses the extra keys
 * declared here (REQUEST_CODE, RESULT_CODE, RESULT), so both paths produce broadcasts of the same
 * shape.
 */
package garrorix.libraries.network_bridge.receiver;

import garrorix.libraries.base.data.Constant;
import garrorix.libraries.base.util.Applic;
import garrorix.libraries.base.util.BaseUtil;
import garrorix.libraries.network_bridge.client.MobileServerApiClient;
import garrorix.libraries.network_bridge.request.Request;
import garrorix.libraries.network_bridge.request.Response;
import garrorix.libraries.network_bridge.service.VolleyIntentService;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class VolleyBroadcastReceiver extends BroadcastReceiver {
	private static final String LOG_TAG = "VolleyBroadcastReceiver";

	public static final String NOTIFICATION_VOLLEY = "com.bradanix.GarroRix.data.service.notification.VOLLEY";

	public static final String REQUEST_CODE = "requestCode";
	public static final String RESULT_CODE = "resultCode";
	public static final String SCREEN_NETWORK_STATE = "screenNetworkState";
	public static final String CRITICAL = "critical";

	public static final String RESULT = "result";

	/**
	 * Overwritten with the latest context on every onReceive call.
	 */
	private Context mContext;

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d(LOG_TAG, "onReceive called");
		mContext = context;

		final String action = intent.getAction();
		// Any other action is ignored without a reply.
		if ("com.bradanix.garrorix.data.service.action.REQUEST".equals(action)) {
			Request params = intent.getParcelableExtra("com.bradanix.garrorix.data.service.extra.PARAMS");
			handleAction(params);
		}
	}

	/**
	 * Sends the request through the shared request queue and broadcasts
	 * the result locally.
	 */
	private void handleAction(final Request params) {
		// Invalid requests are dropped before any network call, so listeners waiting on this
		// request code receive no broadcast at all.
		if(!params.getIsValidRequest()) {
			return;
		}
		Log.d(LOG_TAG, "handleAction called");
		String url = MobileServerApiClient.INSTANCE.getUrl(params);

		//volleyRequest
		JsonObjectRequest volleyRequest = new JsonObjectRequest(
			params.getMethod(),
			url,
			params.getRequestParams(),
			job -> {
				Log.d(LOG_TAG, "handleAction " + params.getRequestCode().toString() + ": " + job.toString());
				Response response = Request.extractResponse(params.getRequestCode(), job);

				Intent localIntent =
					new Intent(NOTIFICATION_VOLLEY);
				localIntent.putExtra(VolleyBroadcastReceiver.RESULT, response);
				// A parsed but unsuccessful server reply counts as WEB_ERROR, and the Response is
				// still attached for listeners to inspect.
				localIntent.putExtra(RESULT_CODE, response.isSuccessfulResponse() ? VolleyIntentService.ResultCode.SUCCESS : VolleyIntentService.ResultCode.WEB_ERROR);
				localIntent.putExtra(REQUEST_CODE, params.getRequestCode());
				LocalBroadcastManager.getInstance(Applic.getContext()).sendBroadcast(localIntent);
			}, error -> {
				Intent localIntent = new Intent(NOTIFICATION_VOLLEY);
				// Every failure, including the ParseError from parseNetworkResponse and the
				// retry-policy timeout, is reported as TIMEOUT with no RESULT extra.
				localIntent.putExtra(RESULT_CODE, VolleyIntentService.ResultCode.TIMEOUT);
				localIntent.putExtra(REQUEST_CODE, params.getRequestCode());
				LocalBroadcastManager.getInstance(Applic.getContext()).sendBroadcast(localIntent);
		}) {

			/**
			 * Subclasses must implement this to parse the raw network response
			 * and return an appropriate response type. This method will be
			 * called from a worker thread.  The response will not be delivered
			 * if you return null.
			 *
			 * @param response Response from the network
			 * @return The parsed response, or null in the case of an error
			 */
			@Override
			protected com.android.volley.Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
				try {
					// The body is always decoded as UTF-8, whatever charset the response headers
					// declare.
					String jsonString = new String(
						response.data,
						StandardCharsets.UTF_8);
					return com.android.volley.Response.success(
						new JSONObject(jsonString),
						HttpHeaderParser.parseCacheHeaders(response));
				} catch (JSONException e) {
					return com.android.volley.Response.error(new ParseError(e));
				}
			}

			@Override
			public Priority getPriority() {
				// HIGH lets the shared queue serve this request ahead of NORMAL-priority ones,
				// such as the plain JsonObjectRequest that VolleyJobService queues.
				return Priority.HIGH;
			}

		};

		Log.d(LOG_TAG, BaseUtil.getIsBackgroundRestrictedDebugText(Applic.getContext()));

		// Caching is off, so every call goes to the server rather than returning a stored reply.
		volleyRequest.setShouldCache(false);
		// Uses a timeout of WEB_CALL_TIMEOUT_MS with 0 retries and a backoff multiplier of 0. That
		// means exactly one attempt, after which the error listener fires.
		volleyRequest.setRetryPolicy(new DefaultRetryPolicy(
			Constant.WEB_CALL_TIMEOUT_MS,
			0,
			0));

		MobileServerApiClient.INSTANCE.addToRequestQueue(volleyRequest);
	}
}
