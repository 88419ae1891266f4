/*
 * Models a login credential as one of three variants, each giving a login id and account source;
 * JSON decoding picks the variant from the "source" field.
 */
package com.bradanix.core_kmm.barlink.data.user

import kotlinx.serialization.Serializable

@Serializable(LoginCredSerializer::class)
sealed interface LoginCred {
    val loginId: String
    val source: AccountSource

    @Serializable
    data class AMI(
        override val loginId: String,
        val password: String = ""
    ): LoginCred {
        /**
         * Set in the body, so callers can't choose it.
         */
        override val source: AccountSource = AccountSource.AMI
    }

    @Serializable
    data class SSO(
        override val source: AccountSource,
        override val loginId: String,
        val token: String = ""
    ): LoginCred

    @Serializable
    data object Passkey : LoginCred {
        /**
         * Getters without backing fields, so Passkey encodes as an empty object.
         */
        override val source: AccountSource
            get() = AccountSource.Google
        override val loginId: String
            get() = ""
    }
}
