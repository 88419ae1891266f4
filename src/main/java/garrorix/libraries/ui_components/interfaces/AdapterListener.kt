/*
 * Single-method callback for item selection; as a fun interface it can be given as a lambda.
 */
package garrorix.libraries.ui_components.interfaces

fun interface AdapterListener<T> {
    fun onItemSelected(item: T)
}
