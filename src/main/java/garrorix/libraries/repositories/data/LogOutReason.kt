/*
 * Pairs each logout reason with an id and marks the reasons caused by an invalid state.
 */
package garrorix.libraries.repositories.data

enum class LogOutReason(val id: Int) {
    InvalidAuth(9), InvalidPlayer(26), User(0);

    val fromInvalid get() = when (this) {
        InvalidAuth, InvalidPlayer -> true
        User -> false
    }
}
