/*
 * Shows one ad through Compose, with the ad type carried in the fragment arguments. newInstance
 * stores the type under AD_TYPE_KEY, and onCreate supplies the Network default when no arguments
 * exist. The view renders AdViewModel's ad and hidden flows, and refreshView triggers ad loading.
 */
package garrorix.features.checked_in.fragments

import garrorix.features.checked_in.viewModels.AdViewModel
import com.bradanix.core_kmm.barlink.data.Ad
import garrorix.libraries.ui_components.activities.BaseActivity
import garrorix.libraries.ui_components.compose.AdScreen
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class AdFragment: Hilt_AdFragment() {

    companion object {

        const val AD_TYPE_KEY = "adType"
        private val DEFAULT_AD_TYPE = Ad.AdTypes.Network

        /**
         * The type goes into the arguments bundle rather than a field, so it is kept when the
         * fragment is recreated.
         */
        fun newInstance(t: Ad.AdTypes = DEFAULT_AD_TYPE) = AdFragment().apply {
            val bundle = Bundle()
            bundle.putSerializable(AD_TYPE_KEY, t)
            this.arguments = bundle
        }
    }



    private val vm by viewModels<AdViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Covers a fragment built without newInstance, so readers of AD_TYPE_KEY still find
        // Network.
        arguments ?: run {
            arguments = Bundle().also {
                it.putSerializable(AD_TYPE_KEY, DEFAULT_AD_TYPE)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        setContent {
            AdScreen(adFlow = vm.ad, hiddenFlow = vm.hidden, onClickAd = {
                (activity as? BaseActivity)?.let { actBase -> vm.onClickAd(it, actBase) }
            })
        }
    }

    override fun refreshView(fromResume: Boolean) {
        // On resume the ad stacks are reinitialized before loadAd runs, so the load starts from
        // fresh stacks.
        if(fromResume) vm.reInitializeAdStacks()
        vm.loadAd(fromResume)
    }
}
