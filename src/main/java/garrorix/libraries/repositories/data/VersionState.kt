/*
 * Three-way state: new install, updated, or unchanged version.
 */
package garrorix.libraries.repositories.data

enum class VersionState {
    NEW_INSTALL,
    UPDATED,
    UNCHANGED
}
