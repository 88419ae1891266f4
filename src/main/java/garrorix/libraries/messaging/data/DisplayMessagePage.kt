/*
 * A display message page tagged by a type string that subclasses set.
 */
package garrorix.libraries.messaging.data

import garrorix.libraries.base.data.model.DisplayMessage

open class DisplayMessagePage(open val pageType: String) : DisplayMessage()
