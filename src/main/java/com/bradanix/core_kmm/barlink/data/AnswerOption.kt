/*
 * Four answer choices, each carrying an integer id from 0 to 3.
 */
package com.bradanix.core_kmm.barlink.data

import com.bradanix.core_kmm.shared.util.IdAware

enum class AnswerOption(override val id: Int): IdAware<Int> {
    A(0), B(1), C(2), D(3)
}
