/*
 * Runs Stripe card-vault operations (list, add and remove) as a foreground service, driven by the
 * action of each start intent and by local broadcasts that carry request results. Each flow reads
 * its inputs from, and writes its outcome to, the shared RewritePaymentsService.dataHolder. It
 * sends a request through RequestDispatcher and resumes when a broadcast with the matching request
 * code reaches the receiver registered in onCreate. On success, adding and removing both end by
 * reloading the vaulted cards. That reload checks the isAddingNewCard and isRemovingCard flags to
 * decide whether to hand off to the secondary provider or to finish. Each finish method clears its
 * context, resets the loading state and calls stopSelf.
 */
package com.bradanix.GarroRix.data.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bradanix.GarroRix.R;
import com.bradanix.GarroRix.application.Applic;
import com.bradanix.GarroRix.data.containers.PaymentDataContainer;
import com.bradanix.GarroRix.data.model.PaymentOption;
import com.bradanix.GarroRix.data.model.json.CardJson;
import com.bradanix.GarroRix.data.model.json.CardsJson;
import com.bradanix.GarroRix.data.request.RequestDispatcher;
import com.bradanix.GarroRix.data.request.Request_Transaction;
import com.bradanix.GarroRix.data.request.Response;
import com.bradanix.GarroRix.data.request.WebErrorResultOut;
import com.bradanix.GarroRix.data.request.WebResultError;
import com.stripe.android.Stripe;
import com.stripe.android.TokenCallback;
import com.stripe.android.model.Card;
import com.stripe.android.model.Token;

public class RewriteStripeService extends Service {

    /**
     * Intent actions matched in onHandleIntent; each one selects one of the three vault flows.
     */
    public static final String START_VAULT_CARD_ACTION_REQUEST = "com.bradanix.GarroRix.data.service.payments.action.STRIPE_START_VAULT_CARD";
    public static final String GET_VAULTED_CARDS_ACTION_REQUEST = "com.bradanix.GarroRix.data.service.payments.action.STRIPE_GET_VAULTED_CARDS";
    public static final String START_REMOVE_CARD_ACTION_REQUEST = "com.bradanix.GarroRix.data.service.payments.action.STRIPE_START_REMOVE_CARD";
    /**
     * These extra keys hold the same strings as VolleyIntentService.RESULT_CODE and RESULT, so
     * either constant reads the broadcasts sent there.
     */
    public static final String RESULT_CODE = "resultCode";
    public static final String RESULT = "result";

    /**
     * Used as both the channel id and the user-visible channel name on Android O and later.
     */
    private static final String CHANNEL_ID = "AMI Music Payments Channel";

    /**
     * Holds the pending delayed update from setLoadingState so that the next call can cancel it;
     * it is null until the first call.
     */
    private Handler delayHandler;

    @Override
    public IBinder onBind(Intent intent) {
        // This service is started, not bound, so binding returns null.
        return null;
    }

