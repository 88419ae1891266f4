/*
 * Lists four paging list states, each with a Boolean property that is true only for that state.
 */
package garrorix.libraries.ui_components.components.customloadingview

enum class CustomPagingListState {
    DEFAULT, LOADING, INFO, RETRY;

    val isDefault: Boolean
        get() = this == DEFAULT

    val isInfo: Boolean
        get() = this == INFO

    val isLoading: Boolean
        get() = this == LOADING

    val isRetry: Boolean
        get() = this == RETRY

}
