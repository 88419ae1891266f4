/*
 * Holds username, password and email validation rules, each defaulting to a fresh
 * ValidationRulesJson; isEmpty is true only when all three are empty.
 */
package garrorix.libraries.repositories.data.json

import kotlinx.serialization.Serializable

@Serializable
data class AccountValidationRulesJson(
    val username: ValidationRulesJson = ValidationRulesJson(),
    val password: ValidationRulesJson = ValidationRulesJson(),
    val email: ValidationRulesJson = ValidationRulesJson()
) : WebJson {
    override fun isEmpty(): Boolean = username.isEmpty() && password.isEmpty() && email.isEmpty()
}
