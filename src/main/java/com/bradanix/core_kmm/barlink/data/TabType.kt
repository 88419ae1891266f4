/*
 * Maps five tab kinds to fixed integer ids and finds a tab by id or by enum name.
 */
package com.bradanix.core_kmm.barlink.data

import com.bradanix.core_kmm.shared.util.IdAware
import com.bradanix.core_ui.util.lazyPub

enum class TabType(override val id: Int) : IdAware<Int> {
	LOCATION_TAB(0),
	PLAYLIST_TAB(1),
	FUNDS_TAB(2),
	ARCADE_TAB(3),
	ACCOUNT_TAB(4);
	
	companion object {
		private val map by lazyPub { entries.associateBy(TabType::id) }
		
		/**
		 * An unknown id throws IllegalArgumentException, while getFromName returns null for an
		 * unknown name.
		 */
		fun getFromId(id: Int): TabType = map[id] ?: throw IllegalArgumentException("invalid id: $id")
		fun getFromName(name: String): TabType? = runCatching { TabType.valueOf(name) }.getOrNull()
	}
}
