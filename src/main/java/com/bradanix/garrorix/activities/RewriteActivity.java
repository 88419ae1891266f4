/*
 * Hosts the app's four main screens (play music locations, add funds, playlists, account) as
 * fragments in a non-swiping view pager driven by a bottom navigation bar. onCreate applies the
 * saved theme, shows either the splash or the tabs, and builds the pager. onResume registers local
 * receivers for wallet and payment results, replays any cached result, and then shows the tab held
 * in showTabNumber. showTabNumber is the main shared state: onActivityResult, saved instance state
 * and selectTab all write it, and the value RESET_TABS makes onResume rebuild every tab.
 * Navigation inside a tab goes through the child fragment manager of currentTab, and dialog button
 * callbacks turn their request code back into a DialogConfig constant by ordinal.
 */
package com.bradanix.GarroRix.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bradanix.GarroRix.R;
import com.bradanix.GarroRix.adapter.AccountAdapter;
import com.bradanix.GarroRix.adapter.BottomBarAdapter;
import com.bradanix.GarroRix.application.Applic;
import com.bradanix.GarroRix.components.locationlists.RewriteLocationFragment;
import com.bradanix.GarroRix.data.model.json.AccountValidationRulesJson;
import com.bradanix.GarroRix.data.model.json.DeviceJson;
import com.bradanix.GarroRix.data.model.json.WalletJson;
import com.bradanix.GarroRix.data.request.RequestDispatcher;
import com.bradanix.GarroRix.data.request.Request_Transaction;
import com.bradanix.GarroRix.data.request.WebErrorResultOut;
import com.bradanix.GarroRix.data.request.WebResultError;
import com.bradanix.GarroRix.data.service.PaymentService;
import com.bradanix.GarroRix.data.service.RewritePaymentsService;
import com.bradanix.GarroRix.data.service.VolleyIntentService;
import com.bradanix.GarroRix.data.service.WalletService;
import com.bradanix.GarroRix.fragments.AblFragment;
import com.bradanix.GarroRix.fragments.IBaseFragmentListener;
import com.bradanix.GarroRix.fragments.RewriteAccountContainerFragment;
import com.bradanix.GarroRix.fragments.RewriteAddFundsContainerFragment;
import com.bradanix.GarroRix.fragments.RewriteLoginFragment;
import com.bradanix.GarroRix.fragments.RewritePlayMusicLocationsFragment;
import com.bradanix.GarroRix.fragments.RewritePlaylistContainerFragment;
import com.bradanix.GarroRix.fragments.RewriteSearchFragment;
import com.bradanix.GarroRix.fragments.SplashFragment;
import com.bradanix.GarroRix.fragments.dialogs.AlertDialogFragment;
import com.bradanix.GarroRix.geofence.LocationUpdateService;
import com.bradanix.GarroRix.receiver.VolleyBroadcastReceiver;
import com.bradanix.GarroRix.staticdef.ActivityRequestCode;
import com.bradanix.GarroRix.staticdef.DialogConfig;
import com.bradanix.GarroRix.util.NoSwipeViewPager;
import com.bradanix.GarroRix.util.Rate;
import com.bradanix.GarroRix.util.SharedPrefManager;
import com.bradanix.GarroRix.util.Util;
import com.bradanix.analytics.EventManager;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Main with tabs activity.
 */
public class RewriteActivity extends AblActivity implements IBaseFragmentListener {

    private static final String         TAG                           = "RewriteActivity";

    /**
     * Tab positions. These must match the order in which addFragmentToPagerAdapter adds pages and
     * addBottomNavigationItems adds items, and the literal cases 0 to 3 in restoreFragment and
     * getContainerForTab.
     */
    public static int                   LOCATION_TAB                  = 0;
    public static int                   FUNDS_TAB                     = 1;
    public static int                   PLAYLIST_TAB                  = 2;
    public static int                   ACCOUNT_TAB                   = 3;

    /**
     * Sentinel stored in showTabNumber by onActivityResult. onResume sees it and calls
     * setupTabs(true), which replaces it with LOCATION_TAB before any tab is selected.
     */
    public static int                   RESET_TABS                    = -1;

    private static int                  NUMBER_OF_TABS                = 4;

    private static final int            RESULT_PROFILE_ACTIVITY       = 1;
    private static final int            RESULT_POSTS_ACTIVITY         = 2;
    private static final int            RESULT_PERMISSIONS_ACTIVITY   = 3;

