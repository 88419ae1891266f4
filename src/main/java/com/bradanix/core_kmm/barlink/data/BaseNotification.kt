/*
 * Classifies a string-keyed push payload into one notification type and may derive a navigation
 * action. Init checks clickAction first, then displayMessage, then falls back to action.
 */
package com.bradanix.core_kmm.barlink.data

import com.bradanix.core_kmm.barlink.util.NavAction
import com.bradanix.core_kmm.shared.service.toJsonElement

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive

open class BaseNotification(data: Map<String, String>) {
    var navAction: NavAction? = null
        protected set
    val type: NotificationType
    val typeString: String

    init {
        // Any clickAction yields SERVER, even an unmatched one that leaves navAction null. A
        // missing locationId becomes 0.
        type = data.get("clickAction")?.let { clickAction ->
            val locationId = data["parms.locationId"]?.toInt() ?: 0
            ServerClickActions.entries.firstOrNull { it.id == clickAction }
                ?.let {
                    navAction = when(it) {
                        ServerClickActions.Transactions -> NavAction.GoToTransactions
                        ServerClickActions.CheckIn -> NavAction.GoToLocation(locationId)
                        ServerClickActions.Funds -> NavAction.GoToFunds(locationId)
                    }
                }
            NotificationType.SERVER
        } ?: run {
            // Any displayMessage gives DISPLAY, even when it does not parse to an object carrying
            // a template.
            data["displayMessage"]?.let {
                val element = it.toJsonElement()
                (element as? JsonObject)?.get("template")
                    ?.jsonPrimitive
                    ?.let { jsonPrimitive ->
                        jsonPrimitive.contentOrNull?.takeIf { it.isNotEmpty() }
                            ?.let {
                                // the template content is not used yet
                            }
                    }
                NotificationType.DISPLAY
            }
        } ?: run {
            // When neither key exists, the type is ACTION and navAction is set only if an action
            // URL is present.
            data["action"]?.let {
                navAction = NavAction.fromUrl(it)
            }
            NotificationType.ACTION
        }


        typeString = when(type) {
            NotificationType.DISPLAY -> "displayMessage"
            NotificationType.ACTION -> "action: $navAction"
            // Prefers notificationType and falls back to clickAction, which SERVER always has.
            NotificationType.SERVER -> data["notificationType"] ?: data["clickAction"] ?: ""
        }
    }
}
