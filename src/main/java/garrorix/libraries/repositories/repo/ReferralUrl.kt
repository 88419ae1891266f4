/*
 * Appends the code as-is to the environment redirect URL as a referralCode query.
 */
package garrorix.libraries.repositories.repo

import garrorix.libraries.repositories.util.BarLinkEnvironment

fun referralUrl(referralCode: String) = BarLinkEnvironment.redirectUrl() + "?referralCode=" + referralCode
