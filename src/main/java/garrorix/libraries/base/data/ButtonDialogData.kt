/*
 * Bundles a DialogConfig with optional title and message text for a button-style dialog.
 */
package garrorix.libraries.base.data

data class ButtonDialogData(
    val config: DialogConfig,
    val title: String = "",
    val message: String = ""
)
