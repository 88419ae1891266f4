/*
 * Shows the account screen: a funds widget with the current balance and a list of account menu
 * entries. Tapping an entry packs it into a Bundle and passes it to the navigator as a GoToAccount
 * action. The entry list is built with one entry that depends on a feature flag, and the action
 * bar title is set in refreshView rather than in onCreateView.
 */
package garrorix.features.account.fragments

import garrorix.features.account.R
import garrorix.features.account.adapters.AccountAdapter
import garrorix.features.account.databinding.FragmentAccountBinding
import garrorix.libraries.repositories.data.NavData
import garrorix.libraries.repositories.util.FeatureHandler
import garrorix.libraries.repositories.util.myJson
import garrorix.libraries.ui_components.data.AccountItemType
import garrorix.libraries.ui_components.fragments.AblFragment
import garrorix.libraries.ui_components.util.getBalancesText
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import java.io.Serializable
import kotlin.reflect.typeOf
import kotlinx.serialization.StringFormat
import kotlinx.serialization.serializer

class AccountFragment : AblFragment() {

    private lateinit var binding: FragmentAccountBinding

    /**
     * REFER_FRIEND is added only when the referFriend feature flag is on, so the adapter gets
     * either nine or ten entries in this order.
     */
    private fun getItemTypes() = buildList {
        add(AccountItemType.AUTO_RELOAD)
        add(AccountItemType.MANAGE_ACCOUNT)
        add(AccountItemType.TRANSACTION_HISTORY)
        add(AccountItemType.REDEEM_PROMO_CODES)
        if (FeatureHandler.feature.referFriend) {
            add(AccountItemType.REFER_FRIEND)
        }
        add(AccountItemType.HELP)
        add(AccountItemType.SETTINGS)
        add(AccountItemType.TERMS_OF_SERVICE)
        add(AccountItemType.PRIVACY_POLICY)
        add(AccountItemType.SIGN_OUT)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // binding is lateinit, so reading it before onCreateView runs throws.
        binding = FragmentAccountBinding.inflate(inflater)
        mRootView = binding.root

        binding.widgetFunds.tvTitle.text = getString(R.string.currentFunds)
        binding.widgetFunds.tvBalance.text = getBalancesText(requireContext())

        binding.rvItems.adapter = AccountAdapter(getItemTypes()) { itemType ->
            with(baseActivity!!) {
                val data = Bundle().also { bundle ->
                    // Store the selected item under the type-appropriate Bundle entry, falling back to JSON
                    when (val value: Any = itemType) {
                        is Boolean -> bundle.putBoolean("accountItemType", value)
                        is Int -> bundle.putInt("accountItemType", value)
                        is String -> bundle.putString("accountItemType", value)
                        is Long -> bundle.putLong("accountItemType", value)
                        is Serializable -> bundle.putSerializable("accountItemType", value)
                        is Parcelable -> bundle.putParcelable("accountItemType", value)
                        else -> {
                            // Any other type is stored as a JSON string, encoded with myJson and a
                            // serializer for AccountItemType looked up from its serializers
                            // module, so the receiver must decode it with the same format.
                            val format: StringFormat = myJson
                            bundle.putString(
                                "accountItemType",
                                format.encodeToString(
                                    format.serializersModule.serializer(typeOf<AccountItemType>()),
                                    itemType
                                )
                            )
                        }
                    }
                }
                // The baseActivity!! above throws if the fragment has no base activity when an
                // item is tapped.
                navigator.navigate(requireActivity(), NavData(NavData.Action.GoToAccount, data))
            }
        }

        return binding.root
    }


    override fun refreshView(fromResume: Boolean) {
        super.refreshView(fromResume)
        displayActionBar(getString(R.string.accountHeader))
    }
}
