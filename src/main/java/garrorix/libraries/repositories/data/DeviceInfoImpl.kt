/*
 * Supplies the wlan0 hardware address and the Android ID, each held by a lazyPub delegate and
 * falling back to an empty string.
 */
package garrorix.libraries.repositories.data

import android.content.Context
import android.provider.Settings
import com.bradanix.core_ui.util.lazyPub
import dagger.hilt.android.qualifiers.ApplicationContext
import java.net.NetworkInterface
import javax.inject.Inject

class DeviceInfoImpl @Inject constructor(
    @ApplicationContext private val context: Context
) : DeviceInfo {
    // Colon-separated hardware address of wlan0, or empty if unavailable
    override val macAddress by lazyPub {
        // Any failure while enumerating interfaces yields an empty string.
        runCatching {
            NetworkInterface.getNetworkInterfaces()
                .toList()
                .find { it.name.equals("wlan0", ignoreCase = true) && it.hardwareAddress != null }
                ?.let { netInt ->
                    val builder = StringBuilder()
                    netInt.hardwareAddress.forEach { builder.append("%02X:".format(it)) }
                    // Drops the trailing colon, so the bytes 0x0A, 0xBC give "0A:BC:" and then
                    // "0A:BC".
                    builder.apply { if (isNotEmpty()) deleteCharAt(length-1) }.toString()
                }
        }.getOrNull() ?: ""
    }

    /**
     * A null from the settings provider becomes an empty string.
     */
    override val uuid by lazyPub { Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: "" }
}
