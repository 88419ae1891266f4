package com.bradanix.core_kmm.barlink.data

/**
 * State of an answer button: selectable, disabled, picked by the player, or revealed as right or
 * wrong.
 */
enum class AnswerState {
    ENABLED,
    DISABLED,
    SELECTED,
    CORRECT,
    INCORRECT,
}