    /**
     * Registered in onResume and unregistered in onPause, so it only delivers payment results
     * while the activity is in the foreground.
     */
    private BroadcastReceiver           mPaymentReceiver              = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            // Intents without extras are ignored, and so are RewritePaymentsService's, which
            // share this action but carry their own result codes.
            if (extras != null && extras.getSerializable("resultCode") instanceof PaymentService.PaymentServiceResultCode) {
                // the intent is from PaymentService.java
                onReceivedPaymentBundle(extras);
            }
        }
    };
    private static int                  GOOGLE_PAYMENT_REQUEST_CODE   = 79129;
    /**
     * currentWallet is written only by getCurrentWallet and keeps its last value between calls.
     * currentTab is the fragment that selectTab last put on screen, and back handling, navigateTo
     * and popTabStack work on its child fragment manager.
     */
    public AccountValidationRulesJson   accountValidationRules;
    public AblFragment                  currentTab;
    public WalletJson                   currentWallet;


    protected BottomBarAdapter mPagerAdapter;
    protected AHBottomNavigation bottomNavigation;
    protected NoSwipeViewPager  mViewPager;

    /**
     * Shared by the live receiver and the cached bundle replayed in onResume. Only the
     * loading-text update and the two failure codes are acted on; any other result code falls to
     * the default case and is ignored.
     */
    protected void onReceivedPaymentBundle(Bundle bundle) {
        PaymentService.PaymentServiceResultCode resultCode =
                (PaymentService.PaymentServiceResultCode) bundle.getSerializable("resultCode");
        switch (resultCode) {
            case UPDATE_LOADING_TEXT:
                onUpdatePaymentLoadingText(bundle);
                break;
            case END_FAILURE_UNCONFIRMED:
                onEndPaymentFailureUnconfirmed(bundle);
                break;
            case END_FAILURE:
                onEndPaymentFailure(bundle);
                break;
            default:
                break;
        }
    }

    private FirebaseRemoteConfig firebaseRemoteConfig;

    /**
     * Theme name read at creation time. onResume compares it with the current preference and
     * recreates the activity when they differ.
     */
    private String mTheme;

    private int     transactionId          = Integer.MIN_VALUE + 1;
    /**
     * Starts on the play music tab. It can also hold RESET_TABS between onActivityResult and
     * onResume.
     */
    private int     showTabNumber          = LOCATION_TAB;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setTheme has to run before super.onCreate and setContentView, so that the inflated
        // layout and the theme attributes read in styleBottomNavigation use the chosen theme.
        mTheme = SharedPrefManager.getPlayerPreference("barlink_theme", "Default");
        setTheme(Util.getThemeResource(SharedPrefManager.getPlayerPreference("barlink_theme", "Default")));

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_rewrite);

        // Instantiate toolbar, set it invisible
        actionBar = findViewById(R.id.toolbar);
        // The toolbar stays hidden while the splash is showing. showTabs makes it visible again.
        setSupportActionBar(actionBar);
        actionBar.setVisibility(View.GONE);

        // Instantiate remote configuration update checker
        initializeRemoteConfig();

        // Instantiate bottom nav bar
        bottomNavigation = findViewById(R.id.bottom_navigation);
        mViewPager = findViewById(R.id.viewpager);
        addBottomNavigationItems();
        styleBottomNavigation();

        // Reselecting the tab already shown pops that tab's whole child back stack, because a null
        // name with POP_BACK_STACK_INCLUSIVE removes every entry, and then refreshes the tab.
        // Selecting a different tab goes through selectTab. The listener returns true in both
        // cases.
        bottomNavigation.setOnTabSelectedListener(new AHBottomNavigation.OnTabSelectedListener() {
            @Override
            public boolean onTabSelected(int position, boolean wasSelected) {
                if (wasSelected) {
                    if (currentTab != null && currentTab.isAdded() &&
                            currentTab.getChildFragmentManager().getBackStackEntryCount()> 0) {
                        currentTab.getChildFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        currentTab.refreshView();
                    }
                } else {
                    if (mViewPager != null) {
                        // selectTab(position) calls setCurrentItem on the bar with its callback
                        // disabled, so this listener is not entered a second time.
                        selectTab(position);
                    }
                }
                return true;
            }
        });

        // The saved login flag is compared with the current login state for equality, so
        // loggedInExists is also true when the user was signed out both times. In that case the
        // saved tab is restored. If the state changed, a pending PayPal nonce forces the funds
        // tab; otherwise the tab stays LOCATION_TAB.
        boolean loggedInExists = false;
        if (savedInstanceState != null) {
            waitingOnPayPalNonce = savedInstanceState.getBoolean("paypalPending", false);
            loggedInExists = savedInstanceState.getBoolean("userAuthententicated") == (SharedPrefManager.isAuthenticated() && SharedPrefManager.getUser() != null);
            if (loggedInExists) {
                showTabNumber = savedInstanceState.getInt("selectedTab", LOCATION_TAB);
            } else if (waitingOnPayPalNonce) {
                resumedFromResult = true;
                showTabNumber = FUNDS_TAB;
            }
            // A restored activity skips the splash and shows the tabs straight away. A fresh start
            // shows the splash first.
            showTabs();
        } else {
            showSplash();
        }

        // Runs in both branches. It builds the pager adapter and selects showTabNumber, so the
        // pager is populated even while the splash is still covering it.
        setupTabs(false);

        // The flag is an instance field initialised to false. Every new activity instance,
        // including one created by recreate(), therefore starts the service again.
        if (!this.locationUpdateServiceStarted) {
            Intent startServiceIntent = new Intent(this, LocationUpdateService.class);
            startService(startServiceIntent);
            locationUpdateServiceStarted = true;
        }
    }

    /**
     * Defaults from the XML resource are set first, so config values can be read before the fetch
     * returns. The fetch result is only logged. The listener is bound to this activity, and the
     * Tasks API removes an activity-bound listener when the activity stops.
     */
    private void initializeRemoteConfig() {
        // Get & instantiate firebase remote config
        firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        firebaseRemoteConfig.setDefaults(R.xml.remote_config_defaults);

        firebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(this, new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(@NonNull Task<Boolean> task) {
                if (task.isSuccessful()) {
                    // True when fetched values were activated by this call.
                    boolean updated = task.getResult();
                    Log.d(TAG, "Config params updated: " + updated);
                } else {
                    Log.d(TAG, "Config params update failed task");
                }
            }
        });
    }

    /**
     * Called from onCheckVersionComplete, so a notification is acted on only after the version
     * check has answered. The launch intent's action selects the behaviour, and either way the
     * notification is first marked ACCEPTED on the server.
     */
    private void handlePushNotificationEntry() {
        Intent intent = getIntent();
        String action = intent.getAction();

        if ("com.bradanix.REFUND".equals(action)) {
            Bundle extras = intent.getExtras();
            int notificationId = extras.getInt("com.bradanix.notifications.notificationId");
            RequestDispatcher.updateNotificationStatus(this, notificationId, "ACCEPTED");
            // The REFUND path switches to the account tab and then opens the account screen on
            // transaction history. The result comes back through onActivityResult under
            // RETURN_TO_ACCOUNT_SETTING.
            selectTab(ACCOUNT_TAB);
            Intent refundIntent = new Intent(this, RewriteAccountActivity.class);
            refundIntent.putExtra("accountSettingType", AccountAdapter.AccountItemType.TRANSACTION_HISTORY.getId());
            startActivityForResult(refundIntent, ActivityRequestCode.RETURN_TO_ACCOUNT_SETTING.getId());
        } else if ("com.bradanix.WELCOME".equals(action)) {
            Log.e(TAG, "handlePushNotificationEntry");
            Bundle extras = intent.getExtras();
            int notificationId = extras.getInt("com.bradanix.notifications.notificationId");
            int locationId = Integer.parseInt(extras.getString("com.bradanix.notifications.locationId"));
            RequestDispatcher.updateNotificationStatus(this, notificationId, "ACCEPTED");
            // The location tab is selected before navigateTo because navigateTo replaces content
            // inside currentTab. A null fragment id adds no back stack entry, and tab spot 0
            // targets the play music container.
            selectTab(LOCATION_TAB);
            RewriteLocationFragment welcomeFragment = RewriteLocationFragment.newInstance(locationId);
            EventManager.getInstance(Applic.getContext());
            // Records that this check-in started from a notification.
            EventManager.dataContainer.checkinSource = "notification";
            navigateTo(welcomeFragment, null, 0);
        }
    }

    /**
     * Request codes are enum constants, so comparing them with == is enough. Codes not handled
     * here go to the superclass.
     */
    @Override
    public void onReceivedBundle(Bundle bundle) {
        if (bundle.getSerializable("requestCode") == RequestDispatcher.RequestCode.CHECK_VERSION) {
            onCheckVersionComplete(bundle);
        }
        else if (bundle.getSerializable("requestCode") == RequestDispatcher.RequestCode.DELETE_PLAYLIST) {
            onDeletePlaylistComplete(bundle);
        }
        else {
            super.onReceivedBundle(bundle);
        }
    }

    /**
     * Push notification handling runs before the superclass handles the version result.
     */
    @Override
    public void onCheckVersionComplete(Bundle bundle) {
        handlePushNotificationEntry();
        super.onCheckVersionComplete(bundle);
    }

    /*
    * LIFE CYCLE
    */

    @Override
    public void onResume() {
        super.onResume();

        // recreate() only schedules a new instance, so the rest of onResume still runs on this
        // one.
        if (!mTheme.equals(SharedPrefManager.getPlayerPreference("barlink_theme", "Default"))) {
            recreate();
        }

        // Only for a signed-in user with a stored user object: reload preferences, request
        // favourite locations, and re-centre the geofences on the stored geocode.
        if (SharedPrefManager.isAuthenticated() && SharedPrefManager.getUser() != null) {
            Util.loadPreferences();
            RequestDispatcher.getFavoriteLocations(this);
            SharedPrefManager.setGeofenceLookupLocation(SharedPrefManager.getGeocode());
            Util.resetGeofences();
        }

        // This pairs with the unregister in onPause. A bundle left in WalletService's cache is
        // then passed through the same handler and cleared, so it is handled only once.
        LocalBroadcastManager.getInstance(Applic.getContext()).registerReceiver(mWalletReceiver,
                new IntentFilter("com.bradanix.GarroRix.data.service.wallet.notification.WALLET"));

        RewritePaymentsService.getContextForCurrency(null);
        Bundle bundle = WalletService.getCache(this);
        if (bundle != null) {
            onReceivedWalletBundle(bundle);
            WalletService.clearCache(this);
        }

        // Payment results follow the same pattern as the wallet results above.
        LocalBroadcastManager.getInstance(Applic.getContext()).registerReceiver(mPaymentReceiver,
                new IntentFilter(PaymentService.NOTIFICATION_PAYMENT));
        Bundle paymentBundle = PaymentService.getCache(this);
        if (paymentBundle != null) {
            onReceivedPaymentBundle(paymentBundle);
            PaymentService.clearCache(this);
        }

        // While a PayPal nonce is pending, the funds tab is forced and a progress dialog is shown.
        if (waitingOnPayPalNonce) {
            this.showTabNumber = FUNDS_TAB;
            showProgressDialog(getString(R.string.requestAddFunds));
        }

        // RESET_TABS rebuilds every page, and setupTabs(true) lands on the location tab. Any other
        // value is selected directly, once setupTabs in onCreate has created the adapter.
        if (showTabNumber == RESET_TABS) {
            setupTabs(true);
        } else {
            if (mPagerAdapter != null) {
                selectTab(showTabNumber);
            }
        }

        // The token is fetched and registered again on every resume.
        logFirebaseToken();

        // Explicit broadcast addressed to this app's VolleyBroadcastReceiver.
        Intent volleyIntent = new Intent(this, VolleyBroadcastReceiver.class);
        sendBroadcast(volleyIntent);
    }

    /**
     * On failure the exception is logged as a warning and nothing is registered. On success the
     * token is logged at debug level and sent to the server by RequestDispatcher. This listener is
     * not bound to the activity, so it can still run after a pause.
     */
    private void logFirebaseToken() {
        FirebaseInstanceId.getInstance().getInstanceId()
            .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                @Override
                public void onComplete(@NonNull Task<InstanceIdResult> task) {
                if (!task.isSuccessful()) {
                    Log.w(TAG, "getInstanceId failed", task.getException());
                    return;
                }

                // Get new Instance ID token
                String token = task.getResult().getToken();

                // Log and register for notifications
                String msg = getString(R.string.msg_token_fmt, token);
                Log.d(TAG, msg);
                RequestDispatcher.registerForNotifications(Applic.getContext(), token);
                }
        });
    }

    @Override
    public void onPause() {
        super.onPause();

        LocalBroadcastManager.getInstance(Applic.getContext()).unregisterReceiver(mWalletReceiver);
        LocalBroadcastManager.getInstance(Applic.getContext()).unregisterReceiver(mPaymentReceiver);
    }

    /**
     * These three keys are read back in onCreate. The key "userAuthententicated" has to keep
     * exactly this spelling on both sides.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("selectedTab", showTabNumber);
        boolean userAuthenticated = SharedPrefManager.isAuthenticated() && SharedPrefManager.getUser() != null;
        outState.putBoolean("userAuthententicated", userAuthenticated);
        outState.putBoolean("paypalPending", waitingOnPayPalNonce);
    }

    /*
    * CONFIG
    */

    public void showTabs() {
        // Hides the splash view and removes every SplashFragment. commitAllowingStateLoss lets the
        // removal go through even after onSaveInstanceState, where a plain commit would throw
        // IllegalStateException.
        final SplashFragment fragment = getSplashFragment();
        if (fragment != null) {
            if (fragment.getView() != null) {
                fragment.getView().setVisibility(View.GONE);
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                List<Fragment> fragmentsToRemove = getSupportFragmentManager().getFragments();
                for (Fragment f : fragmentsToRemove) {
                    if (f instanceof SplashFragment) {
                        transaction.remove(f);
                    }
                }
                transaction.commitAllowingStateLoss();
            }
        }

        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Both the support action bar and the toolbar view are made visible, because onCreate set
        // the toolbar view to GONE.
        getSupportActionBar().show();

        bottomNavigation.setVisibility(View.VISIBLE);
        actionBar.setVisibility(View.VISIBLE);
        mViewPager.setVisibility(View.VISIBLE);

        // The version check response arrives in onReceivedBundle and leads to
        // onCheckVersionComplete, which handles any push notification entry.
        RequestDispatcher.checkVersion(this);
    }

    /**
     * Starts the splash pulse when the layout holds a SplashFragment. Without one, the tabs are
     * shown immediately, so the screen never stays blank.
     */
    public void showSplash() {
        SplashFragment fragment = getSplashFragment();

        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        if (fragment != null) {
            fragment.startPulseAnimation();
        } else {
            // no splash fragment, show the tabs right away
            showTabs();
        }
    }

    /**
     * Returns null when the fragment manager holds no fragments, or when the R.id.splash_fragment
     * slot holds something other than a SplashFragment.
     */
    private SplashFragment getSplashFragment() {
        if (getSupportFragmentManager().getFragments().size() > 0) {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.splash_fragment);

            if (fragment instanceof SplashFragment) {
                return (SplashFragment) fragment;
            }
        }

        return null;
    }

    /**
     * The order is required. The existing play music page is captured before
     * addFragmentToPagerAdapter clears the adapter, and the pager is then attached or refreshed
     * and the tab selected. With forceReload the selection goes back to the location tab.
     */
    public void setupTabs(boolean forceReload) {
        if (forceReload) {
            showTabNumber = LOCATION_TAB;
        }

        getReferenceToPlayMusicTab();
        addFragmentToPagerAdapter(forceReload);
        setupViewPager();
    }


    /**
     * The first call configures the pager: swiping off, two pages kept alive on each side of the
     * current one, and the adapter attached. With four tabs, showing tab 0 keeps tabs 1 and 2
     * alive. Later calls only notify the adapter that its fragment list was replaced.
     */
    protected void setupViewPager() {
        if (mViewPager.getAdapter() == null) {
            mViewPager.setPagingEnabled(false);
            mViewPager.setOffscreenPageLimit(2);
            mViewPager.setAdapter(mPagerAdapter);
        } else {
            mPagerAdapter.notifyDataSetChanged();
        }

        selectTab(showTabNumber);
    }

    /**
     * Keeps page 0 only if it is a RewritePlayMusicLocationsFragment. The reference is never
     * cleared here, so an earlier one survives a call that finds none.
     */
    protected void getReferenceToPlayMusicTab() {
        if (mPagerAdapter != null && mPagerAdapter.getCount() > 0 && mPagerAdapter.getItem(0) != null) {
            AblFragment playMusicPlaceholder = (AblFragment) mPagerAdapter.getItem(0);
            if (playMusicPlaceholder instanceof RewritePlayMusicLocationsFragment) {
                playMusicFragment = playMusicPlaceholder;
            }
        }
    }

    /**
     * Reused as the location page while a device is checked in, so an active play music session is
     * not replaced by a new fragment.
     */
    private AblFragment playMusicFragment;

    /**
     * Signed out: tabs 1 to 3 are RewriteLoginFragment instances tagged with their tab type.
     * Signed in with existing fragments, as after recreation, each tab reuses the first fragment
     * of its class, and the location tab does so only when no checked-in fragment was kept. Any
     * tab still null gets a new container fragment. The adapter is then cleared and refilled in
     * tab order.
     */
    protected void addFragmentToPagerAdapter(boolean forceReload) {
        AblFragment locationFragment = null;
        AblFragment addFundsTab = null;
        AblFragment playlistTab = null;
        AblFragment accountTab = null;

        DeviceJson checkedInDevice = SharedPrefManager.getCheckedInDevice();
        if (checkedInDevice != null) {
            locationFragment = playMusicFragment;
        }

        if (mPagerAdapter == null) {
            mPagerAdapter = new BottomBarAdapter(getSupportFragmentManager());
        }

        if (!SharedPrefManager.isAuthenticated(this) || SharedPrefManager.getUser() == null) {
            addFundsTab = createFragment(RewriteLoginFragment.TabFragmentType.FUNDS);
            playlistTab = createFragment(RewriteLoginFragment.TabFragmentType.PLAYLIST);
            accountTab = createFragment(RewriteLoginFragment.TabFragmentType.ACCOUNT);
        } else {
            // kind of hacky for now, basically we are checking if we have to reset the fragment for the main locations page
            // the reason we are checking this is in case you were logged in and the locations fragment failed to load
            if (getSupportFragmentManager().getFragments().size() > 0) {
                // Only reached when no checked-in play music fragment was taken over above.
                boolean reloadPlayMusic = locationFragment == null && SharedPrefManager.isAuthenticated();
                if (reloadPlayMusic) {
                    locationFragment = restoreFragment(LOCATION_TAB);
                    if (locationFragment != null) {
                        locationFragment.refreshView();
                    }
                }

                addFundsTab = restoreFragment(FUNDS_TAB);
                playlistTab = restoreFragment(PLAYLIST_TAB);
                accountTab = restoreFragment(ACCOUNT_TAB);
            }
        }

        if (locationFragment == null) {
            locationFragment = new RewritePlayMusicLocationsFragment();
        }

        if (addFundsTab == null) {
            addFundsTab = new RewriteAddFundsContainerFragment();
        }

        if (playlistTab == null) {
            playlistTab = new RewritePlaylistContainerFragment();
        }

        if (accountTab == null) {
            accountTab = new RewriteAccountContainerFragment();
        }

        mPagerAdapter.clearFragments();

        // A forced reload without authentication, check-in location or checked-in device tells the
        // play music page to return to its location list.
        if (forceReload) {
            if (!SharedPrefManager.isAuthenticated() ||
                    SharedPrefManager.getCheckedInLocation() == null ||
                    SharedPrefManager.getCheckedInDevice() == null) {
                if (locationFragment instanceof RewritePlayMusicLocationsFragment) {
                    RewritePlayMusicLocationsFragment tempFragment = (RewritePlayMusicLocationsFragment) locationFragment;
                    tempFragment.resetToLocations = true;
                }
            }
        }

        mPagerAdapter.addFragments(locationFragment);
        mPagerAdapter.addFragments(addFundsTab);
        mPagerAdapter.addFragments(playlistTab);
        mPagerAdapter.addFragments(accountTab);
    }

    // type is a tab position: 0 play music, 1 funds, 2 playlist, 3 account
    private AblFragment restoreFragment(int type) {
        List<Fragment> currentFragments = getSupportFragmentManager().getFragments();

        for (int i = 0; i < currentFragments.size(); i++) {
            Fragment fragment = currentFragments.get(i);

            if (fragment == null) {
                continue;
            }
            switch (type) {
            case 0:
                if (fragment instanceof RewritePlayMusicLocationsFragment) {
                    return (RewritePlayMusicLocationsFragment) fragment;
                }
                break;
            case 1:
                if (fragment instanceof RewriteAddFundsContainerFragment) {
                    return (RewriteAddFundsContainerFragment) fragment;
                }
                break;
            case 2:
                if (fragment instanceof RewritePlaylistContainerFragment) {
                    return (RewritePlaylistContainerFragment) fragment;
                }
                break;
            case 3:
                if (fragment instanceof RewriteAccountContainerFragment) {
                    return (RewriteAccountContainerFragment) fragment;
                }
                break;
            }
        }

        return null;
    }

    @NonNull
    private RewriteLoginFragment createFragment(RewriteLoginFragment.TabFragmentType type) {
        RewriteLoginFragment tempFragment = new RewriteLoginFragment();
        Bundle tempBundle = passFragmentArguments(type);
        tempFragment.setArguments(tempBundle);
        return tempFragment;
    }

    @NonNull
    private Bundle passFragmentArguments(RewriteLoginFragment.TabFragmentType type) {
        Bundle tempBundle = new Bundle();
        tempBundle.putInt("TAB_TYPE", type.getId());
        return tempBundle;
    }

    /**
     * Default hooks for the Canadian card popup. With a null currency, showLegalAgreement goes
     * straight to doCanadianPopupOK.
     */
    protected void doCanadianPopupOK() {
    }

    protected String doCanadianPopupViewTermsParams() {
        return null;
    }

    /**
     * Opens the wallet terms for the currency from doCanadianPopupViewTermsParams. The TERMS
     * result matches no branch in onActivityResult, so the selected tab is unchanged.
     */
    private void doCanadianPopupViewTerms() {
        Intent termsIntent = new Intent(this,
                TermsActivity.class);
        termsIntent.putExtra("walletTermsCurrency",
                doCanadianPopupViewTermsParams());
        termsIntent.putExtra("walletTermsForWallet", true);
        startActivityForResult(termsIntent,
                ActivityRequestCode.TERMS.getId());
    }

    /**
     * Cancelling the Canadian popup closes the whole activity, not only the dialog.
     */
    private void doCanadianPopupCancel() {
        finish();
    }

    /**************************************************/
    /**** NAVIGATION STUFF ****************************/
    /**************************************************/

    private int fetchColor(@ColorRes int color) {
        return ContextCompat.getColor(this, color);
    }

    /**
     * Item order is tab order. The first item starts in the accent colour and the others in the
     * inactive colour.
     */
    private void addBottomNavigationItems() {
        List<AHBottomNavigationItem> items = new ArrayList<>();
        AHBottomNavigationItem playMusic = new AHBottomNavigationItem(
                getString(R.string.bottomBarPlayMusic), R.drawable.bottombar_play_music, fetchColor(R.color.colorAccent));
        AHBottomNavigationItem funds = new AHBottomNavigationItem(
                getString(R.string.bottomBarAddFunds), R.drawable.bottombar_add_funds, fetchColor(R.color.bottomNavInactive));
        AHBottomNavigationItem playlist = new AHBottomNavigationItem(
                getString(R.string.bottomBarPlaylists), R.drawable.bottombar_playlist, fetchColor(R.color.bottomNavInactive));
        AHBottomNavigationItem account = new AHBottomNavigationItem(
                getString(R.string.bottomBarAccount), R.drawable.bottombar_account, fetchColor(R.color.bottomNavInactive));
        items.add(playMusic);
        items.add(funds);
        items.add(playlist);
        items.add(account);

        bottomNavigation.addItems(items);
    }

    /**
     * Background and accent colours come from theme attributes, so they follow the theme applied
     * in onCreate. Title sizes are converted from sp to pixels: 13 sp for the active title and 12
     * sp for inactive ones.
     */
    private void styleBottomNavigation() {
        bottomNavigation.setDefaultBackgroundColor(Util.fetchColorFromAttribute(this, R.attr.themeColorToolbarBackground));
        bottomNavigation.setAccentColor(Util.fetchColorFromAttribute(this, R.attr.colorAccent));
        bottomNavigation.setInactiveColor(fetchColor(R.color.bottomNavInactive));
        bottomNavigation.setTitleState(AHBottomNavigation.TitleState.ALWAYS_SHOW);
        bottomNavigation.setBehaviorTranslationEnabled(false);
        bottomNavigation.setTitleTextSize(
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, getResources().getDisplayMetrics()),
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics())
        );
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home pops one entry from the current tab's child stack and refreshes it. The event is
        // consumed even when currentTab is null.
        switch (item.getItemId()) {
            case android.R.id.home:
                // If there are fragments on the back stack, pop them off
                if (currentTab != null) {
                    currentTab.getChildFragmentManager().popBackStack();
                    currentTab.refreshView();
                }

                return true;
        }

        return super.onOptionsItemSelected(item);
    }
    /**
     * Selects a tab, closing an open search on the play music tab first.
     * @param finalIndex tab to show
     * @param isTabSelectedFromUser whether the bottom navigation item should be updated too
     */
    public void selectTab(final int finalIndex, boolean isTabSelectedFromUser) {

        if (isTabSelectedFromUser) {
            // update the icon & text for that tab
            bottomNavigation.setCurrentItem(finalIndex, false);
        }


        // Leaving the play music tab while its first child fragment is a RewriteSearchFragment
        // needs special handling. For example, tapping Funds collapses the search view, sets
        // showTabNumber to 1 and returns. After 200 ms, selectTab(1, false) runs again, sees
        // showTabNumber is no longer LOCATION_TAB, skips this block and switches the pager.
        if (finalIndex != LOCATION_TAB && showTabNumber == LOCATION_TAB) {
            if (currentTab != null && currentTab.isAdded()) {
                // if the size is less than 1 it means there isn't a fragment on the screen
                // with an active search bar
                if (currentTab.getChildFragmentManager().getFragments().size() > 0) {
                    // LOCATION_TAB (0) is used here as a list index, meaning the first child
                    // fragment.
                    AblFragment inSearchFragment = (AblFragment) currentTab.getChildFragmentManager().getFragments().get(LOCATION_TAB);
                    if (inSearchFragment instanceof RewriteSearchFragment) {
                        // if this is true, the fragment is a search fragment and needs to be closed
                        final RewriteSearchFragment searchFragment = (RewriteSearchFragment) inSearchFragment;

                        if (searchFragment.searchMenuItem != null) {
                            searchFragment.searchMenuItem.collapseActionView();
                            searchFragment.setHasOptionsMenu(false);
                            invalidateOptionsMenu();
                        }

                        // set the tab number to the tab we want to jump to, so that when we come back
                        // from this transaction we will go to the correct tab without waiting until
                        // selectTab is called again
                        showTabNumber = finalIndex;

                        // the delay here is needed so that we will have time to animate the search
                        // view before the transaction is committed to the next tab
                        Handler delay = new Handler();
                        delay.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                selectTab(finalIndex, false);
                            }
                        }, 200);
                        return;
                    }
                }
            }
        }

        // The pager moves without animation, and currentTab is taken from the adapter at the same
        // index, so the two stay in step.
        showTabNumber = finalIndex;
        mViewPager.setCurrentItem(finalIndex, false);
        currentTab = (AblFragment) mPagerAdapter.getItem(finalIndex);
        if (currentTab != null) {
            currentTab.refreshView();
        }
    }

    /**
     * Also moves the bottom bar highlight, with its callback disabled.
     */
    public void selectTab(int tabNumber) {
        selectTab(tabNumber, true);
    }

    /*
    * WALLET
    */

    protected BroadcastReceiver         mWalletReceiver               = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                onReceivedWalletBundle(extras);
            }
        }
    };

    /**
     * Adds END_SUCCESS to the codes the payment handler acts on. The remaining codes are ignored.
     */
    protected void onReceivedWalletBundle(Bundle bundle) {
        WalletService.WalletServiceResultCode resultCode =
                (WalletService.WalletServiceResultCode) bundle.getSerializable("resultCode");
        switch (resultCode) {
            case UPDATE_LOADING_TEXT:
                onUpdateWalletLoadingText(bundle);
                break;
            case END_FAILURE_UNCONFIRMED:
                onEndWalletFailureUnconfirmed();
                break;
            case END_FAILURE:
                onEndWalletFailure(bundle);
                break;
            case END_SUCCESS:
                onEndWalletSuccess(bundle);
                break;
            default:
                break;
        }
    }

    /**
     * The Canadian popup is shown only when the hook's currency equals R.string.currencyCAD,
     * ignoring case. On that dialog, negative finishes the activity and neutral opens the terms.
     * Positive is not in this class's switch, so it goes to the superclass. Any other currency
     * calls doCanadianPopupOK directly.
     */
    protected void showLegalAgreement() {
        if (doCanadianPopupViewTermsParams() != null
                && doCanadianPopupViewTermsParams().equalsIgnoreCase(getString(R.string.currencyCAD))) {
            showButtonDialog(DialogConfig.DIALOG_CANADIAN_CARD_POPUP,
                    getString(R.string.newCardFormCanadianPopupTitle),
                    getString(R.string.newCardFormCanadianPopupMessage));
        } else {
            doCanadianPopupOK();
        }
    }

    @Override
    public void onPositiveButtonClicked(int requestCode) {
        // -42 is not a DialogConfig ordinal
        if (requestCode == -42) {
            return;
        }

        // requestCode is a DialogConfig ordinal and must be in range for values(). Codes not
        // listed here are handed to the superclass.
        switch (DialogConfig.values()[requestCode]) {
            case DIALOG_CONFIRM_SONG_PLAY:
                purchase();
                break;
            case DIALOG_RESTART:
                refreshSongDetails();
                break;
            // Both the finish dialog and the failed song purchase dialog lead to doAfterPurchase.
            case DIALOG_FINISH:
                doAfterPurchase();
                break;
            case DIALOG_SONG_PURCHASE_FAIL:
                doAfterPurchase();
                break;
            case DIALOG_RATE:
                Rate.rateIt(this);
                break;
            default:
                super.onPositiveButtonClicked(requestCode);
                break;
        }
    }

    @Override
    public void onNegativeButtonClicked(int requestCode) {
        // -42 is not a DialogConfig ordinal
        if (requestCode == -42) {
            return;
        }

        // Unlike the positive handler, codes not listed here are dropped and not passed to the
        // superclass.
        switch (DialogConfig.values()[requestCode]) {
            case DIALOG_RATE:
                Rate.never();
                break;
            case DIALOG_CANADIAN_CARD_POPUP:
                doCanadianPopupCancel();
                break;
            case DIALOG_EMAIL_VALIDATION:
                // The negative button on the email validation dialog sends the validation mail
                // again.
                RequestDispatcher.resendValidation(this);
                break;
            default:
                break;
        }
    }

    @Override
    public void onNeutralButtonClicked(int requestCode) {
        // -42 is not a DialogConfig ordinal
        if (requestCode == -42) {
            return;
        }

        // The neutral button is used only by the rate dialog and the Canadian popup, where it
        // opens the terms.
        switch (DialogConfig.values()[requestCode]) {
            case DIALOG_RATE:
                Rate.notNow();
                break;
            case DIALOG_CANADIAN_CARD_POPUP:
                doCanadianPopupViewTerms();
                break;
            default:
                break;
        }
    }

    /**
     * A null "result" means no server error came back, so the timeout dialog with the
     * unknown-outcome message is shown. Otherwise the error is wrapped and shown through
     * onWebResultError.
     */
    protected void onEndWalletFailure(Bundle bundle) {
        hideProgressDialog();
        WalletService.clearCache(this);
        WebResultError error = (WebResultError) bundle.getSerializable("result");
        onEndFailureVaultCard(error);
    }

    protected void onEndFailureVaultCard(WebResultError error) {
        if (error == null) {
            showButtonDialog(DialogConfig.DIALOG_ADD_CARD_TO_VAULT_TIMEOUT,
                    getString(R.string.dialogErrorTitle),
                    getString(R.string.manageCardsNewUnknownMessage));
        } else {
            WebErrorResultOut resultOut = new WebErrorResultOut(error);
            onWebResultError(resultOut, false, getString(R.string.dialogErrorTitle), false);
        }
    }

    protected void onEndWalletFailureUnconfirmed() {
        hideProgressDialog();
        WalletService.clearCache(this);
        onEndFailureUnconfirmedVaultCard();
    }

    /**
     * Also reached from onEndWalletFailureUnconfirmed. It shows the same timeout dialog that a
     * null error produces in onEndFailureVaultCard.
     */
    protected void onEndFailureUnconfirmedVaultCard() {
        WalletService.clearCache(this);
        showButtonDialog(DialogConfig.DIALOG_ADD_CARD_TO_VAULT_TIMEOUT,
                getString(R.string.dialogErrorTitle),
                getString(R.string.manageCardsNewUnknownMessage));
    }

    /**
     * Only a VAULT_CARD success navigates: one entry is popped from the back stack of the manager
     * that currentTab belongs to. Other request codes only hide the dialog and clear the cache.
     */
    protected void onEndWalletSuccess(Bundle bundle) {
        hideProgressDialog();
        WalletService.clearCache(this);
        WalletService.WalletServiceRequestCode requestCode =
                (WalletService.WalletServiceRequestCode) bundle.getSerializable("requestCode");
        if (requestCode == WalletService.WalletServiceRequestCode.VAULT_CARD) {
            currentTab.getFragmentManager().popBackStack();
        }
    }

    /**
     * The cache is cleared so this intermediate status is not replayed on the next resume. The
     * "result" string becomes the progress dialog text.
     */
    protected void onUpdateWalletLoadingText(Bundle bundle) {
        WalletService.clearCache(this);
        showProgressDialog(bundle.getString("result"));
    }

    /*
     * PAYMENT
     */

    private boolean               resumedFromResult   = false;
    /**
     * Restored from saved state in onCreate. While true, onResume forces the funds tab and shows a
     * progress dialog.
     */
    private boolean               waitingOnPayPalNonce= false;

    private Request_Transaction.PaymentProvider paymentProvider     = Request_Transaction.PaymentProvider.UNKNOWN;

    /**
     * Mirrors onEndWalletFailure, but uses DIALOG_ERROR and the add-funds unknown-outcome message
     * when there is no server error.
     */
    protected void onEndPaymentFailure(Bundle bundle) {
        hideProgressDialog();
        PaymentService.clearCache(this);
        WebResultError error = (WebResultError) bundle.getSerializable("result");
        if (error == null) {
            showButtonDialog(DialogConfig.DIALOG_ERROR, getString(R.string.dialogErrorTitle),
                    getString(R.string.addFundsConfirmPaymentUnknownMessage));
        } else {
            WebErrorResultOut resultOut = new WebErrorResultOut(error);
            onWebResultError(resultOut, false, getString(R.string.dialogErrorTitle), false);
        }
    }

    /**
     * Keeps the PaymentTimeout from "result" in mTimeout before showing the same unknown-outcome
     * dialog.
     */
    protected void onEndPaymentFailureUnconfirmed(Bundle bundle) {
        hideProgressDialog();
        PaymentService.clearCache(this);
        mTimeout = (PaymentService.PaymentTimeout) bundle.getSerializable("result");
        showButtonDialog(DialogConfig.DIALOG_ERROR, getString(R.string.dialogErrorTitle),
                getString(R.string.addFundsConfirmPaymentUnknownMessage));
    }

    protected void onUpdatePaymentLoadingText(Bundle bundle) {
        PaymentService.clearCache(this);
        showProgressDialog(bundle.getString("result"));
    }

    private PaymentService.PaymentTimeout mTimeout;
    private boolean locationUpdateServiceStarted = false;
    private boolean geofenceBroadcastServiceStarted = false;

    /**
     * Finds the wallet for the current context. With a checked-in location and device, the first
     * valid wallet whose currency is the device's currency is chosen; if none is chosen and none
     * was stored, the locale's wallet is used. For example, with wallets A and B and a device in
     * B's currency, B is stored and returned. An earlier choice stays when nothing matches, but a
     * user with no valid wallets always gets null.
     */
    public WalletJson getCurrentWallet() {
        ArrayList<WalletJson> wallets = new ArrayList<>();

        if (SharedPrefManager.getUser() != null) {
            wallets = SharedPrefManager.getUser().getValidWallets();
        }

        DeviceJson checkedInDevice = SharedPrefManager.getCheckedInDevice();
        boolean locationSelected = SharedPrefManager.getCheckedInLocation() != null && checkedInDevice != null;

        if (locationSelected) {
            for (WalletJson wallet : wallets) {
                if (wallet.currency == checkedInDevice.currency) {
                    currentWallet = wallet;
                    break;
                }
            }
        }

        if (currentWallet == null && wallets.size() > 0) {
            currentWallet = Util.getWalletForCurrentLocale(wallets);
        }

        if (wallets.isEmpty()) {
            return null;
        } else {
            return currentWallet;
        }
    }

    @Override
    public void showAddFunds() {
        selectTab(FUNDS_TAB);
    }

    public void displayVenueCredits() {
        displayVenueCredits(currentTab, false);
    }

    /**
     * The tab chosen here is applied by onResume, which runs after onActivityResult. Result 1
     * (RESULT_FIRST_USER) from payment options or account settings, or RESULT_OK from the account
     * activity, rebuilds every tab. A redeem code result switches to play music only on RESULT_OK.
     * Unlisted request codes leave the tab as it was.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        resumedFromResult = true;
        if (requestCode == ActivityRequestCode.GET_PAYMENT_PROVIDER.getId()) {

            showTabNumber = FUNDS_TAB;

        } else if (requestCode == ActivityRequestCode.PLAYLIST.getId()){

            showTabNumber = PLAYLIST_TAB;

        } else if (requestCode == ActivityRequestCode.PAYMENT_OPTIONS.getId() || requestCode == ActivityRequestCode.RETURN_TO_ACCOUNT_SETTING.getId()) {

            if (resultCode == 1) {
                showTabNumber = RESET_TABS;
            } else {
                showTabNumber = ACCOUNT_TAB;
            }

        } else if (requestCode == ActivityRequestCode.RETURN_TO_PLAY_MUSIC.getId() || requestCode == ActivityRequestCode.RETURN_TO_PLAY_MUSIC_TO_REDEEM_CODE.getId()) {
            if (resultCode == RESULT_OK || requestCode != ActivityRequestCode.RETURN_TO_PLAY_MUSIC_TO_REDEEM_CODE.getId()) {
                showTabNumber = LOCATION_TAB;
            }
        } else if (requestCode == ActivityRequestCode.ACCOUNT_ACTIVITY.getId() && resultCode == RESULT_OK) {
            showTabNumber = RESET_TABS;
        }
    }

    /**
     * May return RESET_TABS (-1) between onActivityResult and the next onResume.
     */
    public int getCurrentTab() {
        return showTabNumber;
    }

    /**
     * Any index not matching a tab, including RESET_TABS, is reported as "Play Music".
     */
    public static String getCurrentTabNameForAnalytics(int tabIndex) {
        if (tabIndex == LOCATION_TAB) return "Play Music";
        if (tabIndex == FUNDS_TAB) return "Funds";
        if (tabIndex == PLAYLIST_TAB) return "My Music";
        if (tabIndex == ACCOUNT_TAB) return "Account";

        return "Play Music";
    }

    /**
     * onCallComplete decides the outcome. Only on SUCCESS is the progress dialog hidden, and after
     * 500 ms one entry is popped from the playlist tab's child stack if that tab is still current.
     */
    private void onDeletePlaylistComplete(Bundle bundle) {
        VolleyIntentService.ResultCode resultCode = onCallComplete(bundle, false, false);
        if (resultCode == VolleyIntentService.ResultCode.SUCCESS) {
            hideProgressDialog();

            Handler returnHandler = new Handler();
            returnHandler.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        // playlist screens live in an inner fragment of the playlist tab, so pop back out of it
                        if (currentTab != null && currentTab instanceof RewritePlaylistContainerFragment) {
                            currentTab.getChildFragmentManager().popBackStack();
                        }
                    }
                }, 500);
        }
    }

    /**
     * Pops the current tab's child stack first. With nothing to pop, back goes to the play music
     * tab, and only from there does it leave the activity. For example, on Account with an empty
     * stack, the first back shows Play Music and the second exits.
     */
    @Override
    public void onBackPressed() {
        if (currentTab == null || !currentTab.isAdded() ||
                currentTab.getChildFragmentManager() == null ||
                currentTab.getChildFragmentManager().getBackStackEntryCount() <= 0)  {
            if (showTabNumber != LOCATION_TAB) {
                selectTab(LOCATION_TAB);
            } else {
                super.onBackPressed();
            }
        } else {
            currentTab.getChildFragmentManager().popBackStack();
            currentTab.refreshView();
        }
    }


    /**************************************************/
    /**** AblFragmentListener Pass Through stuff ****/
    /**************************************************/
    public void navigateTo(AblFragment fragment, String fragmentId, int tabSpot) {
        if (currentTab != null) {
            if (currentTab.isAdded()) {
                FragmentTransaction transaction = currentTab.getChildFragmentManager().beginTransaction();

                if (fragmentId != null) {
                    transaction.addToBackStack(fragmentId);
                }
                transaction.replace(getContainerForTab(tabSpot), fragment);
                transaction.commit();
            }
        } else {
            throw new AssertionError("Current tab has to be set.");
        }
    }

    // tabSpot is a tab position: 0 play music, 1 funds, 2 playlist, 3 account
    private int getContainerForTab(int tabSpot) {
        switch(tabSpot) {
            case 0:
                return R.id.ll_play_music_container;
            case 1:
                return R.id.fl_add_funds_container;
            case 2:
                return R.id.fl_playlist_container;
            case 3:
                return R.id.ll_account_fragment_container;
        }
        return -1;
    }

    /**
     * Pops one entry from the current tab's child stack. It throws AssertionError when no tab has
     * been selected yet.
     */
    public void popTabStack() {
        if (currentTab != null) {
            currentTab.getChildFragmentManager().popBackStack();
        } else {
            throw new AssertionError("Current tab has to be set.");
        }
    }

    /**
     * Refreshes every page in the adapter, not only the visible one.
     */
    public void refreshTabs() {
        for (int i = 0; i < mPagerAdapter.getCount(); i++) {
            if (mPagerAdapter.getItem(i) instanceof AblFragment) {
                ((AblFragment) mPagerAdapter.getItem(i)).refreshView(false);
            }
        }
    }

    public void refreshCurrentTab() {
        if (currentTab != null) {
            currentTab.refreshView(false);
        }
    }

    /**
     * Redisplays venue credits for the current tab; does nothing before a tab is selected.
     */
    @Override
    public void refreshNavBar() {
        if (currentTab != null) {
            displayVenueCredits(currentTab, false);
        }
    }

    @Override
    public void onDestroy() {
        // Checks out of a checked-in location whenever the activity is destroyed, including when
        // it is recreated after a theme change.
        if (SharedPrefManager.getCheckedInLocation() != null) {
            RequestDispatcher.checkOut(this);
        }

        super.onDestroy();
    }

    public String getCurrentTabNameForAnalytics() {
        // Reports "Play Music" until a tab has been selected. After that the name comes from
        // showTabNumber.
        return currentTab != null ? getCurrentTabNameForAnalytics(getCurrentTab()) : "Play Music";
    }

    /**
     * Buttons are handled by the listener passed here. Continue goes to the play music tab to pick
     * a venue, and the other buttons do nothing.
     */
    public void showFeatureRequiresVenueDialog() {
        String title = getString(R.string.dialogTitleSelectVenue);
        String message = getString(R.string.dialogMsgFeatureRequiresVenue);
        String positive = getString(R.string.dialogButtonContinue);
        String negative = getString(R.string.cancel);

        final RewriteActivity tabActivity = RewriteActivity.this;

        AlertDialogFragment.ISimpleDialogListener listener = new AlertDialogFragment.ISimpleDialogListener() {
            @Override
            public void onPositiveButtonClicked(int requestCode) {
                tabActivity.selectTab(LOCATION_TAB);
            }

            @Override
            public void onNegativeButtonClicked(int requestCode) {

            }

            @Override
            public void onNeutralButtonClicked(int requestCode) {

            }
        };

        AlertDialogFragment dialog = Util.createDialog(this, title, message, positive, negative,
                DialogConfig.DIALOG_REQUIRES_VENUE.ordinal(), listener);
        dialog.show(getSupportFragmentManager());
    }

    /**
     * Continue opens the funds tab through showAddFunds. Cancel and neutral do nothing.
     */
    public void showFeatureRequiresFundsDialog() {
        String title = getString(R.string.dialogInsufficientFundsTitle);
        String message = getString(R.string.dialogMsgFeatureRequiresFunds);
        String positive = getString(R.string.dialogButtonContinue);
        String negative = getString(R.string.cancel);
        final RewriteActivity tabActivity = RewriteActivity.this;

        AlertDialogFragment.ISimpleDialogListener listener = new AlertDialogFragment.ISimpleDialogListener() {
            @Override
            public void onPositiveButtonClicked(int requestCode) {
                tabActivity.showAddFunds();
            }

            @Override
            public void onNegativeButtonClicked(int requestCode) {

            }

            @Override
            public void onNeutralButtonClicked(int requestCode) {

            }
        };

        AlertDialogFragment dialog = Util.createDialog(this, title, message, positive, negative,
                DialogConfig.DIALOG_REQUIRES_FUNDS.ordinal(), listener);
        dialog.show(getSupportFragmentManager());
    }
}
