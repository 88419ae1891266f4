/*
 * Bundles an SSO credential with a server token and optional player id.
 */
package garrorix.libraries.repositories.data

data class SSOData(
    val ssoCred: SSO,
    val serverToken: String,
    val playerId: Int = Constant.NULL_NUMBER
)
