/*
 * Holds an error category with a description, and optionally the related Message, the causing
 * Exception and a raw message body. Each of the five constructors fills a different subset of
 * these. Equality and hashCode depend only on type and description, so errors that differ in
 * message or exception still compare equal.
 */
package com.bradanix.core_kmm.shared.iris

class IrisError {
    enum class Type {
        RegistrationError, ConnectionError,
        DeliveryError,
        NameError
    }

    val type: Type
    val description: String
    val message: Message?
    val exception: Exception?
    lateinit var msgBody: ByteArray
        private set

    override fun hashCode() = type.hashCode() +
        description.hashCode()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return try {
            // A null or non-IrisError argument makes this cast throw, which the catch turns into
            // false.
            val err = other as IrisError
            (type == err.type && description == err.description)
        } catch (th: Throwable) {
            false
        }
    }

    constructor(type: Type, description: String,
                message: Message?, exception: Exception?, msgBody: ByteArray) {
        this.type = type
        this.description = description
        this.message = message
        this.exception = exception
        this.msgBody = msgBody
    }

    constructor(type: Type, description: String,
                message: Message?) {
        this.type = type
        this.description = description
        this.message = message
        this.exception = null
    }

    constructor(type: Type, description: String, exception: Exception?) {
        this.type = type
        this.description = description
        this.message = null
        this.exception = exception
    }

    constructor(type: Type, description: String, msgBody: ByteArray) {
        this.type = type
        this.description = description
        this.message = null
        this.exception = null
        this.msgBody = msgBody
    }

    constructor(type: Type, description: String) {
        this.type = type
        this.description = description
        this.message = null
        this.exception = null
    }

    override fun toString(): String {
        return "IrisError type=" + type +
                ", desc=" + description +
                ", message=" + message + " "

    }
}
