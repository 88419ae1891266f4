/*
 * Names the trivia message kinds: joining a game, questions and answers, player data and rankings,
 * schedule changes, game end and restart.
 */
package com.bradanix.core_kmm.barlink.iris.trivia

enum class TriviaMessageType {
    PlayerConnectToGameServer,
    GameJoinedSuccessfully,
    GameStarted,
    NetworkReceiveTVShowQuestion,
    PlayersShowAnswers,
    EndOfGameSchedule,
    PlayerRestartTrivia,
    IrisClientAnswerSubmitted,
    FailedToJoinGame,
    NetworkReceivePlayerAndLocationNationalData,
    NetworkReceivePlayerRankings,
    PlayerLocationScheduleChange,
}
