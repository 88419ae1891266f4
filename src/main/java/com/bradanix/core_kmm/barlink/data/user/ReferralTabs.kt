/*
 * Lists the three referral tabs in display order, each with its localized label text.
 */
package com.bradanix.core_kmm.barlink.data.user

import com.bradanix.core_kmm.CoreRes
import com.bradanix.core_kmm.shared.util.local

/**
 * Each label is resolved by local once, when the enum class initializes, so later locale changes
 * do not update the text.
 */
enum class ReferralTabs(val text: String) {
    New(local(CoreRes.strings.referFriendTabNew)),
    Pending(local(CoreRes.strings.referFriendTabPending)),
    Successful(local(CoreRes.strings.referFriendTabSuccessful))
}
