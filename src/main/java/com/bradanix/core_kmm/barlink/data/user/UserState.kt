package com.bradanix.core_kmm.barlink.data.user

/**
 * How the signed-in user changed: a new login, an update of the same user, a logout, or no user.
 */
sealed interface UserState {
    data object Login : UserState
    data class Updated(val user: User) : UserState
    data object Logout : UserState
    data object None : UserState
}
