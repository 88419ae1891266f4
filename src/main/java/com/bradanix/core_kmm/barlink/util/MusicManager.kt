/*
 * Extends ItemManager for music lists with a multiselect flag and an optional sort option, and
 * links them to the shared MusicHandler. The holder, click callback, start page, paging flag and
 * loader pass straight through to ItemManager.
 */
package com.bradanix.core_kmm.barlink.util

import com.bradanix.core_kmm.barlink.data.music.Music
import com.bradanix.core_kmm.barlink.data.music.PagingArg
import com.bradanix.core_kmm.barlink.data.music.SelectionCode
import com.bradanix.core_kmm.barlink.data.music.SortOption
import com.bradanix.core_kmm.barlink.viewmodel.MusicHandler

open class MusicManager<X : Any, T: Music>(
    holder: ItemHolder<X, T>,
    val hasMultiSelect: Boolean,
    onClickItem: (T) -> Unit,
    hasPaging: Boolean,
    startPage: PagingArg = PagingArg(),
    val sortOption: SortOption? = null,
    loadPage: suspend (PagingArg) -> ItemHolder<X, T>?
): ItemManager<X, T>(holder, onClickItem, startPage, hasPaging, loadPage) {

    companion object {
        /**
         * Builds a manager with paging off and multiselect on; its loader simply returns the given
         * holder again.
         */
        fun <X : Any, T: Music> empty(holder: ItemHolder<X, T>, code: SelectionCode, onClickItem: (T) -> Unit): MusicManager<X, T> {
            return MusicManager(
                holder = holder,
                hasMultiSelect = true,
                onClickItem = onClickItem,
                hasPaging = false,
                loadPage = { holder }
            )
        }
    }

    /**
     * Multiselect needs a music device that is not in freeplay and a current user.
     */
    fun isMultiSelectEnabled(): Boolean {
        return (MusicHandler.musicDevice?.isFreeplay == false) &&
               (MusicHandler.user.value != null)
    }

    /**
     * Hands this manager to MusicHandler, which decides what a multiselect click does.
     */
    fun onClickMultiSelect() {
        MusicHandler.onClickMultiSelect(this)
    }
}
