/*
 * Maps two runtime permissions to their Android permission strings and decides whether prompting
 * is allowed. It also resolves a permission from a raw string or from a navigation action.
 */
package garrorix.libraries.repositories.data

import garrorix.libraries.repositories.interfaces.IdAware
import garrorix.libraries.repositories.util.OS_VERSION

enum class Permission(override val id: String) : IdAware<String> {
    LOCATION("android.permission.ACCESS_FINE_LOCATION"),
    NOTIFICATION("android.permission.POST_NOTIFICATIONS");

    /**
     * numAsked is only checked for NOTIFICATION, and LOCATION is asked every time.
     */
    fun shouldAsk(numAsked: Int): Boolean {
        return when (this) {
            LOCATION -> true
            NOTIFICATION -> {
                //only ask on API 33+ devices; and not more than 2 times
                OS_VERSION > 32 && numAsked < 2
            }
        }
    }

    companion object {
        /**
         * Returns null for any string other than the two permission ids.
         */
        fun getFromId(id: String): Permission? {
            return when (id) {
                LOCATION.id -> LOCATION
                NOTIFICATION.id -> NOTIFICATION
                else -> null
            }
        }

        /**
         * Only the two permission actions are accepted, and any other action throws
         * IllegalArgumentException.
         */
        fun getFromNavAction(action: NavData.Action): Permission {
            return when (action) {
                NavData.Action.LocationPermission -> LOCATION
                NavData.Action.NotificationPermission -> NOTIFICATION
                else -> throw IllegalArgumentException("${action.name} not supported")
            }
        }
    }
}
