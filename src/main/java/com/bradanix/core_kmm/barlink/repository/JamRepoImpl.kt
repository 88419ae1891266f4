package com.bradanix.core_kmm.barlink.repository

import com.bradanix.core_kmm.barlink.data.JamCapability
import com.bradanix.core_kmm.barlink.service.JamService
import com.bradanix.core_kmm.shared.util.Completed

/**
 * Class implementation of [JamRepo]
 *
 * constructor
 *
 * @param jamService - [JamService] Provides methods for all Jam related info
 */

class JamRepoImpl(private val jamService: JamService) : JamRepo {
  /**
   * Passes the Completed from JamService through unchanged, including any failure.
   */
  override suspend fun getJamInfo(): Completed<List<JamCapability>> = jamService.getJamInfo()
}
