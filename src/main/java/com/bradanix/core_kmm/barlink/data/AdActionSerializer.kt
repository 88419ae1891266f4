package com.bradanix.core_kmm.barlink.data

import com.bradanix.core_kmm.shared.util.EnumIdAwareSerializer

/**
 * Unknown action ids decode as UNKNOWN.
 */
object AdActionSerializer : EnumIdAwareSerializer<Ad.AdAction>(Ad.AdAction.entries.toTypedArray(), Ad.AdAction.UNKNOWN)
