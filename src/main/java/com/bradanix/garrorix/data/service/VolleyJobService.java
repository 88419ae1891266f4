/*
 * Runs one queued JSON HTTP request as a JobScheduler job and broadcasts its outcome inside the
 * app. scheduleJob flattens a Request into a PersistableBundle and schedules it under one fixed
 * job ID, cancelling any pending job first, so only one such job waits at a time. onStartJob
 * rebuilds the URL and body from that bundle and sends them through a fresh Volley queue. Each
 * listener sends a local "VOLLEY" broadcast carrying the request code and result code, then calls
 * jobFinished: success ends the job, an error asks for a retry. NEAR_GEO successes also hand the
 * returned geofences to GeofenceManagementService.
 */
package com.bradanix.GarroRix.data.service;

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

import com.bradanix.GarroRix.application.Applic;
import com.bradanix.GarroRix.data.model.json.GeofenceJson;
import com.bradanix.GarroRix.data.model.json.GeofencesJson;
import com.bradanix.GarroRix.data.request.Request;
import com.bradanix.GarroRix.data.request.RequestDispatcher;
import com.bradanix.GarroRix.geofence.GeofenceManagementService;
import com.bradanix.GarroRix.util.LogConfig;
import com.bradanix.GarroRix.util.SharedPrefManager;
import com.bradanix.GarroRix.util.Util;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class VolleyJobService extends JobService {

    private static final String LOG_TAG = VolleyJobService.class.getSimpleName();

    /**
     * 3,600,000 ms is 60 × 60 × 1000, one hour in milliseconds, so ONE_DAY_INTERVAL is 86,400,000
     * ms.
     */
    public static final long ONE_HOUR_INTERVAL = 3600000;
    public static final long ONE_DAY_INTERVAL = ONE_HOUR_INTERVAL * 24;

    /**
     * Keys for the job extras; scheduleJob writes them and onStartJob reads them back, so both
     * sides must keep the same keys.
     */
    public static final String JOB_PARAMS = "jobParams";
    public static final String JOB_PATH = "jobPath";
    public static final String JOB_SPECIAL_URL = "jobSpecialUrl";
    public static final String JOB_REQUEST_TYPE = "jobRequestType";
    public static final String JOB_REQUEST_CODE = "jobRequestCode";

    /**
     * Every job from this class uses this ID, so a newly scheduled request replaces any pending
     * one.
     */
    private static final int JOB_ID = 1;

    /**
     * Returning true tells JobScheduler the work continues asynchronously; a Volley listener ends
     * it later through jobFinished.
     */
    @Override
    public boolean onStartJob(final JobParameters params) {
        Log.d(LOG_TAG, "onStartJob" + " " + Util.getBatteryLevelDebugText(getApplicationContext()) + " " + Util.getAppStandbyBucketDebugText(getApplicationContext())  + " " + Util.getIsBackgroundRestrictedDebugText(getApplicationContext()));
        PersistableBundle bundle = params.getExtras();
        if (bundle != null) {
            // A fresh queue is created for every job run and stopped once the run ends.
            final RequestQueue queue = Volley.newRequestQueue(this);
            // Defaults to 0 when absent and is passed straight to Volley as the HTTP method code,
            // where 0 means GET.
            int requestType = bundle.getInt(JOB_REQUEST_TYPE, 0);
            String paramsString = bundle.getString(JOB_PARAMS);
            // Turns the number written by scheduleJob through getNumericType back into the enum
            // value.
            final RequestDispatcher.RequestCode requestCode = RequestDispatcher.RequestCode.getFromId(bundle.getInt(JOB_REQUEST_CODE));
            String URL = SharedPrefManager.getString("rootUrl", "https://mobile.example/mobileserver/mobile/");
            // A non-empty special URL replaces the root.
            String specialUrl = bundle.getString(JOB_SPECIAL_URL);
            if (specialUrl != null && specialUrl.length() > 0) {
                URL = specialUrl;
            }
            // The path is concatenated directly to the root or special URL, so any separating
            // slash must already be in one of them.
            String path = bundle.getString(JOB_PATH);
            if (path != null) {
                URL += path;
            }

            try {
                // With no stored params the request is sent without a body.
                final JSONObject jsonBody = paramsString != null ? new JSONObject(paramsString) : null;
                JsonObjectRequest jsonObjReq = new JsonObjectRequest(requestType, URL, jsonBody,

                        new Response.Listener<JSONObject>() {

                            @Override
                            public void onResponse(JSONObject response) {
                                LogConfig.d(LOG_TAG, "handleAction " + requestCode.toString() + ": " + response.toString());

                                // A parsed server failure still arrives through this success
                                // listener; it is reported as WEB_ERROR, while only
                                // successfulResponse() gives SUCCESS.
                                com.bradanix.GarroRix.data.request.Response parsedResponse = Request.extractResponse(requestCode, response);
                                Intent localIntent = new Intent("com.bradanix.GarroRix.data.service.notification.VOLLEY");
                                localIntent.putExtra("result", parsedResponse);
                                localIntent.putExtra("resultCode", parsedResponse.successfulResponse() ? VolleyIntentService.ResultCode.SUCCESS : VolleyIntentService.ResultCode.WEB_ERROR);
                                localIntent.putExtra("requestCode", requestCode);
                                localIntent.putExtra("critical", false);
                                // Broadcasts the Intent to receivers in this app.
                                LocalBroadcastManager.getInstance(Applic.getContext()).sendBroadcast(localIntent);

                                // special triggers for certain requests
                                handleSpecialJobs(requestCode, parsedResponse);

                                // false means no reschedule; stopping the queue afterwards
                                // releases the dispatcher threads made for this single run.
                                jobFinished(params, false);
                                queue.stop();
                            }
                        },
                        new Response.ErrorListener() {

                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // Every Volley error, whether a timeout, a network failure or an
                                // HTTP error status, is reported as TIMEOUT and carries no
                                // "result" extra, so receivers must not read one for this code.
                                Log.d(LOG_TAG, "ERROR: " + error.getMessage());
                                Intent localIntent = new Intent("com.bradanix.GarroRix.data.service.notification.VOLLEY");
                                localIntent.putExtra("resultCode", VolleyIntentService.ResultCode.TIMEOUT);
                                localIntent.putExtra("requestCode", requestCode);
                                localIntent.putExtra("critical", false);
                                // Broadcasts the Intent to receivers in this app.
                                LocalBroadcastManager.getInstance(Applic.getContext()).sendBroadcast(localIntent);

                                // true asks JobScheduler to run the job again later under its
                                // backoff policy.
                                jobFinished(params, true); // retry job
                                queue.stop();
                            }
                        });
                queue.add(jsonObjReq);
                queue.start();
            } catch (JSONException e) {
                // Malformed params text ends here: the queue is stopped and no request is sent.
                Log.d(LOG_TAG, e.getMessage());
                e.printStackTrace();
                queue.stop();
            }
        }

        return true;
    }


    @Override
    public boolean onStopJob(JobParameters params) {
        // Returning false means a job the system interrupts is not rescheduled.
        Log.d(LOG_TAG, "onStopJob");
        return false;
    }


    protected void handleSpecialJobs(RequestDispatcher.RequestCode requestCode, com.bradanix.GarroRix.data.request.Response response) {
        // Only NEAR_GEO gets follow-up work; every other request code ends with the broadcast.
        if (requestCode == RequestDispatcher.RequestCode.NEAR_GEO) {
            onNearGeoComplete(response);
        }
    }

    protected void onNearGeoComplete(com.bradanix.GarroRix.data.request.Response response) {
        Log.d(LOG_TAG, "onNearGeoComplete entered");
        // Only a SUCCESS result is cast to GeofencesJson; any other result leaves the device
        // geofences untouched.
        if (response.getResultCode() == com.bradanix.GarroRix.data.request.Response.WebResult.SUCCESS) {
            GeofencesJson nearGeofences = ((GeofencesJson) response.getResult());
            setGeofencesOnDevice(nearGeofences.geofences);
        }
    }

    private void setGeofencesOnDevice(ArrayList<GeofenceJson> fencesFromServer) {
        /*
         * Hands the geofences from the server to the GeofenceManagementService
         * */
        Intent geofenceIntent = new Intent(this, GeofenceManagementService.class);
        // The explicit component and the action identify the work for GeofenceManagementService,
        // which enqueueWork passes to that service's work queue.
        geofenceIntent.setComponent(new ComponentName(this, GeofenceManagementService.class));
        geofenceIntent.setAction("com.bradanix.GarroRix.data.service.notification.action.START_NOTIFICATION");
        geofenceIntent.putParcelableArrayListExtra("geofencesFromServer", fencesFromServer);
        GeofenceManagementService.enqueueWork(this, geofenceIntent);
    }

    public static void scheduleJob(Context context, Request request, long periodicInterval, long overrideDeadline, boolean persisted) {
        JobScheduler js = (JobScheduler) context.getSystemService(JOB_SCHEDULER_SERVICE);

        // Drops any pending job with the same ID before the new one is built.
        js.cancel(JOB_ID);

        PersistableBundle bundle = new PersistableBundle();
        // PersistableBundle holds only primitives and strings, so the request is stored as its
        // JSON text (if any), method, special URL, path and numeric code. onStartJob rebuilds it
        // from these.
        JSONObject requestParams = request.getRequestParams();
        bundle.putString(JOB_PARAMS, requestParams != null ? requestParams.toString() : null);
        bundle.putInt(JOB_REQUEST_TYPE, request.getMethod());
        bundle.putString(JOB_SPECIAL_URL, request.getSpecialUrl());
        bundle.putString(JOB_PATH, request.getUrlPath());
        // The enum is stored as its numeric type because the bundle cannot hold the enum itself.
        bundle.putInt(JOB_REQUEST_CODE, request.getRequestCode().getNumericType());

        JobInfo.Builder builder = new JobInfo.Builder(JOB_ID, new ComponentName(context, VolleyJobService.class))
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .setExtras(bundle)
                .setRequiresCharging(false)
                .setRequiresDeviceIdle(false)
                .setPersisted(persisted);

        // A value of 0 or less leaves the job one-shot; a positive value repeats it at that
        // interval in milliseconds.
        if (periodicInterval > 0) {
            builder.setPeriodic(periodicInterval);
        }

        // JobInfo.Builder.build rejects an override deadline on a periodic job, so callers must
        // not pass both values above 0.
        if (overrideDeadline > 0) {
            builder.setOverrideDeadline(overrideDeadline);
        }

        js.schedule(builder.build());
    }

}
