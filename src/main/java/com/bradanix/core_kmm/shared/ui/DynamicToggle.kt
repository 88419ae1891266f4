/*
 * Describes a toggle row whose checked state lives in a MutableStateFlow the UI can observe and
 * update.
 */
package com.bradanix.core_kmm.shared.ui

import dev.icerock.moko.resources.desc.image.ImageDescResource
import kotlinx.coroutines.flow.MutableStateFlow

data class DynamicToggle(
    val title: String,
    val icon: ImageDescResource? = null,
    val subtitle: String? = null,
    val isChecked: MutableStateFlow<Boolean>,
    val action: (DynamicToggle) -> Unit = {

    }
)
