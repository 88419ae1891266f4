/*
 * Shows a list of three fixed account item types. When one is picked, it navigates to the account
 * screen with that item stored in a Bundle under "accountItemType". Each refresh sets the action
 * bar title.
 */
package garrorix.features.account.fragments

import garrorix.features.account.R
import garrorix.features.account.adapters.AccountAdapter
import garrorix.features.account.databinding.FragmentManageAccountBinding
import garrorix.libraries.repositories.data.NavData
import garrorix.libraries.repositories.util.myJson
import garrorix.libraries.ui_components.data.AccountItemType
import garrorix.libraries.ui_components.fragments.AblFragment
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bradanix.core_ui.util.lazyUnsafe
import java.io.Serializable
import kotlinx.serialization.serializer

class ManageAccountFragment : AblFragment() {

    private var binding: FragmentManageAccountBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val b = FragmentManageAccountBinding.inflate(inflater)
        binding = b
        mRootView = b.root
        // The adapter gets the shared item list and calls back with the chosen item.
        b.rvItems.adapter = AccountAdapter(itemTypes) { data ->
            baseActivity!!.navigator.navigate(requireActivity(),
                NavData(NavData.Action.GoToAccount,
                    Bundle().apply {
                        // The first matching branch wins, so a value that is both Serializable and
                        // Parcelable is stored as Serializable. The JSON branch is used only when
                        // none of the listed types match, and a reader must use the getter for
                        // whichever branch was taken.
                        val key = "accountItemType"
                        // Store the item with the most specific Bundle type, falling back to JSON
                        when (val value: Any = data) {
                            is Boolean -> putBoolean(key, value)
                            is Int -> putInt(key, value)
                            is String -> putString(key, value)
                            is Long -> putLong(key, value)
                            is Serializable -> putSerializable(key, value)
                            is Parcelable -> putParcelable(key, value)
                            else -> putString(key,
                                myJson.encodeToString(myJson.serializersModule.serializer<AccountItemType>(), data))
                        }
                    }
                )
            )
        }
        return b.root
    }

    /**
     * The title is reapplied after the base refresh on every call, whatever fromResume is.
     */
    override fun refreshView(fromResume: Boolean) {
        super.refreshView(fromResume)
        displayActionBar(getString(R.string.accountManageAccount))
    }

    companion object {
        /**
         * Held in the companion, so one list is shared by all instances, and its order is the
         * order handed to the adapter.
         */
        private val itemTypes by lazyUnsafe {
            listOf(
                AccountItemType.USER_PROFILE,
                AccountItemType.PASSWORD,
                AccountItemType.DELETE_ACCOUNT,
            )
        }
    }
}
