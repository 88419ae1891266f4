package garrorix.libraries.ui_components.components

import kotlin.math.ln
import kotlin.math.pow
import kotlin.math.round

sealed class AfterPurchaseHandler<T> {
    // Triggers when transactionNumber - startIndex + 2^startExp is a power of two.
    protected fun isTriggered(transactionNumber: Int, startIndex: Int, startExp: Int): Boolean {
        // Below startIndex nothing fires. At or above it, value is at least 2^startExp, so ln
        // never sees zero or a negative number.
        if (transactionNumber < startIndex) {
            return false
        }
        val value = transactionNumber + (2.0.pow(startExp) - startIndex)
        // The logarithm is rounded, since ln(8) / ln(2) comes out slightly below 3.
        return 2.0.pow(round(ln(value) / ln(2.0))) == value
    }

    abstract fun handleAfterPurchase(transactionNumber: Int): T?
}
