/*
 * Contract for an analytics back end that sends named events with Bundle data, sets user
 * properties and ids, and tears down.
 */
package garrorix.libraries.analytics.interfaces

import android.os.Bundle

interface EventHandler {
    fun sendEvent(name: String, data: Bundle)
    fun setUserProperty(key: String, value: String)
    fun setUserId(userId: String?, deviceId: String)
    fun tearDown()
}
