/*
 * Generic contract exposing a read-only id of any type T.
 */
package garrorix.libraries.repositories.interfaces

interface IdAware<T> {
    val id: T
}
