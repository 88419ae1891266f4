/*
 * Each style pairs a regex, which captures the text between two identical tags, with the literal
 * tag that is removed from matches. Because insert has no content between its tags, its value is
 * empty.
 */
package com.bradanix.core_kmm.shared.util

enum class DynamicStringType(val type: String, val tag: String) {

    normal("", ""),

    bold("\\*b\\*([^*]+)\\*b\\*", "*b*"),
    italic("\\*i\\*([^*]+)\\*i\\*", "*i*"),
    highlight("\\*h\\*([^*]+)\\*h\\*", "*h*"),
    underline("\\*u\\*([^*]+)\\*u\\*", "*u*"),
    insert("\\*insert\\*", "*insert*"),
    color("\\*c\\*([^*]+)\\*c\\*", "*c*"),
    boldcolor("\\*bc\\*([^*]+)\\*bc\\*", "*bc*"),
    underlinecolor("\\*uc\\*([^*]+)\\*uc\\*", "*uc*"),
    strikecolor("\\*stc\\*([^*]+)\\*stc\\*", "*stc*")
}
