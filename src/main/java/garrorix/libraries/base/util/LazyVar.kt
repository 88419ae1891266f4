package garrorix.libraries.base.util

import kotlin.reflect.KProperty

/**
 * A delegate that functions like the "lazy" except it can be reset using the "setValue" method
 *
 * @param initializer The function used to activate the value
 * @param threadSafe false skips the lock, for values only touched from one thread
 */
class LazyVar<T>(val initializer:() -> T, private val threadSafe: Boolean = true) {
    @Volatile
    private var data:T? = null

    operator fun getValue(thisRef: Any?, property: KProperty<*>):T{
        val cached = data

        // Fast path without locking. The value is rechecked under the lock so concurrent first
        // readers run initializer only once.
        if(cached == null){
            if(!threadSafe){
                return initializer().also { data = it }
            }
            synchronized(this){
                val current = data

                // Null counts as "not created", so setValue(null) resets the value, and an
                // initializer returning null runs again on every read.
                if(current == null){
                    val created = initializer()
                    data = created
                    return created
                }
                else{
                    return current
                }
            }
        }
        else{
            return cached
        }
    }

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value:T){
        synchronized(this){
            data = value
        }
    }
}

fun <T> lazyVar(threadSafe: Boolean = true, initializer: () -> T) = LazyVar(initializer, threadSafe)
