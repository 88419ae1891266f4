/*
 * Tracks the SDK's foreground/background state and starts or stops beacon scanning and the
 * location service from the location permission, the stored config and Bluetooth availability.
 * Initialisation is guarded by the shared isInitActive flag: _initialise claims it, doInit reads
 * the device id on a worker thread and then sends the publisher init request, and postInit or
 * postInitFailure clear the flag and refresh service state. The shared State singleton holds the
 * context, the foreground flag and decision data, and most methods read it, so a context must be
 * stored there before the lifecycle callbacks are registered. The class also signs and checks
 * intents with an HMAC over a random nonce, handles push payloads, sends check-in requests whose
 * results reach the listener manager, and shows a QA dialog that stores a chosen API host in
 * shared preferences.
 */
package com.nortafen.m2m.internal;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.nortafen.m2m.M2MBeaconMonitor;
import com.nortafen.m2m.internal.actions.ActionHandler;
import com.nortafen.m2m.internal.actions.ActionHandlerContext;
import com.nortafen.m2m.internal.actions.ActionHandlerFactoryException;
import com.nortafen.m2m.internal.actions.DisplayInterstitialActionHandler;
import com.nortafen.m2m.internal.actions.LocalPushActionHandler;
import com.nortafen.m2m.internal.beaconservice.BeaconService;
import com.nortafen.m2m.internal.data.DecisionData;
import com.nortafen.m2m.internal.data.M2MError;
import com.nortafen.m2m.internal.data.M2MSvcConfig;
import com.nortafen.m2m.internal.geofence.LocationManager;
import com.nortafen.m2m.internal.log.Log;
import com.nortafen.m2m.internal.network.AdvertiserDecisionNetTask;
import com.nortafen.m2m.internal.network.CheckInNetTask;
import com.nortafen.m2m.internal.network.DeviceLogEntryNetTask;
import com.nortafen.m2m.internal.network.GetCheckInLocationNetTask;
import com.nortafen.m2m.internal.network.OkNetworkTask;
import com.nortafen.m2m.internal.network.PublisherInitNetTask;
import com.nortafen.m2m.internal.util.ExecutorUtil;
import com.nortafen.m2m.internal.util.IoUtil;
import com.nortafen.m2m.internal.util.M2MUtil;
import com.nortafen.m2m.internal.util.UiUtil;
import com.nortafen.m2m.internal.webview.GenericM2MWebViewClientListener;
import com.nortafen.m2m.internal.webview.M2MWebView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Contains state helper methods for the M2M SDK.
 * <p>
 * Methods defined herein serve to update the operational state of the SDK services,
 * such as the {@link BeaconService} and the location service.
 * <p>
 */
public final class M2MServiceUtil
{

  public static final String TAG = "inmarket." + M2MServiceUtil.class.getSimpleName();

  /**
   * Created lazily inside addActivityLifecycleCallback under the class lock and never reset, so
   * the callbacks are registered with the Application at most once per process.
   */
  private static ActivityLifecycleCallbacks activityLifecycleCallbacks = null;
  /**
   * True from the moment an init is claimed or doInit runs until postInit or postInitFailure
   * clears it; _initialise tests and sets it under the class lock, and volatile lets unlocked
   * reads such as its log line see writes from other threads.
   */
  public static volatile boolean isInitActive = false;

  // Tag for logging purposes of Push when opening the app
  public static final String TAG_HPM = TAG + "-HPM";


  /**
   * Only static members, so instances are never needed.
   */
  private M2MServiceUtil()
  {
  }


  /**
   * Determine whether an intent has been signed properly.
   * <p>
   * This implementation verifies that the nonce and HMAC contained within an intent are consistent
   * with one another, returning true to the caller if so (meaning the message was properly
   * signed), or false (meaning it wasn't).
   *
   * @param context
   * 	Context in which this method is being called
   * @param intent
   * 	Intent to check
   * @return
   * 	Did the intent contain a properly-signed signature?
   */
  public static boolean validateIntentSignature(Context context, Intent intent)
  {
    M2MSvcConfig config = M2MSvcConfig.instance(context);
    // The nonce and HMAC are read from the same two extras that addIntentSignature writes, and the
    // HMAC is recomputed with the same notification secret; the intent passes only when both sides
    // used the same key and nonce.
    String nonce = intent.getStringExtra("m2m.sign.uuid");
    String signature = intent.getStringExtra("m2m.sign.hmac");
    // Must match the algorithm in addIntentSignature, otherwise every recomputed checksum differs
    // from the stored one.
    String algorithm = "HmacSHA1";
    // A missing nonce extra still gives a checksum, because hash_hmac hashes the text "null" when
    // the message is null.
    String checksum = hash_hmac(algorithm, nonce, config.getNotificationSecret());
    // The call is made on checksum, which hash_hmac never returns as null, so a missing signature
    // extra compares as false instead of throwing.
    return checksum.equals(signature);
  }


  /**
   * Signs a message, insofar as placing the generated UUID and HMAC into the envelope of the given
   * Intent.
   * @param context
   * 	Context in which this method is being called
   * @param intent
   * 	Intent to sign
   */
  public static void addIntentSignature(Context context, Intent intent)
  {
    M2MSvcConfig config = M2MSvcConfig.instance(context);
    // A new random UUID per call gives each signed intent its own nonce, and the receiver needs
    // only that nonce and the shared secret to recompute the HMAC.
    String nonce = UUID.randomUUID().toString();
    String algorithm = "HmacSHA1";
    String checksum = hash_hmac(algorithm, nonce, config.getNotificationSecret());
    // These extra keys are the ones validateIntentSignature reads; renaming either side breaks
    // validation.
    intent.putExtra("m2m.sign.uuid", nonce);
    intent.putExtra("m2m.sign.hmac", checksum);
  }


