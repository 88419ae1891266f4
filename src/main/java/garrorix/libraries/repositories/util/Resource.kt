/*
 * Adds process to Completed results, which forwards to processWith with a no-op failure handler by
 * default, so callers can pass only onSuccess.
 */
package garrorix.libraries.repositories.util

import garrorix.libraries.repositories.network.request.WebResult
import com.bradanix.core_ui.repository.BaseFailure
import com.bradanix.core_ui.repository.Completed

fun <T> Completed<T>.process(
    onFailure: (BaseFailure<WebResult>) -> Unit = {},
    onSuccess: (T) -> Unit,
): Completed<T> {
    return processWith(onFailure, onSuccess)
}
