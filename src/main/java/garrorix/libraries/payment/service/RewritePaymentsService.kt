/*
 * Runs payment work (provider and saved-card loading, card validation, card vaulting and removal,
 * payments and 3-D Secure checks) as a foreground service. Static starters in the companion store
 * their inputs in the shared PaymentDataContainer and then start the service with an action
 * string. onHandleIntent records the action's startId and dispatches it. Network requests go
 * through RequestDispatcher, and their results come back as local "VOLLEY" broadcasts that
 * mReceiver routes by request code. Braintree listeners attached to the shared fragment handle
 * tokenization and verification. Each flow ends in a handle…Completed method that broadcasts
 * NOTIFICATION_PAYMENT_SERVICE and stops the service once no other action remains.
 */
package garrorix.libraries.payment.service

import garrorix.libraries.analytics.BarLinkEventUtil
import garrorix.libraries.analytics.events.AddFundsEvent
import garrorix.libraries.base.data.RequestCode
import garrorix.libraries.base.data.json.CardJson
import garrorix.libraries.base.data.json.CardsJson
import garrorix.libraries.base.data.json.NonceJson
import garrorix.libraries.base.data.json.PaymentJson
import garrorix.libraries.base.data.json.PaymentReceiptJson
import garrorix.libraries.base.data.json.ProviderInfoV2Json
import garrorix.libraries.base.data.json.TransactionJson
import garrorix.libraries.base.data.json.TransactionsJson
import garrorix.libraries.base.data.json.UserJson
import garrorix.libraries.base.data.model.PaymentType
import garrorix.libraries.base.util.Applic
import garrorix.libraries.base.util.BarLinkEnvironment
import garrorix.libraries.base.util.PaymentProvider
import garrorix.libraries.base.util.SharedPrefManager
import garrorix.libraries.network_bridge.request.PurchaseWebResultError
import garrorix.libraries.network_bridge.request.RequestDispatcher
import garrorix.libraries.network_bridge.request.Response
import garrorix.libraries.network_bridge.request.WebResultError
import garrorix.libraries.network_bridge.service.VolleyIntentService
import garrorix.libraries.payment.PaymentUtil
import garrorix.libraries.payment.R
import garrorix.libraries.payment.containers.PaymentDataContainer
import garrorix.libraries.payment.data.PaymentOption

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Parcelable
import android.util.Log

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.NotificationCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.braintreepayments.api.BraintreeFragment
import com.braintreepayments.api.Card
import com.braintreepayments.api.ThreeDSecure
import com.braintreepayments.api.exceptions.InvalidArgumentException
import com.braintreepayments.api.interfaces.BraintreeCancelListener
import com.braintreepayments.api.interfaces.BraintreeErrorListener
import com.braintreepayments.api.interfaces.ConfigurationListener
import com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener
import com.braintreepayments.api.models.CardBuilder
import com.braintreepayments.api.models.PaymentMethodNonce
import com.braintreepayments.api.models.ThreeDSecurePostalAddress
import com.braintreepayments.api.models.ThreeDSecureRequest

/**
 * A started, unbound service: onBind returns null, so callers reach it only through the static
 * starters in the companion object, and all input travels through dataHolder rather than intent
 * extras.
 */
class RewritePaymentsService : Service() {

    /**
     * Sent as the RESULT_CODE extra of every NOTIFICATION_PAYMENT_SERVICE broadcast, so listeners
     * can tell which flow finished or whether it is only a loading-state refresh.
     */
    enum class PaymentsServiceResultCode(code: Int) {
        /**
         * Broadcast by notifyServiceUpdate, both after debounced loading-state changes and after
         * the Braintree configuration arrives in preparePaymentOptions.
         */
        UPDATE_LOADING_STATE(0),
        PAYMENT_COMPLETED(1),
        VALIDATE_COMPLETED(2),
        VAULT_COMPLETED(3),
        REMOVE_CARD_COMPLETED(4)
    }

