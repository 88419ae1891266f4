/*
 * Turns a deep-link URL into a typed navigation action, grouped into sealed families such as
 * CheckedIn, Account, Login and Promo that tell the app what context each screen needs. fromUrl
 * reads the URL's host and query parameters into one string map, and fromMap picks the action from
 * its "action" entry. When no known action matches, fromMap tries to decode the same map as one of
 * the promo link payloads. Both entry points return null when nothing matches.
 */
package com.bradanix.core_kmm.barlink.util

import com.bradanix.core_kmm.barlink.data.BaseLocation
import com.bradanix.core_kmm.barlink.data.Location
import com.bradanix.core_kmm.shared.service.toJsonElement
import com.bradanix.core_kmm.shared.service.myJson
import com.bradanix.core_kmm.shared.util.parseUrlParams
import com.bradanix.core_kmm.shared.util.toIntOr
import io.ktor.http.Url
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

sealed class NavAction {

    /**
     * Builds its locationId from the wrapped location, so code that handles any CheckedIn action
     * can read the id without knowing the subtype.
     */
    data class GoToLocation(val location: BaseLocation) : CheckedIn() {
        override val locationId = location.id

        /**
         * Used by link parsing, which only has an id: it builds a placeholder location from
         * Location.empty with that id.
         */
        constructor(locationId: Int) : this(
            Location.empty.copy(id = locationId)
        )
    }

    data class GoToTrivia(override val locationId: Int) : CheckedIn()
    data class GoToArcade(override val locationId: Int, val gameId: String?) : CheckedIn()
    data class GoToFunds(override val locationId: Int) : CheckedIn()
    data class GoToAlbum(override val locationId: Int, val albumId: Int) : Music()
    data class GoToArtist(override val locationId: Int, val artistId: Int, val artistName: String = "") : Music()
    data class GoToFeaturedPlaylist(override val locationId: Int, val playlistId: Int) : Music()

    data object GoToLocationSearch : LocationSearch()

    data object GoToReferFriend : Account()
    data object GoToAutoReload : Account()
    data object GoToAccount : Account()
    data object GoToPrivacyPolicy : Account()
    data object GoToTermsOfService : Account()
    data object GoToHelp : Account()
    data object GoToPromoCode : Account()
    data object GoToChatbot : Account()
    data object GoToManageAccount : Account()
    data object GoToNotification : Account()
    data object GoToTransactions : Account()
    data object GoToTournamentDetails : Account()
    data object GoToTournamentHistory : Account()

    data object GoToCreateAccount : Login()
    data object GoToLogin : Login()
    data object GoToLoginRequired : Login()

    data object GoToOnboarding : Onboarding()

    @Serializable
    data class GoToEOSLink(
        val qrTimestamp: String,
        val promoCode: String,
        val songIds: String,
        val locationId: String?,
        val credits: Int,
        val promoId: String
    ) : Promo() {
        // Tags the kind of promo so handlers of Promo can tell it apart from a referral without
        // checking its type.
        override val promoType: String = "promo"
    }

    @Serializable
    data class GoToRAFLink(
        val referralCode: String
    ) : Promo() {
        override val promoType: String = "referral"
    }

    /**
     * The actions a deep link can name, by its host or its "action" parameter (in any letter case).
     */
    enum class _Action {
        GoToReferFriend, GoToAutoReload, GoToAccount, GoToPrivacyPolicy, GoToTermsOfService, GoToHelp,
        GoToPromoCode, GoToCreateAccount, GoToLogin, GoToTransactions, GoToLocation, GoToAlbum,
        GoToFunds, GoToTrivia, GoToArcade, GoToArtist, GoToFeaturedPlaylist, GoToLocationSearch;

        companion object {
            /**
             * Matches on the entry name ignoring case, so "gotoalbum" and "GoToAlbum" give the
             * same entry; returns null for an empty or unknown id.
             */
            fun getFromId(id: String): _Action? = entries.firstOrNull { it.name.equals(id, true) }
        }
    }

