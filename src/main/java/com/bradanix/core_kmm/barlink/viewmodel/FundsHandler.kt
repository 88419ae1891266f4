/*
 * Runs the Funds tab as a singleton object, so a purchase kept here lasts across tab switches.
 * checkFundsForPurchase compares a purchase's price with the money available. When funds are
 * short, its alert stores the purchase and a callback, then switches to this tab. Showing the tab
 * loads payment data, and a successful payment leads to a receipt built from the stored purchase.
 * The receipt's buttons either resume that purchase or return to selection, and both clear the
 * stored state through clearPurchase.
 */
package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.CoreRes
import com.bradanix.core_kmm.barlink.data.CustomAlert
import com.bradanix.core_kmm.barlink.data.Device
import com.bradanix.core_kmm.barlink.data.FeatureManager
import com.bradanix.core_kmm.barlink.data.Purchase
import com.bradanix.core_kmm.barlink.util.AppConfig
import com.bradanix.core_kmm.barlink.util.BaseDropInHandler
import com.bradanix.core_kmm.shared.ui.ButtonStyles
import com.bradanix.core_kmm.shared.ui.DynamicButton
import com.bradanix.core_kmm.shared.ui.DynamicScreenData
import com.bradanix.core_kmm.shared.util.BaseLocaleHandler
import com.bradanix.core_kmm.shared.util.asList
import com.bradanix.core_kmm.shared.util.local
import com.bradanix.core_kmm.shared.util.orZero
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The Funds tab. Funds are added through the payment manager of the current provider; a purchase
 * stopped for lack of funds is kept, and its receipt offers to go on with it.
 */
object FundsHandler : MyNavigationScreenHandler<FundsScreen>(FundsScreen.AddFundsScreen), KoinComponent {
    /**
     * inject resolves lazily through Koin, so Koin must be started before receiptData is first
     * built.
     */
    private val localeHandler by inject<BaseLocaleHandler>()

    /**
     * Fetched through IPaymentManager.get on every read, as in AccountHandler.
     */
    val paymentMgr: IPaymentManager
        get() = IPaymentManager.get(this)

    /**
     * Non-null only from the alert's add-funds tap until clearPurchase. It decides whether the
     * receipt offers a play button.
     */
    private val _purchase = MutableStateFlow<Purchase?>(null)
    val purchase: StateFlow<Purchase?> = _purchase.asStateFlow()
    /**
     * Always set and cleared together with _purchase.
     */
    private var onFundsAdded: ((Purchase) -> Unit)? = null

    init {
        // This is the no-argument initialize, a separate overload from initialize(dropInHandler)
        // below, and it runs once when the object is first used.
        initialize()
    }

    fun initialize(dropInHandler: BaseDropInHandler) {
        // Goes to whichever manager IPaymentManager.get returns at this moment, so it should be
        // called again if that manager changes.
        paymentMgr.updateDropInHandler(dropInHandler)
    }

    override fun onShow() {
        super.onShow()
        // Loading runs in a coroutine launched in scope, so showing the tab does not wait for it.
        scope.launch { paymentMgr.loadData() }
    }

    /**
     * Null when the wallet (with the location's promo cash, and its bonus where the purchase may
     * use it) covers the price. Otherwise an alert whose button opens this tab; the purchase and
     * onFundsAdded are kept for the receipt.
     */
    fun checkFundsForPurchase(purchase: Purchase, onFundsAdded: ((Purchase) -> Unit)?): CustomAlert? {
        val location = FeatureManager.location
        // Example: balance 3, promo cash 1, bonus 2 gives 6 when the purchase can use the bonus,
        // and 4 when it cannot. A missing user or location adds 0.
        val available = user.value?.getBalance(purchase.currency).orZero() +
            location?.cashPromoBalance.orZero() +
            (if (purchase.canUseBonus) location?.bonusBalance.orZero() else 0)
        // The comparison is <=, so a price exactly equal to the available amount needs no top-up.
        if (purchase.price <= available) return null
        // Nothing is stored unless the positive button is tapped, so cancelling leaves the handler
        // unchanged.
        return CustomAlert.Default(
            title = local(CoreRes.strings.dialogInsufficientFundsTitle),
            message = local(CoreRes.strings.selection_exceeds_funds),
            positiveButton = DynamicButton(local(CoreRes.strings.add_funds), action = {
                _purchase.value = purchase
                this.onFundsAdded = onFundsAdded
                CheckedInHandler.selectTab(Tab.Funds)
            }),
            negativeButton = DynamicButton(local(CoreRes.strings.cancel), style = ButtonStyles.Text)
        )
    }

