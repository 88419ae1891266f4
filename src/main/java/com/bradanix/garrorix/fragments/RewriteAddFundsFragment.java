/*
 * Drives the add-funds screen: it shows the balance for the active currency, a list of fund
 * amounts, the selected payment method and an auto reload switch, and turns an Add Funds tap into
 * a card payment, a Braintree third-party payment, or auto reload enrollment. Most state lives
 * outside the fragment, in RewritePaymentsService.dataHolder (currency, selected payment option,
 * loading flag, nonce data) and in SharedPrefManager (cached user, player preferences, one-time
 * prompt flags), so the update methods reread it on each call rather than caching it. refreshView
 * and updateUI redraw the screen from that shared state, while onReceivedBundle and the
 * onPaymentService callbacks react to finished requests and replace the screen with a confirmation
 * fragment after a payment or card save. Dialogs are created with a DialogConfig ordinal as their
 * request code, and onPositiveButtonClicked and cancelDialog map that code back to choose the next
 * step.
 */
package com.bradanix.GarroRix.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentTransaction;

import com.bradanix.GarroRix.R;
import com.bradanix.GarroRix.activities.AblActivity;
import com.bradanix.GarroRix.activities.RewriteActivity;
import com.bradanix.GarroRix.activities.RewritePaymentProviderActivity;
import com.bradanix.GarroRix.activities.WebActivity;
import com.bradanix.GarroRix.adapter.FundAmountAdapter;
import com.bradanix.GarroRix.application.Applic;
import com.bradanix.GarroRix.components.customloadingview.CustomLoadingView;
import com.bradanix.GarroRix.data.model.PaymentAmount;
import com.bradanix.GarroRix.data.model.PaymentOption;
import com.bradanix.GarroRix.data.model.json.DeviceJson;
import com.bradanix.GarroRix.data.model.json.JukeboxPricingJson;
import com.bradanix.GarroRix.data.model.json.LocationJson;
import com.bradanix.GarroRix.data.model.json.NotificationPreferencesJson;
import com.bradanix.GarroRix.data.model.json.UserJson;
import com.bradanix.GarroRix.data.model.json.WalletJson;
import com.bradanix.GarroRix.data.request.RequestDispatcher;
import com.bradanix.GarroRix.data.request.Response;
import com.bradanix.GarroRix.data.request.WebErrorResultOut;
import com.bradanix.GarroRix.data.request.WebResultError;
import com.bradanix.GarroRix.data.service.RewritePaymentsService;
import com.bradanix.GarroRix.data.service.VolleyIntentService;
import com.bradanix.GarroRix.fragments.dialogs.AlertDialogFragment;
import com.bradanix.GarroRix.staticdef.ActivityRequestCode;
import com.bradanix.GarroRix.staticdef.Constant;
import com.bradanix.GarroRix.staticdef.DialogConfig;
import com.bradanix.GarroRix.util.BarLinkEventUtil;
import com.bradanix.GarroRix.util.SharedPrefManager;
import com.bradanix.GarroRix.util.Util;
import com.braintreepayments.api.BraintreeFragment;
import com.braintreepayments.api.DataCollector;
import com.braintreepayments.api.GooglePayment;
import com.braintreepayments.api.PayPal;
import com.braintreepayments.api.Venmo;
import com.braintreepayments.api.exceptions.AppSwitchNotAvailableException;
import com.braintreepayments.api.interfaces.BraintreeCancelListener;
import com.braintreepayments.api.interfaces.BraintreeErrorListener;
import com.braintreepayments.api.interfaces.BraintreeResponseListener;
import com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener;
import com.braintreepayments.api.models.GooglePaymentRequest;
import com.braintreepayments.api.models.PayPalRequest;
import com.braintreepayments.api.models.PaymentMethodNonce;
import com.braintreepayments.api.models.VenmoAccountNonce;
import com.google.android.gms.wallet.TransactionInfo;
import com.google.android.gms.wallet.WalletConstants;

import java.util.ArrayList;

/**
 * The Rewritten Add Funds.
 */
