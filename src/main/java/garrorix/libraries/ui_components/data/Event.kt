package garrorix.libraries.ui_components.data

/**
 *  A wrapper around a value that records whether
 *  the value has been read through [data].
 **/
data class Event<out T>(private val _data: T) {
    var handled = false
        private set

    /**
     * Every read sets handled, and nothing resets it.
     */
    val data: T
        get() {
            handled = true
            return _data
        }
}
