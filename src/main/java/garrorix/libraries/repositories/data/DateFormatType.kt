/*
 * Gives each date role one shared SimpleDateFormat: server formats use Locale.ROOT so output does
 * not vary by device, while display formats use the locale LocaleHandler returns when the enum is
 * initialized.
 */
package garrorix.libraries.repositories.data

import garrorix.libraries.repositories.util.LocaleHandler
import java.text.SimpleDateFormat
import java.util.Locale

enum class DateFormatType(val format: SimpleDateFormat) {
    ToServer(SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.ROOT)),
    FromServer(SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.ROOT)),
    /**
     * The locale is read once at enum initialization, so later locale changes do not reach these
     * display formats.
     */
    DisplayFull(SimpleDateFormat("h:mm a, M/d/yy", LocaleHandler.getLocale())),
    DisplayMonthYear(SimpleDateFormat("MM/yyyy", LocaleHandler.getLocale())),
    DisplayTime(SimpleDateFormat("h:mm a", LocaleHandler.getLocale())),
    DisplayMonthDayYear(SimpleDateFormat("MM/dd/yy", LocaleHandler.getLocale()));
}
