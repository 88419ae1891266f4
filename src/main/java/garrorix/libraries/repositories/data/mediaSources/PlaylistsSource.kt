/*
 * Narrows MediaSource to sources whose items are PlaylistJson.
 */
package garrorix.libraries.repositories.data.mediaSources

import garrorix.libraries.repositories.data.json.PlaylistJson

sealed interface PlaylistsSource : MediaSource<PlaylistJson>
