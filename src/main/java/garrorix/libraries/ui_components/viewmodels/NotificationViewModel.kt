/*
 * Forwards a notification's new status to MarketingRepo in viewModelScope; the call's result is
 * not read, so a failure shows no alert.
 */
package garrorix.libraries.ui_components.viewmodels

import garrorix.libraries.repositories.repo.MarketingRepo

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import javax.inject.Inject

import kotlinx.coroutines.launch

class NotificationViewModel @Inject constructor(
    private val marketingRepo: MarketingRepo
) : ViewModel() {

    fun updateNotificationStatus(id: Int, status: String) {
        viewModelScope.launch {
            marketingRepo.updateNotificationStatus(id, status)
        }
    }
}