  /**
   * Return an HMAC hash using a particular algorithm, message, and key
   * @param algorithm
   * 	Algorithm to use to perform the hash operation
   * @param message
   * 	Message over which to compute the HMAC
   * @param key
   * 	Key with which to compute the HMAC
   * @return
   * 	The HMAC hash for this key/message combination, or an empty string on failure
   */
  private static String hash_hmac(String algorithm, String message, String key)
  {
    try {
      // An unknown algorithm name makes getInstance throw, which the catch below turns into an
      // empty string.
      Mac mac = Mac.getInstance(algorithm);
      // The key bytes come from the platform default charset, and a null key throws here; both
      // failures end in the catch below.
      mac.init(new SecretKeySpec(key.getBytes(), algorithm));
      byte[] bytes;
      // A null message is hashed as the four characters "null" so callers still get a hex string.
      if (message == null)
        bytes = mac.doFinal("null".getBytes());
      else
        bytes = mac.doFinal(message.getBytes());
      // Two hex characters per MAC byte; HmacSHA1 yields 20 bytes, giving a 40-character result.
      StringBuilder sb = new StringBuilder(bytes.length * 2);
      for (byte b : bytes) {
        // Masking turns the signed byte into 0..255, so byte -1 becomes 255 and prints "ff"
        // instead of "ffffffff".
        String s = Integer.toHexString(b & 0xFF);
        // Values below 16 print one digit, e.g. 0x0a gives "a", so a leading zero keeps every byte
        // at exactly two characters.
        if (s.length() == 1) {
          sb.append('0');
        }
        sb.append(s);
      }
      return sb.toString();
    } catch (Exception e) {
      android.util.Log.v(TAG, "Exception [" + e.getMessage() + "]", e);
      return "";
    }
  }


  /**
   * Called when this process moves into the <b>foreground</b>.
   * @param context
   * 	Context in which this method is being called
   */
  public static void onForeground(final Context context)
  {
    // The context is stored first because addActivityLifecycleCallback reads the application
    // context from State.
    State.singleton().setContext(context);
    addActivityLifecycleCallback();
    // Without location permission it returns before the interstitial, the notification dismissal,
    // the foreground flag and any init.
    if (!M2MBeaconMonitor.checkLocationPermission()) {
      return;
    }

    maybeShowInterstitial(context);

    // Clears the posted notification with this fixed id once the app is in front.
    UiUtil.dismissNotification(context, 323000002);

    Log.v(TAG, "entering onForeground()");
    // The foreground flag is set before _initialise so the service-state update it may run sees
    // foreground and uses monitorInForeground.
    State.singleton().setForeground(context, true);
    // forceInit is false, so a new init starts only when the init interval has expired; otherwise
    // only the service state is refreshed, on the caller's thread.
    _initialise(context, false);
  }


  /**
   * Called when this process moves into the <b>background</b>
   * @param context
   * 	Context in which this method is being called
   */
  public static void onBackground(Context context)
  {
    // The flag is changed first so updateServiceState chooses beacon scanning from the background
    // setting; the permission check happens inside updateServiceState.
    State.singleton().setForeground(context, false);
    updateServiceState(context.getApplicationContext());
  }


  /**
   * Show an interstitial if the decision data holds one, otherwise execute the deferred
   * action handlers.
   * @param context
   *      Context in which this method is being called
   */
  private static void maybeShowInterstitial(final Context context) {
    M2MWebView.State m2mWebViewState = M2MWebView.getState();
    Log.v(TAG, "maybeShowInterstitial() - M2MWebView.state == " + m2mWebViewState + ".");

    // While the web view is SHOWING or PRELOADING neither the interstitial nor the deferred
    // handlers run, which avoids a second display request.
    if (m2mWebViewState != M2MWebView.State.SHOWING && m2mWebViewState != M2MWebView.State.PRELOADING) {
      JSONObject interstitial = State.singleton().getDecisionData().getInterstitialActionHandler();
      Log.v(TAG,
              "maybeShowInterstitial() - interstitial object from decision data: " +
                      interstitial);
      // All three must hold: State reports readiness, the stored handler has a type key, and that
      // type equals "display_interstitial" ignoring case; any other case runs the deferred
      // handlers instead.
      if (State.singleton().isReadyForEngagement()
              && interstitial.opt("type") != null
              && interstitial.optString("type").equalsIgnoreCase("display_interstitial")) {
        // If (a) the ad server sent us an interstitial page to display, and
        // (b) we are ready for an engagement
        // Then:
        try {
          DisplayInterstitialActionHandler handler = (DisplayInterstitialActionHandler)
                  ActionHandler.Type.factoryObject(interstitial);
          Log.v(TAG, "maybeShowInterstitial() - Attempting to launch interstitial page");
          ActionHandlerContext actionHandlerContext = new ActionHandlerContext();
          actionHandlerContext.androidContext(context);
          // setContext returns the handler, so the configured handler itself is queued on the
          // executor rather than run on this thread.
          ExecutorUtil.executeTask(handler.setContext(actionHandlerContext));
        } catch (ActionHandlerFactoryException e) {
          // just log and move on
          Log.w(TAG, "maybeShowInterstitial() - ActionHandlerFactoryException", e);
        }
      } else {
        Log.v(TAG, "maybeShowInterstitial() - No interstitial page, instead executing the deferred actions");
        // The deferred handlers run synchronously, but inside an executor task, so onForeground's
        // caller is not blocked while they finish.
        ExecutorUtil.executeTask(() -> {
          try {
            // Execute "deferred" ActionHandler objects.
            ExecutorUtil.executeDeferredActionHandlersSynchronous(context);
          } catch (InterruptedException e) {
            // just log and move on
            Log.e(TAG, "maybeShowInterstitial() - InterruptedException waiting for " +
                    "\"deferred\" ActionHandler objects to execute.", e);
          }
        });
      }
    } else {
      // Nothing to do:
      //   (a) if interstitial page is showing, or
      //   (b) if there is a request in progress to display the interstitial page,
      // so don't bother executing "deferred" ActionHandlers.
      Log.v(TAG, "maybeShowInterstitial() - M2MWebView.state == " +
              m2mWebViewState + ", so not going to try anything redundant");
    }
  }


