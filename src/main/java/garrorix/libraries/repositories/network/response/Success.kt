/*
 * Completed outcome holding data; the only state dataOrNull reads from.
 */
package garrorix.libraries.repositories.network.response

data class Success<T>(val data: T) : Completed<T>
