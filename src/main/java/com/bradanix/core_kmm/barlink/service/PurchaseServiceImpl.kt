/*
 * Builds a purchase request from a Purchase and posts it to transaction/v4/purchase, returning the
 * decoded PurchaseResponse. Request.Builder collects player auth from Store, the destination
 * location from FeatureManager and the item fields from the Purchase. Each field goes through the
 * private addParam extension, which JSON-encodes it with myJson. Optional values are added only
 * when present, and the dynamic-price fields are sent only for music purchases. If build() yields
 * null, an InvalidRequest failure is returned without any network call.
 */
package com.bradanix.core_kmm.barlink.service

import com.bradanix.core_kmm.barlink.data.FeatureManager
import com.bradanix.core_kmm.barlink.data.Purchase
import com.bradanix.core_kmm.barlink.data.PurchaseResponse
import com.bradanix.core_kmm.barlink.data.Transaction
import com.bradanix.core_kmm.barlink.storage.Store
import com.bradanix.core_kmm.shared.service.BaseError
import com.bradanix.core_kmm.shared.service.Request
import com.bradanix.core_kmm.shared.service.myJson
import com.bradanix.core_kmm.shared.util.BaseFailure
import com.bradanix.core_kmm.shared.util.BaseLocaleHandler
import com.bradanix.core_kmm.shared.util.Completed
import com.bradanix.core_kmm.shared.util.DateFormatType
import com.bradanix.core_kmm.shared.util.isDefault
import com.bradanix.core_kmm.shared.util.logException

import kotlinx.serialization.json.encodeToJsonElement
import kotlinx.serialization.json.decodeFromJsonElement

internal class PurchaseServiceImpl(private val apiClient: MyApiClient) : PurchaseService {
    override suspend fun purchase(purchase: Purchase, clientPurchaseId: String?): Completed<PurchaseResponse> {
        val request = Request.Builder()
            .addAuth(Store.playerAuth)
            .addLocationIdParams(
                locationId = FeatureManager.location?.id,
                keyName = "destinationLocation"
            )
            .apply {
                // A null device id or device type id leaves the param out entirely rather than
                // sending a JSON null.
                purchase.deviceId?.let { deviceId ->
                    addParam("destinationDeviceId", deviceId)
                }

                purchase.deviceType.id?.let { deviceTypeId ->
                    addParam("destinationDeviceType", deviceTypeId)
                }

                purchase.id.let { id ->
                    addParam("itemId", id)
                }

                // Maps the purchase subtype to an item type id: a Game sends AC_GAME, and a Music
                // whose type has isVideo set sends VIDEO, otherwise SONG.
                purchase.run {
                    when (this) {
                        is Purchase.Game -> Transaction.Purchase.Type.AC_GAME.id
                        is Purchase.Music -> this.type.run {
                            if (isVideo) Transaction.Purchase.Type.VIDEO else Transaction.Purchase.Type.SONG
                        }.id
                    }
                }.let { itemTypeId ->
                    addParam("itemType", itemTypeId)
                }

                purchase.price.let { price ->
                    addParam("amount", price)
                }

                (purchase as? Purchase.Music)?.let { music ->
                    music.type.isPriority.let { value ->
                        addParam("priorityPlay", value)
                    }

                    // The three dynamic-price values are each sent only when non-null and not
                    // flagged by isDefault, so a device without dynamic pricing adds none of them.
                    music.device.dynPriceLevel
                        .takeUnless(Int?::isDefault)
                        ?.let { level ->
                            addParam("dpLevelUsed", level)
                        }

                    music.device.dynPriceAdditionalCredits
                        .takeUnless(Int?::isDefault)
                        ?.let { additionalCredits ->
                            addParam("dpAdditionalCredits", additionalCredits)
                        }

                    music.device.dynPriceQueuePos
                        .takeUnless(Int?::isDefault)
                        ?.let { queuePos ->
                            addParam("dpEstPosInQueue", queuePos)
                        }
                }

                // The purchase time is formatted for the server and is skipped when nowForType
                // returns null.
                BaseLocaleHandler.nowForType(DateFormatType.ToServer)?.let {
                    addParam("clientPurchaseTime", it)
                }

                // clientPurchaseId is optional at the call site, and a null value simply omits the
                // param.
                clientPurchaseId?.let {
                    addParam("clientPurchaseId", it)
                }

                purchase.selectionCode.id?.let { selectionId ->
                    addParam("selectionCode", selectionId)
                }

                // sourceDeviceType is a fixed value sent on every purchase regardless of the
                // Purchase contents.
                addParam("sourceDeviceType", 6)

                purchase.currency?.let { currency ->
                    addParam("currency", currency)
                }
            }
            .updateIsResponseSuccess(::isSuccessMinusInvalid)
            .build()
            ?: return BaseError.InvalidRequest.let(::BaseFailure)

        // Reached only after a successful build, so a malformed request never hits the network.
        val response = apiClient.post("transaction/v4/purchase", request)

        // The lambda decodes the response JSON into PurchaseResponse through mapOrFail.
        return response.mapOrFail {
            myJson.decodeFromJsonElement<PurchaseResponse>(it)
        }
    }
}

// Encodes the value and adds it as a request param; encoding failures are logged and the param is skipped.
private inline fun <reified T> Request.Builder.addParam(key: String, value: T) {
    // The value is interpolated into the log message as-is, so its toString appears in logs when
    // encoding fails.
    runCatching { myJson.encodeToJsonElement(value) }
        .logException("add param to request key: $key, value: $value")
        .getOrNull()
        ?.let { params[key] = it }
}
