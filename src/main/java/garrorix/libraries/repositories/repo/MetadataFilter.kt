package garrorix.libraries.repositories.repo

import garrorix.libraries.repositories.data.json.ListMetadataJson

/**
 * Filters the metadata list to remove "Recent Plays" if the user is not authenticated.
 */
internal class MetadataFilter(private val impl: LocationRepoImpl) {
    /**
     * The count passes through unchanged, even when the recent plays entry is dropped.
     */
    operator fun invoke(pair: Pair<Int, List<ListMetadataJson>>) = pair.let { (count, list) ->
        count to list.filter { 
            // If not auth, skip "recent_plays" metadata
            impl.store.authStatus.value || it.identifier != "recent_plays"
        }
    }
}
