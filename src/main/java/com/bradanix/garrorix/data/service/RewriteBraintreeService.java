/*
 * Runs Braintree card-vault operations (list, add, remove) in a foreground service that is started
 * by intents and finished by local broadcasts carrying request results. onStartCommand picks the
 * operation from the intent action, and each operation reads and writes the shared static
 * RewritePaymentsService.dataHolder and sends a request through RequestDispatcher. The reply
 * arrives through mReceiver and is routed by its "requestCode". After a successful or timed-out
 * add or remove, the card list is reloaded, and its reply then either hands the work to the
 * secondary provider through RewritePaymentsService or finishes, notifying listeners and stopping
 * the service. Braintree failures are reported as errors only when Braintree is the primary
 * provider; otherwise they count as success.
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
import com.braintreepayments.api.BraintreeFragment;
import com.braintreepayments.api.Card;
import com.braintreepayments.api.exceptions.InvalidArgumentException;
import com.braintreepayments.api.interfaces.BraintreeErrorListener;
import com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener;
import com.braintreepayments.api.models.CardBuilder;
import com.braintreepayments.api.models.PaymentMethodNonce;

public class RewriteBraintreeService extends Service {

    /**
     * Intent actions matched in onHandleIntent; a start intent must carry one of these as its
     * action or it does nothing.
     */
    public static final String GET_VAULTED_CARDS_ACTION_REQUEST = "com.bradanix.GarroRix.data.service.payments.action.BRAINTREE_GET_VAULTED_CARDS";
    public static final String START_VAULT_CARD_ACTION_REQUEST = "com.bradanix.GarroRix.data.service.payments.action.BRAINTREE_START_VAULT_CARD";
    public static final String START_REMOVE_CARD_ACTION_REQUEST = "com.bradanix.GarroRix.data.service.payments.action.BRAINTREE_START_REMOVE_CARD";
    /**
     * Bundle keys read from broadcast extras: RESULT_CODE holds a VolleyIntentService.ResultCode
     * and RESULT holds a Response parcelable.
     */
    public static final String RESULT_CODE = "resultCode";
    public static final String RESULT = "result";

    /**
     * Used both as the channel id and as its user-visible name.
     */
    private static final String CHANNEL_ID = "AMI Music Payments Channel";
    /**
     * Holds the pending delayed update posted by setLoadingState; it is replaced on each call so
     * only the latest pending update survives.
     */
    private Handler delayHandler;



    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service works only through start intents.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // On API 26 and above a notification needs an existing channel, so the channel is created
        // before the notification is posted; low importance keeps it silent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = CHANNEL_ID;
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);

            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(mChannel);
        }

        //----------------------------------------------------------
        Notification notification =  new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification_brand)
                .setContentTitle(getString(R.string.app_name))
                .setVibrate(new long[]{0})
                .setSound(null)
                .setContentText(getString(R.string.processPaymentRequest))
                .setOngoing(true)
                .build();

        // Keeps the service in the foreground with notification id 1001 while requests run; the
        // ongoing notification stays until the service stops.
        startForeground(1001, notification);

        // The receiver is registered on the application context's LocalBroadcastManager, the same
        // instance onDestroy unregisters from, and only hears the volley action.
        LocalBroadcastManager.getInstance(Applic.getContext()).registerReceiver(mReceiver,
                new IntentFilter("com.bradanix.GarroRix.data.service.notification.VOLLEY"));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Runs on the main thread; it only dispatches requests, so no long work happens here.
        onHandleIntent(intent);
        // With START_STICKY the system may restart the service with a null intent, which
        // onHandleIntent ignores.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(Applic.getContext()).unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    protected void onHandleIntent(Intent intent) {

        if (intent != null) {
            final String action = intent.getAction();

            // This check is a separate if rather than part of the else-if chain, but since the
            // action strings differ at most one branch runs.
            if (GET_VAULTED_CARDS_ACTION_REQUEST.equals(action)) {
                getVaultedCards();
            }
            if (START_VAULT_CARD_ACTION_REQUEST.equals(action)) {
                startVaultingCard();
            }
            else if (START_REMOVE_CARD_ACTION_REQUEST.equals(action)) {
                removeVaultedCard();
            }
        }
    }

    /**
     * Replies whose requestCode matches none of the three vault codes are ignored.
     */
    protected void onReceivedBundle(final Bundle bundle) {

        if (bundle.getSerializable("requestCode") == RequestDispatcher.RequestCode.GET_CARDS_FROM_VAULT) {
            onGetCardsFromVaultComplete(bundle);
        } else if (bundle.getSerializable("requestCode") == RequestDispatcher.RequestCode.ADD_CARD_TO_VAULT) {
            onAddCardToVaultComplete(bundle);
        } else if (bundle.getSerializable("requestCode") == RequestDispatcher.RequestCode.DELETE_CARD_FROM_VAULT) {
            onDeleteCardFromVaultComplete(bundle);
        }
    }


    /**
     * Get Braintree cards
     */
    private void getVaultedCards() {

        // The provider id is derived from the current currency; the request asks for the stored
        // vaulted-card page with a page size of 40.
        final int requestProviderId = Request_Transaction.PaymentProvider.
                getBraintreeProviderFromCurrency(
                        RewritePaymentsService.dataHolder.getCurrency(), true).getId();

        RequestDispatcher.getCardsFromVault(Applic.getContext(), requestProviderId,
                RewritePaymentsService.dataHolder.getVaultedCardPage(), 40);
    }

    private void onGetCardsFromVaultComplete(final Bundle bundle) {

        final VolleyIntentService.ResultCode resultCode = (VolleyIntentService.ResultCode)
                bundle.getSerializable(RESULT_CODE);

        // Clears the loading flag first; setLoadingState also schedules a UI update 200 ms later.
        setLoadingState(false);

        final PaymentDataContainer dataHolder = RewritePaymentsService.dataHolder;

        switch (resultCode) {

            case SUCCESS:

                final Response response = bundle.getParcelable(RESULT);
                final CardsJson cardsJson = (CardsJson) response.getResult();

                boolean isBraintree =  PaymentDataContainer.isBraintreePrimaryProvider();
                // The second argument is true only when Braintree is not the primary provider.
                dataHolder.setCreditCards(cardsJson.cards, !isBraintree);

                break;
            // Any non-success result leaves the stored cards untouched but still runs the
            // continuation steps below.
            default:
                break;
        }

        //Load Stripe cards only if Braintree is primary and there are multiple providers
        continueLoadingSecondaryVaultedCards();

        // Each continuation checks its own dataHolder flag, so after a plain refresh only the
        // secondary load may act, and after an add or remove only the matching step does.
        continueAddingNewCardToVault();

        continueRemovingCardFromVault();

        // The service stops after every list reply; any secondary-provider work is started through
        // RewritePaymentsService instead.
        stopSelf();
    }


    /**
     * Starts the secondary provider's list load only for a plain refresh; during an add or remove
     * the matching continuation starts the secondary step instead.
     */
    private void continueLoadingSecondaryVaultedCards() {
        final PaymentDataContainer dataHolder = RewritePaymentsService.dataHolder;

        if (shouldContinueToStripe() && !dataHolder.isAddingNewCard   //not adding a card while getting card
                && !dataHolder.isRemovingCard) {                      //not removing a card while getting card
            RewritePaymentsService.startGetVaultedCardsAction(
                    dataHolder.getPaymentProvidersV2().secondaryProvider);
        }
    }

    /**
     * Continues adding a card with the secondary provider, or finishes vaulting.
     */
    private void continueAddingNewCardToVault() {

        // Reached after an add reply has triggered getVaultedCards, so the card list is fresh
        // before vaulting with the secondary provider or finishing.
        if (RewritePaymentsService.dataHolder.isAddingNewCard) {
            if (shouldContinueToStripe()) { //not adding another card if it is mono-provider
                RewritePaymentsService.startVaultSecondaryCardAction();
            } else {
                finishVaultingWithSuccess();
            }
        }

    }

    /**
     * Continues removing a card with the secondary provider, or finishes removal.
     */
    private void continueRemovingCardFromVault() {

        // Reached after a delete reply has triggered getVaultedCards, so the list is refreshed
        // before removal continues on the secondary provider or completes.
        if (RewritePaymentsService.dataHolder.isRemovingCard) {
            if (shouldContinueToStripe()) {
                RewritePaymentsService.startRemoveSecondaryVaultedCardAction();
            } else {
                finishRemoveVaultedWithSuccess();
            }
        }
    }

    /**
     * Initiate Braintree fragment and get card id
     */
    private void startVaultingCard() {

        // Order matters: the fragment is created from the provider's session token, both listeners
        // are attached, and only then is the card tokenized, with the result arriving
        // asynchronously in the nonce listener.
        final PaymentDataContainer dataHolder = RewritePaymentsService.dataHolder;

        try {
            dataHolder.braintreeFragment = BraintreeFragment.newInstance(
                    dataHolder.serviceInitiatingActivity, dataHolder.getBraintreeProvider()
                            .sessionToken);

            // Listeners are stored on dataHolder alongside the fragment, so they share its
            // lifetime rather than this service's.
            dataHolder.paymentMethodNonceCreatedListener = new PaymentMethodNonceCreatedListener() {

                @Override
                public void onPaymentMethodNonceCreated(PaymentMethodNonce paymentMethodNonce) {

                    if (paymentMethodNonce != null) {

                        // The nonce is kept as the card's id until the server reply supplies a
                        // real id in onAddCardToVaultComplete.
                        RewritePaymentsService.dataHolder.cardToVaultBraintree.id
                                = paymentMethodNonce.getNonce();

                        final int requestProviderId = Request_Transaction.PaymentProvider.
                                getBraintreeProviderFromCurrency(
                                        RewritePaymentsService.dataHolder.getCurrency(),
                                        true).getId();

                        RequestDispatcher.addCardToVault(Applic.getContext(), requestProviderId,
                                paymentMethodNonce.getNonce());

                    } else {

                        // A null nonce is reported as a generic error whose text is the
                        // dialogUnknownTitle string.
                        final WebErrorResultOut webError = new WebErrorResultOut();
                        webError.webResult = Response.WebResult.STRIPE_EXCEPTION;
                        webError.resultText = RewritePaymentsService.dataHolder
                                .serviceInitiatingActivity.getString(R.string.dialogUnknownTitle);

                        final WebResultError error = new WebResultError(
                                webError.webResult, webError.resultText);

                        finishVaultingWithError(error);
                    }
                }
            };

            dataHolder.braintreeErrorListener = new BraintreeErrorListener() {
                @Override
                public void onError(Exception error) {

                    // A Braintree error aborts the add only when Braintree is primary; when it is
                    // secondary the add is finished as a success.
                    if (PaymentDataContainer.isBraintreePrimaryProvider()) {

                        final WebErrorResultOut webError = new WebErrorResultOut();
                        webError.webResult = Response.WebResult.STRIPE_EXCEPTION;
                        webError.resultText = error.getLocalizedMessage();

                        final WebResultError resultError = new WebResultError(
                                webError.webResult, webError.resultText);

                        finishVaultingWithError(resultError);
                    } else {
                        finishVaultingWithSuccess();
                    }
                }
            };

            dataHolder.braintreeFragment.addListener(dataHolder.paymentMethodNonceCreatedListener);
            dataHolder.braintreeFragment.addListener(dataHolder.braintreeErrorListener);

            //Initiate card builder
            tokenizeCardWithBraintree();

        } catch (InvalidArgumentException e) {
            // Thrown while creating the fragment; a null error makes finishVaultingWithError
            // substitute a generic FAILED error.
            if (PaymentDataContainer.isBraintreePrimaryProvider()) {
                finishVaultingWithError(null);
            } else {
                finishVaultingWithSuccess();
            }
        }
    }


    private void onAddCardToVaultComplete(final Bundle bundle) {

        final VolleyIntentService.ResultCode resultCode = (VolleyIntentService.ResultCode)
                bundle.getSerializable(RESULT_CODE);

        setLoadingState(false);

        switch (resultCode) {

            case SUCCESS:
            // TIMEOUT falls through to the success path, so a timed-out add still reads the
            // response, refreshes the list and continues.
            case TIMEOUT:

                final Response response = bundle.getParcelable(RESULT);
                final CardJson cardJson = (CardJson) response.getResult();

                if (cardJson != null && cardJson.id != null) {
                    RewritePaymentsService.dataHolder
                            .cardToVaultBraintree.id = cardJson.id;
                }

                // Clears the current selection when Braintree is primary.
                if (PaymentDataContainer.isBraintreePrimaryProvider()) {
                    RewritePaymentsService.dataHolder.setSelectedPaymentOption(null);
                }

                // isAddingNewCard is still set, so the list reply runs
                // continueAddingNewCardToVault to finish or hand off.
                getVaultedCards();
                break;

            case WEB_ERROR:

                if (PaymentDataContainer.isBraintreePrimaryProvider()) {
                    final WebErrorResultOut webError = new WebErrorResultOut();

                    final Response res = bundle.getParcelable(RESULT);
                    webError.webResult = res.getResultCode();

                    final Response.ReasonCode reasonCode = res.getReasonCode();
                    // The message prefers the reason code's pretty text and falls back to
                    // webError.resultText.
                    finishVaultingWithError(new WebResultError(webError.webResult,
                            reasonCode != null ? reasonCode.getPrettyText() : webError.resultText));
                } else {
                    finishVaultingWithSuccess();
                }

                break;
        }
    }


    private void tokenizeCardWithBraintree() {

        CardJson card = RewritePaymentsService.dataHolder.cardToVaultBraintree;

        // Builds the card from cardToVaultBraintree fields, with the expiration formed by joining
        // month and year with a slash, month first.
        CardBuilder cardBuilder = new CardBuilder()
                .cardNumber(card.last4)
                .expirationDate(String.format("%s/%s",
                        card.expMonth, card.expYear))
                .cardholderName(card.name)
                .cvv(card.cvc)
                .postalCode(card.zipcode);

        // Tokenization reports back through the nonce and error listeners attached in
        // startVaultingCard.
        Card.tokenize(RewritePaymentsService.dataHolder.braintreeFragment,
                cardBuilder);
    }


    private void removeVaultedCard() {

        // A null cardToRemoveBraintree means there is no Braintree card to delete, so no request
        // is sent.
        if (RewritePaymentsService.dataHolder.cardToRemoveBraintree != null) {

            final int requestProviderId = Request_Transaction.PaymentProvider.
                    getBraintreeProviderFromCurrency(RewritePaymentsService.dataHolder
                            .getCurrency(), true).getId();

            RequestDispatcher.deleteCardFromVault(Applic.getContext(), requestProviderId,
                    RewritePaymentsService.dataHolder.cardToRemoveBraintree.id);

        } else {

            // No Braintree card to remove: an error only when Braintree is the primary provider
            if (!PaymentDataContainer.isBraintreePrimaryProvider()) {
                finishRemoveVaultedWithSuccess();
            } else {
                finishRemoveVaultedCardWithError(null);
            }
        }
    }


    private void onDeleteCardFromVaultComplete(final Bundle bundle) {

        final VolleyIntentService.ResultCode resultCode = (VolleyIntentService.ResultCode)
                bundle.getSerializable(RESULT_CODE);

        setLoadingState(false);

        final PaymentDataContainer dataHolder = RewritePaymentsService.dataHolder;

        switch (resultCode) {

            case SUCCESS:

                if (PaymentDataContainer.isBraintreePrimaryProvider()) {
                    final PaymentOption selectedPaymentOption
                            = dataHolder.getSelectedPaymentOption();
                    // If the removed card is the selected payment option, the selection is
                    // cleared; ids are compared ignoring case.
                    if (selectedPaymentOption != null && selectedPaymentOption.cardJson != null
                            && selectedPaymentOption.cardJson.id != null) {
                        // cardToRemoveBraintree is dereferenced here because removeVaultedCard
                        // only sends a delete request when it is set.
                        if (dataHolder.cardToRemoveBraintree.id
                                .equalsIgnoreCase(selectedPaymentOption.cardJson.id)) {

                            dataHolder.setSelectedPaymentOption(null);
                        }
                    }
                }

                getVaultedCards();
                break;

            case WEB_ERROR:

                if (PaymentDataContainer.isBraintreePrimaryProvider()) {
                    final WebErrorResultOut webError = new WebErrorResultOut();

                    final Response res = bundle.getParcelable(RESULT);
                    webError.webResult = res.getResultCode();

                    final WebResultError resultError = new WebResultError(
                            webError.webResult, webError.resultText);

                    finishRemoveVaultedCardWithError(resultError);
                } else {
                    finishRemoveVaultedWithSuccess();
                }

                break;

            // A timed-out delete just refreshes the list; the selection is left as is and the
            // removal continuation decides what happens next.
            case TIMEOUT:
                getVaultedCards();
                break;
        }
    }

    /**
     * set loading state in activity waiting for notification
     * @param state
     */
    private void setLoadingState(boolean state) {

        // Updates the shared flag immediately and defers the service update notification.
        RewritePaymentsService.dataHolder.setLoadingState(state);

        //----------------------------------------------------------------
        if (delayHandler != null) {
            // Cancelling the previous post collapses rapid calls into one notifyServiceUpdate,
            // sent 200 ms after the last call; the Handler binds to the calling thread's looper,
            // here the main thread.
            delayHandler.removeCallbacksAndMessages(null);  //removal of old pending handlers
            delayHandler = null;
        }

        delayHandler = new Handler();
        delayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                RewritePaymentsService.notifyServiceUpdate();

            }
        }, 200);

    }

    /**
     * True only when several providers are configured and Braintree is the primary one, meaning a
     * secondary provider must also be handled.
     */
    private boolean shouldContinueToStripe() {
        final boolean isBraintreePrimary = PaymentDataContainer.isBraintreePrimaryProvider();
        return (RewritePaymentsService.dataHolder.hasMultipleProviders() && isBraintreePrimary);
    }


    /**
     * A null error becomes a FAILED result with the generic text; the vaulting context is cleared
     * before listeners are notified.
     */
    private void finishVaultingWithError(WebResultError error) {

        error = error != null ? error : new WebResultError(Response.WebResult.FAILED,
                Applic.getContext().getString(R.string.dialogUnknownTitle));

        RewritePaymentsService.dataHolder.clearVaultingCardContext();

        RewritePaymentsService.notifyVaultCompleted(error);
        setLoadingState(false);
        stopSelf();
    }

    /**
     * Passing null to notifyVaultCompleted signals success; the loading flag is reset and the
     * service stops.
     */
    private void finishVaultingWithSuccess() {
        RewritePaymentsService.dataHolder.clearVaultingCardContext();
        RewritePaymentsService.notifyVaultCompleted(null);
        setLoadingState(false);
        stopSelf();
    }

    /**
     * Same shape as finishVaultingWithError, but clears the removal context and reports through
     * notifyCardRemoveCompleted.
     */
    private void finishRemoveVaultedCardWithError(WebResultError error) {

        error = error != null ? error : new WebResultError(Response.WebResult.FAILED,
                Applic.getContext().getString(R.string.dialogUnknownTitle));

        RewritePaymentsService.dataHolder.clearRemovingCardContext();
        RewritePaymentsService.notifyCardRemoveCompleted(error);
        setLoadingState(false);
        stopSelf();
    }

    /**
     * Null to notifyCardRemoveCompleted signals success.
     */
    private void finishRemoveVaultedWithSuccess() {
        RewritePaymentsService.dataHolder.clearRemovingCardContext();
        RewritePaymentsService.notifyCardRemoveCompleted(null);
        setLoadingState(false);
        stopSelf();
    }



    /**
     * Created with the service instance, so it exists before onCreate registers it; it forwards
     * each reply to onReceivedBundle on the main thread.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(final Context context, Intent intent) {

            final Bundle bundle = intent.getExtras();
            // Broadcasts without extras are dropped, since routing needs the requestCode from the
            // bundle.
            if (bundle != null) {
                onReceivedBundle(bundle);
            }
        }
    };
}
