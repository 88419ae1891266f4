/*
 * Shows the header for one featured playlist, taking its data from a FeaturedPlaylistJson set by
 * newInstance and later replaced by view model emissions. The media type, id, title, text and
 * image properties all read that object, so it must be set before any of them is read. Across
 * recreation only the id is saved; onCreate rebuilds an object from that id, and the collector in
 * onCreateView swaps in the view model's matching emission and redraws the header.
 */
package garrorix.features.checked_in.fragments

import garrorix.features.checked_in.viewModels.FeaturedPlaylistViewModel
import garrorix.libraries.repositories.data.MediaType
import garrorix.libraries.repositories.data.SelectionCode
import garrorix.libraries.repositories.data.json.FeaturedPlaylistJson
import garrorix.libraries.ui_components.activities.observe

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.viewModels

import dagger.hilt.android.AndroidEntryPoint

import kotlinx.coroutines.flow.filter

@AndroidEntryPoint
class FeaturedPlaylistFragment: Hilt_FeaturedPlaylistFragment() {
	companion object {
		/**
		 * Create a new instance of [FeaturedPlaylistFragment], setting the
		 * selection code for the fragment to [code].
		 */
		fun newInstance(featuredPlaylist: FeaturedPlaylistJson, code: SelectionCode) =
			FeaturedPlaylistFragment().also {
				it.featuredPlaylist = featuredPlaylist
				it.selectionCode = code
			}
	}

	internal lateinit var featuredPlaylist: FeaturedPlaylistJson
	private val vm: FeaturedPlaylistViewModel by viewModels()

	override var selectionCode: SelectionCode = SelectionCode.FEATURED_PLAYLISTS

	override val mediaSourceType get() = MediaType.FeaturedPlaylist

	/**
	 * Song playlists map to song items and album playlists to album items.
	 */
	override val mediaItemType: MediaType<*> get() =
		when (featuredPlaylist.type) {
			FeaturedPlaylistJson.ItemType.SONG -> MediaType.Song
			FeaturedPlaylistJson.ItemType.ALBUM -> MediaType.Album
		}

	override val mediaId get() = featuredPlaylist.id

	override val title get() = featuredPlaylist.title

	/**
	 * The author appears only for a nonzero id; id 0 gives an empty subtitle.
	 */
	override val subTitle get() = featuredPlaylist.author.let{ if (featuredPlaylist.id != 0) it else null } ?: ""

	override val description get() = featuredPlaylist.description.let{ if (featuredPlaylist.id != 0) it else null } ?: ""

	override val imageUrl get() = featuredPlaylist.imageUrl

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		if (savedInstanceState != null) {
			// Only the id survives recreation; the rest of the playlist comes back through the
			// view model emission.
			featuredPlaylist = FeaturedPlaylistJson(id = savedInstanceState.getInt("${simpleName}featuredPlaylist"))
		}
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		super.onCreateView(inflater, container, savedInstanceState) ?: return null

		val view = binding.root

		// Refresh the header whenever the view model emits this playlist
		observe {
			// Emissions for other ids are skipped, and the id compared is read anew at each
			// emission.
			vm.featuredPlaylist.filter { it.id == featuredPlaylist.id }.collect {
				featuredPlaylist = it
				updateHeader()
			}
		}

		return view
	}

	override fun onSaveInstanceState(outState: Bundle) {
		super.onSaveInstanceState(outState)

		// Reading an unset lateinit throws, so the id is saved only once the playlist has been
		// set.
		if (::featuredPlaylist.isInitialized) {
			outState.putInt("${simpleName}featuredPlaylist", featuredPlaylist.id)
		}
	}
}