    @Override
    public void onCreate() {

        super.onCreate();

        // Notification channels exist only from API 26; on older versions the builder ignores the
        // channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_LOW);
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(channel);
        }
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification_brand)
                .setContentTitle(getString(R.string.app_name))
                .setVibrate(new long[] { 0L })
                .setSound(null)
                .setContentText(getString(R.string.processPaymentRequest))
                .setOngoing(true)
                .build();

        // The service becomes a foreground service with an ongoing notification, id 1001, while
        // its callbacks are pending. The receiver is registered before any request goes out, so no
        // result broadcast is missed.
        startForeground(1001, notification);
        // Local broadcast
        LocalBroadcastManager.getInstance(Applic.getContext()).registerReceiver(mReceiver,
                new IntentFilter(VolleyIntentService.NOTIFICATION_VOLLEY));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Runs the action on the calling thread; the flow then continues later through the
        // broadcast and tokenization callbacks.
        onHandleIntent(intent);

        // The flow state does not survive a process kill, so the service is not restarted.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate, so broadcasts stop reaching a destroyed
        // service.
        LocalBroadcastManager.getInstance(Applic.getContext()).unregisterReceiver(mReceiver);

        super.onDestroy();
    }

    /**
     * Null intents are ignored. The three action constants differ, so any one action string starts
     * at most one flow, even though the get-cards check stands apart from the if/else chain.
     */
    protected void onHandleIntent(Intent mIntent) {
        if (mIntent != null) {
            final String action = mIntent.getAction();

            if (GET_VAULTED_CARDS_ACTION_REQUEST.equals(action)) {
                getVaultedCards();
            }
            if (START_VAULT_CARD_ACTION_REQUEST.equals(action)) {
                startVaultingCard();
            } else if (START_REMOVE_CARD_ACTION_REQUEST.equals(action)) {
                removeVaultedCard();
            }
        }
    }

    /**
     * Receives every broadcast on NOTIFICATION_VOLLEY, including those meant for other listeners;
     * broadcasts without extras are dropped.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle mBundle = intent.getExtras();
            if (mBundle != null) {
                onReceivedBundle(mBundle);
            }
        }
    };

    /**
     * Routes by request code. Other codes, such as REFRESH_SCREEN or SCREEN_NETWORK_STATE, match
     * no branch and are ignored. Enum constants are singletons, so == compares them correctly.
     */
    protected void onReceivedBundle(Bundle mBundle) {
        if (mBundle.getSerializable(VolleyIntentService.REQUEST_CODE) == RequestDispatcher.RequestCode.GET_CARDS_FROM_VAULT) {
            onGetCardsFromVaultComplete(mBundle);
        } else if (mBundle.getSerializable(VolleyIntentService.REQUEST_CODE) == RequestDispatcher.RequestCode.ADD_CARD_TO_VAULT) {
            onAddCardToVaultComplete(mBundle);
        } else if (mBundle.getSerializable(VolleyIntentService.REQUEST_CODE) == RequestDispatcher.RequestCode.DELETE_CARD_FROM_VAULT) {
            onDeleteCardFromVaultComplete(mBundle);
        }
    }

    // region Stripe ======================================================================

    // region Get Vaulted Cards

    private void getVaultedCards() {
        // The Stripe provider is picked from the current currency, the page comes from dataHolder,
        // and the page size is fixed at 40.
        int providerId = Request_Transaction.PaymentProvider.getStripeProviderFromCurrency(RewritePaymentsService.dataHolder.getCurrency(), true).getId();
        RequestDispatcher.getCardsFromVault(Applic.getContext(), providerId, RewritePaymentsService.dataHolder.getVaultedCardPage(), 40);
    }

    private void onGetCardsFromVaultComplete(Bundle bundle) {
        // The switch below needs a RESULT_CODE extra, which every reply broadcast from
        // VolleyIntentService carries.
        VolleyIntentService.ResultCode resultCode = (VolleyIntentService.ResultCode) bundle.getSerializable(RESULT_CODE);

        // The loading state is cleared before the result is checked, so a UI update is queued
        // whether the request succeeded or failed.
        setLoadingState(false);
        PaymentDataContainer dataHolder = RewritePaymentsService.dataHolder;

        switch (resultCode) {
            case SUCCESS:
            {
                CardsJson cardsJson = (CardsJson) ((Response) bundle.getParcelable(RESULT)).getResult();

                // With Braintree primary this passes true to setCreditCards; with Stripe primary
                // it passes false.
                boolean isPaginationResult = !PaymentDataContainer.isBraintreePrimaryProvider();
                dataHolder.setCreditCards(cardsJson.cards, !isPaginationResult);
                break;
            }
            default:
                break;
        }

        // These run after every result, success or not. Each continuation checks its own flags, so
        // after an add or remove this reload drives either the secondary step or the final
        // notification.
        continueLoadingSecondaryVaultedCards();
        continueAddingNewCardToVault();
        continueRemovingCardFromVault();

        stopSelf();
    }

    /**
     * Fetches the secondary provider's cards only for a plain list load; during an add or remove,
     * the matching continuation below starts the secondary step instead.
     */
    private void continueLoadingSecondaryVaultedCards() {
        PaymentDataContainer dataHolder = RewritePaymentsService.dataHolder;

        boolean shouldContinue = shouldContinueToBraintree();
        boolean isLoadingCard = dataHolder.isAddingNewCard || dataHolder.isRemovingCard;

        if (shouldContinue && !isLoadingCard) {
            RewritePaymentsService.startGetVaultedCardsAction(dataHolder.getPaymentProvidersV2().secondaryProvider);
        }
    }

    /**
     * Example: with Stripe primary and a second provider, an add goes on to the secondary vault;
     * with no second provider, it finishes with success.
     */
    private void continueAddingNewCardToVault() {
        if (RewritePaymentsService.dataHolder.isAddingNewCard) {
            if (shouldContinueToBraintree()) {
                RewritePaymentsService.startVaultSecondaryCardAction();
            } else {
                finishVaultingWithSuccess();
            }
        }
    }

    /**
     * Follows the same rule as the add continuation, but for removal.
     */
    private void continueRemovingCardFromVault() {
        if (RewritePaymentsService.dataHolder.isRemovingCard) {
            if (shouldContinueToBraintree()) {
                RewritePaymentsService.startRemoveSecondaryVaultedCardAction();
            } else {
                finishRemoveVaultedWithSuccess();
            }
        }
    }

    // endregion

    // region Add to Vault

    private void startVaultingCard() {
        // The caller stages these card details; once tokenization succeeds, their id is
        // overwritten with the token id.
        final CardJson cardJson = RewritePaymentsService.dataHolder.cardToVaultStripe;

        TokenCallback callback = new TokenCallback() {

            @Override
            public void onSuccess(Token token) {
                cardJson.id = token.getId();

                int providerId = Request_Transaction.PaymentProvider.getStripeProviderFromCurrency(RewritePaymentsService.dataHolder.getCurrency(), true).getId();
                // Only the token id is sent to the server, not the raw card fields.
                RequestDispatcher.addCardToVault(Applic.getContext(), providerId, token.getId());
            }

            @Override
            public void onError(Exception error) {
                // A tokenization failure is reported as STRIPE_EXCEPTION, carrying the exception's
                // localized message.
                WebErrorResultOut webDisplayString = new WebErrorResultOut();
                webDisplayString.webResult = Response.WebResult.STRIPE_EXCEPTION;
                webDisplayString.resultText = error.getLocalizedMessage();

                WebResultError webResultError = new WebResultError(webDisplayString.webResult, webDisplayString.resultText);
                finishVaultingWithError(webResultError);
            }
        };

        // The expiry month and year are stored as strings and parsed here; a non-numeric value
        // throws NumberFormatException before tokenization starts.
        Card card = new Card(cardJson.last4, Integer.valueOf(cardJson.expMonth), Integer.valueOf(cardJson.expYear),
                cardJson.cvc, cardJson.name, null, null,
                null, null, cardJson.zipcode, null, null);
        // Tokenization is asynchronous, and its outcome arrives in the callback above.
        tokenizeCard(card, callback);
    }

    private void onAddCardToVaultComplete(Bundle bundle) {
        VolleyIntentService.ResultCode resultCode = (VolleyIntentService.ResultCode) bundle.getSerializable(RESULT_CODE);

        setLoadingState(false);
        switch (resultCode) {
            case SUCCESS:
            // TIMEOUT shares the SUCCESS path, so the card list is reloaded in both cases.
            case TIMEOUT: {
                // A timeout broadcast carries no result
                Response response = (Response) bundle.getParcelable(RESULT);
                CardJson cardJson = response != null ? (CardJson) response.getResult() : null;
                // The server's id replaces the token id only when the response supplies one.
                if (cardJson != null && cardJson.id != null) {
                    RewritePaymentsService.dataHolder.cardToVaultStripe.id = cardJson.id;
                }

                // The new card is preselected only when Stripe is the primary provider.
                if (!PaymentDataContainer.isBraintreePrimaryProvider()) {
                    // Immediately select the card we just vaulted as we have it's details
                    PaymentOption paymentOption = new PaymentOption(Applic.getContext(), RewritePaymentsService.dataHolder.cardToVaultStripe, PaymentOption.PaymentType.NONE,
                            RewritePaymentsService.dataHolder.getCurrency(), true);
                    RewritePaymentsService.dataHolder.setSelectedPaymentOption(paymentOption);
                }

                // The reload completes the add: onGetCardsFromVaultComplete sees isAddingNewCard
                // and then either vaults with the secondary provider or calls
                // finishVaultingWithSuccess.
                getVaultedCards();
                break;
            }
            case WEB_ERROR:
                if (!PaymentDataContainer.isBraintreePrimaryProvider()) {
                    WebErrorResultOut webDisplayString = new WebErrorResultOut();
                    webDisplayString.webResult = ((Response) bundle.getParcelable(RESULT)).getResultCode();

                    // If we have more details, show them
                    Response.ReasonCode reasonCode = ((Response) bundle.getParcelable(RESULT)).getReasonCode();
                    // Uses the reason code's pretty text when there is one; otherwise it uses the
                    // resultText of the WebErrorResultOut just created, which is never assigned
                    // here.
                    String errorMessage = reasonCode != null ? reasonCode.getPrettyText() : webDisplayString.resultText;

                    WebResultError webResultError = new WebResultError(webDisplayString.webResult, errorMessage);
                    finishVaultingWithError(webResultError);
                } else {
                    // Only Success if primary provider is Braintree
                    finishVaultingWithSuccess();
                }
                break;
            default:
                break;
        }
    }

    private void tokenizeCard(Card card, TokenCallback callback) {
        // A new Stripe client is built for each call, using the current Stripe provider's
        // publishable key.
        new Stripe(Applic.getContext(), RewritePaymentsService.dataHolder.getStripeProvider().publishableKey).createToken(card, callback);
    }

    // endregion

    // region Remove From Vault

    private void removeVaultedCard() {
        // The caller must set cardToRemoveStripe; its id is what gets deleted.
        if (RewritePaymentsService.dataHolder.cardToRemoveStripe != null) {
            int providerId = Request_Transaction.PaymentProvider.getStripeProviderFromCurrency(RewritePaymentsService.dataHolder.getCurrency(), true).getId();
            RequestDispatcher.deleteCardFromVault(Applic.getContext(), providerId, RewritePaymentsService.dataHolder.cardToRemoveStripe.id);
        } else {
            // We don't have a valid card to remove
            if (PaymentDataContainer.isBraintreePrimaryProvider()) {
                finishRemoveVaultedWithSuccess();
            } else {
                // Passing null makes the finish method substitute a generic FAILED error.
                finishRemoveVaultedCardWithError(null);
            }
        }
    }

    private void onDeleteCardFromVaultComplete(Bundle bundle) {
        VolleyIntentService.ResultCode resultCode = (VolleyIntentService.ResultCode) bundle.getSerializable(RESULT_CODE);

        setLoadingState(false);
        PaymentDataContainer dataHolder = RewritePaymentsService.dataHolder;

        switch (resultCode) {
            case SUCCESS: {
                if (!PaymentDataContainer.isBraintreePrimaryProvider()) {
                    PaymentOption activeCard = dataHolder.getSelectedPaymentOption();
                    // The selection is cleared only when its card id equals the removed card's id,
                    // ignoring case; any other selection stays.
                    if (activeCard != null && activeCard.cardJson != null && activeCard.cardJson.id != null && dataHolder.cardToRemoveStripe.id.equalsIgnoreCase(activeCard.cardJson.id)) {
                        dataHolder.setSelectedPaymentOption(null);
                    }
                }

                // As with adding, the reload completes the removal through
                // continueRemovingCardFromVault.
                getVaultedCards();
                break;
            }
            case WEB_ERROR:
                if (!PaymentDataContainer.isBraintreePrimaryProvider()) {
                    WebErrorResultOut webDisplayString = new WebErrorResultOut();
                    webDisplayString.webResult = ((Response) bundle.getParcelable(RESULT)).getResultCode();

                    // Unlike the add path, this does not consult the reason code; the message is
                    // the unassigned resultText.
                    WebResultError webResultError = new WebResultError(webDisplayString.webResult, webDisplayString.resultText);
                    finishRemoveVaultedCardWithError(webResultError);
                } else {
                    // Only Success if primary provider is Braintree
                    finishRemoveVaultedWithSuccess();
                }
                break;
            // After a timeout the outcome is unknown, so the list is reloaded and the removal flow
            // goes on from there.
            case TIMEOUT:
                getVaultedCards();
                break;
            default:
                break;
        }
    }

    // endregion

    // endregion Stripe

    // region Helper Methods

    private void setLoadingState(boolean isLoading) {
        RewritePaymentsService.dataHolder.setLoadingState(isLoading);

        // Cancel the previous delay
        if (delayHandler != null) {
            // Dropping the pending callback merges calls made within 200 ms into one
            // notifyServiceUpdate. Example: calls at 0 ms and 150 ms give a single update at 350
            // ms.
            delayHandler.removeCallbacksAndMessages(null);
            delayHandler = null;
        }

        // Post a service update after a short delay
        delayHandler = new Handler();
        // new Handler() binds to the looper of the calling thread.
        delayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                RewritePaymentsService.notifyServiceUpdate();
            }
        }, 200L);
    }

    private boolean shouldContinueToBraintree() {
        boolean isBraintreePrimary = PaymentDataContainer.isBraintreePrimaryProvider();
        // True only when there is a second provider and Braintree is not primary. Example:
        // Braintree primary with two providers gives false, so the Stripe step is the last one.
        return RewritePaymentsService.dataHolder.hasMultipleProviders() && !isBraintreePrimary;
    }

    // endregion Helper Methods

    // region Completion ==================================================================

    private void finishVaultingWithError(WebResultError webResultError) {
        // A null error is replaced with a generic FAILED error, so notifyVaultCompleted receives
        // null only on success.
        if (webResultError == null) {
            webResultError = new WebResultError(Response.WebResult.FAILED, Applic.getContext().getString(R.string.dialogUnknownTitle));
        }
        // The staged card is cleared before completion is announced.
        RewritePaymentsService.dataHolder.clearVaultingCardContext();
        RewritePaymentsService.notifyVaultCompleted(webResultError);
        setLoadingState(false);
        // Ends the service once the flow is complete.
        stopSelf();
    }

    private void finishVaultingWithSuccess() {
        RewritePaymentsService.dataHolder.clearVaultingCardContext();
        RewritePaymentsService.notifyVaultCompleted(null);
        setLoadingState(false);
        stopSelf();
    }

    private void finishRemoveVaultedCardWithError(WebResultError webResultError) {
        // Same null default as for vaulting.
        if (webResultError == null) {
            webResultError = new WebResultError(Response.WebResult.FAILED, Applic.getContext().getString(R.string.dialogUnknownTitle));
        }
        // Clears the card staged for removal before completion is announced.
        RewritePaymentsService.dataHolder.clearRemovingCardContext();
        RewritePaymentsService.notifyCardRemoveCompleted(webResultError);
        setLoadingState(false);
        stopSelf();
    }

    private void finishRemoveVaultedWithSuccess() {
        RewritePaymentsService.dataHolder.clearRemovingCardContext();
        // A null error reports the removal as successful.
        RewritePaymentsService.notifyCardRemoveCompleted(null);
        setLoadingState(false);
        stopSelf();
    }

    // endregion Completion
}
