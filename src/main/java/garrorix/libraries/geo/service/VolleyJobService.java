/*
 * Runs one server request as a scheduled background job and passes its result on to the rest of
 * the app. scheduleJob flattens a Request into the job's PersistableBundle under the fixed JOB_ID:
 * the body as JSON text, the HTTP method, the URL path and the numeric request code. onStartJob
 * reads those extras back, rebuilds the URL and body, and queues a Volley request on the shared
 * MobileServerApiClient queue. Either outcome goes out as a local broadcast using the keys
 * VolleyBroadcastReceiver declares, so listeners handle job results and direct requests alike.
 * After a successful NEAR_GEO response, the geofence list is forwarded as JSON to
 * GeofenceManagementService.
 */
package garrorix.libraries.geo.service;

import garrorix.libraries.base.data.RequestCode;
import garrorix.libraries.base.data.json.GeofenceJson;
import garrorix.libraries.base.data.json.GeofencesJson;
import garrorix.libraries.base.util.Applic;
import garrorix.libraries.base.util.BarLinkEnvironment;
import garrorix.libraries.base.util.BaseUtil;
import garrorix.libraries.base.util.GsonCustom;
import garrorix.libraries.base.util.LogConfig;
import garrorix.libraries.geo.GeoUtil;
import garrorix.libraries.network_bridge.client.MobileServerApiClient;
import garrorix.libraries.network_bridge.receiver.VolleyBroadcastReceiver;
import garrorix.libraries.network_bridge.request.Request;
import garrorix.libraries.network_bridge.request.Request_Geofence;
import garrorix.libraries.network_bridge.request.Response;
import garrorix.libraries.network_bridge.service.VolleyIntentService;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.PersistableBundle;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.toolbox.JsonObjectRequest;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class VolleyJobService extends JobService {
	private static final String LOG_TAG = VolleyJobService.class.getSimpleName();

	public static final String JOB_REQUEST_TYPE = "jobRequestType";
	public static final String JOB_PARAMS = "jobParams";
	public static final String JOB_PATH = "jobPath";
	public static final String JOB_REQUEST_CODE = "jobRequestCode";

	/**
	 * Shared static instance, read only by resetGeofences to fetch the geofence limit and reset
	 * interval.
	 */
	private static FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();

	/**
	 * Every job this class schedules uses this one ID, so scheduling a new request replaces
	 * whatever request was pending; only one can be queued at a time.
	 */
	private static final int JOB_ID = 1;
	/**
	 * Milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
	 */
	public static final long ONE_DAY_INTERVAL = 86400000;
	/**
	 * Milliseconds: 60 × 60 × 1000 = 3,600,000.
	 */
	public static final long ONE_HOUR_INTERVAL = 3600000;

	/**
	 * Returns true because the request completes asynchronously; the job stays active until one of
	 * the Volley callbacks calls jobFinished.
	 */
	@Override
	public boolean onStartJob(JobParameters params) {
		Log.d(LOG_TAG, "onStartJob "+GeoUtil.getBatteryLevelDebugText(getApplicationContext())+" "+GeoUtil.getAppStandbyBucketDebugText(getApplicationContext())+" "+BaseUtil.getIsBackgroundRestrictedDebugText(getApplicationContext()));
		PersistableBundle extras = params.getExtras();
		// A missing type falls back to 0, which is Volley's GET method.
		int method = extras.getInt(JOB_REQUEST_TYPE,0);
		String jobParams = extras.getString(JOB_PARAMS);
		RequestCode requestCode = RequestCode.getFromId(extras.getInt(JOB_REQUEST_CODE));

		String url = BarLinkEnvironment.Companion.getUrl();
		String urlPath = extras.getString(JOB_PATH);
		// With no stored path the base URL is used unchanged; otherwise the path is appended by
		// plain string concatenation, with no separator inserted.
		if(urlPath != null) url += urlPath;

		try {
			JSONObject payload = new JSONObject(jobParams);
			JsonObjectRequest jsonRequest = new JsonObjectRequest(method, url, payload,
					job -> {
						LogConfig.d(LOG_TAG, "handleAction " + requestCode.toString() + ": " + job.toString());
						// extractResponse turns the raw JSON into a typed Response for this
						// request code; a response the server marks unsuccessful is still
						// delivered, tagged WEB_ERROR instead of SUCCESS.
						Response response = Request.extractResponse(requestCode, job);

						Intent localIntent =
								new Intent(VolleyBroadcastReceiver.NOTIFICATION_VOLLEY);
						localIntent.putExtra(VolleyBroadcastReceiver.RESULT, response);
						localIntent.putExtra(VolleyBroadcastReceiver.RESULT_CODE, response.isSuccessfulResponse() ? VolleyIntentService.ResultCode.SUCCESS : VolleyIntentService.ResultCode.WEB_ERROR);
						localIntent.putExtra(VolleyBroadcastReceiver.REQUEST_CODE, requestCode);
						LocalBroadcastManager.getInstance(Applic.getContext()).sendBroadcast(localIntent);

						// Follow-up work starts after the broadcast but before jobFinished, so the
						// geofence hand-off is queued while the job is still running.
						handleSpecialJobs(requestCode, response);
						// false: the call succeeded at the network level, so no reschedule is
						// requested.
						jobFinished(params, false);
					}, error -> {
						Log.d(LOG_TAG, "ERROR: " + error.getMessage());
						Intent localIntent = new Intent(VolleyBroadcastReceiver.NOTIFICATION_VOLLEY);
						// Every Volley error, including HTTP failures and parse errors, is
						// reported as TIMEOUT, and no RESULT extra is attached.
						localIntent.putExtra(VolleyBroadcastReceiver.RESULT_CODE, VolleyIntentService.ResultCode.TIMEOUT);
						localIntent.putExtra(VolleyBroadcastReceiver.REQUEST_CODE, requestCode);
						LocalBroadcastManager.getInstance(Applic.getContext()).sendBroadcast(localIntent);
						// true asks JobScheduler to reschedule the job under its backoff policy.
						jobFinished(params, true);
					});

			MobileServerApiClient.INSTANCE.addToRequestQueue(jsonRequest);
		} catch (JSONException e) {
			Log.d(LOG_TAG, e.getMessage());
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * Returning false tells JobScheduler not to retry when the system stops the job early; the
	 * Volley request already queued is left as it is.
	 */
	@Override
	public boolean onStopJob(JobParameters params) {
		Log.d(LOG_TAG, "onStopJob");
		return false;
	}

	/**
	 * Only NEAR_GEO has follow-up work; every other request code falls through the switch and does
	 * nothing.
	 */
	protected void handleSpecialJobs(RequestCode requestCode, garrorix.libraries.network_bridge.request.Response response) {
		switch (requestCode) {
			case NEAR_GEO:
				onNearGeoComplete(response);
				break;
		}
	}

	/**
	 * Acts only when the web result is SUCCESS; the cast relies on extractResponse building a
	 * GeofencesJson result for NEAR_GEO.
	 */
	protected void onNearGeoComplete(garrorix.libraries.network_bridge.request.Response response) {
		Log.d(LOG_TAG, "onNearGeoComplete entered");
		if(response.getResultCode() == Response.WebResult.SUCCESS) {
			GeofencesJson responseJson = (GeofencesJson) response.getResult();
			setGeofencesOnDevice(responseJson.geofences);
		}
	}

	/**
	 * Serializes the list with the shared Gson setup into a string extra and hands it to
	 * GeofenceManagementService through enqueueWork rather than a direct service start.
	 */
	private void setGeofencesOnDevice(ArrayList<GeofenceJson> geofences) {
		Intent intent = new Intent(this, GeofenceManagementService.class);
		intent.setComponent(new ComponentName(this, GeofenceManagementService.class));
		intent.setAction("com.bradanix.GarroRix.data.service.notification.action.START_NOTIFICATION");
		intent.putExtra("geofencesFromServer", GsonCustom.get().toJson(geofences));

		GeofenceManagementService.enqueueWork(this, intent);
	}

	/**
	 * Without remote config, both the limit and the interval keep their default of 50. The request
	 * is scheduled with the interval as its period, a maxInterval of 0 (no override deadline) and
	 * persistence on.
	 */
	public static void resetGeofences() {
		long maxGeofences = 50;
		long interval = 50;
		if(remoteConfig != null) {
			maxGeofences = remoteConfig.getLong("android_location_geofence_request_limit");
			interval = remoteConfig.getLong("android_location_geofence_reset_interval");
		}

		scheduleJob(Applic.getContext(), Request_Geofence.nearGeo((int)maxGeofences), interval, 0, true);
	}

	/**
	 * Cancels any pending job first and then schedules a replacement under the same ID. A value of
	 * zero or less disables interval or maxInterval. For example, resetGeofences passes (interval,
	 * 0, true), which gives a periodic, persisted job with no deadline. The override flag only
	 * controls whether the job is persisted.
	 */
	public static void scheduleJob(Context context, Request request, long interval, long maxInterval, boolean override) {
		JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
		jobScheduler.cancel(JOB_ID);

		PersistableBundle params = new PersistableBundle();
		params.putString(JOB_PARAMS, request.getRequestParams().toString());
		params.putInt(JOB_REQUEST_TYPE, request.getMethod());
		params.putString(JOB_PATH, request.getUrlPath());
		// The enum is stored as its numeric type because PersistableBundle holds only basic types;
		// onStartJob maps it back with RequestCode.getFromId.
		params.putInt(JOB_REQUEST_CODE, request.getRequestCode().getNumericType());

		JobInfo.Builder builder = new JobInfo.Builder(
			JOB_ID, new ComponentName(context, VolleyJobService.class))
			.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
			.setExtras(params)
			.setRequiresCharging(false)
			.setRequiresDeviceIdle(false)
			.setPersisted(override);

		if(interval > 0) {
			builder.setPeriodic(interval);
		}
		if(maxInterval > 0) {
			builder.setOverrideDeadline(maxInterval);
		}

		jobScheduler.schedule(builder.build());
	}
}
