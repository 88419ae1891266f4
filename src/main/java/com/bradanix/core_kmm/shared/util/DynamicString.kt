/*
 * Splits a string into an ordered list of parts: text wrapped in style markers, and the plain text
 * between them. Each styled type's regex is run over the whole input, and each match becomes a
 * part with its tags removed. The parts are then sorted by position. Normal parts are inserted for
 * every gap, including the gap before the first match and after the last one, so together the
 * parts cover the input from 0 to its length.
 */
package com.bradanix.core_kmm.shared.util

data class DynamicString(
    val value: String,
    val type: DynamicStringType,
    val start: Int,
    val end: Int,
) {

    companion object {

        fun markSeparatedString(input: String): List<DynamicString> {

            val results: MutableList<DynamicString> = mutableListOf()

            // Types are scanned one after another, so results first hold all matches grouped by
            // type; sorting below puts them in text order.
            DynamicStringType.entries.forEach { type ->
                if (type == DynamicStringType.normal) return@forEach

                type.type.toRegex().findAll(input).forEach { match ->
                    val matchString = match.value
                    val previousIndex = match.range.first
                    val prevStart = input.indexOf(matchString, previousIndex)
                    val prevEnd = prevStart + matchString.length
                    // Only the tags are removed from the value. For example, "*b*you*b*" gives
                    // "you", while start and end still span the tags in the input.
                    val processedValue = matchString.replace(type.tag, "")
                    val value = DynamicString(processedValue, type, prevStart, prevEnd)
                    results.add(value)
                }
            }

            if (results.isNotEmpty()) {
                // The gap-filling loop compares each part's start with the previous part's end, so
                // the parts must be in position order.
                if (results.size > 1) results.sortBy { it.start }

                val strLength = input.length
                var endCounter = 0

                // Fill the gaps between marked parts with normal parts; the list grows while it is walked
                var index = 0
                while (index != results.size) {
                    // For "Hi *b*you*b* now", the first part is bold at 3..12. Since 0 != 3,
                    // normal "Hi " at 0..3 is inserted at the same index. The next check then
                    // matches it, and the counter steps to 3 and then 12.
                    if (endCounter == results[index].start) {
                        endCounter = results[index].end
                        index++
                    }
                    else {
                        val startCounter = endCounter
                        val endingCounter2 = results[index].start
                        val start = input.substring(startCounter, endingCounter2)
                        results.add(index, DynamicString(start, DynamicStringType.normal, startCounter, endingCounter2))
                    }
                }

                // This appends the text after the last mark, " now" at 12..16 in the example
                // above.
                if (endCounter != strLength) {
                    val start = input.substring(endCounter)
                    val startCounter: Int = endCounter
                    val endingCounter2: Int = strLength
                    results.add(DynamicString(start, DynamicStringType.normal, startCounter, endingCounter2))
                }

                return results
            }
            else {
                // With no marks found, the whole input becomes a single normal part.
                results.add(DynamicString(input, DynamicStringType.normal, 0, input.length))
                return results
            }
        }

    }
}
