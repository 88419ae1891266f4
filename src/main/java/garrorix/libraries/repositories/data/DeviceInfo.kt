/*
 * Read-only device identifiers: a network hardware address and an ID string.
 */
package garrorix.libraries.repositories.data

interface DeviceInfo {
    val macAddress: String
    val uuid: String
}
