/*
 * Extends the library disk cache with an in-memory set of keys so that all entries whose keys
 * start with a given prefix can be dropped at once. put and remove change the disk cache and the
 * key set together under the cache's own lock. initialize fills the set from headers already on
 * disk, and removeAll scans the set. The nested header class holds the metadata of one entry.
 */
package garrorix.libraries.network_bridge.util

import garrorix.libraries.base.util.Applic
import garrorix.libraries.network_bridge.client.MobileServerApiClient
import com.android.volley.Cache
import com.android.volley.Header
import java.io.File
import kotlin.reflect.full.memberProperties
import kotlin.reflect.jvm.isAccessible

class DiskBasedCache(
    file: File = File(Applic.getContext().applicationContext.cacheDir, "volley")
) : com.android.volley.toolbox.DiskBasedCache(file) {
    /**
     * Holds every key passed to put, even one whose entry was null and so never written.
     */
    private var cacheKeys = mutableSetOf<String>()


    override fun put(key: String?, entry: Cache.Entry?) {
        key?.let {
            synchronized(this) {
                entry?.let { super.put(key, it) }
                cacheKeys.add(key)
            }
        }
    }

    override fun remove(key: String?) {
        key?.let {
            synchronized(this) {
                super.remove(key)
                cacheKeys.remove(key)
            }
        }
    }

    override fun initialize() {
        super.initialize()
        synchronized(this) {
            // Seed the key set from the parent's private entry map
            val entriesProp = com.android.volley.toolbox.DiskBasedCache::class.memberProperties.firstOrNull { it.name == "mEntries" }
            entriesProp?.isAccessible = true
            val entriesVal = if (com.android.volley.toolbox.DiskBasedCache::class.objectInstance != null) {
                entriesProp?.getter?.call()
            } else {
                entriesProp?.get(this)
            }
            @Suppress("UNCHECKED_CAST")
            val entries = entriesVal as Map<String, CacheHeader>
            cacheKeys = entries.keys.toMutableSet()
        }
        // Runs only after the key set is seeded.
        MobileServerApiClient.invalidateCacheEntriesOnCreate()
    }

    fun removeAll(namespace: String) {
        synchronized(this) {
            val removeKeys = ArrayList<String>()
            // Matching is by plain prefix: namespace "user" removes "user/1" and also "users/2".
            // Keys are gathered first because remove changes cacheKeys, and iterating it while it
            // changes would fail; the nested lock is the same monitor, so re-entry is allowed.
            for (key in cacheKeys) {
                if (key.startsWith(namespace)) {
                    removeKeys.add(key)
                }
            }
            for (k in removeKeys) {
                remove(k)
            }
        }
    }


    class CacheHeader {
        var size: Long = 0

        val key: String
        val serverDate: Long
        val lastModified: Long
        val ttl: Long
        val softTtl: Long
        val etag: String?
        val allResponseHeaders: List<Header>?

        private constructor(
            key: String, etag: String, serverDate: Long, lastModified: Long, ttl: Long, softTtl: Long,
            headers: List<Header>?
        ) {
            this.key = key
            this.etag = (if ("" == etag) null else etag)
            this.serverDate = serverDate
            this.lastModified = lastModified
            this.ttl = ttl
            this.softTtl = softTtl
            allResponseHeaders = headers
        }

        constructor(key: String, entry: Cache.Entry) : this(
            key,
            entry.etag,
            entry.serverDate,
            entry.lastModified,
            entry.ttl,
            entry.softTtl,
            listOf()
        ) {
            size = entry.data.size.toLong()
        }
    }
}
