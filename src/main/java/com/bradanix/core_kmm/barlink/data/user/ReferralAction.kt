/*
 * Gives the shared code the repositories library's ReferralAction type under this package.
 */
package com.bradanix.core_kmm.barlink.data.user

typealias ReferralAction = garrorix.libraries.repositories.data.ReferralAction
