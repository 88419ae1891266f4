/*
 * Contract for showing an Activity message; onClose defaults to doing nothing.
 */
package garrorix.libraries.ui_components.util

import garrorix.libraries.repositories.data.NavData
import garrorix.libraries.repositories.interfaces.INavigator
import android.app.Activity

interface MessageHandler {
    fun showMessage(navigator : INavigator,context : Activity,navData : NavData,onClose : ()->Unit = {})
}
