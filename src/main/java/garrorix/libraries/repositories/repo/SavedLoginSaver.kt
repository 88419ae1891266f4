/*
 * Saves how the user signed in: with an empty source list it stores AMI with the email, otherwise
 * SSO with the first source only.
 */
package garrorix.libraries.repositories.repo

import garrorix.libraries.repositories.data.AMI
import com.bradanix.core_kmm.barlink.data.AccountSource
import garrorix.libraries.repositories.data.SSO

internal class SavedLoginSaver(private val repo: UserRepoImpl) {
    suspend fun save(list: List<AccountSource>) { repo.store.savedLoginCred =
        when { list.isEmpty() -> AMI(repo._user.value.email)
            else -> SSO(list.first(), repo._user.value.email) } }
}
