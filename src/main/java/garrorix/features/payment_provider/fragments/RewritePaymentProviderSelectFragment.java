/*
 * Shows the user's payment options in one of two modes: in edit mode a tapped vaulted card leads
 * to a removal prompt, while in selection mode a tapped option is stored as the selected option in
 * RewritePaymentsService.dataHolder and the host activity finishes. Row kinds come from
 * createAdapterViews, based on the vaulted cards and on whether Google Pay, PayPal and Venmo are
 * available; row data comes from the same data holder. Loading goes through loadVaultedCards,
 * which shows a loading state while the service is busy and builds the rows otherwise. Service
 * updates and card removal both call back into it. If the stored user's account is not validated,
 * a validation prompt with a resend button replaces the list and the add button.
 */
package garrorix.features.payment_provider.fragments;

import garrorix.features.payment_provider.R;
import garrorix.features.payment_provider.adapters.RewriteCardAdapter;
import garrorix.libraries.base.data.RequestCode;
import garrorix.libraries.base.data.json.CardJson;
import garrorix.libraries.base.data.json.UserJson;
import garrorix.libraries.base.util.SharedPrefManager;
import garrorix.libraries.network_bridge.request.RequestDispatcher;
import garrorix.libraries.network_bridge.request.WebResultError;
import garrorix.libraries.network_bridge.service.VolleyIntentService;
import garrorix.libraries.payment.PaymentUtil;
import garrorix.libraries.payment.data.PaymentOption;
import garrorix.libraries.payment.service.RewritePaymentsService;
import garrorix.libraries.ui_components.activities.BaseActivity;
import garrorix.libraries.ui_components.components.customloadingview.CustomLoadingView;
import garrorix.libraries.ui_components.fragments.AblPaymentsFragment;
import garrorix.libraries.ui_components.fragments.dialogs.AlertDialogFragment;
import garrorix.libraries.ui_components.util.UIUtil;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

/**
 * Also serves as the listener for the removal confirmation dialog: its positive button starts
 * removal and its negative button drops the pending card.
 */
public class RewritePaymentProviderSelectFragment extends AblPaymentsFragment implements AlertDialogFragment.ISimpleDialogListener {

    /**
     * True for the remove-cards mode; false for the pick-a-payment mode, which also lists the
     * other payment options.
     */
    public boolean inEditMode;

    /**
     * Starts true; onCreateView sets it false only when a stored user exists whose account is not
     * validated, and refreshView then requests fresh user info instead of showing the list.
     */
    public boolean accountValidated = true;
    /**
     * Decides whether the auto reload disclaimer row is added, is passed to the adapter, and feeds
     * the flag given to the new-payment fragment.
     */
    public boolean isAutoReloadEnabled = false;
    public PaymentOption currentPayment;

    private ListView selectCardListView;
    private CustomLoadingView loadingView;
    private RewriteCardAdapter selectCardAdapter;
    private FloatingActionButton addPaymentButton;

    /**
     * Row kinds in display order; createAdapterViews reuses this list and refills it in place.
     */
    ArrayList<RewriteCardAdapter.PaymentOptionViewType> viewTypes;

