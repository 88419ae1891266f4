/*
 * Models the alerts the shared UI can show as a sealed hierarchy of four variants, each carrying
 * title, message, positive-button text and a close callback. Variants fill omitted texts from
 * shared string resources, and Confirm adds a negative button and click callbacks.
 */
package com.bradanix.core_kmm.shared.ui

import com.bradanix.core_kmm.SharedRes
import com.bradanix.core_kmm.shared.util.emptyStringDesc
import dev.icerock.moko.resources.desc.StringDesc
import dev.icerock.moko.resources.desc.desc

sealed class CoreAlert(
    val title: StringDesc, val message: StringDesc,
    val posBtn: StringDesc, val onClose: () -> Unit
) {

    /**
     * Only the three texts are compared, so callbacks, the variant type and Confirm's negBtn are
     * ignored, and an Ok and an Error with equal texts are equal.
     */
    override fun equals(other: Any?): Boolean {
        val alert = other as? CoreAlert ?: return false
        return title == alert.title && message == alert.message &&
                posBtn == alert.posBtn
    }

    /**
     * Hashes the same three texts that equals compares, keeping equal alerts on equal hashes.
     */
    override fun hashCode(): Int =
        31 * (31 * title.hashCode() + message.hashCode()) + posBtn.hashCode()

    class Ok(
        title: StringDesc, message: StringDesc,
        posBtn: StringDesc = SharedRes.strings.ok.desc(),
        onClose: () -> Unit = {}
    ) : CoreAlert(title, message, posBtn, onClose)

    /**
     * The positive-button text is always emptyStringDesc.
     */
    class Persist(title: StringDesc, message: StringDesc, onClose: () -> Unit)
        : CoreAlert(title, message, emptyStringDesc, onClose)

    /**
     * The positive-click callback is the only one without a default.
     */
    class Confirm(
        title: StringDesc, message: StringDesc,
        posBtn: StringDesc = SharedRes.strings.btn_continue.desc(),
        val negBtn: StringDesc = SharedRes.strings.cancel.desc(),
        val onPosBtnClick: () -> Unit, val onNegBtnClick: () -> Unit = {},
        onClose: () -> Unit = {}
    ) : CoreAlert(title, message, posBtn, onClose)

    class Error(
        title: StringDesc = SharedRes.strings.error.desc(), message: StringDesc,
        posBtn: StringDesc = SharedRes.strings.ok.desc(),
        onClose: () -> Unit = {}
    ) : CoreAlert(title, message, posBtn, onClose)
}
