/*
 * Holds a payment card parsed with kotlinx.serialization, also accepting the id under the JSON key
 * "cardId", and derives user-facing strings from it. Display text comes from the type and last
 * four digits. Expiry text is formatted through LocaleHandler, and expiry checks compare against
 * the current Calendar date.
 */
package garrorix.libraries.repositories.data.json

import garrorix.libraries.repositories.R
import garrorix.libraries.repositories.data.DateFormatType
import garrorix.libraries.repositories.interfaces.IdAware
import garrorix.libraries.repositories.util.Applic
import garrorix.libraries.repositories.util.LocaleHandler
import java.util.Calendar
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonNames

@Serializable
data class CardJson(
    val name: String = "",
    val last4: String = "",
    val expMonth: Int = -2147483647,
    val expYear: Int = -2147483647,
    val zipcode: String = "",
    @JsonNames("cardId")
    override val id: String = "",
    val nonce: String = "",
    val type: String = "", // card type as shown to users
    val cvc: String = "",
    val isTempCard: Boolean = false,
    val isDefault: Boolean = false
) : WebJson, IdAware<String> {

    companion object {
        fun isExpired(expMonth: Int, expYear: Int): Boolean {
            val today = Calendar.getInstance()
            // A month outside 1..12, including the field default, counts as expired.
            if (expMonth < 1 || expMonth > 12)
                return true
            if (today[Calendar.YEAR] > expYear)
                return true
            // Calendar.MONTH is zero-based, hence +1: a card marked 5/2024 is valid through May
            // 2024 and expired from June.
            return ((today [Calendar.YEAR] == expYear) &&
                    ((today[Calendar.MONTH] + 1) > expMonth))
        }
    }

    val displayNumber: String
        get() {
            if (type.isNotEmpty())
                return String.format(LocaleHandler.getLocale(), "%s••••%s", type, last4)
            else
                return Applic.context.getString(R.string.cardMaskUpper, last4.takeLast(4))
        }
    private val expiration: String
        get() {
            // get the end date
            val endDate = Calendar.getInstance()
            // Calendar months are zero-based, hence expMonth - 1; day 1 suffices since only month
            // and year are shown.
            endDate.set(expYear, expMonth - 1, 1)

            return LocaleHandler.displayDateTime(endDate.time, DateFormatType.DisplayMonthYear) ?: ""
        }
    val expirationDisplay: String
        get() = Applic.context.getString(R.string.cardExpirationDisplay, expiration)

    fun isExpired(): Boolean {
        return isExpired(expMonth, expYear)
    }

    override fun isEmpty(): Boolean = last4.isEmpty()
}
