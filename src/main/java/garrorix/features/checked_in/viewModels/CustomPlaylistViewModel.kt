/*
 * A view model that ignores every bundle delivered to it.
 */
package garrorix.features.checked_in.viewModels

import garrorix.libraries.ui_components.viewmodels.BaseViewModel

import android.os.Bundle

class CustomPlaylistViewModel : BaseViewModel() {
    override fun onReceivedBundle(bundle: Bundle) {
    }
}
