/*
 * Lets the user pick an existing payment method, or add a new card, for a wallet, and returns the
 * chosen option to the calling screen. On creation it restores the wallet, the auto-reload flag
 * and the selected option, first from saved state and otherwise from the launch intent. If no
 * wallet is found there, it picks one from the user's wallets. On first creation it then adds
 * either the new-card fragment or the selection fragment under tag "FUNDS". While resumed, it
 * listens for local wallet-service broadcasts: a vault-card success returns a PaymentOption
 * through saveCardAndFinish, and failures show error dialogs. The selected option is shared with
 * RewritePaymentsService.dataHolder.
 */
package com.bradanix.GarroRix.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bradanix.GarroRix.R;
import com.bradanix.GarroRix.application.Applic;
import com.bradanix.GarroRix.data.model.PaymentOption;
import com.bradanix.GarroRix.data.model.json.AccountValidationRulesJson;
import com.bradanix.GarroRix.data.model.json.CardJson;
import com.bradanix.GarroRix.data.model.json.DeviceJson;
import com.bradanix.GarroRix.data.model.json.UserJson;
import com.bradanix.GarroRix.data.model.json.WalletJson;
import com.bradanix.GarroRix.data.request.WebErrorResultOut;
import com.bradanix.GarroRix.data.request.WebResultError;
import com.bradanix.GarroRix.data.service.RewritePaymentsService;
import com.bradanix.GarroRix.data.service.WalletService;
import com.bradanix.GarroRix.fragments.IBaseFragmentListener;
import com.bradanix.GarroRix.fragments.RewritePaymentProviderNewFragment;
import com.bradanix.GarroRix.fragments.RewritePaymentProviderSelectFragment;
import com.bradanix.GarroRix.staticdef.DialogConfig;
import com.bradanix.GarroRix.util.SharedPrefManager;
import com.bradanix.GarroRix.util.StorageManager;
import com.bradanix.GarroRix.util.Util;

import java.util.ArrayList;
import java.util.Objects;

public class RewritePaymentProviderActivity extends AblActivity implements IBaseFragmentListener {

    /**
     * Set only from the "paymentOptionsEditMode" launch extra. In edit mode a vault success pops
     * the back stack instead of returning a result, and the home button finishes without setting
     * any result here.
     */
    private boolean editMode = false;

    /**
     * Comes from saved state or the launch intent, else from getCurrentWallet(). Its currency
     * selects which stored cards are loaded.
     */
    private WalletJson wallet;
    /**
     * The option handed back to the caller. On recreation it is pushed back into the shared
     * dataHolder, so the field and the holder agree.
     */
    public PaymentOption paymentOption;
    private boolean isAutoReloadEnabled = false;
    private ArrayList<CardJson> cardList;
    public AccountValidationRulesJson accountValidationRules;
    /**
     * Cached by getCurrentWallet(). A later call replaces it only when a wallet matching the
     * device currency is found.
     */
    public WalletJson currentWallet;


