/*
 * Defines a closed set of trivia credentials, each passing the parent a dotted name built around a
 * player, location or schedule id, plus a group type.
 */
package com.bradanix.core_kmm.barlink.iris.trivia

import com.bradanix.core_kmm.barlink.iris.IrisClientCreds
import com.bradanix.core_kmm.shared.iris.GroupType

sealed class TriviaClientCreds(
    name: String,
    type: GroupType
) : IrisClientCreds(name, type) {

    data object PlayerAll : TriviaClientCreds("tv.player.all.trivia6", GroupType.Broadcast)

    /**
     * The name uses only locationId, so two instances that differ only in playerId share a name
     * but are still unequal.
     */
    data class PlayerLocation(
        val playerId: Int,
        val locationId: Int
    ) : TriviaClientCreds("tv.loc.$locationId.player.all.trivia6", GroupType.Broadcast)

    /**
     * This is the only case using GroupType.Single; the other three use Broadcast.
     */
    data class PlayerSingle(
        val playerId: Int
    ) : TriviaClientCreds("tv.player.$playerId.trivia6", GroupType.Single)

    data class PlayerSchedule(
        val scheduleId: Int
    ) : TriviaClientCreds("tv.schedule.$scheduleId.player.all.trivia6", GroupType.Broadcast)
}
