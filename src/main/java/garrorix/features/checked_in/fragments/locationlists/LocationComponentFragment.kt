/*
 * Base class for a card fragment that shows one location list. It reads display settings from a
 * ListMetadataJson and builds a vertical or horizontal RecyclerView around the subclass's adapter,
 * with a title, a banner and a "view all" action. When the view is created it asks the subclass's
 * view model for a page and collects that view model's item flow. Each completed result is
 * trimmed, records whether anything was shown, and reports the list's identifier to the parent
 * fragment. listMetadata must be set before onCreateView, either by the creator or from saved
 * state in onCreate, and the parent fragment must implement LocationComponentListener.
 */
package garrorix.features.checked_in.fragments.locationlists

import garrorix.features.checked_in.R
import garrorix.features.checked_in.databinding.FragmentItemListCardBinding
import garrorix.features.checked_in.viewModels.BaseItemViewModel
import garrorix.libraries.repositories.data.Constant
import garrorix.libraries.repositories.data.json.ListMetadataJson
import garrorix.libraries.repositories.data.media.PagingArg
import garrorix.libraries.repositories.data.mediaSources.MediaSource
import garrorix.libraries.ui_components.activities.observe
import garrorix.libraries.ui_components.adapters.ItemAdapter
import garrorix.libraries.ui_components.fragments.AblFragment
import garrorix.libraries.ui_components.util.createAndSetDivider
import garrorix.libraries.ui_components.util.dpToPx
import garrorix.libraries.ui_components.util.getDimenInPix
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bradanix.core_ui.repository.Completed
import com.bradanix.core_ui.repository.Resource

abstract class LocationComponentFragment<T> : AblFragment() {

	/**
	 * The parent fragment implements this; it is called after each completed load with the list's
	 * identifier, whether or not any items arrived.
	 */
	interface LocationComponentListener {
		fun locationListLoaded(id: String)
	}

	protected lateinit var listener: LocationComponentListener
	lateinit var listMetadata: ListMetadataJson

	/**
	 * True only when the last completed result held a non-empty list; a null or empty result sets
	 * it to false.
	 */
	var show: Boolean = false
		private set

	protected lateinit var binding: FragmentItemListCardBinding

	protected abstract val itemViewModel: BaseItemViewModel<T, *>

	protected val isVertical: Boolean
		get() {
			val type = listMetadata.displayType
			return type == ListMetadataJson.DisplayType.VERTICAL
		}

	/**
	 * Stores the source under MediaSource.key in the arguments bundle, creating the bundle if none
	 * exists, so callers run it while building a new instance.
	 */
	protected fun putItemSource(source: MediaSource<T>) {
		val bundle = arguments ?: Bundle()
		bundle.putParcelable(MediaSource.key, source)
		arguments = bundle
	}

	protected abstract val listAdapter: ItemAdapter<T , *>

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		// Throws ClassCastException if the parent fragment does not implement the listener.
		listener = parentFragment as LocationComponentListener

		// The saved key is prefixed with simpleName, matching onSaveInstanceState; on a fresh
		// create, listMetadata comes from the creator instead.
		if (savedInstanceState != null) {
			listMetadata = savedInstanceState.getParcelable(simpleName + "listMetadataJson")!!
		}
	}

	override fun onCreateView(
				inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
			): View {
		binding = FragmentItemListCardBinding.inflate(inflater).also {
			mRootView = it.root
		}

		binding.rvItems.apply {

			adapter = listAdapter

			layoutManager = LinearLayoutManager(
				activity,
			 	if (isVertical) RecyclerView.VERTICAL else RecyclerView.HORIZONTAL,
				false
			)

			if (isVertical) {
				createAndSetDivider(context, this)
				val layoutParams = layoutParams as ConstraintLayout.LayoutParams
				// The negative margin pulls the vertical list left by the medium spacing.
				layoutParams.leftMargin = -getDimenInPix(R.dimen.universalSpacingMedium)
				// Fixed height for five rows of item height plus one pixel each for the divider;
				// for example, 60px items give (60 + 1) * 5 = 305px.
				layoutParams.height = (getDimenInPix(R.dimen.imageClickItemHeight) + 1) * 5
				setLayoutParams(layoutParams)
				isNestedScrollingEnabled = false
			}
		}

		binding.cardView.run {
			val layoutParams = LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
			).apply {
				setMargins(
					dpToPx(8), dpToPx(4), dpToPx(8), dpToPx(4)
				)
			}
			setLayoutParams(layoutParams)
		}

		binding.tvListName.text = listMetadata.displayTitle

		binding.ivBanner.apply {
			visibility = if (listMetadata.imageUrl.isNotEmpty()) View.VISIBLE else View.GONE
		}

		binding.ivBanner.fetchImage(listMetadata.imageUrl)

		binding.tvViewAll.setOnClickListener {
			onViewAll()
		}

		// Loading is requested before the collector starts; results arrive only through the
		// collection below.
		refreshData()

		observe {
			itemViewModel.items.collect {
				onItemsReceived(it)
			}
		}

		return binding.root
	}

	override fun onSaveInstanceState(outState: Bundle) {
		super.onSaveInstanceState(outState)

		outState.putParcelable(simpleName + "listMetadataJson", listMetadata)
	}

	override fun refreshData() {
		super.refreshData()

		// The page index is read from the adapter, so the adapter holds the paging position.
		itemViewModel.getData(
			PagingArg(page = listAdapter.page, resultsPerPage = mResultsPerPage)
		)
	}

	protected abstract fun onViewAll()

	protected open fun onItemsReceived(items: Resource<List<T>>) {
		// Loading and error states are ignored, leaving show, the adapter and the listener
		// untouched.
		if (items !is Completed) return

		// The adapter gets at most the vertical or horizontal maximum, but show is based on the
		// untrimmed list. For example, 12 items in a vertical list are cut to
		// VERTICAL_MENU_MAX_ITEMS.
		show = items.getDataOrNull()?.let {
			listAdapter.setItems(
				it.take(
					if (isVertical) Constant.VERTICAL_MENU_MAX_ITEMS else Constant.HORIZONTAL_MENU_MAX_ITEMS
				)
			)
			it.isNotEmpty()
		} ?: false

		listener.locationListLoaded(listMetadata.identifier)
	}
}
