/*
 * Merges updated device details into the current location's device list and mirrors the new
 * location into the store's checked-in location.
 */
package garrorix.libraries.repositories.repo

import garrorix.libraries.repositories.data.json.DeviceJson

import com.bradanix.core_kmm.shared.util.replaceFirst

/**
 * Replaces a device inside of the current location
 */
internal class LocationRepoImplDeviceDetailsUpdater(
    private val repo: LocationRepoImpl,
) : suspend (DeviceJson) -> Unit {
    override suspend fun invoke(newDetails: DeviceJson) {
        val currDevice: DeviceJson = with(repo) {
            // Returns early when the location's device is neither empty nor has the same id as the
            // update, for example current id 3 and new id 5.
            _currentLocation.value.device.takeIf { it.isEmpty() || it.id == newDetails.id }
        }
            ?: return
        // Without dynamic pricing, keeps the current device's pricing and freeplay flag instead of
        // the incoming values.
        val importantDevices =
            if (!newDetails.dynamicPricingOn) newDetails.copy(
                pricing = currDevice.pricing,
                isFreeplay = currDevice.isFreeplay
            ) else newDetails
        val deviceReplacements
                : (DeviceJson) -> Boolean = { it -> it.id == currDevice.id }
        repo._currentLocation.value = with(repo) {
            _currentLocation.value.copy(
                devices = _currentLocation.value.devices.replaceFirst(
                    importantDevices,
                    deviceReplacements
                )
            )
                .also { store.checkedInLocation = it }
        }
    }
}
