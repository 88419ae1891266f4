package garrorix.libraries.repositories.repo

/**
 * Replaces any stored referral code; the string is kept as given.
 */
suspend inline fun UserRepoImpl.storeReferralCode(code: String) {
    referralCode = code
}
