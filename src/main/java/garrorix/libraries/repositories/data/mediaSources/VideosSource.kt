package garrorix.libraries.repositories.data.mediaSources

import garrorix.libraries.repositories.data.json.VideoJson

/**
 * Marks a media source whose items are videos.
 */
interface VideosSource : MediaSource<VideoJson>
