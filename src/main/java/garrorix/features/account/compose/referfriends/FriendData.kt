/*
 * Pairs a username with a status date converted from server format into month-day-year display
 * text.
 */
package garrorix.features.account.compose.referfriends

import garrorix.libraries.repositories.data.DateFormatType
import java.util.Date

class FriendData(public val username: String, statusDate: String) {
    public val statusDate: String
    /**
     * Conversion happens once, so only the display form is stored.
     */
    init {
        val date: Date? = DateFormatType.ToServer.format.parse(statusDate)
        val displayDate: String? = DateFormatType.DisplayMonthDayYear.format.format(date)
        this.statusDate = if (displayDate == null) "" else displayDate
    }
}
