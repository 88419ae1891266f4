package garrorix.libraries.repositories.data

import garrorix.libraries.repositories.interfaces.IdAware
import android.os.Parcelable
import kotlinx.serialization.Serializable

/**
 * The type is picked from the JSON content, so only the Json format can decode this.
 */
@Serializable(with = LoginCredSerializer::class)
sealed class LoginCred : Parcelable, IdAware<String> {
    abstract override val id: String
    abstract val source: AccountSource
}
