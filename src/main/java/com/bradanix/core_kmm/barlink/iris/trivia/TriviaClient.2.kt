package com.bradanix.core_kmm.barlink.iris.trivia

import com.bradanix.core_kmm.barlink.data.AnswerOption
import com.bradanix.core_kmm.barlink.data.GameInfo
import com.bradanix.core_kmm.barlink.data.Question

internal fun String.toGameInfoList(): List<GameInfo> {
    // Every "|" item must contain "~", or destructuring throws; text after a second "~" is
    // dropped.
    return this.split("|").map { item ->
        val (key, value) = item.split("~")
        GameInfo(key, value)
    }
}

internal fun String.toQuestionList(): List<Question> {
    return this.split("|").mapIndexed { index, qaPair ->
        val (question, answer) = qaPair.split("~")
        // Ids are 1-based: "a~b|c~d" gives questions 1 and 2.
        Question(index + 1, question, answer)
    }
}

// Unknown answer ids fall back to AnswerOption.A
internal fun String.toAnswerList(): List<AnswerOption> {
    return this.split("|").map { option ->
        val number = option.toInt()
        AnswerOption.entries.firstOrNull { it.id == number } ?: AnswerOption.A
    }
}
