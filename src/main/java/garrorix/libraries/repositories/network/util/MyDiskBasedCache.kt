/*
 * Extends Volley's disk cache with prefix-based bulk removal, reading the parent's private entry
 * map by reflection on each access.
 */
package garrorix.libraries.repositories.network.util

import garrorix.libraries.repositories.util.Applic
import com.android.volley.toolbox.DiskBasedCache as VolleyDiskBasedCache
import java.io.File

class MyDiskBasedCache(file: File = File(Applic.context.applicationContext.cacheDir, "volley")): VolleyDiskBasedCache(file) {
    // Volley keeps its entry map private.
    private val mEntries: Map<*, *>
        get() = VolleyDiskBasedCache::class.java.getDeclaredField("mEntries").apply { isAccessible = true }.get(this) as Map<*, *>

    @Synchronized
    fun removeAll(namespace: String) {
        // Filtering into a new list first means remove() never alters the map while its keys are
        // being iterated.
        mEntries.keys.filterIsInstance<String>().filter {
            it.startsWith(namespace)
        }.forEach {
            remove(it)
        }
    }
}
