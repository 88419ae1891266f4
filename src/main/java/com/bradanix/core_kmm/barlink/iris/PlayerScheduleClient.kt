/*
 * Builds an IrisClientBase from the name, client type, group type, username and password held in
 * IrisClientCreds.PlayerSchedule. It answers each base callback (registration, deregistration,
 * message, event and error) only by printing it to standard output, prefixed with the credential
 * name.
 */
package com.bradanix.core_kmm.barlink.iris

import com.bradanix.core_kmm.iris.Error
import com.bradanix.core_kmm.iris.IrisClientBase
import com.bradanix.core_kmm.iris.Message

class PlayerScheduleClient(
    val creds: IrisClientCreds.PlayerSchedule
): IrisClientBase(
    creds.name,
    creds.clientType,
    creds.groupType,
    creds.username,
    creds.password
) {
    /**
     * Each printed line begins with this credential name, so output from several clients can be
     * told apart.
     */
    private val tag = creds.name

    override fun onRegistered() {
        println("$tag - registered")
    }

    override fun onDeregistered() {
        println("$tag - deregistered")
    }

    override fun onMessage(message: Message) {
        println("$tag - onMessage: $message")
    }

    override fun onEvent(message: Message) {
        println("$tag - onEvent: $message")
    }

    override fun onError(error: Error) {
        println("$tag - onError: $error")
    }
}
