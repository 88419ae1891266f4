package com.bradanix.core_kmm.shared.util

/** A screen size in pixels. */
data class UISize(val width: Int, val height: Int)
