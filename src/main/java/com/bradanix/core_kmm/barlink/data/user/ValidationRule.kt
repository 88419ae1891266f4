/*
 * Checks user-entered text against length bounds and a serialized pattern, turning the first
 * failed check into a localized invalid-entry alert, or returning null when every check passes.
 */
package com.bradanix.core_kmm.barlink.data.user

import com.bradanix.core_kmm.CoreRes
import com.bradanix.core_kmm.barlink.data.CustomAlert
import com.bradanix.core_kmm.shared.util.local
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import kotlin.text.Regex

@Serializable
data class ValidationRule(
    val minLength: Int = 0,
    val maxLength: Int = Int.MAX_VALUE,
    @SerialName("regex") private val _regex: String = ".*",
) {
    /**
     * Compiled once per instance from the serialized pattern, so an invalid pattern makes
     * construction throw.
     */
    @Transient
    val regex: Regex = Regex(_regex)
    fun validate(field: String, fieldName: String): CustomAlert.Default? {
        var alerMessage: String? = null
        when {
            // Only the first matching branch reports, so an empty field gets the empty-field
            // message even when minLength is 0.
            field.isEmpty() -> {
                alerMessage = local(CoreRes.strings.dialogEmptyFieldMessage, fieldName)
            }

            field.length > maxLength || field.length < minLength -> {
                alerMessage = local(
                    CoreRes.strings.dialogValidateLengthMessage,
                    fieldName,
                    minLength,
                    maxLength
                )
            }

            // The lowercased text must match in full, so a pattern like [a-z]+ accepts "ABC".
            !regex.matches(field.lowercase()) -> {
                alerMessage = local(CoreRes.strings.dialogValidateRegexMessage, fieldName)
            }
        }
        return alerMessage?.let {
            CustomAlert.Default(
                title = local(CoreRes.strings.dialogInvalidEntryTitle),
                message = it
            )
        }
    }
}
