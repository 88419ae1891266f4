/*
 * Shows the user's payment options in a list. In normal mode a tap picks an option and returns it
 * through the shared view model; in edit mode a tap removes a saved card. newInstance sets the two
 * mode flags, and onCreateView builds the adapter from them and wires the list view, the add
 * button and three flows from the activity-scoped view model. Option updates refresh the adapter's
 * items and selection and set the loading state, which also decides whether the add button shows.
 * Delete completions and alerts close the progress dialog that was opened before deleting.
 */
package garrorix.features.payment_provider.fragments

import garrorix.features.payment_provider.R
import garrorix.features.payment_provider.activities.PaymentProviderActivity
import garrorix.features.payment_provider.adapters.PaymentAdapter
import garrorix.features.payment_provider.databinding.FragmentPaymentListBinding
import garrorix.features.payment_provider.viewmodels.PaymentOptionsViewModel
import garrorix.libraries.repositories.data.DialogConfig
import garrorix.libraries.repositories.data.PaymentOption
import com.bradanix.core_kmm.barlink.util.AppConfig
import garrorix.libraries.ui_components.activities.observeMany
import garrorix.libraries.ui_components.components.customloadingview.CustomLoadingView.LoadingViewState
import garrorix.libraries.ui_components.fragments.AblFragment
import garrorix.libraries.ui_components.fragments.dialogs.AlertDialogFragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.activityViewModels

import com.bradanix.core_ui.util.lazyUnsafe

import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class PaymentListFragment : AblFragment() {
    private lateinit var binding: FragmentPaymentListBinding

    companion object {
        /**
         * Sets the mode flags as plain properties on the new instance; they must be in place
         * before onCreateView, because the adapter and the list footer read them there.
         */
        fun newInstance(editMode: Boolean, autoReloadEnabled: Boolean): PaymentListFragment {
            return PaymentListFragment().apply {
                inEditMode = editMode
                isAutoReloadEnabled = autoReloadEnabled
            }
        }

    }
    /**
     * Scoped to the host activity, so this fragment, the edit-mode copy it pushes and the activity
     * all share one instance.
     */
    private val vm: PaymentOptionsViewModel by activityViewModels()
    internal var inEditMode: Boolean = false
    private var isAutoReloadEnabled: Boolean = false
    /**
     * Built on first access in onCreateView, so the adapter receives the flag values newInstance
     * already set.
     */
    private val paymentAdapter by lazyUnsafe { getNewAdapter() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentPaymentListBinding.inflate(inflater)
        mRootView = binding.root
        binding.clvMain.apply {
            info = getString(R.string.manageCardsNoneInfo)
            setSwipeRefreshEnabled(false)
            adapter = paymentAdapter
            addDivider(R.dimen.clickItemHeight)
            // The footer with the auto-reload message appears only when auto-reload is enabled.
            footerEnabled = isAutoReloadEnabled
            footerText = getString(R.string.autoReloadDisabledPaymentMethodMessage, AppConfig.appCompanyShort)
        }

        binding.fabAddPayment.setOnClickListener { showAddNewPaymentProvider() }

        observeMany(
            {
                vm.completed.collect {
                    // Ends the progress dialog opened when a card removal was confirmed.
                    baseActivity!!.hideProgressDialog()
                }
            },
            {
                vm.alert.collect {
                    baseActivity!!.hideProgressDialog()
                    baseActivity!!.showButtonDialog(it)
                }
            },
            {
                vm.paymentOptions.collect { paymentOptions ->
                    // In edit mode only cards can be removed, so other options are hidden
                    val filteredPaymentOptions = paymentOptions
                        .filter { paymentOption -> paymentOption.isCard || !inEditMode }

                    // For example, with one card and one non-card option, edit mode lists one item
                    // and normal mode lists both.
                    paymentAdapter.setItems(filteredPaymentOptions)
                    // Reapplies the view model's selected id after every item replacement; it is
                    // null when nothing is selected.
                    paymentAdapter.setSelectedId(vm.selectedPayment?.id)
                    updateLoadingState(
                        if (inEditMode && filteredPaymentOptions.isEmpty()) {
                            LoadingViewState.INFO
                        } else {
                            LoadingViewState.DEFAULT
                        },
                    )
                }
            },
        )

        return binding.root
    }

    override fun refreshView(fromResume: Boolean) {
        super.refreshView(fromResume)
     displayActionBar(getString(if (inEditMode) R.string.accountPaymentOptions else R.string.addFundsPaymentMethod))
    }

    private fun updateLoadingState(state: LoadingViewState) {
        binding.clvMain.state = state
        // The add button is hidden in edit mode and in states that hide content or show an info
        // button; outside edit mode, INFO still shows it.
        if (inEditMode || state == LoadingViewState.LOADING_HIDE_CONTENT || state == LoadingViewState.INFO_BUTTON) {
            binding.fabAddPayment.hide()
        } else {
            binding.fabAddPayment.show()
        }
    }
    private fun showRemoveCardDialog(item: PaymentOption) {
        baseActivity!!.showButtonDialog(
            DialogConfig.DIALOG_REMOVE_CARD,
            getString(R.string.dialogTitleConfirmRemoval),
            getString(R.string.dialogRemoveCardMessage, item.card.displayNumber),
            getString(R.string.dialogButtonContinue),
            getString(R.string.checkInDialogButtonCancel),
            object : AlertDialogFragment.ISimpleDialogListener {
                override fun onPositiveButtonClicked(requestCode: Int) {
                    // The progress dialog stays until the view model emits completed or alert.
                    baseActivity!!.showProgressDialog(getString(R.string.progressRemovingCard))
                    vm.deleteCard(item.card.id)
                }
                // Cancel keeps the card and does nothing else.
                override fun onNegativeButtonClicked(requestCode: Int) {}
                override fun onNeutralButtonClicked(requestCode: Int) {}
            },
        )
    }

    private fun showAddNewPaymentProvider() {
        (activity as? PaymentProviderActivity)?.goToFragment(
            AddCardFragment.newInstance(isAutoReloadEnabled),
            "showAddNewPaymentProvider",
        )
    }

    private fun getNewAdapter(): PaymentAdapter {
        return PaymentAdapter(inEditMode, isAutoReloadEnabled, object : PaymentAdapter.PaymentAdapterListener {
            // With saved cards, pushes a new edit-mode copy of this fragment that keeps the
            // auto-reload flag; without them, a result dialog shows the no-cards text instead.
            override fun onEditClicked(anySavedCards: Boolean) {
                if (anySavedCards) {
                    (activity as? PaymentProviderActivity)?.goToFragment(
                        PaymentListFragment.newInstance(true, isAutoReloadEnabled),
                        "showEditPayment",
                    )
                } else {
                    baseActivity?.showButtonDialog(
                        DialogConfig.DIALOG_RESULT,
                        mButtonMessage = getString(R.string.manageCardsNoneInfo),
                    )
                }
            }

            override fun onItemSelected(item: PaymentOption) {
                // In edit mode a tap only asks to confirm removal; the selection is left
                // unchanged.
                if (inEditMode) {
                    showRemoveCardDialog(item)
                } else {
                    // Outside edit mode the chosen option is stored in the shared view model
                    // before the host activity is finished.
                    vm.selectedPaymentOption = item
                    requireActivity().finish()
                }
            }
        })
    }
}
