/*
 * Bundles the header image, title, message and buttons for a screen built from data.
 */
package com.bradanix.core_kmm.shared.ui

import com.bradanix.core_kmm.shared.util.asList
import dev.icerock.moko.resources.desc.image.ImageDesc

data class DynamicScreenData(
    val headerImage: ImageDesc?= null,
    val imageWidth: Int = 0,
    val title: String = "",
    val message: String = "",
    val buttons: List<DynamicButton> = DynamicButton("").asList()
) {
    companion object {
        val empty = DynamicScreenData()
    }
}
