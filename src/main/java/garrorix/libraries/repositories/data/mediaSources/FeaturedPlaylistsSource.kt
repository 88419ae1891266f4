/*
 * Sealed marker narrowing MediaSource to FeaturedPlaylistJson results.
 */
package garrorix.libraries.repositories.data.mediaSources

import garrorix.libraries.repositories.data.json.FeaturedPlaylistJson

sealed interface FeaturedPlaylistsSource : MediaSource<FeaturedPlaylistJson>
