/*
 * Shows the user's saved cards and other payment options from the shared
 * RewritePaymentsService.dataHolder, either for picking a payment method (selection mode) or for
 * removing saved cards (edit mode). refreshView sets the toolbar, checks that the account is
 * validated (requesting fresh user info when it is not), and loads the list unless the data holder
 * reports it is still loading. Later callbacks (onGetUserComplete, onPaymentServiceUpdate, the
 * removal completion) reload the list through loadVaultedCards. createAdapterViews rebuilds the
 * row-type list that the adapter was built with, so it runs before each notifyDataSetChanged. In
 * selection mode, tapping a row finishes the activity with a result; in edit mode, tapping opens a
 * removal dialog whose positive button starts the removal.
 */
package com.bradanix.GarroRix.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bradanix.GarroRix.R;
import com.bradanix.GarroRix.activities.AblActivity;
import com.bradanix.GarroRix.activities.RewritePaymentProviderActivity;
import com.bradanix.GarroRix.adapter.RewriteCardAdapter;
import com.bradanix.GarroRix.components.customloadingview.CustomLoadingView;
import com.bradanix.GarroRix.data.model.PaymentOption;
import com.bradanix.GarroRix.data.model.json.CardJson;
import com.bradanix.GarroRix.data.model.json.UserJson;
import com.bradanix.GarroRix.data.request.RequestDispatcher;
import com.bradanix.GarroRix.data.request.WebErrorResultOut;
import com.bradanix.GarroRix.data.request.WebResultError;
import com.bradanix.GarroRix.data.service.RewritePaymentsService;
import com.bradanix.GarroRix.data.service.VolleyIntentService;
import com.bradanix.GarroRix.data.service.WalletService;
import com.bradanix.GarroRix.fragments.dialogs.AlertDialogFragment;
import com.bradanix.GarroRix.util.SharedPrefManager;
import com.bradanix.GarroRix.util.Util;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

/**
 * Implements ISimpleDialogListener so the removal confirmation dialog created in
 * showRemoveCardDialog reports its buttons back here.
 */
public class RewritePaymentProviderSelectFragment extends AblPaymentsFragment implements AlertDialogFragment.ISimpleDialogListener {

    private ListView selectCardListView;
    private RewriteCardAdapter selectCardAdapter;
    private FloatingActionButton addPaymentButton;
    private CustomLoadingView loadingView;
    public PaymentOption currentPayment;
    /**
     * True lists only credit cards and turns a tap into a removal prompt; false adds the other
     * payment options and turns a tap into a selection. Set by newInstance and re-read from the
     * arguments in onCreateView.
     */
    public boolean inEditMode;
    /**
     * Starts true and is set false in onCreateView when the stored user is flagged as not
     * validated; refreshView then requests user info instead of checking the stored user directly.
     */
    public boolean accountValidated = true;
    /**
     * Passed to the adapter and the new-card fragment, and adds the third-party disclaimer row in
     * selection mode when true.
     */
    public boolean isAutoReloadEnabled = false;

    /**
     * Row types the adapter draws; after the first call createAdapterViews clears and refills this
     * same list instead of allocating a new one.
     */
    ArrayList<RewriteCardAdapter.PaymentOptionViewType> viewTypes;

    /**
     * Returns the listener set in onAttach; it is null after onDetach.
     */
    private IBaseFragmentListener getFragmentListener() {
        return (IBaseFragmentListener) mFragmentListener;
    }

