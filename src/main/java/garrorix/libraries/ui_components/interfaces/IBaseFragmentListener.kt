/*
 * Contract for a host that shows a button dialog built from a DialogConfig and shows or hides a
 * progress dialog with a message.
 */
package garrorix.libraries.ui_components.interfaces

import garrorix.libraries.repositories.data.DialogConfig

interface IBaseFragmentListener {
    fun showButtonDialog(config: DialogConfig)

    fun showProgressDialog(message: String)

    fun hideProgressDialog()
}
