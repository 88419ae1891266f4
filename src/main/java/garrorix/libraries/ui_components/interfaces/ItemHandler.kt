/*
 * Callback that receives the whole updated list of items of type T.
 */
package garrorix.libraries.ui_components.interfaces

interface ItemHandler<T> {
    fun onChanged(items: List<T>)
}
