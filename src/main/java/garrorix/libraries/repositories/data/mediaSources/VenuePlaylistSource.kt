/*
 * Sealed marker for media sources that yield venue playlist items.
 */
package garrorix.libraries.repositories.data.mediaSources

import garrorix.libraries.repositories.data.json.VenuePlaylistJson

sealed interface VenuePlaylistSource : MediaSource<VenuePlaylistJson>