    companion object {
        private const val LOG_TAG = "RewritePaymentsService"

        /**
         * Intent actions that onHandleIntent dispatches on. They also serve as keys in
         * actionsInProgress, so each flow's completion must stop the service with the same
         * constant it was started with.
         */
        private const val GET_PROVIDERS_ACTION_REQUEST = "com.bradanix.GarroRix" +
                ".data.service.payments.action.GET_PROVIDERS"
        private const val START_PAYMENT_ACTION_REQUEST = "com.bradanix.GarroRix" +
                ".data.service.payments.action.START_PAYMENT"
        private const val START_VALIDATE_CARD_ACTION_REQUEST = "com.bradanix.GarroRix" +
                ".data.service.payments.action.START_VALIDATE_CARD"
        private const val START_VAULT_CARD_ACTION_REQUEST = "com.bradanix.GarroRix" +
                ".data.service.payments.action.BRAINTREE_START_VAULT_CARD"
        private const val START_REMOVE_CARD_ACTION_REQUEST = "com.bradanix.GarroRix" +
                ".data.service.payments.action.BRAINTREE_START_REMOVE_CARD"

        /**
         * Local broadcast action for results sent to the UI; the extras below ride on it.
         */
        const val NOTIFICATION_PAYMENT_SERVICE = "com.bradanix.GarroRix" +
                ".data.service.payment.notification.PAYMENT"

        /**
         * Used in two directions: outgoing broadcasts put a PaymentsServiceResultCode under it,
         * and incoming network bundles are read under it as a VolleyIntentService.ResultCode.
         */
        const val RESULT_CODE = "resultCode"
        const val PAYMENT_OPTION = "paymentOption"
        const val PAYMENT_ERROR = "paymentError"
        /**
         * Holds -Integer.MAX_VALUE when the payment produced no usable wallet balance; that value
         * is the default in handleExecutePaymentCompleted.
         */
        const val PAYMENT_NEW_BALANCE = "paymentNewBalance"

        /**
         * Boolean extra that turns START_PAYMENT_ACTION_REQUEST into a 3-D Secure check without
         * charging.
         */
        private const val VERIFY_3DS_ONLY = "verify3dsOnly"

        /**
         * Used as both the channel id and its visible name in showNotification.
         */
        private const val CHANNEL_ID = "AMI Music Payments Channel"

        /**
         * Singleton shared by the static API, the running service and the UI. Every flow reads its
         * inputs from here, because the intents carry little more than the action.
         */
        @JvmField
        val dataHolder: PaymentDataContainer = PaymentDataContainer.getInstance()
        /**
         * Maps an action to the startId of its latest start. Starting the same action twice
         * overwrites the earlier id. The service stops only when this map empties.
         */
        val actionsInProgress: MutableMap<String, Int> = mutableMapOf()
        /**
         * Replaced on every updateLoadingState call so that only the most recently posted
         * notification can fire.
         */
        var loadingHandler: Handler? = null

        /**
         * Loads providers and saved cards for a currency. Traced: same currency (ignoring case)
         * with cards already loaded returns at once; a different currency switches dataHolder and
         * drops the selected option; a null currency keeps the current one and reloads. Signed-out
         * users get their payment data cleared and no service start.
         */
        @JvmStatic
        fun getContextForCurrency(currency: String?) {
            if (currency != null) {
                if (currency.equals(dataHolder.currency, true)) {
                    if (dataHolder.vaultedCardsLoaded)
                        return
                }
                else {
                    dataHolder.currency = currency
                    dataHolder.selectedPaymentOption = null
                }
            }

            if (SharedPrefManager.isAuthenticated) {
                // apply returns the same user, so this assignment writes it back through the
                // property's setter after a wallet may have been created for the currency.
                SharedPrefManager.user = SharedPrefManager.user?.apply {
                    if (accountValidated && !hasWallet(dataHolder.currency))
                        PaymentUtil.createNewWalletForUser(this, dataHolder.currency)
                }

                if (currency != null)
                    SharedPrefManager.activeCurrency = currency

                val intent = Intent(Applic.getContext(), RewritePaymentsService::class.java)
                intent.action = GET_PROVIDERS_ACTION_REQUEST
                startService(Applic.getContext(), intent)
            }
            else
                dataHolder.clearData()
        }

        /**
         * The card and activity must be stored before the start, because validateCard reads both
         * from dataHolder. The card is tokenized but not saved to the vault.
         */
        @JvmStatic
        fun startValidateCardAction(cardJson: CardJson?, activity: AppCompatActivity?) {
            dataHolder.cardToValidateBraintree = cardJson
            dataHolder.serviceInitiatingActivity = activity
            val intent = Intent(Applic.getContext(), RewritePaymentsService::class.java)
            intent.action = START_VALIDATE_CARD_ACTION_REQUEST
            startService(Applic.getContext(), intent)
        }

        @JvmStatic
        fun startVaultCardAction(cardJson: CardJson?, activity: AppCompatActivity?) {
            dataHolder.cardToVaultBraintree = cardJson
            dataHolder.serviceInitiatingActivity = activity
            dataHolder.isAddingNewCard = true
            val intent = Intent(Applic.getContext(), RewritePaymentsService::class.java)
            intent.action = START_VAULT_CARD_ACTION_REQUEST
            startService(Applic.getContext(), intent)
        }

        @JvmStatic
        fun startRemoveVaultedCardAction() {
            dataHolder.isRemovingCard = true
            val intent = Intent(Applic.getContext(), RewritePaymentsService::class.java)
            intent.action = START_REMOVE_CARD_ACTION_REQUEST
            startService(Applic.getContext(), intent)
        }

        @JvmStatic
        fun startPaymentAction() {
            val intent = Intent(Applic.getContext(), RewritePaymentsService::class.java)
            intent.action = START_PAYMENT_ACTION_REQUEST
            startService(Applic.getContext(), intent)
        }

        /**
         * Reuses the payment action, so the result also arrives as PAYMENT_COMPLETED and counts as
         * the same in-progress action as a real payment.
         */
        @JvmStatic
        fun startVerify3dsAction() {
            // Selected payment option needs to be valid before calling
            val intent = Intent(Applic.getContext(), RewritePaymentsService::class.java)
            intent.action = START_PAYMENT_ACTION_REQUEST
            intent.putExtra(VERIFY_3DS_ONLY, true)
            startService(Applic.getContext(), intent)
        }

        @JvmStatic
        fun preparePaymentOptions(activity: AppCompatActivity?) {
            val braintreeFragment = getBraintreeFragment(activity)
            braintreeFragment?.let {
                dataHolder.updateGooglePayStatus(it)

                val configListener = ConfigurationListener { configuration ->
                    dataHolder.updateVenmoStatus(configuration)
                    notifyServiceUpdate()
                }
                it.addListener(configListener)
            }
        }

        fun notifyServiceUpdate() {
            val intent = Intent(NOTIFICATION_PAYMENT_SERVICE)
            intent.putExtra(RESULT_CODE, PaymentsServiceResultCode.UPDATE_LOADING_STATE)
            LocalBroadcastManager.getInstance(Applic.getContext()).sendBroadcast(intent)
        }

        @JvmStatic
        fun getBraintreeFragment(activity: AppCompatActivity?): BraintreeFragment? {
            // Captured before the assignment below overwrites it, so the comparison sees the
            // previous activity.
            val lastActivity = dataHolder.serviceInitiatingActivity
            activity?.let {
                dataHolder.serviceInitiatingActivity = it

                val provider = dataHolder.primaryProvider
                provider?.let {
                    if (lastActivity != activity)
                        dataHolder.braintreeFragment = null

                    if (dataHolder.braintreeFragment == null) {
                        try {
                            val fragment = BraintreeFragment.newInstance(activity, provider.sessionToken)
                            fragment?.let { dataHolder.braintreeFragment = it }
                        }
                        catch (exception: InvalidArgumentException) {
                            Log.d(LOG_TAG, exception.message ?: "Failed to get Braintree fragment")
                        }
                    }
                    return dataHolder.braintreeFragment
                }
            }
            return null
        }

        /**
         * From API 26 a background start must use startForegroundService, which obliges the
         * service to call startForeground promptly; onCreate does this through showNotification.
         */
        private fun startService(context: Context, intent: Intent) {
            if (Build.VERSION.SDK_INT >= 26) {
                context.startForegroundService(intent)
            } else {
                context.startService(intent)
            }
        }
    }

