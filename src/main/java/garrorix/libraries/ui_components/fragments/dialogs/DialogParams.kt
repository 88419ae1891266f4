package garrorix.libraries.ui_components.fragments.dialogs

/**
 * Public mutable fields for Java callers; all texts default to null and cancelable defaults to
 * false.
 */
data class DialogParams(
    @JvmField var title: String? = null,
    @JvmField var message: String? = null,
    /**
     * the text to display on the positive button
     */
    @JvmField var positiveButtonText: String? = null,
    /**
     * the text to display on the negative button
     */
    @JvmField var negativeButtonText: String? = null,
    /**
     * the text to display on the neutral button
     */
    @JvmField var neutralButtonText: String? = null,
    /**
     * flag to indicate if the dialog should be cancellable.
     */
    @JvmField var cancelable: Boolean = false
)
