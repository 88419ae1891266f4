package com.bradanix.core_kmm.shared.iris

/**
 * Basic interface for an object that can handle messages that will arrive.
 */
interface IIncomingMessageHandler {
    /**
     * Handles an incoming <see cref="Message"/>
     * @param message
     *           An Message message that is to be handled.
     */
    fun handleMessage(message: Message)
}
