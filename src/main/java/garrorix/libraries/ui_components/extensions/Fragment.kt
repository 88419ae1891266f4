/*
 * Fragment helpers that depend on the host activity implementing DismissibleFragmentListener.
 */
package garrorix.libraries.ui_components.extensions

import garrorix.libraries.ui_components.interfaces.DismissibleFragmentListener

import androidx.fragment.app.Fragment

/**
 * Asks the host to dismiss frag, which defaults to this fragment. Nothing happens if the activity
 * is null or does not implement the listener.
 */
fun Fragment.dismissSelf(frag: Fragment = this) {
    (activity as? DismissibleFragmentListener)?.dismiss(frag)
}

/**
 * Throws IllegalStateException unless the activity implements the listener. A null activity also
 * throws.
 */
fun Fragment.checkDismissibleParent() {
    if (activity is DismissibleFragmentListener)
        return

    throw IllegalStateException("this fragment can only be hosted by DismissibleFragmentListener, activity: $activity")
}
