/*
 * Carries a toast's title, optional subtitle and optional icon as a Dismissable value.
 */
package com.bradanix.core_kmm.shared.ui

import com.bradanix.core_kmm.shared.model.Dismissable
import dev.icerock.moko.resources.desc.image.ImageDesc

data class ToastData(val title: String, val subtitle: String = "", val icon: ImageDesc? = null) :
    Dismissable()