public class RewriteAddFundsFragment extends AblPaymentsFragment
        implements AlertDialogFragment.ISimpleDialogListener, AlertDialogFragment.ISimpleDialogCancelListener {

    /**
     * Bundle key for the selected PaymentAmount; onSaveInstanceState writes it and onCreate reads
     * it back, while the wallet and the auto reload flag use the literal keys "wallet" and
     * "autoReloadEnabled".
     */
    private static final String KEY_ADD_FUNDS_PAYMENT_AMOUNT = "addFundsCurrentPaymentAmount";

    /** Cached listener for communication with the activity. */
    private IBaseFragmentListener getFragmentListener() {
        // Returns the host set in onAttach; after onDetach this returns null, so the host is only
        // reachable between those two callbacks.
        return mFragmentListener;
    }

    /** Cached wallet object. */
    private WalletJson wallet;
    /** Main layout. */
    private LinearLayout addFundsContainer;
    /** Loading view. */
    private CustomLoadingView loadingView;

    /** Fund amount adapter. */
    protected FundAmountAdapter fundAmountAdapter;
    /** List of fund amounts. */
    private ArrayList<PaymentAmount> fundAmounts;
    /** Whether or not a user info update has been requested. */
    private boolean requestedUserUpdate = false;

    /** Fund amount list view. */
    private ListView fundAmountListView;

    /** Auto reload container layout. */
    private LinearLayout autoReloadLayout;
    /** Divider below the auto reload layout. */
    private View autoReloadLayoutDivider;
    /** Auto reload switch. */
    private SwitchCompat autoReloadToggle;
    /** Whether or not to enable auto reload. */
    private boolean autoReloadEnabled = false;
    /** Whether or not we are waiting to enable auto reload. */
    private boolean isWaitingToEnableAutoReload = false;

    /** Whether or not we are waiting on requesting and displaying payment options. */
    private boolean isWaitingToShowPaymentOptions = false;

    /** Layout to add a payment method. */
    private LinearLayout addFundsContainerLayout;
    /** Add payment method text view. */
    private TextView paymentMethodTextView;
    /** Payment method image view. */
    private ImageView paymentMethodImageView;
    /** Third party payment return textview. */
    private TextView paypalReturnTextView;
    /** Container to change the payment method. */
    private LinearLayout changeTextLayout;

    /** Currently selected payment amount. */
    public PaymentAmount currentPaymentAmount;
    /** Confirm payment button. */
    private Button addFundsButton;

    /** Delay handler. */
    private Handler delayAddFundsEnableHandler;
    /** Delay handler for getting the balance. */
    private Handler delayGetUpdatedBalanceHandler;

    /** New payment amount. */
    private Object newPaymentAmount = null;

    /** Disclaimer / legal text about venue credits. */
    private TextView venueCreditsDisclaimerTextView;
    /** Is the onboarding dialog already showing? */
    private boolean isGettingStartedShown;
    /** Does the onboarding dialog need to be shown. */
    private boolean needToShowGettingStarted;
    /** Is the select payment provider dialog already showing? */
    private boolean isPaymentProviderDialogShown;
    /** Select payment provider dialog. */
    private AlertDialogFragment paymentProviderDialog;
    /** Is the confirm adding funds dialog already shown? */
    private boolean isAddFundsConfirmationDialogShown;

    /** Cached currency value. */
    private String currencyText;
    /** Cached balance value. */
    private String balanceText;
    /** Cached country value. */
    private String countryText;

    /** Device data collected for Venmo payments. */
    private String venmoDeviceData = null;

    /** Braintree nonce listener. */
    private PaymentMethodNonceCreatedListener paymentMethodNonceCreatedListener;
    /** Braintree fragment. */
    private BraintreeFragment mBraintreeFragment;

    /** Whether or not a Braintree nonce is awaited. */
    private boolean waitingOnPayPalNonce = false;

    /** Braintree cancel listener. */
    private BraintreeCancelListener braintreeCancelLIstener;
    /** Braintree error listener. */
    private BraintreeErrorListener braintreeErrorListener;

    /** Is this the initial state in the Activity lifecycle? */
    private boolean initialState = true;

    /** Static factory method. */
    public static RewriteAddFundsFragment newInstance(WalletJson wallet) {
        // The wallet goes under the "wallet" argument key, which onCreate reads only when there is
        // no saved state; after a recreation the saved copy under the same key is used instead.
        RewriteAddFundsFragment fragment = new RewriteAddFundsFragment();
        Bundle args = new Bundle();
        args.putParcelable("wallet", wallet);

        fragment.setArguments(args);
        return fragment;
    }

    /** On attach. */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement IBaseFragmentListener; any other host fails here
            // with a ClassCastException naming the activity, rather than later at the first
            // callback.
            mFragmentListener = (IBaseFragmentListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement IBaseFragmentListener");
        }
    }

    /** On detach. */
    @Override
    public void onDetach() {
        super.onDetach();

        // Dropping the reference lets the detached activity be collected; getFragmentListener
        // returns null from here on.
        mFragmentListener = null;
    }

    /** On create. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restore state:
        if (savedInstanceState != null) {
            // Saved state takes precedence over the arguments. Clearing initialState makes onStart
            // call updateUI(false), so the restored autoReloadEnabled value is kept instead of
            // being replaced by the stored player preference.
            wallet = savedInstanceState.getParcelable("wallet");
            autoReloadEnabled = savedInstanceState.getBoolean("autoReloadEnabled");
            currentPaymentAmount = savedInstanceState.getParcelable(KEY_ADD_FUNDS_PAYMENT_AMOUNT);
            initialState = false;
        } else {
            // First creation: the wallet comes from newInstance and the switch starts from the
            // saved auto reload preference, which only counts as on when its currency matches the
            // current one.
            wallet = getArguments().getParcelable("wallet");
            autoReloadEnabled = isAutoReloadPreferenceEnabledForCurrentCurrency();
        }
    }

    /** On create view. */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_rewrite_add_funds, container, false);

        // Get a reference to the current wallet:
        if (wallet == null) {
            // Fallback when neither arguments nor saved state supplied a wallet; it requires the
            // host to be a RewriteActivity, and loadWallet below may replace the wallet again from
            // the cached user.
            wallet = ((RewriteActivity) getActivity()).getCurrentWallet();
        }

        // Create the container for the add funds layout:
        addFundsContainer = rootView.findViewById(R.id.ll_add_funds_container);
        loadingView = rootView.findViewById(R.id.clv_add_funds);
        // The loading view shows or hides addFundsContainer according to its state; its retry
        // button reruns the full refreshView(), which refetches user info and redraws.
        loadingView.setContentView(addFundsContainer);
        loadingView.setRetryOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshView();
            }
        });

        // Create the ListView for fund amounts:
        fundAmountListView = rootView.findViewById(R.id.fundamount_list_view);
        fundAmountListView.setOnTouchListener(new View.OnTouchListener() {
            // Allow scrolling and clicking the ListView within the the
            // ScrollView.
            public boolean onTouch(View v, MotionEvent event) {
                // The list sits inside a scrolling parent; asking the parent not to intercept lets
                // the list receive drags and taps, and returning false leaves normal handling of
                // the event to the list itself.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        // Sizes the list to its rows so it does not collapse inside the scrolling parent;
        // updatePaymentAmounts repeats this after setting the adapter.
        Util.setListViewHeightBasedOnChildren(fundAmountListView);

        autoReloadLayout = rootView.findViewById(R.id.ll_auto_reload);
        autoReloadLayoutDivider = rootView.findViewById(R.id.divider_auto_reload);
        autoReloadToggle = rootView.findViewById(R.id.switch_auto_reload);
        autoReloadToggle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A real touch clears any leftover tag. updateAutoReloadToggle sets the tag before
                // setChecked, and if setChecked does not change the state the listener never fires
                // to consume it; without this reset that stale tag would swallow the user's next
                // toggle.
                autoReloadToggle.setTag(null);
                return false;
            }
        });
        autoReloadToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A non-null tag marks a programmatic setChecked from updateAutoReloadToggle; the
                // tag is consumed and the change ignored, so redrawing the switch does not enable
                // or disable auto reload or write preferences.
                if (autoReloadToggle.getTag() != null) {
                    autoReloadToggle.setTag(null);
                    return;
                }

                if (isChecked) {
                    onAutoReloadEnabled();
                } else {
                    onAutoReloadDisabled();
                }
            }
        });

        paymentMethodTextView = rootView.findViewById(R.id.tv_add_funds_payment_method);
        paymentMethodImageView = rootView.findViewById(R.id.iv_third_party_payment);
        changeTextLayout = rootView.findViewById(R.id.ll_add_funds_change);

        // Set the confirm payment button:
        addFundsButton = rootView.findViewById(R.id.button_add_funds);
        addFundsButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onAddFundsClicked();
            }
        });

        // Open the payment provider selection:
        addFundsContainerLayout = rootView.findViewById(R.id.ll_add_payment_method);
        addFundsContainerLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                showSelectPaymentProvider();
            }
        });

        // The disclaimer sits in the top text view when PayPal is offered and in the bottom one
        // otherwise; updateViewForThirdPartyPayments makes the same choice again on each updateUI.
        if (Util.isPayPalAvailable()) {
            venueCreditsDisclaimerTextView = rootView.findViewById(R.id.tv_top_disclaimer_text);
        } else {
            venueCreditsDisclaimerTextView = rootView.findViewById(R.id.tv_bottom_disclaimer_text);
        }
        venueCreditsDisclaimerTextView.setVisibility(View.VISIBLE);

        // Load the cached wallet:
        loadWallet();

        return rootView;
    }

    /**
     * Refresh the screen from resume.
     */
    @Override
    public void refreshView(boolean fromResume) {
        RewriteActivity activity = (RewriteActivity) getActivity();
        // && binds tighter than ||, so a refresh runs either when this fragment was refreshed
        // since the last pause, or when the host's current tab is the add-funds container; a
        // resume while another tab is shown and the flag is off does nothing.
        if (canRefreshFromResume
                || activity != null
                && activity.currentTab != null
                && activity.currentTab.getClass() == RewriteAddFundsContainerFragment.class) {
            refreshView();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Resuming goes through the guarded refreshView(boolean), so the screen only reloads when
        // it is the visible tab or was already active.
        refreshView(true);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Clearing the flag makes showSelectPaymentProvider ignore taps and makes the next
        // onResume depend on the tab check; a pending delayed user-info fetch is dropped so no
        // request fires while paused.
        canRefreshFromResume = false;

        if (delayGetUpdatedBalanceHandler != null) {
            delayGetUpdatedBalanceHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onStart() {
        // initialState is true only on a fresh creation that has not yet launched another
        // activity; then the switch is loaded from player preferences. After a restore or after
        // opening the provider or help screen, the in-memory autoReloadEnabled value is kept.
        super.onStart();

        // Update the left over state:
        updateUI(initialState);
    }


    /**
     * Save state.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Add funds states:
        outState.putBoolean("autoReloadEnabled", autoReloadEnabled);
        // Saving the selection keeps the chosen amount across recreation; updatePaymentAmounts
        // then reselects it by amount instead of defaulting to the first row.
        outState.putParcelable(KEY_ADD_FUNDS_PAYMENT_AMOUNT, currentPaymentAmount);
        outState.putParcelable("wallet", wallet);
    }

    /**
     * Refresh the view on resume.
     */
    @Override
    public void refreshView() {
        super.refreshView();

        // Marks the screen as active; showSelectPaymentProvider and the next onResume depend on
        // this until onPause clears it.
        canRefreshFromResume = true;

        // Both one-time prompt flags default to true when the preference was never written. A true
        // provider flag is consumed at once by setPaymentProviderDialogToShown, which writes false
        // and clears the field.
        isPaymentProviderDialogShown = SharedPrefManager.getBoolean(getActivity(), "addFundsShowProvidePaymentMethod", true);
        if( isPaymentProviderDialogShown ) {
            setPaymentProviderDialogToShown();
        }

        // Once the getting-started preference is false the prompt is treated as handled, and
        // isGettingStartedShown is reset to false.
        needToShowGettingStarted = SharedPrefManager.getBoolean(getActivity(), "addFundsShowGettingStarted", true);
        if (!needToShowGettingStarted) {
            setShowGettingStartedToShown(false);
        }

        // Check that the add funds button is created before updating the view.
        if (addFundsButton == null) {
            // refreshView can run from the retry button or the base class before onCreateView has
            // bound the views; without the button nothing below can be drawn.
            return;
        }

        // Update the available wallet amounts:
        loadWallet();

        Util.loadPreferences();
        UserJson user = SharedPrefManager.getUser();

        // A locked out or unvalidated user needs to be refreshed from the server.
        if (user != null && (user.cannotAddFunds || !user.accountValidated)) {
            // Such users are refetched; while this flag is set, onPaymentServiceUpdate leaves the
            // loading view alone and provider selection is deferred until onGetUserInfoComplete
            // clears the flag.
            requestedUserUpdate = true;
        }

        // User info is only requested while the payment service is idle, and the request is
        // debounced by fetchUserInfoWithDelay.
        if (!RewritePaymentsService.dataHolder.getLoadingState()) {
            fetchUserInfoWithDelay();
        }

        // Update the action bar:
        refreshNavBar();

        // The getting-started prompt is shown at most once, since
        // setShowGettingStartedToShown(true) persists false and later refreshes skip it; it is
        // also skipped when a payment option is already selected.
        if (needToShowGettingStarted && !RewritePaymentsService.dataHolder.getLoadingState()) {
            if (RewritePaymentsService.dataHolder.getSelectedPaymentOption() == null) {
                showGettingStartedDialog();
                setShowGettingStartedToShown(true);
            }
        }

        // While the payment service is loading, content stays hidden; onPaymentServiceUpdate later
        // restores the default state and redraws.
        if (RewritePaymentsService.dataHolder.getLoadingState()) {
            loadingView.setState(CustomLoadingView.LoadingViewState.LOADING_HIDE_CONTENT);
        } else {
            loadingView.setState(CustomLoadingView.LoadingViewState.DEFAULT);
            updateUI(false);
        }
    }

    /**
     * Driver for what to do when Add Funds is clicked.
     */
    private void onAddFundsClicked() {
        // Disabled at once so a second tap cannot start another flow; dialog handlers and
        // Braintree callbacks re-enable it through updateAddFundsButtonUI.
        addFundsButton.setEnabled(false);

        boolean autoReload = autoReloadToggle.isChecked();

        loadWallet();

        // A missing wallet counts as a zero balance for the limit check below.
        int walletBalance = wallet == null ? 0 : wallet.balance;

        // If we have not explicitly set a payment amount, find the selected one or the most expensive one.
        if (currentPaymentAmount == null) {
            // When no amount was chosen, the row already flagged isSelected is used first; the
            // largest amount is picked only if no row is flagged.
            for (PaymentAmount paymentAmount : fundAmounts) {
                if (paymentAmount.isSelected) {
                    currentPaymentAmount = paymentAmount;
                    break;
                }
            }

            if (currentPaymentAmount == null && fundAmounts.size() > 0) {
                PaymentAmount mostExpensive = null;
                for (int i = 0; i < fundAmounts.size(); i++) {
                    PaymentAmount paymentAmount = fundAmounts.get(i);
                    // Index 0 seeds the maximum, so mostExpensive is not read while null. For rows
                    // of 1000, 2000 and 500, it keeps 1000, replaces it with 2000, skips 500, and
                    // selects 2000.
                    if (i == 0 || paymentAmount.getAmount() > mostExpensive.getAmount()) {
                        mostExpensive = paymentAmount;
                    }
                }

                currentPaymentAmount = mostExpensive;
                updateAmountSelection(mostExpensive);
            }
        }

        PaymentOption paymentOption = RewritePaymentsService.dataHolder.getSelectedPaymentOption();

        // Three routes follow: a third-party option goes to Braintree whatever the switch says;
        // otherwise, with the switch off, the balance plus amount must not exceed 5000, so 4000 +
        // 1000 shows the confirmation while 4000 + 1500 shows the over-maximum dialog; with the
        // switch on, the auto reload dialogs decide.
        if (paymentOption != null
                && paymentOption.thirdPartyPaymentProvider != PaymentOption.PaymentType.NONE) {
            // Third party payments have a different workflow than regular credit cards. For PayPal,
            // Venmo, and Google Pay, the user will confirm payment and authorize the account in the
            // third party app.
            showBraintree(paymentOption);
        } else if (!autoReload) {
            // Valid amount check:
            if (walletBalance + currentPaymentAmount.getAmount() <= 5000) {
                showConfirmAddingFundsDialog();
            } else {
                showBalanceOverMaxDialog();
            }
        }
        // Auto reload logic.
        else {
            // Auto reload requires a saved credit card.
            if (!paymentOption.isVaultedCreditCard()) {
                // A card that is not yet saved must be vaulted first; the dialog's positive button
                // saves it and auto reload is enabled after the vault completes.
                showAutoReloadCardMustBeSavedDialog();
            } else {
                // If the user's balance is less than the auto reload threshold we should process
                // the payment now. Auto reload needs to be enabled after successful payment.
                UserJson user = SharedPrefManager.getUser();
                // Below the threshold the chosen amount is charged now and enrollment follows a
                // successful payment; at or above it, the user is only enrolled.
                if (isBalanceBelowAutoReloadThreshold(user)) {
                    showAutoReloadAddFundsAndEnrollDialog();
                } else {
                    showAutoReloadEnrollOnlyDialog();
                }
            }
        }
    }

    /**
     * Returns a country name (eg Canada) from a currency code (eg CAD).
     */
    private String getCountryFromCurrency(String currency) {
        // The comparison is case-sensitive, so any value other than exactly "CAD", including
        // "cad", maps to "US"; a null currency throws here.
        if (currency.equals("CAD")) {
            return "Canada";
        } else {
            return "US";
        }
    }

    /**
     * Update view based on third party payments.
     */
    private void updateViewForThirdPartyPayments() {
        // The previously chosen disclaimer view is hidden first, since the field may be reassigned
        // to the other view below.
        venueCreditsDisclaimerTextView.setVisibility(View.GONE);

        if (Util.isPayPalAvailable()) {
            venueCreditsDisclaimerTextView = getView().findViewById(R.id.tv_top_disclaimer_text);

            paypalReturnTextView = getView().findViewById(R.id.tv_bottom_disclaimer_text);

            // With PayPal available the bottom text view becomes the return hint shown by
            // updatePaymentMethodForThirdPartyProvider. The density is truncated to an int before
            // multiplying, so a density of 2.625 gives 8 * 2 = 16 px of padding.
            int paddingDp = 8 * (int) getResources().getDisplayMetrics().density;
            paypalReturnTextView.setPadding(paddingDp, 0, paddingDp, paddingDp);
        } else {
            venueCreditsDisclaimerTextView = getView().findViewById(R.id.tv_bottom_disclaimer_text);
        }
        venueCreditsDisclaimerTextView.setVisibility(View.VISIBLE);
    }

    /**
     * Load the wallet object from cache.
     */
    private void loadWallet() {
        // Reads the cached user and the service's active currency; the wallet field is replaced
        // only when a user is cached, so with no user the previous wallet remains.
        UserJson user = SharedPrefManager.getUser();
        String currency = RewritePaymentsService.dataHolder.getCurrency();

        if (user != null) {
            this.wallet = user.getWallet(currency);
        }

        int balance = this.wallet == null ? 0 : this.wallet.balance;

        // The displayed balance prefers the user's per-currency balance and falls back to the
        // cached wallet, or 0 when there is none.
        this.balanceText = Util.displayCurrencyValue(currency, user != null ? user.getBalance(currency) : balance);
        this.currencyText = currency;
        // Country comes from the wallet currency via getCountryFromCurrency, else from the user's
        // country, else an empty string.
        this.countryText = wallet != null ? getCountryFromCurrency(wallet.currency) : (user != null ? user.country : "");
    }

    /**
     * Show the multiple wallets toolbar.
     */
    private void showMultipleWalletsToolbar() {
        // Builds a custom action bar with country, balance and a wallet menu; its texts come from
        // the fields that loadWallet or updateBalanceText set, so those must run first.
        View toolbarView = LayoutInflater.from(getContext()).inflate(R.layout.toolbar_multiple_wallets, null);

        TextView locationName = toolbarView.findViewById(R.id.tv_location_name);
        locationName.setText(getString(R.string.toolbarAddFundsCountry, countryText));

        TextView walletCredit = toolbarView.findViewById(R.id.tv_credits);
        walletCredit.setText(getString(R.string.toolbarAddFundsBalance, balanceText, currencyText));

        ImageButton walletsButton = toolbarView.findViewById(R.id.button_menu_wallets);
        walletsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu popup = new PopupMenu(getActivity(), view);
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Only the Canadian menu item selects CAD; every other item selects USD.
                        if (item.getItemId() == R.id.sort_wallet_ca) {
                            currencyText = getString(R.string.currencyCAD);
                        } else {
                            currencyText = getString(R.string.currencyUSD);
                        }

                        // Switches the payment service to the chosen currency, then rereads the
                        // wallet, redraws the bar, and calls updateUI(true) so the switch reflects
                        // the auto reload preference of the new currency.
                        RewritePaymentsService.getContextForCurrency(currencyText);
                        loadWallet();
                        refreshNavBar();
                        updateUI(true);
                        return true;
                    }
                });
                popup.inflate(R.menu.wallets_add_funds);
                popup.show();
            }
        });

        displayActionBarCustomView(toolbarView);
    }

    /**
     * Get received requestCode.
     *
     * @param bundle Parameters
     */
    @Override
    public void onReceivedBundle(Bundle bundle) {
        // Results are routed by their requestCode: user info and notification preferences have
        // handlers, a player preferences result only redraws, and every other code goes to the
        // base class.
        if (bundle.getSerializable("requestCode")
                == RequestDispatcher.RequestCode.GET_USER_INFO) {
            onGetUserInfoComplete(bundle);
        } else if (bundle.getSerializable("requestCode")
                == RequestDispatcher.RequestCode.GET_NOTIFICATION_PREFERENCES) {
            onGetPreferencesComplete(bundle);
        } else if (bundle.getSerializable("requestCode")
                == RequestDispatcher.RequestCode.GET_PLAYER_PREFERENCES) {
            updateUI(false);
        }
        // Let the super handle other requests:
        else {
            super.onReceivedBundle(bundle);
        }
    }

    /**
     * Handle selecting a payment provider.
     */
    public void showSelectPaymentProvider() {
        // Ignored until refreshView has run since the last pause, so taps on a paused or
        // never-refreshed screen do nothing.
        if (!canRefreshFromResume) {
            return;
        }

        // While the service is loading or a user refetch is pending, the request is remembered and
        // the loading view shown; onPaymentServiceUpdate or onGetUserInfoComplete calls this
        // method again when the data arrives.
        if (RewritePaymentsService.dataHolder.getLoadingState()
                || requestedUserUpdate) {
            isWaitingToShowPaymentOptions = true;
            loadingView.setState(CustomLoadingView.LoadingViewState.LOADING_HIDE_CONTENT);
        } else {
            UserJson user = SharedPrefManager.getUser();

            RewriteActivity activity = (RewriteActivity) getActivity();
            // An unvalidated email blocks provider selection with a validation dialog; the cached
            // user must exist at this point.
            if (!user.accountValidated) {
                activity.showButtonDialog(DialogConfig.DIALOG_EMAIL_VALIDATION,
                        getString(R.string.dialogEmailValidationTitle),
                        getString(R.string.dialogValidationRequiredMessage, user.email));
                return;
            }

            setPaymentProviderDialogToShown();
            // Clearing initialState keeps onStart from reloading the switch from preferences when
            // the provider screen returns, so an unsaved switch change survives the round trip.
            initialState = false;

            Intent intent = new Intent(getContext(),
                    RewritePaymentProviderActivity.class);

            intent.putExtra("wallet", wallet);
            intent.putExtra("autoReloadEnabled", autoReloadEnabled);

            // The intent carries the current wallet and switch state, and the result goes to the
            // activity under the GET_PAYMENT_PROVIDER code.
            activity.startActivityForResult(intent, ActivityRequestCode.GET_PAYMENT_PROVIDER.getId());
        }
    }

    /**
     * Update new selected fund amount.
     *
     * @param newAmount PaymentAmount
     */
    public void updateAmountSelection(Object newAmount) {
        for (PaymentAmount amount : fundAmounts) {
            // Selection compares amounts, so every row with the same amount as newAmount is
            // flagged and currentPaymentAmount ends up as the last such row; newAmount must be a
            // PaymentAmount or the cast throws.
            amount.isSelected = amount.getAmount() == ((PaymentAmount) newAmount).getAmount();

            if (amount.isSelected) {
                currentPaymentAmount = amount;
            }

            // These two calls run once per row; showSelectPaymentProviderDialog only builds its
            // dialog while paymentProviderDialog is null, so repeated calls here do not stack
            // dialogs.
            if (needToShowSelectPaymentProviderDialog()) {
                showSelectPaymentProviderDialog();
            }

            updateAddFundsButtonUI();
        }

        // The adapter redraws the selection marks once all flags are updated.
        fundAmountAdapter.notifyDataSetChanged();
    }

    /**
     * @return boolean
     */
    private boolean needToShowSelectPaymentProviderDialog() {
        boolean showDialog = false;

        if (getActivity() instanceof RewriteActivity) {
            RewriteActivity activity = (RewriteActivity) getActivity();
            // The provider prompt is only due with the switch off, after the getting-started
            // dialog was acknowledged (isGettingStartedShown), and while the funds tab is current;
            // a host that is not a RewriteActivity never gets it.
            showDialog = !autoReloadEnabled
                    && !needToShowGettingStarted
                    && isGettingStartedShown
                    && !isPaymentProviderDialogShown
                    && activity.getCurrentTab() == RewriteActivity.FUNDS_TAB;
        }

        return showDialog;
    }

    /**
     * Start the process of adding funds.
     */
    private void startPayment() {
        AblActivity activity = (AblActivity) getActivity();
        activity.showProgressDialog(getString(R.string.requestAddFunds));

        // The amount reaches the service through the shared data holder before the action starts,
        // so currentPaymentAmount must be set; completion comes back through
        // onPaymentServicePaymentComplete.
        RewritePaymentsService.dataHolder.mAmount = currentPaymentAmount.getAmount();
        RewritePaymentsService.startPaymentAction();
    }

    /**
     * Vault a temporary card.
     */
    private void saveTemporaryCard() {
        PaymentOption option = RewritePaymentsService.dataHolder.getSelectedPaymentOption();
        AblActivity activity = (AblActivity) getActivity();

        activity.showProgressDialog(getString(R.string.requestAddFunds));
        // Vaults the selected option's card; the result arrives in onPaymentServiceVaultComplete,
        // which enables auto reload when isWaitingToEnableAutoReload is set.
        RewritePaymentsService.startVaultCardAction(option.cardJson, activity);
    }

    /**
     * Parse user info.
     *
     * @param bundle Bundle
     */
    private void onGetUserInfoComplete(Bundle bundle) {
        // Parse the user JSON:
        final UserJson userJson = (UserJson) ((Response) bundle
                .getParcelable("result")).getResult();

        // The result parcel holds the refreshed user; a null result skips the balance update and
        // the forced-refresh branch below.
        if (userJson != null) {
            updateBalanceText(userJson);
        }

        // The progress dialog is hidden here only when the payment service is idle.
        if (!RewritePaymentsService.dataHolder.getLoadingState()) {
            getFragmentListener().hideProgressDialog();
        }

        // This is a forced update onResume:
        if (requestedUserUpdate && userJson != null) {
            // The refetch requested in refreshView is done: clearing the flag lets
            // onPaymentServiceUpdate manage the loading view again, and a deferred provider
            // selection is resumed.
            requestedUserUpdate = false;

            if (!RewritePaymentsService.dataHolder.getLoadingState()) {
                loadingView.setState(CustomLoadingView.LoadingViewState.DEFAULT);
                updateUI(false);
            }

            if( isWaitingToShowPaymentOptions ) {
                showSelectPaymentProvider();
            }
        }

        // The action bar is redrawn with the server balance only when the funds tab is showing, so
        // another tab's bar is not overwritten.
        if( getActivity() instanceof RewriteActivity ) {
            RewriteActivity activity = (RewriteActivity)getActivity();
            if( activity.currentTab != null
                    &&  activity.getCurrentTab() == RewriteActivity.FUNDS_TAB ) {
                // Update the balance with the value provided by the server
                refreshNavBar();
            }
        }
    }

    /**
     * Enable Add Funds Button with a delay.
     *
     * @param enabled Boolean
     */
    private void updateAddFundsButtonStateWithDelay(final boolean enabled) {
        // Each call cancels the previous pending update, so only the last requested state is
        // applied 400 ms later and rapid redraws do not make the button flicker.
        if (delayAddFundsEnableHandler != null) {
            delayAddFundsEnableHandler.removeCallbacksAndMessages(null);
            delayAddFundsEnableHandler = null;
        }

        delayAddFundsEnableHandler = new Handler();
        delayAddFundsEnableHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The view may have been torn down in the meantime. Because this runs later, its
                // visibility change lands after the synchronous one made in
                // updateAddFundsButtonState.
                if (addFundsButton != null) {
                    if (enabled) {
                        addFundsButton.setVisibility(View.VISIBLE);
                    }
                    addFundsButton.setEnabled(enabled);
                }

                delayAddFundsEnableHandler = null;
            }
        }, 400L);
    }

    /**
     * Get user info with delay.
     */
    private void fetchUserInfoWithDelay() {
        // Calls within 700 ms of each other collapse into one getUserInfo request, and onPause
        // cancels a pending one.
        if (delayGetUpdatedBalanceHandler != null) {
            delayGetUpdatedBalanceHandler.removeCallbacksAndMessages(null);
            delayGetUpdatedBalanceHandler = null;
        }

        delayGetUpdatedBalanceHandler = new Handler();
        delayGetUpdatedBalanceHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Get the user info from the data services:
                RequestDispatcher.getUserInfo(Applic.getContext());

                // Cleared after firing so the next call starts from a fresh handler.
                delayGetUpdatedBalanceHandler = null;
            }
        }, 700L);
    }

    /**
     * Update the whole screen.
     *
     * @param useSharedPreference boolean
     */
    private void updateUI(boolean useSharedPreference) {
        // Order matters: the auto reload state is settled first because the button text and
        // third-party styling read autoReloadEnabled, and the disclaimer view is chosen before
        // updatePaymentMethodUI and updatePaymentAmounts write to it.
        updateAutoReloadUI(useSharedPreference);
        updateAddFundsButtonUI();
        updateViewForThirdPartyPayments();
        updatePaymentMethodUI();
        updatePaymentAmounts();
    }

    /**
     * Enable add funds button.
     */
    private void updateAddFundsButtonUI() {
        // Reinforce the state:
        UserJson userJson = SharedPrefManager.getUser();

        // Reads the cached user on each call so the button follows the latest stored user.
        updateAddFundsButtonState(userJson);
    }

    /**
     * Check the current user state.
     *
     * @param userJson = UserJson
     */
    private void updateAddFundsButtonState(UserJson userJson) {
        // Disable add funds when funds cannot be added, no payment option is selected or auto reload is on:
        if (userJson != null) {
            // The button is enabled only if the user may add funds, an option is selected, and the
            // stored auto reload flag is off, whatever its currency; with no cached user it is
            // disabled at once, without the delay.
            updateAddFundsButtonStateWithDelay(!userJson.cannotAddFunds
                    && RewritePaymentsService.dataHolder.getSelectedPaymentOption() != null
                    && !Boolean.parseBoolean(SharedPrefManager.getPlayerPreference("auto_reload_enabled"))
            );
        } else {
            addFundsButton.setEnabled(false);
        }

        // Update the auto reload button (if necessary):
        if (!isAutoReloadPreferenceEnabledForCurrentCurrency()
                && autoReloadEnabled) {
            // Switch on but preference off for this currency shows the enroll or accept text;
            // switch on with the preference already on hides the button; otherwise the regular
            // label is shown.
            addFundsButton.setVisibility(View.VISIBLE);
            addFundsButton.setText(getAutoReloadButtonText());
        } else if (isAutoReloadPreferenceEnabledForCurrentCurrency()
                && autoReloadEnabled) {
            addFundsButton.setVisibility(View.GONE);
        } else {
            addFundsButton.setVisibility(View.VISIBLE);
            addFundsButton.setText(R.string.bottomBarAddFunds);
        }
    }

    /**
     * Check the current payment method.
     */
    private void updatePaymentMethodUI() {
        String defaultText = getString(R.string.addFundsAddMethod);
        int colorAccent = Util.fetchColorFromAttribute(getContext(), R.attr.colorAccent);

        // Everything is reset to the no-selection look first; the branches below only add what the
        // selected option needs.
        changeTextLayout.setVisibility(View.GONE);
        addFundsButton.setBackgroundColor(Util.fetchColorFromAttribute(getContext(), R.attr.colorAccent));

        if (paypalReturnTextView != null) {
            paypalReturnTextView.setVisibility(View.GONE);
        }

        PaymentOption paymentOption = RewritePaymentsService.dataHolder.getSelectedPaymentOption();

        if (paymentOption != null) {
            UserJson userJson = SharedPrefManager.getUser();
            if (userJson != null && userJson.accountValidated) {
                // Cards show their display number as text and third-party providers their logo;
                // with no validated user the previous content stays, but the change link is still
                // shown.
                if (RewritePaymentsService.dataHolder.getSelectedPaymentOption().thirdPartyPaymentProvider
                        .equals(PaymentOption.PaymentType.NONE)) {
                    updatePaymentMethodForCreditCard();
                } else {
                    updatePaymentMethodForThirdPartyProvider();
                }
            }

            changeTextLayout.setVisibility(View.VISIBLE);
        } else {
            // With nothing selected, the row invites adding a method in the accent color.
            paymentMethodTextView.setVisibility(View.VISIBLE);
            paymentMethodImageView.setVisibility(View.GONE);

            paymentMethodTextView.setText(defaultText);
            paymentMethodTextView.setTextColor(colorAccent);
        }
    }

    /**
     * Update the payment method UI for credit cards. Set to text.
     */
    private void updatePaymentMethodForCreditCard() {
        // The selected option must carry cardJson, which this path expects for options whose
        // thirdPartyPaymentProvider is NONE.
        String creditCardNumber = RewritePaymentsService.dataHolder.getSelectedPaymentOption().cardJson.getDisplayNumber();
        int lightGrey = getResources().getColor(R.color.lightGray);

        paymentMethodTextView.setVisibility(View.VISIBLE);
        paymentMethodImageView.setVisibility(View.GONE);

        paymentMethodTextView.setText(creditCardNumber);
        paymentMethodTextView.setTextColor(lightGrey);
    }

    /**
     * Update the payment method UI for third party providers. Set to image.
     */
    private void updatePaymentMethodForThirdPartyProvider() {
        // Update the icon color and reload button:
        PaymentOption.PaymentType thirdPartyPaymentProvider = RewritePaymentsService.dataHolder.getSelectedPaymentOption().thirdPartyPaymentProvider;

        int color = R.color.colorAccent;
        int image = 0;
        int buttonText = R.string.bottomBarAddFunds;
        int width = 0;
        int height = 0;
        int bottomTextViewString = 0;

        ViewGroup.LayoutParams layoutParams = paymentMethodImageView.getLayoutParams();
        // The current height is the default, so Venmo, which sets no height, keeps the layout's
        // height.
        height = layoutParams.height;

        // Each provider sets its logo, button color and label, logo size in pixels and return
        // hint; any other type, including NONE, returns before anything is changed.
        switch (thirdPartyPaymentProvider) {
            case PAYPAL:
                image = R.drawable.paypal;
                color = R.color.paypalAddFundsBackground;
                buttonText = R.string.continueToPayPal;
                width = Util.dpToPx(90);
                height = Util.dpToPx(21);
                bottomTextViewString = R.string.paypalReturnHere;
                break;
            case VENMO:
                image = R.drawable.venmo_logo;
                color = R.color.paypalAddFundsBackground;
                buttonText = R.string.continueToVenmo;
                width = Util.dpToPx(65);
                bottomTextViewString = R.string.venmoReturnHere;
                break;
            case GOOGLE_PAY:
                image = R.drawable.icon_google_pay_mark;
                color = R.color.colorAccent;
                buttonText = R.string.bottomBarAddFunds;
                width = Util.dpToPx(42);
                height = Util.dpToPx(27);
                bottomTextViewString = R.string.googlePayReturnHere;
                break;
            default:
                return;
        }

        // Auto reload overrides the button text and color:
        if (autoReloadEnabled) {
            // With auto reload on, the button shows the enrollment text in the accent color
            // regardless of provider.
            buttonText = getAutoReloadButtonText();
            color = R.color.colorAccent;
        }

        // Update the button with the correct recommended design specs:
        addFundsButton.setBackgroundColor(getResources().getColor(color));
        addFundsButton.setText(buttonText);

        // Show the provider image:
        paymentMethodImageView.setImageDrawable(getResources().getDrawable(image));
        // The logo replaces the text label.
        paymentMethodTextView.setVisibility(View.GONE);
        paymentMethodImageView.setVisibility(View.VISIBLE);

        // Set the height/width for the image:
        layoutParams.width = width;
        // Writing back the modified params and requesting layout applies the new logo size.
        layoutParams.height = height;
        paymentMethodImageView.setLayoutParams(layoutParams);
        paymentMethodImageView.requestLayout();

        // Show the return hint for PayPal and Venmo:
        if (paypalReturnTextView != null && thirdPartyPaymentProvider != PaymentOption.PaymentType.GOOGLE_PAY) {
            // For PayPal and Venmo the return hint is shown and the button background is set to
            // the PayPal color, even when auto reload chose the accent color above; Google Pay
            // shows no hint.
            paypalReturnTextView.setText(bottomTextViewString);
            paypalReturnTextView.setVisibility(View.VISIBLE);
            addFundsButton.setBackgroundColor(getResources().getColor(R.color.paypalAddFundsBackground));
        }
    }

    /**
     * Update the auto reload UI and internal setting.
     */
    private void updateAutoReloadUI(boolean useSharedPreference) {
        // Where auto reload is not offered, both the row and its divider are hidden and the switch
        // is left untouched.
        if (Util.isAutoReloadAvailable()) {
            autoReloadLayout.setVisibility(View.VISIBLE);
            updateAutoReloadToggle(useSharedPreference);
        } else {
            autoReloadLayout.setVisibility(View.GONE);
            autoReloadLayoutDivider.setVisibility(View.GONE);
        }
    }

    /**
     * Check for and update auto reload amount when a new payment amount is selected.
     *
     * @param newAmount PaymentAmount
     */
    private void showAutoReloadChangedIfEnabled(PaymentAmount newAmount) {
        // The confirmation is only needed when auto reload is on for this currency in both the
        // field and the stored preference, and the new amount differs from the stored one; the
        // stored amount must parse as an int.
        if (Util.isAutoReloadAvailable()
                && isAutoReloadPreferenceEnabledForCurrentCurrency()
                && autoReloadEnabled
                && Boolean.parseBoolean(SharedPrefManager.getPlayerPreference("auto_reload_enabled"))
                && newAmount.getAmount()
                != Integer.parseInt(SharedPrefManager.getPlayerPreference("auto_reload_amount"))) {
            // The choice is parked until the dialog answers: the positive handler saves it, and
            // the cancel handler discards it and restores the stored selection.
            this.newPaymentAmount = newAmount;
            // The stored amount is divided by 100 for display, so "2500" is formatted from 25.0;
            // commas in the result are replaced by dots.
            showAutoReloadChangePaymentAmountDialog(
                    newAmount.getDisplayAmount(),
                    Applic.getContext().getString(R.string.currency,
                            Integer.parseInt(SharedPrefManager.getPlayerPreference(
                                    "auto_reload_amount")) / 100.0F).replace(",", ".")
            );
        }
    }

    /**
     * @return boolean
     */
    private boolean isAutoReloadPreferenceEnabledForCurrentCurrency() {
        // Auto reload counts as on only if the stored flag is "true" and its currency matches the
        // active one case-insensitively; an unset currency is read as "USD", so a CAD wallet then
        // sees auto reload as off.
        return Boolean.parseBoolean(SharedPrefManager.getPlayerPreference("auto_reload_enabled"))
                && RewritePaymentsService.dataHolder.getCurrency().equalsIgnoreCase(SharedPrefManager.getPlayerPreference("auto_reload_currency", "USD"));
    }

    /**
     * Update the auto reload toggle.
     *
     * @param shouldUseStateFromPlayerPreferences boolean
     */
    private void updateAutoReloadToggle(boolean shouldUseStateFromPlayerPreferences) {
        // With true the switch follows the stored preference; with false it shows the current
        // in-memory value.
        if (shouldUseStateFromPlayerPreferences) {
            autoReloadEnabled = isAutoReloadPreferenceEnabledForCurrentCurrency();
        }

        // Tag the change as programmatic so that onCheckedChanged ignores it.
        autoReloadToggle.setTag("PROGRAMATIC UPDATE");
        // If the checked state does not change, the listener never runs and the tag stays set
        // until the next touch clears it.
        autoReloadToggle.setChecked(autoReloadEnabled);
    }

    /**
     * Handle the notification preferences response.
     *
     * @param bundle Bundle
     */
    private void onGetPreferencesComplete(Bundle bundle) {
        // The host's onCallComplete reports the outcome; only a SUCCESS result is parsed and
        // cached, other results store nothing.
        VolleyIntentService.ResultCode result = getFragmentListener().onCallComplete(bundle, true, true);

        // Store the notification preferences:
        if (result == VolleyIntentService.ResultCode.SUCCESS) {
            // Update the static data layer:
            NotificationPreferencesJson preferences = (NotificationPreferencesJson) ((Response) bundle
                    .getParcelable("result")).getResult();

            SharedPrefManager.setNotificationPreferences(preferences);
        }
    }

    /**
     * Update fund amount list view.
     */
    private void updatePaymentAmounts() {
        // Venue pricing is used only when both a location and a device are checked in and the
        // device is not in free play; otherwise the default amounts are listed.
        DeviceJson deviceJson = SharedPrefManager.getCheckedInDevice();
        LocationJson locationJson = SharedPrefManager.getCheckedInLocation();

        boolean showFromDevice = locationJson != null && deviceJson != null;
        ArrayList<JukeboxPricingJson> optionalJukeboxPricing = null;

        if (showFromDevice && !deviceJson.isFreeplay) {
            optionalJukeboxPricing = deviceJson.pricing;
        } else {
            showFromDevice = false;
        }

        // Bonus pricing is first taken from the device, then confirmed below by counting rows that
        // carry bonus credits.
        boolean hasBonus = showFromDevice && deviceJson != null && deviceJson.hasBonusStructure();
        fundAmounts = PaymentAmount.paymentAmounts(
                false,
                0,
                optionalJukeboxPricing,
                hasBonus,
                showFromDevice);

        if (hasBonus) {
            // The list is rebuilt without bonus unless exactly three rows carry bonus credits; the
            // venue disclaimer below reads rows 0 to 2 in the bonus case.
            hasBonus = bonusCreditCount() == 3;
            fundAmounts = PaymentAmount.paymentAmounts(
                    false,
                    0,
                    optionalJukeboxPricing,
                    hasBonus,
                    showFromDevice);
        }

        // A new adapter is built on each call, and row taps go through onNewFundAmountSelected.
        fundAmountAdapter = new FundAmountAdapter(getActivity(), fundAmounts, new FundAmountAdapter.FundAmountAdapterListener() {
            @Override
            public void onItemSelected(Object item) {
                onNewFundAmountSelected(item);
            }
        });
        fundAmountListView.setAdapter(fundAmountAdapter);

        // Default to the first one when nothing is set:
        if (currentPaymentAmount == null) {
            // The first row becomes the default, so the amount list must not be empty; an existing
            // selection is instead matched by amount against the new list.
            PaymentAmount amount = fundAmounts.get(0);
            amount.isSelected = true;

            currentPaymentAmount = amount;
        } else {
            updateAmountSelection(currentPaymentAmount);
        }

        // Size the list to fit its items.
        Util.setListViewHeightBasedOnChildren(fundAmountListView);

        // The learn-more span opens the help page in a WebActivity.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                String title = getString(R.string.accountHelp);
                Intent webIntent = new Intent(getActivity(), WebActivity.class);
                webIntent.putExtra("webTitle", title);
                webIntent.putExtra("webUrl", "https://support.example/apphelp/");

                // Like the provider screen, this launch keeps onStart from reloading the switch
                // from preferences on return; it reuses the GET_PAYMENT_PROVIDER request code.
                initialState = false;
                getActivity().startActivityForResult(webIntent, ActivityRequestCode.GET_PAYMENT_PROVIDER.getId());
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false); // set to false to remove underline
            }
        };

        // The base disclaimer text:
        String disclaimerTextString = getString(R.string.addFundsDisclaimer);

        // The venue-specific disclaimer text:
        if (showFromDevice) {
            if (hasBonus) {
                // Credit counts are passed in the order row 2, row 1, row 0.
                disclaimerTextString = getString(R.string.addFundsDisclaimerAtVenue,
                        locationJson.name,
                        fundAmounts.get(2).getNumCredits(),
                        fundAmounts.get(1).getNumCredits(),
                        fundAmounts.get(0).getNumCredits());
            } else {
                disclaimerTextString = getString(R.string.addFundsDisclaimerAtVenueNoBonus,
                        locationJson.name);
            }
        }

        // The message with a clickable "learn more" string.
        String urlSpanString = getString(R.string.learnMore);
        // The span covers the first occurrence of the learn-more string, which every disclaimer
        // variant must contain; indexOf returning -1 would make setSpan throw.
        int tcStart = disclaimerTextString.indexOf(urlSpanString);

        SpannableString spanString = new SpannableString(disclaimerTextString);
        spanString.setSpan(clickableSpan, tcStart,
                tcStart + urlSpanString.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod is what makes the ClickableSpan react to taps; the highlight color
        // tints the pressed link.
        venueCreditsDisclaimerTextView.setMovementMethod(LinkMovementMethod.getInstance());
        venueCreditsDisclaimerTextView.setText(spanString);
        venueCreditsDisclaimerTextView.setHighlightColor(getResources().getColor(R.color.colorPrimary));

        // Select the payment amount from the auto reload preference, if enabled:
        if (Util.isAutoReloadAvailable()
                && isAutoReloadPreferenceEnabledForCurrentCurrency()
                && autoReloadEnabled) {
            // When auto reload is active, the stored amount overrides the selection: a row
            // matching it is selected, and with no match the previous selection stays.
            String autoReloadAmount = SharedPrefManager.getPlayerPreference("auto_reload_amount");

            // Find the matching amount:
            if (fundAmounts != null) {
                for (PaymentAmount amount : fundAmounts) {
                    if (amount.getAmount() == Integer.parseInt(autoReloadAmount)) {
                        updateAmountSelection(amount);
                    }
                }
            }
        }
    }

    /**
     * @return int
     */
    private int bonusCreditCount() {
        // Counts rows with at least one bonus credit; updatePaymentAmounts treats only a count of
        // exactly 3 as bonus pricing.
        int count = 0;
        for (PaymentAmount amount : fundAmounts) {
            if (amount.getNumBonusCredits() > 0) count++;
        }
        return count;
    }

    /**
     * Update the user balance in the cached wallet.
     */
    private void updateBalanceText(UserJson json) {
        // A null argument falls back to the cached user.
        UserJson user = json == null ? SharedPrefManager.getUser() : json;

        if (user != null) {
            // The balance text changes only if the user has a wallet in the active currency,
            // otherwise the previous text is kept; a missing wallet object shows 0 in the cached
            // currency.
            if (user.hasWallet(RewritePaymentsService.dataHolder.getCurrency())) {
                wallet = user.getWallet(RewritePaymentsService.dataHolder.getCurrency());

                if (wallet != null) {
                    this.balanceText = Util.displayCurrencyValue(wallet.currency, wallet.balance);
                } else {
                    this.balanceText = Util.displayCurrencyValue(currencyText, 0);
                }
            }
        }
    }

    /**
     * @return The correct text for the auto reload button.
     */
    private int getAutoReloadButtonText() {
        // Below the balance threshold the button offers to add funds and enroll; otherwise it only
        // enrolls.
        if (isBalanceBelowAutoReloadThreshold(SharedPrefManager.getUser())) {
            return R.string.walletManagementAlertAcceptAutoReload;
        }

        return R.string.walletManagementAlertEnrollAutoReload;
    }

    /**
     * Set the onboarding dialog to be shown.
     */
    private void setShowGettingStartedToShown(boolean saveState) {
        // Passing false also resets isGettingStartedShown, which keeps the provider prompt off in
        // needToShowSelectPaymentProviderDialog until the getting-started dialog is acknowledged.
        if (!saveState) {
            isGettingStartedShown = false;
        }
        needToShowGettingStarted = false;
        // Persisting false makes refreshView treat the prompt as handled from then on.
        SharedPrefManager.setBoolean(getActivity(), "addFundsShowGettingStarted", false);
    }

    /**
     * Set the payment provider dialog to be already shown.
     */
    private void setPaymentProviderDialogToShown() {
        // Acts only while the flag is true: it writes the preference false and clears the flag, so
        // a second call changes nothing.
        if( isPaymentProviderDialogShown ) {
            SharedPrefManager.setBoolean(getActivity(), "addFundsShowProvidePaymentMethod", false);
            isPaymentProviderDialogShown = false;
        }
    }

    // Dialog Handling:

    /**
     * Alerter to present the Getting Started / What is Add Funds dialog to the user.
     */
    private void showGettingStartedDialog() {
        String title = getString(R.string.addFundsGettingStarted);
        String body = getString(R.string.addFundsGettingStartedBody);

        // A different body is used when auto reload is offered.
        if (Util.isAutoReloadAvailable()) {
            body = getString(R.string.addFundsGettingStartedBodyAutoReload);
        }

        // The ordinal is the request code that onPositiveButtonClicked and cancelDialog map back
        // to DialogConfig; the fragment also registers for cancellation.
        AlertDialogFragment dialog = createDialog(title,
                body,
                getString(R.string.receiptButtonOk),
                null,
                DialogConfig.DIALOG_ADD_FUNDS_GETTING_STARTED.ordinal(),
                this);
        dialog.mSimpleDialogCancelListener = this;
        dialog.show(getFragmentManager());
    }

    /**
     * Alerter asking the user to select a payment provider.
     */
    private void showSelectPaymentProviderDialog() {
        // paymentProviderDialog is assigned here and never cleared in this class, so this prompt
        // is built at most once per fragment instance.
        if( !isPaymentProviderDialogShown && paymentProviderDialog == null ) {

            // This is now already shown, don't allow the alerter to show again.
            setPaymentProviderDialogToShown();

            String title = getString(R.string.addFundsProvidePaymentMethod);
            String body = getString(R.string.addFundsProvidePaymentMethodBody);

            paymentProviderDialog = createDialog(title,
                    body,
                    getString(R.string.receiptButtonOk),
                    null,
                    DialogConfig.DIALOG_ADD_FUNDS_PROVIDE_PAYMENT_METHOD.ordinal(),
                    this);
            paymentProviderDialog.mSimpleDialogCancelListener = this;
            paymentProviderDialog.show(getFragmentManager());
        }
    }

    /**
     * Confirm that the user wants to add these amount of funds with this much credit.
     */
    private void showConfirmAddingFundsDialog() {
        // The flag blocks a second dialog from repeated taps; it is cleared by the positive and
        // cancel handlers and by the payment callbacks.
        if (!isAddFundsConfirmationDialogShown) {
            isAddFundsConfirmationDialogShown = true;
            String title = getString(R.string.addFundsConfirmAddingFunds);
            String body;

            String cardNumber = "";

            PaymentOption paymentOption = RewritePaymentsService.dataHolder.getSelectedPaymentOption();

            // Only card options have a display number; otherwise the body is formatted with an
            // empty string.
            if (paymentOption != null
                    && paymentOption.cardJson != null) {
                cardNumber = paymentOption.cardJson.getDisplayNumber();
            }

            body = getString(R.string.addFundsConfirmAddingFundsBody,
                    currentPaymentAmount.getDisplayAmount(),
                    cardNumber);

            AlertDialogFragment dialog = createDialog(title,
                    body,
                    getString(R.string.purchaseConfirmationContinue),
                    getString(R.string.checkInDialogButtonCancel),
                    DialogConfig.DIALOG_ADD_FUNDS_CONFIRMATION.ordinal(),
                    this);
            dialog.mSimpleDialogCancelListener = this;
            dialog.show(getFragmentManager());
        }
    }

    /**
     * Maximum Wallet Balance.
     */
    private void showBalanceOverMaxDialog() {
        String title = null;

        // The limit in the message is passed as 50.0, while onAddFundsClicked compares balance
        // plus amount against 5000.
        String body = getString(R.string.accountAddFundsLimitMessage,
                50.0F);
        AlertDialogFragment dialog = createDialog(title,
                body,
                getString(R.string.receiptButtonOk),
                null,
                DialogConfig.DIALOG_WALLET_MAX.ordinal(),
                this);
        dialog.mSimpleDialogCancelListener = this;
        dialog.show(getFragmentManager());
    }

    /**
     * Auto reload requires a credit card.
     */
    private void showAutoReloadMustBeCreditCardDialog() {
        // Reached when the switch is turned on while a third-party option is selected; Continue
        // clears the selection and reopens provider selection, cancel turns auto reload back off.
        String title = getString(R.string.autoReloadInvalidPaymentMethodTitle);
        String ok = getString(R.string.dialogButtonContinue);
        String no = getString(R.string.cancel);

        String body = getString(R.string.autoReloadInvalidPaymentMethodMessage);

        AlertDialogFragment dialog = createDialog(title,
                body,
                ok,
                no,
                DialogConfig.DIALOG_AUTO_RELOAD_CC_ONLY.ordinal(),
                this);
        dialog.mSimpleDialogCancelListener = this;
        dialog.show(getFragmentManager());
    }

    /**
     * Auto reload requires a saved card.
     */
    private void showAutoReloadCardMustBeSavedDialog() {
        // Save vaults the temporary card, and auto reload is enabled after the vault completes.
        String title = getString(R.string.autoReloadCardNotSavedTitle);
        String ok = getString(R.string.save);
        String no = getString(R.string.cancel);

        String body = getString(R.string.autoReloadCardNotSavedMessage);

        AlertDialogFragment dialog = createDialog(title,
                body,
                ok,
                no,
                DialogConfig.DIALOG_AUTO_RELOAD_SAVED_CARD.ordinal(),
                this);
        dialog.mSimpleDialogCancelListener = this;
        dialog.show(getFragmentManager());
    }

    /**
     * Auto reload when the user's balance is less than the tipping threshold in a given currency.
     */
    private void showAutoReloadAddFundsAndEnrollDialog() {
        // Shares title and body with showAutoReloadEnrollOnlyDialog; only the request code
        // differs, and it decides whether Continue charges now or only enrolls.
        String title = getString(R.string.autoReloadEnrollmentDialogTitle);
        String ok = getString(R.string.dialogButtonContinue);
        String no = getString(R.string.cancel);

        String body = getString(R.string.autoReloadEnrollmentDialogMessage, currentPaymentAmount.getDisplayAmount());

        AlertDialogFragment dialog = createDialog(title,
                body,
                ok,
                no,
                DialogConfig.DIALOG_AUTO_RELOAD_ADD_AND_ENROLL.ordinal(),
                this);
        dialog.mSimpleDialogCancelListener = this;
        dialog.show(getFragmentManager());
    }

    /**
     * Given that the user is already above the auto reload threshold, just enroll them.
     */
    private void showAutoReloadEnrollOnlyDialog() {
        // Continue writes the auto reload preferences at once and shows the confirmation fragment
        // without charging.
        String title = getString(R.string.autoReloadEnrollmentDialogTitle);
        String ok = getString(R.string.dialogButtonContinue);
        String no = getString(R.string.cancel);

        String body = getString(R.string.autoReloadEnrollmentDialogMessage, currentPaymentAmount.getDisplayAmount());

        AlertDialogFragment dialog = createDialog(title,
                body,
                ok,
                no,
                DialogConfig.DIALOG_AUTO_RELOAD_ENROLL_ONLY.ordinal(),
                this);
        dialog.mSimpleDialogCancelListener = this;
        dialog.show(getFragmentManager());
    }

    /**
     * Ask the user to confirm changing the auto reload amount.
     *
     * @param newAmount String currency
     * @param oldAmount String currency
     */
    private void showAutoReloadChangePaymentAmountDialog(String newAmount, String oldAmount) {
        String title = getString(R.string.addFundsConfirmChange);
        String ok_button = getString(R.string.dialogButtonContinue);
        String cancel_button = getString(R.string.cancel);

        // The body names the new amount and the stored one; onPositiveButtonClicked applies the
        // parked newPaymentAmount.
        String body = getString(R.string.addFundsConfirmChangeBody, newAmount, oldAmount);

        AlertDialogFragment dialog = createDialog(title,
                body,
                ok_button,
                cancel_button,
                DialogConfig.DIALOG_AUTO_RELOAD_CONFIRM_CHANGE.ordinal(),
                this);
        dialog.mSimpleDialogCancelListener = this;
        dialog.show(getFragmentManager());
    }

    /**
     * @return the new balance text
     */
    public String getNewBalanceText() {
        // Returns an empty string with no cached user; otherwise it formats the cached balance in
        // the active currency.
        UserJson userJson = SharedPrefManager.getUser();

        if (userJson == null) {
            return "";
        }

        String currency = RewritePaymentsService.dataHolder.getCurrency();
        return getString(R.string.toolbarNewBalanceAmount,
                Util.displayCurrencyValue(currency, userJson.getBalance(currency)), currency);
    }

    /**
     * @return the new balance text using the balance from the response
     */
    public String getNewBalanceFromResponse(int balance) {
        // Same format as getNewBalanceText, but with the balance reported by the payment response.
        String currency = RewritePaymentsService.dataHolder.getCurrency();
        return getString(R.string.toolbarNewBalanceAmount,
                Util.displayCurrencyValue(currency, balance), currency);
    }

    /**
     * Set delayed player preferences for auto reload.
     *
     * @param paymentOption PaymentOption
     */
    void setDelayedPreferences(PaymentOption paymentOption) {
        // Set the default card:
        RequestDispatcher.setDefaultCard(getActivity(),
                RewritePaymentsService.getVaultPaymentProviderId(),
                paymentOption.cardJson.id);

        // Update the user preferences for auto reload.
        SharedPrefManager.setPlayerPreference("auto_reload_enabled",
                Boolean.TRUE.toString());
        // The card is made default first, then the enabled flag, current amount and currency are
        // stored and all player preferences pushed; currencyText is the value last set by
        // loadWallet or the wallet menu, and the option must have cardJson.
        SharedPrefManager.setPlayerPreference("auto_reload_amount",
                String.valueOf(currentPaymentAmount.getAmount()));
        SharedPrefManager.setPlayerPreference("auto_reload_currency",
                currencyText);

        RequestDispatcher.setPlayerPreferences(getActivity(),
                SharedPrefManager.getPlayerPreferences());

        // Send the auto reload enabled event:
        BarLinkEventUtil.sendAutoReloadEnabledEvent(Applic.getContext());
    }

    // Dialog listeners:

    @Override
    public void onPositiveButtonClicked(int requestCode) {
        // requestCode is the DialogConfig ordinal passed to createDialog, so values()[requestCode]
        // recovers it; a code outside the enum would throw.
        DialogConfig requestConfig = DialogConfig.values()[requestCode];

        switch (requestConfig) {
            case DIALOG_ADD_FUNDS_GETTING_STARTED:
                // Acknowledging getting-started allows the provider prompt on the next amount
                // selection.
                isGettingStartedShown = true;
                break;
            case DIALOG_AUTO_RELOAD_CC_ONLY:
                // The third-party option is dropped so a card must be chosen; the switch and field
                // are set on before the provider screen opens.
                RewritePaymentsService.dataHolder.setSelectedPaymentOption(null);
                autoReloadToggle.setChecked(true);
                autoReloadEnabled = true;
                showSelectPaymentProvider();
                break;
            case DIALOG_AUTO_RELOAD_SAVED_CARD:
                // The flag is read by onPaymentServiceVaultComplete, which enables auto reload
                // once the card is saved.
                isWaitingToEnableAutoReload = true;
                saveTemporaryCard();
                break;
            case DIALOG_AUTO_RELOAD_ADD_AND_ENROLL:
                // The flag is read by onPaymentServicePaymentComplete, which stores the
                // preferences only after a successful charge.
                isWaitingToEnableAutoReload = true;
                startPayment();
                break;
            case DIALOG_AUTO_RELOAD_ENROLL_ONLY: {
                // Enroll-only: preferences are written now and the confirmation fragment, marked
                // as auto reload, replaces the screen with the cached balance; back returns here.
                PaymentOption paymentOption = RewritePaymentsService.dataHolder.getSelectedPaymentOption();
                setDelayedPreferences(paymentOption);

                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                String backstackId = "RewriteAddFundsFragment.showSelectPaymentProvider";
                transaction.addToBackStack(backstackId);
                String balance = getNewBalanceText();
                transaction.replace(R.id.fl_add_funds_container,
                        RewriteAddFundsConfirmationFragment.newInstance(currentPaymentAmount, paymentOption, balance, true));
                transaction.commit();
            }
            break;
            case DIALOG_AUTO_RELOAD_CONFIRM_CHANGE: {
                // Without a parked amount there is nothing to apply.
                if (newPaymentAmount == null) {
                    break;
                }

                PaymentAmount amount = (PaymentAmount) newPaymentAmount;
                // Selects the amount, stores it as the new auto reload amount and pushes the
                // preferences, then drops the parked value.
                updateAmountSelection(newPaymentAmount);

                // Update the auto reload preferences with this new value.
                SharedPrefManager.setPlayerPreference("auto_reload_amount",
                        String.valueOf(amount.getAmount()));
                RequestDispatcher.setPlayerPreferences(getActivity(),
                        SharedPrefManager.getPlayerPreferences());

                newPaymentAmount = null;
            }
            break;
            case DIALOG_ADD_FUNDS_CONFIRMATION:
                // Clearing the flag lets a later tap show the dialog again; then the charge
                // starts.
                isAddFundsConfirmationDialogShown = false;
                startPayment();
                break;
            case DIALOG_WALLET_MAX:
                // This path only restores the button state that onAddFundsClicked disabled.
                updateAddFundsButtonUI();
                break;
            case DIALOG_ERROR:
                // Error dialogs from the Braintree handlers also hide the host's progress dialog.
                RewriteActivity activity = (RewriteActivity) getActivity();
                activity.hideProgressDialog();
                updateAddFundsButtonUI();
                break;
            default:
                updateAddFundsButtonUI();
        }
    }

    @Override
    public void onNegativeButtonClicked(int requestCode) {
        // Negative buttons and cancellation share the same handling.
        cancelDialog(requestCode);
    }

    @Override
    public void onNeutralButtonClicked(int requestCode) {
        // ignore
    }

    /**
     * Handle a cancelled dialog.
     *
     * @param requestCode int
     */
    @Override
    public void onCancel(int requestCode) {
        cancelDialog(requestCode);
    }

    public void cancelDialog(int requestCode) {
        // Same request-code mapping as onPositiveButtonClicked.
        DialogConfig requestConfig = DialogConfig.values()[requestCode];
        switch (requestConfig) {
            case DIALOG_AUTO_RELOAD_CC_ONLY:
                // Turns auto reload back off; updateAutoReloadUI(false) redraws the switch from
                // the field without reading preferences.
                autoReloadEnabled = false;
                updateAutoReloadUI(false);
                break;
            case DIALOG_ADD_FUNDS_CONFIRMATION:
                isAddFundsConfirmationDialogShown = false;
                break;
            case DIALOG_AUTO_RELOAD_CONFIRM_CHANGE:
                // Discards the parked amount; rereading the switch from preferences and rebuilding
                // the list reselects the stored auto reload amount.
                newPaymentAmount = null;
                updateAutoReloadUI(true);
                updatePaymentAmounts();
                break;
            case DIALOG_ADD_FUNDS_GETTING_STARTED:
                // Dismissing getting-started counts the same as acknowledging it.
                isGettingStartedShown = true;
                break;
            default:
                // ignore
        }

        // Every cancel updates the button, which onAddFundsClicked disabled.
        updateAddFundsButtonUI();
    }

    /**
     * On receiving a completed add funds transaction, update the balance and notify the user.
     */
    @Override
    public void onPaymentServicePaymentComplete(Bundle bundle) {
        // The flag is captured before it is cleared below, so the confirmation fragment still
        // knows this payment enrolled auto reload.
        boolean isAutoReload = isWaitingToEnableAutoReload;

        isAddFundsConfirmationDialogShown = false;

        RewriteActivity activity = (RewriteActivity) getActivity();
        activity.hideProgressDialog();

        // Case on payment error:
        WebResultError webResultError = (WebResultError) bundle.getSerializable("paymentError");

        // On error the pending enrollment is dropped, the error goes to the host, and the screen
        // stays in place.
        if (webResultError != null) {
            isWaitingToEnableAutoReload = false;
            activity.onWebResultError(new WebErrorResultOut(webResultError), false,
                    getString(R.string.dialogErrorTitle), false);
            updateAddFundsButtonUI();
            return;
        }

        // Set delayed prefs:
        if (isWaitingToEnableAutoReload) {
            // Preferences are only written after the charge succeeded.
            setDelayedPreferences(RewritePaymentsService.dataHolder.getSelectedPaymentOption());
            isWaitingToEnableAutoReload = false;
        }

        // Cancel any pending balance fetch:
        if (delayGetUpdatedBalanceHandler != null) {
            // A pending delayed user-info fetch is dropped before leaving this screen.
            delayGetUpdatedBalanceHandler.removeCallbacksAndMessages(null);
        }

        // Add the new fund confirmation fragment:
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        String backstackId = "RewriteAddFundsFragment.addFundsCompleted";
        transaction.addToBackStack(backstackId);

        // The cached balance is the fallback.
        String newBalance = getNewBalanceText();

        // Use the balance from the response unless it is missing (-2147483647):
        if (bundle.getInt("paymentNewBalance") != Constant.NULL_NUMBER) {
            newBalance = getNewBalanceFromResponse(bundle.getInt("paymentNewBalance"));
        }

        // The confirmation uses the option from the response bundle, not the one in the data
        // holder.
        PaymentOption paymentOption = bundle.getParcelable("paymentOption");

        // Replacing the container with a back stack entry lets the user return to this screen.
        transaction.replace(R.id.fl_add_funds_container,
                RewriteAddFundsConfirmationFragment.newInstance(currentPaymentAmount, paymentOption, newBalance, isAutoReload));
        transaction.commit();
    }

    /**
     * On receiving a completed vaulting transaction, update the balance and notify the user.
     */
    @Override
    public void onPaymentServiceVaultComplete(Bundle bundle) {
        // Vault completion follows the same steps as payment completion, but uses the selected
        // option from the data holder and always the cached balance.
        boolean isAutoReload = isWaitingToEnableAutoReload;

        isAddFundsConfirmationDialogShown = false;

        RewriteActivity activity = (RewriteActivity) getActivity();
        activity.hideProgressDialog();

        // Case on payment error:
        WebResultError webResultError = (WebResultError) bundle.getSerializable("paymentError");

        if (webResultError != null) {
            isWaitingToEnableAutoReload = false;
            activity.onWebResultError(new WebErrorResultOut(webResultError), false,
                    getString(R.string.dialogErrorTitle), false);
            updateAddFundsButtonUI();
            return;
        }

        // Set delayed prefs.
        if (isWaitingToEnableAutoReload) {
            setDelayedPreferences(RewritePaymentsService.dataHolder.getSelectedPaymentOption());
            isWaitingToEnableAutoReload = false;
        }

        // Finally, show the new added fund fragment.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        String backstackId = "RewriteAddFundsFragment.vaultCompleted";
        transaction.addToBackStack(backstackId);

        String balance = getNewBalanceText();

        transaction.replace(R.id.fl_add_funds_container,
                RewriteAddFundsConfirmationFragment.newInstance(currentPaymentAmount, RewritePaymentsService.dataHolder.getSelectedPaymentOption(), balance, isAutoReload));
        transaction.commit();
    }

    /**
     * On receiving a request for the screen to update after data request(s) response.
     */
    @Override
    public void onPaymentServiceUpdate() {
        // Redraws only once loading has finished.
        if (!RewritePaymentsService.dataHolder.getLoadingState()) {
            updateUI(false);
        }

        // After vaulted cards load, the one-time check runs: with no saved payment options the
        // getting-started dialog is shown, otherwise setPaymentProviderDialogToShown is called;
        // either way the getting-started need is cleared.
        if (RewritePaymentsService.dataHolder.vaultedCardsLoaded) {
            // First time validation:
            if (needToShowGettingStarted) {
                if (RewritePaymentsService.dataHolder.getPaymentOptions(true).size() == 0) {
                    showGettingStartedDialog();
                } else {
                    setPaymentProviderDialogToShown();
                }

                setShowGettingStartedToShown(false);
            }
        }

        // A deferred provider selection resumes here; otherwise the loading view follows the
        // service, unless a user refetch still holds it.
        if (isWaitingToShowPaymentOptions) {
            isWaitingToShowPaymentOptions = false;
            loadingView.setState(CustomLoadingView.LoadingViewState.DEFAULT);
            showSelectPaymentProvider();
        } else if (!requestedUserUpdate) {
            loadingView.setState(
                    RewritePaymentsService.dataHolder.getLoadingState() ?
                            CustomLoadingView.LoadingViewState.LOADING_HIDE_CONTENT :
                            CustomLoadingView.LoadingViewState.DEFAULT);
        }
    }

    // Braintree Integration:

    /**
     * Make a request to Braintree.
     *
     * @param option PaymentOption
     */
    private void showBraintree(final PaymentOption option) {
        // The same flag as the confirmation dialog blocks a second third-party request while one
        // is pending.
        if (!isAddFundsConfirmationDialogShown) {
            final AblActivity paymentActivity = (AblActivity) getActivity();
            paymentActivity.showProgressDialog(getString(R.string.requestAddFunds));

            isAddFundsConfirmationDialogShown = true;

            // With no Braintree fragment no request is made.
            final BraintreeFragment braintreeFragment = RewritePaymentsService.getBraintreeFragment(paymentActivity);

            if (braintreeFragment != null) {
                // Set here and cleared when the user cancels.
                waitingOnPayPalNonce = true;

                // Detach listeners left from an earlier request before adding new ones.
                removeBraintreeListeners();

                // Add an event listener to know when the braintree service has responded.
                paymentMethodNonceCreatedListener = new PaymentMethodNonceCreatedListener() {
                    @Override
                    public void onPaymentMethodNonceCreated(PaymentMethodNonce paymentMethodNonce) {
                        // A nonce starts the server payment; a null nonce hides progress and shows
                        // the generic error.
                        if (paymentMethodNonce.getNonce() != null) {
                            // venmo
                            if (paymentMethodNonce instanceof VenmoAccountNonce) {
                                VenmoAccountNonce venmoAccountNonce = (VenmoAccountNonce) paymentMethodNonce;

                                // Save the Venmo username.
                                RewritePaymentsService.dataHolder.setBraintreeThirdPartyIdentifier(venmoAccountNonce.getUsername());
                            }
                            // For Venmo the username was stored in the data holder before the
                            // nonce is processed.
                            processBraintreePayment(paymentMethodNonce.getNonce());
                        } else {
                            paymentActivity.hideProgressDialog();
                            showBraintreeError();
                        }
                    }
                };

                braintreeFragment.addListener(paymentMethodNonceCreatedListener);

                // Add a listener for errors.
                braintreeErrorListener = new BraintreeErrorListener() {
                    @Override
                    public void onError(Exception error) {
                        paymentActivity.hideProgressDialog();

                        // AppSwitchNotAvailableException means the provider app could not be
                        // opened; it gets its own message, and that path also clears the selected
                        // option.
                        if (error instanceof AppSwitchNotAvailableException) {
                            showBraintreeCannotOpenError();
                        } else {
                            showBraintreeError();
                        }
                    }
                };

                braintreeFragment.addListener(braintreeErrorListener);

                // Add a listener when the user cancels.
                braintreeCancelLIstener = new BraintreeCancelListener() {
                    @Override
                    public void onCancel(int requestCode) {
                        // Cancelling resets the in-progress flags and listeners so the button
                        // works again.
                        waitingOnPayPalNonce = false;
                        isAddFundsConfirmationDialogShown = false;

                        paymentActivity.hideProgressDialog();

                        removeBraintreeListeners();

                        updateAddFundsButtonUI();
                    }
                };

                braintreeFragment.addListener(braintreeCancelLIstener);

                // Create a new payment request.
                switch (option.thirdPartyPaymentProvider) {
                    case GOOGLE_PAY:
                        // Google Pay takes its price from the same dollar string used for PayPal
                        // and the option's currency; the total is final and a billing address is
                        // required.
                        GooglePaymentRequest googlePaymentRequest = new GooglePaymentRequest()
                                .transactionInfo(TransactionInfo.newBuilder()
                                        .setTotalPrice(currentPaymentAmount.getPayPalDollarString())
                                        .setTotalPriceStatus(WalletConstants.TOTAL_PRICE_STATUS_FINAL)
                                        .setCurrencyCode(option.currency)
                                        .build())
                                .billingAddressRequired(true)
                                .googleMerchantName("Example Merchant")
                                .googleMerchantId("GOOGLE_MERCHANT_ID_PLACEHOLDER");
                        GooglePayment.requestPayment(braintreeFragment, googlePaymentRequest);
                        break;
                    case VENMO:
                        // Collect the device data before authorizing Venmo.
                        DataCollector.collectDeviceData(braintreeFragment, new BraintreeResponseListener<String>() {
                            @Override
                            public void onResponse(String deviceData) {
                                // The device data is kept for processBraintreePayment, and Venmo
                                // authorization starts only after collection finishes.
                                venmoDeviceData = deviceData;

                                // Call Venmo directly.
                                Venmo.authorizeAccount(braintreeFragment);
                            }
                        });
                        break;
                    case PAYPAL:
                        // PayPal uses a one-time payment for the selected amount; the NONE type
                        // does not reach this switch because onAddFundsClicked only calls here for
                        // third-party options.
                        PayPalRequest payPalRequest = new PayPalRequest(currentPaymentAmount.getPayPalDollarString());
                        PayPal.requestOneTimePayment(braintreeFragment, payPalRequest);
                        break;
                }
            }
        }
    }

    /**
     * Process a Braintree payment.
     *
     * @param nonce String
     */
    public void processBraintreePayment(String nonce) {
        // Nonce and device data reach the payment action through the shared data holder;
        // venmoDeviceData is only assigned in the Venmo branch of showBraintree.
        RewritePaymentsService.dataHolder.braintreeNonceToken = nonce;
        RewritePaymentsService.dataHolder.braintreeDeviceData = venmoDeviceData;

        startPayment();
    }

    /**
     * Show the Braintree error, user-friendly.
     */
    public void showBraintreeError() {
        // Clearing the flag allows a retry; the DIALOG_ERROR code makes the positive button hide
        // progress and update the button.
        isAddFundsConfirmationDialogShown = false;

        AlertDialogFragment dialog = createDialog(getString(R.string.dialogUnknownTitle),
                null,
                getString(R.string.receiptButtonOk),
                null,
                DialogConfig.DIALOG_ERROR.ordinal(),
                this);
        dialog.show(getFragmentManager());

        removeBraintreeListeners();
    }

    /**
     * Show an error when the third party app cannot be opened.
     */
    public void showBraintreeCannotOpenError() {
        isAddFundsConfirmationDialogShown = false;

        PaymentOption paymentOption = RewritePaymentsService.dataHolder.getSelectedPaymentOption();

        // The provider name fills both title and message; it stays empty when no option is
        // selected.
        String type = "";

        if(paymentOption != null) {
            switch (paymentOption.thirdPartyPaymentProvider) {
                case GOOGLE_PAY:
                    type = getString(R.string.googlePay);
                    break;
                case PAYPAL:
                    type = getString(R.string.paypal);
                    break;
                case VENMO:
                    type = getString(R.string.venmo);
                    break;
            }
        }

        // Show an error alerter.
        AlertDialogFragment dialog = createDialog(getString(R.string.fundsCannotOpenAppDialogTitle, type),
                getString(R.string.fundsCannotOpenAppDialogMsg, type),
                getString(R.string.receiptButtonOk),
                null,
                DialogConfig.DIALOG_ERROR.ordinal(),
                this);
        dialog.show(getFragmentManager());

        // The unusable option and the Venmo status are cleared and the screen redrawn, so the user
        // must pick another method.
        RewritePaymentsService.dataHolder.setSelectedPaymentOption(null);
        RewritePaymentsService.dataHolder.updateVenmoStatus(null);
        updateUI(false);

        removeBraintreeListeners();

        updateAddFundsButtonUI();
    }

    /**
     * Remove braintree listener.
     */
    public void removeBraintreeListeners() {
        // Looks the Braintree fragment up again from the activity; each listener is nulled after
        // removal, so repeat calls change nothing.
        AblActivity paymentActivity = ((AblActivity) getActivity());
        BraintreeFragment braintreeFragment = RewritePaymentsService.getBraintreeFragment(paymentActivity);

        if (braintreeFragment != null) {
            if (paymentMethodNonceCreatedListener != null) {
                braintreeFragment.removeListener(paymentMethodNonceCreatedListener);
                paymentMethodNonceCreatedListener = null;
            }
            if (braintreeCancelLIstener != null) {
                braintreeFragment.removeListener(braintreeCancelLIstener);
                braintreeCancelLIstener = null;
            }
            if (braintreeErrorListener != null) {
                braintreeFragment.removeListener(braintreeErrorListener);
                braintreeErrorListener = null;
            }
        }
    }

    /**
     * Third party payments do not support auto reload.
     */
    private void onAutoReloadEnabled() {
        PaymentOption paymentOption =
                RewritePaymentsService.dataHolder.getSelectedPaymentOption();

        // Third-party options cannot use auto reload, so the dialog decides between switching to a
        // card and turning the switch back off; with no option selected auto reload is allowed.
        if (paymentOption != null
                && !paymentOption.thirdPartyPaymentProvider.equals(PaymentOption.PaymentType.NONE)) {
            showAutoReloadMustBeCreditCardDialog();
            return;
        }

        // Only the field changes here; preferences are written when enrollment completes.
        autoReloadEnabled = true;

        // Update the button UI:
        updateAddFundsButtonUI();
    }

    /**
     * Reset the preferences and save the records to the server.
     */
    private void onAutoReloadDisabled() {
        // Turning off takes effect at once: the preference is stored, pushed to the server, and an
        // event is sent.
        autoReloadEnabled = false;

        // Update the auto reload preferences:
        SharedPrefManager.setPlayerPreference("auto_reload_enabled",
                Boolean.FALSE.toString());
        RequestDispatcher.setPlayerPreferences(getActivity(),
                SharedPrefManager.getPlayerPreferences());

        // Send the auto reload disabled event:
        BarLinkEventUtil.sendAutoReloadDisabledEvent(Applic.getContext());

        // Update the button UI:
        updateAddFundsButtonUI();
    }

    /**
     * @param user UserJson
     * @return boolean
     */
    private boolean isBalanceBelowAutoReloadThreshold(UserJson user) {
        // A missing user counts as below. The threshold is 500 in the active currency: a balance
        // of 499 is below, 500 is not.
        return user == null
                || (user.getBalance(RewritePaymentsService.dataHolder.getCurrency()) < 500);
    }

    /**
     * Update the action bar with the balance or the wallet selector.
     */
    @Override
    public void refreshNavBar() {
        // Users with several wallets get the currency switcher; others get a plain title with the
        // balance, refreshed through updateBalanceText(null) from the cached user.
        UserJson user = SharedPrefManager.getUser();

        // Show the wallet selector when the user has multiple wallets.
        if (user != null
                && user.hasMultipleWallets()) {
            showMultipleWalletsToolbar();
        } else {
            updateBalanceText(null);
            displayActionBar(getString(R.string.toolbarAddFunds),
                    getString(R.string.toolbarAddFundsBalance, balanceText, currencyText),
                    false,
                    false);
        }
    }

    /**
     * Update the regular logic that isn't auto reload and also the auto reload enabled text.
     *
     * @param item PaymentAmount
     */
    private void onNewFundAmountSelected(Object item) {
        PaymentAmount paymentAmount = (PaymentAmount) item;

        // Selection is applied first; if auto reload is on and the amount differs from the stored
        // one, a confirmation dialog follows, and cancelling it restores the stored amount.
        updateAmountSelection(item);
        showAutoReloadChangedIfEnabled(paymentAmount);
    }
}
