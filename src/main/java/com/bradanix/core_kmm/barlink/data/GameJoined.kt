package com.bradanix.core_kmm.barlink.data

/**
 * The game server's answer to joining a game: the game, where it stands, and the player's answers
 * so far (answerHistory).
 */
data class GameJoined(
    val gameInfoList: List<GameInfo>,
    val gameDetails: GameDetails,
    val elapsedTime: Double,
    val questionAvailable: Boolean,
    val connectedPlayerCount: Int,
    val sortedPlayers: List<Int>,
    val answerAnalysisList: List<Answer>,
    val scheduleId: Int,
) {
    val answerHistory: List<Answer> get() = answerAnalysisList
}