  /**
   * Determine the UUID of the device and store it in the {@link State}.
   * @param context
   * 	Context in which this method is being called
   * @return
   * 	String version of the UUID, or null if it cannot be determined
   */
  private static String determineUuid(Context context)
  {
    String uuid;
    // The advertising id wins when present and is stored as ANDROID_ADID; otherwise ANDROID_ID is
    // stored. It runs from newInitTask's doInBackground, because
    // AdvertisingIdClient.getAdvertisingIdInfo must not be called on the main thread.
    uuid = getAdvertisingId(context);
    if (uuid != null) {
      // Lower-cased before storing so the same id always has the same form.
      uuid = uuid.toLowerCase();
      State.singleton().setDeviceUuid("ANDROID_ADID",
              uuid);
    } else {
      // Used when Play Services is unavailable, the lookup threw, or the id was null; the stored
      // and returned value can still be null if the secure setting has none.
      uuid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
      State.singleton().setDeviceUuid("ANDROID_ID",
              uuid);
    }
    return uuid;
  }


  /**
   * Return the device's advertising ID if it is available.
   * @param context
   * 	Context in which this method is being called
   * @return
   * 	Advertising ID key of the device, if it can be determined.  Returns null otherwise.
   */
  private static String getAdvertisingId(Context context)
  {
    // Any result other than SUCCESS returns null without contacting the advertising id client.
    GoogleApiAvailability googleApi = GoogleApiAvailability.getInstance();
    int result = googleApi.isGooglePlayServicesAvailable(context);
    if (result != ConnectionResult.SUCCESS) {
      return null;
    }
    String id = null;
    AdvertisingIdClient.Info adInfo = null;
    try {
      adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
      if (adInfo != null) {
        // If this fails, we want to swallow the exception. If it succeeds, the result should
        // be stored.
        State.singleton().setLimitAdTracking(adInfo.isLimitAdTrackingEnabled());
        id = adInfo.getId();
      }
    } catch (IOException | GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException e) {
      // Irrespective of the reason, if the AdvertisingIdClient isn't available, just set the id
      // to null.
    }
    // Null after any of the caught exceptions, which sends determineUuid to its ANDROID_ID
    // fallback.
    return id;
  }


  /**
   * Starts/stops the beacon scanning and location services depending on the current app state
   * and configuration.
   * <p>
   * It is intended to be called when the application process moves into the foreground
   * and into the background.
   * @param context
   * 	Context in which this method is being called
   */
  public static void updateServiceState(final Context context)
  {
    // Steps run in order: store the context, require location permission, require that the SDK was
    // started, then register callbacks, restore the push, set beacon scanning and start location.
    // Returning early at either check leaves beacon and location services untouched.
    Log.v(TAG, "updateServiceState() - " + "entered");
    State.singleton().setContext(context);
    if (!M2MBeaconMonitor.checkLocationPermission()) {
      Log.v(TAG, "updateServiceState() - " + "no location perm, so returning");
      return;
    }

    M2MSvcConfig config = M2MSvcConfig.instance(context);

    // Both the instance id and the application uuid must be set; if either is null, nothing is
    // started or stopped.
    if (config.getInstanceId() == null || config.getApplicationUuid() == null) {
      Log.v(TAG, "updateServiceState() - " + "M2M never started, so returning");
      return;
    }
    addActivityLifecycleCallback();
    // Re-posts the last local push silently and may start web view preloading; see
    // restorePushNotification.
    restorePushNotification();

    updateBeaconScanningState(context);

    Log.v(TAG, "updateServiceState() - " + "START LOCATION FIX SERVICE FROM UPDATE");
    // Reached on every call that passes the checks above, whether the app is in the foreground or
    // the background.
    LocationManager.startService(context.getApplicationContext());
  }


