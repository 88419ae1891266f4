package com.bradanix.core_kmm.shared.ui

/** How a [DynamicButton] is drawn: gradient button, text-only button, or drawn by the caller. */
enum class ButtonStyles {
    Default,
    Text,
    Custom,
}
