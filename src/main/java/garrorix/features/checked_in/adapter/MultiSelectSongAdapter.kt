/*
 * Tracks which songs the user has tapped and keeps the selection within the credits in the user's
 * wallet for the currency of the checked-in location's device. The chosen songs live in
 * selectedSongs. playAllParams builds its PlayAllParams from them when first read, and
 * updatePlayAll clears it so the next read rebuilds it. maxPlayAll holds parameters built from
 * every loaded item, and they stay cached until the item list changes or resetMultiSelection runs.
 * bindHolder sends every row draw and tap through updateSelection, and the public reset and clear
 * methods redraw all rows so each icon matches the selection again.
 */
package garrorix.features.checked_in.adapter

import garrorix.features.checked_in.R
import garrorix.features.checked_in.databinding.ListItemSongBinding
import garrorix.features.checked_in.fragments.dialogs.constructors.MultiSelectDialogConstructor
import garrorix.libraries.repositories.dao.DataStore
import garrorix.libraries.repositories.data.DialogConfig
import garrorix.libraries.repositories.data.PlayAllParams
import garrorix.libraries.repositories.data.SelectionCode
import garrorix.libraries.repositories.data.json.SongJson
import garrorix.libraries.ui_components.adapters.ItemAdapter
import garrorix.libraries.ui_components.interfaces.PagingAdapterListener
import garrorix.libraries.ui_components.util.getColor
import garrorix.libraries.ui_components.util.getDrawable
import garrorix.libraries.ui_components.util.showButtonDialog

import android.content.Context
import android.content.DialogInterface
import android.view.View

