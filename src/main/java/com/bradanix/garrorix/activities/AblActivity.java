/*
 * Base activity that the app's screens extend, tying network results, purchase results and dialogs
 * into one flow. Two local broadcast receivers, registered in onResume and removed in onPause,
 * pass each incoming Bundle to a dispatcher that picks a handler by its "requestCode" extra.
 * Network handlers call onCallComplete, which sorts the outcome into success, web error or
 * timeout, then either drives the shared loading view (critical calls) or shows a button dialog.
 * Button dialogs are described by DialogConfig values, built in getDialogParams, and carry the
 * enum ordinal as their request code, so the click callbacks map it back to the same constant. A
 * song purchase starts in showAlertForPlay, which stores mPlayAllParams, goes through an optional
 * confirmation dialog into PurchaseService, and returns as purchase broadcasts; those are ignored
 * while mPlayAllParams is null.
 */
package com.bradanix.GarroRix.activities;

import android.Manifest;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.util.Log;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bradanix.GarroRix.R;
import com.bradanix.GarroRix.application.Applic;
import com.bradanix.GarroRix.components.customloadingview.CustomLoadingView;
import com.bradanix.GarroRix.data.model.json.BeaconJson;
import com.bradanix.GarroRix.data.model.json.DeviceJson;
import com.bradanix.GarroRix.data.model.json.LocationJson;
import com.bradanix.GarroRix.data.model.json.NotificationPreferencesJson;
import com.bradanix.GarroRix.data.model.json.PlayerPreferencesJson;
import com.bradanix.GarroRix.data.model.json.PlaylistJson;
import com.bradanix.GarroRix.data.model.json.SongJson;
import com.bradanix.GarroRix.data.model.json.ValidationInstructionsJson;
import com.bradanix.GarroRix.data.model.json.VersionJson;
import com.bradanix.GarroRix.data.model.json.WebJson;
import com.bradanix.GarroRix.data.request.PurchaseWebResultError;
import com.bradanix.GarroRix.data.request.RequestDispatcher;
import com.bradanix.GarroRix.data.request.Response;
import com.bradanix.GarroRix.data.request.WebErrorResultOut;
import com.bradanix.GarroRix.data.request.WebResultError;
import com.bradanix.GarroRix.data.service.PurchaseService;
import com.bradanix.GarroRix.data.service.RewritePaymentsService;
import com.bradanix.GarroRix.data.service.VolleyIntentService;
import com.bradanix.GarroRix.fragments.AblFragment;
import com.bradanix.GarroRix.fragments.RewritePlayMusicLocationsFragment;
import com.bradanix.GarroRix.fragments.RewritePlaylistContainerFragment;
import com.bradanix.GarroRix.fragments.RewritePlaylistGenericFragment;
import com.bradanix.GarroRix.fragments.dialogs.AlertDialogBuilder;
import com.bradanix.GarroRix.fragments.dialogs.AlertDialogFragment;
import com.bradanix.GarroRix.fragments.dialogs.AppIntroDialogFragment;
import com.bradanix.GarroRix.fragments.dialogs.LoadingDialogFragment;
import com.bradanix.GarroRix.fragments.dialogs.PurchaseConfirmationDialogFragment;
import com.bradanix.GarroRix.fragments.dialogs.PurchaseSuccessDialogFragment;
import com.bradanix.GarroRix.gcm.RegistrationIntentService;
import com.bradanix.GarroRix.receiver.GeofenceResetReceiver;
import com.bradanix.GarroRix.staticdef.ActivityRequestCode;
import com.bradanix.GarroRix.staticdef.Constant;
import com.bradanix.GarroRix.staticdef.DialogConfig;
import com.bradanix.GarroRix.staticdef.DialogRequestCode;
import com.bradanix.GarroRix.staticdef.ReceiptDialogStatus;
import com.bradanix.GarroRix.staticdef.SelectionCode;
import com.bradanix.GarroRix.util.BarLinkEventUtil;
import com.bradanix.GarroRix.util.BonusProgressTracker;
import com.bradanix.GarroRix.util.LogConfig;
import com.bradanix.GarroRix.util.PlayAllParams;
import com.bradanix.GarroRix.util.Rate;
import com.bradanix.GarroRix.util.ReceiptDialogParams;
import com.bradanix.GarroRix.util.SharedPrefManager;
import com.bradanix.GarroRix.util.StorageManager;
import com.bradanix.GarroRix.util.Util;
import com.bradanix.analytics.EventManager;
import com.bradanix.analytics.EventManagerDataContainer;
import com.bradanix.base.util.BarLinkEnvironment;
import com.android.volley.VolleyLog;
import com.facebook.login.LoginManager;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.nortafen.m2m.M2MBeaconMonitor;
import com.nortafen.m2m.M2MListener;
import com.microsoft.appcenter.AppCenter;
import com.microsoft.appcenter.crashes.Crashes;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Implements the purchase success, purchase confirmation and simple alert dialog listener
 * interfaces, so those dialog fragments report clicks and dismissals back here. Subclasses fill in
 * the empty hooks (refreshNavBar, refreshBody, refreshSongDetails, showAddFunds,
 * onOrientationChanged) and may override the dispatchers to handle more request codes.
 */
