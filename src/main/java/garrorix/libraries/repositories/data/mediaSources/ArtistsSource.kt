/*
 * Sealed marker narrowing MediaSource to ArtistJson, keeping artist sources a closed set.
 */
package garrorix.libraries.repositories.data.mediaSources

import garrorix.libraries.repositories.data.json.ArtistJson

sealed interface ArtistsSource : MediaSource<ArtistJson>
