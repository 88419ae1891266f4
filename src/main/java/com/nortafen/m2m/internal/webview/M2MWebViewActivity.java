package com.nortafen.m2m.internal.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.nortafen.m2m.R;
import com.nortafen.m2m.internal.AndroidBug5497WorkAround;
import com.nortafen.m2m.internal.BeaconServiceControl;
import com.nortafen.m2m.internal.M2MServiceUtil;
import com.nortafen.m2m.internal.State;
import com.nortafen.m2m.internal.data.IBeacon;
import com.nortafen.m2m.internal.data.M2MError;
import com.nortafen.m2m.internal.data.M2MSvcConfig;
import com.nortafen.m2m.internal.log.Log;
import com.nortafen.m2m.internal.network.Json;
import com.nortafen.m2m.internal.util.ExecutorUtil;

import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * M2MWebViewActivity
 * <p>
 * Activity which displays M2M HTML content.
 */
@SuppressLint("NewApi")
public class M2MWebViewActivity extends Activity {

    private static final int E2_DELAY_FROM_CARDS_LOADED_MS = 5000;
    public static final String RANGE = M2MWebViewActivity.class.getSimpleName() + "range";
    private static final String TAG = "inmarket." + M2MWebViewActivity.class.getSimpleName();
    public static int slideUpId = -1;
    public static int slideDownId = -1;
    /**
     * True while the activity is in the STOPPED state. Not the same as M2MWebView.getState(),
     * which can return SHOWING even when our activity is backgrounded.
     */
    private static boolean hidden = true;
    LinearLayout layout;
    public static RangingListener rangingListener;
    private Date finishedLoadAt = null;
    private M2MWebView webView;
    // Landscape layout support
    private int originalHeight;
    private int originalWidth;
    int currentOrientation = -1;
    int initialOrientation = -1;
    boolean isFirstTime = true;
    float currentRotationAngle = 0;


    /**
     * Static utility method for sending ranging results through the specified {@link M2MWebViewActivity}.
     *
     * @param m2mWebViewActivity the {@link M2MWebViewActivity} through which to send the ranging results
     * @param deviceCurrentLocation the {@link Location} of the ranging event
     * @param rangedBeacons the list of ranged beacons
     */
    static void sendRangingResults(final M2MWebViewActivity m2mWebViewActivity, final Location deviceCurrentLocation, final List<IBeacon> rangedBeacons) {
        JSONObject rangingResults = new JSONObject();

        try {
            JSONArray beacons = new JSONArray();

            // An empty list still sends "beacons": [] together with the location.
            for(final IBeacon beacon : rangedBeacons) {
                final JSONObject beaconResult = new JSONObject();

                beaconResult.put("uuid", beacon.getProximityUuid());
                beaconResult.put("major", beacon.getMajor());
                beaconResult.put("minor", beacon.getMinor());
                beaconResult.put("mac", beacon.getMacAddress());
                beaconResult.put("signal", beacon.getRssi());
                beaconResult.put("tx", beacon.getTxPower());
                beaconResult.put("count", beacon.getCount());

                beacons.put(beaconResult);
            }

            rangingResults.put("beacons", beacons);

            rangingResults.put("location", Json.locationNew(deviceCurrentLocation));

            // Times are sent as whole seconds in strings, truncated, so 5999 ms becomes "5".
            // Values of zero or less are left out.
            if (State.singleton().getRangeStartTime() > 0L) {
                rangingResults.put("range_start_time", String.valueOf(State.singleton().getRangeStartTime() / 1000L));
            }
            if (State.singleton().getRangeEndTime() > 0L) {
                rangingResults.put("range_end_time", String.valueOf(State.singleton().getRangeEndTime() / 1000L));
            }

            Log.PUB_INFO.i("inmarket.M2M", "RangingListener - Found " + rangedBeacons + "in the naked ranging window");
            m2mWebViewActivity.webView.javascriptWrapper("rangingResults(" + rangingResults.toString() + ")");

        } catch (JSONException e) {
            Log.w(TAG, "JSONException", e);
        }
    }

