/*
 * Describes a serializable venue with its devices, balances and currency as a BaseLocation.
 * Pennies-based balances become credits through the first Music device in the device list, and an
 * empty placeholder is available from the companion.
 */
package com.bradanix.core_kmm.barlink.data

import com.bradanix.core_kmm.barlink.service.DeviceSerializer
import com.bradanix.core_kmm.barlink.util.AppConfig
import com.bradanix.core_kmm.shared.model.LatLng
import com.bradanix.core_kmm.shared.service.CurrencySerializer
import com.bradanix.core_kmm.shared.util.Currency
import kotlinx.serialization.Serializable

/**
 * canInteract defaults to whether any device can interact and is fixed at construction, so later
 * reassigning the mutable devices list does not change it.
 */
@Serializable
data class Location (
    override val id: Int,
    override val name: String,
    override val address1: String? = null,
    override val city: String? = null,
    override val state: String? = null,
    override val zipcode: String? = null,
    override val geocode: LatLng,
    override val distance: Double = 0.0,
    override val bonusBalance: Int = 0,
    val cashPromoBalance: Int = 0,
    override val isFavorite: Boolean = false,
    var devices: List<@Serializable(with = DeviceSerializer::class) Device>,
    override val canInteract: Boolean = devices.any { it.canInteract },
    val sessionProgress: Int = 0,
    @Serializable(with = CurrencySerializer::class)
    val currency: Currency
) : BaseLocation {

    fun getCreditsForSessionProgress() : Int {
        // Converts the pennies in sessionProgress; with no Music device the result is 0.
        return getMusicDevice()?.convertPenniesToCredits(sessionProgress) ?: 0
    }

    val bonusCredits : Int get() {
        // Recomputed on every read, and 0 when no Music device exists.
        return getMusicDevice()?.convertPenniesToCredits(bonusBalance) ?: 0
    }

    private fun getMusicDevice() : Device.Music? {
        // If several Music devices exist, only the first in list order is used.
        return devices.firstOrNull { it is Device.Music } as Device.Music?
    }

    companion object {
        /**
         * Each access builds a new instance with no devices, so canInteract is false and both
         * credit values are 0.
         */
        val empty: Location
            get() = Location(
                id = 0,
                name = "",
                address1 = null,
                city = "",
                state = "",
                zipcode = "",
                geocode = LatLng.empty,
                currency = AppConfig.defaultCurrency,
                devices = emptyList()
            )
    }
}
