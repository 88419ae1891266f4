package garrorix.libraries.repositories.network.util

import garrorix.libraries.repositories.util.Applic
import java.io.File

class MyDiskBasedCache(file: File = File(Applic.context.applicationContext.cacheDir, "volley")): VolleyDiskBasedCache(file) {
    @Synchronized
    fun removeAll(namespace: String) {
        // filter copies the matching keys first, so remove() never changes mEntries while it is
        // being iterated.
        mEntries.keys.filter {
            it.startsWith(namespace)
        }.forEach {
            remove(it)
        }
    }
}
