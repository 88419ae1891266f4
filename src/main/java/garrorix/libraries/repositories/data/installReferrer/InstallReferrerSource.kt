/*
 * Marks whether a stored install referrer came from Google Play or from a link.
 */
package garrorix.libraries.repositories.data.installReferrer

enum class InstallReferrerSource {
    GOOGLE_PLAY, LINK
}
