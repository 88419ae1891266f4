package garrorix.features.checked_in.components.interfaces

import garrorix.libraries.ui_components.components.customloadingview.CustomLoadingView

/**
 * Receives loading states and loaded pages from a BaseItemListManager; T is the item type of each
 * page.
 */
interface ListManagerListener<T> {

    /**
     * fired when the loading state updates
     *
     * @param loadingViewState the new view loading state
     */
    fun loadingStateUpdate(loadingViewState: CustomLoadingView.LoadingViewState)

    /**
     * Will fire after a page of items is loaded. This method will not fire if loading fails
     *
     * @param items the newly loaded items
     */
    fun onLoadItems(items: List<T>)
}
