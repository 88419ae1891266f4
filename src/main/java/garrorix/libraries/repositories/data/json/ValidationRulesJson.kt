/*
 * Serializable length and pattern limits whose default values impose no constraint.
 */
package garrorix.libraries.repositories.data.json

import kotlinx.serialization.Serializable

@Serializable
data class ValidationRulesJson(
    val minLength: Int = 0,
    val maxLength: Int = Int.MAX_VALUE,
    val regex: String = ""
) : WebJson{

    /**
     * Any non-positive minLength counts as unset, the same as the defaults.
     */
    override fun isEmpty() = minLength <= 0
            && maxLength == Int.MAX_VALUE
            && regex.isEmpty()
}
