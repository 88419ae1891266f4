/*
 * Lists the three kinds of deep link the app distinguishes.
 */
package garrorix.libraries.repositories.data

enum class DeepLinkType {
    JUKEBOX,
    REFERRAL,
    ARCADE
}
