/*
 * Turns each received LogOutReason into a repo.triggerLogOut call, suspending the emitter until
 * that call returns.
 */
package garrorix.libraries.repositories.repo

import garrorix.libraries.repositories.data.LogOutReason

import kotlinx.coroutines.flow.FlowCollector

internal class LogOutCollector(
    private val repo: UserRepoImpl
) : FlowCollector<LogOutReason> {
    override suspend fun emit(value: LogOutReason) {
        repo.triggerLogOut(value)
    }
}
