/*
 * Models the failure cases of service calls as a sealed hierarchy and maps each case to a
 * localized, user-facing message built from SharedRes strings.
 */
package com.bradanix.core_kmm.shared.service

import com.bradanix.core_kmm.SharedRes
import com.bradanix.core_kmm.shared.util.local

/*********************************************** BaseError **********************************************/

sealed class BaseError {
    data object ConfigError : BaseError()
    data object ConnectionError : BaseError()
    data object InvalidAuth : BaseError()
    data object InvalidRequest : BaseError()
    data object InvalidResponse : BaseError()
    /**
     * The numeric code is embedded in the general message, so code 500 shows as "ErrorCode: 500".
     */
    data class ResultError(
        val code: Int,
    ) : BaseError()

    data object UserCancellation : BaseError()

    /**
     * Computed on every access. The when is exhaustive over the sealed subclasses, so adding a
     * subclass forces a new branch. The general message receives the case name as its argument,
     * and InvalidAuth yields an empty string.
     */
    val message: String
        get() =
            when (this) {
                is ConfigError ->
                    SharedRes.strings.error_general_message.local("ConfigError")
                is ConnectionError -> SharedRes.strings.error_connection_message.local()
                is InvalidAuth -> ""
                is InvalidRequest ->
                    SharedRes.strings.error_general_message.local("InvalidRequest")
                is InvalidResponse ->
                    SharedRes.strings.error_general_message.local("InvalidResponse")
                is ResultError ->
                    SharedRes.strings.error_general_message.local("ErrorCode: $code")
                is UserCancellation -> SharedRes.strings.cancel.local()
            }
}
