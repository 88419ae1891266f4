/*
 * Decides which payment methods the cached user can be offered, keeps that user's wallet for the
 * active currency in step with new balances, picks the wallet to display and formats minor-unit
 * amounts. PayPal and Google Pay need both the user's flag and a primary provider in
 * RewritePaymentsService.dataHolder. updateWalletBalance adds a missing wallet before it sets the
 * balance, and getCurrentWallet falls back to getWalletForCurrentLocale.
 */
@file:JvmName("PaymentUtil")

package garrorix.libraries.payment

import garrorix.libraries.base.data.Constant
import garrorix.libraries.base.data.json.UserJson
import garrorix.libraries.base.data.json.WalletJson
import garrorix.libraries.base.util.LocaleHandler
import garrorix.libraries.base.util.SharedPrefManager
import garrorix.libraries.payment.service.RewritePaymentsService
import java.text.NumberFormat
import kotlin.math.pow

fun isPayPalAvailable(): Boolean {
    return (SharedPrefManager.user?.isPayPalAvailable ?: false) &&
            RewritePaymentsService.dataHolder.primaryProvider != null
}

fun isGooglePayAvailable(): Boolean {
    return (SharedPrefManager.user?.isGooglePayAvailable ?: false) &&
            RewritePaymentsService.dataHolder.primaryProvider != null
}

fun isVenmoAvailable(): Boolean {
    var venmoAvailable = SharedPrefManager.user?.isVenmoAvailable ?: false
    // Venmo ignores the primary provider and instead needs the stored "venmoReady" flag, which
    // counts as false when the key is absent.
    venmoAvailable = venmoAvailable && SharedPrefManager.getBoolean("venmoReady", false)
    return venmoAvailable
}

fun createNewWalletForUser(userJson: UserJson, currency: String?): UserJson {
    // Mutates the passed user in place; the new wallet starts at balance 0.
    userJson.wallets.add(WalletJson().apply {
        balance = 0
        this.currency = currency
    })
    return userJson
}

fun updateWalletBalance(newWalletBalance: Int) {
    SharedPrefManager.user?.apply {
        // Adds a zero-balance wallet for the active currency when hasWallet reports none, so the
        // balance below has a wallet to land in.
        if (!hasWallet(SharedPrefManager.activeCurrency)) { // valid wallet does not exist in user.
            createNewWalletForUser(
                userJson = this,
                SharedPrefManager.activeCurrency
            )
        }
        // Skips the write when the balance is unchanged or equals Constant.NULL_NUMBER.
        if (getBalance(SharedPrefManager.activeCurrency) != newWalletBalance && newWalletBalance != Constant.NULL_NUMBER) {
            setBalance(SharedPrefManager.activeCurrency, newWalletBalance)
            SharedPrefManager.user = this
        }
    }
}

fun getCurrentWallet(): WalletJson? {
    // Preference order: a wallet whose currency matches dataHolder.currency ignoring case, then
    // one matching the active currency exactly, then the first wallet. The result is null when
    // there is no user, validWallets is null or the list is empty.
    SharedPrefManager.user?.let { userJson ->
        userJson.validWallets?.let { wallets ->
            // check for wallet which matches passed currency and return it
            wallets.find { it.currency.equals(RewritePaymentsService.dataHolder.currency, true) }
                ?.let { wallet ->
                    return wallet
                }

            return getWalletForCurrentLocale(wallets)
        }
    }
    return null
}

fun getWalletForCurrentLocale(wallets: ArrayList<WalletJson>): WalletJson? {
    // return wallet which matches current active currency
    wallets.find { it.currency == SharedPrefManager.activeCurrency }?.let { wallet ->
        return wallet
    }

    // If no currency match found for default wallet, use first available wallet.
    if (wallets.isNotEmpty()) {
        return wallets.first()
    }
    return null
}

@JvmOverloads
fun getAmountDisplay(currency: String, amount: Int, withSign: Boolean = true): String {
    return NumberFormat.getCurrencyInstance(LocaleHandler.getLocaleForCurrency(currency))
        .run {
            // Amounts are in minor units; with 2 maximum fraction digits the multiplier is 100, so
            // 1234 becomes 12.34 before locale currency formatting.
            val multiplier = 10.0.pow(this.maximumFractionDigits)
            val bal = amount.toDouble() / multiplier
            // Without the sign, Double.toString is used, with no currency symbol or grouping, so
            // 1200 gives "12.0".
            if (withSign) format(bal) else bal.toString()
        }
}
