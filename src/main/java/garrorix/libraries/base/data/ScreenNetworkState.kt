/*
 * Lists the stages of a screen's network request.
 */
package garrorix.libraries.base.data

enum class ScreenNetworkState {
    INITIAL,
    LOADING,
    SUCCESS,
    WEB_RESULT_ERROR,
    TIMEOUT
}
