package com.bradanix.core_kmm.shared.iris

import com.bradanix.core_kmm.shared.iris.control.DeregisterClientMessage
import com.bradanix.core_kmm.shared.iris.control.SubscribeMessage
import com.bradanix.core_kmm.shared.iris.control.UnsubscribeMessage
import com.bradanix.core_kmm.shared.util.TAG
import com.bradanix.core_kmm.shared.util.logger
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Base class implementing common functionality for all Iris clients.
 */
public abstract class IrisClientBase(
    override val clientName: String,
    override val clientType: String,
    override val groupType: GroupType,
    override val clientUsername: String
) : IIrisClient {

    // Used to prefix log entries
    protected val tag: String = clientName

    // The Iris this client is registered with
    private var iris: IIris? = null

    // Outgoing queue of messages.  If you're sending a message targeted directly to a client,
    // you need to have its id before you can send so have to queue the message while you're
    // waiting for a response.
    private var outgoingQueue: List<OutgoingMessage> = listOf()

    // Keep a running log of all subscriptions, so they can be auto-activated on registration.
    private val subscriptions = mutableSetOf<String>()

    // Tracks whether client is registered
    private val _isRegistered = MutableStateFlow(false)

    // Public registration status tracker.
    public override val isRegistered: StateFlow<Boolean> = _isRegistered.asStateFlow()

    /**
     * Iris assigned integer id
     */
    public final override var id: Int = -1
        /**
         * Changed only by setRegistrationData and clearRegistrationData; -1 means not registered.
         */
        private set

    /**
     * Age, in seconds, after which queued messages get removed even if they weren't sent.
     */
    public var stuckMessageTime: Int = 5

    /**
     * Method called when the client successfully registers.
     */
    public override fun onRegistered() {
        logger.d { "$tag - registered" }
    }

    /**
     * Method called when the client successfully de-registers.
     */
    public override fun onDeregistered() {
        logger.d { "$tag - onDeregistered" }
    }

    /**
     * Callback for receiving messages.
     */
    override fun onMessage(message: Message?) {
        logger.d { "$tag - onMessage: $message" }
    }

    /**
     * Callback for receiving events.
     */
    override fun onEvent(message: Message) {
        logger.d { "$tag - onEvent: $message" }
    }

    /**
     * Callback for receiving errors.
     */
    override fun onError(error: IrisError) {
        logger.e { "$tag - onError: $error" }
    }

    /**
     * Does nothing in this base class.
     */
    public override fun publish(body: ByteArray) {

    }

    /**
     * Sends a message to a client specified by name.
     */
    public override fun send(name: String, body: ByteArray): Boolean {
        logger.d { "send:  IN - name=$name, body.size=${body.size}" }

        // Succeeds only when registered and connected. Returning true means the message was
        // accepted for sending or queued, not that it was delivered.
        if (isRegistered.value && iris?.state?.value == ConnectionState.Connected) {
            queueOutgoingMessage(name, null, body)
            logger.d { "send:  OUT" }
            return true
        } else {
            logger.e { "$TAG send: OUT - Not connected, cannot send message to $name" }
            return false
        }
    }

    /**
     * Sends a message to a client specified by id.
     */
    public override fun send(id: Int, body: ByteArray) {
        logger.d { "send:  IN - id=$id, body.size=${body.size}" }

        // Unlike the by-name overload, this one throws IllegalStateException instead of returning
        // false.
        if (isRegistered.value && iris?.state?.value == ConnectionState.Connected) {
            queueOutgoingMessage(null, id, body)
            logger.d { "send:  OUT" }
        } else {
            throw IllegalStateException("Not connected")
        }
    }

    /**
     * Subscribes to an event for a specified client type.
     */
    override fun subscribe(clientType: String) {
        logger.d { "subscribe:  IN - clientType=${this.clientType}" }

        // Save the subscription so they can automatically be resubscribed upon registration.
        subscriptions.add(clientType)

        if (isRegistered.value) {
            send(
                Message(0, this.id, this.clientType, 0, Message.FLG_CTRL, 0, SubscribeMessage(clientType).toBytes())
            )
        }
        logger.d { "subscribe:  OUT" }
    }

    /**
     * Unsubscribes from an event for a specified client type.
     */
    override fun unsubscribe(clientType: String) {
        logger.d { "unsubscribe:  IN - clientType=${this.clientType}" }

        // Remove the subscription from our list.
        subscriptions.remove(clientType)

        if (isRegistered.value) {
            send(
                Message(0, this.id, this.clientType, 0, Message.FLG_CTRL, 0, UnsubscribeMessage(clientType).toBytes())
            )
        }
        logger.d { "unsubscribe:  OUT" }
    }

    /**
     * De-registers this client from Iris.
     */
    override fun deregister() {
        logger.d { "deregister:  IN" }

        // The deregister message must be sent before clearRegistrationData, which resets id to -1
        // and drops the iris reference needed to send.
        if (isRegistered.value) {
            send(
                Message(0, this.id, this.clientType, 0, Message.FLG_CTRL, 0,
                    DeregisterClientMessage(id).toBytes()
                )
            )
        }

        clearRegistrationData()
        logger.d { "deregister:  OUT" }
    }

    /**
     * Handles updating the client with the current id and parent Iris object
     * once it has registered with Iris.
     *
     * @param id The id issued by Iris when the client registered itself with Iris.
     * @param iris The Iris instance that this reference is going to use.
     */
    public override fun setRegistrationData(id: Int, iris: IIris) {
        this.id = id
        this.iris = iris

        // An id of 0 counts as not registered. The flag is set before the resubscribe loop below,
        // so each subscribe call sends its message once registered.
        _isRegistered.value = (id != 0)

        logger.d { "setRegistrationData:  Resubscribing ${subscriptions.size} subscriptions." }

        for (s in subscriptions) {
            subscribe(s)
        }
    }

    /**
     * Clears up registration data as the client is disconnecting from Iris.
     */
    public override fun clearRegistrationData() {
        this.id = -1
        this._isRegistered.value = false
        this.iris = null
    }

    /**
     * Queues an outgoing message for delivery when a valid id (received
     * directly from Iris) is available.
     */
    private fun queueOutgoingMessage(destName: String?, destId: Int?, body: ByteArray) {
        logger.d { "queueOutgoingMessage:  IN - destName=$destName, destId=$destId" }

        // A null iris is handled by the final branch, which reports a DeliveryError through
        // onError.
        val iris = this.iris // Get a local copy for thread safety.
        if (destId != null) {
            sendOrQueue(destName, destId, body)
        }
        else if (destName != null && iris != null) {
            // An id already known for this name is used at once. Otherwise the message is queued
            // with a null destId until NameCallback fills it in.
            val id = iris.getClientIdForName(destName)
            if (id != null) {
                sendOrQueue(destName, id, body)
            } else {
                // Name resolution needed.  Queue so the callback handler can send.
                outgoingQueue = outgoingQueue + OutgoingMessage(
                    destId,
                    destName,
                    body,
                    iris.timeStamp
                )
                iris.resolveName(this.id, destName, NameCallback())
            }
        } else {
            logger.e { "queueOutgoingMessage:  No destination specified." }
            onError(IrisError(IrisError.Type.DeliveryError, "No destination specified.", body))
        }

        logger.d { "queueOutgoingMessage:  OUT" }
    }

    /**
     * Queues a message in the outgoing queue if other messages are already present
     * or, if no other messages are in the queue, sends the message otherwise.
     */
    private fun sendOrQueue(destName: String?, destId: Int, body: ByteArray) {
        logger.d { "sendOrQueue:  IN - destName=$destName, destId=$destId" }

        // Without an iris the message is silently dropped; nothing is queued.
        iris?.let { iris ->
            // If no other messages are in queue then just send it.  Otherwise, queue it behind
            // them so things aren't sent out of order.
            if (outgoingQueue.isEmpty()) {
                send(Message(destId, this.id, this.clientType, 0, 0, 0, body))
            } else {
                outgoingQueue = outgoingQueue + OutgoingMessage(
                    destId,
                    destName,
                    body,
                    iris.timeStamp
                )
                sendReadyMessages()
            }

            logger.d { "sendOrQueue:  OUT" }
        }
    }

    /**
     * Loops through the outgoingQueue sending messages that have a destination id
     * and are not stuck (i.e. past their time to live).
     */
    private fun sendReadyMessages() {
        logger.d { "sendReadyMessages:  IN" }

        // Numbers for error logging
        var numStuckMessages = 0
        var numNoIdNoName = 0
        var numRemaining = 0

        // Loop through the queue until empty or a message still waiting for name resolution is found
        var message = outgoingQueue.firstOrNull()
        // The iris check in this condition is what makes the !! below hold.
        while (message != null && iris != null) {
            // Messages with an id are sent whatever their age; only messages still waiting for an
            // id can expire.
            if (message.destId != null) {
                outgoingQueue = outgoingQueue.drop(1)
                send(Message(message.destId, id, clientType, 0, 0, 0, message.body))
            }
            else {
                // stuckMessageTime is in seconds and is scaled by 1000 to match the timestamps.
                // For example, 5 gives a cutoff of now minus 5000.
                val time = iris!!.timeStamp - stuckMessageTime * 1000
                if (message.timeQueued < time) {
                    logger.e { "sendReadyMessages:  Found stuck message in outgoing queue.  m=$message" }

                    outgoingQueue = outgoingQueue.drop(1)
                    numStuckMessages++
                }
                else if (message.destName != null) {
                    // Still waiting for name resolution, so leave it in the queue.
                    numRemaining++
                    break
                }
                else {
                    // The message has no destId and no destName, can never be sent
                    outgoingQueue = outgoingQueue.drop(1)
                    numNoIdNoName++
                    logger.d { "sendReadyMessages:  Discarding message for failed name resolution." }
                }
            }
            message = outgoingQueue.firstOrNull()
        }

        // numRemaining is at most 1 because of the break above. A single pending name therefore
        // triggers this error log too.
        if (numStuckMessages > 0 || numNoIdNoName > 0 || numRemaining > 0) {
            val msg = "sendReadyMessages: Discarded stuck messages: $numStuckMessages; " +
                    "discarded messages with no id and no name: $numNoIdNoName; " +
                    "message with no id but with name left in the queue: $numRemaining"
            logger.e { msg }
        }
        logger.d { "sendReadyMessages:  OUT" }
    }

    /**
     * Helper method that hands the message to the registered Iris, if any.
     */
    private fun send(m: Message) {
        logger.v { "send:  IN - m=$m" }
        iris?.send(m)
        logger.v { "send:  OUT" }
    }

    /**
     * Resolves a name to an id for messages waiting in the queue
     * so they can be sent.
     */
    inner class NameCallback : INameResolverCallback {
        override fun callback(name: String, clientId: Int, success: Boolean) {
            logger.d { "NameCallback.callback:  IN - name=$name, clientId=$clientId, success: $success, queue: $outgoingQueue" }

            // Update the destId for the message if the name resolution was
            // successful.  If failed, then reset the name so sendReadyMessages()
            // won't perpetually keep trying to resolve a non-existent name.
            outgoingQueue = outgoingQueue.map { oMessage ->
                if (oMessage.destName == name) {
                    if (success) {
                        logger.d { "NameCallback.callback:  copying clientId $clientId" }
                        oMessage.copy(destId = clientId)
                    }
                    else {
                        // onError runs once for each queued message addressed to the failed name.
                        onError(IrisError(IrisError.Type.NameError, name, oMessage.body))
                        oMessage.copy(destName = null)
                    }
                } else {
                    oMessage
                }
            }

            logger.d { "NameCallback.callback: new queue: $outgoingQueue" }

            // If the message was for the name resolved above, then it will get
            // sent.  If it was for a name that didn't resolve, then it will be
            // discarded.
            sendReadyMessages()

            logger.d { "NameCallback.callback:  OUT" }
        }
    }

    /**
     * A class representing a message waiting in the outgoing queue.
     */
    private data class OutgoingMessage(
        val destId: Int?,
        val destName: String?,
        val body: ByteArray,
        val timeQueued: Long
    ) {
        /**
         * The body is left out so that logging the queue does not print payloads.
         */
        override fun toString(): String {
            val name = destName ?: "null"
            val id = destId ?: "null"
            return "OutgoingMessage [destName=$name, destId=$id, timeQueued=$timeQueued]"
        }

        /**
         * Equality and hashCode ignore body, so two messages to the same destination queued at the
         * same timestamp compare equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other?.javaClass != javaClass) return false

            other as OutgoingMessage

            if (destId != other.destId) return false
            if (destName != other.destName) return false
            if (timeQueued != other.timeQueued) return false

            return true
        }

        override fun hashCode(): Int {
            // A null destId hashes the same as an id of 0.
            var result = destId ?: 0
            result = 31 * result + (destName?.hashCode() ?: 0)
            result = 31 * result + timeQueued.hashCode()
            return result
        }
    }

    /**
     * Only identifying fields are included; username, id and registration state are not.
     */
    override fun toString(): String {
        return "IrisClientBase(clientName='$clientName', clientType='$clientType', groupType=$groupType)"
    }
}
