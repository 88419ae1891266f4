/*
 * Sealed marker narrowing MediaSource to AlbumJson results, so album sources form a closed set.
 */
package garrorix.libraries.repositories.data.mediaSources

import garrorix.libraries.repositories.data.json.AlbumJson

sealed interface AlbumsSource : MediaSource<AlbumJson>
