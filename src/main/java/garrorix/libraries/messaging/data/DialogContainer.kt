/*
 * Base type for dialog fragments that also handle button clicks.
 */
package garrorix.libraries.messaging.data

import androidx.fragment.app.DialogFragment

abstract class DialogContainer : DialogFragment(), DialogButtonClickListener
