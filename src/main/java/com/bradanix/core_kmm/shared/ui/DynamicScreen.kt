package com.bradanix.core_kmm.shared.ui

/** A screen whose whole content is a [DynamicScreenData], drawn by DynamicScreenView. */
interface DynamicScreen {
    val data: DynamicScreenData
}
