/*
 * Formats a date as yyyy-MM-ddTHH:mm:ss for analytics, in the device's default time zone and with
 * no zone suffix.
 */
package garrorix.libraries.analytics.base;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AnalyticsUtil {

    /**
     * A null date gives null.
     */
    public static String getDateString(Date date) {
        if (date == null) {
            return null;
        }
        // A new formatter is made on each call because SimpleDateFormat keeps state while
        // formatting. Locale.US keeps the digits ASCII on any device locale.
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(date);
    }
}
