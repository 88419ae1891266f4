package com.bradanix.core_kmm.barlink.data.user

/**
 * Result of SSO/v2/verify: the SSO credentials (loginId = the account's email), the server's SSO
 * token and the player id the account is linked to (0 when none).
 */
data class SSOLinkData(
    val ssoCred: LoginCred.SSO,
    val serverToken: String,
    val playerId: Int,
)
