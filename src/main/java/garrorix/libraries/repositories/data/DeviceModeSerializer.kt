/*
 * Passes every DeviceMode entry to the shared id-based enum serializer, with NORMAL as its
 * default.
 */
package garrorix.libraries.repositories.data

import garrorix.libraries.repositories.util.EnumIdAwareSerializer

object DeviceModeSerializer :
    EnumIdAwareSerializer<DeviceMode>(DeviceMode.entries.toTypedArray(), DeviceMode.NORMAL)
