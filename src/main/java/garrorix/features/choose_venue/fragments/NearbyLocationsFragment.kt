/*
 * Drives a venue picker: a location field and a venue-name field feed a shared activity-scoped
 * LocationsViewModel, and the fragment renders its flows into one loading list. Control runs in a
 * loop: a geo request (current position or typed place) emits on vm.geo, a non-empty result
 * triggers loadData, which calls searchLocations, and vm.search then fills the adapter. When
 * neither a venue query nor a usable geo exists, loadData falls back to updateGeo, which starts a
 * new geo request. The two EditTexts are the shared state; most helpers read their text through
 * binding.
 */
package garrorix.features.choose_venue.fragments

import garrorix.features.choose_venue.R
import garrorix.features.choose_venue.adapters.LocationAdapter
import garrorix.features.choose_venue.databinding.FragmentLocationsListBinding
import garrorix.features.choose_venue.interfaces.LocationAdapterListener
import garrorix.libraries.repositories.data.LocationSource
import garrorix.libraries.repositories.data.json.GeocodeJson
import garrorix.libraries.repositories.data.json.LocationJson
import garrorix.libraries.repositories.network.request.WebResult
import garrorix.libraries.ui_components.activities.observeMany
import garrorix.libraries.ui_components.components.customloadingview.CustomLoadingView
import garrorix.libraries.ui_components.fragments.SecretDialogFragment
import garrorix.libraries.ui_components.util.fetchColorFromAttribute
import garrorix.libraries.ui_components.util.getColor
import garrorix.libraries.ui_components.util.hideKeyboard
import garrorix.libraries.ui_components.viewmodels.LocationsViewModel
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.fragment.app.activityViewModels
import com.bradanix.core_ui.repository.BaseFailure
import com.bradanix.core_ui.repository.Initial
import com.bradanix.core_ui.repository.Loading
import com.bradanix.core_ui.repository.Success
import com.bradanix.core_ui.util.isTrue
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.collect

@AndroidEntryPoint
class NearbyLocationsFragment : Hilt_NearbyLocationsFragment() {

    /**
     * Assigned in onCreateView before any listener or collector can read it, because the query
     * helpers and loadData read both fields through it.
     */
    private lateinit var binding: FragmentLocationsListBinding
    private val vm: LocationsViewModel by activityViewModels()
    /**
     * Built in onCreate rather than onCreateView, so the adapter and its items outlive view
     * recreation and are reattached to the new list.
     */
    private lateinit var locationListAdapter: LocationAdapter


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        locationListAdapter = getNewLocationAdapter()

        // The first geo request starts here, before any view exists; its result is rendered once
        // the collectors in onCreateView run.
        vm.loadCurrentGeo(requireContext(), requireActivity())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = FragmentLocationsListBinding.inflate(inflater).apply {
        binding = this
        mRootView = root

        clvMain.apply {
            adapter = locationListAdapter
            setOnRefreshListener {
                // Swipe refresh and retry share one path, so both re-run the query rules in
                // refreshData.
                refreshData()
            }
            setRetryOnClickListener {
                refreshData()
            }
            addDivider()
        }

        etSearchLocation.apply {
            setOnEditorActionListener(editorListener {
                clearFocus()
                // A blank location field falls back to the device position instead of geocoding an
                // empty string.
                if (etSearchLocation.text.isBlank()) {
                    vm.loadCurrentGeo(this@NearbyLocationsFragment.requireContext(), this@NearbyLocationsFragment.requireActivity())
                } else {
                    vm.getGeo(etSearchLocation.text.toString())
                }
            })
            setSearchFocusChanged(this, R.string.searchLocationHint, R.string.currentLocation)
        }

        etSearchVenueName.apply {
            setOnEditorActionListener(editorListener {
                clearFocus()
                // The venue search reuses the last geo value, or null when no geo has loaded, so a
                // new location request is not needed.
                loadData(vm.geo.value.getDataOrNull())
            })
            setSearchFocusChanged(this, R.string.venueNameHint, R.string.locationSearchAllVenues)
        }

        // Each lambda collects one flow of the view model and writes the resulting state into the
        // list view.
        observeMany({
            vm.geo.collect { result ->
                clvMain.state = when (result) {
                    is Success -> {
                        if (result.data?.isNotEmpty() == true) {
                            // A typed location is replaced by its resolved address, so later calls
                            // read it as a location query. A resolved current position leaves the
                            // field as it is, so it is not read as a query.
                            if (isValidLocationQuery()) etSearchLocation.setText(result.data.formattedAddress)
                            loadData(result.data)
                            CustomLoadingView.LoadingViewState.LOADING_HIDE_CONTENT
                        } else {
                            // An empty result gets the no-results message only when the user typed
                            // a place; otherwise the location-services message is shown.
                            clvMain.retryMsg = if (isValidLocationQuery()) getString(R.string.homeLocationServicesNoResultsInfo) else getString(R.string.homeLocationServices1Info)
                            CustomLoadingView.LoadingViewState.RETRY
                        }
                    }
                    is BaseFailure<*> -> {
                        // A venue name alone is enough to search, so a failed geo lookup still
                        // runs the search with a null geo instead of showing retry.
                        if (isValidVenueQuery()) {
                            loadData(null)
                            CustomLoadingView.LoadingViewState.LOADING_HIDE_CONTENT
                        } else {
                            // Only a timeout maps to the connection message; every other failure
                            // shows the location-services message.
                            clvMain.retryMsg = if (result.result == WebResult.TIMEOUT) getString(R.string.webCallConnectionError) else getString(R.string.homeLocationServices1Info)
                            CustomLoadingView.LoadingViewState.RETRY
                        }
                    }
                    is Loading, is Initial -> CustomLoadingView.LoadingViewState.LOADING_HIDE_CONTENT
                }
            }
        }, {
            vm.search.collect { result ->
                clvMain.state = when (result) {
                    is Success -> {
                        locationListAdapter.setItems(result.data)
                        clvMain.updateState(result, getString(R.string.homeLocationServicesNoResultsInfo))
                    }
                    is BaseFailure<*> -> {
                        clvMain.retryMsg = (getString(
                            if (result.result == WebResult.TIMEOUT) R.string.webCallConnectionError else R.string.homeLocationServicesNoResultsInfo
                        ))
                        CustomLoadingView.LoadingViewState.RETRY
                    }
                    is Loading -> CustomLoadingView.LoadingViewState.LOADING_HIDE_CONTENT
                    is Initial -> clvMain.state
                }
            }
        }, {
            vm.locationChanged.collect { location ->
                locationListAdapter.itemChanged(location)
            }
        }, {
            vm.navigate.collect { data ->
                baseActivity!!.navigator.navigate(requireActivity(), data)
            }
        })
    }.root

