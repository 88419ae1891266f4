/*
 * Location-list card for featured playlists. newInstance stores a LocationListFeaturedPlaylists
 * source and the metadata, and the base class then loads data through FeaturedPlaylistsViewModel
 * into a horizontal playlist adapter. Tapping a playlist or "view all" pushes a detail fragment or
 * a full-list fragment onto the location tab through the host CheckedInActivity's navigator.
 */
package garrorix.features.checked_in.fragments.locationlists

import garrorix.features.checked_in.activities.CheckedInActivity
import garrorix.features.checked_in.adapter.HorizontalPlaylistAdapter
import garrorix.features.checked_in.fragments.FeaturedPlaylistFragment
import garrorix.features.checked_in.fragments.itemlists.FeaturedPlaylistListFragment
import garrorix.features.checked_in.viewModels.FeaturedPlaylistsViewModel
import garrorix.libraries.repositories.data.TabType
import garrorix.libraries.repositories.data.json.FeaturedPlaylistJson
import garrorix.libraries.repositories.data.json.ListMetadataJson
import garrorix.libraries.repositories.data.mediaSources.LocationListFeaturedPlaylists
import androidx.fragment.app.viewModels
import com.bradanix.core_ui.util.lazyUnsafe
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class LocationPlaylistComponentFragment :
			Hilt_LocationPlaylistComponentFragment() {

	companion object {
		fun newInstance(listMetadata: ListMetadataJson) =
					LocationPlaylistComponentFragment().apply {
						putItemSource(LocationListFeaturedPlaylists(listMetadata))
						this.listMetadata = listMetadata
					}
	}

	/**
	 * The crop type is read from listMetadata when the adapter is built, so the adapter must be
	 * created after the metadata is set. A click opens the tapped playlist together with the
	 * list's selection code.
	 */
	private fun getNewAdapter() = HorizontalPlaylistAdapter(listMetadata.imageCropType) {
		(requireActivity() as CheckedInActivity)
			.myNavigator.navigateToFragment(
				FeaturedPlaylistFragment.newInstance(it, listMetadata.selectionCode),
				"LocationFeaturedPlaylistListFragment.onFeaturedPlaylistSelected",
				TabType.LOCATION_TAB
			)
	}

	override val itemViewModel: FeaturedPlaylistsViewModel by viewModels()

	/**
	 * Created on first access in onCreateView, once listMetadata is available, and kept for the
	 * fragment's lifetime.
	 */
	override val listAdapter by lazyUnsafe { getNewAdapter() }

	/**
	 * Casts the host to CheckedInActivity, so this throws ClassCastException under any other
	 * activity.
	 */
	override fun onViewAll() {
		(requireActivity() as CheckedInActivity)
			.myNavigator.navigateToFragment(
				FeaturedPlaylistListFragment.newInstance(listMetadata) ,
				simpleName + "-viewAll" ,
				TabType.LOCATION_TAB
			)
	}
}
