package com.bradanix.core_kmm.shared.iris

import kotlinx.coroutines.flow.StateFlow

/**
 * This is the interface that a client used to connect to Iris will implement.
 */
interface IIrisClient {

    /**
     * Retrieves a value indicating if the client is Registered with an <see cref="IIris"/> Instance that is
     * providing messaging services.
     */
    val isRegistered: StateFlow<Boolean>

    /**
     * Retrieves the unique identifier for this client when communicating with the <see cref="IIris"/> framework.
     */
    val id: Int

    /**
     * The name/username of the client used when registering with Iris. This is used when needing to resolve the data that
     * will route messages.
     */
    val clientName: String

    /**
     * The credential username this client used when logging into Iris.
     */
    val clientUsername: String

    /**
     * The type of the client.  The value for the client type will be specific to the subclass implementation of the
     * client.
     */
    val clientType: String

    /**
     * Gets the <see cref="GroupType"/> that indicates how to handle group messages directed at this client type.
     */
    val groupType: GroupType

    /**
     * Wrapper to send a text message to the client called [name].
     * @param name The name/username of the client to send the message to.
     * @param body The body of the text message to be sent.
     *
     */
    fun send(name: String, body: ByteArray): Boolean

    /**
     * Wrapper to send a text message to the client with the given [id].
     * @param id The <see cref="IIrisClient.Id"/> of the client to send the message to.  This is the ID that is used to indicate 
     * the original sender.
     * @param body The body of the text message to be sent.
     */
    fun send(id: Int, body: ByteArray)

    /**
     * Sends a text message to clients subscribed to this clientType.
     * @param body The body of the text message to be sent.
     */
    fun publish(body: ByteArray)

    /**
     * Handles anything that needs triggered once the client has successfully registered with the server.
     */
    fun onRegistered()

    /**
     * Handles anything that needs triggered once the client has successfully deregistered from the server.
     */
    fun onDeregistered()

    /**
     * Sets the data needed for an <see cref="IIrisClient"/> to work once registered with the server.
     * @param id The Id (NodeId) the client will use when communicating via Iris.
     * @param iris The instance of <see cref="IIris"/> that will manage messaging.
     */
    fun setRegistrationData(id: Int, iris: IIris)

    /**
     * Clears any registration data for an <see cref="IIrisClient"/> that was used to communicate with
     * <see cref="IIris"/>, such as the Id and reference to it.
     */
    fun clearRegistrationData()

    /**
     * Handles the processing of any messages that need to be sent once the client is connected.
     */
    fun onMessage(message: Message?)

    /**
     * Handles the processing of a client specific client event once the client is connected.
     */
    fun onEvent(message: Message)

    /**
     * Handles the processing of any errors sent from the server once the client is connected.
     */
    fun onError(error: IrisError)

    /**
     * Subscribes to a particular service.
     */
    fun subscribe(clientType: String)

    /**
     * Unsubscribes from a particular service.
     */
    fun unsubscribe(clientType: String)


    /**
     * Deregister from the server.
     */
    fun deregister()
}
