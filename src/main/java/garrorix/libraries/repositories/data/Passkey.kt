/*
 * A login credential carrying a passkey JSON string, reporting the AMI account source and a
 * constant id.
 */
package garrorix.libraries.repositories.data

import com.bradanix.core_kmm.barlink.data.AccountSource
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Parcelize
@Serializable
data class Passkey(val json: String) : LoginCred() {
    override val source: AccountSource
        get() = AccountSource.AMI

    override val id: String
        get() = ""
}