    /**
     * Receives every network-layer broadcast while the service is alive; request codes not handled
     * here are ignored in onReceivedBundle.
     */
    private val mReceiver = object: BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            intent.extras?.let { onReceivedBundle(it) }
        }
    }

    /**
     * The notification is shown first so startForeground runs right after a foreground start. The
     * receiver lives only as long as this instance and is unregistered in onDestroy.
     */
    override fun onCreate() {
        super.onCreate()
        showNotification()

        LocalBroadcastManager.getInstance(Applic.getContext()).registerReceiver(mReceiver,
                IntentFilter("com.bradanix.GarroRix.data.service.notification.VOLLEY"))
    }

    /**
     * With START_STICKY the system may recreate the service with a null intent; that falls into
     * the else branch of onHandleIntent and goes straight to stopService.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        onHandleIntent(intent, startId)
        return START_STICKY
    }

    override fun onDestroy() {
        LocalBroadcastManager.getInstance(Applic.getContext()).unregisterReceiver(mReceiver)
        super.onDestroy()
    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    /**
     * Routes a network result to its completion handler by request code. GET_TRANSACTIONS is
     * requested only by loadTransactions, which checks on a payment whose outcome is unknown.
     */
    private fun onReceivedBundle(bundle: Bundle) {
        when (bundle.getSerializable("requestCode")) {
            RequestCode.GET_PROVIDER_INFO_V2 -> onGetProviderInfoV2Complete(bundle)
            RequestCode.INITIALIZE_PAYMENT -> onInitializePaymentComplete(bundle)
            RequestCode.EXECUTE_PAYMENT -> onExecutePaymentComplete(bundle)
            RequestCode.GET_TRANSACTIONS -> onGetTransactionsTimeoutComplete(bundle)
            RequestCode.CREATE_VAULTED_NONCE -> onCreateVaultedNonceComplete(bundle)
            RequestCode.GET_CARDS_FROM_VAULT -> onLoadVaultedCardsComplete(bundle)
            RequestCode.ADD_CARD_TO_VAULT-> onAddCardToVaultComplete(bundle)
            RequestCode.DELETE_CARD_FROM_VAULT -> onRemoveVaultedCardComplete(bundle)
        }
    }

    /**
     * The startId is recorded before dispatch so the matching stopService can pass it to stopSelf.
     * Loading state is raised for every intent, including unknown actions that stop at once.
     */
    private fun onHandleIntent(intent: Intent?, startId: Int) {
        intent?.action?.let {
            actionsInProgress[it] = startId
        }

        updateLoadingState(true)
        when (intent?.action) {
            START_REMOVE_CARD_ACTION_REQUEST -> removeVaultedCard()
            START_PAYMENT_ACTION_REQUEST -> {
                if (intent?.getBooleanExtra(VERIFY_3DS_ONLY, false) == true)
                    verify3ds()
                else
                    initializePayment()
            }
            START_VAULT_CARD_ACTION_REQUEST -> startVaultingCard()
            START_VALIDATE_CARD_ACTION_REQUEST -> validateCard()
            GET_PROVIDERS_ACTION_REQUEST -> loadProviderInfo()
            else -> stopService()
        }
    }

    /**
     * A low-importance channel plus an ongoing notification with no sound or vibration satisfies
     * the foreground requirement while the service runs.
     */
    private fun showNotification() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            val name: CharSequence = CHANNEL_ID
            val importance = NotificationManager.IMPORTANCE_LOW
            val channel = NotificationChannel(CHANNEL_ID, name, importance)

            val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }

        val notification =
                NotificationCompat.Builder(this, CHANNEL_ID)
                        .setSmallIcon(R.drawable.ic_notification_brand)
                        .setContentTitle(getString(R.string.app_name))
                        .setVibrate(longArrayOf(0L))
                        .setSound(null)
                        .setContentText(getString(R.string.processPaymentRequest))
                        .setOngoing(true)
                        .build()

        startForeground(1001, notification)
    }


    // PROVIDERS

    private fun loadProviderInfo() {
        // The answer arrives as GET_PROVIDER_INFO_V2 in onGetProviderInfoV2Complete.
        RequestDispatcher.getProviderInfoV2(Applic.getContext(), dataHolder.currency)
    }

    /**
     * On success the provider info is stored only if it parses, but saved cards are loaded either
     * way. Any other result ends the GET_PROVIDERS action without loading cards.
     */
    private fun onGetProviderInfoV2Complete(bundle: Bundle) {
        val resultCode = bundle.getSerializable(RESULT_CODE)
        if ((resultCode as? VolleyIntentService.ResultCode) == VolleyIntentService.ResultCode.SUCCESS) {
            val response = bundle.getParcelable<Parcelable>("result") as? Response
            (response?.result as? ProviderInfoV2Json)?.let {
                dataHolder.paymentProvidersV2 = it
            }
            loadVaultedCards()
        }
        else {
            handleGetProvidersCompleted()
        }
    }

    /**
     * Clears vaultedCardsLoaded so getContextForCurrency will not skip a reload until this one
     * succeeds. It requests page dataHolder.vaultedCardPage with 40 per page, and only when the
     * provider has an id.
     */
    private fun loadVaultedCards() {
        dataHolder.vaultedCardsLoaded = false
        PaymentProvider.getBraintreeProviderFromCurrency(dataHolder.currency, true).id?.let {
            RequestDispatcher.getCardsFromVault(Applic.getContext(), it, dataHolder.vaultedCardPage, 40)
        }
    }

    /**
     * Shared completion for provider loading, vaulting and removal. A failure leaves
     * vaultedCardsLoaded false and the old card list in place. The flags set by the static
     * starters then pick which flow's completion runs.
     */
    private fun onLoadVaultedCardsComplete(bundle: Bundle) {
        when(bundle.getSerializable(RESULT_CODE) as? VolleyIntentService.ResultCode) {
            VolleyIntentService.ResultCode.SUCCESS -> {
                dataHolder.vaultedCardsLoaded = true
                val response = bundle.getParcelable<Parcelable>("result") as? Response
                val json = response?.result as? CardsJson
                dataHolder.creditCards = json?.cards
            }
            else -> Unit // Failure - skip user's saved cards
        }

        // Adding is checked before removing, so if both flags are set the vault completion wins.
        if (dataHolder.isAddingNewCard)
            handleVaultCompleted()
        else if (dataHolder.isRemovingCard)
            handleRemoveVaultedCardCompleted()
        else
            handleGetProvidersCompleted()
    }


    // HANDLERS

    private fun handleGetProvidersCompleted() {
        stopService(GET_PROVIDERS_ACTION_REQUEST)
    }


    // VAULTING

    private fun startVaultingCard() {
        getBraintreeFragment(dataHolder.serviceInitiatingActivity)
        if (dataHolder.braintreeFragment != null && dataHolder.cardToVaultBraintree != null) {
            dataHolder.paymentMethodNonceCreatedListener = object: PaymentMethodNonceCreatedListener {
                override fun onPaymentMethodNonceCreated(paymentMethodNonce: PaymentMethodNonce?) {
                    if (paymentMethodNonce != null) {
                        // Vault card info with the backend
                        dataHolder.cardToVaultBraintree?.nonce = paymentMethodNonce.nonce
                        PaymentProvider.getBraintreeProviderFromCurrency(dataHolder.currency, true).id?.let {
                            RequestDispatcher.addCardToVault(Applic.getContext(), it,
                                    paymentMethodNonce.nonce)
                        }
                    }
                    else {
                        handleVaultCompleted(WebResultError(Response.WebResult.PAYMENT_PROVIDER_EXCEPTION,
                                dataHolder.serviceInitiatingActivity.getString(R.string.dialogUnknownTitle)))
                    }
                }
            }
            dataHolder.braintreeErrorListener = object: BraintreeErrorListener {
                override fun onError(error: Exception) {
                    handleVaultCompleted(WebResultError(Response.WebResult.PAYMENT_PROVIDER_EXCEPTION,
                            error.localizedMessage))
                }
            }

            // Listeners must be attached before tokenizing, because tokenization reports only
            // through them. They are removed again in clearBraintreeFragmentListeners.
            dataHolder.braintreeFragment!!.addListener(dataHolder.paymentMethodNonceCreatedListener!!)
            dataHolder.braintreeFragment!!.addListener(dataHolder.braintreeErrorListener!!)

            // Tokenize vaulted card
            dataHolder.cardToVaultBraintree?.let {
                tokenizeCard(it)
            }
        }
        else {
            handleVaultCompleted(WebResultError(Response.WebResult.FAILED,
                    Applic.getContext().getString(R.string.dialogUnknownTitle)))
        }
    }

    /**
     * Values pass through from CardJson unchanged, except the expiration, which is joined as
     * month, slash, year. The result comes back through the listeners on the fragment.
     */
    private fun tokenizeCard(card: CardJson) {
        val builder = CardBuilder()
                .cardNumber(card.last4)
                .expirationDate(String.format("%s/%s", card.expMonth, card.expYear))
                .cardholderName(card.name)
                .cvv(card.cvc)
                .postalCode(card.zipcode)

        Card.tokenize(dataHolder.braintreeFragment, builder)
    }

    /**
     * SUCCESS and TIMEOUT are handled alike: copy the server's card id if one came back, clear the
     * selection and reload cards; completion follows from onLoadVaultedCardsComplete. A WEB_ERROR
     * with a response reports the server's result code, falling back to FAILED.
     */
    private fun onAddCardToVaultComplete(bundle: Bundle) {
        when (bundle.getSerializable(RESULT_CODE) as? VolleyIntentService.ResultCode) {
            VolleyIntentService.ResultCode.SUCCESS,
            VolleyIntentService.ResultCode.TIMEOUT -> {
                val response = bundle.getParcelable<Parcelable>("result") as? Response
                val json = response?.result as? CardJson
                if (json != null && json.id != null) {
                    dataHolder.cardToVaultBraintree?.id = json.id
                }
                dataHolder.selectedPaymentOption = null
                loadVaultedCards()
            }
            VolleyIntentService.ResultCode.WEB_ERROR -> {
                val response = bundle.getParcelable<Parcelable>("result") as? Response
                if (response != null) {
                    // Return the web result and reason code
                    handleVaultCompleted(WebResultError(response.resultCode ?: Response.WebResult.FAILED,
                            response.reasonCode?.prettyText))
                }
            }
            else -> Unit
        }
    }

    /**
     * A null error means success. The vaulting context and listeners are cleared before the
     * broadcast, then the vault action is stopped.
     */
    private fun handleVaultCompleted(error: WebResultError? = null) {
        dataHolder.clearVaultingCardContext()
        clearBraintreeFragmentListeners()

        val intent = Intent(NOTIFICATION_PAYMENT_SERVICE)
        intent.putExtra(RESULT_CODE, PaymentsServiceResultCode.VAULT_COMPLETED)
        intent.putExtra(PAYMENT_ERROR, error)
        handleActionCompleted(START_VAULT_CARD_ACTION_REQUEST, intent)
    }

    // VAULTING\\


    // REMOVE VAULTED CARD

    private fun removeVaultedCard() {
        if (dataHolder.cardToRemoveBraintree != null) {
            PaymentProvider.getBraintreeProviderFromCurrency(dataHolder.currency, true).id?.let {
                RequestDispatcher.deleteCardFromVault(Applic.getContext(), it, dataHolder.cardToRemoveBraintree!!.id)
            }
        }
        else
            handleRemoveVaultedCardCompleted(WebResultError(Response.WebResult.FAILED,
                    Applic.getContext().getString(R.string.dialogUnknownTitle)))
    }

    /**
     * On success, if the selected option is the removed card (ids compared ignoring case), the
     * selection is dropped, then cards reload. TIMEOUT also reloads. Completion then comes from
     * onLoadVaultedCardsComplete via isRemovingCard. A WEB_ERROR reports only the result code,
     * with no reason text.
     */
    private fun onRemoveVaultedCardComplete(bundle: Bundle) {
        when(bundle.getSerializable(RESULT_CODE) as? VolleyIntentService.ResultCode) {
            VolleyIntentService.ResultCode.SUCCESS -> {
                val option = dataHolder.selectedPaymentOption
                if (option != null && option.cardJson != null && option.cardJson?.id != null) {
                    if (dataHolder.cardToRemoveBraintree?.id.equals(option.cardJson?.id, true))
                        dataHolder.selectedPaymentOption = null
                }
                loadVaultedCards()
            }
            VolleyIntentService.ResultCode.TIMEOUT -> loadVaultedCards()
            VolleyIntentService.ResultCode.WEB_ERROR -> {
                val response = bundle.getParcelable<Parcelable>("result") as? Response
                handleRemoveVaultedCardCompleted(WebResultError(response?.resultCode))
            }
            else -> Unit
        }
    }

    /**
     * A null error means success. The removal context is cleared before the broadcast and stop.
     */
    private fun handleRemoveVaultedCardCompleted(error: WebResultError? = null) {
        dataHolder.clearRemovingCardContext()

        val intent = Intent(NOTIFICATION_PAYMENT_SERVICE)
        intent.putExtra(RESULT_CODE, PaymentsServiceResultCode.REMOVE_CARD_COMPLETED)
        intent.putExtra(PAYMENT_ERROR, error)
        handleActionCompleted(START_REMOVE_CARD_ACTION_REQUEST, intent)
    }

    // REMOVE VAULTED CARD\\


    // VALIDATE CARD

    private fun validateCard() {
        getBraintreeFragment(dataHolder.serviceInitiatingActivity)
        if (dataHolder.braintreeFragment != null && dataHolder.cardToValidateBraintree != null) {
            dataHolder.paymentMethodNonceCreatedListener = object: PaymentMethodNonceCreatedListener {
                override fun onPaymentMethodNonceCreated(paymentMethodNonce: PaymentMethodNonce?) {
                    if (paymentMethodNonce != null && dataHolder.cardToValidateBraintree != null) {
                        // Set new card on payment screen
                        dataHolder.cardToValidateBraintree!!.also {
                            it.nonce = paymentMethodNonce.nonce
                            // isTempCard affects the payment later: initializePayment passes its
                            // negation to the provider lookup, and onExecutePaymentComplete drops
                            // a temporary selection after the attempt.
                            it.isTempCard = true
                            dataHolder.selectedPaymentOption = PaymentOption(Applic.getContext(), it,
                                    PaymentType.CREDIT_CARD, dataHolder.currency, true)
                        }

                        dataHolder.clearValidateCardContext()
                        handleValidateCardCompleted(null)
                    }
                    else {
                        handleValidateCardCompleted(WebResultError(Response.WebResult.PAYMENT_PROVIDER_EXCEPTION,
                                Applic.getContext().getString(R.string.dialogUnknownTitle)))
                    }
                }
            }
            dataHolder.braintreeErrorListener = object : BraintreeErrorListener {
                override fun onError(error: Exception) {
                    handleValidateCardCompleted(
                            WebResultError(Response.WebResult.PAYMENT_PROVIDER_EXCEPTION,
                                    error.localizedMessage))
                }
            }

            dataHolder.braintreeFragment!!.addListener(dataHolder.paymentMethodNonceCreatedListener!!)
            dataHolder.braintreeFragment!!.addListener(dataHolder.braintreeErrorListener!!)

            // Tokenize new card
            dataHolder.cardToValidateBraintree?.let {
                tokenizeCard(it)
            }
        }
        else {
            handleValidateCardCompleted(WebResultError(Response.WebResult.PAYMENT_PROVIDER_EXCEPTION,
                    Applic.getContext().getString(R.string.dialogUnknownTitle)))
        }
    }

    private fun handleValidateCardCompleted(error: WebResultError?) {
        clearBraintreeFragmentListeners()

        val intent = Intent(NOTIFICATION_PAYMENT_SERVICE)
        intent.putExtra(RESULT_CODE, PaymentsServiceResultCode.VALIDATE_COMPLETED)
        intent.putExtra(PAYMENT_ERROR, error)
        handleActionCompleted(START_VALIDATE_CARD_ACTION_REQUEST, intent)
    }

    // VALIDATE CARD\\


    // PAYMENT

    private fun initializePayment() {
        var paymentProviderId: Int
        var paymentTypeId: Int

        if (dataHolder.selectedPaymentOption.cardJson is CardJson) {
            paymentProviderId = PaymentProvider.getBraintreeProviderFromCurrency(dataHolder.currency,
                    !dataHolder.selectedPaymentOption.cardJson!!.isTempCard).id
            paymentTypeId = PaymentType.CREDIT_CARD.id
        }
        else {
            paymentProviderId = dataHolder.primaryProvider.paymentProvider.id
            paymentTypeId = dataHolder.selectedPaymentOption.thirdPartyPaymentProvider.id
        }

        var amount = dataHolder.mAmount
        if (!BarLinkEnvironment.isProduction) {
            val devValue = SharedPrefManager.getString("paymentAmount")
            if (devValue != null && devValue.isNotEmpty())
                amount = Integer.parseInt(devValue)
        }
        RequestDispatcher.initializePayment(Applic.getContext(), amount, paymentTypeId, paymentProviderId)
    }

    /**
     * Success stores the server's transaction id, or -Integer.MAX_VALUE when none parsed, and
     * moves on. WEB_ERROR and TIMEOUT end the payment action with an error, without a transaction
     * lookup.
     */
    private fun onInitializePaymentComplete(bundle: Bundle) {
        val resultCode = bundle.getSerializable(RESULT_CODE)
        when(resultCode as? VolleyIntentService.ResultCode) {
            VolleyIntentService.ResultCode.SUCCESS -> {
                val response = bundle.getParcelable<Parcelable>("result") as? Response
                val json = response?.result as? PaymentJson
                dataHolder.mTransactionId = json?.id ?: -Integer.MAX_VALUE
                processInitializedPayment()
            }
            VolleyIntentService.ResultCode.WEB_ERROR -> {
                val response = bundle.getParcelable<Parcelable>("result") as? Response
                val webResult = response?.resultCode ?: Response.WebResult.FAILED
                handleExecutePaymentCompleted(error = WebResultError(webResult))
            }
            VolleyIntentService.ResultCode.TIMEOUT ->
                handleExecutePaymentCompleted(error = WebResultError(Response.WebResult.FAILED))
            else -> Unit // Not expected
        }
    }

    /**
     * Three paths: no card means paying with braintreeNonceToken from dataHolder; a card with a
     * 3-D Secure provider verifies first; any other card pays directly with its stored nonce and
     * id.
     */
    private fun processInitializedPayment() {
        val cardJson = dataHolder.selectedPaymentOption.cardJson
        if (cardJson == null)
            executePayment(dataHolder.braintreeNonceToken)
        else if (dataHolder.primaryProvider.supports3d)
            processBraintree3ds(cardJson.nonce, cardJson.id, dataHolder.verifyOnly)
        else
            executePayment(cardJson.nonce, cardJson.id)
    }

    // 3ds Verification
    private fun verify3ds() {
        dataHolder.verifyOnly = true
        if (dataHolder.primaryProvider.supports3d) {
            val cardJson = dataHolder.selectedPaymentOption.cardJson
            if (cardJson == null) {
                handleExecutePaymentCompleted(error =
                WebResultError(Response.WebResult.FAILED,
                        dataHolder.serviceInitiatingActivity.getString(R.string.autoReloadInvalidPaymentMethodMessage)))
            }
            else {
                processBraintree3ds(cardJson.nonce, cardJson.id, dataHolder.verifyOnly)
            }
        }
        else {
            handleExecutePaymentCompleted(paymentOption = dataHolder.selectedPaymentOption)
        }
    }

    /**
     * A missing nonce with a card id requests a vaulted-card nonce, and
     * onCreateVaultedNonceComplete calls back in with it; with neither, the flow fails. Otherwise
     * the nonce goes through verification, and its listeners either report the option (verify
     * only), execute the payment, or fail. A cancel reports CARD_AUTH_DECLINED.
     */
    private fun processBraintree3ds(nonce: String?, cardId: String?, verifyOnly: Boolean) {
        if (nonce == null) {
            if (cardId != null)
                RequestDispatcher.createVaultedCardNonce(Applic.getContext(), dataHolder.primaryProvider.paymentProvider, cardId)
            else
                handleExecutePaymentCompleted(error = WebResultError(Response.WebResult.FAILED))
            return
        }

        getBraintreeFragment(dataHolder.serviceInitiatingActivity)
        if (dataHolder.braintreeFragment != null) {
            dataHolder.paymentMethodNonceCreatedListener = object: PaymentMethodNonceCreatedListener {
                // The nonce passed here comes from the verification, and it, not the card's stored
                // nonce, is what executePayment receives.
                override fun onPaymentMethodNonceCreated(paymentMethodNonce: PaymentMethodNonce) {
                    if (paymentMethodNonce.nonce != null) {
                        if (verifyOnly) {
                            handleExecutePaymentCompleted(paymentOption = dataHolder.selectedPaymentOption)
                        }
                        else {
                            executePayment(paymentMethodNonce.nonce, cardId)
                        }
                    }
                    else
                        handleExecutePaymentCompleted(error = WebResultError(Response.WebResult.FAILED))
                }
            }

            dataHolder.braintreeErrorListener = object: BraintreeErrorListener {
                override fun onError(error: Exception) {
                    Log.e("3ds verification", error.toString())
                    handleExecutePaymentCompleted(error = WebResultError(Response.WebResult.FAILED))
                }
            }

            dataHolder.braintreeCancelListener = object: BraintreeCancelListener {
                override fun onCancel(requestCode: Int) {
                    handleExecutePaymentCompleted(error = WebResultError(Response.WebResult.CARD_AUTH_DECLINED))
                }
            }

            dataHolder.braintreeFragment!!.addListener(dataHolder.paymentMethodNonceCreatedListener!!)
            dataHolder.braintreeFragment!!.addListener(dataHolder.braintreeErrorListener!!)
            dataHolder.braintreeFragment!!.addListener(dataHolder.braintreeCancelListener!!)

            val user = SharedPrefManager.user
            val cardJson = dataHolder.selectedPaymentOption.cardJson
            if (user != null && cardJson != null) {
                // challengeRequested follows verifyOnly, so a verify-only run asks for a challenge
                // while a paying run does not.
                val request = ThreeDSecureRequest()
                        .amount(PaymentUtil.getAmountDisplay(dataHolder.currency, dataHolder.mAmount, false))
                        .email(user.email)
                        .billingAddress(ThreeDSecurePostalAddress()
                                .postalCode(cardJson.zipcode)
                                .locality(user.city)
                                .region(user.state))
                        .nonce(nonce)
                        .challengeRequested(verifyOnly)
                        .versionRequested("2")

                // The lookup result is continued immediately; the outcome reaches the listeners
                // attached above.
                ThreeDSecure.performVerification(dataHolder.braintreeFragment, request) { request, lookup ->
                    ThreeDSecure.continuePerformVerification(dataHolder.braintreeFragment, request, lookup)
                }
            }
            else
                handleExecutePaymentCompleted(error = WebResultError(Response.WebResult.FAILED))
        }
        else
            handleExecutePaymentCompleted(error = WebResultError(Response.WebResult.FAILED))
    }

    /**
     * On success this re-enters processBraintree3ds with a non-null nonce, so the second pass
     * skips the vaulted-nonce request and goes on to verification. Any failure ends the payment
     * action with FAILED.
     */
    private fun onCreateVaultedNonceComplete(bundle: Bundle) {
        if ((bundle.getSerializable(RESULT_CODE) as? VolleyIntentService.ResultCode) ==
                VolleyIntentService.ResultCode.SUCCESS) {
            val response = bundle.getParcelable<Parcelable>("result") as? Response
            val nonce = (response?.result as? NonceJson)?.nonce

            if (nonce == null)
                handleExecutePaymentCompleted(error = WebResultError(Response.WebResult.FAILED))
            else
                processBraintree3ds(nonce, dataHolder.selectedPaymentOption.cardJson!!.id, dataHolder.verifyOnly)
        }
        else
            handleExecutePaymentCompleted(error = WebResultError(Response.WebResult.FAILED))
    }

    /**
     * In non-production builds with a non-null nonce, the "paymentNonce" preference decides the
     * value: a stored non-empty value replaces the nonce, a missing preference sets it to null,
     * and otherwise the nonce is kept. The result arrives as EXECUTE_PAYMENT.
     */
    private fun executePayment(nonce: String?, userCardId: String? = null) {
        var braintreeNonce = nonce
        if (braintreeNonce != null && !BarLinkEnvironment.isProduction) {
            val devValue = SharedPrefManager.getString("paymentNonce")
            if (devValue != null) {
                if (devValue.isNotEmpty())
                    braintreeNonce = devValue
            }
            else
                braintreeNonce = null
        }
        RequestDispatcher.executePayment(Applic.getContext(), braintreeNonce, dataHolder.mTransactionId, userCardId)
    }

    /**
     * The analytics event is sent for every outcome, using the option as it was before a temporary
     * card is dropped. selectedOption keeps that option for the success broadcast. A charge still
     * in progress or a timeout keeps mTransactionId, because loadTransactions looks that id up.
     */
    private fun onExecutePaymentComplete(bundle: Bundle) {
        val user = SharedPrefManager.user
        val selectedOption = dataHolder.selectedPaymentOption

        user?.let {
            sendPaymentEvent(it, dataHolder.selectedPaymentOption, dataHolder.mAmount)
        }

        if (selectedOption?.cardJson?.isTempCard == true)
            dataHolder.selectedPaymentOption = null

        when(bundle.getSerializable(RESULT_CODE) as? VolleyIntentService.ResultCode) {
            VolleyIntentService.ResultCode.SUCCESS -> {
                dataHolder.mTransactionId = -Integer.MAX_VALUE
                val response = bundle.getParcelable<Parcelable>("result") as? Response
                val receipt = response?.result as? PaymentReceiptJson
                // -Integer.MAX_VALUE marks a receipt without a balance; then the completion
                // carries neither balance nor option.
                if (receipt != null && receipt.walletBalance != -Integer.MAX_VALUE) {
                    PaymentUtil.updateWalletBalance(receipt.walletBalance)
                    handleExecutePaymentCompleted(receipt.walletBalance, selectedOption)
                }
                else
                    handleExecutePaymentCompleted()
            }
            VolleyIntentService.ResultCode.WEB_ERROR -> {
                val response = bundle.getParcelable<Parcelable>("result") as? Response
                if (response?.resultCode == Response.WebResult.PAYMENT_CHARGE_IN_PROGRESS) {
                    loadTransactions()
                }
                else {
                    dataHolder.mTransactionId = -Integer.MAX_VALUE
                    handleExecutePaymentCompleted(error = WebResultError(response?.resultCode ?: Response.WebResult.FAILED,
                            response?.reasonCode?.prettyText))
                }
            }
            // Unknown status of payment - perform a transaction history check to determine result
            VolleyIntentService.ResultCode.TIMEOUT -> loadTransactions()
            else -> Unit
        }
    }

    /*
    Sends an add funds analytics event
     */
    private fun sendPaymentEvent(user: UserJson, paymentOption: PaymentOption, paymentAmount : Int) {
        val paymentType = when (paymentOption.thirdPartyPaymentProvider){
            PaymentType.GOOGLE_PAY -> "Google Pay"
            PaymentType.VENMO -> "Venmo"
            PaymentType.PAYPAL -> "PayPal"
            else -> "Credit Card"
        }
        val addFundsEvent = AddFundsEvent(
                java.lang.Boolean.parseBoolean(SharedPrefManager.getPlayerPreference("auto_reload_enabled")),
                paymentOption.isVaultedCreditCard(),
                paymentType,
                paymentAmount,
                paymentOption.currency,
                user.getBalance("USD"),
                user.getBalance("CAD"),
                user.email)
        BarLinkEventUtil.sendPaymentEvent(Applic.getContext(), addFundsEvent)
    }

    /**
     * Queries the transaction history for the single pending id from mTransactionId; the answer
     * arrives as GET_TRANSACTIONS.
     */
    private fun loadTransactions() {
        RequestDispatcher.getTransactions(Applic.getContext(), null,
                listOf(dataHolder.mTransactionId), 1, 1)
    }

    /**
     * Resolves a payment of unknown outcome. The first transaction must be a PaymentJson with the
     * pending id: COMPLETE_SUCCESS finishes with success and no new balance, and any other status
     * fails with that status attached. A different or missing transaction, a web error or a
     * timeout all fail with FAILED.
     */
    private fun onGetTransactionsTimeoutComplete(bundle: Bundle) {
        when (bundle.getSerializable(RESULT_CODE) as? VolleyIntentService.ResultCode) {
            VolleyIntentService.ResultCode.SUCCESS -> {
                val response = bundle.getParcelable<Parcelable>("result") as? Response
                val paymentJson = (response?.result as TransactionsJson).transactions.firstOrNull() as? PaymentJson
                paymentJson?.let {
                    if (dataHolder.mTransactionId == it.id) { // If not the last transaction, then the payment failed (or never started)
                        when (val status = TransactionJson.TransactionStatus.getFromId(it.status)) {
                            TransactionJson.TransactionStatus.COMPLETE_SUCCESS -> {
                                dataHolder.mTransactionId = -Integer.MAX_VALUE
                                handleExecutePaymentCompleted()
                            }
                            else -> {
                                handleExecutePaymentCompleted(error = PurchaseWebResultError(Response.WebResult.FAILED, status))
                            }
                        }
                    }
                    else
                        handleExecutePaymentCompleted(error = WebResultError(Response.WebResult.FAILED))
                } ?: handleExecutePaymentCompleted(error = WebResultError(Response.WebResult.FAILED))
            }
            VolleyIntentService.ResultCode.WEB_ERROR,
            VolleyIntentService.ResultCode.TIMEOUT ->
                handleExecutePaymentCompleted(error = WebResultError(Response.WebResult.FAILED))
            else -> Unit
        }
    }

    /**
     * The single exit for payment and verification paths, so verifyOnly and listeners are always
     * reset here. With the defaults (no balance, no option, no error) it reports plain success;
     * for example, a verify-only success passes only the option.
     */
    private fun handleExecutePaymentCompleted(newBalance: Int = -Integer.MAX_VALUE,
                                              paymentOption: PaymentOption? = null,
                                              error: WebResultError? = null) {
        dataHolder.verifyOnly = false
        clearBraintreeFragmentListeners()

        val intent = Intent(NOTIFICATION_PAYMENT_SERVICE)
        intent.putExtra(RESULT_CODE, PaymentsServiceResultCode.PAYMENT_COMPLETED)
        intent.putExtra(PAYMENT_OPTION, paymentOption)
        intent.putExtra(PAYMENT_ERROR, error)
        intent.putExtra(PAYMENT_NEW_BALANCE, newBalance)
        handleActionCompleted(START_PAYMENT_ACTION_REQUEST, intent)
    }

    // PAYMENT\\


    private fun handleActionCompleted(actionType: String, intent: Intent) {
        LocalBroadcastManager.getInstance(Applic.getContext()).sendBroadcast(intent)
        stopService(actionType)
    }

    /**
     * Debounces notifications: pending posts are cancelled and a new Handler on the calling
     * thread's looper posts one update 200 ms later. A start and a stop within 200 ms therefore
     * send a single update, which reads the final false state from dataHolder.
     */
    private fun updateLoadingState(state: Boolean) {
        dataHolder.loadingState = state
        loadingHandler?.removeCallbacksAndMessages(null)
        loadingHandler = Handler()
        loadingHandler?.postDelayed({ RewritePaymentsService.notifyServiceUpdate() }, 200)
    }

    /**
     * Removes all three listener slots whichever flow set them, so every completion can call this
     * without knowing which listeners were attached.
     */
    private fun clearBraintreeFragmentListeners() {
        // Clear listeners
        if (dataHolder.braintreeFragment != null) {
            dataHolder.braintreeFragment!!.removeListener(dataHolder.paymentMethodNonceCreatedListener)
            dataHolder.braintreeFragment!!.removeListener(dataHolder.braintreeErrorListener)
            dataHolder.braintreeFragment!!.removeListener(dataHolder.braintreeCancelListener)
        }
    }

    /**
     * Removes the finished action and stops only when none remain. Traced: with vaulting and a
     * payment in progress, finishing the vault leaves the payment entry, so the service keeps
     * running; finishing the payment empties the map and calls stopSelf with the payment's
     * startId. An unknown or null action uses -Integer.MAX_VALUE as the id.
     */
    private fun stopService(actionType: String? = null) {
        updateLoadingState(false)
        val startId = actionsInProgress[actionType] ?: -Integer.MAX_VALUE
        actionsInProgress.remove(actionType)
        if (actionsInProgress.isEmpty()) {
            stopForeground(true)
            stopSelf(startId)
        }
    }
}
