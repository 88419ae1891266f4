/*
 * Bundles the username, password and email validation rules into one serializable value, with a
 * shared Empty instance.
 */
package com.bradanix.core_kmm.barlink.data.user

import kotlinx.serialization.Serializable

// Validation rules data class
@Serializable
data class AccountValidationRules(
    val username: ValidationRule,
    val password: ValidationRule,
    val email: ValidationRule
) {
    companion object {
        /**
         * Built from ValidationRule's default arguments for all three fields.
         */
        val Empty = AccountValidationRules(
            username = ValidationRule(),
            password = ValidationRule(),
            email = ValidationRule()
        )
    }
}
