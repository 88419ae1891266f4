/*
 * Lists the four app tabs with icon and label. Trivia takes its label from AppConfig rather than a
 * string resource. Every label is computed once, when the enum initializes.
 */
package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.CoreRes
import com.bradanix.core_kmm.barlink.util.AppConfig
import com.bradanix.core_kmm.shared.util.local
import dev.icerock.moko.resources.ImageResource

enum class Tab(val icon: ImageResource, val text: String) {
    Music(CoreRes.images.ic_music, local(CoreRes.strings.music_tab)),
    Trivia(CoreRes.images.ic_trivia, AppConfig.triviaName),
    Arcade(CoreRes.images.ic_arcade, local(CoreRes.strings.arcade_tab)),
    Funds(CoreRes.images.ic_wallet, local(CoreRes.strings.funds_tab)),
}
