/*
 * Decodes a JSON string into a referrer and maps each referrer variant to its deep link type, with
 * null when no variant fits.
 */
@file:JvmName("BaseInstallReferrerKt")

package garrorix.libraries.repositories.data.installReferrer

import garrorix.libraries.repositories.data.DeepLinkType
import garrorix.libraries.repositories.util.myJson

// Tries each referrer type in turn and returns null when none matches
inline fun <reified T : BaseInstallReferrer> decodeFromJson(
    json: String,
): T? {

    // The order matters: a string that fits the jukebox serializer is taken as jukebox even when a
    // later type would also fit. Because T is reified, the cast is checked, so a result that is
    // not a T throws and falls through to the next attempt.
    return runCatching { myJson.decodeFromString(JukeboxInstallReferrer.serializer(), json) as T }
        .recoverCatching {
            myJson.decodeFromString(
                ReferFriendsInstallReferrer.serializer(),
                json
            ) as T
        }
        .recoverCatching { myJson.decodeFromString(ArcadeInstallReferrer.serializer(), json) as T }
        .getOrNull()
}

fun BaseInstallReferrer.deepLinkType(): DeepLinkType? {
    return when (this) {
        is JukeboxInstallReferrer -> DeepLinkType.JUKEBOX
        is ReferFriendsInstallReferrer -> DeepLinkType.REFERRAL
        is ArcadeInstallReferrer -> DeepLinkType.ARCADE
        else -> null
    }
}
