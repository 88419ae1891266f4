/*
 * Keeps a two-way mapping between client names and numeric client ids, with both maps sharing one
 * CacheEntry per mapping. Removal either deletes the entry or only marks it removed. A marked
 * entry stays in both maps, but the get methods return null for it. Adding a name or id that
 * already exists replaces that key's entry, which can leave an older entry still reachable through
 * the other map.
 */
package com.bradanix.core_kmm.shared.iris

import com.bradanix.core_kmm.shared.util.logger
import java.util.LinkedHashMap

class ResolvedNameCache : IResolvedNameCache {

    //region inner types
    private inner class CacheEntry(val name: String, val id: Int) {
        /**
         * Set by removeMapping with delete false. A later addMapping for the same name and id
         * replaces the marked entry with a fresh one.
         */
        var isRemoved: Boolean = false
    }
    //endregion

    private val _mapNameToId: MutableMap<String, CacheEntry> = LinkedHashMap()
    private val _mapIdToName: MutableMap<Int, CacheEntry> = LinkedHashMap()

    //region IResolvedNameCache
    override fun addMapping(name: String, clientId: Int) {
        logger.debug { "addMapping:  IN - name=$name, clientId=$clientId" }
        // Sharing one entry object makes a soft removal through either map visible through the
        // other.
        val e = CacheEntry(name, clientId)
        // Example: adding ("a", 1) and then ("a", 2) makes "a" resolve to 2, while id 1 still maps
        // to the old "a" entry.
        _mapNameToId[name] = e
        _mapIdToName[clientId] = e
        logger.debug { "addMapping:  OUT" }
    }

    override fun removeMapping(name: String): Int? {
        return removeMapping(name, true)
    }

    override fun removeMapping(name: String, delete: Boolean): Int? {
        var clientId: Int? = null

        val e = _mapNameToId[name]
        if (e != null) {
            if (delete) {
                _mapNameToId.remove(name)
                _mapIdToName.remove(e.id)
            } else {
                e.isRemoved = true
            }
            // The id is returned in both delete modes, even for an entry that was already marked
            // removed. The result is null only for an unknown name.
            clientId = e.id
        }

        logger.debug { "removeMapping:  OUT - clientId=$clientId}" }
        return clientId
    }

    override fun removeMapping(clientId: Int): String? {
        return removeMapping(clientId, true)
    }

    override fun removeMapping(clientId: Int, delete: Boolean): String? {
        logger.debug { "removeMapping:  IN - clientId=$clientId, delete=$delete" }
        var name: String? = null

        val e = _mapIdToName[clientId]
        if (e != null) {
            if (delete) {
                _mapIdToName.remove(clientId)
                // The identity check removes the name only if it still points to this entry, so a
                // newer mapping for that name survives.
                if (_mapNameToId[e.name] === e) _mapNameToId.remove(e.name)
            } else {
                e.isRemoved = true
            }
            name = e.name
        }

        logger.debug { "removeMapping:  OUT - name=$name" }
        return name
    }

    /**
     * Drops both live and soft-removed entries.
     */
    override fun emptyCache() {
        logger.debug { "emptyCache:  IN" }
        _mapNameToId.clear()
        _mapIdToName.clear()
        logger.debug { "emptyCache:  OUT" }
    }

    override fun get(name: String): Int? {
        logger.debug { "get:  IN - name=$name" }
        var cliendId: Int? = null

        val e = _mapNameToId[name]
        // Soft-removed entries count as missing, although the key stays in the map.
        if (e != null && !e.isRemoved) {
            cliendId = e.id
        }

        logger.debug { "get:  OUT - clientId=$cliendId" }

        return cliendId
    }

    override fun get(clientId: Int): String? {
        logger.debug { "get:  IN - clientId=$clientId" }
        var name: String? = null

        val e = _mapIdToName[clientId]
        if (e != null && !e.isRemoved) {
            name = e.name
        }

        logger.debug { "get:  OUT - name=$name" }
        return name
    }
    //endregion
}
