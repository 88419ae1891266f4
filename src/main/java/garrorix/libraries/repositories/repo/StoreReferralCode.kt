/*
 * Keeps a referral code in the repository's referralCode property, replacing any earlier one.
 */
package garrorix.libraries.repositories.repo

internal suspend inline fun UserRepoImpl.storeReferralCode(code: String) {
    referralCode = code
}
