package garrorix.libraries.base.util

import java.util.Currency
import java.util.Locale

object LocaleHandler {
    private val localeMap = mutableMapOf<String, Locale>(
        "CAD" to Locale.CANADA
    )

    /**
     * Gets the locale for an ISO 4217 Currency Code.
     * Includes a small list of key special locales.
     *
     * @param currencyCode The ISO 4217 for the currency.
     * @return The Locale which corresponds to the currency code.
     */
    fun getLocaleForCurrency(currencyCode: String): Locale {
        // Results are cached per code. CAD is pinned to Locale.CANADA so it does not depend on the
        // order of available locales.
        var locale = localeMap[currencyCode]

        if (locale == null) {
            // first throws NoSuchElementException when no available locale uses this currency
            // code.
            locale = Locale.getAvailableLocales().first {
                try {
                    val currency = Currency.getInstance(it)
                    currency.currencyCode == currencyCode
                } catch (iae: Exception) {
                    false
                }
            }
            localeMap[currencyCode] = locale;
        }

        return locale;
    }
}
