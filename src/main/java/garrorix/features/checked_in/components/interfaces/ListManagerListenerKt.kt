/*
 * Casts a listener of any item type to a song listener; the generic type is not checked at
 * runtime.
 */
@file:JvmName("ListManagerListenerKt")

package garrorix.features.checked_in.components.interfaces

import garrorix.libraries.base.data.json.SongJson

fun <T> ListManagerListener<T>.toSongListener(): ListManagerListener<SongJson> {
    return this as ListManagerListener<SongJson>
}
