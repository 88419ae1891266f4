/*
 * Serializes VersionAction by handing every VersionAction entry, plus VersionAction.NONE, to
 * EnumIdAwareSerializer.
 */
package com.bradanix.core_kmm.barlink.service

import com.bradanix.core_kmm.barlink.data.config.VersionAction
import com.bradanix.core_kmm.shared.util.EnumIdAwareSerializer

object VersionActionSerializer : EnumIdAwareSerializer<VersionAction>(
    VersionAction.entries.toTypedArray(),
    VersionAction.NONE
) {
}
