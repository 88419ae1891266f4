/*
 * Holds a text string together with the moko color resource used to draw it.
 */
package com.bradanix.core_kmm.barlink.viewmodel

import dev.icerock.moko.resources.ColorResource

data class AnimatedText(
    val text: String,
    val color: ColorResource,
)
