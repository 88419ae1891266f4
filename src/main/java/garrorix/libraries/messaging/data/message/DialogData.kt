/*
 * Serializable wrapper for an ordered list of dialog pages, all of type T.
 */
package garrorix.libraries.messaging.data.message

import garrorix.libraries.messaging.data.DialogPage
import kotlinx.serialization.Serializable

@Serializable
data class DialogData<T : DialogPage>(
    val pages: List<T>
)