public abstract class AblActivity extends AppCompatActivity implements PurchaseSuccessDialogFragment.SuccessDialogListener,
        PurchaseConfirmationDialogFragment.PurchaseConfirmationDialogListener, AlertDialogFragment.ISimpleDialogListener {
    /**
     * Put as a boolean extra on the store intent that the version dialogs launch.
     */
    public static final String START_ACTIVITY_FLAG = "___start_activity_flag___";
    /**
     * updateScreenNetworkState turns each value into a CustomLoadingView state; broadcasts of
     * SCREEN_NETWORK_STATE carry one of these under "screenNetworkState".
     */
    public enum ScreenNetworkState { INITIAL, LOADING, SUCCESS, WEB_RESULT_ERROR, TIMEOUT };
    /**
     * Passed to requestPermissions in askForPermissions and matched again in
     * onRequestPermissionsResult.
     */
    protected static final int REQUEST_CODE_LOCATION_PERMISSIONS = 2;
    protected static final int REQUEST_CODE_LOGGING = 3;
    protected static final int REQUEST_CODE_CAMERA = 4;

    /**
     * Built per instance from the runtime class name and the hash code, for example
     * "RewriteActivity 12345", so log lines from two live instances of the same screen can be told
     * apart.
     */
    protected final String LOG_TAG = String.format(Constant.LOCALE,"%s %d", this.getClass().getSimpleName(), this.hashCode());
    /**
     * Same tag with "Super" in front, used for log lines written by this base class rather than by
     * a subclass.
     */
    private final String MY_LOG_TAG = String.format(Constant.LOCALE,"%s%s", "Super", LOG_TAG);
    /**
     * Extra key on result intents; its int value (one of the 1000 to 1004 codes below) tells the
     * calling activity where the finished screen wants to go next.
     */
    protected String SPECIAL_REQUEST_CODE = "special_request_code";
    protected int REQUEST_CODE_HOME = 1000;
    protected int REQUEST_CODE_NOW_PLAYING = 1001;
    protected int REQUEST_CODE_LOCATION_SEARCH = 1002;
    protected int REQUEST_CODE_LEAVE_LOCATION_DETAILS = 1003;
    protected int REQUEST_CODE_JUKEBOX_SEARCH = 1004;


    protected boolean mBound = false;
    /**
     * Checked in onResume; while true, each resume shows the non-cancelable force-update dialog
     * again.
     */
    protected boolean mForceUpdate = false;

    /**
     * Optional; when a subclass leaves it null, updateScreenNetworkState does nothing, so critical
     * calls then give no visible feedback.
     */
    protected CustomLoadingView mCustomLoadingView;
    /**
     * Restored in onCreate, with the saved instance state taking priority over the launch intent
     * extras.
     */
    protected SelectionCode mSelectionCode = null;
    /**
     * Parameters of the purchase in progress. Set by showAlertForPlay or setPlayAllParams; every
     * purchase broadcast handler returns early while it is null, and startPlayAllService sends it
     * to PurchaseService.
     */
    private PlayAllParams mPlayAllParams;

    /**
     * Static, so all instances of every subclass share this pending request. showButtonDialog
     * fills it and clears it once a dialog has been created.
     */
    private static String mButtonTitle;
    private static String mButtonMessage;
    private static DialogConfig mButtonDialogConfig = null;

    public Toolbar actionBar;

    public RewritePlaylistGenericFragment playlistGenericFragment;


    /**
     * Must be set before a DIALOG_PLAYLIST_DELETE dialog is confirmed, because the positive click
     * reads its playlistId.
     */
    public PlaylistJson playlistJson;
    public SongJson removeSongJson;


    /**
     * Routes a purchase result Bundle by its PurchaseServiceRequestCode. The bundle must contain
     * "requestCode", since a switch on a null enum throws NullPointerException. Codes with no case
     * here are ignored. It is called both from the live receiver and from onResume when replaying
     * a cached bundle.
     */
    protected void onReceivedPlayBundle(Bundle data) {
        switch ((PurchaseService.PurchaseServiceRequestCode)data.getSerializable("requestCode")) {
            case START_FOR_ITEM:
                onPurchaseStartForItem(data);
                break;
            case SHOW_BONUS_TOAST:
                onPurchaseShowBonusToast(data);
                break;
            case END_SUCCESS:
                onPurchaseEndSuccess(data);
                break;
            case END_FAILURE_UNCONFIRMED:
                onPurchaseEndFailureUnconfirmed(data);
                break;
            case END_FAILURE:
                onPurchaseEndFailure(data);
                break;
        }
    }

    /**
     * Receives purchase results broadcast by PurchaseService. Intents without extras are dropped.
     */
    protected BroadcastReceiver mPlayReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle data = intent.getExtras();
            if (data != null) {
                onReceivedPlayBundle(data);
            }

        }
    };

    /**
     * Callback from the beacon monitor library. Every method only logs, except onDetection, which
     * may also start a location lookup for the detected beacon.
     */
    protected M2MListener m2mListener = new M2MListener() {
        @Override
        public void engagementShowing() {
            LogConfig.d(MY_LOG_TAG, "M2MListener.engagementShowing");
        }

        @Override
        public void engagementDismissed() {
            LogConfig.d(MY_LOG_TAG, "M2MListener.engagementDismissed");
        }

        @Override
        public void onError(JSONObject error) {

            LogConfig.e(MY_LOG_TAG, "M2MListener.onError");
            // Calls toString on the error, so a null error here would throw.
            LogConfig.e(MY_LOG_TAG, error.toString());
        }

        @Override
        public void engagementNotAvailable() {
            LogConfig.d(MY_LOG_TAG, "M2MListener.engagementNotAvailable");
        }


        @Override
        public void onStartM2MService() {
            LogConfig.d(MY_LOG_TAG, "M2MListener.onStartM2MService");
        }

        @Override
        public void onAvailableOpps(JSONObject availableOpps) {
            LogConfig.d(MY_LOG_TAG, "M2MListener.onAvailableOpps");
            LogConfig.d(MY_LOG_TAG, availableOpps.toString());
        }

        @Override
        public void onDetection(JSONObject detection) {
            LogConfig.d(MY_LOG_TAG, "M2MListener.onDetection");
            LogConfig.d(MY_LOG_TAG, detection.toString());
            checkAndUpdateCachedBeacon(detection);
        }
    };

    /**
     * Parses the detection's "data" array into BeaconJson objects and acts only when it holds
     * exactly one beacon. The last handled beacon id is kept in shared preferences so that
     * repeated detections of the same beacon do not send repeated requests. For example, with
     * lastBeaconId 7, a detection of beacon 9 stores 9 and sends a request, and a second detection
     * of 9 does nothing. Parsing and request errors are printed and swallowed.
     */
    private void checkAndUpdateCachedBeacon(JSONObject detection) {
        if (detection != null && detection.has("data")) {
            try {
                ArrayList<BeaconJson> beaconJsonList = new WebJson<BeaconJson>().extractList(BeaconJson.class, detection.getJSONArray("data"));
                if (beaconJsonList.size() == 1) {
                    BeaconJson beaconJson = beaconJsonList.get(0);
                    int lastBeaconId = SharedPrefManager.getInt(Applic.getContext(), "lastBeaconId", Constant.NULL_NUMBER);
                    // NULL_NUMBER marks a beacon with no id, so such detections never overwrite
                    // the stored id or start a request.
                    if (beaconJson.beaconId != Constant.NULL_NUMBER && beaconJson.beaconId != lastBeaconId) {
                        SharedPrefManager.setInt(Applic.getContext(), "lastBeaconId", beaconJson.beaconId);
                        // Sends the checked-in location's id with the request when there is one,
                        // otherwise NULL_NUMBER.
                        int beaconRequestLocationId = Constant.NULL_NUMBER;
                        if (SharedPrefManager.getCheckedInLocation() != null) {
                            beaconRequestLocationId = SharedPrefManager.getCheckedInLocation().id;
                        }
                        // The answer comes back as a GET_LOCATION_FROM_BEACON_ID broadcast, which
                        // onReceivedBundle passes to onGetLocationFromBeaconIdComplete.
                        RequestDispatcher.getLocationWithBeaconId(Applic.getContext(), beaconJson.beaconId, beaconRequestLocationId);
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }



    /**
     * Receives network results for the action returned by getIntentFilter. Registered in onResume
     * and unregistered in onPause, so results that arrive while the activity is paused are not
     * delivered here.
     */
    protected BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle data = intent.getExtras();
            if (data != null) {
                onReceivedBundle(data);
            }

        }
    };

    /**
     * Routes a network result by its RequestDispatcher.RequestCode. The comparisons use == on enum
     * constants and read the extra again in each branch. Unknown codes fall through silently, so
     * subclasses that override this should call super to keep these shared codes working.
     */
    protected void onReceivedBundle(Bundle data) {
        if (data.getSerializable("requestCode") == RequestDispatcher.RequestCode.SCREEN_NETWORK_STATE) {
            updateScreenNetworkState((ScreenNetworkState)data.getSerializable("screenNetworkState"));
        }
        else if (data.getSerializable("requestCode") == RequestDispatcher.RequestCode.GET_USER_INFO) {
            onGetUserInfoComplete(data);
        }
        else if (data.getSerializable("requestCode") == RequestDispatcher.RequestCode.RESEND_VALIDATION) {
            onResendValidationComplete(data);
        }
        else if (data.getSerializable("requestCode") == RequestDispatcher.RequestCode.CHECK_VERSION) {
            onCheckVersionComplete(data);
        }
        else if (data.getSerializable("requestCode") == RequestDispatcher.RequestCode.REFRESH_SCREEN) {
            refreshBody();
        }
        else if (data.getSerializable("requestCode") == RequestDispatcher.RequestCode.GET_NOTIFICATION_PREFERENCES) {
            onGetNotificationPreferencesComplete(data);
        }
        else if (data.getSerializable("requestCode") == RequestDispatcher.RequestCode.SET_NOTIFICATION_PREFERENCES) {
            onSetNotificationPreferencesComplete(data);
        }
        else if (data.getSerializable("requestCode") == RequestDispatcher.RequestCode.GET_PLAYER_PREFERENCES) {
            onGetPlayerPreferencesComplete(data);
        }
        else if (data.getSerializable("requestCode") == RequestDispatcher.RequestCode.SET_PLAYER_PREFERENCES) {
            onSetPlayerPreferencesComplete(data);
        }
        else if (data.getSerializable("requestCode") == RequestDispatcher.RequestCode.GET_LOCATION_FROM_BEACON_ID) {
            onGetLocationFromBeaconIdComplete(data);
        }
        else if (data.getSerializable("requestCode") == RequestDispatcher.RequestCode.GET_VALIDATION_INSTRUCTIONS) {
            onGetValidationInstructionsComplete(data);
        }
        else if (data.getSerializable("requestCode") == RequestDispatcher.RequestCode.GET_LOCATION_INFO) {
            onGetLocationInfo(data);
        }
        else if (data.getSerializable("requestCode") == RequestDispatcher.RequestCode.DELETE_PLAYLIST) {
            onDeletePlaylistComplete(data);
        }
    }

    /**
     * On success, stores the returned location as the checked-in location. Passing false and false
     * lets onCallComplete show error and timeout dialogs for this call.
     */
    private void onGetLocationInfo(Bundle data) {
        Response<LocationJson> response;
        if (onCallComplete(data, false, false) == VolleyIntentService.ResultCode.SUCCESS) {
            response = data.getParcelable("result");
            SharedPrefManager.setCheckedInLocation(response.getResult());
        }
    }

    /**
     * Quiet and silentFail are both true, so a failed lookup shows no dialog unless the call was
     * marked critical. On success, the numeric action from the result is turned into a
     * GetValidationInstructionsAction and stored.
     */
    private void onGetValidationInstructionsComplete(Bundle data) {
        Response<ValidationInstructionsJson> response;
        if (onCallComplete(data, true, true) == VolleyIntentService.ResultCode.SUCCESS) {
            response = data.getParcelable("result");
            int actionId = response.getResult().action;
            SharedPrefManager.setValidationInstructionAction(ValidationInstructionsJson.GetValidationInstructionsAction.getFromId(actionId));
        }
    }

    /**
     * Reads the result code directly and does not use onCallComplete, so only WEB_ERROR results
     * are handled and success or timeout broadcasts for this request do nothing here.
     */
    private void onGetLocationFromBeaconIdComplete(Bundle data) {
        switch ((VolleyIntentService.ResultCode)data.getSerializable("resultCode")) {
            case WEB_ERROR:

                WebErrorResultOut result = new WebErrorResultOut();
                // The parcelable is read as a Response and only its result code is copied into a
                // new WebErrorResultOut.
                result.webResult = ((Response)data.getParcelable("result")).getResultCode();

                if (result.webResult == Response.WebResult.BEACON_ID_DOES_NOT_EXIST) {
                    //fail silently
                }
                else if (result.webResult == Response.WebResult.BEACON_ID_NOT_PAIRED) {
                    // Records that the beacon last looked up can be paired; nothing else in this
                    // class reads the flag.
                    SharedPrefManager.setBoolean(Applic.getContext(), "beaconReadyForPairing", true);
                }
                else if (result.webResult == Response.WebResult.PAIRED_JUKEBOX_NOT_ASSIGNED_LOCATION) {

                }
                break;
        }
    }

    /**
     * On success, hides the progress dialog that the DIALOG_PLAYLIST_DELETE handler opened, then
     * after 500 ms pops the back stack of the current tab. The tab is checked when the runnable
     * runs, not when the result arrives, so a tab switch in between prevents the pop.
     */
    private void onDeletePlaylistComplete(Bundle data) {
        if (onCallComplete(data, false, false) == VolleyIntentService.ResultCode.SUCCESS) {
            hideProgressDialog();
            if (this instanceof RewriteActivity) {
                final RewriteActivity tabActivity = (RewriteActivity)this;
                // The Handler is created on the thread running the receiver, the main thread for
                // local broadcasts, so the runnable runs on the UI thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (tabActivity.currentTab instanceof RewritePlaylistContainerFragment) {
                            tabActivity.currentTab.getFragmentManager().popBackStack();
                        }
                    }
                }, 500);

            }
        }
    }

    /**
     * Reloads preferences on any result code, including failures, because onCallComplete is not
     * called here.
     */
    private void onSetNotificationPreferencesComplete(Bundle data) {
        Util.loadPreferences();
    }

    private void onSetPlayerPreferencesComplete(Bundle data) {
        Util.loadPreferences();
    }

    /**
     * Sets the soft input mode as soon as the window is attached, so the keyboard stays hidden
     * when a screen first appears.
     */
    @Override
    public void onAttachedToWindow(){
        super.onAttachedToWindow();
        // hide keyboard by default
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }
    /**
     * Event handlers are added before anything else, and again in onResume.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addEventHandlers();

        // Push registration starts only for a signed-in user, and starts again on every create.
        if (SharedPrefManager.isAuthenticated(this)) {
            registerWithGcm();
        }

        // Registers the geofence reset receiver with the application context, so it does not
        // depend on this activity's lifetime.
        GeofenceResetReceiver.registerReceiver(Applic.getContext());

        // One stored flag controls both Volley's debug logging and the app's LogConfig logging.
        VolleyLog.DEBUG = LogConfig.LOGGING = SharedPrefManager.getBoolean(this, "logging", false);



        // After recreation, the saved selection code replaces the one in the launch intent.
        if (savedInstanceState != null) {
            mSelectionCode = (SelectionCode) savedInstanceState.getSerializable("songSelectionCode");
        }
        else if (getIntent().getExtras() != null) {
            mSelectionCode = (SelectionCode)getIntent().getExtras().getSerializable("songSelectionCode");
        }

    }

    /**
     * The tutorial is shown while the "showTutorial" preference is true, and it defaults to true
     * when unset. Because onResume also calls refreshScreen, a normal start refreshes the screen
     * twice.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (SharedPrefManager.getBoolean(Applic.getContext(), "showTutorial", true)) {
            showTutorial();
        }
        refreshScreen();
    }

    /**
     * Initializes the beacon monitor. On Android O and later it creates the low-importance
     * notification channel the monitor uses, and it starts the monitor's service only when
     * location permission has already been granted.
     */
    private void initializeM2M() {
        M2MBeaconMonitor.initApplication(this, "YOUR_INMARKET_APP_ID");

        // notification icon
        M2MBeaconMonitor.setNotificationDrawableId(R.drawable.icon_photobooth);

        // Notification channels exist only from API 26 (Android O), so the channel is created only
        // on devices at that level or above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager mNotificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel mChannel = new NotificationChannel("my_channel_01", "inMarket", NotificationManager.IMPORTANCE_LOW);
            mChannel.setDescription("inMarket notification channel");
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            mChannel.enableVibration(true);
            mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            mNotificationManager.createNotificationChannel(mChannel);

        }
        // apps targeting Android Oreo+ need the custom channel
        if (this.getApplicationInfo().targetSdkVersion >= android.os.Build.VERSION_CODES.O) {
            M2MBeaconMonitor.setNotificationChannelId("my_channel_01");
        }

        if (M2MBeaconMonitor.checkLocationPermission(this)) {
            M2MBeaconMonitor.startService();
        }
    }

    /**
     * Starts RegistrationIntentService to handle push registration outside this activity.
     */
    public void registerWithGcm() {
        Intent intent = new Intent(this, RegistrationIntentService.class);
        startService(intent);
    }

    /**
     * Android calls this for any configuration change the activity handles itself, not only
     * rotation; every such change is forwarded to the onOrientationChanged hook.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        onOrientationChanged();
    }
    public void onOrientationChanged () {}

    /**
     * Always shows the tutorial as for a new user, and tells it whether fine location permission
     * is already granted.
     */
    private void showTutorial() {
        displayTutorialDialog(true ,ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Dismisses any tutorial dialog already open under this class's tag before adding a new one,
     * so repeated starts do not stack tutorials. The transaction uses commit, which throws if
     * called after the activity state has been saved.
     */
    private void displayTutorialDialog(boolean newUser, boolean hasLocationPermission) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        AppIntroDialogFragment frag = (AppIntroDialogFragment) fragmentManager.findFragmentByTag(getAppIntroDialogTag());
        if (frag != null) {
            Dialog dialog = frag.getDialog();
            if (dialog != null) {
                frag.getDialog().dismiss();
            }
        }
        frag = new AppIntroDialogFragment();
        Bundle args = new Bundle();
        args.putBoolean("isNewUser", newUser);
        args.putBoolean("hasLocationPermissionEnabled", hasLocationPermission);
        frag.setArguments(args);

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(frag, getAppIntroDialogTag());
        fragmentTransaction.commit();
    }

    /**
     * Tag scoped per subclass, for example "RewriteActivity" gives
     * "RewriteActivityAppIntroDialog".
     */
    private String getAppIntroDialogTag() {
        return this.getClass().getSimpleName() + "AppIntroDialog";
    }

    /**
     * Requests fine and coarse location together, but only when fine location is missing. If it is
     * already granted, the grant path runs at once without a system prompt.
     */
    public void askForPermissions() {
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_CODE_LOCATION_PERMISSIONS);

        } else {
            onPermissionsGranted();
        }
    }

    /**
     * Only the first grant result is checked, and it belongs to fine location, the first
     * permission requested. A denial or an empty result array does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_LOCATION_PERMISSIONS: {
                if (grantResults.length >= 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    onPermissionsGranted();
                }
                break;
            }
        }
    }

    /**
     * Shared end point for the immediate-grant path and the callback path; its body is empty.
     */
    private void onPermissionsGranted() {

    }

    /**
     * Runs on every return to the foreground. The order is: event handlers, screen refresh,
     * foreground event, push token upload, force-update dialog, network receiver, crash reporting,
     * purchase receiver, then replay of any cached purchase result.
     */
    @Override
    protected void onResume() {
        super.onResume();
        addEventHandlers();

        refreshScreen();

        BarLinkEventUtil.sendActivityForegroundEvent(Applic.getContext());


        // The listeners are registered with this activity, so the Tasks API removes them when the
        // activity stops and a late token result does not reach a stopped screen.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnSuccessListener(this, new OnSuccessListener<InstanceIdResult>() {
                    @Override
                    public void onSuccess(InstanceIdResult instanceIdResult) {
                        String newToken = instanceIdResult.getToken();
                        BarLinkEventUtil.sendPushTokenEvent(Applic.getContext(), newToken);
                    }
                }).addOnFailureListener(this, new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                Log.d(LOG_TAG, e.toString());
            }
        });

        // Shown again on each resume while the flag is set. The dialog is created with cancelable
        // false.
        if (mForceUpdate) {
            showButtonDialog(DialogConfig.DIALOG_CHECK_VERSION_FORCE);
        }

        LocalBroadcastManager.getInstance(Applic.getContext()).registerReceiver(mReceiver, getIntentFilter());

        // Crash reporting starts only when no debugger is attached.
        if (!android.os.Debug.isDebuggerConnected()) {
            AppCenter.start(getApplication(), "YOUR_APPCENTER_APP_SECRET", Crashes.class);
        }

        LocalBroadcastManager.getInstance(Applic.getContext()).registerReceiver(
                mPlayReceiver,
                new IntentFilter(
                        "com.bradanix.GarroRix.data.service.purchase.notification.PURCHASE"));
        // A purchase result cached by PurchaseService (for example, one that finished while no
        // receiver was registered) goes through the same dispatcher and is then cleared, so it is
        // handled only once.
        Bundle pending = PurchaseService.getCache(this);
        if (pending != null) {
            onReceivedPlayBundle(pending);
            PurchaseService.clearCache();
        }
    }



    /**
     * Unregisters both receivers that onResume registered, keeping register and unregister calls
     * paired.
     */
    @Override
    protected void onPause() {
        super.onPause();
        BarLinkEventUtil.sendActivityBackgroundEvent(Applic.getContext());
        LocalBroadcastManager.getInstance(Applic.getContext()).unregisterReceiver(mPlayReceiver);

        LocalBroadcastManager.getInstance(Applic.getContext()).unregisterReceiver(mReceiver);
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Reads the special request code only when the result intent exists and carries that extra;
     * hasSpecialRequestCode covers a null intent.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (hasSpecialRequestCode(data)) {
            int specialRequestCode = data.getIntExtra(SPECIAL_REQUEST_CODE, 0);
        }
    }

    /**
     * Action name matched by mReceiver; subclasses can override this to change which broadcasts
     * reach it.
     */
    public IntentFilter getIntentFilter() {
        return new IntentFilter(
                "com.bradanix.GarroRix.data.service.notification.VOLLEY");
    }

    public void onCheckedInLocationClicked() {
        goBackToNowPlayingForLocation(SharedPrefManager.getCheckedInLocation());
    }

    /**
     * Returns RESULT_OK with REQUEST_CODE_NOW_PLAYING and the location, then finishes, so the
     * caller's onActivityResult receives both.
     */
    public void goBackToNowPlayingForLocation(LocationJson locationJson) {
        Intent returnIntent = new Intent();
        returnIntent.putExtra(SPECIAL_REQUEST_CODE, REQUEST_CODE_NOW_PLAYING);
        returnIntent.putExtra("locationDetailsLocation", locationJson);
        setResult(RESULT_OK,returnIntent);
        finish();
    }

    public void goBackToJukeboxSearch() {
        Intent returnIntent = new Intent();
        returnIntent.putExtra(SPECIAL_REQUEST_CODE, REQUEST_CODE_JUKEBOX_SEARCH);
        setResult(RESULT_OK,returnIntent);
        finish();
    }

    /**
     * A sign-in screen does nothing and a tab activity switches to its account tab. Any other
     * activity type also does nothing.
     */
    public void onLogInClicked() {
        if (this instanceof RewriteSignInActivity) {
        }
        else if (this instanceof RewriteActivity) {
            RewriteActivity tabActivity = (RewriteActivity) this;
            tabActivity.selectTab(RewriteActivity.ACCOUNT_TAB);
        }
    }

    public void showAddFunds() { }

    /**
     * Opens the sign-out confirmation; its positive button runs logOut through
     * onPositiveButtonClicked.
     */
    public void onSignOutClicked() {
        showButtonDialog(DialogConfig.DIALOG_SIGN_OUT, getString(R.string.navbarOverflowSignOut),
                getString(R.string.dialogSignOutMsg));
    }


    /**
     * Inside the tab activity it just refreshes. Any other screen finishes with REQUEST_CODE_HOME
     * so its caller can return home.
     */
    public void onBrandClicked() {
        if (this instanceof RewriteActivity) {
            refreshScreen();
        } else {
            Intent returnIntent = new Intent();
            returnIntent.putExtra(SPECIAL_REQUEST_CODE, REQUEST_CODE_HOME);
            setResult(RESULT_OK,returnIntent);
            finish();
        }
    }

    /**
     * Requires a stored user, because the user's country is read without a null check. The request
     * code comes from ActivityRequestCode.TERMS.
     */
    public void showTerms() {
        Intent termsIntent = new Intent(this, TermsActivity.class);
        termsIntent.putExtra("walletTermsCountry", SharedPrefManager.getUser().country);
        startActivityForResult(termsIntent, ActivityRequestCode.TERMS.getId());
    }

    /**
     * Closes the screen when no user is authenticated; it does nothing when a user is signed in.
     */
    protected void verifyUserLoggedIn() {
        if (!SharedPrefManager.isAuthenticated(this)) {
            finish();
        }
    }


    /**
     * Refreshes the nav bar first and then the body. Any exception from either subclass hook is
     * logged and swallowed, so a failing refresh does not break the lifecycle or network callbacks
     * that call this.
     */
    public void refreshScreen() {
        try {
            refreshNavBar();
            refreshBody();
        }
        catch (Exception e) {
            LogConfig.e(MY_LOG_TAG, String.format(Constant.LOCALE, "%s: %s", "refreshScreen", e));
        }
    }
    protected void refreshNavBar() {
    }

    public void refreshBody() {

    }

    /**
     * INITIAL and WEB_RESULT_ERROR both hide the content, LOADING shows a spinner over hidden
     * content, SUCCESS restores the default view and TIMEOUT shows a retry state.
     */
    public void updateScreenNetworkState(ScreenNetworkState screenNetworkState) {
        if (mCustomLoadingView != null) {
            switch (screenNetworkState) {
                case INITIAL:
                    mCustomLoadingView.setState(CustomLoadingView.LoadingViewState.HIDE_CONTENT);
                    break;
                case LOADING:
                    mCustomLoadingView.setState(CustomLoadingView.LoadingViewState.LOADING_HIDE_CONTENT);
                    break;
                case SUCCESS:
                    mCustomLoadingView.setState(CustomLoadingView.LoadingViewState.DEFAULT);
                    break;
                case WEB_RESULT_ERROR:
                    mCustomLoadingView.setState(CustomLoadingView.LoadingViewState.HIDE_CONTENT);
                    break;
                case TIMEOUT:
                    mCustomLoadingView.setState(CustomLoadingView.LoadingViewState.RETRY);
                    break;
            }
        }
    }

    /**
     * Reads "resultCode", "critical" (default false) and "dialogText" from the bundle and returns
     * one of three results. Any code other than SUCCESS or WEB_ERROR, including a missing one, is
     * treated as TIMEOUT. Critical calls report failure through the loading view; otherwise quiet
     * hides web-error dialogs and silentFail hides timeout dialogs. For example, the validation
     * lookup passes quiet and silentFail true, so a non-critical timeout shows nothing, while a
     * critical one sets the RETRY state.
     */
    public VolleyIntentService.ResultCode onCallComplete(Bundle data, boolean quiet, boolean silentFail) {
        VolleyIntentService.ResultCode resultCode;

        WebErrorResultOut result;
        resultCode = (VolleyIntentService.ResultCode)data.getSerializable("resultCode");
        boolean critical = data.getBoolean("critical", false);
        String connectionErrorText = data.getString("dialogText");

        if (resultCode == VolleyIntentService.ResultCode.SUCCESS) {
            onSuccess(critical);
            resultCode = VolleyIntentService.ResultCode.SUCCESS;
        }
        else if (resultCode == VolleyIntentService.ResultCode.WEB_ERROR) {
            // A WEB_ERROR result can be either a ready WebErrorResultOut or a plain Response; in
            // the second case only its result code is kept, and resultText stays unset.
            Parcelable r = data.getParcelable("result");
            if (r instanceof WebErrorResultOut) {
                result = (WebErrorResultOut) r;
            }
            else {
                result = new WebErrorResultOut();
                result.webResult = ((Response)r).getResultCode();
            }

            onWebResultError(result, critical, connectionErrorText, quiet);
            resultCode = VolleyIntentService.ResultCode.WEB_ERROR;
        }

        else {
            onTimeout(critical, silentFail);
            resultCode = VolleyIntentService.ResultCode.TIMEOUT;
        }
        return resultCode;


    }

    /**
     * Refreshes first; the loading view returns to its default state only for critical calls.
     */
    public void onSuccess(boolean critical) {
        refreshScreen();

        if (critical) {
            updateScreenNetworkState(ScreenNetworkState.SUCCESS);
        }
    }

    /**
     * Authentication failures are handled the same way whatever the values of critical and quiet.
     * When a signed-in user is stored, it shows the not-authenticated dialog and logs out, and
     * because logOut clears the user, later auth errors find no user and show nothing. Other
     * errors go to the loading view when critical, or to an error dialog unless quiet.
     */
    public void onWebResultError(WebErrorResultOut result, boolean critical, String connectionErrorText, boolean quiet) {
        refreshScreen();
        if (result.webResult == Response.WebResult.INVALID_AUTHENTICATION || result.webResult == Response.WebResult.INVALID_PLAYER_ID) {
            hideProgressDialog();
            if (SharedPrefManager.getUser(this) != null && SharedPrefManager.isAuthenticated()) {
                showButtonDialog(DialogConfig.DIALOG_NOT_AUTHENTICATED, null, getString(R.string.errorMessageInvalidAuthentication));
                logOut();
            }

        }
        else {
            if (critical) {
                updateScreenNetworkState(ScreenNetworkState.WEB_RESULT_ERROR);
            }
            else if (!quiet) {
                hideProgressDialog();
                // Server-supplied text takes priority over the error's built-in text. The title
                // and message passed here replace the DIALOG_ERROR_SUPER defaults.
                showButtonDialog(DialogConfig.DIALOG_ERROR_SUPER, result.webResult.getErrorTitle(), result.resultText != null ? result.resultText : result.webResult.getPrettyText());
            }
        }
    }

    /**
     * After a refresh, a critical call shows the retry state. A non-critical call shows the
     * connection error dialog unless silentFail is set.
     */
    public void onTimeout(boolean critical, boolean silentFail) {
        refreshScreen();
        if (critical) {
            updateScreenNetworkState(ScreenNetworkState.TIMEOUT);
        }
        else if (!silentFail) {
            hideProgressDialog();
            showButtonDialog(DialogConfig.DIALOG_CONNECTION_ERROR);
        }
    }

    /**
     * Clears the stored user, signs out of Facebook, clears the single sign-on user, checked-in
     * location and device, saved payment card, local storage and payment data, tells the request
     * dispatcher, then sends the screen home. The sign-out event is sent right after the user is
     * cleared.
     */
    protected void logOut() {
        SharedPrefManager.setUser(null);
        BarLinkEventUtil.sendSignOutEvent(Applic.getContext());

        LoginManager.getInstance().logOut();

        SharedPrefManager.setSSOUser(null);


        SharedPrefManager.setCheckedInLocation(null);
        SharedPrefManager.setCheckedInDevice(null);
        SharedPrefManager.setString("paymentCard", null);

        StorageManager.clearAll(this);
        RewritePaymentsService.dataHolder.clearData();

        RequestDispatcher.logOut(this);

        redirectToHome();
    }

    /**
     * The tab activity rebuilds its tabs and clears the selected payment option. Any other screen
     * finishes with RESULT_OK so its caller can react.
     */
    public void redirectToHome() {
        if (this instanceof RewriteActivity) {
            RewriteActivity tabActivity = (RewriteActivity) this;
            tabActivity.setupTabs(true);
            RewritePaymentsService.dataHolder.setSelectedPaymentOption(null);
        }
        else {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * False when the result intent is null or does not carry the extra.
     */
    protected boolean hasSpecialRequestCode(Intent data) {
        return data != null && data.hasExtra(SPECIAL_REQUEST_CODE);
    }

    /**
     * Reuses a progress dialog already present under the shared tag and only updates its text, so
     * repeated calls do not stack dialogs.
     */
    public void showProgressDialog(String message) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        LoadingDialogFragment frag = (LoadingDialogFragment) fragmentManager.findFragmentByTag(Util.getProgressDialogTag(this));
        if (frag == null) {
            frag = new LoadingDialogFragment();
            frag.updateLoadingText(message);

            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(frag, Util.getProgressDialogTag(this));
            fragmentTransaction.commit();
        }
        else {
            frag.updateLoadingText(message);
        }
    }

    /**
     * Dismisses with state loss allowed, so this also works when called from a broadcast after the
     * activity state has been saved. Nothing happens when no progress dialog is present or its
     * Dialog is not created yet.
     */
    public void hideProgressDialog() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        LoadingDialogFragment frag = (LoadingDialogFragment) fragmentManager.findFragmentByTag(Util.getProgressDialogTag(this));
        if (frag != null) {
            Dialog dialog = frag.getDialog();
            if (dialog != null) {
                frag.dismissAllowingStateLoss();
            }
        }
    }

    /**
     * Shows the dialog with the config's own title and message.
     */
    public void showButtonDialog(DialogConfig requestCode) {
        showButtonDialog(requestCode, null, null);
    }

    /**
     * Stores the request in the shared static fields and then shows it. Null title or message
     * means the default text from getDialogParams is used.
     */
    public void showButtonDialog(DialogConfig requestCode, String title, String message) {
        mButtonDialogConfig = requestCode;
        mButtonTitle = title;
        mButtonMessage = message;
        showButtonDialog();
    }

    /**
     * Returns at once when nothing is pending. It also returns when a dialog tagged "buttonDialog"
     * is already showing, so a second request made at that time is not shown.
     */
    private void showButtonDialog() {
        DialogParams dialogParams;
        if (mButtonDialogConfig == null) {
            return;
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        AlertDialogFragment frag = (AlertDialogFragment) fragmentManager.findFragmentByTag("buttonDialog");
        if (frag != null) {
            Dialog dialog = frag.getDialog();
            // a button dialog already exists
            if (dialog != null) {
                return;
            }
        }

        // An explicit title or message overrides the config default, but button texts and the
        // cancelable flag always come from the config.
        dialogParams = getDialogParams(mButtonDialogConfig);
        String title = mButtonTitle == null ? dialogParams.title : mButtonTitle;
        String message = mButtonMessage == null ? dialogParams.message : mButtonMessage;
        String positiveButtonText = dialogParams.positiveButtonText;
        String negativeButtonText = dialogParams.negativeButtonText;
        String neutralButtonText = dialogParams.neutralButtonText;

        // DialogParams defaults to false, so button dialogs cannot be cancelled unless their
        // config sets cancelable to true.
        boolean cancelable = dialogParams.cancelable;
        // create another alert dialog
        new AlertDialogBuilder(this).setTheme(Util.fetchResourceIdFromAttribute(this, R.attr.themeDialogStyle))
                .setTitle(title).setMessage(message).setPositiveButtonText(positiveButtonText)
                .setNegativeButtonText(negativeButtonText).setNeutralButtonText(neutralButtonText)
                .setCancelable(cancelable).setTag("buttonDialog").setRequestCode(mButtonDialogConfig.ordinal()).create(
                this).show(getSupportFragmentManager());

        // Clears the pending request only after the dialog has been created.
        mButtonDialogConfig = null;
        mButtonTitle = null;
        mButtonMessage = null;
    }

    /**
     * Maps each config to its texts. A config with no case here gets an empty DialogParams, with
     * no texts and not cancelable, and subclasses can override this to add more.
     */
    protected DialogParams getDialogParams(DialogConfig dialogConfig) {
        DialogParams dialogParams = new DialogParams();
        switch (dialogConfig) {
            case DIALOG_NOT_AUTHENTICATED:
                dialogParams.title = getString(R.string.dialogNotAuthenticatedTitle);
                dialogParams.positiveButtonText = getString(R.string.signIn);
                dialogParams.negativeButtonText = getString(android.R.string.cancel);
                break;
            case DIALOG_LOST_AUTHENTICATION:
                dialogParams.title = getString(R.string.dialogNotAuthenticatedTitle);
                dialogParams.message = getString(R.string.dialogLostAuthenticationMessage);
                dialogParams.positiveButtonText = getString(android.R.string.ok);
                break;
            case DIALOG_CHECK_VERSION_SUGGEST:
                dialogParams.title = getString(R.string.dialogCheckVersionTitle);
                dialogParams.message = getString(R.string.dialogCheckVersionSuggestMessage);
                dialogParams.positiveButtonText = getString(R.string.dialogCheckVersionSuggestPositive);
                dialogParams.negativeButtonText = getString(R.string.dialogCheckVersionSuggestNegative);
                break;
            case DIALOG_CHECK_VERSION_FORCE:
                dialogParams.title = getString(R.string.dialogCheckVersionTitle);
                dialogParams.message = getString(R.string.dialogCheckVersionForceMessage);
                dialogParams.positiveButtonText = getString(android.R.string.ok);
                dialogParams.cancelable = false;
                break;
            case DIALOG_SIGN_OUT:
                dialogParams.positiveButtonText = getString(R.string.dialogButtonContinue);
                dialogParams.negativeButtonText = getString(android.R.string.cancel);
                break;
            case DIALOG_EXIT_ACTIVITY:
                dialogParams.positiveButtonText = getString(android.R.string.ok);
                dialogParams.negativeButtonText = getString(android.R.string.cancel);
                break;
            case DIALOG_LOGIN_SUCCESSFUL:
                dialogParams.positiveButtonText = getString(android.R.string.ok);
                break;

            // PURCHASE MESSAGES
            case DIALOG_CONFIRM_SONG_PLAY:
                dialogParams.negativeButtonText = getString(android.R.string.cancel);
                dialogParams.positiveButtonText = getString(R.string.songPlayButton);
                break;
            case DIALOG_FINISH:
                dialogParams.positiveButtonText = getString(android.R.string.ok);
                break;
            case DIALOG_RESTART:
                dialogParams.positiveButtonText = getString(android.R.string.ok);
                break;
            case DIALOG_RESULT:
                dialogParams.positiveButtonText = getString(android.R.string.ok);
                break;
            case DIALOG_SONG_PURCHASE_FAIL:
                dialogParams.positiveButtonText = getString(android.R.string.ok);
                break;
            case DIALOG_RATE:
                dialogParams.positiveButtonText = getString(R.string.rateRateIt);
                dialogParams.negativeButtonText = getString(R.string.rateNever);
                dialogParams.neutralButtonText = getString(R.string.rateNotNow);
                break;
            case DIALOG_INSUFFICIENT_BALANCE:
                dialogParams.title = getString(R.string.accountAddFundsLimitTitle);
                dialogParams.message = getString(R.string.songPurchaseInvalidBalanceMessage);
                dialogParams.positiveButtonText = getString(R.string.dialogButtonContinue);
                dialogParams.negativeButtonText = getString(R.string.cancel);
                break;
            case DIALOG_WALLET_NEW_CURRENCY:
                // The checked-in device's currency is formatted into the message; with no
                // checked-in device the format argument is null.
                DeviceJson checkedInDeviceJson = SharedPrefManager.getCheckedInDevice();
                String locationCurrency = checkedInDeviceJson != null ? checkedInDeviceJson.currency : null;
                dialogParams.title = getString(R.string.walletManagementAlertTitle);
                dialogParams.message = String.format(Constant.LOCALE, getString(R.string.walletManagementAlertMessage), locationCurrency);
                dialogParams.negativeButtonText = getString(R.string.walletManagementAlertCancel);
                dialogParams.positiveButtonText = getString(R.string.walletManagementAlertAccept);
                break;
            case DIALOG_PLAYLIST_DELETE:
                dialogParams.positiveButtonText = getString(R.string.deleteLower);
                dialogParams.negativeButtonText = getString(android.R.string.cancel);
                break;
            case DIALOG_SUCCESS_PROMO_CODE:
                dialogParams.title = getString(R.string.dialogTitleRedeemCodeConfirm);
                dialogParams.positiveButtonText = getString(android.R.string.ok);
                break;
            case DIALOG_CONNECTION_ERROR:
                dialogParams.title = getString(R.string.dialogErrorConnectionErrorTitle);
                dialogParams.message = getString(R.string.webCallConnectionError);
                dialogParams.positiveButtonText = getString(android.R.string.ok);
                break;
            case DIALOG_RESEND_VALIDATION_RECEIPT:
                dialogParams.title = getString(R.string.dialogEmailValidationTitle);
                dialogParams.positiveButtonText = getString(android.R.string.ok);
                // Requires a stored user, since the user's email is read without a null check.
                dialogParams.message = String.format(
                        getString(R.string.dialogSentValidationMessage), SharedPrefManager.getUser().email);
                break;
            case DIALOG_EMAIL_VALIDATION:
                dialogParams.negativeButtonText = getString(R.string.resend);
                dialogParams.positiveButtonText = getString(android.R.string.ok);
                break;
            case DIALOG_REDEEM_CODE_INVALID_EMAIL:
                dialogParams.title = getString(R.string.dialogEmailValidationTitle);
                dialogParams.positiveButtonText = getString(android.R.string.ok);
                dialogParams.message = getString(R.string.redeemCodeInvalidEmailMessage);
                break;
            // Both error configs share an OK button and a generic message, which callers such as
            // onWebResultError usually replace with their own text.
            case DIALOG_ERROR:
            case DIALOG_ERROR_SUPER:
                dialogParams.positiveButtonText = getString(android.R.string.ok);
                dialogParams.message = getString(R.string.errorUnknown);
                break;
            case DIALOG_CANADIAN_CARD_POPUP:
                dialogParams.positiveButtonText = getString(R.string.newCardFormCanadianPopupOK);
                dialogParams.negativeButtonText = getString(R.string.newCardFormCanadianPopupCancel);
                dialogParams.neutralButtonText = getString(R.string.newCardFormCanadianPopupViewTerms);
                dialogParams.cancelable = true;
                break;
            case DIALOG_ADD_CARD_TO_VAULT_TIMEOUT:
                dialogParams.positiveButtonText = getString(android.R.string.ok);
                break;
            case DIALOG_FACEBOOK_DUPLICATE_EMAIL:
                dialogParams.title = getString(R.string.dialogErrorTitle);
                dialogParams.positiveButtonText = getString(android.R.string.ok);
                dialogParams.message = getString(R.string.facebookDuplicateEmail);
                break;
            case DIALOG_FACEBOOK_LOGIN_ERROR:
                dialogParams.title = getString(R.string.dialogErrorTitle);
                dialogParams.positiveButtonText = getString(android.R.string.ok);
                dialogParams.message = getString(R.string.facebookGenericError);
                break;
            case DIALOG_FACEBOOK_NO_ACCOUNT:
                dialogParams.title = getString(R.string.facebookNoAccountFoundTitle);
                dialogParams.positiveButtonText = getString(R.string.createAccountSignUp);
                dialogParams.negativeButtonText = getString(android.R.string.cancel);
                dialogParams.message = getString(R.string.facebookNoAccountFoundMsg);
                break;
            case DIALOG_FACEBOOK_LINK_ERROR:
                dialogParams.title = getString(R.string.facebookLinkErrorTitle);
                dialogParams.message = getString(R.string.facebookLinkErrorMsg);
                dialogParams.positiveButtonText = getString(android.R.string.ok);
                break;
            case DIALOG_VENUE_OFFLINE:
                dialogParams.title = getString(R.string.venueOfflineTitle);
                dialogParams.message = getString(R.string.venueOfflineMessage);
                dialogParams.positiveButtonText = getString(android.R.string.ok);
                break;
            case DIALOG_WALLET_MAX:
                // The limit 50.0f is passed in as the format argument of the message string.
                dialogParams.message = getString(R.string.accountAddFundsLimitMessage, 50.0f);
                dialogParams.positiveButtonText = getString(android.R.string.ok);
                break;
            case DIALOG_PURCHASE_ERROR:
                dialogParams.title = getString(R.string.dialogErrorTitle);
                dialogParams.message = getString(R.string.purchaseErrorMessage);
                dialogParams.positiveButtonText = getString(android.R.string.ok);
                break;
            case DIALOG_PURCHASE_RETRY:
                dialogParams.title = getString(R.string.dialogRetryTitle);
                dialogParams.message = getString(R.string.purchaseRetryMessage);
                dialogParams.positiveButtonText = getString(R.string.dialogButtonContinue);
                dialogParams.negativeButtonText = getString(R.string.resend);
                break;
            case DIALOG_INVALID_EMAIL:
                dialogParams.positiveButtonText = getString(android.R.string.ok);
                dialogParams.title = getString(R.string.dialogErrorTitle);
                dialogParams.message = getString(R.string.errorMessageInvalidEmail);
                break;
            case DIALOG_AUTO_RELOAD_CC_ONLY:
                dialogParams.positiveButtonText = getString(android.R.string.ok);
                dialogParams.title = getString(R.string.autoReloadInvalidPaymentMethodTitle);
                dialogParams.message = getString(R.string.autoReloadInvalidPaymentMethodMessage);
                break;
            case DIALOG_AUTO_RELOAD_SAVED_CARD:
                dialogParams.positiveButtonText = getString(R.string.save);
                dialogParams.negativeButtonText = getString(R.string.cancel);
                dialogParams.title = getString(R.string.autoReloadCardNotSavedTitle);
                dialogParams.message = getString(R.string.autoReloadCardNotSavedMessage);
                break;
            case DIALOG_AUTO_RELOAD_ADD_AND_ENROLL:
            case DIALOG_AUTO_RELOAD_ENROLL_ONLY:
                dialogParams.positiveButtonText = getString(R.string.dialogButtonContinue);
                dialogParams.negativeButtonText = getString(R.string.cancel);
                dialogParams.title = getString(R.string.autoReloadEnrollmentDialogTitle);
                dialogParams.message = getString(R.string.autoReloadEnrollmentDialogMessage);
                break;
        }
        return dialogParams;
    }

    /**
     * Request code -42 is ignored before the lookup. Any other code must be a valid DialogConfig
     * ordinal, or values()[requestCode] throws. DIALOG_SIGN_IN comes from showSignInDialog and
     * leads to the same sign-in path as the authentication dialogs.
     */
    @Override
    public void onPositiveButtonClicked(int requestCode) {
        if (requestCode == -42)
            return;
        switch (DialogConfig.values()[requestCode]) {
            case DIALOG_NOT_AUTHENTICATED:
            case DIALOG_LOST_AUTHENTICATION:
            case DIALOG_SIGN_IN:
                onLogInClicked();
                break;
            case DIALOG_CHECK_VERSION_SUGGEST:
            case DIALOG_CHECK_VERSION_FORCE:
                //go to Google Play
                Uri uri = Uri.parse(String.format(Constant.LOCALE, "market://details?id=%s", getPackageName()));
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                goToMarket.putExtra(START_ACTIVITY_FLAG, true);
                startActivity(goToMarket);
                break;
            case DIALOG_SIGN_OUT:
                logOut();
                break;
            case DIALOG_EXIT_ACTIVITY:
                finish();
                break;
            case DIALOG_LOGIN_SUCCESSFUL:
                setResult(RESULT_OK);
                finish();
                break;

            // PURCHASE MESSAGES
            case DIALOG_CONFIRM_SONG_PLAY:
                // Confirmed play runs the purchase with the mPlayAllParams stored by
                // showAlertForPlay.
                purchase();
                break;
            case DIALOG_FINISH:
                doAfterPurchase();
                break;
            case DIALOG_RESTART:
                refreshSongDetails();
                break;
            case DIALOG_SONG_PURCHASE_FAIL:
                doAfterPurchase();
                break;
            case DIALOG_RATE:
                Rate.rateIt(this);
                break;
            case DIALOG_INSUFFICIENT_BALANCE:
                showAddFunds();
                break;
            case DIALOG_WALLET_NEW_CURRENCY:
                showAddFunds();
                break;
            // Shows progress and sends the delete request; the result comes back to
            // onDeletePlaylistComplete, which hides the progress and pops the playlist screen.
            case DIALOG_PLAYLIST_DELETE:
                showProgressDialog(getString(R.string.requestDeletePlaylist));
                RequestDispatcher.deletePlaylist(this, playlistJson.playlistId);
                break;
        }
    }

    /**
     * Only the rate dialog has a neutral action, and it postpones the rating prompt.
     */
    @Override
    public void onNeutralButtonClicked(int requestCode) {
        if (requestCode == -42)
            return;
        switch (DialogConfig.values()[requestCode]) {
            case DIALOG_RATE:
                Rate.notNow();
                break;
        }
    }

    /**
     * Cancelling the rate dialog stops future prompts. Cancelling the promo-code dialog finishes
     * with RESULT_FIRST_USER so the caller can tell that path apart from RESULT_OK.
     */
    @Override
    public void onNegativeButtonClicked(int requestCode) {
        if (requestCode == -42)
            return;
        switch (DialogConfig.values()[requestCode]) {
            case DIALOG_RATE:
                Rate.never();
                break;
            case DIALOG_SUCCESS_PROMO_CODE:
                setResult(RESULT_FIRST_USER);
                finish();
                break;
        }
    }

    /**
     * Plain holder filled by getDialogParams. Null texts mean no title, message or button is set,
     * and cancelable defaults to false.
     */
    public class DialogParams {
        public String title = null;
        public String message = null;
        public String positiveButtonText = null;
        public String negativeButtonText = null;
        public String neutralButtonText = null;
        public boolean cancelable = false;
    }

    /**
     * Changes the toolbar height through a helper; actionBar must be assigned by the subclass
     * first.
     */
    public void updateToolbarHeight(boolean active) {
        Util.updateActionBarHeight(actionBar, active);
    }

    /**
     * Returns null unless both a location and a device are checked in. The location name is used,
     * or the device name when the location has several devices; for example, a bar with two
     * jukeboxes shows the jukebox name instead of the bar name.
     */
    public String getActionBarVenueText() {
        LocationJson locationJson = SharedPrefManager.getCheckedInLocation();
        DeviceJson deviceJson = SharedPrefManager.getCheckedInDevice();
        String venueText = null;
        if (locationJson != null && deviceJson != null) {
            venueText = locationJson.name;
            if (locationJson.hasMultipleDevices()) {
                venueText = deviceJson.deviceName;
            }
        }
        return venueText;
    }




    /**
     * Dismissing a receipt ends the purchase the same way as a finished purchase.
     */
    public void onReceiptDismissed() { doAfterPurchase();}

    private String getReceiptDialogTag() {
        return this.getClass().getSimpleName() + "ReceiptDialog";
    }

    private String getPlayAllDialogTag() {return this.getClass().getSimpleName() + "PlayAllDialog";}

    /**
     * Handled only while a purchase is tracked and the activity type can show purchase results. It
     * clears the cached bundle so onResume will not replay it, then picks a message by error kind:
     * no error means a timeout, a purchase error goes by transaction status, and other errors go
     * by web result. showReceiptDialog then picks the dialog from the params' status field. The
     * stored purchase event properties are cleared in every case, so no purchase event is sent for
     * a failure.
     */
    protected void onPurchaseEndFailure(Bundle data) {
        if (mPlayAllParams != null && activityCanHandlePurchaseBroadcasts()) {
            PurchaseService.clearCache();
            hideProgressDialog();
            WebResultError webError = (WebResultError)data.getSerializable("error");
            ReceiptDialogParams receiptDialogParams = data.getParcelable("result");

            // A null error is treated as a timeout.
            if (webError == null) {
                receiptDialogParams.message = getString(R.string.songPurchaseTimeoutPlayAllMessageWithResend);
                showReceiptDialog(receiptDialogParams);
            }
            else if (webError instanceof PurchaseWebResultError) {
                // Initialized or waiting transactions are still in progress; every other status
                // counts as failed.
                switch (((PurchaseWebResultError)webError).getTransactionStatus()) {
                    case INCOMPLETE_INITIALIZED:
                    case INCOMPLETE_WAITING:
                        receiptDialogParams.message = getString(R.string.songPurchaseInProgressPlayAllMessage);
                        showReceiptDialog(receiptDialogParams);
                        break;
                    default:
                        receiptDialogParams.message = getString(R.string.songPurchaseFailurePlayAllMessage);
                        showReceiptDialog(receiptDialogParams);
                }
            }
            else {
                switch (webError.webResult) {
                    case INCOMPLETE_PURCHASE:
                        receiptDialogParams.message = getString(R.string.songPurchaseInProgressMessage);
                        showReceiptDialog(receiptDialogParams);
                        break;
                    case INVALID_PURCHASE:
                        receiptDialogParams.message = getString(R.string.songPurchaseInvalidPurchaseMessage);
                        showReceiptDialog(receiptDialogParams);
                        break;
                    case INVALID_PROMO_CODE:
                        receiptDialogParams.message = getString(R.string.songPurchaseInvalidPromoCodeMessage);
                        showReceiptDialog(receiptDialogParams);
                        break;
                    case PROMO_CODE_UNAVAILABLE:
                        receiptDialogParams.message = getString(R.string.errorMessagePromoCodeUnavailable);
                        showReceiptDialog(receiptDialogParams);
                        break;
                    case INSUFFICIENT_BALANCE:
                        receiptDialogParams.message = getString(R.string.songPurchaseInvalidBalanceMessage);
                        showReceiptDialog(receiptDialogParams);
                        break;
                    case FREE_PLAY_NO_LONGER_AVAILABLE:
                        receiptDialogParams.message = getString(R.string.errorMessageFreePlayNoLongerAvailable);
                        showReceiptDialog(receiptDialogParams);
                        break;
                    default:
                        // Unlisted results use server text when present, and are the only case
                        // here that sets the status to ERROR.
                        receiptDialogParams.message = webError.resultText != null ? webError.resultText : webError.webResult.getPrettyText();
                        receiptDialogParams.status = ReceiptDialogStatus.ERROR;
                        showReceiptDialog(receiptDialogParams);
                }
            }
        }
        EventManager.getInstance(Applic.getContext()).dataContainer.purchaseEventProperties = null;

    }

    /**
     * The purchase outcome is unknown, so the bad-connection text is used; the event properties
     * are cleared as in the failure path.
     */
    protected void onPurchaseEndFailureUnconfirmed(Bundle data) {
        if (mPlayAllParams != null && activityCanHandlePurchaseBroadcasts()) {
            PurchaseService.clearCache();
            hideProgressDialog();
            ReceiptDialogParams receiptDialogParams = data.getParcelable("result");
            receiptDialogParams.message = getString(R.string.errorMessageBadConnection);
            showReceiptDialog(receiptDialogParams);
        }
        EventManager.getInstance(Applic.getContext()).dataContainer.purchaseEventProperties = null;
    }

    /**
     * Unlike the failure paths, success only requires a tracked purchase, not a particular
     * activity type. It refreshes the checked-in location's info, clears the cached bundle, shows
     * the success dialog and updates venue credits in the tab activity. The pending purchase event
     * is sent once and then cleared, whether or not the dialog was shown.
     */
    protected void onPurchaseEndSuccess(Bundle data) {
        if (mPlayAllParams != null) {
            if (SharedPrefManager.getCheckedInLocation() != null) {
                RequestDispatcher.getLocationInfo(this, SharedPrefManager.getCheckedInLocation().id);
            }
            PurchaseService.clearCache();
            hideProgressDialog();
            ReceiptDialogParams receiptDialogParams = data.getParcelable("result");
            int bonusEarned = data.getInt("bonusEarned");

            SongJson song = data.getParcelable("purchaseSong");
            boolean isPriority = data.getBoolean("isPriority");
            boolean isVideo = data.getBoolean("isVideo");
            showSuccessDialog(receiptDialogParams.bonusProgressTracker, bonusEarned, song, isPriority, isVideo);

            RewriteActivity tabActivity = getTabActivity();
            if (tabActivity != null) {
                tabActivity.displayVenueCredits();
            }
        }
        EventManagerDataContainer eventManagerDataContainer = EventManager.getInstance(Applic.getContext()).dataContainer;
        if (eventManagerDataContainer.purchaseEventProperties != null) {
            BarLinkEventUtil.sendPurchaseEvent(Applic.getContext(),  eventManagerDataContainer.purchaseEventProperties);
            eventManagerDataContainer.purchaseEventProperties = null;
        }
    }

    /**
     * Refreshes the credits of the current tab (playlists included) and runs the post-purchase
     * step; outside the tab activity only the post-purchase step runs.
     */
    @Override
    public void onSuccessDismissed(int requestCode) {
        RewriteActivity tabActivity = getTabActivity();
        if (tabActivity != null) {
            tabActivity.displayVenueCredits(tabActivity.currentTab, true);
        }
        doAfterPurchase();
    }

    /**
     * Because && binds tighter than ||, the check passes for a locations fragment, or for a
     * playlist container only when includePlaylists is true. With a location and device checked
     * in, a signed-in user sees the venue name and credits (the playlist container refreshes its
     * own nav bar), and a signed-out user sees only the location name.
     */
    public void displayVenueCredits(AblFragment fragment, boolean includePlaylists) {
        if (fragment instanceof RewritePlayMusicLocationsFragment
                || includePlaylists && fragment instanceof RewritePlaylistContainerFragment) {
            LocationJson locationJson = SharedPrefManager.getCheckedInLocation();
            DeviceJson deviceJson = SharedPrefManager.getCheckedInDevice();
            if (locationJson != null && deviceJson != null) {
                if (SharedPrefManager.getUser() != null) {
                    if (fragment instanceof RewritePlaylistContainerFragment) {
                        ((RewritePlaylistContainerFragment) fragment).refreshNavBar();
                    }
                    else {
                        fragment.displayActionBar(getActionBarVenueText(), Util.getActionBarCreditText(), true);
                    }
                }
                else {
                    fragment.displayActionBarTitle(locationJson.name, true);
                }
            }
        }
    }

    /**
     * Handled only while a purchase is tracked and the activity type can show results. It shows
     * queuing progress, then builds analytics properties from the transaction, song, type, price,
     * selection code, checked-in location and device, geocode and favourite flag. These are kept
     * in the shared event container until the success handler sends them. A missing transaction id
     * becomes "" and a missing price becomes 0.
     */
    protected void onPurchaseStartForItem(Bundle data) {
        if (mPlayAllParams != null && activityCanHandlePurchaseBroadcasts()) {
            PurchaseService.clearCache();
            SongJson song = data.getParcelable("result");
            SongJson.SongPurchaseType type = (SongJson.SongPurchaseType)data.getSerializable("purchaseType");
            if (type == SongJson.SongPurchaseType.VIDEO ||
                    type == SongJson.SongPurchaseType.VIDEO_PRIORITY ||
                    type == SongJson.SongPurchaseType.VIDEO_FREE_PLAY) {
                showProgressDialog(getString(R.string.multiSelectQueuingSong));
            } else {
                showProgressDialog(getString(R.string.multiSelectQueuingSong));
            }
            String transactionId = data.getString("transactionId", "");
            int pennies = data.getInt("purchasePrice", 0);
            boolean isFavoriteLocation = Util.isFavoriteLocation(SharedPrefManager.getCheckedInLocation());

            EventManagerDataContainer eventManagerDataContainer = EventManager.getInstance(Applic.getContext()).dataContainer;
            eventManagerDataContainer.purchaseEventProperties =
                    BarLinkEventUtil.createPurchaseEventProperties(transactionId, song, type, pennies,
                    mPlayAllParams.selectionCode,
                    SharedPrefManager.getCheckedInLocation(),
                    SharedPrefManager.getCheckedInDevice(),
                    SharedPrefManager.getGeocode(),
                    isFavoriteLocation,
                    BarLinkEventUtil.getUserEmail());

        }
    }

    /**
     * Clears the cached bundle so onResume will not replay this notice.
     */
    protected void onPurchaseShowBonusToast(Bundle data) {
        if (mPlayAllParams != null) {
            PurchaseService.clearCache();
            BonusProgressTracker bonusProgressTracker = data.getParcelable("result");
            int bonusEarned = data.getInt("bonusEarned", 0);
        }
    }

    /**
     * ERROR shows the purchase error dialog, WARNING shows the retry dialog and any other status
     * shows the generic error dialog.
     */
    public void showReceiptDialog(ReceiptDialogParams receiptDialogParams) {
        switch (receiptDialogParams.status) {
            case ERROR:
                showButtonDialog(DialogConfig.DIALOG_PURCHASE_ERROR);
                break;
            case WARNING:
                showButtonDialog(DialogConfig.DIALOG_PURCHASE_RETRY);
                break;
            default:
                showButtonDialog(DialogConfig.DIALOG_ERROR);
                break;
        }
    }

    /**
     * Dismisses any success dialog already open under the shared tag, then adds a new one with the
     * bonus tracker, bonus amount, song and priority and video flags as arguments.
     */
    public void showSuccessDialog(BonusProgressTracker bonusProgressTracker, int bonusEarned, SongJson song, boolean isPriority, boolean isVideo) {

        FragmentManager fragmentManager = getSupportFragmentManager();
        PurchaseSuccessDialogFragment frag = (PurchaseSuccessDialogFragment) fragmentManager.findFragmentByTag(Util.getSuccessDialogTag(this));
        if (frag != null) {
            Dialog dialog = frag.getDialog();
            if (dialog != null) {
                frag.getDialog().dismiss();
            }
        }
        frag = new PurchaseSuccessDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable("purchaseSuccessBonusProgressTracker", bonusProgressTracker);
        args.putInt("purchaseSuccessBonusAmount", bonusEarned);
        args.putParcelable("purchaseSuccessSong", song);
        args.putBoolean("purchaseSuccessPriority", isPriority);
        args.putBoolean("purchaseSuccessVideo", isVideo);
        frag.setArguments(args);

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(frag, Util.getSuccessDialogTag(this));
        fragmentTransaction.commit();
    }

    /**
     * Stores the purchase parameters first, so later purchase broadcasts are accepted. It needs a
     * checked-in device and location, since both are used without null checks to compute price and
     * bonus credits. The confirmation step is skipped only when stored notification preferences
     * turn it off. For example, VIDEO_PRIORITY sets both flags and uses the video title, and
     * PRIORITY sets only isPriority.
     */
    public void showAlertForPlay(SongJson song, SongJson.SongPurchaseType purchaseType, int pennies,
                                 String transactionId, SelectionCode selectionCode) {
        DeviceJson deviceJson = SharedPrefManager.getCheckedInDevice();
        boolean showConfirmation = true;
        if (SharedPrefManager.getNotificationPreferences() != null) {
            showConfirmation = SharedPrefManager.getNotificationPreferences().songPurchaseConfirmation;
        }
        mPlayAllParams = new PlayAllParams(song, deviceJson, purchaseType, pennies, transactionId, null, selectionCode);


        boolean isPriority = false;
        boolean isVideo = false;

        if (purchaseType == SongJson.SongPurchaseType.PRIORITY || purchaseType == SongJson.SongPurchaseType.VIDEO_PRIORITY) {
            isPriority = true;
        }

        if (purchaseType == SongJson.SongPurchaseType.VIDEO || purchaseType == SongJson.SongPurchaseType.VIDEO_PRIORITY) {
            isVideo = true;
        }

        // Converts the price from pennies to credits using the checked-in device.
        int priceCredits = deviceJson.convertPenniesToCredits(pennies);
        int bonusCredits = SharedPrefManager.getCheckedInLocation().getBonusCredits(deviceJson);

        if (purchaseType == SongJson.SongPurchaseType.VIDEO || purchaseType == SongJson.SongPurchaseType.VIDEO_PRIORITY) {
            if (showConfirmation) {
                showConfirmationDialog(getString(R.string.songPlayVideoTitle), song.songTitle,
                        isPriority, isVideo, priceCredits, bonusCredits);
            }
            else {
                purchase();
            }

        } else {
            if (showConfirmation) {
                showConfirmationDialog(getString(R.string.songPlayTitle), song.songTitle,
                        isPriority, isVideo, priceCredits, bonusCredits);
            }
            else {
                purchase();
            }
        }
    }

    /**
     * The dialog's request code is a DialogRequestCode ordinal, not a DialogConfig one, so its
     * positive click arrives at the two-argument onPositiveButtonClicked. The song and price
     * details are added to the arguments bundle the builder created, then the dialog is shown.
     */
    protected void showConfirmationDialog(String title, String songTitle, boolean isPriority,
                                          boolean isVideo, int priceCredits, int bonusCreditsAvailable) {
        PurchaseConfirmationDialogFragment alertDialog =
        new AlertDialogBuilder(this)
                .setLayoutResId(R.layout.dialog_purchase_confirmation)
                .setRequestCode(DialogRequestCode.PURCHASE_CONFIRMATION.ordinal())
                .setTitle(title)
                .setPositiveButtonText(getString(R.string.purchaseConfirmationContinue))
                .setNegativeButtonText(android.R.string.cancel)
                .setCancelable(true)
                .setAllowEmpty(true)
                .setTheme(Util.fetchResourceIdFromAttribute(this, R.attr.themeDialogStyle))
                .confirmationCreate(this);


        Bundle args = alertDialog.getArguments();
        args.putString("songTitle", songTitle);
        args.putBoolean("isPriority", isPriority);
        args.putBoolean("isVideo", isVideo);
        args.putInt("priceCredits", priceCredits);
        args.putInt("bonusCreditsAvailable", bonusCreditsAvailable);
        alertDialog.setArguments(args);
        alertDialog.show(getSupportFragmentManager());
    }

    public void showSignInDialog() {
        showSignInDialog(false);
    }


    /**
     * Uses the "buttonDialog" tag, so showButtonDialog will not open another button dialog while
     * this one is showing. Its DIALOG_SIGN_IN request code leads to onLogInClicked.
     */
    public void showSignInDialog(boolean showingListStatus) {
        new AlertDialogBuilder(this)
                .setTitle(getString(R.string.dialogSignInRequiredTitle))
                .setMessage(getString(showingListStatus ?
                        R.string.dialogNotAuthenticatedMsgPlayQueue :
                        R.string.dialogNotAuthenticatedMsgPurchaseSong))
                .setPositiveButtonText(getString(R.string.signInDialogButton))
                .setNegativeButtonText(getString(R.string.cancel))
                .setCancelable(true)
                .setTag("buttonDialog")
                .setRequestCode(DialogConfig.DIALOG_SIGN_IN.ordinal())
                .create(this).show(getSupportFragmentManager());
    }


    /**
     * When the dialog's checkbox is ticked, future confirmations are turned off before the
     * purchase starts. A null Boolean here would throw when unboxed.
     */
    @Override
    public void onPositiveButtonClicked(int requestCode, Boolean dialogCheckboxChecked) {
        switch (DialogRequestCode.values()[requestCode]) {
            case PURCHASE_CONFIRMATION:
                if (dialogCheckboxChecked) {
                    setConfirmationPreference();
                }
                purchase();
                break;
        }
    }
    /**
     * Requires stored notification preferences. It changes the stored object and sends it to the
     * server; the SET result later reloads preferences.
     */
    private void setConfirmationPreference() {
        NotificationPreferencesJson json = SharedPrefManager.getNotificationPreferences();
        json.songPurchaseConfirmation = false;
        RequestDispatcher.setNotificationPreferences(this, json);
    }

    protected void purchase() {
        startPlayAllService();
    }

    /**
     * Does nothing without a checked-in location and device. Otherwise it starts PurchaseService
     * with the stored params and a new bonus tracker for that location and device.
     */
    protected void startPlayAllService() {
        if (SharedPrefManager.getCheckedInLocation() == null || SharedPrefManager.getCheckedInDevice() == null) {
            return;
        }

        PurchaseService.startAction(this, mPlayAllParams, new BonusProgressTracker(SharedPrefManager.getCheckedInLocation(), SharedPrefManager.getCheckedInDevice()));
    }

    /**
     * True for the tab and account activities, and for the custom playlist activity only when a
     * single song is being bought. Callers check mPlayAllParams for null first, and && stops
     * before songs is read.
     */
    private boolean activityCanHandlePurchaseBroadcasts() {
        return this instanceof RewriteActivity ||
               this instanceof RewriteAccountActivity ||
               (this instanceof RewriteCustomPlaylistActivity && mPlayAllParams.songs.size() == 1);


    }

    protected void refreshSongDetails() {

    }

    /**
     * Records the end of a session for the rating prompt; subclasses can extend this to add their
     * own steps.
     */
    protected void doAfterPurchase() {
        Rate.addEndOfSession(this);
    }


    public PlayAllParams getPlayAllParams() {
        return mPlayAllParams;
    }

    public void setPlayAllParams(PlayAllParams mPlayAllParams) {
        this.mPlayAllParams = mPlayAllParams;
    }

    /**
     * Called from onCreate and from every onResume. It passes the app name resource as the device
     * id and the environment last saved in shared preferences.
     */
    protected void addEventHandlers() {
        Context context = Applic.getContext();
        BarLinkEnvironment lastUsedEnvironment = BarLinkEnvironment.getFromSharedPreferences(context);
        String deviceId = context.getString(R.string.app_name);
        BarLinkEventUtil.addEventHandlersIfNecessary(context, deviceId, lastUsedEnvironment);
    }

    /**
     * If current activity is a RewriteActivity, return that activity. Otherwise, return Null.
     *
     * @return RewriteActivity
     */
    public RewriteActivity getTabActivity() {
        if (this instanceof RewriteActivity) {
            return (RewriteActivity) this;
        }
        return null;
    }
}
