/*
 * Models login credentials as a sealed type that is both parcelable and serializable. AMI has a
 * fixed source and an optional password, while SSO takes its source as a parameter and has an
 * optional token. LoginCredSerializer chooses the subtype by checking the JSON keys.
 */
package garrorix.libraries.repositories.data

import garrorix.libraries.repositories.interfaces.IdAware
import android.os.Parcelable
import com.bradanix.core_kmm.barlink.data.AccountSource
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Serializable(with = LoginCredSerializer::class)
sealed class LoginCred : Parcelable, IdAware<String> {
    abstract override val id: String
    abstract val source: AccountSource
}

@Parcelize
@Serializable
data class AMI(
    override val id: String,
    val password: String = ""
) : LoginCred() {
    /**
     * This is computed rather than stored, so it is written to neither the parcel nor the JSON.
     */
    override val source: AccountSource
        get() = AccountSource.AMI
}

@Parcelize
@Serializable
data class SSO(
    override val source: AccountSource,
    override val id: String,
    val token: String = ""
) : LoginCred()