    override fun onResume() {
        super.onResume()
        // The current position is requested again on every resume.
        vm.loadCurrentGeo(requireContext(), requireActivity())
    }

    // Handles key-down events or the search IME action when the action matches the view's IME options
    private fun editorListener(loadAction: () -> Unit): TextView.OnEditorActionListener =
        TextView.OnEditorActionListener { view, actionId, event ->
            ((view.imeOptions and actionId == actionId) && (event?.action == KeyEvent.ACTION_DOWN ||
                    (event == null && actionId == EditorInfo.IME_ACTION_SEARCH))).also {
                if (it) {
                    // Clearing the adapter first means results from the previous query are not
                    // shown alongside the new page.
                    locationListAdapter.reset()
                    loadAction()
                    hideKeyboard(view)
                }
            }
        }

    private fun getNewLocationAdapter(): LocationAdapter = LocationAdapter(mResultsPerPage, object : LocationAdapterListener {
        override fun toggleFavoriteStatus(location: LocationJson): Boolean = vm.toggleFavoriteStatus(baseActivity!!, location)

        override fun onItemSelected(item: LocationJson) {
            baseActivity!!.showProgressDialog(getString(R.string.requestGeneric))
            // Selections made with both fields empty or at their defaults count as nearby; any
            // typed query makes them a search.
            vm.onLocationSelected(requireContext(), item, if (useCurrentGeoForSearch) LocationSource.NEARBY else LocationSource.SEARCH)
        }
    })

    override fun refreshData() {
        super.refreshData()
        locationListAdapter.reset()
        // With no queries, passing null makes loadData fall through to updateGeo and re-read the
        // device position; otherwise the last geo is reused so the typed place is not re-geocoded.
        loadData(if (useCurrentGeoForSearch) null else vm.geo.value.getDataOrNull())
    }

    private fun loadData(geo: GeocodeJson?) {
        // Searching needs either a venue query or a non-empty geo; with neither, a geo request is
        // started instead, and its result calls back into this method.
        if (isValidVenueQuery() || geo?.isNotEmpty().isTrue()) {
            // Always asks for the first page; the page size is shared with the adapter built in
            // getNewLocationAdapter.
            vm.searchLocations(binding.etSearchVenueName.text.toString(), geo, 1, mResultsPerPage)
            if (isSecretCode()) {
                // Runs after the search starts, so the dialog opens on top of the normal results.
                SecretDialogFragment().show(childFragmentManager, null)
            }
        } else {
            updateGeo()
        }
    }

    private fun updateGeo() {
        if (isValidLocationQuery()) {
            vm.getGeo(binding.etSearchLocation.text.toString())
        } else {
            vm.loadCurrentGeo(requireContext(), requireActivity())
        }
    }

    /**
     * Unfocused, the field shows its resting hint in the accent colour with a divider-coloured
     * underline; focused, the underline takes the accent colour and the hint switches to the
     * secondary text colour.
     */
    private fun setSearchFocusChanged(et: EditText, @StringRes focusedHintMsgId: Int, @StringRes unfocusedHintMsgId: Int) {
        et.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                et.setHint(unfocusedHintMsgId)
                et.setHintTextColor(fetchColorFromAttribute(et.context, R.attr.colorAccent))
                et.background.setColorFilter(getColor(et.context, R.color.dividerLine), PorterDuff.Mode.SRC_ATOP)
            } else {
                et.background.setColorFilter(fetchColorFromAttribute(et.context, R.attr.colorAccent), PorterDuff.Mode.SRC_ATOP)
                et.setHint(focusedHintMsgId)
                et.setHintTextColor(getColor(et.context, R.color.secondaryText))
            }
        }
    }

    /**
     * True only when neither field holds a query, as decided by the two checks below.
     */
    private val useCurrentGeoForSearch: Boolean get() = !isValidLocationQuery() && !isValidVenueQuery()

    private fun isValidLocationQuery(): Boolean = binding.etSearchLocation.text.toString().run {
        // Empty text and the current-location label both count as no query, so the label shown in
        // the field is never geocoded.
        length > 0 && this != getString(R.string.locationSearchCurrentLocation)
    }

    private fun isValidVenueQuery(): Boolean = binding.etSearchVenueName.text.toString().run {
        // The all-venues label is treated like empty text, so it is never sent as a venue name.
        length > 0 && this != getString(R.string.locationSearchAllVenues)
    }

    private fun isSecretCode(): Boolean = binding.etSearchVenueName.text.toString().run {
        // Surrounding spaces and letter case are ignored when the text is compared with the string
        // resource.
        length > 0 && trim().equals(getString(R.string.secretCode), true)
    }

}