    companion object {
        private const val KEY_ACTION = "action"

        /**
         * The entry names are the exact query-parameter names looked up in the map, and that
         * lookup is case-sensitive, so "gameID" must match the URL exactly.
         */
        enum class Keys {
            action, locationId, albumId, playlistId, artistId, gameID
        }

        /**
         * Numeric parameters go through toIntOr, and a missing or unparsable id still yields an
         * action. Actions not listed in _Action, such as GoToChatbot, are never produced here.
         */
        private fun fromMap(map: Map<String, String>): NavAction? {
            return when (_Action.getFromId(map[KEY_ACTION] ?: "")) {
                _Action.GoToReferFriend -> GoToReferFriend
                _Action.GoToAutoReload -> GoToAutoReload
                _Action.GoToAccount -> GoToAccount
                _Action.GoToPrivacyPolicy -> GoToPrivacyPolicy
                _Action.GoToTermsOfService -> GoToTermsOfService
                _Action.GoToHelp -> GoToHelp
                _Action.GoToPromoCode -> GoToPromoCode
                _Action.GoToCreateAccount -> GoToCreateAccount
                _Action.GoToLogin -> GoToLogin
                _Action.GoToTransactions -> GoToTransactions
                _Action.GoToLocation -> GoToLocation(locationId = map[Keys.locationId.name].toIntOr())
                _Action.GoToAlbum -> GoToAlbum(map[Keys.locationId.name].toIntOr(), map[Keys.albumId.name].toIntOr())
                _Action.GoToFunds -> GoToFunds(map[Keys.locationId.name].toIntOr())
                _Action.GoToTrivia -> GoToTrivia(map[Keys.locationId.name].toIntOr())
                _Action.GoToArcade -> GoToArcade(map[Keys.locationId.name].toIntOr(), map[Keys.gameID.name])
                _Action.GoToArtist -> GoToArtist(map[Keys.locationId.name].toIntOr(), map[Keys.artistId.name].toIntOr())
                _Action.GoToFeaturedPlaylist -> GoToFeaturedPlaylist(map[Keys.locationId.name].toIntOr(), map[Keys.playlistId.name].toIntOr())
                _Action.GoToLocationSearch -> GoToLocationSearch
                // Unknown action: try to read the parameters as a promo link
                null -> {
                    // Each value becomes a JSON element so the map can be decoded like a JSON
                    // object. The EOS payload is tried first and the referral payload second; a
                    // decoding failure gives null instead of throwing.
                    map.mapValues { (_, v) -> v.toJsonElement() }.run { JsonObject(this) }.run {
                        runCatching {
                            myJson.decodeFromJsonElement(GoToEOSLink.serializer(), this)
                        }.getOrNull() ?: runCatching {
                            myJson.decodeFromJsonElement(GoToRAFLink.serializer(), this)
                        }.getOrNull()
                    }
                }
            }
        }

        /**
         * A malformed URL that Url cannot parse leaves the host empty, so the action can then come
         * only from the query parameters.
         */
        fun fromUrl(url: String): NavAction? {
            val host = runCatching {
                Url(url).host
            }.getOrNull() ?: ""

            // A host like "gotoalbum" becomes the entry "action" to "GoToAlbum". Any other host
            // adds nothing.
            val map = _Action.getFromId(host)?.let { mapOf(Keys.action.name to it.toString()) } ?: mapOf()

            // With Map plus, entries on the right win, so an "action" query parameter overrides
            // the action taken from the host.
            return fromMap(map + url.parseUrlParams())
        }

    }

    /**
     * Promo is under Onboarding, so promo links are also handled as Onboarding and DynamicModule
     * actions.
     */
    @Serializable
    sealed class Promo : Onboarding() {
        abstract val promoType: String
    }

    sealed class Onboarding : DynamicModule()
    sealed class Account : DynamicModule()
    sealed class Login : DynamicModule()
    sealed class Music : CheckedIn()
    sealed class LocationSearch : NavAction()
    /**
     * Music extends this class too, so every album, artist and playlist action carries a location
     * id.
     */
    sealed class CheckedIn : NavAction() {
        abstract val locationId: Int
    }

    sealed class DynamicModule : NavAction()
}
