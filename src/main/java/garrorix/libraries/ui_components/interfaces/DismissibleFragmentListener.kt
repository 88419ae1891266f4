/*
 * Contract for asking a host to dismiss the given fragment.
 */
package garrorix.libraries.ui_components.interfaces

import androidx.fragment.app.Fragment

interface DismissibleFragmentListener {
    fun dismiss(frag: Fragment)
}
