package com.bradanix.core_kmm.barlink.service

import com.bradanix.core_kmm.shared.service.ApiClient

/**
 * The client of this app's backend; MyApiClientImpl also serves as ForceUserLogout.
 */
interface MyApiClient : ApiClient
