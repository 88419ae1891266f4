package com.bradanix.core_kmm.shared.ui

import androidx.compose.ui.text.SpanStyle

/** A clickable part of a [ClickableLinkText]: its text, its style, and what a tap does. */
data class Link(
    val text: String,
    val style: SpanStyle,
    val onClick: () -> Unit,
)
