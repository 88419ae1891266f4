/*
 * Defines a fixed, ordered set of general account entries, each wrapping one AccountItem built
 * from shared string, image and color resources.
 */
package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.CoreRes
import com.bradanix.core_kmm.shared.util.BaseAppConfig
import com.bradanix.core_kmm.shared.util.toDesc
import dev.icerock.moko.resources.desc.color.asColorDesc
import dev.icerock.moko.resources.desc.desc
import dev.icerock.moko.resources.format

enum class AccountItemGeneral(val item: AccountItem) {
    /**
     * The help label is formatted with BaseAppConfig.appVersion when the enum is first
     * initialized, so that version stays fixed for the process.
     */
    HELP(
        AccountItem(
            text = CoreRes.strings.help.format(BaseAppConfig.appVersion),
            icon = CoreRes.images.icon_help.toDesc()
        )
    ),
    SETTINGS(
        AccountItem(
            text = CoreRes.strings.settings.desc(),
            icon = CoreRes.images.icon_settings.toDesc()
        )
    ),
    TERMS(
        AccountItem(
            text = CoreRes.strings.terms.desc(),
            icon = CoreRes.images.icon_termcondition.toDesc()
        )
    ),
    PRIVACY(
        AccountItem(
            text = CoreRes.strings.privacy.desc(),
            icon = CoreRes.images.icon_privacy.toDesc()
        )
    ),
    /**
     * This is the only entry in this enum that sets foregroundColor; the others leave it null.
     */
    SIGN_OUT(
        AccountItem(
            text = CoreRes.strings.sign_out.desc(),
            icon = CoreRes.images.icon_logout.toDesc(),
            foregroundColor = CoreRes.colors.amiRed.asColorDesc()
        )
    )
}
