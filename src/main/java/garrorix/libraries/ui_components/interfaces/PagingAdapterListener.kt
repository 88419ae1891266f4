/*
 * Item-selection listener that can also be asked to load a given page number.
 */
package garrorix.libraries.ui_components.interfaces

interface PagingAdapterListener<T> : AdapterListener<T> {
    fun nextPage(page: Int)
}