    /** Adds funds once a payment method is chosen; until then it asks for one. */
    val mainButton: DynamicButton
        get() = DynamicButton(
            title = local(if (paymentMgr.paymentSelected) CoreRes.strings.add_funds else CoreRes.strings.select_payment_method),
            action = { if (paymentMgr.paymentSelected) paymentMgr.addFunds(user.value, true) else paymentMgr.showPaymentMethodUI() },
        )

    fun onPaymentSuccess() {
        // receiptData is computed at this moment, so the receipt shows the funding level and
        // purchase as they are at success.
        navigate(FundsScreen.ReceiptScreen(receiptData))
    }

    private val receiptData: DynamicScreenData
        get() {
            // May be null. In that case the message falls back to the money form with an amount of
            // 0.
            val level = paymentMgr.selectedFundingLevel
            val methodName = paymentMgr.receiptPaymentMethodName.orEmpty()
            val locationName = FeatureManager.location?.name.orEmpty()
            // Purchases on an arcade game device get the money-based message and game wording on
            // the return button.
            val isGame = FeatureManager.paymentDevice?.deviceType == Device.Type.AC_GAME_DEVICE
            // With a stored purchase, the receipt shows a play button and a text-style return
            // button. Without one, it shows a single default-style return button. The play action
            // copies onFundsAdded before clearPurchase nulls it, then invokes it with the
            // purchase.
            return DynamicScreenData(
                title = local(CoreRes.strings.transaction_successful),
                message = if (isGame || level == null) local(
                    CoreRes.strings.receipt_nojuke_message,
                    localeHandler.displayMoney(level?.amount.orZero(), paymentMgr.currency.value ?: AppConfig.defaultCurrency),
                    methodName,
                    locationName
                ) else local(CoreRes.strings.receipt_message, level.credits, methodName, locationName),
                buttons = _purchase.value?.let { purchase ->
                    listOf(
                        DynamicButton(local(playTitle(purchase)), action = {
                            val onFunds = onFundsAdded
                            clearPurchase()
                            onFunds?.invoke(purchase)
                        }),
                        returnButton(isGame, ButtonStyles.Text)
                    )
                } ?: returnButton(isGame, ButtonStyles.Default).asList()
            )
        }

    /**
     * VIDEO and VIDEO_FREE_PLAY share a label, and any type not listed falls back to play_song.
     */
    private fun playTitle(purchase: Purchase) = when (purchase.type) {
        Purchase.Type.PRIORITY -> CoreRes.strings.play_priority_song
        Purchase.Type.VIDEO, Purchase.Type.VIDEO_FREE_PLAY -> CoreRes.strings.play_video
        Purchase.Type.VIDEO_PRIORITY -> CoreRes.strings.play_priority_video
        Purchase.Type.AC_GAME -> CoreRes.strings.play_now
        else -> CoreRes.strings.play_song
    }

    /**
     * style is Text when shown beside the play button and Default when it is the only button.
     */
    private fun returnButton(isGame: Boolean, style: ButtonStyles) = DynamicButton(
        local(if (isGame) CoreRes.strings.return_to_game_selection else CoreRes.strings.return_to_music_selection),
        style = style,
        action = {
            clearPurchase()
            CheckedInHandler.goToDefaultTabOrExit()
        }
    )

    /**
     * Clears both stored fields and resets the screen state, so a later receipt offers only the
     * return button.
     */
    private fun clearPurchase() {
        _purchase.value = null
        onFundsAdded = null
        resetScreenState()
    }
}
