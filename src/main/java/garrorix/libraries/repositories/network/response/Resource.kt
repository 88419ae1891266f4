package garrorix.libraries.repositories.network.response

/**
 * Represents a resource that can be in various states: Initial, Loading, Success, or Failure.
 * This sealed interface provides a consistent way to handle asynchronous data operations.
 *
 * @param T The type of data the resource holds.
 */
sealed interface Resource<out T> {
    /**
     * Null for every state except Success, and also when Success holds null.
     */
    val dataOrNull: T? get() = (this as? Success<T>)?.data
}
