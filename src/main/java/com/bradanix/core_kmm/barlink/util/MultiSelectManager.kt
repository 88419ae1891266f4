/*
 * Tracks which songs the user has picked from a MusicManager's list for a combined purchase, and
 * turns that selection into UI controls and alerts. Two PurchaseCart instances work together: cart
 * prices the current selection, and maxCart prices the whole list. maxCart sets the limit for the
 * select-all toggle and the credit limit of the purchase sheet. Every selection change goes
 * through updateCart, which publishes whatever list calculatePrice returns. A coroutine started in
 * init calls refreshMaxSongs on each emission of the song list.
 */
package com.bradanix.core_kmm.barlink.util

import com.bradanix.core_kmm.CoreRes
import com.bradanix.core_kmm.barlink.data.BottomSheet
import com.bradanix.core_kmm.barlink.data.CustomAlert
import com.bradanix.core_kmm.barlink.data.music.SelectionCode
import com.bradanix.core_kmm.barlink.data.music.Song
import com.bradanix.core_kmm.shared.ui.ButtonStyles
import com.bradanix.core_kmm.shared.ui.DynamicButton
import com.bradanix.core_kmm.shared.ui.DynamicToggle
import com.bradanix.core_kmm.shared.util.ScopeHolder
import com.bradanix.core_kmm.shared.util.local
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class MultiSelectManager(val songMgr: MusicManager<*, Song>, val code: SelectionCode) : ScopeHolder() {
    /**
     * Priced against the full list so it can stand in as maxCart through the alias in init; the
     * published selection still starts empty.
     */
    private var cart = PurchaseCart().also { it.calculatePrice(songMgr.items.value) }
    private var maxCart: PurchaseCart

    private val _songsSelected = MutableStateFlow<List<Song>>(emptyList())
    val songsSelected: StateFlow<List<Song>> = _songsSelected.asStateFlow()

    init {
        // maxCart aliases the same cart object until refreshMaxSongs gives it its own instance.
        maxCart = cart

        songMgr.nextPage()

        scope.launch {
            // Recompute the maximum cart whenever the song list changes.
            songMgr.items.collectLatest { refreshMaxSongs() }
        }
    }

    /**
     * This is the only place the selection is written: the cart decides which of the given songs
     * it accepts, and only that list is published, so the result can be shorter than the input.
     */
    private fun updateCart(songs: List<Song>) {
        _songsSelected.value = cart.calculatePrice(songs)
    }

    /**
     * Built fresh on every read, so the label and checked state reflect both carts at that moment.
     */
    val selectAllToggle: DynamicToggle
        get() {
            // Blocked songs are left out of the count, so select-all wording appears only when the
            // maximum cart covers every unblocked song.
            val totalSelectable = songMgr.items.value.count { !it.blocked }

            // With 30 unblocked songs and a maxCart that fits 20, the label uses the select-first
            // plural for 20; if maxCart fits all 30, it uses the select-all text.
            val label = if (maxCart.songs.size == totalSelectable) {
                CoreRes.strings.selectAllMultiselect.local()
            } else {
                CoreRes.plurals.selectFirstMultiselect.local(maxCart.songs.size, maxCart.songs.size)
            }

            return DynamicToggle(
                title = label,
                isChecked = MutableStateFlow(cart.songs.size == maxCart.songs.size),
                action = {
                    val addAll = songsSelected.value.isEmpty()
                    updateCart(if (addAll) songMgr.items.value else emptyList())
                    it.isChecked.value = cart.songs.size == maxCart.songs.size
                }
            )
        }

    val playSelectedButton: DynamicButton
        get() {
            return DynamicButton(
                title = if (cart.totalBonusCredits > 0) {
                    CoreRes.plurals.multiSelectPlayBtnWithBonus.local(
                        songsSelected.value.size,
                        songsSelected.value.size,
                        cart.totalCredits,
                        cart.totalBonusCredits
                    )
                } else {
                    CoreRes.plurals.multiSelectPlayBtn.local(songsSelected.value.size, songsSelected.value.size, cart.totalCredits)
                },
                action = {
                    if (songsSelected.value.isNotEmpty()) {
                        triggerBottomSheet()
                    } else {
                        CoreNavigator.sendAlert(
                            CustomAlert.Default(
                                CoreRes.strings.error.local(),
                                CoreRes.strings.multi_nosongs_error.local()
                            )
                        )
                    }
                }
            )
        }

    /**
     * This function will toggle the song's selected state.
     * When we need to add a song:
     * 1. It shouldn't have already been added
     * 2. It shouldn't ever be blocked
     *
     * If the cart could not take the song (the selected list size did not change),
     * the max selected alert is shown.
     */
    fun toggleSongSelected(song: Song) {
        // indexOf relies on Song equality: a song already selected is removed, and any other song
        // is a candidate to add.
        if (songsSelected.value.indexOf(song) == -1) {
            if (song.blocked) {
                CoreNavigator.sendAlert(
                    CustomAlert.Default(
                        CoreRes.strings.error.local(),
                        CoreRes.strings.bottomSheetUnavailable.local()
                    )
                )
                return
            }

            // The list from before the add lets the size check below tell whether the cart refused
            // the new song. For example, with 20 selected and the cart full, the size stays 20 and
            // the alert offers to play those 20.
            val cachedList = songsSelected.value
            updateCart(songsSelected.value + (song))

            if (cachedList.size == songsSelected.value.size) {
                CoreNavigator.sendAlert(
                    CustomAlert.Default(
                        CoreRes.strings.dialogTitleMaxSelected.local(),
                        CoreRes.strings.dialogMsgMaxSelected.local(),
                        DynamicButton(
                            title = CoreRes.plurals.bottomSheetPlaySong.local(songsSelected.value.size),
                            action = { triggerBottomSheet() }
                        ),
                        DynamicButton(
                            title = CoreRes.strings.cancel.local(),
                            style = ButtonStyles.Text
                        )
                    )
                )
            }
        } else {
            updateCart(songsSelected.value - (song))
        }
    }

    private fun triggerBottomSheet() {
        // The sheet's credit limit adds maxCart's total, bonus and remaining credits, so it is
        // based on the whole list rather than the current selection.
        CoreNavigator.showBottomSheet(
            BottomSheet.Purchase(
                songsSelected.value,
                code,
                maxCredits = maxCart.totalCredits + maxCart.totalBonusCredits + maxCart.creditsRemaining
            )
        )
    }

    fun refreshMaxSongs() {
        // maxCart is rebuilt from the current list, then cart is recalculated with the existing
        // selection so its totals follow the new list; _songsSelected is not reassigned here.
        maxCart = PurchaseCart().also { it.calculatePrice(songMgr.items.value) }
        cart.calculatePrice(songsSelected.value)
    }
}
