/*
 * Common read-only shape of a location, identified by an integer id. It carries optional address
 * parts, a geocode, a bonus balance, a distance and flags.
 */
package com.bradanix.core_kmm.barlink.data

import com.bradanix.core_kmm.shared.model.LatLng
import com.bradanix.core_kmm.shared.util.IdAware

interface BaseLocation: IdAware<Int> {
    override val id: Int
    val name: String

    val city: String?
    val state: String?
    val zipcode: String?

    val bonusBalance: Int
    val distance: Double

    val geocode: LatLng
    val address1: String?
    val isFavorite: Boolean
    val canInteract: Boolean
}
