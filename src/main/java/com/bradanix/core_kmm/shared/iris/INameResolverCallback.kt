package com.bradanix.core_kmm.shared.iris

/**
 * Receives the result of IIris.resolveName for one requested name.
 */
interface INameResolverCallback {
    /**
     * Receives the result of resolving a name to a NodeID.
     * @param name    The name that was to be resolved.
     * @param clientId   The NodeId the name resolved to.
     * @param success Whether the name was resolved.
     */
    fun callback(name: String, clientId: Int, success: Boolean)
}