    /**
     * Used by other components to launch the M2MWebViewActivity on the main thread from the
     * current activity.
     *
     * @param hostActivity - the context whose package and signature are used for the launch intent
     */
    public static void launch(final Context hostActivity) {
        // Posted to the main looper so callers may be on any thread. The intent is started from
        // the current foreground activity, not from hostActivity. If none is recorded, nothing
        // launches.
        new android.os.Handler(Looper.getMainLooper()).post(() -> {
                Intent intent = new Intent(hostActivity, M2MWebViewActivity.class);
                intent.setPackage(hostActivity.getPackageName());
                intent.setAction("com.nortafen.m2m.internal.M2MWebViewActivity.DISPLAY_INTERSTITIAL");
                M2MServiceUtil.addIntentSignature(hostActivity, intent);

                if (State.singleton().getCurrentActivity() != null) {
                    Log.PUB_INFO.i("inmarket.M2M", "launch() - Launch M2M Activity");
                    State.singleton().getCurrentActivity().startActivity(intent);

                } else {
                    Log.PUB_INFO.i("inmarket.M2M", "launch().handler - No activity to launch m2m activity with");
                }
        });
    }

    /**
     * Called when the activity is first created. Will load the layout and initialize the webview.
     */
    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this precedes
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        currentRotationAngle = 0; // Always start the activity in the default "portrait" state. Don't let us restart in a rotated state.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);

        // Set up the slide animation ids.
        // TODO: This construct seems suspicious. If another instance of this activity is created, it could affect the behavior of the first instance.
        if (slideUpId == -1) {
            M2MWebViewActivity.slideUpId = R.anim.slide_up;
            M2MWebViewActivity.slideDownId = R.anim.slide_down;
        }

        layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);

        // Set up the webview.
        Log.d(TAG, "onCreate() - M2MWebViewActivity:Setting up the webView");
        // The webview is a shared instance and may still belong to an earlier layout.
        webView = M2MWebView.instance(this);
        Log.d(TAG, "onCreate() - m2mWebView.state = " + M2MWebView.getState());
        webView.setVisibility(View.VISIBLE);

        // The WebView is shared across activities, so detach it from any previous parent first.
        if (webView.getParent() != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }

        // Transparent screen background.
        layout.setBackgroundColor(Color.TRANSPARENT);
        layout.addView(webView);
        setContentView(layout);

        this.updateViewForOrientation();
    }

    // Keep the webview size the same as the screen size when we detect an orientation change
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        int screenHeight = metrics.heightPixels;
        int screenWidth = metrics.widthPixels;

        // Only portrait-to-landscape and landscape-to-portrait are handled, and only relative to
        // the last recorded orientation. currentOrientation stays -1 when updateViewForOrientation
        // took the portrait-lock branch, so neither case matches until a later change sets it.
        if (newConfig.orientation != currentOrientation) {
            // If we start from a 'portrait' orientation and transition to a 'landscape' orientation, then rotate the
            // WebView and extend its dimensions to accommodate the ad.
            if (currentOrientation == Configuration.ORIENTATION_PORTRAIT && newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenHeight, screenWidth);
                webView.setLayoutParams(params);

                currentRotationAngle = (currentRotationAngle + 90.0f) % 360;
                webView.setRotation(currentRotationAngle);

                // Offsets recenter the rotated view, since rotation pivots on its center. For a
                // 2340x1080 landscape screen, the view is 1080 wide and 2340 tall, so X =
                // -(1080-2340)/2 = 630 and Y = -(2340-1080)/2 = -630. Integer division truncates
                // an odd difference.
                webView.setTranslationX(-(screenHeight - screenWidth) / 2);
                webView.setTranslationY(-(screenWidth - screenHeight) / 2);
                webView.requestLayout();
            } else if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE && newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth, screenHeight);
                webView.setLayoutParams(params);

                // Adding 270 undoes the earlier 90, so (90 + 270) % 360 = 0 and the view is back
                // upright.
                currentRotationAngle = (currentRotationAngle + 270.0f) % 360;
                webView.setRotation(currentRotationAngle);

                webView.setX(0);
                webView.setY(0);
                webView.requestLayout();
            }
        }

        currentOrientation = newConfig.orientation;
    }

    /**
     * Used to update the size and layout of our view for the current orientation
     */
    private void updateViewForOrientation() {
        // Rotation handling, prepare and the debugging flag all run only when targetSdkVersion is
        // above 26. At 26 or lower the activity is simply locked to portrait.
        if (getApplicationContext().getApplicationInfo().targetSdkVersion > Build.VERSION_CODES.O) {
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getRealMetrics(metrics);

            originalHeight = metrics.heightPixels;
            originalWidth = metrics.widthPixels;

            currentOrientation = getResources().getConfiguration().orientation;
            // Any non-portrait start is treated as a 90 degree rotation, and the angle is set
            // absolutely rather than accumulated.
            if (currentOrientation != Configuration.ORIENTATION_PORTRAIT) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(originalHeight, originalWidth);
                params.gravity = Gravity.TOP;
                params.setMargins(0, 0, 0, 0);
                webView.setLayoutParams(params);

                currentRotationAngle = 90.0f;
                webView.setRotation(currentRotationAngle);

                // Same recentering as a portrait-to-landscape change. With landscape metrics of
                // 2340x1080 the view is 1080x2340, X = (2340-1080)/2 = 630 and Y = (1080-2340)/2 =
                // -630.
                webView.setTranslationX((originalWidth - originalHeight) / 2);
                webView.setTranslationY((originalHeight - originalWidth) / 2);
            }

            webView.requestLayout();

            webView.prepare(webViewClientListener);
            webView.setBackgroundColor(Color.TRANSPARENT);
            // Debugging is applied from config each time the view is set up, on KitKat and later
            // only.
            final M2MSvcConfig config = M2MSvcConfig.instance(this);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                M2MWebView.setWebContentsDebuggingEnabled(config.isWebviewDebugging());
            }
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Called when our activity is destroyed. If the webview is still showing, an unload is
     * scheduled in two minutes in case the activity is still hidden then.
     */
    @Override
    public void onDestroy() {
        // hidden is static and shared by every instance. If another instance of this activity
        // starts within the two minutes (120000 ms), hidden is false and the unload is skipped.
        if (M2MWebView.getState() == M2MWebView.State.SHOWING) {
            // Post a delayed handler which will unload the webview if this activity is still hidden.
            new android.os.Handler(Looper.getMainLooper()).postDelayed(() -> {
                try {
                    if (hidden) {
                        webView.unload();
                    }
                } catch (Throwable ex) {
                    Log.v(TAG, "onDestroy() - Exception" + ex.getMessage(), ex);
                }
            }, 120000);
        }
        if (M2MWebViewActivity.rangingListener == _rangingListener) {
            M2MWebViewActivity.rangingListener = null;
        }
        super.onDestroy();
    }

    /**
     * This is called when the user has pressed the back button from within our activity.
     * If the content has finished loading, the page is asked to dismiss and the activity
     * finishes within six seconds of the load; otherwise it closes immediately.
     */
    @Override
    public void onBackPressed() {
        Log.v(TAG, "onBackPressed() - dismissing activity");
        // The dismiss is delayed so the page gets at least six seconds after loading. For example,
        // a load 2000 ms ago finishes in 4000 ms. If dismissSuccess clears finishedLoadAt first,
        // the delayed finish is skipped.
        if (finishedLoadAt != null) {
            long millis = (new Date()).getTime() - finishedLoadAt.getTime();
            long remaining = 6000 - millis;
            webView.javascriptWrapper("window.dismiss();");
            if (remaining > 0) {
                new android.os.Handler(Looper.getMainLooper()).postDelayed(() -> {
                    if (finishedLoadAt != null) {
                        andFin(true);
                    }
                }, remaining);
            } else {
                andFin(true);
            }
        } else {
            andFin(true);
        }
    }

    /**
     * This is called when the activity is made visible. Depending on the current state of the
     * webview, it is either shown or preloaded.
     */
    @Override
    public void onStart() {
        super.onStart();

        // Reset the last push handler we launched.
        State.singleton().getDecisionData().setLastLocalPushHandler(new JSONObject());
        AndroidBug5497WorkAround.assistActivity(this);

        hidden = false;

        if (this.webView.getWebViewClient() != null) {
            // Added here and removed in onStop, so only a started activity reacts to webview
            // events.
            this.webView.getWebViewClient().addListener(webViewClientListener);
        }

        Log.v(TAG, "onStart() - M2M Webview State " + M2MWebView.getState().name());
        Log.PUB_INFO.i("inmarket.M2M", "onStart() - Webview State " + M2MWebView.getState().name());

        // PRELOADCOMPLETE goes straight to showing, and SETUPCOMPLETE starts the preload. Other
        // states are left for the listener callbacks to advance.
        if (M2MWebView.getState() == M2MWebView.State.PRELOADCOMPLETE) {
            Log.PUB_INFO.i("inmarket.M2M", "Showing Engagement");
            State.singleton().getListenerManager().engagementShowing();
            webView.prepareToShow();
        } else if (M2MWebView.getState() == M2MWebView.State.SETUPCOMPLETE) {
            webView.preload();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Measurement tracking starts only once content is actually showing.
        if ((webView != null) && (M2MWebView.getState() == M2MWebView.State.SHOWING)) {
            webView.startOmidSession();
            M2MWebView.startTracking();
        }
    }

    /**
     * This is called when the activity is made invisible. Marks the activity as hidden and
     * stops listening to the webview client.
     */
    @Override
    public void onStop() {
        super.onStop();
        // Marked before the listener is removed, so a pending onDestroy unload sees the activity
        // as hidden.
        hidden = true;

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        Log.v(TAG, "onStop() - M2M Activity, webview State " + M2MWebView.getState().name());
        if (this.webView.getWebViewClient() != null) {
            this.webView.getWebViewClient().removeListener(webViewClientListener);
        }
    }

    /**
     * Finishes the activity. If beginShow is true this happens immediately, otherwise the
     * webview is unloaded first and the activity finishes once the unload completes or fails.
     */
    public void andFin(boolean beginShow) {
        Log.v(TAG, "andFin() - M2M activity done, webview state " + M2MWebView.getState().name());

        // Deferred action handlers run to completion before listeners hear engagementDismissed.
        // The shared webview is then destroyed and replaced by a fresh instance prepared with no
        // listener, so the next launch starts clean.
        final Runnable onEnd = () -> {
            try {
                ExecutorUtil.executeDeferredActionHandlersSynchronous(M2MWebViewActivity.this);
            } catch(InterruptedException e) {
                Log.e(TAG, "andFin() - InterruptedException waiting for \"dismissed\" ActionHandler objects to execute.", e);
            }
            Log.v(TAG, "andFin() - Removing Engagement");
            Log.PUB_INFO.i("inmarket.M2M", "Removing Engagement");
            State.singleton().getListenerManager().engagementDismissed();
            M2MWebView.destroyInstance();
            M2MWebView.instance(M2MWebViewActivity.this).resetIfNeeded(() -> M2MWebView.instance(M2MWebViewActivity.this).prepare(null));
            M2MWebViewActivity.this.finish();
        };

        if (beginShow) {
            onEnd.run();

        } else {
            // Each path removes this one-shot listener before finishing, so a later unload or
            // error cannot finish the activity a second time. The activity finishes on error as
            // well as on a completed unload.
            this.webView.getWebViewClient().addListener(new GenericM2MWebViewClientListener() {
                @Override
                public void removeM2MWebViewActivity(M2MWebView m2mWebView) {
                    super.removeM2MWebViewActivity(m2mWebView);
                    if (m2mWebView.getWebViewClient() != null) {
                        m2mWebView.getWebViewClient().removeListener(this);
                    }

                    onEnd.run();
                }

                @Override
                public void onError(M2MError error, M2MWebView m2MWebView) {
                    super.onError(error, m2MWebView);
                    if (m2MWebView.getWebViewClient() != null) {
                        m2MWebView.getWebViewClient().removeListener(this);
                    }

                    onEnd.run();
                }
            });

            // The listener must be registered before the unload starts, or a quick completion
            // would be missed.
            webViewClientListener.beginUnload(this.webView);
        }
    }

    /**
     * Reacts to the state changes of the webview as it loads, shows and unloads.
     */
    private M2MWebViewClientListener webViewClientListener = new M2MWebViewClientListener() {

        @Override
        public void dismissSuccess(M2MWebView m2MWebView) {
            finishedLoadAt = null;
        }

        @Override
        public void onPageLoadFinished(M2MWebView m2mWebView) {
            Log.v(TAG, "M2MWebViewClientListener$onPageLoadFinished() - Call onPageLoadFinished");
        }

        @Override
        public void loadFinished(M2MWebView m2mWebView) {
            Log.v(TAG, "M2MWebViewClientListener$loadFinished() - Call preload from M2MWebViewActivity");
            Log.PUB_INFO.i("inmarket.M2M", "WebView Will Preload");
            m2mWebView.preload();
            // finishedLoadAt starts the six second window used by onBackPressed.
            finishedLoadAt = new Date();
        }

        @Override
        public void preloadCompleted(M2MWebView m2mWebView) {
            Log.v(TAG, "M2MWebViewClientListener$preloadCompleted() - Call preloadComplete from " + this.getClass().getSimpleName());
            m2mWebView.prepareToShow();
            Log.PUB_INFO.i("inmarket.M2M", "Showing Engagement");
            State.singleton().getListenerManager().engagementShowing();
        }

        @Override
        public void show(M2MWebView m2mWebView) {
            m2mWebView.javascriptWrapper("show()");
        }

        @Override
        public void beginUnload(M2MWebView m2mWebView) {
            m2mWebView.unload();
        }

        @Override
        public void removeM2MWebViewActivity(M2MWebView m2mWebView) {
            andFin(true);
        }

        @Override
        public void fireIntent(M2MWebView m2mWebView, Intent intent) {
            Log.v(TAG, "fireIntent() - M2M Activity firing intent " + intent.toString());
            try {
                startActivity(intent);
                // Dismissal follows only a successful start. If startActivity throws, the activity
                // stays.
                if (intent.getBooleanExtra("dismiss_on_success", false)) {
                    Log.v(TAG, "fireIntent() - Boolean extra, unload");
                    andFin(false);
                }
            } catch (Exception ex) {
                Log.e(TAG, "fireIntent() - Exception: " + ex.getMessage(), ex);
            }
        }

        @Override
        public void willSendRequestWithUrl(M2MWebView m2mWebView, String url) {
            Log.v(TAG, "willSendRequestWithUrl() - M2M Activity will send request");
            // Quote the url as a JavaScript string literal so it cannot break out of the call.
            m2mWebView.javascriptWrapper("willSendRequestWithURL(" + JSONObject.quote(url) + ")");
        }

        @Override
        public void showPendingAd(M2MWebView m2mWebView) {
            Log.v(TAG, "showPendingAd() - Show pending ad");
            m2mWebView.prepareToShow();
            Log.PUB_INFO.i("inmarket.M2M", "Showing Engagement");
            State.singleton().getListenerManager().engagementShowing();
        }

        @Override
        public void rangeBeacons(M2MWebView m2mWebView) {
            // The static listener is pointed at this instance before ranging starts, so results
            // reach this activity's webview.
            M2MWebViewActivity.rangingListener = _rangingListener;
            BeaconServiceControl.doNakedRanging(M2MWebViewActivity.this);
        }

        @Override
        public void onError(M2MError error, M2MWebView m2mWebView) {
            Log.PUB_INFO.i("inmarket.M2M", "onError() - Error:" + error.toJson().toString());
        }
    };

    /**
     * Converts a dp value to pixels using the horizontal dpi of the display.
     *
     * @param dp the value in dp
     * @return dp multiplied by xdpi / 160, rounded
     */
    public int dpToPx(int dp) {
        // For example, 10 dp with an xdpi of 320 gives 10 * 2 = 20 px.
        float conv = (this.getResources().getDisplayMetrics().xdpi / 160.0f);
        return Math.round(dp * conv);
    }

    /**
     * Handles range requests from the webview and
     * sends beacon results when they return
     */
    public interface RangingListener {
        public void onRanged(Location deviceCurrentLocation, List<IBeacon> rangedBeacons);
    }

    /**
     * Implementation of RangingListener
     */
    public RangingListener _rangingListener = (deviceCurrentLocation, rangedBeacons) -> {
        sendRangingResults(M2MWebViewActivity.this, deviceCurrentLocation, rangedBeacons);
    };

}
