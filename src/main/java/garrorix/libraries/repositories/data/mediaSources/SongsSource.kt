/*
 * Sealed marker for media sources that yield song items.
 */
package garrorix.libraries.repositories.data.mediaSources

import garrorix.libraries.repositories.data.json.SongJson

sealed interface SongsSource : MediaSource<SongJson>
