/*
 * Resolves a game's image from its URL, falling back to the bundled generic image when the URL is
 * blank or empty.
 */
package com.bradanix.core_kmm.barlink.data

import com.bradanix.core_kmm.CoreRes
import dev.icerock.moko.resources.desc.image.ImageDesc
import dev.icerock.moko.resources.desc.image.ImageDescUrl
import dev.icerock.moko.resources.desc.image.asImageDesc

fun Device.Game.getImageDesc(): ImageDesc =
    imageUrl.ifBlank { null }?.let { ImageDescUrl(it) } ?: CoreRes.images.generic_game.asImageDesc()
