/*
 * Lists the supported app languages, each with its locale tag.
 */
package com.bradanix.core_kmm.shared.util

enum class Language {

    English,
    Spanish;

    val tag: String get() = when (this) {

        Spanish -> "es"
        English -> "en-US"

    }
}
