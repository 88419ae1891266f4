package com.bradanix.core_kmm.shared.iris

/**
 * The IResolvedNameCache interface that defines a cache which stores a mapping of Iris Names associated with their
 * NodeIds as provided by the Iris platform.
 */
interface IResolvedNameCache {
    /** Adds the specified [name] and the associated [clientId] to the internal cache. */
    fun addMapping(name: String, clientId: Int)

    /** Attempts to remove the specified [name]. */
    fun removeMapping(name: String): Int?

    /** Attempts to remove the specified [name], with [delete] controlling how the entry is removed. */
    fun removeMapping(name: String, delete: Boolean): Int?

    /** Attempts to remove the specified [clientId]. */
    fun removeMapping(clientId: Int): String?

    /** Attempts to remove the specified [clientId], with [delete] controlling how the entry is removed. */
    fun removeMapping(clientId: Int, delete: Boolean): String?

    /** Attempts to get the mapping for the specified [name]. */
    operator fun get(name: String): Int?

    /** Attempts to get the mapping for the specified [clientId]. */
    operator fun get(clientId: Int): String?

    /** Empties the complete list of cached name - NodeId mappings. */
    fun emptyCache()
}
