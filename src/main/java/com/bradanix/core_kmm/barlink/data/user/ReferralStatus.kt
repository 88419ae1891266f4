/*
 * Holds whether referrals are blocked and an optional message, defaulting to unblocked with no
 * message when the payload omits them.
 */
package com.bradanix.core_kmm.barlink.data.user

import kotlinx.serialization.Serializable

@Serializable
class ReferralStatus {
    /**
     * Private setters mean only the serializer or this class can change these values.
     */
    var blocked: Boolean = false
        private set
    var blockedMsg: String? = null
        private set
}
