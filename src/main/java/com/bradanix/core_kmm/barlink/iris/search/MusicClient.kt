/*
 * Sends music search queries to the search service and republishes the replies as (query,
 * SearchResult) pairs on searchResults. search encodes a MusicMessage.Search as JSON and returns
 * whether send accepted it. Results arrive later through onMessage, so subscribers pair replies
 * with requests by the query string.
 */
package com.bradanix.core_kmm.barlink.iris.search

import com.bradanix.core_kmm.barlink.data.music.SearchResult
import com.bradanix.core_kmm.shared.iris.IrisClientBase
import com.bradanix.core_kmm.shared.iris.Message
import com.bradanix.core_kmm.shared.service.myJson
import com.bradanix.core_kmm.shared.util.MyMutableSharedFlow
import com.bradanix.core_kmm.shared.util.logException
import com.bradanix.core_kmm.shared.util.logger

import io.ktor.utils.io.core.toByteArray

import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString

sealed interface MusicClient {
	class Search: IrisClientBase(
		MusicClientCreds.Search.name,
		MusicClientCreds.Search.clientType,
		MusicClientCreds.Search.groupType,
		MusicClientCreds.Search.username
	), MusicClient {
		private val _searchResults = MyMutableSharedFlow<Pair<String, SearchResult>>()
		val searchResults: SharedFlow<Pair<String, SearchResult>> = _searchResults.asSharedFlow()

		/**
		 * With fullResults the music result limit is 40, otherwise 10; suggestion parameters use
		 * the SearchParams.Phrase defaults.
		 */
		fun search(query: String, locationId: Int, fullResults: Boolean): Boolean {
			val message = MusicMessage.Search(
				query = query,
				locationId = locationId,
				suggestionParams = SearchParams.Phrase(),
				musicParams = SearchParams.Music(limit = if (fullResults) 40 else 10)
			)
			val inLog = logger
			// Logging runs inside runCatching, so a logging failure is logged and does not stop
			// the send.
			runCatching {
				inLog.debug { "sendExt:  IN - name=$SEARCH_SERVER_NAME, message: $message" }
			}.logException("dSafe")
			val didSend = send(SEARCH_SERVER_NAME, myJson.encodeToString(message).toByteArray())
			val outLog = logger
			runCatching {
				outLog.debug { "sendExt:  OUT didSend: $didSend" }
			}.logException("dSafe")
			return didSend
		}

		override fun onMessage(message: Message?) {
			super.onMessage(message)
			message?.let {
				it.bodyAsString?.run {
					// A body that fails to decode makes decodeFromString throw here; decoded types
					// other than RawSearchResponse are ignored.
					val deserialized = myJson.decodeFromString<MusicMessage>(this)
					if (deserialized is MusicMessage.RawSearchResponse) {
						_searchResults.tryEmit(deserialized.message.run { query to SearchResult(suggestions.keys.toList(), results.map { it.toMusic() }) })
					}
				}
			}
		}
	}
	companion object {
		const val SEARCH_SERVER_NAME = "music-search-service"
	}
}
