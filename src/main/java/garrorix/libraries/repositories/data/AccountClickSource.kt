/*
 * Enum with two constants identifying promo sources of account clicks.
 */
package garrorix.libraries.repositories.data

enum class AccountClickSource {
    PROMO_JUKEBOX,
    PROMO_REFER_A_FRIEND
}
