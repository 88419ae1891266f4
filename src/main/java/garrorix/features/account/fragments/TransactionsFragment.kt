/*
 * Shows the user's paged transaction history, with a header naming the checked-in location and the
 * user's available credits. Both view models are shared with the activity: AccountViewModel
 * supplies the pages and user updates, and PurchaseViewModel supplies song details, purchase
 * events and navigation requests. Opening a song's options shows a bottom sheet straight away when
 * the checked-in location has no device. Otherwise it shows a progress dialog and requests song
 * details, and the song collector later hides the dialog and opens the sheet. A purchase event
 * reloads the list.
 */
package garrorix.features.account.fragments

import garrorix.features.account.R
import garrorix.features.account.adapters.TransactionAdapter
import garrorix.features.account.adapters.TransactionAdapterListener
import garrorix.features.account.databinding.FragmentTransactionsBinding
import garrorix.features.account.viewmodels.AccountViewModel
import garrorix.libraries.repositories.dao.DataStore
import garrorix.libraries.repositories.data.NavData
import garrorix.libraries.repositories.data.SelectionCode
import garrorix.libraries.repositories.data.json.LocationJson
import garrorix.libraries.repositories.data.json.Play
import garrorix.libraries.repositories.data.json.SongJson
import garrorix.libraries.repositories.data.json.TransactionJson
import garrorix.libraries.repositories.data.json.UserJson
import garrorix.libraries.repositories.util.Applic
import garrorix.libraries.ui_components.activities.observeMany
import garrorix.libraries.ui_components.components.PurchaseViewModel
import garrorix.libraries.ui_components.components.customloadingview.CustomPagingListState
import garrorix.libraries.ui_components.components.customloadingview.CustomPagingListView
import garrorix.libraries.ui_components.fragments.dialogs.bottomsheets.BottomSheetPlayDialogFragment
import garrorix.libraries.ui_components.util.getAvailableCreditsText

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels

import com.bradanix.core_ui.util.lazyUnsafe

import dagger.hilt.android.AndroidEntryPoint

import kotlinx.coroutines.flow.collectLatest

@AndroidEntryPoint
class TransactionsFragment : Hilt_TransactionsFragment<TransactionJson>(), TransactionAdapterListener {
    private lateinit var binding: FragmentTransactionsBinding

    override val pagingListView: CustomPagingListView
        get() = binding.clvMain

    /**
     * Activity-scoped, so purchases or user refreshes triggered by other screens in the same
     * activity also reach this fragment's collectors.
     */
    private val accountVM: AccountViewModel by activityViewModels()
    private val purchaseVM: PurchaseViewModel by activityViewModels()
    /**
     * Built once, on first use, with this fragment as its listener for terms, options and
     * selection callbacks.
     */
    override val innerAdapter: TransactionAdapter by lazyUnsafe { TransactionAdapter(listener = this) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentTransactionsBinding.inflate(inflater)
        mRootView = binding.root
        // The adapter is attached before the collectors below start submitting pages into it.
        binding.clvMain.adapter = pagingAdapter

        // collectLatest on transactions cancels an unfinished submitData when a newer page stream
        // arrives.
        observeMany(
            { accountVM.transactions.collectLatest { pagingAdapter.submitData(it) } },
            { accountVM.user.collect { updateUserUI(it) } },
            { purchaseVM.onPurchase.collect { refreshData() } },
            { purchaseVM.song.collect {
                    // Closes the progress dialog opened in getSongDetail, since a song arriving
                    // means the request has finished.
                    baseActivity!!.hideProgressDialog()
                    showBottomSheet(song = it)
                }
            },
            { purchaseVM.navigate.collectLatest {
                // Only Fragment values are handled; other navigation values are ignored.
                if (it is Fragment) {
                    val transaction = childFragmentManager.beginTransaction()
                    // Added to the child fragment manager, tagged with the fragment's simple class
                    // name.
                    transaction.add(it, it.javaClass.simpleName)
                    transaction.commit()
                }
            }
            }
        )
        return binding.root
    }

    override fun refreshView(fromResume: Boolean) {
        super.refreshView(fromResume)

        // The subtitle uses the current user id and is set before the view check, so the action
        // bar updates even when the list view is not ready.
        displayActionBar(
            title = getString(R.string.accountTransactionHistory),
            subtitle = String.format(getString(R.string.transactionSubtitle), accountVM.user.value.id)
        )

        if (!viewInitialized()) {
            return
        }

        // The user is refreshed only while checked in at a location with a device; the result
        // reaches updateUserUI through the user collector.
        if (DataStore.checkedInLocation != null && DataStore.checkedInLocation?.device != null) {
            this.accountVM.refreshUser()
        }
    }

    override fun onShowTerms() {
        baseActivity!!.navigator.navigate(activity!!, NavData(action = NavData.Action.GoToTermsOfService))
    }

    override fun onShowOptions(song: SongJson) {
        // Covers both cases, no checked-in location and a location without a device, so neither
        // makes a request.
        if (DataStore.checkedInLocation?.device == null) {
            // Don't Make API Call
            showBottomSheet(song = song)
            return
        }
        getSongDetail(song)
    }

    override fun onUiState(state: CustomPagingListState) {
        super.onUiState(state)
        // For example, a LOADING state hides the header even when rows are already shown.
        binding.tvHeader.visibility = if (DataStore.checkedInLocation == null ||
                pagingAdapter.isEmpty() || state == CustomPagingListState.LOADING)
            View.GONE else View.VISIBLE
    }

    fun updateUserUI(user: UserJson) {
        // Without a checked-in location the header text is left as it was.
        if (DataStore.checkedInLocation == null) {
            return
        }
        val location: LocationJson = DataStore.checkedInLocation!!
        binding.tvHeader.text = getString(R.string.transactionsHeaderWithLocationFirstLine, location.name, getAvailableCreditsText(Applic.context, user, location))
    }

    private fun getSongDetail(song: SongJson) {
        baseActivity!!.showProgressDialog(getString(R.string.requestGeneric))
        purchaseVM.getSong(song)
    }

    fun showBottomSheet(song: SongJson) {
        // The sheet is given SelectionCode.TRANSACTIONS and shown on the activity's fragment
        // manager rather than the child one.
        val bottomSheet = BottomSheetPlayDialogFragment.newInstance(
            baseActivity!!.navigator, song as Play,
            SelectionCode.TRANSACTIONS
        )
        bottomSheet.show(requireActivity().supportFragmentManager, bottomSheet.tag)
    }

    /**
     * Selecting a transaction row does nothing.
     */
    override fun onItemSelected(item: TransactionJson) {
    }
}
