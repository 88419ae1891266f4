/*
 * Models a login credential as one of two shapes: AMI, whose source is fixed to AccountSource.AMI,
 * and SSO, whose source is passed in. Decoding goes through LoginCredSerializer.
 */
package com.bradanix.core_kmm.barlink.data

import kotlinx.serialization.Serializable

@Serializable(with = LoginCredSerializer::class)
sealed interface LoginCred {
    val source: AccountSource
    val id: String

    @Serializable
    data class AMI(
        override val id: String,
        val password: String = ""
    ) : LoginCred {
        /**
         * Set in the body rather than the constructor, so an AMI can never be built with any other
         * source.
         */
        override val source: AccountSource = AccountSource.AMI

        companion object
    }

    @Serializable
    data class SSO(
        override val source: AccountSource,
        override val id: String,
        val token: String = ""
    ) : LoginCred {

        companion object
    }

    companion object
}
