/*
 * Declares the call that starts reading the Play install referrer and parses the referrer URL in
 * two steps. The utm_content value is taken from the referrer string and parsed again as
 * parameters, and that map goes to the jukebox, refer-friends and arcade decoders in that order.
 */
package garrorix.libraries.repositories.data.installReferrer

import android.content.Context

import com.bradanix.core_kmm.shared.util.parseUrlParams

interface GooglePlayInstallReferrer {
    fun installReferrerStartConnection(context: Context)

    companion object {
        private const val CONTENT_LABEL = "utm_content"

        private fun parseParams(url: String?) = url?.parseUrlParams()?.get(CONTENT_LABEL)

        fun parseInstallReferrer(url: String?): BaseInstallReferrer? {
            return parseParams(url)?.parseUrlParams()?.let { params ->
                JukeboxInstallReferrer.from(params)
                    ?: ReferFriendsInstallReferrer.from(params)
                    ?: ArcadeInstallReferrer.from(params)
            }
        }
    }
}
