/*
 * Runs a card tokenization flow as a started service that ends in a vaulted card, a temporary card
 * or a payment handoff. startVaultingAction or startPaymentAction starts it, and onHandleIntent
 * accepts only the first request per service instance. The flow fetches provider info, turns the
 * card into a Stripe token with the provider's publishable key, then pays, returns a temporary
 * card, or adds the token to the vault. A timed-out vault call is checked against the cards in the
 * vault. Server replies arrive as local "VOLLEY" broadcasts routed by request code. Progress and
 * the final outcome go out as NOTIFICATION_WALLET broadcasts and are also cached as JSON. A
 * 30-second timer, restarted at each step, ends a stalled flow as unconfirmed.
 */
package com.bradanix.GarroRix.data.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bradanix.GarroRix.R;
import com.bradanix.GarroRix.application.Applic;
import com.bradanix.GarroRix.data.model.PaymentOption;
import com.bradanix.GarroRix.data.model.json.CardJson;
import com.bradanix.GarroRix.data.model.json.CardsJson;
import com.bradanix.GarroRix.data.model.json.ProviderInfoJson;
import com.bradanix.GarroRix.data.request.RequestDispatcher;
import com.bradanix.GarroRix.data.request.Request_Transaction;
import com.bradanix.GarroRix.data.request.Response;
import com.bradanix.GarroRix.data.request.WebErrorResultOut;
import com.bradanix.GarroRix.data.request.WebResultError;
import com.bradanix.GarroRix.util.StorageManager;
import com.bradanix.GarroRix.util.WalletServiceGson;
import com.stripe.android.Stripe;
import com.stripe.android.TokenCallback;
import com.stripe.android.model.Card;
import com.stripe.android.model.Token;

public class WalletService extends Service {

    /**
     * The only action onHandleIntent acts on; intents with any other action are ignored.
     */
    private static final String ACTION_REQUEST = "com.bradanix.GarroRix.data.service.wallet.action.REQUEST";

    private static final String EXTRA_CARD = "com.bradanix.GarroRix.data.service.wallet.extra.CARD";
    private static final String EXTRA_PROVIDER = "com.bradanix.GarroRix.data.service.wallet.extra.PROVIDER";
    private static final String EXTRA_AMOUNT = "com.bradanix.GarroRix.data.service.wallet.extra.AMOUNT";
    private static final String EXTRA_SHOULD_VAULT = "com.bradanix.GarroRix.data.service.wallet.extra.SHOULD_VAULT";

    /**
     * The same "requestCode" key is read from the start intent and from incoming VOLLEY broadcasts
     * and written to outgoing wallet broadcasts; WALLET_REQUEST_CODE is the public name for it.
     */
    private static final String REQUEST_CODE = "requestCode";
    public static final String WALLET_REQUEST_CODE = "requestCode";
    public static final String WALLET_RESULT = "result";
    public static final String WALLET_RESULT_CODE = "resultCode";
    public static final String WALLET_ADDED_CARD = "addedCard";

    public static final String NOTIFICATION_WALLET = "com.bradanix.GarroRix.data.service.wallet.notification.WALLET";

    /**
     * resetTimer multiplies this by 1000, giving a 30,000 ms timeout.
     */
    private static final int M_SECONDS = 30; // timeout in seconds

    /**
     * Set by the first accepted request; later ACTION_REQUEST intents are ignored while it stays
     * true.
     */
    private boolean mServiceActive = false;

    /**
     * Request state copied from the start intent; mCardJson is changed as the flow goes on, with
     * id set to the token or vault id and last4 trimmed.
     */
    private CardJson mCardJson;
    private Request_Transaction.PaymentProvider mProvider;
    private int mAmount;
    private boolean mShouldVault = false;

