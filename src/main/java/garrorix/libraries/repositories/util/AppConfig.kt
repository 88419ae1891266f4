/*
 * Declares read-only app settings: display and company names, help and policy references, contact
 * emails, default currency, the server time zone and a BaseAppConfig type.
 */
package garrorix.libraries.repositories.util

import com.bradanix.core_kmm.shared.util.BaseAppConfig
import java.util.TimeZone

interface AppConfig {
    val name: String
    val companyShort: String
    val companyFull: String
    val facebookId: String
    val onBoarding: String
    val help: String
    val terms: String
    val privacyPolicy: String
    val musicRequestEmail: String
    val supportEmail: String
    val defaultCurrency: String

    val serverTimeZone: TimeZone
    val type: BaseAppConfig.Type
}
