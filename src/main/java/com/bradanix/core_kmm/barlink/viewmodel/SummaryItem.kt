/*
 * A title paired with an image descriptor, a plain value holder.
 */
package com.bradanix.core_kmm.barlink.viewmodel

import dev.icerock.moko.resources.desc.image.ImageDesc

data class SummaryItem(
    val title: String,
    val icon: ImageDesc,
)
