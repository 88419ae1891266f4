package com.bradanix.core_kmm.shared.iris

/**
 * Indicates how to handle messages send to this client when there is more than one client Registered with this name.  Also indicates
 * how the server should send broadcast messages to the members of the group.
 */
enum class GroupType {
    /**
     * Indicates that messages to this client should be sent to a specific client when there are multiple clients registered with the
     * target name.  Only one client can be registered with a given username and client type, so messages will be sent to the first
     * available client will single group mode.
     */
    Single,
    /**
     * Indicates that messages that are directed at a name, and that name has multiple clients Registered with it, the message should
     * be sent to Single client in the group using a round-robin approach.
     */
    Balanced,
    /**
     * Indicates that broadcast messages sent to this client type should be sent to ALL clients registered.
     */
    Broadcast
}
