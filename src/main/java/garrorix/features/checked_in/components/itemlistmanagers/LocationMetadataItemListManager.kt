/*
 * Loads one location-based list named by a ListMetadataJson and parses its raw listData into
 * objects of the given WebJson subclass. Every instance listens on the same request code, so
 * shouldHandleResponse also checks that the response's list identifier matches this manager's
 * metadata. The tag includes the item class name, which keeps managers for different item types
 * apart in shared storage. saveData writes the metadata under that tag, and the storage
 * constructor reads it back.
 */
package garrorix.features.checked_in.components.itemlistmanagers

import garrorix.features.checked_in.components.interfaces.ListManagerListener
import garrorix.libraries.base.data.RequestCode
import garrorix.libraries.base.data.SortType
import garrorix.libraries.base.data.json.ListDataJson
import garrorix.libraries.base.data.json.ListMetadataJson
import garrorix.libraries.base.data.json.WebJson
import garrorix.libraries.base.util.Applic
import garrorix.libraries.base.util.GsonCustom
import garrorix.libraries.base.util.toJsonOrDefault
import garrorix.libraries.network_bridge.request.RequestDispatcher
import garrorix.libraries.network_bridge.util.getResult
import garrorix.libraries.ui_components.viewmodels.LargeDataViewModel

import android.os.Bundle
import android.util.Log

import org.json.JSONArray
import org.json.JSONException

class LocationMetadataItemListManager<T: WebJson<*>> : BaseItemListManager<T> {

    @Transient
    val itemClass: Class<T>
    val listMetadata: ListMetadataJson

    override val requestCodes = listOf(RequestCode.GET_LOCATION_LIST_DATA)

    constructor(listManagerListener: ListManagerListener<T>, itemClass: Class<T>,
        listMetadata: ListMetadataJson) : super(listManagerListener, listMetadata.selectionCode) {
        this.itemClass = itemClass
        this.listMetadata = listMetadata
        // Example: for an item class whose simple name is Foo, the tag is the base tag followed by
        // Foo, and the saved metadata key is that tag followed by listMetadataJson.
        tag = "${super.tag}${itemClass.simpleName}"
    }

    constructor(storage: LargeDataViewModel, listener: ListManagerListener<T>,
        itemClass: Class<T>) : this(listener, itemClass, loadListMetadata(storage, itemClass)) {
        restoreData(storage, itemClass)
    }

    override val tag: String

    /**
     * Sort and paging arguments are not sent, because the request carries only the list
     * identifier.
     */
    override fun loadData(sortType: SortType, page: Int, resultsPerPage: Int) =
        RequestDispatcher.getLocationListsData(Applic.getContext(), listMetadata.identifier)


    override fun shouldHandleResponse(bundle: Bundle) = super.shouldHandleResponse(bundle)
            && bundle.getResult<ListDataJson>()?.listIdentifier == listMetadata.identifier

    @Suppress("UNCHECKED_CAST")
    override fun toItems(bundle: Bundle): List<T>? {
        var items: List<T>? = null
        try {
            items = bundle.getResult<ListDataJson>()?.let {
                // listData must be a JSON array string. A malformed one throws JSONException,
                // which is logged and reported through onLoadFail, and null is returned.
                WebJson<Any>().extractList(itemClass, JSONArray(it.listData)) as List<T>
            }
        } catch (e: JSONException) {
            Log.d(tag, e.message ?: "")
            // A missing ListDataJson result also yields null, but it skips this onLoadFail call.
            onLoadFail()
        }
        return items
    }

    override fun saveData(storage: LargeDataViewModel, classKey: String) {
        super.saveData(storage, classKey)
        storage.addItem(tag + "listMetadataJson", listMetadata)
    }

    companion object {
        // Reads the saved list metadata; a missing or unreadable value throws
        private fun <T: WebJson<*>> loadListMetadata(storage: LargeDataViewModel,
                                                     itemClass: Class<T>): ListMetadataJson {
            // This key matches tag + "listMetadataJson" from saveData only while the base tag
            // equals this class's simple name.
            val key = LocationMetadataItemListManager::class.java.simpleName + itemClass.simpleName +
                    "listMetadataJson"
            var listMetadata: Any? = null
            synchronized(storage) {
                try {
                    val value = storage.dict[key] as String?
                    if (value != null) {
                        val json = value.toJsonOrDefault()
                        // only JSON values naming their class can be restored
                        val item: Any? = if (json != null) {
                            GsonCustom.get().fromJson<Any>(value, Class.forName(json.get("class").toString()))
                        } else {
                            null
                        }
                        if (item != null) listMetadata = item
                    }
                } catch (e: Exception) {
                }
            }
            // A restored object of another class fails this cast outside the try, so the exception
            // reaches the caller.
            return listMetadata!! as ListMetadataJson
        }
    }
}
