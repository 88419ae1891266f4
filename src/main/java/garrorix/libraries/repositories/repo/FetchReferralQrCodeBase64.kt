/*
 * Asks the user service for the referral QR code as Base64.
 */
package garrorix.libraries.repositories.repo

internal suspend inline fun UserRepoImpl.fetchReferralQrCodeBase64(url: String) =
    userService.getReferralQRCodeBase64(url)
