package com.bradanix.core_kmm.shared.util

/**
 * Location access plus the notification permission prompt.
 */
interface IDeviceManager : IDeviceLocationManager {
    fun getNotificationPermission()
}