        /**
         * Registered in onResume and unregistered in onPause, so results broadcast while the
         * screen is paused never reach it. Intents without extras are ignored.
         */
        protected BroadcastReceiver mWalletReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle args = intent.getExtras();
                if (args != null) {
                    onReceivedWalletBundle(args);
                }
            }
        };

        /**
         * Dispatches on the serialized "resultCode" extra. Any code other than the four listed
         * falls through with no effect.
         */
        protected void onReceivedWalletBundle(Bundle args) {
            WalletService.WalletServiceResultCode resultCode = (WalletService.WalletServiceResultCode) args.getSerializable("resultCode");
            switch (resultCode) {
                case END_FAILURE:
                    onEndWalletFailure(args);
                    break;
                case END_FAILURE_UNCONFIRMED:
                    onEndWalletFailureUnconfirmed();
                    break;
                case END_SUCCESS:
                    onEndWalletSuccess(args);
                    break;
                case UPDATE_LOADING_TEXT:
                    onUpdateWalletLoadingText(args);
                    break;
            }
        }

    /*
    *
    *    Overridden Methods
    *
    */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Applied after super.onCreate but before setContentView, so the layout is inflated with
        // the theme named in the "barlink_theme" preference, falling back to "Default".
        setTheme(Util.getThemeResource(SharedPrefManager.getPlayerPreference("barlink_theme", "Default")));
        setContentView(R.layout.activity_rewrite_payment_provider);

        this.actionBar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(actionBar);
        // The toolbar is still registered as the support action bar, so onOptionsItemSelected
        // receives home presses, but it stays hidden.
        actionBar.setVisibility(View.GONE);


        // Saved state wins over the intent, so a recreated activity keeps the values it had rather
        // than the original launch extras.
        if (savedInstanceState != null) {
            this.wallet = savedInstanceState.getParcelable("wallet");
            this.isAutoReloadEnabled = savedInstanceState.getBoolean("autoReloadEnabled", false);
        } else {
            this.wallet = getIntent().getParcelableExtra("wallet");
            this.isAutoReloadEnabled = getIntent().getBooleanExtra("autoReloadEnabled", false);
        }
        if (this.wallet == null){
            this.wallet = getCurrentWallet();
        }
        // With no wallet at all, cards are loaded for "USD".
        this.cardList = StorageManager.getCards(this, wallet != null ? wallet.currency : "USD");
        this.editMode = getIntent().hasExtra("paymentOptionsEditMode");
        // Restores the option into the shared holder on recreation. On a fresh start it adopts
        // whatever the holder already has selected.
        if (savedInstanceState != null) {
            this.paymentOption = savedInstanceState.getParcelable("addFundsConfirmPaymentCard");
            RewritePaymentsService.dataHolder.setSelectedPaymentOption(paymentOption);
        } else {
            this.paymentOption = RewritePaymentsService.dataHolder.getSelectedPaymentOption();
        }
        UserJson user = SharedPrefManager.getUser();
        Boolean isPayPalAvailable = Util.isPayPalAvailable();
        // Fragments are added only on first creation. After recreation the fragment manager
        // already holds the previous one, so adding another is avoided.
        if (savedInstanceState == null) {
            // Goes straight to adding a card only when PayPal is unavailable, this is not edit
            // mode, the user exists and is validated, and there are zero payment options. For
            // example, a validated user with no saved options and no PayPal gets the new-card
            // form; otherwise the selection list is shown.
            if (!isPayPalAvailable && !editMode && user != null && user.accountValidated
                    && RewritePaymentsService.dataHolder.getPaymentOptions(false).size() == 0) {
                RewritePaymentProviderNewFragment rewritePaymentProviderNewFragment = RewritePaymentProviderNewFragment.newInstance(Util.isSaveCardToggleable(this.editMode, this.isAutoReloadEnabled), this.isAutoReloadEnabled);
                getSupportFragmentManager().beginTransaction().add(R.id.ll_payment_provider_fragment_container, rewritePaymentProviderNewFragment, "FUNDS").commit();
            } else {
                // Guarantees a non-null card list on the selection path, even when storage
                // returned none.
                if (this.cardList == null) {
                    this.cardList = new ArrayList<CardJson>();
                }
                RewritePaymentProviderSelectFragment rewritePaymentProviderSelectFragment = RewritePaymentProviderSelectFragment.newInstance(this.editMode);
                rewritePaymentProviderSelectFragment.currentPayment = paymentOption;
                rewritePaymentProviderSelectFragment.isAutoReloadEnabled = isAutoReloadEnabled;
                getSupportFragmentManager().beginTransaction().add(R.id.ll_payment_provider_fragment_container, rewritePaymentProviderSelectFragment, "FUNDS").commit();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(Applic.getContext()).registerReceiver(this.mWalletReceiver, new IntentFilter("com.bradanix.GarroRix.data.service.wallet.notification.WALLET"));
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(Applic.getContext()).unregisterReceiver(this.mWalletReceiver);
    }

    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putParcelable("wallet", this.wallet);
        outState.putBoolean("autoReloadEnabled", this.isAutoReloadEnabled);
        outState.putParcelable("addFundsConfirmPaymentCard", this.paymentOption);
    }


    /*
     *
     * ClassMethods
     *
     */

    protected void onEndWalletFailure(Bundle args) {
        hideProgressDialog();

        WalletService.clearCache(this);

        onEndFailureVaultCard((WebResultError) args.getSerializable("result"));
    }


    /**
     * A null result means there is no server error detail, so a generic unknown-error message is
     * shown under the timeout dialog id. Otherwise the server error is wrapped and shown with the
     * error title.
     */
    protected void onEndFailureVaultCard(WebResultError result) {
        if (result == null) {
            showButtonDialog(DialogConfig.DIALOG_ADD_CARD_TO_VAULT_TIMEOUT, getString(R.string.dialogErrorTitle), getString(R.string.manageCardsNewUnknownMessage));
        } else {
            onWebResultError(new WebErrorResultOut(result), false, getString(R.string.dialogErrorTitle), false);
        }
    }

    protected void onEndWalletFailureUnconfirmed() {
        hideProgressDialog();

        WalletService.clearCache(this);

        onEndFailureUnconfirmedVaultCard();
    }

    protected void onEndFailureUnconfirmedVaultCard() {
        WalletService.clearCache(this);

        showButtonDialog(DialogConfig.DIALOG_ADD_CARD_TO_VAULT_TIMEOUT, getString(R.string.dialogErrorTitle), getString(R.string.manageCardsNewUnknownMessage));
    }


    /**
     * Reacts only to VAULT_CARD requests. In edit mode with back-stack entries it returns to the
     * previous fragment. Otherwise the "addedCard" extra is wrapped as a PaymentOption of type
     * NONE in the holder's currency. If that extra is absent, the existing paymentOption is
     * returned unchanged.
     */
    protected void onEndWalletSuccess(Bundle args) {
        hideProgressDialog();

        WalletService.clearCache(this);

        WalletService.WalletServiceRequestCode requestCode = (WalletService.WalletServiceRequestCode) args.getSerializable("requestCode");

        if (requestCode == WalletService.WalletServiceRequestCode.VAULT_CARD) {
            if (this.editMode && getSupportFragmentManager().getBackStackEntryCount() > 0) {
                getSupportFragmentManager().popBackStack();
            } else {
                if (args.getParcelable("addedCard") != null) {
                    paymentOption = new PaymentOption(Applic.getContext(), (CardJson) args.getParcelable("addedCard"), PaymentOption.PaymentType.NONE, RewritePaymentsService.dataHolder.getCurrency(), false);
                }
                saveCardAndFinish(paymentOption);
            }
        }
    }

    /**
     * The broadcast's "result" string becomes the progress dialog text, so the message can change
     * during a long wallet operation.
     */
    protected void onUpdateWalletLoadingText(Bundle args) {
        WalletService.clearCache(this);

        showProgressDialog(args.getString("result"));
    }

    /**
     * Prefers the valid wallet whose currency equals the checked-in device's currency, but only
     * when both a checked-in location and a device exist. For example, a device in "EUR" with USD
     * and EUR wallets yields the EUR wallet. If no wallet matches, it falls back to the
     * locale-based choice. It returns null when there is no user and nothing was cached before.
     */
    public WalletJson getCurrentWallet() {
        ArrayList<WalletJson> walletArrayList;
        if (SharedPrefManager.getUser() != null) {
            walletArrayList = SharedPrefManager.getUser().getValidWallets();
        } else {
            walletArrayList = new ArrayList<>();
        }
        DeviceJson device = SharedPrefManager.getCheckedInDevice();

        boolean checkInDeviceWalletMatch = (SharedPrefManager.getCheckedInLocation() != null && device != null);
        if (checkInDeviceWalletMatch) {
            for (WalletJson wallet : walletArrayList) {
                if (Objects.equals(wallet.currency, device.currency)) {
                    this.currentWallet = wallet;
                    break;
                }
            }
        }
        if (this.currentWallet == null && walletArrayList.size() > 0) {
            this.currentWallet = Util.getWalletForCurrentLocale(walletArrayList);
        }
        return this.currentWallet;
    }

    /**
     * Always reports RESULT_OK. With a null option the result intent carries no extras, so callers
     * must check for the option before using it.
     */
    public void saveCardAndFinish(PaymentOption paymentOption){
        Intent intent = new Intent();
        if (paymentOption != null) {
            this.paymentOption = paymentOption;
            intent.putExtra("addFundsConfirmPaymentPaymentOption", this.paymentOption);
            intent.putExtra("addFundsConfirmPaymentCard", this.paymentOption.cardJson);
            intent.putExtra("requestCode", WalletService.WalletServiceRequestCode.VAULT_CARD);
        }
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /*
     *
     *    Interactions
     *
     */

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // With exactly one back-stack entry, home returns to the first fragment. Otherwise
                // a non-edit screen returns its current option, and an edit screen simply closes.
                if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
                    getSupportFragmentManager().popBackStack();
                } else {
                    if (!this.editMode) {
                        saveCardAndFinish(this.paymentOption);
                    } else {
                        finish();
                    }
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
