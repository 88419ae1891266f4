package garrorix.libraries.repositories.data.json

import garrorix.libraries.repositories.data.Constant
import garrorix.libraries.repositories.interfaces.IdAware

interface WebJson {
    // Empty when this is IdAware and its id still holds the unset default
    fun isEmpty(): Boolean = (this as? IdAware<*>)?.id.let {
        when (it) {
            is Int      -> it == Constant.NULL_NUMBER
            is String   -> it.isEmpty()
            else        -> false
        }
    }
    fun isNotEmpty(): Boolean = !isEmpty()
}
