/*
 * Holds a fixed list of tabs and exposes the selected tab and the currently offered subset as
 * state flows, calling onTabChanged each time a listed tab is selected.
 */
package com.bradanix.core_kmm.shared.viewModel

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class TabHolder<T: Any>(
    private val tabs: List<T>,
    val onTabChanged: (T) -> Unit
) {
    init {
        when {
            tabs.isEmpty() -> throw IllegalArgumentException("Enum must declare at least one constant")
        }
    }

    private val _selectedTab = MutableStateFlow(value = tabs.first())
    val selectedTab = _selectedTab.asStateFlow()

    private val _availableTabs: MutableStateFlow<List<T>> = MutableStateFlow(value = tabs)
    val availableTabs = _availableTabs.asStateFlow()

    fun onClickTab(tab: T) {
        // Membership is checked against the constructor list, not availableTabs.
        if (tab in tabs) {
            _selectedTab.value = tab
            onTabChanged(tab)
        }
    }

    fun updateAvailableTabs(newTabs: List<T>) {
        _availableTabs.value = newTabs
        // If the selection has been removed, the first new tab is picked; newTabs must then be
        // non-empty, because first() throws on an empty list.
        if (_selectedTab.value !in newTabs) {
            onClickTab(newTabs.first())
        }
    }
}
