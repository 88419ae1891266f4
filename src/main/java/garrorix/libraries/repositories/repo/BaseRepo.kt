/*
 * Base for repositories that react to login state: construction launches a collector on the
 * store's authStatus, calling onLogIn for true and onLogOut for false.
 */
package garrorix.libraries.repositories.repo

import garrorix.libraries.repositories.dao.DataStoreRetriever
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch

abstract class BaseRepo(store: DataStoreRetriever, coroutineContext: CoroutineContext) {
    internal val scope = CoroutineScope(SupervisorJob() + coroutineContext)
    protected abstract suspend fun init()
    protected abstract suspend fun onLogIn()
    protected abstract suspend fun onLogOut()
    init {
        scope.launch {
            // drop(1) skips the first emitted value, so only later emissions trigger a callback.
            store.authStatus.drop(1).collect {
                when(it){
                    true -> onLogIn()
                    false -> onLogOut()
                }
            }
        }
    }
}
