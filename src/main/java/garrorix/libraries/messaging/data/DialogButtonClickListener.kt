/*
 * Holds a settable callback that is invoked with NavData when a dialog button is clicked.
 */
package garrorix.libraries.messaging.data

import garrorix.libraries.repositories.data.NavData

interface DialogButtonClickListener {
    var onButtonClick: (navData: NavData) -> Unit
}
