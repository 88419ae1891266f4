/*
 * Stores on the guest-user repository which tab opened the login screen, taken from the navigation
 * arguments.
 */
package garrorix.features.guest_account.viewmodels

import garrorix.features.guest_account.fragments.LoginMainFragmentArgs
import garrorix.libraries.repositories.repo.GuestUserRepo
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class LoginMainViewModel @Inject constructor(
    savedState: SavedStateHandle,
    guestUserRepo: GuestUserRepo
) : ViewModel() {

    /**
     * If the arguments cannot be read, runCatching yields null, so accountClickSource becomes
     * null.
     */
    private val navArgs = runCatching {
        LoginMainFragmentArgs.fromSavedStateHandle(savedState)
    }.getOrNull()

    init {
        guestUserRepo.accountClickSource = navArgs?.tabType
    }
}
