/*
 * Two referral actions a caller can distinguish: viewing or sharing.
 */
package garrorix.libraries.repositories.data

enum class ReferralAction {
    VIEW, SHARE
}
