/*
 * Contract for components that handle an Intent passed to onNewIntent.
 */
package garrorix.libraries.ui_components.interfaces

import android.content.Intent

interface NewIntentReceiver {
    fun onNewIntent(intent: Intent)
}
