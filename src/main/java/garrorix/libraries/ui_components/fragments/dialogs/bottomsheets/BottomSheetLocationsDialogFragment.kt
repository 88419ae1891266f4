/*
 * A bottom sheet lists predicted locations and hands a tapped one to LocationsViewModel, tagged
 * with the bottom-sheet source. It needs an INavigator from newInstance before its view is
 * created, or it closes itself at once. Once the view exists it collects three view-model flows:
 * predictions fill the list, alerts open a dialog on the host activity, and navigation events
 * close the sheet and then navigate.
 */
package garrorix.libraries.ui_components.fragments.dialogs.bottomsheets

import garrorix.libraries.repositories.data.LocationSource
import garrorix.libraries.repositories.data.NavData
import garrorix.libraries.repositories.interfaces.INavigator
import garrorix.libraries.ui_components.activities.observeMany
import garrorix.libraries.ui_components.adapters.WidgetLocationAdapter
import garrorix.libraries.ui_components.databinding.FragmentBottomSheetLocationsBinding
import garrorix.libraries.ui_components.viewmodels.LocationsViewModel

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.viewModels

import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class BottomSheetLocationsDialogFragment: Hilt_BottomSheetLocationsDialogFragment() {

    lateinit var adapter: WidgetLocationAdapter

    private lateinit var binding: FragmentBottomSheetLocationsBinding
    private val vm by viewModels<LocationsViewModel>()

    private lateinit var navigator: INavigator

    private fun getNewAdapter(): WidgetLocationAdapter =
        WidgetLocationAdapter {
            vm.onLocationSelected(requireContext(), it, LocationSource.BOTTOMSHEET)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Built once per fragment instance rather than per view, so the same adapter and its items
        // are reattached if the view is inflated again.
        adapter = getNewAdapter()
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View?{
        // The navigator is only set through newInstance; without it the sheet is closed
        if (!::navigator.isInitialized) {
            dismissSafely()
            return null
        }
        binding = FragmentBottomSheetLocationsBinding.inflate(inflater)
        with(binding.clvMain) {
            setSwipeRefreshEnabled(false)
            this.adapter = this@BottomSheetLocationsDialogFragment.adapter
        }
        binding.bslMore.setOnClickListener {
            navigator.navigate(requireActivity(), NavData(NavData.Action.GoToChooseVenue))
            // The host activity is finished right after the venue chooser opens, so going back
            // does not return to it.
            requireActivity().finish()
        }

        observeMany(
            {
                vm.prediction.collect {
                    binding.clvMain.updateState(it)
                    // Only states that carry data replace the items; other states just update the
                    // list's display and keep the previous items.
                    it.getDataOrNull()?.let(adapter::setItems)
                }
            },
            {
                vm.alert.collect {
                    baseActivity!!.showButtonDialog(it)
                }
            },
            {
                vm.navigate.collect {
                    dismissSafely()
                    // This uses the host activity's navigator, not the one passed to newInstance.
                    baseActivity!!.navigator.navigate(requireActivity(), it)
                }
            }
        )

        return binding.root
    }

    companion object {
        fun newInstance(navigator: INavigator): BottomSheetLocationsDialogFragment {
            val ret = BottomSheetLocationsDialogFragment()
            ret.navigator = navigator
            return ret
        }
    }
}
