/*
 * Collects the API client's forceLogOut stream, passing each logout reason to
 * UserRepoImpl.triggerLogOut through LogOutCollector.
 */
package garrorix.libraries.repositories.repo

import garrorix.libraries.repositories.network.client.ApiClient

internal class ForceLogOutWatcher(
    private val apiClient: ApiClient,
    private val repo: UserRepoImpl
) {
    suspend fun watch() {
        apiClient.forceLogOut.collect(LogOutCollector(repo))
    }
}
