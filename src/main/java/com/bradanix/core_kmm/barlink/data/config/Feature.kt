/*
 * Holds the on/off feature flags decoded from a serialized config payload, binding each Boolean
 * property to a fixed wire key through kotlinx.serialization. Four flags are required keys and the
 * other five default to false. The companion keeps the key strings private and exposes them only
 * through one list.
 */
package com.bradanix.core_kmm.barlink.data.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Decoding throws when any of the four flags without a default is missing.
 */
@Serializable
data class Feature(
    @SerialName(REFER_FRIEND)
    val referFriend: Boolean,
    @SerialName(QUEUE)
    val queue: Boolean,
    @SerialName(AUTO_RELOAD)
    val autoReload: Boolean,
    @SerialName(ALBUM_SEARCH)
    val albums: Boolean,

    // Optional flags: disabled when absent from the payload
    @SerialName(AUTO_RELOAD_PROMPT)
    val autoReloadPrompt: Boolean = false,
    @SerialName(AMI_PLAY_APP_FEEDBACK)
    val feedback: Boolean = false,
    @SerialName(AMI_PLAY_CHAT_SUPPORT)
    val chatbot: Boolean = false,
    @SerialName(AMI_PLAY_PREDICTIVE_SEARCH)
    val predictiveSearch: Boolean = false,
    @SerialName(AMI_PLAY_SEARCH_CLICK_TRACKING)
    val searchClickTracking: Boolean = false,
) {
    companion object {
        /**
         * Some wire keys differ from their property names, for example queue reads SONG_QUEUE.
         */
        private const val QUEUE = "SONG_QUEUE"
        private const val AUTO_RELOAD = "AUTO_RELOAD"
        private const val AUTO_RELOAD_PROMPT = "AUTO_RELOAD_PROMPT"
        private const val REFER_FRIEND = "REFER_A_FRIEND"
        private const val ALBUM_SEARCH = "SUPPORT_ALBUM_SEARCH"

        private const val AMI_PLAY_APP_FEEDBACK = "AMI_PLAY_APP_FEEDBACK"
        private const val AMI_PLAY_CHAT_SUPPORT = "AMI_PLAY_CHAT_SUPPORT"
        private const val AMI_PLAY_PREDICTIVE_SEARCH = "AMI_PLAY_PREDICTIVE_SEARCH"
        private const val AMI_PLAY_SEARCH_CLICK_TRACKING = "AMI_PLAY_SEARCH_CLICK_TRACKING"

        /**
         * Holds all nine keys bound above, so a new flag needs adding both here and as a property.
         */
        val allFeatures = listOf(
            QUEUE,
            AUTO_RELOAD,
            REFER_FRIEND,
            ALBUM_SEARCH,
            AUTO_RELOAD_PROMPT,
            AMI_PLAY_APP_FEEDBACK,
            AMI_PLAY_CHAT_SUPPORT,
            AMI_PLAY_PREDICTIVE_SEARCH,
            AMI_PLAY_SEARCH_CLICK_TRACKING,
        )
    }
}
