/*
 * Writes each received local rank into TriviaHandler's mutable rank holder.
 */
package com.bradanix.core_kmm.barlink.viewmodel

internal suspend fun updateLocalRank(rank: Int) {
    TriviaHandler._localRank.value = rank
}
