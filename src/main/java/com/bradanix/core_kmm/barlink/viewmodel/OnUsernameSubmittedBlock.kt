package com.bradanix.core_kmm.barlink.viewmodel

suspend fun TriviaHandler.onUsernameSubmittedBlock(username: String) {
    // The nickname is saved as the account's username (user/update); a refusal shows its alert and
    // keeps the username screen up.
    userRepo.updateUser(user.value?.email.orEmpty(), username).processFailure().doSuccess {
        // The copy keeps every other join field unchanged.
        joinState.value = joinState.value.copy(username = username)
    }
}