    public static RewritePaymentProviderSelectFragment newInstance(boolean editMode) {
        RewritePaymentProviderSelectFragment fragment = new RewritePaymentProviderSelectFragment();
        // Must be set before onCreateView, because the adapter and its view types are built from
        // it there. Also kept in the arguments so it survives recreation.
        fragment.inEditMode = editMode;
        final Bundle args = new Bundle();
        args.putBoolean("editMode", editMode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
        // Restores the mode after recreation; if the key is missing, the current field value is
        // kept as the default.
        if (getArguments() != null) {
            inEditMode = getArguments().getBoolean("editMode", inEditMode);
        }
        mRootView = inflater.inflate(R.layout.fragment_rewrite_select_payment, group, false);
        selectCardListView = mRootView.findViewById(R.id.select_card_list_view);
        loadingView = mRootView.findViewById(R.id.clv_select_card);
        loadingView.setInfo(this.getString(R.string.manageCardsNoneInfo));
        loadingView.setContentView(selectCardListView);
        addPaymentButton = mRootView.findViewById(R.id.fab_add_payment);
        addPaymentButton.setOnClickListener(clickListener -> showAddNewPaymentProvider());
        // Must run after inEditMode is settled, because the row kinds and options are chosen by
        // mode.
        selectCardAdapter = setupAdapter();
        selectCardListView.setAdapter(selectCardAdapter);

        // A missing stored user counts as validated; only an explicit false flips the flag.
        final UserJson user = SharedPrefManager.INSTANCE.getUser();
        if (user != null && !user.accountValidated) {
            accountValidated = false;
        }

        return mRootView;
    }

    @Override
    public void refreshView() {
        super.refreshView();
        displayActionBar(getString(inEditMode ? R.string.accountPaymentOptions : R.string.addFundsPaymentMethod));

        // The action bar title is set even before the views exist; everything below needs them.
        if (!viewInitialized()) {
            return;
        }

        // Only selection mode checks validation here; the user info reply comes back through
        // onReceivedBundle and then onGetUserComplete.
        if (!inEditMode) {
            if (!accountValidated) {
                RequestDispatcher.getUserInfo(getContext());
                loadingView.setState(CustomLoadingView.LoadingViewState.LOADING_HIDE_CONTENT);
            } else {
                isAccountValidated();
            }
        }

        // A busy service overrides whatever state the validation check just set, including the
        // validation prompt.
        if (RewritePaymentsService.dataHolder.getLoadingState()) {
            loadingView.setState(CustomLoadingView.LoadingViewState.LOADING_HIDE_CONTENT);
        } else {
            loadVaultedCards();
        }

        updateListViewHeight();
    }

    public void showRemoveCardDialog(Object paymentOption) {
        PaymentOption option = (PaymentOption) paymentOption;
        // The card is parked in the data holder so the removal action started after confirmation
        // knows which card to remove; the negative button clears it again.
        RewritePaymentsService.dataHolder.cardToRemoveBraintree = option.cardJson;

        AlertDialogFragment dialog = createDialog(getString(R.string.dialogTitleConfirmRemoval),
                getString(R.string.dialogRemoveCardMessage,
                        RewritePaymentsService.dataHolder.cardToRemoveBraintree.getDisplayNumber()),
                        getString(R.string.dialogButtonContinue),
                        getString(R.string.checkInDialogButtonCancel),
                        this);
        // Passing this fragment as the listener routes the dialog buttons to
        // onPositiveButtonClicked and onNegativeButtonClicked.
        dialog.show(getFragmentManager());
    }

    public void removeCard() {
        baseActivity.showProgressDialog(getString(R.string.progressRemovingCard));
        RewritePaymentsService.startRemoveVaultedCardAction();
    }

    public void updateSelection(Object paymentOption, boolean isSelection) {
        PaymentOption option = (PaymentOption) paymentOption;
        // A null option, or a call with isSelection false, leaves the stored selection untouched.
        if (option != null && isSelection) {
            RewritePaymentsService.dataHolder.setSelectedPaymentOption(option);
        }

        // The chosen option travels through the data holder, not the result intent, which is sent
        // empty with RESULT_OK.
        if (isSelection) {
            Intent results = new Intent();
            getActivity().setResult(Activity.RESULT_OK, results);
            getActivity().finish();
        } else {
            selectCardAdapter.notifyDataSetChanged();
        }
    }

    public void showAddNewPaymentProvider() {
        final FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // The back stack entry lets Back return to this list from the new-payment screen.
        transaction.addToBackStack("RewritePaymentProvideSelect.showAddNewPaymentProvider");
        final boolean isAutoReloadMobile = UIUtil.isSaveCardToggleable(inEditMode, isAutoReloadEnabled);
        final RewritePaymentProviderNewFragment paymentProviderNewFragment = RewritePaymentProviderNewFragment.newInstance(isAutoReloadMobile);
        transaction.replace(R.id.ll_payment_provider_fragment_container, paymentProviderNewFragment);
        transaction.commit();
    }

    @Override
    public void onReceivedBundle(Bundle bodyBundle) {
        Object requestCode = bodyBundle.getSerializable("requestCode");
        // Any other request code is left to the base class.
        if (requestCode == RequestCode.GET_USER_INFO) {
            onGetUserComplete(bodyBundle);
        } else {
            super.onReceivedBundle(bodyBundle);
        }
    }

    public void onGetUserComplete(Bundle bodyBundle) {
        // Only a SUCCESS result goes on to the validation check.
        final VolleyIntentService.ResultCode resultCode = baseActivity.onCallComplete(bodyBundle, true, true);

        if (resultCode == VolleyIntentService.ResultCode.SUCCESS) {
            // Checks the stored user again; if it is still unvalidated, the prompt is shown and no
            // cards are loaded.
            if (isAccountValidated()) {
                loadVaultedCards();
            }
        }
    }

    public void loadVaultedCards() {
        // Empty here; it runs before every rebuild so subclasses can reset their own state.
        clearData();
        // Hidden while loading; buildPaymentOptionViews or isAccountValidated shows it again.
        addPaymentButton.hide();
        if (RewritePaymentsService.dataHolder.getLoadingState()) {
            loadingView.setState(CustomLoadingView.LoadingViewState.LOADING_HIDE_CONTENT);
        } else {
            buildPaymentOptionViews();
        }
    }

    private void buildPaymentOptionViews() {
        if (!isAccountValidated()) {
            return;
        }

        // Clears the resend button and text left by the validation prompt, so a later INFO state
        // shows the no-cards message.
        loadingView.setInfoButtonText(null);
        loadingView.setInfoOnClickListener(null);
        loadingView.setInfo(this.getString(R.string.manageCardsNoneInfo));

        addPaymentButton.show();

        // Row kinds are rebuilt before the options are swapped in, so the number of card rows
        // matches the current cards.
        createAdapterViews();

        loadingView.setState(CustomLoadingView.LoadingViewState.DEFAULT);

        selectCardAdapter.paymentOptions = RewritePaymentsService.dataHolder.getPaymentOptions(inEditMode);
        selectCardAdapter.notifyDataSetChanged();

        if (!inEditMode) {
            // With isSelection false, this only refreshes the adapter so the current selection is
            // redrawn.
            updateSelection(RewritePaymentsService.dataHolder.paymentOption, false);
        } else {
            // In edit mode with no cards, the INFO state shows the no-cards message instead of an
            // empty list.
            if (!RewritePaymentsService.dataHolder.hasCreditCards()) {
                loadingView.setState(CustomLoadingView.LoadingViewState.INFO);
            }
        }
    }

    /**
     * Has UI side effects: for an unvalidated user it switches to the prompt and hides the add
     * button; otherwise it shows the add button and returns true.
     */
    private boolean isAccountValidated() {
        final UserJson user = SharedPrefManager.INSTANCE.getUser();
        final boolean hasUser = user != null;

        if (hasUser && !user.accountValidated) {
            loadingView.setState(CustomLoadingView.LoadingViewState.INFO_BUTTON);

            loadingView.setInfo(this.getString(R.string.fundsEmailValidationRequired));
            loadingView.setInfoButtonText(this.getString(R.string.resendValidationEmail));
            loadingView.setInfoOnClickListener(clickListener -> {
                RequestDispatcher.resendValidation(getActivity());
            });
            addPaymentButton.hide();
            return false;
        }

        addPaymentButton.show();
        return true;
    }

    private void updateListViewHeight() {
        // Adds one pixel per row and one extra row, e.g. rowHeight 60 and 3 options gives 61 * 4 =
        // 244. Counts the options of the current mode.
        int height = (selectCardAdapter.rowHeight + 1) * (RewritePaymentsService.dataHolder.getPaymentOptions(inEditMode).size() + 1);
        final ViewGroup.LayoutParams params = selectCardListView.getLayoutParams();
        params.height = height;
        selectCardListView.setLayoutParams(params);
    }

    private RewriteCardAdapter setupAdapter() {
        RewriteCardAdapter adapter;
        createAdapterViews();

        // The callback routes a tapped row by mode: edit mode opens the removal dialog, and
        // selection mode selects the option and finishes.
        adapter = new RewriteCardAdapter(
                getContext(),
                viewTypes,
                RewritePaymentsService.dataHolder.getPaymentOptions(inEditMode),
                inEditMode,
                isAutoReloadEnabled,
                result -> {
                    if (inEditMode) {
                        showRemoveCardDialog(result);
                    } else {
                        updateSelection(result, true);
                    }
                });

        return adapter;
    }

    private ArrayList<RewriteCardAdapter.PaymentOptionViewType> createAdapterViews() {

        // Example: selection mode with 2 cards, Google Pay and PayPal available and auto reload
        // off gives header, card, card, other header, Google Pay, PayPal, which is 6 entries.
        if (viewTypes == null) {
            viewTypes = new ArrayList<>();
        } else {
            viewTypes.clear();
        }

        final Boolean isPayPalAvailable = PaymentUtil.isPayPalAvailable();
        final Boolean isGooglePayAvailable = PaymentUtil.isGooglePayAvailable();
        final Boolean isVenmoAvailable = PaymentUtil.isVenmoAvailable();

        // Credit Card Header
        viewTypes.add(RewriteCardAdapter.PaymentOptionViewType.CREDIT_CARD_HEADER);

        // Vaulted Cards
        ArrayList<CardJson> cards = RewritePaymentsService.dataHolder.getCreditCards();
        if (cards != null && cards.size() > 0) {
            for (int i = 0; i < cards.size(); i++) {
                viewTypes.add(RewriteCardAdapter.PaymentOptionViewType.CREDIT_CARD);
            }
        } else {
            // In edit mode with no cards, even the credit card header is removed, so the list has
            // no rows.
            if (inEditMode) {
                viewTypes.clear();
            } else {
                viewTypes.add(RewriteCardAdapter.PaymentOptionViewType.CREDIT_CARD_NONE);
            }
        }

        // Edit mode manages cards only, so the other options section is skipped.
        if (!inEditMode) {
            // Header -- Other Payment Options
            viewTypes.add(RewriteCardAdapter.PaymentOptionViewType.OTHER_OPTIONS_HEADER);

            // Google Pay
            if (isGooglePayAvailable) {
                viewTypes.add(RewriteCardAdapter.PaymentOptionViewType.GOOGLE_PAY);
            }

            // Paypal
            if (isPayPalAvailable) {
                viewTypes.add(RewriteCardAdapter.PaymentOptionViewType.PAYPAL);
            }

            // Venmo
            if (isVenmoAvailable) {
                viewTypes.add(RewriteCardAdapter.PaymentOptionViewType.VENMO);
            }

            // Auto Reload info
            if (isAutoReloadEnabled) {
                viewTypes.add(RewriteCardAdapter.PaymentOptionViewType.AUTO_RELOAD_THIRD_PARTY_DISCLAIMER);
            }
        }

        return viewTypes;
    }

    @Override
    public void onPositiveButtonClicked(int i) {
        // The progress dialog stays up until onPaymentServiceRemoveVaultedCardComplete hides it.
        removeCard();
    }

    @Override
    public void onNegativeButtonClicked(int i) {
        // Cancelling drops the card stored by showRemoveCardDialog.
        RewritePaymentsService.dataHolder.clearRemovingCardContext();
    }

    @Override
    public void onNeutralButtonClicked(int i) {
    }

    @Override
    public void onPaymentServiceUpdate() {
        // Uses the same busy-or-build choice as refreshView, so the service's progress drives the
        // view.
        if (!RewritePaymentsService.dataHolder.getLoadingState()) {
            loadVaultedCards();
        } else {
            loadingView.setState(CustomLoadingView.LoadingViewState.LOADING_HIDE_CONTENT);
        }
    }

    @Override
    public void onPaymentServiceRemoveVaultedCardComplete(Bundle bundle) {
        // Hides the progress dialog opened by removeCard, shows any error without blocking, and
        // reloads the list whether removal succeeded or failed.
        final BaseActivity activity = (BaseActivity) getActivity();
        activity.hideProgressDialog();

        WebResultError webResultError = (WebResultError) bundle.getSerializable("paymentError");
        if (webResultError != null) {
            activity.onWebResultError(webResultError, false);
        }

        loadVaultedCards();
    }

    /**
     * No-op hook called at the start of loadVaultedCards.
     */
    protected void clearData() {
    }
}
