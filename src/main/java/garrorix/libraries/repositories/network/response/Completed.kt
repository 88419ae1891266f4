/*
 * Narrows Resource to finished outcomes, either Success or Failure, with helpers for chaining on
 * them.
 */
package garrorix.libraries.repositories.network.response

sealed interface Completed<out T> : Resource<T> {
    /**
     * Runs the suspend action only for Success and returns the same instance so further calls can
     * chain.
     */
    suspend fun doSuccess(action: suspend (data: T) -> Unit): Completed<T> {
        when (this) {
            is Success    -> action(this.data)
            is Failure    -> {}
        }
        return this
    }

    /**
     * A Failure is passed through unchanged, which type-checks because it is Completed<Nothing>.
     */
    fun <R> map(transform: (value: T) -> R): Completed<R> = when (this) {
        is Success -> Success(transform(this.data))
        is Failure -> this
    }
}
