/*
 * Resolves an icon's drawable id to its localized content description during composition.
 */
package com.bradanix.core_ui.compose.accessibility

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.bradanix.core_ui.R

/**
 * Returns content description of icon
 */
@Composable
fun contentDescription(icon: Int): String {

    // Unlisted icons, meaning anything but ic_nav_account, get the shared missing-description
    // string.
    val descriptionId = when (icon) {
        R.drawable.ic_nav_account -> R.string.content_description_ic_nav_account
        else -> R.string.content_description_missing
    }

    return stringResource(descriptionId)
}
