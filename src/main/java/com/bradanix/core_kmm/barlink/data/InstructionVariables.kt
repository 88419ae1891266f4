/*
 * Each constant's value wraps its raw name in double braces, so LOCALE gives {{locale}} and
 * AUTO_RELOAD gives {{autoreload}}.
 */
package com.bradanix.core_kmm.barlink.data

enum class InstructionVariables(raw: String) {
    LOCALE("locale"),
    AUTO_RELOAD("autoreload");

    val value: String = "{{$raw}}"
}
