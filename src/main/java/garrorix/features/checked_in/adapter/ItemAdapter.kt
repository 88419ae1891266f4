package garrorix.features.checked_in.adapter

import garrorix.libraries.ui_components.interfaces.AdapterListener
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/** ## ItemAdapter
 *  A basic recycler-view adapter which can be used to display a list of items.
 */
@Suppress("LeakingThis")
abstract class ItemAdapter<T, U : ItemAdapter.Holder<*>>(private val listener: AdapterListener<T>)
    : RecyclerView.Adapter<U>() {

    // ------------------------------- Vars: Data -------------------------------

    /** Items to be shown by this adapter. */
    var items = listOf<T>()
        set(value) {
            field = value
            // Any assignment redraws every row with no diffing, even when the new list equals the
            // old one.
            notifyDataSetChanged()
        }

    // ------------------------------- Overrides -------------------------------

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: U, position: Int) {
        val item = items[position]
        bindHolder(holder, item, position)

        // This is set after bindHolder, so it replaces any root click listener a subclass sets. It
        // captures the item bound at this position.
        holder.itemView.setOnClickListener { listener.onItemSelected(item) }
    }

    abstract fun bindHolder(holder: U, item: T, position: Int)

    // ------------------------------- Classes -------------------------------

    /** Holder
     *  Base holder class for the type of view holders to use with this adapter.
     *
     *  @param X the view binding class for the view holder.
     */
    open class Holder<X : ViewBinding>(open val binding: X) :
        RecyclerView.ViewHolder(binding.root)
}
