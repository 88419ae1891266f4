/*
 * Declares locale-dependent services: the current locale and language, and display formatting of
 * money amounts and dates, where a date result may be null.
 */
package garrorix.libraries.repositories.util

import garrorix.libraries.repositories.data.DateFormatType
import garrorix.libraries.repositories.data.Language
import java.util.Date
import java.util.Locale

interface ILocaleHandler {
    fun getLocale(): Locale
    fun getLanguage(): Language
    fun displayMoney(currency: String, amount: Int, withSign: Boolean, withDecimals: Boolean): String
    fun displayDateTime(date: Date, type: DateFormatType): String?
}