    /**
     * The mode goes into the arguments bundle as well as the field because Android recreates
     * fragments through the no-argument constructor, which leaves the field at false.
     */
    public static RewritePaymentProviderSelectFragment newInstance(boolean inEditMode) {
        RewritePaymentProviderSelectFragment fragment = new RewritePaymentProviderSelectFragment();
        fragment.inEditMode = inEditMode;
        Bundle args = new Bundle();
        args.putBoolean("editMode", inEditMode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Fails fast with a message naming the activity if it does not implement
            // IBaseFragmentListener.
            mFragmentListener = (IBaseFragmentListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement IBaseFragmentListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the activity reference once the fragment is detached.
        mFragmentListener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            // A stored argument overrides the field; without the key the field's current value is
            // kept.
            inEditMode = getArguments().getBoolean("editMode", inEditMode);
        }
        View view = inflater.inflate(R.layout.fragment_rewrite_select_payment, container, false);

        selectCardListView = (ListView) view.findViewById(R.id.select_card_list_view);

        loadingView = (CustomLoadingView) view.findViewById(R.id.clv_select_card);
        loadingView.setInfo(getString(R.string.manageCardsNoneInfo));
        // The loading view switches between showing this list and its loading, info and
        // info-button states.
        loadingView.setContentView(selectCardListView);

        addPaymentButton = view.findViewById(R.id.fab_add_payment);
        addPaymentButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showAddNewPaymentProvider();
                    }
                }
        );

        // setupAdapter fills viewTypes before building the adapter, so the adapter starts with the
        // current row types.
        selectCardAdapter = setupAdapter();
        selectCardListView.setAdapter(selectCardAdapter);

        // Check if the user is validated
        if (SharedPrefManager.getUser() != null && !SharedPrefManager.getUser().accountValidated) {
            // Only a logged-in user explicitly flagged as not validated clears the flag; a missing
            // user leaves it true.
            accountValidated = false;
        }

        return view;
    }

    @Override
    public void refreshView() {
        super.refreshView();
        canRefreshFromResume = true;

        // Displays the wallet toolbar if the user has more than one wallet and is editing
        boolean multiWallet = SharedPrefManager.getUser() != null && SharedPrefManager.getUser().hasMultipleWallets();

        // The wallet toolbar appears only in edit mode for users with several wallets; otherwise a
        // plain title matching the mode is shown.
        if (multiWallet && inEditMode) {
            showMultipleWalletsToolbar();
        } else {
            displayActionBarTitle(getString(inEditMode ? R.string.accountPaymentOptions : R.string.addFundsPaymentMethod), true);
        }

        if(!inEditMode) {
            // Not validated: ask for user info, whose result arrives in onReceivedBundle, and hide
            // the list meanwhile. Validated: isAccountValidated still re-checks the stored user
            // and sets the loading view and add button.
            if (!accountValidated) {
                // Gets the user information
                RequestDispatcher.getUserInfo(getContext());
                loadingView.setState(CustomLoadingView.LoadingViewState.LOADING_HIDE_CONTENT);
            } else {
                isAccountValidated();
            }
        }

        if(RewritePaymentsService.dataHolder.getLoadingState()) { // this wallet is loading lists
            loadingView.setState(CustomLoadingView.LoadingViewState.LOADING_HIDE_CONTENT);
        } else {
            loadVaultedCards();
        }

        // Resizes the list after every refresh so its height follows the option count for the
        // current mode.
        updateListViewHeight();
    }

    /*
    * Handle remove card
    * */

    public void showRemoveCardDialog(Object o) {
        // The tapped card is stored in both removal slots of the data holder; the dialog message
        // reads the Braintree slot, and cancelling clears both through clearRemovingCardContext.
        PaymentOption selectedCard = (PaymentOption)o;

        RewritePaymentsService.dataHolder.cardToRemoveBraintree = selectedCard.cardJson;
        RewritePaymentsService.dataHolder.cardToRemoveStripe = selectedCard.cardJson;

        // Passing this as the listener routes the dialog buttons to onPositiveButtonClicked and
        // onNegativeButtonClicked.
        createDialog(
                getString(R.string.dialogTitleConfirmRemoval),
                getString(R.string.dialogRemoveCardMessage, RewritePaymentsService.dataHolder.cardToRemoveBraintree.getDisplayNumber()),
                getString(R.string.dialogButtonContinue),
                getString(R.string.checkInDialogButtonCancel),
                this)
                .show(getFragmentManager());
    }

    public void removeCard() {
        // The progress dialog stays up until onPaymentServiceRemoveVaultedCardComplete hides it.
        getFragmentListener().showProgressDialog(getString(R.string.progressRemovingCard));
        RewritePaymentsService.startRemoveVaultedCardAction();
    }

    /*
     * Handle updating card
     * */

    public void updateSelection(Object cardJsonWrapper, boolean refreshView) {
        // With refreshView true (a user tap) the option is saved as the selection and the activity
        // finishes with RESULT_OK and the VAULT_CARD code; with false the rows are only redrawn. A
        // null option with true still finishes, without changing the selection.
        PaymentOption o = (PaymentOption)cardJsonWrapper;
        if(o != null && refreshView){
            RewritePaymentsService.dataHolder.setSelectedPaymentOption(o);
        }

        if(refreshView) {
            Intent intentResult = new Intent();
            intentResult.putExtra("requestCode", WalletService.WalletServiceRequestCode.VAULT_CARD);
            getActivity().setResult(Activity.RESULT_OK, intentResult);
            getActivity().finish();
        } else {
            selectCardAdapter.notifyDataSetChanged();
        }
    }

    /*
     * Handle button click
     * */

    public void showAddNewPaymentProvider() {
        // Replaces the provider container with the new-card fragment and adds it to the back
        // stack, so Back returns to this list.
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.addToBackStack("RewritePaymentProvideSelect.showAddNewPaymentProvider");

        Fragment fragment = RewritePaymentProviderNewFragment.newInstance(Util.isSaveCardToggleable(inEditMode, isAutoReloadEnabled), isAutoReloadEnabled);
        ft.replace(R.id.ll_payment_provider_fragment_container, fragment);
        ft.commit();
    }

    /*
     * Handle Listener
     * */

    @Override
    public void onReceivedBundle(Bundle bundle) {
        // Only GET_USER_INFO results are handled here; every other result goes to the base class.
        if(bundle.getSerializable("requestCode") == RequestDispatcher.RequestCode.GET_USER_INFO) {
            onGetUserComplete(bundle);
        }else {
            super.onReceivedBundle(bundle);
        }
    }

    public void onGetUserComplete(Bundle bundle) {
        // onCallComplete decides the outcome of the user-info call; only SUCCESS goes on, and
        // isAccountValidated then re-reads the stored user, showing the resend-validation prompt
        // if it is still not validated.
        VolleyIntentService.ResultCode result = getFragmentListener().onCallComplete(bundle, true, true);
        if (result == VolleyIntentService.ResultCode.SUCCESS) {
            if (isAccountValidated()) {
                loadVaultedCards();
            }
        }
    }

    /*
     * Load cards
     * */

    public void loadVaultedCards() {
        // clearData does nothing in this class. The add button stays hidden until
        // buildPaymentOptionViews shows it, so it never appears while loading.
        clearData();
        addPaymentButton.hide();
        if(RewritePaymentsService.dataHolder.getLoadingState()) {
            loadingView.setState(CustomLoadingView.LoadingViewState.LOADING_HIDE_CONTENT);
        } else {
            buildPaymentOptionViews();
        }
    }

    /*
     * Helper methods
     * */

    private void buildPaymentOptionViews() {
        // On failure isAccountValidated has already set the validation prompt, so nothing else is
        // drawn.
        if (!isAccountValidated()) {
            return;
        }

        // Removes any resend button and listener left by the validation prompt before restoring
        // the empty-list message.
        loadingView.setInfoButtonText(null);
        loadingView.setInfoOnClickListener(null);
        loadingView.setInfo(getString(R.string.manageCardsNoneInfo));

        addPaymentButton.show();
        // Row types are rebuilt before the adapter is notified so the row count matches the data.
        createAdapterViews();

        loadingView.setState(CustomLoadingView.LoadingViewState.DEFAULT);
        selectCardAdapter.notifyDataSetChanged();

        if (!inEditMode) {
            // Selection mode re-applies the activity's current option without finishing; edit mode
            // with no cards shows the info state, since createAdapterViews then leaves no rows.
            updateSelection(((RewritePaymentProviderActivity) getActivity()).paymentOption, false);
        } else {
            if (!RewritePaymentsService.dataHolder.hasCreditCards()) {
                loadingView.setState(CustomLoadingView.LoadingViewState.INFO);
            }
        }
    }

    private boolean isAccountValidated() {
        // Has side effects: it sets the loading view and add button. A logged-out (null) user
        // counts as validated.
        boolean validated = true;

        UserJson user = SharedPrefManager.getUser();
        boolean isLoggedIn = user != null;

        if (isLoggedIn && !user.accountValidated) {
            validated = false;
            loadingView.setState(CustomLoadingView.LoadingViewState.INFO_BUTTON);
            loadingView.setInfo(getString(R.string.fundsEmailValidationRequired));
            loadingView.setInfoButtonText(getString(R.string.resendValidationEmail));
            // The resend button asks the server to send the validation email again; the screen
            // itself does not change.
            loadingView.setInfoOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RequestDispatcher.resendValidation(getActivity());
                }
            });
            addPaymentButton.hide();
        } else {
            addPaymentButton.show();
        }

        return validated;
    }

    private void updateListViewHeight() {
        // One extra pixel per row and one extra row beyond the option count. Example: rowHeight 60
        // and 3 options give 61 * 4 = 244. The count uses the options of the current mode.
        int rowHeight = selectCardAdapter.rowHeight + 1;
        int itemCount = RewritePaymentsService.dataHolder.getPaymentOptions(inEditMode).size() + 1;
        int height = rowHeight * itemCount;
        ViewGroup.LayoutParams params = selectCardListView.getLayoutParams();
        params.height = height;
        selectCardListView.setLayoutParams(params);
    }

    private RewriteCardAdapter setupAdapter() {
        createAdapterViews();
        // The adapter gets the data holder's option list for the current mode, and its tap
        // callback is chosen by mode: removal prompt in edit mode, selection otherwise.
        return new RewriteCardAdapter(getContext(), viewTypes, RewritePaymentsService.dataHolder.getPaymentOptions(inEditMode), inEditMode, isAutoReloadEnabled, new RewriteCardAdapter.CardAdapterListener() {
            @Override
            public void onItemSelected(Object o) {
                if (inEditMode) {
                    showRemoveCardDialog(o);
                } else {
                    updateSelection(o, true);
                }
            }
        });
    }

    private ArrayList<RewriteCardAdapter.PaymentOptionViewType> createAdapterViews() {
        if (viewTypes == null) {
            viewTypes = new ArrayList<>();
        } else {
            viewTypes.clear();
        }

        Boolean isPayPalAvailable = Util.isPayPalAvailable();
        Boolean isGooglePayAvailable = Util.isGooglePayAvailable();
        Boolean isVenmoAvailable = Util.isVenmoAvailable();

        // Example in selection mode with 2 cards, only PayPal available and auto reload off:
        // header, card, card, other-options header, PayPal, which is 5 rows. In edit mode with no
        // cards the header is cleared too, leaving an empty list.
        viewTypes.add(RewriteCardAdapter.PaymentOptionViewType.CREDIT_CARD_HEADER);
        ArrayList<CardJson> creditCards = RewritePaymentsService.dataHolder.getCreditCards();
        if (creditCards != null && creditCards.size() > 0) {
            for (int i = 0; i < creditCards.size(); i++) {
                viewTypes.add(RewriteCardAdapter.PaymentOptionViewType.CREDIT_CARD);
            }
        } else if (inEditMode) {
            viewTypes.clear();
        } else {
            viewTypes.add(RewriteCardAdapter.PaymentOptionViewType.CREDIT_CARD_NONE);
        }
        // Other options appear only in selection mode, in the order Google Pay, PayPal, Venmo,
        // then the auto-reload disclaimer.
        if (!inEditMode) {
            viewTypes.add(RewriteCardAdapter.PaymentOptionViewType.OTHER_OPTIONS_HEADER);
            if(isGooglePayAvailable) {
                viewTypes.add(RewriteCardAdapter.PaymentOptionViewType.GOOGLE_PAY);
            }

            if(isPayPalAvailable) {
                viewTypes.add(RewriteCardAdapter.PaymentOptionViewType.PAYPAL);
            }

            if(isVenmoAvailable) {
                viewTypes.add(RewriteCardAdapter.PaymentOptionViewType.VENMO);
            }

            if(isAutoReloadEnabled) {
                viewTypes.add(RewriteCardAdapter.PaymentOptionViewType.AUTO_RELOAD_THIRD_PARTY_DISCLAIMER);
            }
        }
        return viewTypes;
    }

    /*
     * Alert Dialog Delegate Methods
     * */

    @Override
    public void onPositiveButtonClicked(int requestCode) {
        // Every request code confirms removal; this fragment opens only the removal dialog.
        removeCard();
    }

    @Override
    public void onNegativeButtonClicked(int requestCode) {
        // Cancelling clears the removal slots set in showRemoveCardDialog.
        RewritePaymentsService.dataHolder.clearRemovingCardContext();
    }

    @Override
    public void onNeutralButtonClicked(int requestCode) {

    }

    private void showMultipleWalletsToolbar() {
        // Inflated without a parent because displayActionBarCustomView places it in the action
        // bar.
        View actionBarView = LayoutInflater.from(getContext()).inflate(R.layout.toolbar_multiple_wallets, null);
        TextView tv = (TextView) actionBarView.findViewById(R.id.tv_location_name);
        tv.setText(R.string.accountPaymentOptions);

        final TextView finalBalanceTextView = (TextView) actionBarView.findViewById(R.id.tv_credits);
        String context = RewritePaymentsService.dataHolder.getCurrency();
        // A "CAD" currency shows the Canada label; any other value shows the US label.
        if (context.equals("CAD")) {
            finalBalanceTextView.setText(R.string.forCanada);
        } else {
            finalBalanceTextView.setText(R.string.forUs);
        }

        ImageButton menuWalletButton = actionBarView.findViewById(R.id.button_menu_wallets);
        menuWalletButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu popup = new PopupMenu(getActivity(), view); //Get the Menu
                final TextView balanceTextView = finalBalanceTextView;
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        // The Canada item picks CAD and any other item picks USD; the list shows
                        // loading, and onPaymentServiceUpdate reloads the cards once the data
                        // holder stops reporting loading.
                        String currency = getString(R.string.currencyUSD);
                        if (item.getItemId() == R.id.sort_wallet_ca) {
                            balanceTextView.setText(R.string.forCanada);
                            currency = getString(R.string.currencyCAD);
                        } else {
                            balanceTextView.setText(R.string.forUs);
                        }

                        loadingView.setState(CustomLoadingView.LoadingViewState.LOADING_HIDE_CONTENT);

                        RewritePaymentsService.getContextForCurrency(currency);
                        return true;
                    }
                });
                popup.inflate(R.menu.wallets_account); //Inflate our menu
                popup.show();
            }
        });

        displayActionBarCustomView(actionBarView, true);
    }

    @Override
    public void onPaymentServiceUpdate() {
        // Reloads the list only once loading has finished; until then the list stays hidden behind
        // the loading state.
        if(!RewritePaymentsService.dataHolder.getLoadingState()) {
            loadVaultedCards();
        } else {
            loadingView.setState(CustomLoadingView.LoadingViewState.LOADING_HIDE_CONTENT);
        }
    }

    @Override
    public void onPaymentServiceRemoveVaultedCardComplete(Bundle bundle) {
        // Hides the removal progress dialog, shows an error dialog only if the bundle carries
        // paymentError, and reloads the list either way.
        AblActivity activity = ((AblActivity)getActivity());
        activity.hideProgressDialog();
        WebResultError webResultError = (WebResultError) bundle.getSerializable("paymentError");
        if (webResultError != null) {
            activity.onWebResultError(
                    new WebErrorResultOut(webResultError),
                    false,
                    getString(R.string.dialogErrorTitle),
                    false);
        }

        loadVaultedCards();
    }

    /**
     * Empty hook called at the start of every loadVaultedCards; subclasses may override it.
     */
    protected void clearData(){

    }

}