  /**
   * Starts or stops beacon scanning depending on the app state, the config and Bluetooth
   * availability.
   */
  public static void updateBeaconScanningState(final Context context) {
    // Example: in the foreground with monitorInForeground true, beacon opt-in true and Bluetooth
    // verified TRUE, scanning starts; in the background with monitorInBackground false, stop is
    // called even if scanning was never on.
    M2MUtil m2mUtil = new M2MUtil(context);
    M2MSvcConfig config = M2MSvcConfig.instance();

    // Monitoring is allowed only when the current state, foreground or background, has its
    // matching config flag set.
    boolean beaconMonitoringPermitted =
            (State.singleton().isForeground(context) && config.monitorInForeground()) ||
                    (State.singleton().isBackground(context) && config.monitorInBackground());

    boolean beaconsEnabled = config.getBeaconOptin() && beaconMonitoringPermitted;
    // Scanning starts only when Bluetooth is verified and both opt-in and the state check allow
    // it; every other combination takes the stop branch.
    boolean shouldBeaconsStart = m2mUtil.verifyBluetooth() == Boolean.TRUE && beaconsEnabled;

    // Do this regardless for future context - should be safe...
    BeaconService.setContext(context.getApplicationContext());

    // Start and stop are always given the application context, never an Activity.
    if (shouldBeaconsStart) {
      Log.v(TAG, "updateBeaconScanningState() - starting beacon scanning due to init flags " +
              "(may already be on)");
      M2MServiceUtil.startIBeaconService(context.getApplicationContext());
    } else {
      Log.v(TAG, "updateBeaconScanningState() - stopping beacon scanning due to init flags " +
              "(may already be off)");
      M2MServiceUtil.stopIBeaconService(context.getApplicationContext());
    }
  }


  /**
   * State must already hold a context, because its application context is cast to Application for
   * registration; onForeground, updateServiceState and startM2MService store one first.
   */
  public static void addActivityLifecycleCallback()
  {
    // Locks on the class, the same monitor _initialise uses, so two threads cannot both see null
    // and register twice.
    synchronized(M2MServiceUtil.class) {
      if (activityLifecycleCallbacks == null)
      {
        Application app = (Application)State.singleton().getContext().getApplicationContext();
        activityLifecycleCallbacks = new ActivityLifecycleCallbacks();
        app.registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
      }
    }
  }


