/*
 * Sealed marker for media sources that yield video items.
 */
package garrorix.libraries.repositories.data.mediaSources

import garrorix.libraries.repositories.data.json.VideoJson

sealed interface VideosSource : MediaSource<VideoJson>
