/*
 * Declares how to fetch the jam capabilities as a list wrapped in Completed.
 */
package com.bradanix.core_kmm.barlink.service

import com.bradanix.core_kmm.barlink.data.JamCapability
import com.bradanix.core_kmm.shared.util.Completed

interface JamService {
    suspend fun getJamInfo(): Completed<List<JamCapability>>
}
