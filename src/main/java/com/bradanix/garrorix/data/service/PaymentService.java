/*
 * Runs one payment at a time in a started Android service, as a chain of network requests. It
 * reports progress and outcome through local broadcasts and keeps a stored copy of the latest
 * broadcast. Callers start it with one of the two static starters, and onHandleIntent copies the
 * extras into fields before startPayment or startBraintreePayment sends the first request through
 * RequestDispatcher. Replies come back as local broadcasts, and onReceivedBundle routes them by
 * request code to handlers that either send the next request (initialize, execute, then user info,
 * or a transaction lookup when the outcome is uncertain) or end the run. Each step restarts a
 * 30-second Handler timer, and every ending broadcasts, caches, dismisses the ongoing notification
 * and calls stopSelf.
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
import com.bradanix.GarroRix.data.model.json.CardJson;
import com.bradanix.GarroRix.data.model.json.PaymentJson;
import com.bradanix.GarroRix.data.model.json.ProviderInfoJson;
import com.bradanix.GarroRix.data.model.json.TransactionJson;
import com.bradanix.GarroRix.data.model.json.TransactionsJson;
import com.bradanix.GarroRix.data.request.PurchaseWebResultError;
import com.bradanix.GarroRix.data.request.RequestDispatcher;
import com.bradanix.GarroRix.data.request.Request_Transaction;
import com.bradanix.GarroRix.data.request.Response;
import com.bradanix.GarroRix.data.request.WebErrorResultOut;
import com.bradanix.GarroRix.data.request.WebResultError;
import com.bradanix.GarroRix.util.PaymentServiceGson;
import com.bradanix.GarroRix.util.StorageManager;
import com.bradanix.GarroRix.util.Util;

import java.io.Serializable;
import java.util.ArrayList;

public class PaymentService extends Service {
    /**
     * The action string chooses the path in onHandleIntent: the card/initialize flow or the direct
     * Braintree execute flow.
     */
    private static final String ACTION_REQUEST = "com.bradanix.GarroRix.data.service.payment.action.REQUEST";
    private static final String BRAINTREE_ACTION_REQUEST = "com.bradanix.GarroRix.data.service.payment.action.BRAINTREEREQUEST";

    /**
     * The extra keys are private, so only the two static starters below write them.
     */
    private static final String EXTRA_PROVIDER = "com.bradanix.GarroRix.data.service.payment.extra.PROVIDER";
    private static final String EXTRA_CARD = "com.bradanix.GarroRix.data.service.payment.extra.CARD";
    private static final String EXTRA_AMOUNT = "com.bradanix.GarroRix.data.service.payment.extra.AMOUNT";
    private static final String EXTRA_TIMEOUT = "com.bradanix.GarroRix.data.service.payment.extra.TIMEOUT";
    private static final String EXTRA_PAYMENT_TYPE = "com.bradanix.GarroRix.data.service.payment.extra.PAYMENTTYPE";
    private static final String EXTRA_NONCE_TOKEN = "com.bradanix.GarroRix.data.service.payment.extra.NONCETOKEN";
    private static final String EXTRA_TRANSACTION_ID = "com.bradanix.GarroRix.data.service.payment.extra.TRANSACTIONID";

    /**
     * Action of every outgoing broadcast; the public keys below name that broadcast's extras and
     * are also the keys saved by setCache.
     */
    public static final String NOTIFICATION_PAYMENT = "com.bradanix.GarroRix.data.service.payment.notification.PAYMENT";
    public static final String PAYMENT_RESULT_CODE = "resultCode";
    public static final String PAYMENT_RESULT = "result";
    public static final String PAYMENT_BRAINTREE_TOKEN = "braintreeToken";
    public static final String PAYMENT_TRANSACTION_ID = "transactionId";

    /**
     * Integer.MIN_VALUE + 1 is the "no transaction yet" sentinel; startPayment compares against it
     * to choose initialize or execute, and PaymentTimeout uses the same value.
     */
    private int mTransactionId = Integer.MIN_VALUE + 1;
    private CardJson mCardJson;
    private Request_Transaction.PaymentProvider mProvider;
    private int mAmount;
    private int mPaymentType = Integer.MIN_VALUE + 1;
    /**
     * Stays null unless the Braintree action set it; startPayment reads it to decide which request
     * to send.
     */
    private String braintreeNonceToken = null;

    /**
     * resetTimer turns this into 30 * 1000 = 30000 ms before the unconfirmed ending fires.
     */
    private static final int M_SECONDS = 30;

    /**
     * Set on the first accepted start and never cleared here, so later start intents to the same
     * instance are ignored until it stops.
     */
    private boolean mServiceActive = false;
    /**
     * Gate that lets a GET_USER_INFO reply finish the payment only after this service has asked
     * for user info itself; it is set just before getUserInfo.
     */
    private boolean mAwaitingUserInfo = false;

    /**
     * Receives every VOLLEY broadcast; intents without extras are dropped before routing.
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
     * The no-argument Handler binds to the creating thread's Looper, which for a service is the
     * main thread, so the timeout runs there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 1 is the step timer and is posted only by resetTimer.
            switch(msg.what) {
                case 1:
                    //no result received in time, so end as an unconfirmed purchase
                    completeFailedCallUnconfirmed();

                    break;
            }
        }
    };

    // Event notifications
    public enum PaymentServiceResultCode {
        /**
         * Broadcasts carry the enum value itself as a Serializable; getNumericType exposes the
         * number for code that needs an int.
         */
        END_SUCCESS(0),
        END_FAILURE(1),
        END_FAILURE_UNCONFIRMED(2),
        UPDATE_LOADING_TEXT(3),
        BRAINTREE_INITIATED(4);        //now waiting for the user to complete the Braintree payment

        private int type;

        PaymentServiceResultCode(int type) {
            this.type = type;
        }

        public int getNumericType() {
            return type;
        }
    }

    /**
     * State of a run that ended unconfirmed: it is sent with END_FAILURE_UNCONFIRMED, and passing
     * it back to startPaymentAction resumes at execute instead of creating a new transaction. A
     * transactionId equal to the sentinel means there is no transaction to resume.
     */
    public static class PaymentTimeout implements Serializable {
        public String cardId;
        public int transactionId = Integer.MIN_VALUE + 1;
    }

    //timeout is for after service is stopped, but a result was not confirmed in M_SECONDS
    static public void startPaymentAction(Context context, Request_Transaction.PaymentProvider provider, CardJson cardJson, int amount, int paymentType, PaymentTimeout timeout) {
        // timeout may be null for a fresh payment; the card extra is read only for providers other
        // than the two Braintree ones.
        Intent intent = new Intent(context, PaymentService.class);
        intent.setAction(ACTION_REQUEST);
        intent.putExtra(EXTRA_CARD, cardJson);
        intent.putExtra(EXTRA_PROVIDER, provider);
        intent.putExtra(EXTRA_AMOUNT, amount);
        intent.putExtra(EXTRA_TIMEOUT, timeout);
        intent.putExtra(EXTRA_PAYMENT_TYPE, paymentType);
        context.startService(intent);
    }

    /**
     * Needs the transaction id and a nonce obtained after a BRAINTREE_INITIATED broadcast; no card
     * or payment type is sent, so the service goes straight to execute.
     */
    static public void startBraintreePaymentAction(Context context, Request_Transaction.PaymentProvider provider, String nonceToken, int transactionId, int amount, PaymentTimeout timeout) {
        Intent intent = new Intent(context, PaymentService.class);
        intent.setAction(BRAINTREE_ACTION_REQUEST);
        intent.putExtra(EXTRA_NONCE_TOKEN, nonceToken);
        intent.putExtra(EXTRA_TRANSACTION_ID, transactionId);
        intent.putExtra(EXTRA_PROVIDER, provider);
        intent.putExtra(EXTRA_AMOUNT, amount);
        intent.putExtra(EXTRA_TIMEOUT, timeout);

        context.startService(intent);
    }

    @Override
    public void onCreate() {
        // The receiver must be registered before any request is sent, because replies arrive only
        // as local broadcasts.
        super.onCreate();

        // Register for volley notifications
        LocalBroadcastManager.getInstance(Applic.getContext()).registerReceiver(mReceiver,
                new IntentFilter("com.bradanix.GarroRix.data.service.notification.VOLLEY"));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With START_STICKY a restart by the system may deliver a null intent, which
        // onHandleIntent ignores.
        onHandleIntent(intent);
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Not bindable; clients follow progress only through NOTIFICATION_PAYMENT broadcasts or
        // getCache.
        return null;
    }

    @Override
    public void onDestroy() {
        // Unregister notification handler
        LocalBroadcastManager.getInstance(Applic.getContext()).unregisterReceiver(mReceiver);

        // Dropping the pending timer keeps a destroyed service from broadcasting an unconfirmed
        // failure later.
        mHandler.removeMessages(1);

        super.onDestroy();
    }

    /**
     * The enum values are compared by identity. Any GET_TRANSACTIONS reply is treated as this
     * service's lookup, but a GET_USER_INFO reply counts only while mAwaitingUserInfo is set.
     */
    protected void onReceivedBundle(Bundle bundle) {
        if (bundle.getSerializable("requestCode") == RequestDispatcher.RequestCode.INITIALIZE_PAYMENT) {
            onInitializePaymentComplete(bundle);
        } else if (bundle.getSerializable("requestCode") == RequestDispatcher.RequestCode.EXECUTE_PAYMENT) {
            onExecutePaymentComplete(bundle);
        } else if (bundle.getSerializable("requestCode") == RequestDispatcher.RequestCode.GET_TRANSACTIONS) {
            onGetTransactionsTimeoutComplete(bundle);
        } else if (mAwaitingUserInfo && bundle.getSerializable("requestCode") == RequestDispatcher.RequestCode.GET_USER_INFO) {
            onGetUserInfoComplete();
        } else if (bundle.getSerializable("requestCode") == RequestDispatcher.RequestCode.GET_PROVIDER_INFO_V2) {
            onGetProviderInfoComplete(bundle);
        }
    }

    /**
     * Removing before posting keeps a single pending timeout, so each step gets a full 30 seconds
     * from its own start.
     */
    private void resetTimer() {
        mHandler.removeMessages(1);
        mHandler.sendEmptyMessageDelayed(1, M_SECONDS * 1000);
    }

    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_REQUEST.equals(action)) {
                if (!mServiceActive) {
                    mServiceActive = true;

                    mProvider = (Request_Transaction.PaymentProvider) intent.getSerializableExtra(EXTRA_PROVIDER);

                    // The sentinel is set first so a fresh card payment initializes; a timeout
                    // extra may override it below.
                    mTransactionId = Integer.MIN_VALUE + 1;
                    mAmount = intent.getIntExtra(EXTRA_AMOUNT, 0);
                    mPaymentType = intent.getIntExtra(EXTRA_PAYMENT_TYPE, 0);
                    // For the two Braintree providers the card and timeout are skipped, so
                    // mCardJson stays null and mTransactionId stays at the sentinel.
                    if (mProvider != Request_Transaction.PaymentProvider.BRAINTREECANADA && mProvider != Request_Transaction.PaymentProvider.BRAINTREE) {
                        mCardJson = intent.getParcelableExtra(EXTRA_CARD);

                        PaymentTimeout timeout = (PaymentTimeout) intent.getSerializableExtra(EXTRA_TIMEOUT);

                        if (timeout != null) {
                            if (timeout.cardId != null) {
                                // Replaces the card's id with the one saved by the unconfirmed
                                // run, so the retry charges the same card.
                                mCardJson.id = timeout.cardId;
                            }

                            // Only a real id from the timeout moves startPayment to the execute
                            // branch.
                            if (timeout.transactionId != Integer.MIN_VALUE + 1) {
                                mTransactionId = timeout.transactionId;
                            }
                        }
                    }

                    // Currency comes from the provider and is used for the provider info request
                    // and the Braintree check in startPayment.
                    String currency = Request_Transaction.PaymentProvider.getCurrency(mProvider);
                    startPayment(currency);
                }
            } else if (BRAINTREE_ACTION_REQUEST.equals(action)) {
                if (!mServiceActive) {
                    mServiceActive = true;

                    mProvider = (Request_Transaction.PaymentProvider) intent.getSerializableExtra(EXTRA_PROVIDER);

                    mTransactionId = intent.getIntExtra(EXTRA_TRANSACTION_ID, Integer.MIN_VALUE + 1);
                    mAmount = intent.getIntExtra(EXTRA_AMOUNT, 0);
                    braintreeNonceToken = intent.getStringExtra(EXTRA_NONCE_TOKEN);

                    startBraintreePayment();
                }
            }
        }
    }

    /**
     * Example: a fresh card payment keeps the sentinel, so it sends getProviderInfoV2 and
     * initializePayment. A resume with timeout.transactionId 57 sends only executePayment(card id,
     * 57).
     */
    private void startPayment(String currency) {
        displayNotification(getString(R.string.requestAddFunds));

        resetTimer();

        updateLoadingText(getString(R.string.requestAddFunds));

        if (mTransactionId == Integer.MIN_VALUE + 1) {
            //get available providers
            RequestDispatcher.getProviderInfoV2(this, currency);
            // Initialize is skipped only for a Braintree provider with no nonce and a known
            // currency; in that case the provider info request is the only one sent.
            if (Util.isBraintreeProvider(mProvider) && braintreeNonceToken == null && currency != null) {
                //don't send a braintree request for initialize payment
            } else {
                //first step for getting transactionId
                RequestDispatcher.initializePayment(this, mAmount, mPaymentType, mProvider.getId());
            }
        } else {
            // The card id takes priority over a nonce. If neither is set, no request goes out and
            // only the timer can end the run.
            if (mCardJson != null) {
                RequestDispatcher.executePayment(this, mCardJson.id, mTransactionId);
            } else if (braintreeNonceToken != null) {
                RequestDispatcher.executePayment(this, braintreeNonceToken, mTransactionId);
            }
        }
    }

    /**
     * The initialize step is not needed here, because the transaction id was already received
     * before the user completed the Braintree step.
     */
    private void startBraintreePayment() {
        displayNotification(getString(R.string.requestAddFunds));

        resetTimer();

        updateLoadingText(getString(R.string.requestAddFunds));

        RequestDispatcher.executePayment(this, braintreeNonceToken, mTransactionId);
    }

    /**
     * A successful reply neither advances nor ends the payment. Web errors and timeouts end it at
     * once with END_FAILURE.
     */
    private void onGetProviderInfoComplete(Bundle bundle) {
        VolleyIntentService.ResultCode resultCode = (VolleyIntentService.ResultCode) bundle.getSerializable("resultCode");
        switch (resultCode) {
            case SUCCESS: {
                Response response = ((Response) bundle.getParcelable("result"));
                ProviderInfoJson result = (ProviderInfoJson) response.getResult();

                break;
            }
            case WEB_ERROR:
                WebErrorResultOut out = new WebErrorResultOut();
                Response response = ((Response) bundle.getParcelable("result"));
                out.webResult = response.getResultCode();

                // End the payment immediately
                completeFailedCall(new WebResultError(out.webResult, out.resultText));
                break;

            case TIMEOUT:
                completeFailedCall(new WebResultError(Response.WebResult.FAILED));

                break;
        }
    }

    /**
     * On success the new transaction id is stored and the timer restarts. A Braintree provider
     * then hands the token and id to the UI and stops, while a card provider executes right away
     * with mCardJson.id.
     */
    private void onInitializePaymentComplete(Bundle bundle) {
        VolleyIntentService.ResultCode resultCode = (VolleyIntentService.ResultCode) bundle.getSerializable("resultCode");
        switch (resultCode) {
            case SUCCESS:
                Response response = ((Response) bundle.getParcelable("result"));
                PaymentJson result = (PaymentJson) response.getResult();

                mTransactionId = result.id;

                resetTimer();

                if (mProvider == Request_Transaction.PaymentProvider.BRAINTREE || mProvider == Request_Transaction.PaymentProvider.BRAINTREECANADA) {
                    completeBraintreeToken(result.braintreeToken, mTransactionId);
                } else {
                    updateLoadingText(getString(R.string.requestAddFunds));

                    // Final step to complete payment
                    RequestDispatcher.executePayment(this, mCardJson.id, mTransactionId);
                }

                break;
            case WEB_ERROR:
                WebErrorResultOut out = new WebErrorResultOut();
                Response response2 = ((Response) bundle.getParcelable("result"));
                out.webResult = response2.getResultCode();

                // End the payment immediately
                completeFailedCall(new WebResultError(out.webResult, out.resultText));
                break;

            case TIMEOUT:
                completeFailedCall(new WebResultError(Response.WebResult.FAILED));

                break;
        }
    }

    /**
     * Success moves to the final user info refresh. A charge still in progress, or a request
     * timeout, leaves the outcome unknown, so the transaction is looked up by id instead of
     * reporting failure.
     */
    private void onExecutePaymentComplete(Bundle bundle) {
        VolleyIntentService.ResultCode resultCode = (VolleyIntentService.ResultCode) bundle.getSerializable("resultCode");
        switch (resultCode) {
            case SUCCESS:
                // Completed - Start final step
                resetTimer();

                updateLoadingText(getString(R.string.requestAddFunds));

                mAwaitingUserInfo = true;
                RequestDispatcher.getUserInfo(this);
                break;
            case WEB_ERROR:
                WebErrorResultOut out = new WebErrorResultOut();
                Response response = ((Response) bundle.getParcelable("result"));
                out.webResult = response.getResultCode();
                Response.ReasonCode reasonCode = response.getReasonCode();
                if (out.webResult == Response.WebResult.PAYMENT_CHARGE_IN_PROGRESS) {
                    //confirm the status of the payment using its id -- not sure what the payment status is
                    resetTimer();

                    updateLoadingText(getString(R.string.requestAddFunds));

                    // The lookup reply arrives as GET_TRANSACTIONS and is handled by
                    // onGetTransactionsTimeoutComplete.
                    RequestDispatcher.getTransactions(this, null, new int[]{mTransactionId}, 1, 1);
                } else {
                    // End the payment immediately
                    completeFailedCall(new WebResultError(out.webResult, reasonCode != null ? reasonCode.getPrettyText() : out.resultText));
                }

                break;

            case TIMEOUT:
                resetTimer();

                updateLoadingText(getString(R.string.requestAddFunds));

                RequestDispatcher.getTransactions(this, null, new int[]{mTransactionId}, 1, 1);
                break;
        }
    }

    /**
     * The first PaymentJson in the list counts only if its id equals mTransactionId. A
     * COMPLETE_SUCCESS status follows the same final step as a successful execute, any other
     * status fails with that status, and no match fails plainly.
     */
    private void onGetTransactionsTimeoutComplete(Bundle bundle) {
        VolleyIntentService.ResultCode resultCode = (VolleyIntentService.ResultCode) bundle.getSerializable("resultCode");
        switch (resultCode) {
            case SUCCESS: {
                Response response = ((Response) bundle.getParcelable("result"));
                ArrayList<TransactionJson> transactions = ((TransactionsJson) response.getResult()).transactions;

                PaymentJson paymentJson = null;
                for (TransactionJson trans : transactions) {
                    if (trans instanceof PaymentJson) {
                        paymentJson = (PaymentJson) trans;

                        break;
                    }
                }

                // This request was for an unconfirmed payment
                if (paymentJson != null && mTransactionId == paymentJson.id) {
                    TransactionJson.TransactionStatus status = TransactionJson.TransactionStatus.getFromId(paymentJson.status);
                    if (status == TransactionJson.TransactionStatus.COMPLETE_SUCCESS) {
                        // Completed - Start final step
                        resetTimer();

                        updateLoadingText(getString(R.string.requestAddFunds));

                        mAwaitingUserInfo = true;
                        RequestDispatcher.getUserInfo(this);
                    } else {
                        completeFailedCall(new PurchaseWebResultError(Response.WebResult.FAILED, status));
                    }
                } else {
                    // Error - no matching payment found
                    completeFailedCall(new WebResultError(Response.WebResult.FAILED));
                }
                break;
            }
            // If the lookup itself errors or times out, the charge state is still unknown, so the
            // run ends unconfirmed and the caller can retry later.
            case WEB_ERROR:
                completeFailedCallUnconfirmed();
                break;

            case TIMEOUT:
                completeFailedCallUnconfirmed();
                break;
        }
    }

    /**
     * Only the reply's arrival matters; its result code and contents are not read before reporting
     * success.
     */
    private void onGetUserInfoComplete() {
        completePayment();
    }

    /**
     * Each progress update is cached as well, so a screen that opens later can read the latest
     * state with getCache.
     */
    private void updateLoadingText(String loadingText) {
        if (loadingText != null) {
            Intent intent = new Intent(NOTIFICATION_PAYMENT);
            intent.putExtra(PAYMENT_RESULT_CODE, PaymentServiceResultCode.UPDATE_LOADING_TEXT);
            intent.putExtra(PAYMENT_RESULT, loadingText);

            // The cache is written from a copy of the intent, separate from the one being
            // broadcast.
            setCache(this, (Intent) intent.clone());

            LocalBroadcastManager.getInstance(Applic.getContext()).sendBroadcast(intent);
        }
    }

    /**
     * Ends this service run; the Braintree payment continues in a new run started by
     * startBraintreePaymentAction with this token's transaction.
     */
    private void completeBraintreeToken(String braintreeToken, int transactionId) {
        Intent intent = new Intent(NOTIFICATION_PAYMENT);
        intent.putExtra(PAYMENT_RESULT_CODE, PaymentServiceResultCode.BRAINTREE_INITIATED);
        intent.putExtra(PAYMENT_BRAINTREE_TOKEN, braintreeToken);
        intent.putExtra(PAYMENT_TRANSACTION_ID, transactionId);

        setCache(this, (Intent) intent.clone());

        LocalBroadcastManager.getInstance(Applic.getContext()).sendBroadcast(intent);

        dismissNotification();

        stopSelf();
    }

    private void completePayment() {
        Intent intent = new Intent(NOTIFICATION_PAYMENT);
        intent.putExtra(PAYMENT_RESULT_CODE, PaymentServiceResultCode.END_SUCCESS);

        setCache(this, (Intent) intent.clone());

        LocalBroadcastManager.getInstance(Applic.getContext()).sendBroadcast(intent);

        // Returns the id to the sentinel before the service stops.
        mTransactionId = Integer.MIN_VALUE + 1;

        dismissNotification();

        stopSelf();
    }

    private void completeFailedCall(WebResultError resultError) {
        Intent intent = new Intent(NOTIFICATION_PAYMENT);
        intent.putExtra(PAYMENT_RESULT_CODE, PaymentServiceResultCode.END_FAILURE);
        intent.putExtra(PAYMENT_RESULT, resultError);

        setCache(this, (Intent) intent.clone());

        LocalBroadcastManager.getInstance(Applic.getContext()).sendBroadcast(intent);

        dismissNotification();

        stopSelf();
    }

    /**
     * Example: card "c1" with transaction 57 gives {cardId "c1", transactionId 57}. If the timer
     * fires before initialize returns, transactionId is still the sentinel, so a resume starts a
     * new transaction.
     */
    private void completeFailedCallUnconfirmed() {
        Intent intent = new Intent(NOTIFICATION_PAYMENT);
        intent.putExtra(PAYMENT_RESULT_CODE, PaymentServiceResultCode.END_FAILURE_UNCONFIRMED);

        PaymentTimeout result = new PaymentTimeout();
        // Braintree payments have no card
        if (mCardJson != null && mCardJson.id != null) {
            result.cardId = mCardJson.id;
        }

        result.transactionId = mTransactionId;

        intent.putExtra(PAYMENT_RESULT, result);

        setCache(this, (Intent) intent.clone());

        LocalBroadcastManager.getInstance(Applic.getContext()).sendBroadcast(intent);

        dismissNotification();

        stopSelf();
    }

    /**
     * Shows the ongoing notification by delegating to updateNotification.
     */
    private void displayNotification(String content) {
        updateNotification(content);
    }

    /**
     * Notification id 1 is shared with dismissNotification, so a later update replaces this one
     * instead of adding another.
     */
    private void updateNotification(String content) {
        NotificationCompat.WearableExtender wearableExtender = new NotificationCompat.WearableExtender()
                .setHintHideIcon(false);

        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Notification notification = new NotificationCompat.Builder(this)
                .setContentTitle(content)
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.drawable.ic_notification_brand)
                .setOngoing(true)
                .extend(wearableExtender)
                .build();

        // Assigning the flags replaces any flags the builder set, leaving only FLAG_ONGOING_EVENT.
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        NotificationManagerCompat.from(this).notify(1, notification);
    }

    private void dismissNotification() {
        // Cancels the same id 1 used by updateNotification.
        NotificationManagerCompat.from(this).cancel(1);
    }

    /**
     * The extras are converted to JSON with PaymentServiceGson's Gson and saved under
     * "paymentBundle". Each call overwrites the last, so only the latest event is kept.
     */
    public static void setCache(Context context, Intent intent) {
        PaymentServiceGson transactionServiceGson = new PaymentServiceGson();
        String data = transactionServiceGson.gson.toJson(intent.getExtras());

        StorageManager localStorageManager = new StorageManager(context);
        localStorageManager.saveObjectData(data, "paymentBundle");
    }

    /**
     * Returns null when nothing has been saved; otherwise the JSON is turned back into a Bundle
     * with the same Gson setup used for writing.
     */
    public static Bundle getCache(Context context) {
        StorageManager localStorageManager = new StorageManager(context);
        String json = (String) localStorageManager.readObjectData("paymentBundle");

        if (json == null) {
            return null;
        }

        PaymentServiceGson transactionServiceGson = new PaymentServiceGson();
        return transactionServiceGson.gson.fromJson(json, Bundle.class);
    }

    /**
     * Removes the saved event so a later getCache returns null; nothing in this service calls it.
     */
    public static void clearCache(Context context) {
        StorageManager localStorageManager = new StorageManager(context);
        localStorageManager.clearObjectData("paymentBundle");
    }
}
