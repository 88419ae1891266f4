/*
 * Describes a navigation bar's title, subtitle and optional click callbacks, each null by default.
 */
package com.bradanix.core_kmm.shared.ui

data class NavBar(
    val title: String,
    val subtitle: String = "",
    val onClickBack: (() -> Unit)? = null,
    val onClickMore: (() -> Unit)? = null,
    val onClickAccount: (() -> Unit)? = null,
)
