/*
 * Feedback ratings with ids 0 to 5, each mapped to an image; None uses the same feedback_5 image
 * as ReallyGood.
 */
package com.bradanix.core_kmm.barlink.data

import com.bradanix.core_kmm.CoreRes
import com.bradanix.core_kmm.shared.util.toDesc
import dev.icerock.moko.resources.desc.image.ImageDescResource

enum class Feedback(val id: Int, val image: ImageDescResource) {
    None(0, CoreRes.images.feedback_5.toDesc()),
    ReallyBad(1, CoreRes.images.feedback_1.toDesc()),
    Bad(2, CoreRes.images.feedback_2.toDesc()),
    Neutral(3, CoreRes.images.feedback_3.toDesc()),
    Good(4, CoreRes.images.feedback_4.toDesc()),
    ReallyGood(5, CoreRes.images.feedback_5.toDesc())
}
