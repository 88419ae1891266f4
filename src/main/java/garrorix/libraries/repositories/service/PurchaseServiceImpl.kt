/*
 * Sends one purchase to the server and turns the reply into a ReceiptJson. It builds a Request for
 * the transaction/v3/purchase path and adds geo, location, device and auth parameters read from
 * the DataStoreRetriever. Only when those steps succeed does it add the item, price, time and
 * selection fields. ApiClient sends the request; a Success is decoded with myJson, and any
 * BaseFailure becomes a receipt that carries just a result code.
 */
package garrorix.libraries.repositories.service

import garrorix.libraries.repositories.dao.DataStoreRetriever
import garrorix.libraries.repositories.data.DateFormatType
import garrorix.libraries.repositories.data.SelectionCode
import garrorix.libraries.repositories.data.json.PurchaseJson
import garrorix.libraries.repositories.data.json.ReceiptJson
import garrorix.libraries.repositories.data.media.PlayPurchaseType
import garrorix.libraries.repositories.network.client.ApiClient
import garrorix.libraries.repositories.network.request.Request
import garrorix.libraries.repositories.network.request.WebResult
import garrorix.libraries.repositories.util.isSuccessMinusInvalid
import garrorix.libraries.repositories.util.myJson
import garrorix.libraries.repositories.util.putAuthParams
import garrorix.libraries.repositories.util.putDeviceParams
import garrorix.libraries.repositories.util.putDeviceSourceParams
import garrorix.libraries.repositories.util.putGeoParams
import garrorix.libraries.repositories.util.putLocationParams

import com.bradanix.core_ui.repository.BaseFailure
import com.bradanix.core_ui.repository.Success
import com.bradanix.core_ui.util.isDefault

import java.util.GregorianCalendar

import javax.inject.Inject

class PurchaseServiceImpl @Inject constructor(
    private val apiClient: ApiClient,
    private val store: DataStoreRetriever
): PurchaseService {

    override suspend fun purchase(
        itemId: Int,
        type: PlayPurchaseType,
        price: Int,
        clientPurchaseId: String,
        selectionCode: SelectionCode,
        dynPriceLevel: Int,
        dynPriceAdditionalCredits: Int,
        dynPriceQueuePos: Int
    ) : ReceiptJson {


        val request = Request("transaction/v3/purchase") {
            it.isSuccessMinusInvalid()
        }

        // Geo params are always added and play no part in isValidRequest.
        request.putGeoParams(store.geocode)
        // The && chain short-circuits: if the location params fail, the device and auth params are
        // never added, and isValidRequest ends false.
        request.isValidRequest = request.putLocationParams(store.checkedInLocation, "destinationLocation") &&
                request.putDeviceParams(store.checkedInLocation?.device, "destinationDevice") &&
                request.putAuthParams(store.user)

        // content items
        if (request.isValidRequest) {
            // This runs only for a valid request. itemType maps every non-video PlayPurchaseType
            // to SONG, and each dp field gets null instead of its value when isDefault() reports
            // true.
            request.params = request.params
                .put("itemId", itemId)
                .put("itemType", (if (type.isVideo()) PurchaseJson.PurchaseType.VIDEO else PurchaseJson.PurchaseType.SONG).id)
                .put("amount", price)
                .put("priorityPlay", type.isPriority())
                .put("clientPurchaseTime", DateFormatType.ToServer.format.format(GregorianCalendar().time))
                .put("clientPurchaseId", clientPurchaseId)
                .put("selectionCode", selectionCode.id)
                .putOpt("dpLevelUsed", if (dynPriceLevel.isDefault()) null else dynPriceLevel)
                .putOpt("dpAdditionalCredits", if (dynPriceAdditionalCredits.isDefault()) null else dynPriceAdditionalCredits)
                .putOpt("dpEstPosInQueue", if (dynPriceQueuePos.isDefault()) null else dynPriceQueuePos)

            request.putDeviceSourceParams()
        }

        // The request is sent even when isValidRequest is false; the flag travels on the request
        // itself.
        val completed = apiClient.sendRequest(request)

        return when (completed) {
            is Success -> myJson.decodeFromJsonElement(ReceiptJson.serializer(), completed.data)
            is BaseFailure<*> -> {
                // Every failure kind, not only timeouts, is reported to the caller as
                // WebResult.TIMEOUT.
                ReceiptJson(resultCode = WebResult.TIMEOUT.id)
            }
        }

    }
}