    private WalletServiceRequestCode mRequestCode;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Receives every VOLLEY broadcast in the app, including replies to other requests;
     * onReceivedBundle filters them by request code.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                onReceivedBundle(bundle);
            }
        }
    };

    /**
     * Routes by enum identity; GET_CARDS_FROM_VAULT is only sent after an add-card timeout, so its
     * reply goes to the timeout check, and other codes are dropped.
     */
    protected void onReceivedBundle(Bundle bundle) {
        if (bundle.getSerializable(REQUEST_CODE) == RequestDispatcher.RequestCode.GET_PROVIDER_INFO) {
            onGetProviderInfoComplete(bundle);
        } else if (bundle.getSerializable(REQUEST_CODE) == RequestDispatcher.RequestCode.ADD_CARD_TO_VAULT) {
            onAddCardToVaultComplete(bundle);
        } else if (bundle.getSerializable(REQUEST_CODE) == RequestDispatcher.RequestCode.GET_CARDS_FROM_VAULT) {
            onGetCardsFromVaultTimeoutComplete(bundle);
        }
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 1 is the watchdog; it only fires if 30 seconds pass without resetTimer being
            // called again.
            if (msg.what == 1) {
                completeFailedCallUnconfirmed();
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered here and unregistered in onDestroy with the same context, so replies are
        // heard only while the service exists.
        LocalBroadcastManager.getInstance(Applic.getContext()).registerReceiver(mReceiver, new IntentFilter("com.bradanix.GarroRix.data.service.notification.VOLLEY"));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        onHandleIntent(intent);
        // With START_STICKY the system may restart the service with a null intent, which
        // onHandleIntent ignores.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(Applic.getContext()).unregisterReceiver(mReceiver);
        // Removes a pending watchdog so it cannot fire after the service is gone.
        mHandler.removeMessages(1);
        super.onDestroy();
    }

    private void resetTimer() {
        // Removing first keeps only one pending timeout, so each step restarts a full 30-second
        // window.
        mHandler.removeMessages(1);
        mHandler.sendEmptyMessageDelayed(1, M_SECONDS*1000);
    }

    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_REQUEST.equals(action)) {
                if (!mServiceActive) {
                    mServiceActive = true;
                    mRequestCode = (WalletServiceRequestCode) intent.getSerializableExtra(REQUEST_CODE);
                    mProvider = (Request_Transaction.PaymentProvider)intent
                                    .getSerializableExtra(EXTRA_PROVIDER);
                    mCardJson = intent
                                    .getParcelableExtra(EXTRA_CARD);
                    mAmount = intent.getIntExtra(EXTRA_AMOUNT, 0);
                    mShouldVault = intent.getBooleanExtra(EXTRA_SHOULD_VAULT, false);
                    startCardVaulting();
                }
            }
        }
    }

    private void startCardVaulting() {
        // Show an ongoing notification while the request runs
        displayNotification(getString(R.string.requestAddCardToVault));
        // Loading text depends on the vault flag; the provider info reply comes back as a
        // GET_PROVIDER_INFO broadcast.
        resetTimer();
        String loadingText;
        if (mShouldVault) {
            loadingText = getString(R.string.requestGetStripeCardToken);
        } else {
            loadingText = getString(R.string.verifyingCard);
        }
        updateLoadingText(loadingText);
        RequestDispatcher.getProviderInfo(this, mProvider.getId());
    }

    private void onGetProviderInfoComplete(Bundle bundle) {
        final VolleyIntentService.ResultCode resultCode = (VolleyIntentService.ResultCode) bundle.getSerializable("resultCode");
        switch (resultCode) {
            case SUCCESS:
                ProviderInfoJson json = (ProviderInfoJson) ((Response) bundle.getParcelable("result")).getResult();
                // The provider's publishable key drives tokenization. last4 is passed as the card
                // number here and is trimmed only later in vaultCardToken. expMonth and expYear
                // are strings parsed with Integer.valueOf, which throws NumberFormatException on
                // non-numeric text.
                Stripe stripe = new Stripe(Applic.getContext(), json.publishableKey);
                stripe.createToken(
                        new Card(mCardJson.last4, Integer.valueOf(mCardJson.expMonth), Integer.valueOf(mCardJson.expYear), mCardJson.cvc, mCardJson.name, null, null, null,
                                null, mCardJson.zipcode, null, null), new TokenCallback() {
                            // A token id continues the flow; a tokenization error ends it as
                            // STRIPE_EXCEPTION with the error's localized message.
                            public void onSuccess(Token token) { vaultCardToken(token.getId()); }
                            public void onError(Exception error) {
                                WebErrorResultOut webErrorResultOut = new WebErrorResultOut();
                                webErrorResultOut.webResult = Response.WebResult.STRIPE_EXCEPTION;
                                webErrorResultOut.resultText = error.getLocalizedMessage();
                                WebResultError fail = new WebResultError(webErrorResultOut.webResult, webErrorResultOut.resultText);
                                completeFailedCall(fail);
                            }
                        });
                break;
            case TIMEOUT:
                // A transport failure while fetching provider info ends as UNKNOWN with no result
                // text.
                WebResultError fail = new WebResultError(Response.WebResult.UNKNOWN);
                completeFailedCall(fail);
                break;
            case WEB_ERROR:
                WebErrorResultOut webErrorResultOut = new WebErrorResultOut();
                webErrorResultOut.webResult = ((Response) bundle.getParcelable("result")).getResultCode();
                // The web result comes from the parsed reply, while the text stays as
                // WebErrorResultOut leaves it by default.
                fail = new WebResultError(webErrorResultOut.webResult, webErrorResultOut.resultText);
                completeFailedCall(fail);
                break;
            default:
                // Any other result code sends nothing, so the watchdog ends the flow.
                break;
        }
    }

    private void vaultCardToken(String token) {
        // Trims to the last four characters: a 16-character number becomes its final 4, and a
        // value shorter than 4 stays whole because of the Math.max(..., 0).
        mCardJson.id = token;
        mCardJson.last4 = mCardJson.last4.substring(Math.max(mCardJson.last4.length() - 4, 0));
        resetTimer();
        // Without vaulting, MAKE_PAYMENT pays with the token at once and VAULT_CARD returns the
        // card marked as temporary; whenever vaulting was asked for, the token is sent to the
        // vault.
        if (mRequestCode == WalletServiceRequestCode.MAKE_PAYMENT && !mShouldVault) {
            startPayment();
        } else if (mRequestCode == WalletServiceRequestCode.VAULT_CARD && !mShouldVault) {
            mCardJson.isTempCard = true;
            completeVaulting(mCardJson);
        } else {
            updateLoadingText(getString(R.string.requestAddCardToVault));
            RequestDispatcher.addCardToVault(this, mProvider.getId(), mCardJson.id);
        }
    }

    private void onAddCardToVaultComplete(Bundle bundle) {
        final VolleyIntentService.ResultCode resultCode = (VolleyIntentService.ResultCode) bundle.getSerializable("resultCode");
        switch (resultCode) {
            case SUCCESS:
                CardJson dataObject = (CardJson) ((Response) bundle.getParcelable("result")).getResult();
                // The server's card and id replace the local ones, so the payment path uses the
                // vault id.
                mCardJson.id = dataObject.id;
                completeVaulting(dataObject);
                break;
            // A timed-out add may still have stored the card, so the vault is queried and its
            // first card is compared by last four digits.
            case TIMEOUT:
                resetTimer();
                String loadingText = getString(R.string.requestAddFunds);
                updateLoadingText(loadingText);
                RequestDispatcher.getCardsFromVault(this, mProvider.getId(), 1, 1);
                break;
            case WEB_ERROR:
                WebErrorResultOut webErrorResultOut = new WebErrorResultOut();
                webErrorResultOut.webResult = ((Response) bundle.getParcelable("result")).getResultCode();
                Response.ReasonCode reason = ((Response) bundle.getParcelable("result")).getReasonCode();
                // Prefers the reason's readable text over the default result text.
                String resultText = reason != null ? reason.getPrettyText() : webErrorResultOut.resultText;
                WebResultError fail = new WebResultError(webErrorResultOut.webResult, resultText);
                completeFailedCall(fail);
                break;
        }
    }

    private void onGetCardsFromVaultTimeoutComplete(Bundle bundle) {
        final VolleyIntentService.ResultCode resultCode = (VolleyIntentService.ResultCode) bundle.getSerializable("resultCode");
        switch (resultCode) {
            case SUCCESS:
                CardsJson json = (CardsJson) ((Response) bundle.getParcelable("result")).getResult();
                if (json.cards.isEmpty()) {
                    WebResultError fail = new WebResultError(Response.WebResult.FAILED);
                    completeFailedCall(fail);
                } else {
                    final CardJson cardJson = json.cards.get(0);
                    // Any null, or a mismatch between the returned last4 and the trimmed local
                    // last4, counts as FAILED; a match adopts the server id.
                    if (mCardJson == null || cardJson == null || mCardJson.last4 == null || cardJson.last4 == null
                            || !cardJson.last4.equals(mCardJson.last4)) {
                        WebResultError fail = new WebResultError(Response.WebResult.FAILED);
                        completeFailedCall(fail);
                    } else {
                        mCardJson.id = cardJson.id;
                        completeVaulting(cardJson);
                    }
                }
                break;
            // If the check itself fails, the vault state is unknown, so the flow ends unconfirmed
            // rather than failed.
            case TIMEOUT:
                completeFailedCallUnconfirmed();
                break;
            case WEB_ERROR:
                completeFailedCallUnconfirmed();
                break;
        }
    }

    private void updateLoadingText(String loadingText) {
        if (loadingText != null) {
            Intent localIntent = new Intent(NOTIFICATION_WALLET);
            localIntent.putExtra(REQUEST_CODE, mRequestCode);
            localIntent.putExtra(WALLET_RESULT_CODE, WalletServiceResultCode.UPDATE_LOADING_TEXT);
            localIntent.putExtra(WALLET_RESULT, loadingText);
            // A clone is cached before broadcasting, so the cache holds the latest state for a
            // screen that missed the broadcast.
            setCache(this, (Intent) localIntent.clone());
            LocalBroadcastManager.getInstance(Applic.getContext()).sendBroadcast(localIntent);
        }
    }

    private void completeVaulting(final CardJson cardJson) {
        // Only VAULT_CARD finishes here with the card id and card object; MAKE_PAYMENT continues
        // to payment with the same mCardJson.
        if (mRequestCode == WalletServiceRequestCode.VAULT_CARD) {
            Intent localIntent = new Intent(NOTIFICATION_WALLET);
            localIntent.putExtra(REQUEST_CODE, mRequestCode);
            localIntent.putExtra(WALLET_RESULT_CODE, WalletServiceResultCode.END_SUCCESS);
            localIntent.putExtra(WALLET_RESULT, cardJson.id);
            localIntent.putExtra(WALLET_ADDED_CARD, cardJson);
            setCache(this, (Intent) localIntent.clone());
            LocalBroadcastManager.getInstance(Applic.getContext()).sendBroadcast(localIntent);
            dismissNotification();
            stopSelf();
        } else {
            startPayment();
        }
    }

    private void startPayment() {
        dismissNotification();
        // The cache is cleared because PaymentService takes over, and no wallet outcome remains to
        // be shown.
        clearCache(this);
        PaymentService.startPaymentAction(this, mProvider, mCardJson, mAmount, PaymentOption.PaymentType.CREDIT_CARD.getId(), null);
        stopSelf();
    }

    private void completeFailedCall(final WebResultError fail) {
        Intent localIntent = new Intent(NOTIFICATION_WALLET);
        localIntent.putExtra(REQUEST_CODE, mRequestCode);
        localIntent.putExtra(WALLET_RESULT_CODE, WalletServiceResultCode.END_FAILURE);
        localIntent.putExtra(WALLET_RESULT, fail);
        setCache(this, (Intent) localIntent.clone());
        LocalBroadcastManager.getInstance(Applic.getContext()).sendBroadcast(localIntent);
        dismissNotification();
        stopSelf();
    }

    /**
     * Used when the outcome cannot be known, either because the watchdog fired or because the
     * vault check failed; no WALLET_RESULT is attached.
     */
    private void completeFailedCallUnconfirmed() {
        Intent localIntent = new Intent(NOTIFICATION_WALLET);
        localIntent.putExtra(REQUEST_CODE, mRequestCode);
        localIntent.putExtra(WALLET_RESULT_CODE, WalletServiceResultCode.END_FAILURE_UNCONFIRMED);
        setCache(this, (Intent) localIntent.clone());
        LocalBroadcastManager.getInstance(Applic.getContext()).sendBroadcast(localIntent);
        dismissNotification();
        stopSelf();
    }

    private void displayNotification(final String loadingText) {
        updateNotification(loadingText);
    }

    private void updateNotification(String loadingText) {
        NotificationCompat.WearableExtender wearableExtender = new NotificationCompat.WearableExtender()
                .setHintHideIcon(false);
        /* Create an empty broadcast PendingIntent for the notification. */
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0,
                new Intent(), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Notification notif = new NotificationCompat.Builder(this)
                .setContentTitle(loadingText)
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.drawable.ic_notification_brand)
                .setOngoing(true)
                .extend(wearableExtender)
                .build();
        // Replaces every flag set by the builder with FLAG_ONGOING_EVENT alone.
        notif.flags = Notification.FLAG_ONGOING_EVENT;

        // Get an instance of the NotificationManager service
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);

        // Build the notification and issues it with notification manager.
        notificationManager.notify(1, notif);
    }

    /**
     * Cancels notification id 1, the same id updateNotification posts under.
     */
    private void dismissNotification() {
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
        notificationManager.cancel(1);
    }

    public static void startVaultingAction(Context context, Request_Transaction.PaymentProvider provider,
                                     CardJson cardJson, boolean shouldVault) {
        Intent intent = new Intent(context, WalletService.class);
        intent.setAction(ACTION_REQUEST);
        intent.putExtra(EXTRA_CARD, cardJson);
        intent.putExtra(EXTRA_PROVIDER, provider);
        intent.putExtra(REQUEST_CODE, WalletServiceRequestCode.VAULT_CARD);
        intent.putExtra(EXTRA_SHOULD_VAULT, shouldVault);
        context.startService(intent);
    }

    public static void startPaymentAction(Context context, Request_Transaction.PaymentProvider provider,
                                    CardJson cardJson, int amount, boolean shouldVault) {
        Intent intent = new Intent(context, WalletService.class);
        intent.setAction(ACTION_REQUEST);
        intent.putExtra(EXTRA_CARD, cardJson);
        intent.putExtra(EXTRA_PROVIDER, provider);
        intent.putExtra(EXTRA_AMOUNT, amount);
        intent.putExtra(EXTRA_SHOULD_VAULT, shouldVault);
        intent.putExtra(REQUEST_CODE, WalletServiceRequestCode.MAKE_PAYMENT);
        context.startService(intent);
    }

    private static final String WALLET_BUNDLE = "walletBundle";

    public static void setCache(Context context, Intent intent) {
        // Only the intent's extras are stored, as Gson JSON under WALLET_BUNDLE; getCache rebuilds
        // a Bundle from them and returns null when nothing is stored.
        String json = new WalletServiceGson().gson.toJson(intent.getExtras());
        new StorageManager(context).saveObjectData(json, WALLET_BUNDLE);
    }

    public static Bundle getCache(Context context) {
        String json = (String)new StorageManager(context).readObjectData(WALLET_BUNDLE);
        if (json == null) {
            return null;
        }
        return new WalletServiceGson().gson.fromJson(json, Bundle.class);
    }

    public static void clearCache(Context context) {
        new StorageManager(context).clearObjectData(WALLET_BUNDLE);
    }

    /**
     * Says which flow a request runs; getNumericType exposes the fixed codes 0 and 1.
     */
    public enum WalletServiceRequestCode {
        VAULT_CARD(0),
        MAKE_PAYMENT(1);

        private int type;
        WalletServiceRequestCode(int code) {
            this.type = code;
        }
        public int getNumericType() {
            return type;
        }
    }

    /**
     * Outcome kinds sent under WALLET_RESULT_CODE; only UPDATE_LOADING_TEXT is sent during the
     * flow, and the other three end it.
     */
    public enum WalletServiceResultCode {
        END_SUCCESS(0),
        END_FAILURE(1),
        END_FAILURE_UNCONFIRMED(2),
        UPDATE_LOADING_TEXT(3);

        private int type;
        WalletServiceResultCode(int code) {
            this.type = code;
        }
        public int getNumericType() {
            return type;
        }
    }

}
