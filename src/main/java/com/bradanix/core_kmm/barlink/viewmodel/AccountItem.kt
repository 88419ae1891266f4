/*
 * Bundles the text, icon and optional foreground color of one account entry; the color defaults to
 * null.
 */
package com.bradanix.core_kmm.barlink.viewmodel

import dev.icerock.moko.resources.desc.StringDesc
import dev.icerock.moko.resources.desc.color.ColorDesc
import dev.icerock.moko.resources.desc.image.ImageDescResource

class AccountItem(
    val text: StringDesc,
    val icon: ImageDescResource,
    val foregroundColor: ColorDesc? = null
)
