/*
 * A foreground Android service that runs the payment flow: it loads payment provider info,
 * validates a card by tokenizing it with Braintree or Stripe, and initializes and then executes a
 * payment, checking the transaction and user info afterwards. The static entry methods write their
 * input into the shared PaymentDataContainer singleton and start the service with an action;
 * onStartCommand sends that action to a private step, which fires a RequestDispatcher request.
 * Results come back as local broadcasts, which mReceiver routes by request code to the matching
 * completion handler. That handler either starts the next request, or broadcasts a
 * PaymentsServiceResultCode to listeners and stops the service. Vaulting and removing cards are
 * passed to separate Braintree and Stripe services, and stopService only stops once the shared
 * loading state is false.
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
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bradanix.GarroRix.R;
import com.bradanix.GarroRix.application.Applic;
import com.bradanix.GarroRix.data.containers.PaymentDataContainer;
import com.bradanix.GarroRix.data.model.PaymentOption;
import com.bradanix.GarroRix.data.model.json.CardJson;
import com.bradanix.GarroRix.data.model.json.PaymentJson;
import com.bradanix.GarroRix.data.model.json.PaymentReceiptJson;
import com.bradanix.GarroRix.data.model.json.ProviderInfoJson;
import com.bradanix.GarroRix.data.model.json.ProviderInfoV2Json;
import com.bradanix.GarroRix.data.model.json.TransactionJson;
import com.bradanix.GarroRix.data.model.json.TransactionsJson;
import com.bradanix.GarroRix.data.model.json.UserJson;
import com.bradanix.GarroRix.data.request.PurchaseWebResultError;
import com.bradanix.GarroRix.data.request.RequestDispatcher;
import com.bradanix.GarroRix.data.request.Request_Transaction;
import com.bradanix.GarroRix.data.request.Response;
import com.bradanix.GarroRix.data.request.WebErrorResultOut;
import com.bradanix.GarroRix.data.request.WebResultError;
import com.bradanix.GarroRix.staticdef.Constant;
import com.bradanix.GarroRix.util.BarLinkEventUtil;
import com.bradanix.GarroRix.util.SharedPrefManager;
import com.bradanix.GarroRix.util.Util;
import com.braintreepayments.api.BraintreeFragment;
import com.braintreepayments.api.exceptions.InvalidArgumentException;
import com.braintreepayments.api.interfaces.BraintreeErrorListener;
import com.braintreepayments.api.interfaces.ConfigurationListener;
import com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener;
import com.braintreepayments.api.models.CardBuilder;
import com.braintreepayments.api.models.Configuration;
import com.braintreepayments.api.models.PaymentMethodNonce;
import com.stripe.android.Stripe;
import com.stripe.android.TokenCallback;
import com.stripe.android.model.Card;
import com.stripe.android.model.Token;

@SuppressWarnings({"JavaDoc", "unused"})
public class RewritePaymentsService extends Service {

	private static String LOG_TAG = "AMI-RewritePaymentsService";
	// Result codes put under RESULT_CODE in the broadcasts sent on NOTIFICATION_PAYMENT_SERVICE,
	// so listeners can tell which kind of update arrived. The broadcasts put the enum constant
	// itself, not its number.
	public enum PaymentsServiceResultCode {
		UPDATE_LOADING_STATE(0),
		PAYMENT_COMPLETED(1),
		VALIDATE_COMPLETED(2),
		VAULT_COMPLETED(3),
		REMOVE_CARD_COMPLETED(4);

		private int type;

		PaymentsServiceResultCode(int type)
		{
			this.type = type;
		}

		/**
		 * Returns the number given to the constant, 0 through 4 in declaration order.
		 */
		public int getNumericType() {
			return type;
		}
	}

	// Holds the pending delayed notifyServiceUpdate from setLoadingState; it is replaced on each
	// call, so only the latest change is broadcast.
	private Handler delayHandler;

	// A process-wide singleton holding the currency, providers, selected option, transaction id,
	// the cards to validate, vault or remove, and the loading state. Intents carry only an action,
	// so the static starters write here and the handlers read from here later.
	public static final PaymentDataContainer dataHolder = PaymentDataContainer.getInstance();

	// Action of the local broadcasts this service sends; RESULT_CODE holds a
	// PaymentsServiceResultCode and the other keys hold its payload.
	public static final String NOTIFICATION_PAYMENT_SERVICE = "com.bradanix.GarroRix.data.service.payment.notification.PAYMENT";
	// Key under which both the incoming response bundles and this service's handlers carry the
	// Response parcelable.
	public static final String RESULT = "result";
	public static final String RESULT_CODE = "resultCode";
	public static final String PAYMENT_OPTION = "paymentOption";
	public static final String PAYMENT_ERROR = "paymentError";
	public static final String PAYMENT_NEW_BALANCE = "paymentNewBalance";
	public static final String TRANSACTION_ID = "transactionId";
	public static final String PAYMENT_BRAINTREE_TOKEN = "braintreeToken";
	public static final String PAYMENT_STRIPE_CARD_TOKEN= "stripeCardToken";

	// Actions read by onHandleIntent; only this class's static starters set them.
	private static final String GET_PROVIDERS_ACTION_REQUEST = "com.bradanix.GarroRix.data.service.payments.action.GET_PROVIDERS";
	private static final String START_PAYMENT_ACTION_REQUEST = "com.bradanix.GarroRix.data.service.payments.action.START_PAYMENT";
	private static final String START_VALIDATE_CARD_ACTION_REQUEST = "com.bradanix.GarroRix.data.service.payments.action.START_VALIDATE_CARD";

	// The same text is also used as the channel's visible name in showNotification.
	private static final String CHANNEL_ID = "AMI Music Payments Channel";

	// Posts the foreground notification at once and subscribes to the request responses broadcast
	// under the VOLLEY action. Request results reach this service only through this receiver, so
	// it must be registered before any request is dispatched.
	@Override
	public void onCreate() {
		super.onCreate();

		showNotification();

		// Register broadcastReceiver
		LocalBroadcastManager.getInstance(Applic.getContext()).registerReceiver(mReceiver,
				new IntentFilter("com.bradanix.GarroRix.data.service.notification.VOLLEY"));
	}

	// Posts the notification on every start, because a service started with startForegroundService
	// must call startForeground promptly. START_STICKY lets the system recreate the service, and
	// onHandleIntent ignores the null intent that a restart can deliver.
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		showNotification();

		onHandleIntent(intent);

		return Service.START_STICKY;
	}

	// After unregistering, responses that arrive once the service is stopped are not handled.
	@Override
	public void onDestroy() {
		// Unregister broadcastReceiver before the service ends
		LocalBroadcastManager.getInstance(Applic.getContext()).unregisterReceiver(mReceiver);

		super.onDestroy();
	}

	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle b = intent.getExtras();
			// Broadcasts without extras carry no request code, so they are dropped.
			if (b != null)
				onReceivedBundle(b);
		}
	};

	// Routes each response by the enum stored under "requestCode". Comparing with == works because
	// enum constants are single instances. Request codes not listed here fall through and are
	// ignored, since every response shares one broadcast action.
	protected void onReceivedBundle(Bundle b) {

		if(b.getSerializable("requestCode") == RequestDispatcher.RequestCode.GET_PROVIDER_INFO_V2) {
			onGetProviderInfoV2Complete(b);
		}
		else if(b.getSerializable("requestCode") == RequestDispatcher.RequestCode.INITIALIZE_PAYMENT) {
			onInitializePaymentComplete(b);
		}
		else if(b.getSerializable("requestCode") == RequestDispatcher.RequestCode.EXECUTE_PAYMENT) {
			onExecutePaymentComplete(b);
		}
		else if(b.getSerializable("requestCode") == RequestDispatcher.RequestCode.GET_TRANSACTIONS) {
			onGetTransactionsTimeoutComplete(b);
		}
		else if(b.getSerializable("requestCode") == RequestDispatcher.RequestCode.GET_USER_INFO) {
			onGetUserInfoComplete(b);
		}
	}

	// A null intent or an unknown action does nothing here.
	protected void onHandleIntent(Intent intent) {
		if (intent != null) {
			final String action = intent.getAction();
			if (GET_PROVIDERS_ACTION_REQUEST.equals(action)) {
				getProviderInfo();
			}
			else if (START_PAYMENT_ACTION_REQUEST.equals(action)) {
				startPayment();
			}
            else if (START_VALIDATE_CARD_ACTION_REQUEST.equals(action)) {
                validateCard();
            }
		}
	}

	// Creates the low-importance channel on API 26 and later; creating an existing channel again
	// has no effect. It then promotes the service to foreground with an ongoing, silent
	// notification under the fixed id 1001, so repeated calls update one notification.
	private void showNotification() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			String channelName = "AMI Music Payments Channel";
			int importance = NotificationManager.IMPORTANCE_LOW;

			NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, channelName, importance);
			NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			notificationManager.createNotificationChannel(notificationChannel);
		}

		int notificationId = 1001;
		Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
				.setSmallIcon(R.drawable.ic_notification_brand)
				.setContentTitle(getString(R.string.app_name))
				.setVibrate(new long[]{0})
				.setSound(null)
				.setContentText(getString(R.string.processPaymentRequest))
				.setOngoing(true)
				.build();
		startForeground(notificationId, notification);
	}

	//
    // GET PAYMENT PROVIDER INFO
    //
	public static void getContextForCurrency(String currency) {
		// Static entry for loading providers. A non-null currency that differs, ignoring case,
		// from the cached one replaces it and clears the selected option; a null currency keeps
		// the current one. For an authenticated user with a stored UserJson, it makes sure a
		// wallet exists for the currency and starts the service with GET_PROVIDERS. Otherwise all
		// cached payment data is cleared and no service starts.
		Context context = Applic.getContext();
		if(currency != null && !currency.equalsIgnoreCase(dataHolder.getCurrency())) {
		    dataHolder.setCurrency(currency);
		    dataHolder.setSelectedPaymentOption(null);
        }
        UserJson user = SharedPrefManager.getUser();
		if(Util.isAuthenticated() && user != null) {
            if(!user.hasWallet(dataHolder.getCurrency())) {
                //add new wallet for user being loaded and reset payment option
                UserJson updatedUser = Util.createNewWalletForUser(user, dataHolder.getCurrency());
                SharedPrefManager.setUser(updatedUser);
                // clear payment option only if cached payment option is not of the new currency
                if (shouldResetSelectedOptionForNewWallet()) {
                    dataHolder.setSelectedPaymentOption(null);
                }
            }
            Intent intent = new Intent(context, RewritePaymentsService.class);
            intent.setAction(GET_PROVIDERS_ACTION_REQUEST);
            startService(context, intent);
        }
        else {
		    dataHolder.clearData();
        }
	}

	// True only when an option is selected and its currency differs, ignoring case. A null
	// selection returns false without reading its currency.
	private static boolean shouldResetSelectedOptionForNewWallet() {
		return dataHolder.getSelectedPaymentOption() != null &&
				!dataHolder.getSelectedPaymentOption().currency.equalsIgnoreCase(dataHolder.getCurrency());
	}

	// A null cache always triggers a fetch. With a cache present, a fetch happens only when the
	// timestamp is positive and its age exceeds the limit: a timestamp set 400000 ms ago fetches
	// again, while a timestamp of 0 never expires. On a cache hit the current state is broadcast
	// and the service stops without a request.
	private void getProviderInfo() {
		// request provider info when none is cached or the cached timestamp is more than 300000 ms old
		if(dataHolder.getPaymentProvidersV2() == null
				|| (dataHolder.providerInfoTimestamp > 0
				&& System.currentTimeMillis() - dataHolder.providerInfoTimestamp > 300000)) {
			// Loading is set before the request so listeners can show progress;
			// onGetProviderInfoV2Complete clears it.
			setLoadingState(true);
			RequestDispatcher.getProviderInfoV2(Applic.getContext(), dataHolder.getCurrency());
		}
		else {
			notifyServiceUpdate();
			stopService();
		}
	}

	// Reads the result code under the literal "resultCode", which equals RESULT_CODE. Loading is
	// cleared first so that stopService in the error branches can stop. On success, a non-null
	// result replaces the cached providers, the vaulted cards are reloaded through the primary
	// provider's service, and user info is requested. The service keeps running until
	// onGetUserInfoComplete stops it. Web error and timeout stop the service.
	private void onGetProviderInfoV2Complete(Bundle b) {
		VolleyIntentService.ResultCode resultCode = (VolleyIntentService.ResultCode) b.getSerializable("resultCode");
		setLoadingState(false);

		switch (resultCode) {
			case SUCCESS:
				ProviderInfoV2Json result = ((Response<ProviderInfoV2Json>) b.getParcelable(RESULT)).getResult();
				if(result != null) {
					dataHolder.setPaymentProvidersV2(result);
				}
				// Marks the vaulted cards as not loaded before the reload begins.
				dataHolder.vaultedCardsLoaded = false;
				// Loading goes back to true because a user info request follows; it stays true
				// until onGetUserInfoComplete clears it.
				setLoadingState(true);
				if(result != null) {
					startGetVaultedCardsAction(result.primaryProvider);
				}
				// getUserInfo sets hasRequestedUserInfo, which onGetUserInfoComplete needs before
				// it ends this flow.
				getUserInfo();
				break;
			case WEB_ERROR:
				WebErrorResultOut e = new WebErrorResultOut();
				e.webResult = ((Response<ProviderInfoV2Json>) b.getParcelable(RESULT)).getResultCode();
				new WebResultError(e.webResult, e.resultText);
				stopService();
				break;
			case TIMEOUT:
				new WebResultError(Response.WebResult.FAILED);
				stopService();
				break;
		}
	}


	//
    // GET VAULTED CARDS
    //
	public static void startGetVaultedCardsAction(ProviderInfoJson providerInfo) {
		// Picks the card service by asking the container whether the given provider is Braintree;
		// any other provider goes to the Stripe service. The static startService helper uses a
		// foreground start on API 26 and later.
		Context context = Applic.getContext();
		Intent intent;
		if(dataHolder.isBraintreeProvider(providerInfo)) {
			intent = new Intent(context, RewriteBraintreeService.class);
			intent.setAction("com.bradanix.GarroRix.data.service.payments.action.BRAINTREE_GET_VAULTED_CARDS");
		}
		else {
			intent = new Intent(context, RewriteStripeService.class);
			intent.setAction("com.bradanix.GarroRix.data.service.payments.action.STRIPE_GET_VAULTED_CARDS");
		}
			startService(context, intent);
	}

	//
    // VALIDATE CARD
    //
	public static void startValidateCardAction(CardJson card, AppCompatActivity activity) {

        // The same card goes into both provider slots, because validateCard picks the provider
        // only later. The activity is stored because the Braintree path builds its fragment on it.
        dataHolder.cardToValidateBraintree = card;
        dataHolder.cardToValidateStripe = card;
        dataHolder.serviceInitiatingActivity = activity;

		Context context = Applic.getContext();
		Intent intent = new Intent(context, RewritePaymentsService.class);
		intent.setAction(START_VALIDATE_CARD_ACTION_REQUEST);
		startService(context, intent);
	}

    // Follows the primary provider; a null primary provider is treated as not Braintree and goes
    // to Stripe.
    private void validateCard() {

        if(isBraintreeProvider(dataHolder.getPrimaryProvider())) {
            validateCardWithBraintree();
        }
        else{
            validateCardWithStripe();
        }
    }

    // Tokenizes the card with Stripe, and the callback runs asynchronously. On success the card is
    // wrapped as the selected PaymentOption with type NONE, the validation context is cleared,
    // VALIDATE_COMPLETED is broadcast with no error and the service stops. On failure the
    // exception's localized message is broadcast as a STRIPE_EXCEPTION error and the service
    // stops.
    private void validateCardWithStripe() {
		final CardJson purchaseCard = dataHolder.cardToValidateStripe;
        TokenCallback callback = new TokenCallback() {
			@Override
			public void onSuccess(Token token) {

				// The token replaces the card id, because executePayment sends cardJson.id.
				// isTempCard keeps initializePayment from treating the card as vaulted, and makes
				// onExecutePaymentComplete drop the selection after the payment.
				purchaseCard.id = token.getId();
				purchaseCard.isTempCard = true;
				PaymentOption option = new PaymentOption(Applic.getContext(), purchaseCard, PaymentOption.PaymentType.NONE, dataHolder.getCurrency(), true);
				dataHolder.setSelectedPaymentOption(option);
				dataHolder.clearValidateCardContext();
				notifyValidateCompleted(null);
				stopService();
			}

			@Override
			public void onError(Exception e) {
				WebErrorResultOut error = new WebErrorResultOut();
				error.webResult = Response.WebResult.STRIPE_EXCEPTION;
				error.resultText = e.getLocalizedMessage();
				notifyValidateCompleted(new WebResultError(error.webResult, error.resultText));
				stopService();
			}
		};

        // Builds the Card from the CardJson fields; the null arguments leave the remaining Card
        // fields unset.
        tokenizeCardWithStripe(new Card(purchaseCard.last4,
				purchaseCard.expMonth,
				purchaseCard.expYear,
				purchaseCard.cvc,
				purchaseCard.name,
				null,
				null,
				null,
				null,
				purchaseCard.zipcode,
				null,
				null), callback);
	}

	// Creates a BraintreeFragment on the stored activity with the Braintree provider's session
	// token, keeps it and its two listeners in the container, and then tokenizes. The nonce
	// listener ends validation the same way as the Stripe success path. The error listener and the
	// InvalidArgumentException from fragment creation report a failure only when Braintree is the
	// primary provider.
	private void validateCardWithBraintree() {

        final CardJson purchaseCard = dataHolder.cardToValidateBraintree;
        try {
			dataHolder.braintreeFragment = BraintreeFragment.newInstance(dataHolder.serviceInitiatingActivity, dataHolder.getBraintreeProvider().sessionToken);
			dataHolder.paymentMethodNonceCreatedListener = new PaymentMethodNonceCreatedListener() {
                @Override
                public void onPaymentMethodNonceCreated(PaymentMethodNonce paymentMethodNonce) {
                    // A null nonce is reported as an error, using the dialogUnknownTitle string
                    // from the stored activity as its text.
                    if(paymentMethodNonce != null) {
                        String nonce = paymentMethodNonce.getNonce();

                        purchaseCard.id = nonce;
                        purchaseCard.isTempCard = true;
                        PaymentOption option = new PaymentOption(Applic.getContext(), purchaseCard, PaymentOption.PaymentType.NONE, dataHolder.getCurrency(), true);
                        dataHolder.setSelectedPaymentOption(option);
                        dataHolder.clearValidateCardContext();
                        notifyValidateCompleted(null);
                        stopService();
                    }
                    else {
                        WebErrorResultOut error = new WebErrorResultOut();
                        error.webResult = Response.WebResult.STRIPE_EXCEPTION;
                        error.resultText = dataHolder.serviceInitiatingActivity.getString(R.string.dialogUnknownTitle);
                        notifyValidateCompleted(new WebResultError(error.webResult, error.resultText));
                        stopService();
                    }
                }
            };

            dataHolder.braintreeErrorListener = new BraintreeErrorListener() {
                @Override
                public void onError(Exception e) {
					// Only when Braintree is primary is the error broadcast and the service
					// stopped; otherwise this callback does nothing.
					if(PaymentDataContainer.isBraintreePrimaryProvider()) {
						WebErrorResultOut error = new WebErrorResultOut();
						error.webResult = Response.WebResult.STRIPE_EXCEPTION;
						error.resultText = e.getLocalizedMessage();
						notifyValidateCompleted(new WebResultError(error.webResult, error.resultText));
						stopService();
					}
                }
            };

            // Both listeners are attached before tokenizing, because the result arrives only
            // through them.
            dataHolder.braintreeFragment.addListener(dataHolder.paymentMethodNonceCreatedListener);
            dataHolder.braintreeFragment.addListener(dataHolder.braintreeErrorListener);

            tokenizeCardWithBraintree(new CardBuilder()
                    .cardNumber(purchaseCard.last4)
                    .expirationDate(String.format("%s/%s", purchaseCard.expMonth, purchaseCard.expYear))
                    .cardholderName(purchaseCard.name)
                    .cvv(purchaseCard.cvc)
                    .postalCode(purchaseCard.zipcode));
		} catch (InvalidArgumentException e) {
        	// Fragment creation failed, so no listener will ever fire; this branch is the only
        	// place this attempt can report and stop.
        	if(PaymentDataContainer.isBraintreePrimaryProvider()) {
				WebErrorResultOut error = new WebErrorResultOut();
				error.webResult = Response.WebResult.STRIPE_EXCEPTION;
				error.resultText = Applic.getContext().getString(R.string.dialogUnknownTitle);
				notifyValidateCompleted(new WebResultError(error.webResult, error.resultText));
				stopService();
			}
		}
	}

    private void tokenizeCardWithStripe(Card card, TokenCallback callback) {
        // A new Stripe client is created on each call, keyed by the primary provider's publishable
        // key.
        Stripe stripe = new Stripe(Applic.getContext(), dataHolder.getPrimaryProvider().publishableKey);
        stripe.createToken(card, callback);
    }

    private void tokenizeCardWithBraintree(CardBuilder cardBuilder) {
        // Returns nothing; the nonce or error arrives later through the listeners registered on
        // the fragment.
        com.braintreepayments.api.Card.tokenize(dataHolder.braintreeFragment, cardBuilder);
    }

    //
    // START VAULT CARD
    //
    public static void startVaultCardAction(CardJson card, AppCompatActivity activity) {

        // Stores the card and activity in both vault slots and sets isAddingNewCard, then sends a
        // START_VAULT_CARD action to the primary provider's service. notifyVaultCompleted clears
        // this context.
        dataHolder.cardToVaultBraintree = card;
        dataHolder.cardToVaultStripe = card;
        dataHolder.serviceInitiatingActivity = activity;
        dataHolder.isAddingNewCard = true;

        Context context = Applic.getContext();
        Intent intent;
        if(PaymentDataContainer.isBraintreePrimaryProvider()) {
            intent = new Intent(context, RewriteBraintreeService.class);
            intent.setAction("com.bradanix.GarroRix.data.service.payments.action.BRAINTREE_START_VAULT_CARD");
        }
        else {
            intent = new Intent(context, RewriteStripeService.class);
            intent.setAction("com.bradanix.GarroRix.data.service.payments.action.STRIPE_START_VAULT_CARD");
        }
        startService(context, intent);
    }

    // The reverse of startVaultCardAction: it sends the vault action to the provider that is not
    // primary. It stores no card itself, so it relies on what is already in the container.
    public static void startVaultSecondaryCardAction() {
        Context context = Applic.getContext();
        Intent intent;
        if(!PaymentDataContainer.isBraintreePrimaryProvider()) {
            intent = new Intent(context, RewriteBraintreeService.class);
            intent.setAction("com.bradanix.GarroRix.data.service.payments.action.BRAINTREE_START_VAULT_CARD");
        }
        else {
            intent = new Intent(context, RewriteStripeService.class);
            intent.setAction("com.bradanix.GarroRix.data.service.payments.action.STRIPE_START_VAULT_CARD");
        }
        startService(context, intent);
    }

    //
    // START REMOVE VAULTED CARD
    //
    public static void startRemoveVaultedCardAction() {

        // Sets isRemovingCard and sends the remove action to the primary provider's service. The
        // card to remove is read from the container, not passed in; notifyCardRemoveCompleted
        // clears the removal context.
        Context context = Applic.getContext();
        dataHolder.isRemovingCard = true;
        Intent intent;
        if(PaymentDataContainer.isBraintreePrimaryProvider()) {
            intent = new Intent(context, RewriteBraintreeService.class);
            intent.setAction("com.bradanix.GarroRix.data.service.payments.action.BRAINTREE_START_REMOVE_CARD");
        }
        else {
            intent = new Intent(context, RewriteStripeService.class);
            intent.setAction("com.bradanix.GarroRix.data.service.payments.action.STRIPE_START_REMOVE_CARD");
        }
        startService(context, intent);
    }

	public static void startRemoveSecondaryVaultedCardAction() {
		// Before starting the non-primary provider's remove action, the matching helper swaps the
		// stored card for the matching entry from getCreditCards(true). The cardToRemove field for
		// that provider must be non-null before this call, because the matcher reads its fields.
		Context context = Applic.getContext();
		Intent intent;
		if(!PaymentDataContainer.isBraintreePrimaryProvider()) {
			setBraintreeSecondaryRemoveCard();
			intent = new Intent(context, RewriteBraintreeService.class);
			intent.setAction("com.bradanix.GarroRix.data.service.payments.action.BRAINTREE_START_REMOVE_CARD");
		}
		else {
			setStripeSecondaryCardToRemove();
			intent = new Intent(context, RewriteStripeService.class);
			intent.setAction("com.bradanix.GarroRix.data.service.payments.action.STRIPE_START_REMOVE_CARD");
		}
		startService(context, intent);
	}

	// Matches on last4, ignoring case, and on the exact expiry month and year. For example, a
	// stored 1234 card expiring 12/2030 matches a listed 1234 12/2030 card and is replaced by that
	// listed object; a 12/2031 card does not match. The first match wins, and no match sets the
	// field to null.
	private static void setStripeSecondaryCardToRemove() {
		boolean found = false;
		for(CardJson card : dataHolder.getCreditCards(true)) {
			if(card.last4.equalsIgnoreCase(dataHolder.cardToRemoveStripe.last4)
					&& card.expMonth == dataHolder.cardToRemoveStripe.expMonth
					&& card.expYear == dataHolder.cardToRemoveStripe.expYear) {
				found = true;
				dataHolder.cardToRemoveStripe = card;
				break;
			}
		}

		if(!found) {
			dataHolder.cardToRemoveStripe = null;
		}
	}

	// Same matching as setStripeSecondaryCardToRemove, applied to the Braintree removal slot.
	private static void setBraintreeSecondaryRemoveCard() {
		boolean found = false;
		for(CardJson card : dataHolder.getCreditCards(true)) {
			if(card.last4.equalsIgnoreCase(dataHolder.cardToRemoveBraintree.last4)
					&& card.expMonth == dataHolder.cardToRemoveBraintree.expMonth
					&& card.expYear == dataHolder.cardToRemoveBraintree.expYear) {
				found = true;
				dataHolder.cardToRemoveBraintree = card;
				break;
			}
		}

		if(!found) {
			dataHolder.cardToRemoveBraintree = null;
		}
	}


	
	//
	// START PAYMENT
	//
	public static void startPaymentAction() {

		// The amount and selected option must already be in the container; the intent carries only
		// the action.
		Context context = Applic.getContext();
		Intent intent = new Intent(context, RewritePaymentsService.class);
		intent.setAction(START_PAYMENT_ACTION_REQUEST);
		startService(context, intent);
	}

	// Without a stored id, the first call creates a server transaction. A retry with an id still
	// stored skips straight to execution, reusing that transaction.
	private void startPayment() {
		setLoadingState(true);
		int transactionId = dataHolder.mTransactionId;
		// -2147483647 marks that no transaction has been initialized yet
		if(transactionId == Constant.NULL_NUMBER) {
			initializePayment();
		}
		else {
			executePayment();
		}
	}

	// Defaults to the primary provider with payment type 1. A selected card that is not temporary
	// uses the vault provider id for the current currency. Otherwise, a third-party type other
	// than NONE uses the Braintree provider's id and that type's id. Validated cards carry type
	// NONE, so they keep the primary provider and type 1. A selected option is required.
	private void initializePayment() {
		boolean useVaultedCard = false;
        if(dataHolder.getSelectedPaymentOption().cardJson != null
                && !dataHolder.getSelectedPaymentOption().cardJson.isTempCard) {
            useVaultedCard = true;
        }

		int paymentProviderId = dataHolder.getPrimaryProvider().paymentProvider.getId();
        int paymentTypeId = 1;
        if(useVaultedCard) {
			paymentProviderId = getVaultPaymentProviderId();
			paymentTypeId = 1;
        }
        else if(!dataHolder.getSelectedPaymentOption().thirdPartyPaymentProvider.equals(PaymentOption.PaymentType.NONE)) {
            paymentProviderId = dataHolder.getBraintreeProvider().paymentProvider.getId();
            paymentTypeId = dataHolder.getSelectedPaymentOption().thirdPartyPaymentProvider.getId();
        }

        int mAmount = dataHolder.mAmount;

        // Outside production, a non-empty "paymentAmount" preference overrides the amount only
        // when Braintree is primary; for Stripe a toast is shown and the real amount is kept.
        // Non-numeric text makes Integer.valueOf throw.
        if(!Util.isProduction()) {
            String fakeAmountStr = SharedPrefManager.getString("paymentAmount");
            if(fakeAmountStr != null && !fakeAmountStr.isEmpty()) {
                if (isBraintreeProvider(dataHolder.getPrimaryProvider())) {
                    mAmount = Integer.valueOf(fakeAmountStr);
                } else {
                    Toast.makeText(Applic.getContext(), "Could not override amount for Stripe", Toast.LENGTH_LONG).show();
                }
            }
        }

		RequestDispatcher.initializePayment(Applic.getContext(), mAmount, paymentTypeId, paymentProviderId);
	}
	
	// On success the server transaction id is stored before execution, so later retries and the
	// transaction check refer to it. Loading is cleared here, then executePayment sets it again.
	// Errors broadcast PAYMENT_COMPLETED with a WebResultError and stop the service; resultText is
	// never assigned in this handler.
	private void onInitializePaymentComplete(Bundle b) {
		VolleyIntentService.ResultCode resultCode = (VolleyIntentService.ResultCode) b.getSerializable(RESULT_CODE);
		setLoadingState(false);

		switch (resultCode) {
			case SUCCESS:
				PaymentJson paymentJson = ((Response<PaymentJson>) b.getParcelable(RESULT)).getResult();
				dataHolder.mTransactionId = paymentJson.id;

				executePayment();
				break;
			case WEB_ERROR:
				WebErrorResultOut e = new WebErrorResultOut();
				e.webResult = ((Response<PaymentJson>) b.getParcelable(RESULT)).getResultCode();
				notifyPaymentCompleted(new WebResultError(e.webResult, e.resultText));
				stopService();
				break;
			case TIMEOUT:
				notifyPaymentCompleted(new WebResultError(Response.WebResult.FAILED));
				stopService();
				break;
		}
	}

	// Sends the selected card's id when a card is selected, whether a vaulted id or a token from
	// validation. Otherwise it sends the stored braintreeNonceToken, which outside production the
	// "paymentNonce" preference can replace when Braintree is primary.
	private void executePayment() {
		setLoadingState(true);
		String token = dataHolder.braintreeNonceToken;
        if(!Util.isProduction()) {
            String tokenStr = SharedPrefManager.getString("paymentNonce");
            if(tokenStr != null && !tokenStr.isEmpty()) {
                if (isBraintreeProvider(dataHolder.getPrimaryProvider())) {
                    token = tokenStr;
                } else {
                    Toast.makeText(Applic.getContext(), "Could not override token for Stripe", Toast.LENGTH_LONG).show();
                }
            }
        }
		RequestDispatcher.executePayment(Applic.getContext(),
                dataHolder.getSelectedPaymentOption().cardJson != null ? dataHolder.getSelectedPaymentOption().cardJson.id : token,
				dataHolder.mTransactionId);
	}

	// Sends a payment event whenever a user is stored, whatever the outcome. A temporary validated
	// card is dropped from the selection so it cannot be charged again, while paymentOption keeps
	// the reference for the success broadcast.
	private void onExecutePaymentComplete(Bundle b) {
		VolleyIntentService.ResultCode resultCode = (VolleyIntentService.ResultCode) b.getSerializable(RESULT_CODE);
		setLoadingState(false);
        if(SharedPrefManager.getUser() != null) {
            BarLinkEventUtil.sendPaymentEvent(Applic.getContext(), SharedPrefManager.getUser(),
                    dataHolder.getSelectedPaymentOption(), dataHolder.mAmount);
        }
        PaymentOption paymentOption = dataHolder.getSelectedPaymentOption();
        if(paymentOption.cardJson != null && paymentOption.cardJson.isTempCard) {
            dataHolder.setSelectedPaymentOption(null);
        }

        switch (resultCode) {
            case SUCCESS:
                PaymentReceiptJson paymentJsonReceipt = ((Response<PaymentReceiptJson>) b.getParcelable(RESULT)).getResult();
                // Stays -1 only in the branch that refreshes user info instead, and that branch
                // never broadcasts this value.
                int walletBalance = -1;
                // When the receipt carries a balance, the wallet is updated, the transaction id is
                // reset, and the balance and option are broadcast. When it does not, user info is
                // refetched, and onGetUserInfoComplete broadcasts success because the id is still
                // set.
                if(paymentJsonReceipt != null && paymentJsonReceipt.walletBalance != Constant.NULL_NUMBER) {
                    walletBalance = paymentJsonReceipt.walletBalance;
                    Util.updateWalletBalance(paymentJsonReceipt.walletBalance);

                    if(dataHolder.mTransactionId != Constant.NULL_NUMBER) {
                        dataHolder.mTransactionId = Constant.NULL_NUMBER;
                    }
                    notifyPaymentCompletedWithBalance(walletBalance, paymentOption, null);
                    stopService();
                }
                else {
                    getUserInfo();
                }
                break;
            case WEB_ERROR:
                WebErrorResultOut e = new WebErrorResultOut();
				Response<PaymentReceiptJson> paymentReceipt = ((Response<PaymentReceiptJson>) b.getParcelable(RESULT));
				e.webResult = paymentReceipt.getResultCode();
				Response.ReasonCode reasonCode = paymentReceipt.getReasonCode();
				// While the charge is in progress, and also on timeout, the payment may still
				// complete. The transaction id is therefore kept and checked through
				// getTransactions instead of being reported as failed.
				if(e.webResult == Response.WebResult.PAYMENT_CHARGE_IN_PROGRESS) {
					getTransactions();
				}
                else {
					// Other web errors reset the id, so the next startPayment starts a new
					// transaction. When a reason code exists, its readable text is reported.
					WebResultError error = new WebResultError(e.webResult, reasonCode != null ? reasonCode.getPrettyText() : e.resultText);
					dataHolder.mTransactionId = Constant.NULL_NUMBER;
					notifyPaymentCompleted(error);
					stopService();
				}
                break;
            case TIMEOUT:
                getTransactions();
                break;
        }
    }

    // Sets the flag that onGetUserInfoComplete checks, so a GET_USER_INFO response is acted on
    // only after this service asked for it.
    private void getUserInfo() {

        setLoadingState(true);
        dataHolder.hasRequestedUserInfo = true;
        RequestDispatcher.getUserInfo(Applic.getContext());
    }

    // Reached after a provider load, or after a payment whose receipt had no balance. If a
    // transaction id is still set, this is the payment path: the id is reset and success is
    // broadcast. After onGetTransactionsTimeoutComplete the id is already reset, so no second
    // success is broadcast. The flag is then cleared and the service stops.
    private void onGetUserInfoComplete(Bundle b) {
        setLoadingState(false);
        if(dataHolder.hasRequestedUserInfo) {
            if(dataHolder.mTransactionId != Constant.NULL_NUMBER) {
				dataHolder.mTransactionId = Constant.NULL_NUMBER;
				notifyPaymentCompleted(null);
            }
            dataHolder.hasRequestedUserInfo = false;
            stopService();
        }
    }

    private void getTransactions() {

        setLoadingState(true);
        // Asks only for the current transaction, by passing its id as a single-element array.
        RequestDispatcher.getTransactions(Applic.getContext(), null, new int[]{dataHolder.mTransactionId}, 1,
                1);
    }

    // Takes the first PaymentJson in the list and trusts it only if its id equals the stored
    // transaction id. On COMPLETE_SUCCESS it broadcasts success, resets the id and refreshes user
    // info, returning before stopService because the user info handler stops the service. Any
    // other status reports a PurchaseWebResultError carrying that status, and a mismatch, web
    // error or timeout reports FAILED. In those cases the id is not reset, so the next
    // startPayment executes the same transaction again.
    private void onGetTransactionsTimeoutComplete(Bundle b) {
        VolleyIntentService.ResultCode resultCode = (VolleyIntentService.ResultCode) b.getSerializable(RESULT_CODE);
        setLoadingState(false);
        switch (resultCode) {
            case SUCCESS:
                TransactionsJson transactions = ((Response<TransactionsJson>) b.getParcelable(RESULT)).getResult();

                PaymentJson paymentJson = null;
                for(TransactionJson transaction : transactions.transactions) {
                    if(transaction instanceof PaymentJson) {
                        paymentJson = (PaymentJson) transaction;
                        break;
                    }
                }

                if(paymentJson != null && dataHolder.mTransactionId == paymentJson.id) {
					TransactionJson.TransactionStatus status = TransactionJson.TransactionStatus.getFromId(paymentJson.status);
					if(status == TransactionJson.TransactionStatus.COMPLETE_SUCCESS) {
						setLoadingState(true);
						notifyPaymentCompleted(null);
						dataHolder.mTransactionId = Constant.NULL_NUMBER;
						getUserInfo();
						return;
					}
					else {
						PurchaseWebResultError e = new PurchaseWebResultError(Response.WebResult.FAILED, status);
						notifyPaymentCompleted(e);
					}

                }
                else {
					WebResultError e = new WebResultError(Response.WebResult.FAILED);
					notifyPaymentCompleted(e);
                }
                break;
            case WEB_ERROR:
				WebResultError e = new WebResultError(Response.WebResult.FAILED);
				notifyPaymentCompleted(e);
                break;
            case TIMEOUT:
				WebResultError t = new WebResultError(Response.WebResult.FAILED);
				notifyPaymentCompleted(t);
                break;
        }

        stopService();
    }

    //
	// HELPER ROUTINES
	//
	public static int getVaultPaymentProviderId() {
		// Vault provider id for the primary provider, looked up by the current currency.
		int id;
		if(!PaymentDataContainer.isBraintreePrimaryProvider()) {
			id = Request_Transaction.PaymentProvider.getStripeProviderFromCurrency(dataHolder.getCurrency(), true).getId();
		}
		else {
			id = Request_Transaction.PaymentProvider.getBraintreeProviderFromCurrency(dataHolder.getCurrency(), true).getId();
		}

		return id;
	}

	private int getSecondaryVaultPaymentProviderId() {
		// Same lookup as getVaultPaymentProviderId, but for the provider that is not primary.
		int id;
		if(!PaymentDataContainer.isBraintreePrimaryProvider()) {
			id = Request_Transaction.PaymentProvider.getBraintreeProviderFromCurrency(dataHolder.getCurrency(), true).getId();
		}
		else {
			id = Request_Transaction.PaymentProvider.getStripeProviderFromCurrency(dataHolder.getCurrency(), true).getId();
		}

		return id;
	}

	// The shared flag changes at once, but the broadcast is debounced: each call cancels the
	// pending one and posts a new one 200 ms later. A false followed quickly by true, as in
	// onInitializePaymentComplete and then executePayment, therefore yields one update, and
	// listeners read the final state from the container. The new Handler binds to the looper of
	// the calling thread.
	private void setLoadingState(boolean value) {

		// Update shared data
		dataHolder.setLoadingState(value);
		if(delayHandler != null) {
		    delayHandler.removeCallbacksAndMessages(null);
		    delayHandler = null;
        }
		// Delay notifying listeners by 200 ms
        delayHandler = new Handler();
		delayHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				notifyServiceUpdate();
			}
		}, 200);
	}

    // A null provider counts as not Braintree.
    private boolean isBraintreeProvider(ProviderInfoJson providerInfo) {
        boolean isBraintree = false;
        if(providerInfo != null) {
            isBraintree = Request_Transaction.PaymentProvider.isBraintreeProvider(providerInfo.paymentProvider);
        }
        return isBraintree;
    }

	public static void updateVenmoStatus(AppCompatActivity currentActivity) {
		// Creates the shared fragment if it is missing. Its configuration listener then updates
		// the container from the fetched configuration and broadcasts an update.
		getBraintreeFragment(currentActivity, true);
	}

	public static BraintreeFragment getBraintreeFragment(AppCompatActivity currentActivity) {
		return getBraintreeFragment(currentActivity, false);
	}

	public static void clearBraintreeFragment() {

		// The next getBraintreeFragment call then builds a new fragment on the activity it is
		// given.
		dataHolder.setBraintreeFragment(null);
	}

	// Lazily creates one BraintreeFragment on the given activity from the Braintree provider's
	// session token and caches it in the container. Later calls return the cached fragment, even
	// for another activity, until clearBraintreeFragment. It returns null when there is no
	// Braintree provider or the token is rejected.
	public static BraintreeFragment getBraintreeFragment(AppCompatActivity currentActivity, boolean forcePrefetch) {

		BraintreeFragment braintreeFragment = null;
		// Create braintree client for Venmo authorization
		if(dataHolder.getBraintreeProvider() != null) {
			if (dataHolder.getBraintreeFragment() == null) {

				String clientToken = dataHolder.getBraintreeProvider().sessionToken;
				try {
					braintreeFragment = BraintreeFragment.newInstance(currentActivity, clientToken);
					braintreeFragment.addListener(new ConfigurationListener() {
						@Override
						public void onConfigurationFetched(Configuration configuration) {
							dataHolder.updateVenmoStatus(configuration);
							notifyServiceUpdate();
						}
					});
					dataHolder.setBraintreeFragment(braintreeFragment);
				} catch (InvalidArgumentException e) {
					// There was an issue with your authorization string.
					Log.d(LOG_TAG, e.getMessage());
					e.printStackTrace();
				}
			} else {
				// Use data from shared data object
				braintreeFragment = dataHolder.getBraintreeFragment();
			}
		}

		return braintreeFragment;
	}

    /**
     * Broadcasts a loading state update
     */
    public static void notifyServiceUpdate() {

        // Carries only the code, so listeners must read the loading and provider state from
        // dataHolder. It is also sent after a Braintree configuration is fetched.
        Intent intent = new Intent(NOTIFICATION_PAYMENT_SERVICE);
		intent.putExtra(RESULT_CODE, PaymentsServiceResultCode.UPDATE_LOADING_STATE);
        LocalBroadcastManager.getInstance(Applic.getContext()).sendBroadcast(intent);
    }

	public static void notifyPaymentCompleted(WebResultError error) {
		// NULL_NUMBER in place of a balance and a null option mean that no new balance is
		// reported; a null error means success.
		notifyPaymentCompletedWithBalance(Constant.NULL_NUMBER, null, error);
	}

	public static void notifyPaymentCompletedWithBalance(int walletBalance, PaymentOption option, WebResultError error) {
		Intent intent = new Intent(NOTIFICATION_PAYMENT_SERVICE);
		intent.putExtra(RESULT_CODE, PaymentsServiceResultCode.PAYMENT_COMPLETED);
		// The option and error may be null; the keys are put either way.
		intent.putExtra(PAYMENT_OPTION, option);
        intent.putExtra(PAYMENT_ERROR, error);
        intent.putExtra(PAYMENT_NEW_BALANCE, walletBalance);
        LocalBroadcastManager.getInstance(Applic.getContext()).sendBroadcast(intent);
    }

    public static void notifyValidateCompleted(WebResultError error) {
        Intent intent = new Intent(NOTIFICATION_PAYMENT_SERVICE);
        // A null error means the card was tokenized and is now the selected option in the
        // container.
        intent.putExtra(RESULT_CODE, PaymentsServiceResultCode.VALIDATE_COMPLETED);
        intent.putExtra(PAYMENT_ERROR, error);
        LocalBroadcastManager.getInstance(Applic.getContext()).sendBroadcast(intent);
    }

    public static void notifyVaultCompleted(WebResultError error) {
        // The vaulting context is cleared before the broadcast, so listeners already see it reset.
        dataHolder.clearVaultingCardContext();

        Intent intent = new Intent(NOTIFICATION_PAYMENT_SERVICE);
        intent.putExtra(RESULT_CODE, PaymentsServiceResultCode.VAULT_COMPLETED);
        intent.putExtra(PAYMENT_ERROR, error);
        LocalBroadcastManager.getInstance(Applic.getContext()).sendBroadcast(intent);
    }

    public static void notifyCardRemoveCompleted(WebResultError error) {
        // The removal context is cleared before the broadcast, so listeners already see it reset.
        dataHolder.clearRemovingCardContext();

        Intent intent = new Intent(NOTIFICATION_PAYMENT_SERVICE);
        intent.putExtra(RESULT_CODE, PaymentsServiceResultCode.REMOVE_CARD_COMPLETED);
        intent.putExtra(PAYMENT_ERROR, error);
        LocalBroadcastManager.getInstance(Applic.getContext()).sendBroadcast(intent);
    }

    public static void startService(Context context, Intent intent) {
		// On API 26 and later, this start requires the service to call startForeground promptly;
		// onStartCommand does this through showNotification.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			context.startForegroundService(intent);
		} else {
			context.startService(intent);
		}
	}

	public void stopService() {
		// SHOULD NOT BE CALLED UNTIL LOADING STATE IS SET TO FALSE
		if(!dataHolder.getLoadingState()) {
			stopForeground(true);
			stopSelf();
		}
		else {
			Log.d(LOG_TAG, "MUST SET LOADING STATE TO FALSE BEFORE CALLING STOP SERVICE");
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		// The service is only started, never bound; a null binder refuses binding.
		return null;
	}
}
