/*
 * Reads language and country from the JVM default locale at every access and formats integer money
 * amounts. Each currency is matched to a locale, and lookups are cached in a mutable map.
 */
package com.bradanix.core_kmm.shared.util

import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale
import kotlin.math.pow
import java.util.Currency as JavaCurrency

object LocaleHandler : BaseLocaleHandler() {

    private val locale: Locale
        get() = Locale.getDefault()

    override val preferredLanguage
        get() = locale.language

    override val appLanguage: Language
        get() {

            // Any language code containing "es" selects Spanish; every other code falls back to
            // English.
            return if (preferredLanguage.contains("es")) Language.Spanish
            else Language.English
        }

    override val country: String
        get() = locale.country

    private val localeMap: MutableMap<Currency, Locale> = mutableMapOf(

        Currency.USD to Locale.US,
        Currency.CAD to Locale.CANADA,
        Currency.GBP to Locale.UK,
    )

    private fun getLocaleForCurrency(currency: Currency): Locale {
        val existingLocale = localeMap[currency]
        if (existingLocale != null) {
            return existingLocale
        }

        // The device locale is tried first, then all available locales. The first locale whose
        // currency code equals currency.id is used and cached. Locales that throw are skipped.
        val newLocale = (listOf(locale) + Locale.getAvailableLocales())
            .firstOrNull {
                try {
                    JavaCurrency.getInstance(it).currencyCode == currency.id
                } catch (e: Exception) {
                    false
                }
            }
        newLocale?.also { localeMap[currency] = it }
        // When no locale matches, the cached locale for the default currency is used.
        return newLocale ?: localeMap[BaseAppConfig.defaultCurrency]!!
    }

    override fun displayMoney(
        amount: Int,
        currency: Currency,
        withSign: Boolean,
        withDecimals: Boolean,
        withCurrencyCode: Boolean,
    ): String {
        val formatter = NumberFormat.getCurrencyInstance(getLocaleForCurrency(currency))
        // The amount is in minor units. For example, 1234 with a locale using 2 fraction digits
        // becomes 12.34.
        val amountInDecimal: Double = amount.toDouble() / 10.0.pow(formatter.maximumFractionDigits)

        return formatter.format(amountInDecimal).let {
            // Without a sign, every character except digits, dots and commas is stripped, so
            // "$12.34" becomes "12.34". Without decimals, the text is then cut at the monetary
            // decimal separator, leaving "12".
            if (withSign) it
            else it.replace(regex = Regex("[^0123456789.,]"), replacement = "")
        }.let { raw ->
            if (withDecimals) raw
            else raw.substringBefore(
                (formatter as? DecimalFormat)?.decimalFormatSymbols?.monetaryDecimalSeparator ?: '.'
            )
        }.addIf(withCurrencyCode) {
            " (${currency.id})"
        }
    }

}
