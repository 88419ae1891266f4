/*
 * Formats money and dates for the device's default locale, using a formatting locale chosen per
 * currency code and cached.
 */
package garrorix.libraries.repositories.util

import garrorix.libraries.repositories.data.DateFormatType
import garrorix.libraries.repositories.data.Language
import android.text.format.DateFormat
import java.text.DecimalFormat
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Currency
import java.util.Date
import java.util.Locale
import kotlin.math.pow

object LocaleHandler: ILocaleHandler {
    override fun getLocale(): Locale = Locale.getDefault()

    override fun getLanguage(): Language {
        val lang = getLocale().language
        // Any language code containing "es" maps to Spanish, and every other code maps to English.
        return if (lang.contains("es")) Language.Spanish else Language.English
    }

    private val localeMap = mutableMapOf(
        "USD" to Locale.US,
        "CAD" to Locale.CANADA,
        "GBP" to Locale.UK
    )

    /**
     * Tries the default locale first, then all available locales, and caches the first one whose
     * currency matches. If none matches, first throws.
     */
    private fun getLocaleForCurrency(currencyCode: String): Locale {
        return localeMap[currencyCode] ?: (listOf(getLocale()) + Locale.getAvailableLocales()).first {
            try { Currency.getInstance(it).currencyCode == currencyCode } catch (e: Exception) { false }
        }.also { localeMap[currencyCode] = it }
    }

    override fun displayMoney(currency: String, amount: Int, withSign: Boolean, withDecimals: Boolean): String {
        val currencyInstance = NumberFormat.getCurrencyInstance(getLocaleForCurrency(currency))
        val decimals = currencyInstance.maximumFractionDigits
        // amount is in minor units: for USD, with 2 fraction digits, 1234 becomes 12.34 and
        // formats as "$12.34".
        var string = currencyInstance.format(amount.toDouble() / 10.0.pow(decimals))

        // Without a sign, everything except digits, dots and commas is removed, so "$12.34"
        // becomes "12.34".
        if (!withSign) string = string.replace(Regex("[^0123456789.,]"), "")
        // Cuts at the locale's decimal separator, so "1,234.56" becomes "1,234".
        if (!withDecimals) string = string.substringBefore((currencyInstance as? DecimalFormat)?.decimalFormatSymbols?.monetaryDecimalSeparator ?: '.')

        return string
    }

    override fun displayDateTime(date: Date, type: DateFormatType): String? {
        // Any failure while building or applying the pattern returns null instead of throwing.
        return runCatching {
            SimpleDateFormat(
                DateFormat.getBestDateTimePattern(getLocale(), type.format.toPattern()),
                getLocale()
            ).format(date)
        }.getOrNull()
    }

    enum class SupportedCurrency { USD, CAD, GBP }
}
