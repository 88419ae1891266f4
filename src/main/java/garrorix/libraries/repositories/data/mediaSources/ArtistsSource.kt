package garrorix.libraries.repositories.data.mediaSources

import garrorix.libraries.repositories.data.json.ArtistJson

/**
 * Common type for every source whose items are ArtistJson.
 */
interface ArtistsSource : MediaSource<ArtistJson>
