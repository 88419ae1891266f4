package com.bradanix.core_kmm.barlink.repository

import com.bradanix.core_kmm.barlink.data.JamCapability
import com.bradanix.core_kmm.shared.util.Completed

/**
 * Jam Repository methods for Jam related info */

interface JamRepo {
  /**
   * function to get jam capabilities
   *
   * @return list of [JamCapability] objects
   */
  suspend fun getJamInfo(): Completed<List<JamCapability>>
}
