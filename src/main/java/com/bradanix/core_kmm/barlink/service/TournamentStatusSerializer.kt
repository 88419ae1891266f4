/*
 * Declares the serializer for TournamentStatus on EnumIdAwareSerializer, passing every entry as
 * keys and Invalid as the default.
 */
package com.bradanix.core_kmm.barlink.service

import com.bradanix.core_kmm.barlink.data.TournamentStatus
import com.bradanix.core_kmm.shared.util.EnumIdAwareSerializer

object TournamentStatusSerializer : EnumIdAwareSerializer<TournamentStatus>(
    keys = TournamentStatus.entries.toTypedArray(),
    default = TournamentStatus.Invalid,
)
