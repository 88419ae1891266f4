/*
 * Gives each promo kind a string id through IdAware, and defines no lookup function here.
 */
package garrorix.libraries.repositories.data

import garrorix.libraries.repositories.interfaces.IdAware

enum class PromoType(override val id: String) : IdAware<String> {
    Unknown(""),
    Referral("referral"),
    Jukebox("promo"),
    ARCADE("arcade");
}
