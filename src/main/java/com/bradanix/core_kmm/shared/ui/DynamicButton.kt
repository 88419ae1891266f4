/*
 * Holds what a UI needs to draw one button and the callback run when it is pressed.
 */
package com.bradanix.core_kmm.shared.ui

import dev.icerock.moko.resources.ColorResource
import dev.icerock.moko.resources.desc.image.ImageDescResource

data class DynamicButton(
    val title: String,
    val icon: ImageDescResource? = null,
    val subtitle: String? = null,
    val style: ButtonStyles= ButtonStyles.Default,
    val color: ColorResource? = null,
    val action: () -> Unit= {},
) {
    companion object {
        /**
         * Blank title; every other field keeps its default.
         */
        val empty = DynamicButton("")
    }
}