  /**
   * Silently re-posts the last local push notification, and triggers preloading of the
   * {@link M2MWebView} when an engagement is ready or its state is undefined.
   */
  public static void restorePushNotification()
  {
    // Both steps run only when the factory call succeeds; if it throws, the preload step below is
    // skipped as well.
    try {
      DecisionData dd = State.singleton().getDecisionData();
      Object type = dd.getLastLocalPushHandler().opt("type");
      // A stored handler without a type key counts as no previous push, and nothing is re-posted.
      boolean lastPush = type != null;
      Log.v(TAG, "restorePushNotification() - " + "lastLocalPushHandler.type != null? " + lastPush);
      if(lastPush)
      {
        ActionHandler _handler = ActionHandler.Type.factoryObject(dd.getLastLocalPushHandler());
        LocalPushActionHandler handler = (LocalPushActionHandler)_handler;
        handler.setContext(new ActionHandlerContext(State.singleton().getContext()));
        // The handler is marked silent before it is queued on the executor, so the restored
        // notification is posted with that flag set.
        handler.setSilent(true);
        ExecutorUtil.executeTask(handler);
      }

      boolean engReady = M2MBeaconMonitor.isEngagementReady();
      Log.v(TAG, "restorePushNotification() - " + "engagementReady? " + engReady);
      boolean undefined = M2MWebView.getState() == M2MWebView.State.UNDEFINED;
      Log.v(TAG, "restorePushNotification() - " + "webviewStateUndefined? " + undefined);
      if(engReady || undefined)
      {
        // Touch the web view to cause it to start preloading.
        Log.v(TAG, "restorePushNotification() - " + "obtaining an M2MWebView instance to " +
                "trigger preloading");
        Context cxt = State.singleton().getContext();

        // The web view is obtained and given a listener on the main looper, because Android
        // WebView objects must be used on the main thread.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(() -> {
          // Preload once the page has finished loading.
          M2MWebView.instance(cxt).getWebViewClient().addListener(new
                  GenericM2MWebViewClientListener() {
                    // The listener preloads after the next page load finishes and then removes
                    // itself, so each registration triggers one preload; every call to this method
                    // adds a new listener.
                    @Override
                    public void loadFinished(M2MWebView m2mWebView) {
                      m2mWebView.preload();
                      if (m2mWebView.getWebViewClient() != null) {
                        m2mWebView.getWebViewClient().removeListener(this);
                      }
                    }
                  });
        });
      }
    }catch(ActionHandlerFactoryException e)
    {
      // Only logged; no handler is run and the web view is not touched.
      Log.w(TAG, "ActionHandlerFactoryException", e);
    }
  }


  /**
   * Process a push message, either handling the actions of a full impression object or
   * requesting the impression by its id.
   * @param intent
   * 	The intent carrying the push message.  String content is specified
   *  under the key {@code "message"}.
   * @return
   *         Returns true if it was a push message
   */
  public static boolean handlePushMessage(Intent intent) {
    // Returns true only for payloads with an "impression" or "impression_id" key whose handling
    // completes without throwing; text that is not JSON, or any other failure, is caught below and
    // yields false.
    boolean isPushMessage = false;
    String message = intent.getStringExtra("message");
    try {
      JSONObject payloadJson = new JSONObject(message);
      // "impression" is checked first, so a payload holding both keys is handled from the full
      // object and no decision request is sent.
      if (payloadJson.has("impression")) {
        JSONObject impressionJson = payloadJson.getJSONObject("impression");
        Log.i(TAG_HPM, String.format("handlePushMessage() - entering with full impression: %s",
                impressionJson.toString()));
        OkNetworkTask.handleActionsInJson(impressionJson);
      } else if (payloadJson.has("impression_id")) {
        String impressionId = payloadJson.getString("impression_id");
        Log.i(TAG_HPM, String.format("handlePushMessage() - entering with " +
                "impression_id: %s", impressionId));

        AdvertiserDecisionNetTask request = new AdvertiserDecisionNetTask();
        // The request flags come from State: a set publisher link or publisher notify title makes
        // the matching flag true, and advertiserPush copies the ad-notify setting.
        request.publisherLink = State.singleton().getPublisherLink() != null;
        request.publisherPush = State.singleton().getPublisherNotifyTitle() != null;
        request.advertiserPush = State.singleton().isAdNotify();
        request.impressionId = impressionId;
        // We don't need a listener right now
        ExecutorUtil.executeNetworkTask(request, 0);
      } else {
        // This may be a message intended for the publisher and not for us.
        return isPushMessage;
      }
      // Reached only after one of the two branches ran; payloads with neither key returned false
      // earlier so they can be handled elsewhere.
      isPushMessage = true;
    } catch (Throwable t) {
      // Exceptions from parsing or from handling the actions are both logged here, and the method
      // returns false.
      Log.v(TAG_HPM, "exception " + t.getLocalizedMessage());
    }
    return isPushMessage;
  }


  /**
   * Starts the BeaconService
   * @param context
   * 	Context in which this method is being called
   */
  private static void startIBeaconService(Context context)
  {
    // Thin wrappers over BeaconServiceControl, so the start and stop logic lives in one place.
    BeaconServiceControl.start(context);
  }


  /**
   * Stops the BeaconService
   * @param context
   * 	Context in which this method is being called
   */
  public static void stopIBeaconService(Context context)
  {
    BeaconServiceControl.stop(context);
  }


  /**
   * Return whether the {@link BeaconService} has been started.
   */
  private static boolean isIBeaconServiceStarted()
  {
    return BeaconServiceControl.isStarted();
  }


  /**
   * Runs _initialise on the executor and logs any Exception, so callers such as the QA dialog
   * neither block nor see failures.
   */
  public static void initialise(final Context context, boolean forceInit)
  {
    ExecutorUtil.executeTask(() -> {
      try {
        _initialise(context, forceInit);
      } catch (Exception e) {
        Log.e(TAG, e.getMessage(), e);
      }
    });
  }


  /**
   * Perform any necessary initialisation to launch this Application/Service into a stable and usable
   * state.
   */
  private static void _initialise(final Context context, boolean forceInit)
  {
    // Example: forceInit false and the interval not expired gives shouldInit false, so only
    // updateServiceState runs; forceInit true while another init is active also falls through to
    // updateServiceState.
    boolean init = State.isInitIntervalExpired(context);
    String logMsg = "_initialise(context,forceInitFlag:" + forceInit + ") - ";
    boolean shouldInit = forceInit || init;

    addActivityLifecycleCallback();

    Log.v(TAG, logMsg + "!isInitActive? " + Boolean.toString(!isInitActive) + ", expiredInit? " +
            init);

    boolean claimed;
    // The test and the set are done together under the class lock so two concurrent callers cannot
    // both claim an init; volatile alone would not make this read-then-write atomic.
    synchronized (M2MServiceUtil.class) {
      claimed = shouldInit && !isInitActive;
      if (claimed) {
        isInitActive = true;
      }
    }
    if (claimed) {
      Log.d(TAG, logMsg + "WILL INIT");
      Log.d(M2MServiceUtil.class.getCanonicalName(), "DO init, forceInitFlag " + forceInit);
      // The flag stays true until postInit or postInitFailure clears it, so later calls do not
      // init again in the meantime.
      doInit(context);
    } else {
      Log.v(TAG, logMsg + "WILL NOT INIT");
      // Even without an init, beacon and location state are re-evaluated for the current
      // foreground state.
      updateServiceState(context.getApplicationContext());
    }
  }


  /**
   * Wraps determineUuid so newInitTask can run it in doInBackground.
   */
  private static Runnable getUuidRunnable(final Context context)
  {
    return () -> {
      Log.v(TAG, "doInit() - determining uuid");
      determineUuid(context);
    };
  }


  private static Runnable getInitRunnable(final Context context, OkNetworkTask.SuccessListener success, OkNetworkTask.ErrorListener failure)
  {
    return () -> {
      Log.v(TAG, "doInit() - got uuid, so executing publisher init");

      // The config is read when the runnable runs, not when it is built, so changes made in
      // between are included in the request.
      M2MSvcConfig config = M2MSvcConfig.instance(context);

      PublisherInitNetTask task = new PublisherInitNetTask(context);
      task.setSuccessListener(success);
      task.setErrorListener(failure);
      task.applicationUuid = config.getApplicationUuid();
      task.publisherUserId = config.getPublisherUserId();
      task.enablePushMessage = config.isOptedInForPush();
      task.demoModeOn = config.isDemoModeOn();
      task.geofencingEnabled = config.isOptedInForGeofencing();
      task.stopped = config.isStopped();

      ExecutorUtil.executeNetworkTask(task);
    };
  }


  /**
   * The uuid lookup runs in doInBackground on a worker thread, and the publisher init is sent from
   * onPostExecute only after it finishes, so the request follows the device id being stored in
   * State.
   */
  private static AsyncTask<Void, Void, Void> newInitTask(Context context, OkNetworkTask.SuccessListener success, OkNetworkTask.ErrorListener failure)
  {
    final Runnable getUuid = getUuidRunnable(context);
    final Runnable doInit = getInitRunnable(context, success, failure);

    return new AsyncTask<Void, Void, Void>() {
      @Override
      protected Void doInBackground(Void... voids) {
        getUuid.run();
        return null;
      }

      @Override
      protected void onPostExecute(Void ign) {
        doInit.run();
      }
    };
  }


  public static void doInit(Context context)
  {
    doInit(context, null, null);
  }


  /**
   * The listeners are handed to the PublisherInitNetTask; the no-argument overload passes null for
   * both.
   */
  public static void doInit(Context context, OkNetworkTask.SuccessListener success, OkNetworkTask.ErrorListener failure)
  {
    Log.v(TAG, "doInit() - entering");
    // Set here as well as in _initialise, so a direct call to doInit also blocks _initialise from
    // claiming another init until the flag is cleared.
    isInitActive = true;
    newInitTask(context, success, failure).execute();
  }


  public static void postInit(Context context)
  {
    // Announces the SDK version and application uuid on the public log before clearing the flag.
    Log.PUB_INFO.i("inmarket.M2M", "M2MSDK " + M2MBeaconMonitor.getVersion()
            + " initialised with ApplicationUuid " + M2MSvcConfig.instance(context).getApplicationUuid());
    Log.v(TAG, "postInit() - entering");
    // Clearing the flag lets the next _initialise claim an init; service state is then refreshed
    // and listeners are told the service started.
    isInitActive = false;
    updateServiceState(context.getApplicationContext());
    State.singleton().getListenerManager().onStartM2MService();
  }


  public static void postInitFailure(Context context)
  {
    // Same as postInit except that the start listener is not notified.
    Log.v(TAG, "postInitFailure() - entering");
    isInitActive = false;
    updateServiceState(context.getApplicationContext());
  }


  public static void startM2MService(Context context)
  {
    // The application context is stored, not the one passed in, so State does not hold an
    // Activity.
    State.singleton().setContext(context.getApplicationContext());

    addActivityLifecycleCallback();


    GoogleApiAvailability apiInstance = GoogleApiAvailability.getInstance();
    int playServicesAvailable = apiInstance.isGooglePlayServicesAvailable(context);
    // Missing Play Services is reported to the listeners as error -2, but startup continues.
    if(playServicesAvailable != ConnectionResult.SUCCESS)
    {
      Log.w(TAG, "inMarket Mobile-to-Mortar unable to start any geofencing services" +
              " because Google Play Services is not available.  Reason: \"" + apiInstance.getErrorString(playServicesAvailable) + "\"");

      M2MError error = new M2MError(-2, "GOOGLE PLAY " +
              "SERVICES UNAVAILABLE");
      Log.PUB_INFO.i("inmarket.M2M", "Error:" + error.toJson().toString());
      State.singleton().getListenerManager().onError(error.toJson());
    }

    // Missing Bluetooth LE is reported as error -3 and startup continues;
    // updateBeaconScanningState later takes the stop branch for the same reason.
    if(new M2MUtil(context).verifyBluetooth() != Boolean.TRUE)
    {
      Log.e(TAG, "inMarket Mobile-to-Mortar unable to start any iBeacon monitoring services" +
              " because BluetoothLE is unavailable");

      M2MError error = new M2MError(-3, "BLE is Unavailable");
      Log.PUB_INFO.i("inmarket.M2M", "Error:" + error.toJson().toString());
      State.singleton().getListenerManager().onError(error.toJson());
    }

    // Sends startup down the foreground or background path using the foreground state stored in
    // State.
    if(State.singleton().isForeground(context))
    {
      onForeground(context);
    }
    else
    {
      onBackground(context);
    }
  }


  public static void sendDeviceLogEntry(Context context, String type, String data)
  {
    // Same as the four-argument form with flags set to 0.
    sendDeviceLogEntry(context, type, data, 0);
  }


  public static void sendDeviceLogEntry(Context context, String type, String data, int flags)
  {
    final M2MSvcConfig config = M2MSvcConfig.instance(context.getApplicationContext());

    Log.v(TAG, "sendDeviceLogEntry(context, type:\"" + type + "\", data:\"" + data + "\", " +
            "flags:" + flags + ")");

    // An entry is sent only when debug logging is enabled and its type is in the configured device
    // log types; otherwise nothing is sent.
    if (config.isEnableDebugLog())
    {
      if (config.getDeviceLogTypes().contains(type))
      {
        final DeviceLogEntryNetTask request = new DeviceLogEntryNetTask();
        request.data = data;
        request.type = type;
        request.flags = flags;

        // The request runs on its own new thread rather than the executor, and any Throwable it
        // throws is logged instead of ending the process.
        new Thread() {
          public void run() {
            try {
              request.run();
            } catch (Throwable t) {
              Log.e(TAG, "sendDeviceLogEntry() - "
                      + "M2M Task Uncaught exception", t);
            }
          }
        }.start();
      } else {
        Log.v(TAG, "sendDeviceLogEntry() - "
                + "Not sending sendDeviceLogEntry for " + type);
      }
    }
  }


  public static void getAvailableCheckinLocations()
  {

    // Outcomes are checked in order: an active request gives error -221, a missing context gives
    // error -98, and otherwise a location fix is fetched before the request is sent.
    Context context = State.singleton().getContext();
    if(ExecutorUtil.isNetworkTaskActive(GetCheckInLocationNetTask.class))
    {
      M2MError error = new M2MError(-221, "Already have an active " +
              "CheckinOpps Request");
      Log.PUB_INFO.e("inmarket.M2M", "Error:" + error.toJson().toString());
      State.singleton().getListenerManager().onError(error.toJson());
    }
    else if(context != null)
    {

      M2MSvcConfig config = M2MSvcConfig.instance(context.getApplicationContext());
      final GetCheckInLocationNetTask task = new GetCheckInLocationNetTask();
      // The task gets its location, listeners and execution only inside the location callback,
      // which waits at most the configured refresh timeout.
      LocationManager.singleton(context)
              .getLocationUpdate(context.getApplicationContext(), config.getRefreshLocationTimeout(), location -> {
                task.location = location;
                task.setSuccessListener(new OkNetworkTask.SuccessListener() {
                  @Override
                  public void onSuccess() {
                    JSONObject data = new JSONObject();
                    // A missing "data" key gives error -100; when it is present, the listeners
                    // receive it wrapped in a new object under "data".
                    if (task.responseJson.has("data")) {
                      try {
                        if (task.responseJson.get("data") instanceof JSONObject) {
                          JSONObject dataJson = (JSONObject)task.responseJson.get("data");
                          // When data is an object, "actions" is removed from it in place, e.g.
                          // {"a":1,"actions":[...]} reaches the listeners as {"data":{"a":1}}; a
                          // non-object value is passed on unchanged.
                          dataJson.remove("actions");
                          data.put("data", dataJson);
                        } else {
                          data.put("data", task.responseJson.get("data"));
                        }
                      } catch (JSONException e) {
                        M2MError error = new M2MError(-100, "M2M Server has " +
                                "responded with improper JSON");
                        error.toJson();
                        e.printStackTrace();
                        return;
                      }
                      State.singleton().getListenerManager().onAvailableOpps(data);
                    }
                    else
                    {

                      M2MError error = new M2MError(-100, "M2M Server has " +
                              "responded with improper JSON");
                      Log.PUB_INFO.e("inmarket.M2M", "Error:" + error.toJson()
                              .toString());
                      State.singleton().getListenerManager().onError(error.toJson());
                    }

                  }
                });

                task.setErrorListener(new OkNetworkTask.ErrorListener() {

                  @Override
                  public void onError(M2MError error) {
                    Log.PUB_INFO.e("inmarket.M2M", "Error:" + error.toJson()
                            .toString());
                    State.singleton().getListenerManager().onError(error.toJson());
                  }
                });
                ExecutorUtil.executeNetworkTask(task);
              });
    }
    else
    {
      M2MError error = new M2MError(-98, "Make sure that the M2M SDK is " +
              "initialized");
      Log.PUB_INFO.e("inmarket.M2M", "Error:" + error.toJson().toString());
      State.singleton().getListenerManager().onError(error.toJson());
    }

  }

  /**
   * Unlike getAvailableCheckinLocations, a context must already be stored in State, because its
   * application context is used here with no null branch.
   */
  public static void manualCheckin(final String placeId)
  {
    Context context = State.singleton().getContext();
    M2MSvcConfig config = M2MSvcConfig.instance(context.getApplicationContext());

    // Only one check-in request may be in flight; a second call reports error -222 and sends
    // nothing.
    if(ExecutorUtil.isNetworkTaskActive(CheckInNetTask.class))
    {
      M2MError error = new M2MError(-222, "Already have an active CheckIn " +
              "Request");
      Log.PUB_INFO.e("inmarket.M2M", "Error:" + error.toJson().toString());
      State.singleton().getListenerManager().onError(error.toJson());
    }
    else
    {
      final CheckInNetTask task = new CheckInNetTask();
      LocationManager.singleton(context)
              .getLocationUpdate(context.getApplicationContext(), config.getRefreshLocationTimeout(), location -> {
                task.location = location;
                task.placeId = placeId;
                task.setSuccessListener(() -> {
                  // A negative status result from the server is passed to the listeners as an
                  // M2MError carrying the same code and message.
                  if(task.status.result < 0)
                  {
                    M2MError error = new M2MError(task.status.result, task.status.message);
                    Log.PUB_INFO.e("inmarket.M2M", "Error:" + error.toJson()
                            .toString());
                    State.singleton().getListenerManager().onError(error.toJson());

                    return;
                  }
                  else
                  {
                    JSONObject responseData = task.responseJson.optJSONObject("data");
                    if(responseData != null)
                    {

                      // Looks for a queue_interstitial action with an "ads" array; a non-empty
                      // array means an engagement is starting, otherwise listeners get
                      // engagementNotAvailable. With no "data" or no "actions", no listener is
                      // called at all.
                      if (responseData.has("actions")) {
                        JSONArray actions = responseData.optJSONArray("actions");
                        if (actions != null) {
                          boolean engagementStart = false;
                          for (int i = 0; i < actions.length(); i++) {
                            JSONObject ahData = actions.optJSONObject(i);
                            if (ahData == null)
                              continue;

                            String type = ahData.optString("type");
                            if (type != null && type.equalsIgnoreCase("queue_interstitial")) {
                              JSONArray ads = ahData.optJSONArray("ads");
                              if (ads != null) {
                                if (ads.length() > 0) {
                                  engagementStart = true;
                                }
                                // The search stops at the first queue_interstitial that has an ads
                                // array, even an empty one, e.g.
                                // [{"type":"queue_interstitial","ads":[]}] ends with
                                // engagementNotAvailable.
                                break;
                              }
                            }
                          }
                          if (!engagementStart) {
                            State.singleton().getListenerManager().engagementNotAvailable();
                          }
                        }
                      }
                    }
                  }
                });
                // Network errors go straight to the listeners as JSON.
                task.setErrorListener(e -> {
                  JSONObject json = e.toJson();
                  Log.PUB_INFO.e("inmarket.M2M", "onError For Checkin:" + e.toJson()
                          .toString());
                  State.singleton().getListenerManager().onError(json);
                });
                ExecutorUtil.executeNetworkTask(task);
              });

    }
  }

  public static void notifyAMIBeacon(final JSONObject payload)
  {
    // Posted to the main looper so onDetection always runs on the main thread, whichever thread
    // reported the beacon.
    Handler mainHandler = new Handler(Looper.getMainLooper());
    mainHandler.post(new Runnable() {
      @Override
      public void run() {
        Log.d("inmarket.M2M", "Notifying delegate of beacon!");
        State.singleton().getListenerManager().onDetection(payload);
      }
    });
  }


  /**
   * Kept so the list click listener can dismiss the dialog; it is assigned when show() returns.
   */
  private static AlertDialog qaApiHostDialog = null;
  /**
   * With an Activity context, shows a dialog to pick the API host; with any other context, it only
   * starts a non-forced initialise.
   */
  public static void setupForQa(final Context context)
  {
    final SharedPreferences prefs = getSharedPrefs(context);
    if (context instanceof Activity)
    {
      final AlertDialog.Builder b = new AlertDialog.Builder(context);
      // Saved host entries take priority; an empty saved list falls back to the built-in pool of
      // nine hosts.
      ArrayList<String> m2mUrls = IoUtil.loadUrlArray(context);
      if(m2mUrls.size() == 0)
      {
        String[] m2mUrlPool = {
                "qa-m2m.example",
                "dev-m2m.example",
                "m2m-api.example",
                "dev1-m2m.example",
                "dev2-m2m.example",
                "dev3-m2m.example",
                "dev4-m2m.example",
                "dev5-m2m.example",
                "dev6-m2m.example"
        };
        m2mUrls = new ArrayList<String>(Arrays.asList(m2mUrlPool));
      }

      TextView t = new TextView(context);

      // Shows the currently stored host, or the default when none has been saved yet.
      t.setText("m2m-url:https://" + prefs.getString("m2m-api-host", "m2m-api.example"));
      EditText e = new EditText(context);

      final ListView m2mUrlListView = new ListView(context);
      LinearLayout parent = new LinearLayout(context);
      parent.setOrientation(LinearLayout.VERTICAL);
      parent.addView(t);
      parent.addView(m2mUrlListView);


      b.setView(parent);

      final ArrayAdapter<String> modeAdapter = new ArrayAdapter<String>(context, android.R.layout
              .simple_list_item_1, android.R.id.text1, m2mUrls);
      m2mUrlListView.setAdapter(modeAdapter);
      final ArrayList<String> finalM2mUrls = m2mUrls;
      // A tap stores the chosen host, closes the dialog and forces an init.
      m2mUrlListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {

          String m2mUrl = (String) finalM2mUrls.get(pos);
          SharedPreferences.Editor editor = prefs.edit();

          editor.putString("m2m-api-host", m2mUrl);
          // commit writes synchronously, so the new host is stored before the re-initialise below
          // is queued.
          editor.commit();
          qaApiHostDialog.dismiss();
          UiUtil.toast(context, "m2mUrl:https://" + m2mUrl);

          // forceInit true starts an init whatever the interval, as long as none is already
          // active.
          M2MServiceUtil.initialise(context, true);

        }
      });

      m2mUrlListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

        @Override
        public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {

          // Positions 0 through 7 cannot be removed this way; with the built-in pool of nine, only
          // position 8 and any entries added later can.
          if (pos > 7) {
            finalM2mUrls.remove(pos);
            modeAdapter.notifyDataSetChanged();
            IoUtil.saveUrlArray(context, finalM2mUrls);
            return true;
          }
          return false;
        }
      });

      // Each text change adds the whole current text as a new list entry, saves the list and
      // starts a non-forced initialise.
      e.addTextChangedListener(new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

        }

        @Override
        public void afterTextChanged(Editable arg0) {

          finalM2mUrls.add(arg0.toString());
          IoUtil.saveUrlArray(context, finalM2mUrls);
          initialise(context, false);
        }

        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

        }
      });

      b.setNegativeButton("cancel", new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {

          dialog.dismiss();
        }
      });

      // show() builds and displays the dialog; the returned dialog is stored for the click
      // listener.
      qaApiHostDialog = b.show();
    }
    else
    {
      initialise(context, false);
      Log.d(TAG, "Not an Activity Context ");
    }
  }

  public static void validateConfig(Context context)
  {
    M2MSvcConfig config = M2MSvcConfig.instance(context);
    // Only warns, and only when the target SDK is Android O (26) or higher and no notification
    // channel id is set; nothing is blocked.
    if(context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.O &&
            config.getNotificationChannelId() == null)
    {
      Log.PUB_INFO.w(TAG, "M2MBeaconMonitor.setNotificationChannelId() must be called when " +
              "targeting Android O and greater, in order to receive notifications on Android O devices");
    }
  }

  public static SharedPreferences getSharedPrefs(Context context)
  {
    // A private preferences file named "m2m_misc", opened from the application context; setupForQa
    // stores the chosen API host here.
    return context.getApplicationContext().getSharedPreferences("m2m_misc", Context.MODE_PRIVATE);
  }

}
