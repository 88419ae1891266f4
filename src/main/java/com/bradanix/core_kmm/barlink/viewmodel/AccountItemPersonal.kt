/*
 * Defines the ordered personal account entries, each pairing a string resource with an image
 * resource, so every item.foregroundColor here is null.
 */
package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.CoreRes
import com.bradanix.core_kmm.shared.util.toDesc
import dev.icerock.moko.resources.desc.desc

/**
 * Declaration order is the order entries() and values() return, so reordering entries changes any
 * list built from them.
 */
enum class AccountItemPersonal(val item: AccountItem) {
    MANAGE_ACCOUNT(
        AccountItem(
            text = CoreRes.strings.manage_account.desc(),
            icon = CoreRes.images.icon_account.toDesc()
        )
    ),
    AUTO_RELOAD(
        AccountItem(
            text = CoreRes.strings.auto_reload.desc(),
            icon = CoreRes.images.icon_autoreload.toDesc()
        )
    ),
    TRANSACTION_HISTORY(
        AccountItem(
            text = CoreRes.strings.transaction_history.desc(),
            icon = CoreRes.images.icon_transactionHistory.toDesc()
        )
    ),
    REDEEM_PROMO_CODES(
        AccountItem(
            text = CoreRes.strings.redeem_promo.desc(),
            icon = CoreRes.images.icon_promo.toDesc()
        )
    ),
    REFER_FRIEND(
        AccountItem(
            text = CoreRes.strings.refer.desc(),
            icon = CoreRes.images.icon_raf.toDesc()
        )
    )
}
