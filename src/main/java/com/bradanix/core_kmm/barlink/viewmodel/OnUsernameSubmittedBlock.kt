package com.bradanix.core_kmm.barlink.viewmodel

suspend fun TriviaHandler.onUsernameSubmittedBlock(username: String) {
    // The copy keeps every other join field, including isSubmitting, unchanged.
    joinState.value = joinState.value.copy(username = username)
}
