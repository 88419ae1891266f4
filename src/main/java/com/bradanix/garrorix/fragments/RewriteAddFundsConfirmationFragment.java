package com.bradanix.GarroRix.fragments;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.bradanix.GarroRix.R;
import com.bradanix.GarroRix.activities.RewriteActivity;
import com.bradanix.GarroRix.application.Applic;
import com.bradanix.GarroRix.components.customloadingview.CustomLoadingView;
import com.bradanix.GarroRix.data.model.PaymentAmount;
import com.bradanix.GarroRix.data.model.PaymentOption;
import com.bradanix.GarroRix.data.request.RequestDispatcher;

/**
 * Confirmation screen shown after funds are added. It shows a thank-you message and puts the new
 * balance in the toolbar. Its fields are set in newInstance, not from an arguments bundle.
 */
public class RewriteAddFundsConfirmationFragment extends AblFragment {

    CustomLoadingView loadingView;
    TextView headerText, bodyText;
    PaymentAmount paymentAmount;
    PaymentOption paymentOption;
    String newBalanceText;
    boolean autoReloadEnabled;

    /**
     * Static method to create an AddFundsConfirmationFragment
     * @param paymentAmount of the selected amount
     * @param paymentOption option used for adding funds
     * @param newBalanceText current balance of the account
     * @param autoReloadEnabled flag to use when an autoreload transaction was added.
     * @return new AddFundsConfirmationFragment made from the given data
     */
    public static RewriteAddFundsConfirmationFragment newInstance(PaymentAmount paymentAmount, PaymentOption paymentOption, String newBalanceText,
                                                                  boolean autoReloadEnabled) {
        RewriteAddFundsConfirmationFragment fragment = new RewriteAddFundsConfirmationFragment();
        fragment.paymentOption = paymentOption;
        fragment.paymentAmount = paymentAmount;
        fragment.newBalanceText = newBalanceText;
        fragment.autoReloadEnabled = autoReloadEnabled;
        return fragment;
    }

    // ---------------------------- Service Related Methods ---------------------------- //

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The amount, the balance text and the auto-reload flag are saved. paymentOption is
        // not part of the saved state.
        if (savedInstanceState != null) {
            paymentAmount = new PaymentAmount(savedInstanceState.getInt("confirmationPaymentAmount", 0),
                    0, 0, false, false, true);
            // The key must match the one written in onSaveInstanceState, spelling included.
            newBalanceText = savedInstanceState.getString("confimationBalanceText", "");
            autoReloadEnabled = savedInstanceState.getBoolean("confirmationAutoReloadEnabled", false);
        }

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_rewrite_add_funds_confirmation, container, false);
        loadingView = (CustomLoadingView) view.findViewById(R.id.clv_add_funds_confirmation);
        // Content stays hidden until the GET_USER_INFO reply sets the view back to DEFAULT.
        loadingView.setState(CustomLoadingView.LoadingViewState.LOADING_HIDE_CONTENT);

        headerText = (TextView) view.findViewById(R.id.tv_add_funds_confirmation_header);
        bodyText = (TextView) view.findViewById(R.id.tv_add_funds_confirmation_body);

        if (autoReloadEnabled) {
            headerText.setText(R.string.addFundsThankYouAutoReload);
            bodyText.setText(getString(R.string.addFundsThankYouBodyAutoReload, paymentAmount.getDisplayAmount()));
        } else {
            headerText.setText(R.string.addFundsThankYou);

            if (bodyText != null && paymentOption != null) {
                // The styled body is used only when there is an identifier to highlight.
                if (paymentOption.getReceiptPaymentMethodIdentifier() != null) {
                    bodyText.setText(getBodySpannble(paymentOption));
                } else {
                    bodyText.setText(getString(R.string.addFundsThankYouBody, paymentAmount.getDisplayAmount(),
                            paymentOption.getReceiptDisplayString()));
                }
            }
        }

        Button returnToJukeboxButton = (Button) view.findViewById(R.id.button_add_funds_return_to_music);
        returnToJukeboxButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the back stack, then switches to the location tab.
                popToRoot();
                ((RewriteActivity) getActivity()).selectTab(RewriteActivity.LOCATION_TAB);
            }
        });

        // Update user to refresh balance
        RequestDispatcher.getUserInfo(getActivity());

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState){
        super.onSaveInstanceState(outState);
        outState.putInt("confirmationPaymentAmount", paymentAmount.getAmount());
        outState.putString("confimationBalanceText", newBalanceText);
        outState.putBoolean("confirmationAutoReloadEnabled", autoReloadEnabled);
    }

    @Override
    public void refreshView() {

        // Make sure the activity exists and this is the current fragment
        if (getActivity() instanceof RewriteActivity) {

            RewriteActivity activity = (RewriteActivity) getActivity();
            // The toolbar is updated only when the add-funds container is the current tab.
            if(activity.currentTab != null && activity.currentTab instanceof RewriteAddFundsContainerFragment) {

                // Update the toolbar based on the current state of the AddFunds screens
                displayActionBar(getString(R.string.toolbarNewBalance),
                        newBalanceText, false);
            }
        }
    }

    @Override
    public void onReceivedBundle(Bundle bundle) {
        // refresh once the updated user info has been received
        if(bundle.getSerializable("requestCode") == RequestDispatcher.RequestCode.GET_USER_INFO){
            refreshView();
            // refreshView runs before the content is revealed, so the toolbar is already current
            // when it shows.
            loadingView.setState(CustomLoadingView.LoadingViewState.DEFAULT);
        } else {
            super.onReceivedBundle(bundle);
        }
    }

    /**
     * Change the font color of the payment method identifier
     * @param paymentOption payment method that was used to add funds
     * @return formatted addfunds string
     */
    private SpannableStringBuilder getBodySpannble(PaymentOption paymentOption){
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String text = getString(R.string.addFundsThankYouBody, paymentAmount.getDisplayAmount()
                        ,paymentOption.getReceiptDisplayString());

        SpannableString subString = new SpannableString(text);
        // The identifier must appear in the formatted text. Only its first occurrence is coloured.
        int startIndex = text.indexOf(paymentOption.getReceiptPaymentMethodIdentifier());
        int highlightColor = Applic.getContext().getResources().getColor(R.color.lightGray);
        // For example, an identifier found at index 30 with length 4 colours characters 30 to 33.
        subString.setSpan(new ForegroundColorSpan(highlightColor), startIndex, startIndex + paymentOption.getReceiptPaymentMethodIdentifier().length(), 0);
        builder.append(subString);
        return builder;
    }
}
