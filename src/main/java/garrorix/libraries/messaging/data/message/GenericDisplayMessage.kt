/*
 * A display message made of an ordered list of pages that all share one page subtype T.
 */
package garrorix.libraries.messaging.data.message

import garrorix.libraries.base.data.model.DisplayMessage
import garrorix.libraries.messaging.data.DisplayMessagePage

data class GenericDisplayMessage<T : DisplayMessagePage>(
        val pages: List<T>
) : DisplayMessage()
