/*
 * Builds list managers in two ways: clone makes a fresh manager of the same kind as an existing
 * one, copying its settings such as ids, selection code, metadata or items but attaching a new
 * listener, and restore rebuilds one from a LargeDataViewModel by reading the class saved under
 * the key's "class" entry and calling that kind's storage constructor. Song managers receive the
 * listener through toSongListener. A kind with no branch raises IllegalArgumentException.
 */
package garrorix.features.checked_in.factory

import garrorix.features.checked_in.components.interfaces.ListManagerListener
import garrorix.features.checked_in.components.interfaces.toSongListener
import garrorix.features.checked_in.components.itemlistmanagers.AlbumSongListManager
import garrorix.features.checked_in.components.itemlistmanagers.ArtistItemListManager
import garrorix.features.checked_in.components.itemlistmanagers.BaseItemListManager
import garrorix.features.checked_in.components.itemlistmanagers.FavoritesSongListManager
import garrorix.features.checked_in.components.itemlistmanagers.FeaturedPlaylistSongListManager
import garrorix.features.checked_in.components.itemlistmanagers.LocationMetadataItemListManager
import garrorix.features.checked_in.components.itemlistmanagers.PlaylistListManager
import garrorix.features.checked_in.components.itemlistmanagers.PlaylistSongListManager
import garrorix.features.checked_in.components.itemlistmanagers.PreloadedItemListManager
import garrorix.libraries.base.data.json.WebJson
import garrorix.libraries.base.util.GsonCustom
import garrorix.libraries.base.util.toJsonOrDefault
import garrorix.libraries.ui_components.viewmodels.LargeDataViewModel
import java.lang.reflect.Type

object ItemListManagerFactory {
    @Suppress("UNCHECKED_CAST")
    fun <T, U : BaseItemListManager<T>> clone(listManager: U, listener: ListManagerListener<T>): U {
        // Branches are tested in order, so a subclass listed after its superclass would be cloned
        // as the superclass.
        return when(listManager){
            is PreloadedItemListManager<*> -> PreloadedItemListManager(listener,
                listManager.items as List<T>, listManager.selectionCode)
            is FavoritesSongListManager -> FavoritesSongListManager(listener.toSongListener())
            is LocationMetadataItemListManager<*> -> LocationMetadataItemListManager(listener,
                listManager.itemClass as Class<WebJson<*>>, listManager.listMetadata)
            is FeaturedPlaylistSongListManager -> FeaturedPlaylistSongListManager(
                listener.toSongListener(), listManager.playlistId, listManager.selectionCode
            )
            is AlbumSongListManager -> AlbumSongListManager(listener.toSongListener(), listManager.albumId, listManager.selectionCode)
            is PlaylistSongListManager -> PlaylistSongListManager(listManager.playlistJson, listManager.editMode, listener.toSongListener())
            is ArtistItemListManager<*> -> ArtistItemListManager(listener, listManager.itemClass as Class<T>, listManager.artistId, listManager.selectionCode)
            is PlaylistListManager -> PlaylistListManager(listener)
            else -> { throw IllegalArgumentException("unexpected listManager $listManager") }
        } as U
    }

    @Suppress("UNCHECKED_CAST")
    inline fun <reified T> restore(storage: LargeDataViewModel, listener: ListManagerListener<T>, classKey: String): BaseItemListManager<T>{
        // The saved class name may be stored as plain text or as JSON carrying its own "class" field
        val savedClassName: Any? = synchronized(storage) {
            try {
                // The key is classKey followed by "class", e.g. "songsclass" for classKey "songs".
                val saved = storage.dict["${classKey}class"] as String?
                if (saved == null) {
                    null
                } else {
                    val json = saved.toJsonOrDefault()
                    // When the text parses as JSON, its "class" field names the type Gson builds
                    // from the whole text, and that object's class is matched below.
                    if (json != null) {
                        GsonCustom.get().fromJson<Any>(saved, Class.forName(json.get("class").toString()) as Type)
                    } else {
                        saved
                    }
                }
            } catch (e: Exception) {
                // Any failure, such as an unknown class name, yields null.
                null
            }
        }
        // A null result throws here through !!, so restore fails with an exception when nothing
        // usable was saved. A String is loaded as a class name; any other object is matched by its
        // own class. Matching is by exact class, so a subclass of a listed manager falls to the
        // else branch.
        return when(savedClassName!!.let { if (it is String) Class.forName(it) else it.javaClass }){
            PlaylistSongListManager::class.java -> {
                PlaylistSongListManager(storage, listener.toSongListener())
            }
            FavoritesSongListManager::class.java -> {
                FavoritesSongListManager(storage, listener.toSongListener())
            }
            PlaylistListManager::class.java -> {
                PlaylistListManager(storage, listener)
            }
            FeaturedPlaylistSongListManager::class.java -> {
                FeaturedPlaylistSongListManager(storage, listener.toSongListener())
            }
            ArtistItemListManager::class.java -> {
                // Generic managers also get T's class so they can rebuild typed items from
                // storage.
                ArtistItemListManager(storage, listener, T::class.java)
            }
            AlbumSongListManager::class.java -> {
                AlbumSongListManager(storage, listener.toSongListener())
            }
            LocationMetadataItemListManager::class.java -> {
                LocationMetadataItemListManager(storage, listener, T::class.java)
            }
            PreloadedItemListManager::class.java -> {
                // The restoring constructor moves saved items into its preloaded list.
                PreloadedItemListManager(storage, listener, T::class.java)
            }
            else -> {
                throw IllegalArgumentException("incorrect class saved")
            }
        } as BaseItemListManager<T>
    }
}