class MultiSelectSongAdapter(
    resultsPerPage: Int,
    displayConfig: SongAdapter.DisplayConfig,
    val selectionCode: SelectionCode,
    private val listener: MultiSelectListener
) : SongAdapter(
    resultsPerPage,
    // Keep the first two display options, turn the remaining ones off
    displayConfig.copy(displayConfig.component1(), displayConfig.component2(), false, false, false),
    listener
) {
    /**
     * Taps remove songs by matching their id through getSongSelected, while the row icon checks
     * contains, which relies on SongJson equality.
     */
    private var selectedSongs = mutableListOf<SongJson>()
    private var _playAllParams: PlayAllParams? = null
    val playAllParams: PlayAllParams
        get() {
            // The cached value lasts until updatePlayAll or selectMaxSongs replaces it. If there
            // is no checked-in location or device, the !! on the currency lookup throws.
            if (_playAllParams == null) {
                val currentLocation = DataStore.checkedInLocation
                _playAllParams = PlayAllParams(
                    songs = selectedSongs,
                    isPriority = isPriority,
                    location = currentLocation,
                    wallet = DataStore.user.getWallet(currentLocation?.device!!.currency),
                    selectionCode = selectionCode,
                    isQueued = listener::isQueued
                )
            }
            return _playAllParams!!
        }
    private var _maxPlayAll: PlayAllParams? = null
    private var isPriority = false
    var isMaxSelected = false

    /**
     * As an example, 5 items with 1 blocked and a maxPlayAll size of 4 returns true. An empty list
     * returns false without reading maxPlayAll.
     */
    fun canSelectAll(items: List<SongJson> = _items): Boolean {
        return items.isNotEmpty() && maxPlayAll.size == items.count { !it.blocked }
    }

    override fun onItemsChanged(oldItems: List<SongJson>, newItems: List<SongJson>) {
        super.onItemsChanged(oldItems, newItems)

        // The cached maximum is dropped only when the old list was fully selectable. Otherwise the
        // value built earlier stays in use.
        if (canSelectAll(oldItems)) {
            _maxPlayAll = null
        }
    }

    val maxPlayAll: PlayAllParams
        get() {
            var params = _maxPlayAll
            // When items is empty, the params are rebuilt on every read and not cached.
            if (params == null) {
                val currentLocation = DataStore.checkedInLocation
                params = PlayAllParams(
                    songs = items,
                    isPriority = false,
                    location = currentLocation,
                    wallet = DataStore.user.getWallet(currentLocation?.device!!.currency),
                    selectionCode = selectionCode,
                    isQueued = listener::isQueued
                )
                // Only cache once there are items to base the maximum on
                if (items.isNotEmpty()) _maxPlayAll = params
            }

            return params
        }

    /**
     * The click listener is set again on every bind because holders are recycled. Passing false
     * redraws the row without changing the selection.
     */
    override fun bindHolder(holder: ItemAdapter.Holder<*>, item: SongJson, position: Int) {
        super.bindHolder(holder, item, position)

        // This cast assumes the SongAdapter base class creates SongHolder instances.
        val binding = (holder as SongHolder).binding
        binding.root.setOnClickListener {
            updateSelection(item,  binding, binding.root.context, true)
        }
        updateSelection(item, binding, binding.root.context, false)

        if (item.blocked) binding.tvSongListItemTitle.setTextColor(
            getColor(binding.root.context, R.color.disabledPlaySelectedSongTitle)
        )

        // Get checked-in location and device to show 1 credit cost
        val currentLocation = DataStore.checkedInLocation
        val currentDevice = currentLocation?.device
        val credits = if (currentLocation != null && currentDevice != null) {
            currentDevice.convertPenniesToCredits(
                currentDevice.getPriceInPennies(item.local, false)
            )
        } else 0
        // The badge shows only for unblocked songs that cost exactly one credit. With no location
        // or device, credits is 0 and the badge stays hidden.
        binding.ivSongListItem1cr.visibility = if (credits == 1 && !item.blocked) View.VISIBLE else View.GONE
    }

    private fun updateSelection(song: SongJson, binding: ListItemSongBinding, context: Context, onTap: Boolean) {
        // Queued or blocked songs can never be selected. A tap on one only opens a dialog that
        // explains why.
        if (listener.isQueued(song.id) || song.blocked) {
            binding.ivSongSelection.visibility = View.INVISIBLE
            updateItemDisabledUI(true, binding)
            if (onTap) {
                showButtonDialog(binding.root.context,  MultiSelectDialogConstructor(
                    context,
                    if (song.blocked) DialogConfig.DIALOG_SONG_BLOCKED else DialogConfig.DIALOG_SONG_IN_QUEUE
                ))
            }
        } else {
            binding.ivSongSelection.visibility = View.VISIBLE
            updateItemDisabledUI(false, binding)
            if (onTap) {
                if (isSongSelected(song.id)) {
                    selectedSongs.remove(getSongSelected(song.id)!!)
                    updatePlayAll(false)
                    isMaxSelected = false
                } else {
                    val currentLocation = DataStore.checkedInLocation
                    val currentDevice = currentLocation?.device
                    if (currentDevice != null) {
                        val cost = currentDevice.convertPenniesToCredits(
                            currentDevice.getPriceInPennies(song.local, false)
                        )
                        // This is the credit left after the song is added. For example, 2 bonus
                        // plus 3 normal credits remaining and a cost of 2 leaves 3, so the song is
                        // added. A cost of 6 leaves -1, so the max dialog opens.
                        val remaining = (playAllParams.remainingBonusCredits + playAllParams.remainingCredits) - cost

                        if (remaining < 0) {
                            isMaxSelected = true
                            val dialogListener = DialogInterface.OnClickListener { _, _ -> listener.onPlaySelectedPressed() }
                            showButtonDialog(context, MultiSelectDialogConstructor(
                                context, DialogConfig.DIALOG_MAX_SELECTED, dialogListener
                            ))
                            // The flag is first set to true, then recomputed, so it ends up true
                            // only when the selection already matches the maximum set in size.
                            isMaxSelected = (maxPlayAll.size == selectedSongs.size)
                        } else {
                            selectedSongs.add(song)
                            // The cached params are cleared here so the next read of playAllParams
                            // includes the new song.
                            updatePlayAll(false)

                            val maxCredits = maxPlayAll.totalCredits + maxPlayAll.totalBonusCredits
                            val selectedCredits = playAllParams.totalCredits + playAllParams.totalBonusCredits
                            // The maximum counts as reached when no credit is left or when the
                            // selected total equals the total for maxPlayAll.
                            isMaxSelected = (remaining == 0 || maxCredits == selectedCredits)
                        }
                    }
                }

                // The listener is called for every tap on a selectable song, even when nothing was
                // added because of a dialog or a missing device.
                listener.onItemSelected(song)
            }

            binding.ivSongSelection.setImageDrawable(getDrawable(context,
                if (selectedSongs.contains(song)) {
                    R.drawable.icon_selected
                } else {
                    R.drawable.icon_unselected
                }
            ))
        }
    }

    fun selectMaxSongs() {
        // This assignment must come before selectedSongs is cleared, so the getter does not
        // rebuild from the emptied list. Each play is cast to SongJson.
        _playAllParams = maxPlayAll
        selectedSongs.clear()
        selectedSongs.addAll(playAllParams.plays.map { it as SongJson })
        isMaxSelected = true
        updateAllItems()
    }

    private fun isSongSelected(songId: Int): Boolean {
        return getSongSelected(songId) != null
    }

    private fun getSongSelected(songId: Int): SongJson? {
        return selectedSongs.firstOrNull { it.id == songId }
    }

    /**
     * The priority flag is used at the next rebuild. Calling with no argument therefore also
     * resets priority to false.
     */
    fun updatePlayAll(isPriority: Boolean = false) {
        this.isPriority = isPriority
        _playAllParams = null
    }

    /**
     * Passing false lets the caller hold off the redraw and do it later.
     */
    fun clearSelectedSongs(shouldUpdateAll: Boolean = true) {
        selectedSongs.clear()
        updatePlayAll()
        if (shouldUpdateAll) updateAllItems()
    }

    fun updateQueuedSongs() {
        if (selectedSongs.isNotEmpty()) {
            // Songs that are now queued drop out of the selection. An empty selection skips the
            // redraw.
            selectedSongs.removeAll { listener.isQueued(it.id) }
            updatePlayAll()
            updateAllItems()
        }
    }

    fun resetMultiSelection() {
        isMaxSelected = false
        // Clearing the maximum cache makes the next read recompute it from the current wallet and
        // items.
        _maxPlayAll = null
        clearSelectedSongs(false)
        updatePlayAll()
        updateAllItems()
    }

    private fun updateAllItems() {
        notifyDataSetChanged()
    }

    /**
     * isQueued is checked on every bind and tap and is also handed to PlayAllParams.
     * onPlaySelectedPressed is triggered by the button in the max-selected dialog.
     */
    interface MultiSelectListener : PagingAdapterListener<SongJson> {
        fun isQueued(id: Int): Boolean
        fun onPlaySelectedPressed()
    }
}
