/*
 * Extends SongAdapter with an edit mode in which rows can be dragged into a new order and offered
 * for deletion. bindHolder first does the base binding, then in edit mode shows a drag handle and
 * a delete button. Pressing the handle starts a drag on dragDropHelper, whose callback moves the
 * item in _items and notifies the list. The delete button only reports to the listener; removeSong
 * is what takes a song out. The helper only acts on a RecyclerView it has been attached to.
 */
package garrorix.features.checked_in.adapter

import garrorix.libraries.repositories.data.json.SongJson
import garrorix.libraries.ui_components.adapters.ItemAdapter
import garrorix.libraries.ui_components.interfaces.AdapterListener
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bradanix.core_ui.util.lazyUnsafe

class CustomizableSongAdapter(
    resultsPerPage: Int,
    private val editMode: Boolean,
    displayConfig: SongAdapter.DisplayConfig,
    private val listener: CustomizableSongAdapterListener
) : SongAdapter(resultsPerPage, displayConfig, listener) {

    fun removeSong(songJson: SongJson) {
        // The position is read before removal; indexOf and remove both match the first equal song,
        // so they agree.
        val position = _items.indexOf(songJson)
        _items.remove(songJson)
        notifyItemRemoved(position)
    }

    override fun bindHolder(holder: ItemAdapter.Holder<*>, item: SongJson, position: Int) {
        super.bindHolder(holder, item, position)
        // Outside edit mode the base binding stands.
        if (!editMode) return
        with((holder as SongHolder).binding) {
            root.isEnabled = false

            // The drag starts on ACTION_DOWN, so no long press is needed; returning false leaves
            // the touch to other handlers.
            ivSongListItemMove.setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_DOWN) dragDropHelper.startDrag(holder)
                false
            }

            // The qualified listener is this adapter's own, typed so that onDeleteClicked exists.
            ivSongDelete.setOnClickListener { this@CustomizableSongAdapter.listener.onDeleteClicked(item) }

            ivSongListItemBlocked.visibility = View.GONE

            ivSongListItemMove.visibility = View.VISIBLE
            ivSongDelete.visibility = View.VISIBLE
        }
    }

    val dragDropHelper: ItemTouchHelper by lazyUnsafe {
        // Swipe flags are 0, so only vertical drags act and onSwiped is never called.
        ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0) {
            override fun onMove(
                rv: RecyclerView,
                vh: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                // E.g. [a, b, c] dragged from 2 to 0: removeAt(2) takes c, add(0, c) gives [c, a,
                // b].
                val fromPos = vh.adapterPosition
                val toPos = target.adapterPosition
                // The item is taken out and reinserted at the target, which matches
                // notifyItemMoved.
                _items.add(toPos, _items.removeAt(fromPos))
                // Keep the first fully visible row in place while the moved item is animated.
                (rv.layoutManager as LinearLayoutManager).apply {
                    val pos = findFirstCompletelyVisibleItemPosition()
                    val view = findViewByPosition(pos)!!
                    // Top edge of the row below its decoration, used to keep it at the same
                    // height.
                    val offset = getDecoratedTop(view) - getTopDecorationHeight(view)
                    rv.adapter!!.notifyItemMoved(fromPos, toPos)
                    scrollToPositionWithOffset(pos, offset)
                }
                // The move is already applied and notified above.
                return false
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {

            }
        })
    }


    interface CustomizableSongAdapterListener : AdapterListener<SongJson> {
        fun onDeleteClicked(item: SongJson)
    }
}
