package com.bradanix.GarroRix.fragments.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import com.bradanix.GarroRix.R;
import com.bradanix.GarroRix.application.Applic;
import com.bradanix.GarroRix.data.model.json.PurchaseJson;
import com.bradanix.GarroRix.fragments.AdFragment;
import com.bradanix.GarroRix.fragments.BonusProgressFragment;
import com.bradanix.GarroRix.staticdef.Constant;
import com.bradanix.GarroRix.staticdef.ReceiptDialogStatus;
import com.bradanix.GarroRix.util.BonusProgressTracker;
import com.bradanix.GarroRix.util.ReceiptButtonFragment;
import com.bradanix.GarroRix.util.ReceiptDialogParams;
import com.bradanix.GarroRix.util.ReceiptOneButtonFragment;
import com.bradanix.GarroRix.util.ReceiptTwoButtonFragment;

/**
 * Receipt dialog that cannot be cancelled and shows a SUCCESS, ERROR or WARNING outcome. The host
 * context must implement ReceiptDialogListener. Its content comes from setParams or, after
 * recreation, from the saved state.
 */
public class ReceiptDialogFragment extends DialogFragment {

    private ReceiptDialogListener mListener = null;
    private BonusProgressTracker mBonusProgressTracker;
    private ReceiptDialogStatus mStatus;
    private String mTitle;
    private String mMessage;
    private PurchaseJson.PurchaseType mItemType;
    private int mBonusCredits;
    private String mClientPurchaseId;

    private TextView mTitleTextView;
    private TextView mStatusTextView;
    private TextView mMessageTextView;
    private TextView mItemTextView;
    private TextView mItemInfoTextView;
    private TextView mPostMessageTextView;
    private LinearLayout mFragmentContainerLinearLayout;
    private LinearLayout mFragmentButtonContainerLinearLayout;
    private LinearLayout mFragmentAdContainerLinearLayout;
    private ReceiptButtonFragment mButtonFragment;
    private BonusProgressFragment mFragment;

    public ReceiptDialogFragment() {
        super();
        // Retain the instance so the dialog info survives orientation changes.
        setRetainInstance(true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host context has to implement the listener. If it doesn't, the cast failure is
            // rethrown with a message naming the required interface.
            mListener = (ReceiptDialogListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement "
                    + ReceiptDialogListener.class.getSimpleName());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_receipt, container);

        setStyle(STYLE_NO_TITLE, R.style.ReceiptDialog);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back press and outside touches do nothing, so the dialog only closes through the button
        // handlers, and those notify the listener first.
        setCancelable(false);

        // Restore the saved state, including height and width so that our dialog is displayed correctly
        // during orientation changes.
        if (null != savedInstanceState) {
            // Saved state takes priority over any values set through setParams. The keys must
            // match those written in onSaveInstanceState.
            mBonusProgressTracker = savedInstanceState.getParcelable("receiptBonusProgressTracker");
            mStatus = (ReceiptDialogStatus) savedInstanceState.getSerializable("receiptStatus");
            mTitle = savedInstanceState.getString("receiptTitle");
            mMessage = savedInstanceState.getString("receiptMessage");
            mItemType = (PurchaseJson.PurchaseType) savedInstanceState.getSerializable("receiptItemType");
            mBonusCredits = savedInstanceState.getInt("receiptBonusCredits");
            mClientPurchaseId = savedInstanceState.getString("clientPurchaseId");
            int height = savedInstanceState.getInt("receiptHeight");
            int width = savedInstanceState.getInt("receiptWidth");
            getDialog().getWindow().setLayout(width, height);
        }

        mTitleTextView = (TextView) view.findViewById(R.id.tv_receipt_header_title);
        mStatusTextView = (TextView) view.findViewById(R.id.tv_receipt_header_status);
        mMessageTextView = (TextView) view.findViewById(R.id.tv_receipt_message);
        mItemTextView = (TextView) view.findViewById(R.id.tv_receipt_items);
        mItemInfoTextView = (TextView) view.findViewById(R.id.tv_receipt_item_info);
        mPostMessageTextView = (TextView) view.findViewById(R.id.tv_receipt_post_message);
        mFragmentContainerLinearLayout = (LinearLayout) view.findViewById(R.id.ll_receipt_fragment_container);
        mFragmentAdContainerLinearLayout = (LinearLayout) view.findViewById(R.id.ll_receipt_ad_fragment_container);
        mFragmentButtonContainerLinearLayout = (LinearLayout) view.findViewById(R.id.ll_receipt_button_fragment_container);
        // Look up existing child fragments first, so a recreated view reuses them instead of
        // adding a second copy of each.
        mButtonFragment = (ReceiptButtonFragment) getChildFragmentManager().findFragmentById(R.id.fr_button_fragment);
        mFragment = (BonusProgressFragment) getChildFragmentManager().findFragmentById(R.id.fr_receipt_fragment);

        // Attach the BonusProgressFragment if it isn't already attached.
        if (null == mFragment) {
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            mFragment = new BonusProgressFragment();
            ft.add(R.id.fr_receipt_fragment, mFragment);
            ft.commit();
        }

        // Attach the AdFragment if it isn't already attached. On success, show its container
        // only when an ad is available.
        AdFragment adFragment = (AdFragment)
                getChildFragmentManager().findFragmentById(R.id.fr_receipt_ad_fragment);
        if (null == adFragment) {
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            adFragment = new AdFragment();
            adFragment.setAdFragmentListener(new AdFragment.AdFragmentListener() {
                @Override
                public void adIsAvailable(boolean isAvailable) {
                    // The ad container is only changed for SUCCESS. For other statuses it keeps
                    // whatever visibility the layout gives it.
                    if (mStatus == ReceiptDialogStatus.SUCCESS) {
                        mFragmentAdContainerLinearLayout.setVisibility(isAvailable ? View.VISIBLE : View.GONE);
                    }
                }
            });
            ft.add(R.id.fr_receipt_ad_fragment, adFragment);
            ft.commit();
        }

        // This runs after the views are bound and mFragment is non-null, because
        // displayPurchaseInformation calls into mFragment.
        updateInfo();

        return view;
    }

    /**
     * Each call creates a new button fragment and makes it the one mButtonFragment points to.
     */
    private void attachOneButtonFragment() {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        mButtonFragment = new ReceiptOneButtonFragment();
        mButtonFragment.setDismissListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    mListener.onReceiptDismissed();
                }
                getDialog().dismiss();
            }
        });
        ft.add(R.id.fr_button_fragment, mButtonFragment);
        ft.commit();
    }

    /**
     * The retry handler captures clientPurchaseId when the fragment is attached, and reports that
     * id to onRetryPressed.
     */
    private void attachTwoButtonFragment(final String clientPurchaseId) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        mButtonFragment = new ReceiptTwoButtonFragment();
        mButtonFragment.setDismissListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    mListener.onReceiptDismissed();
                }
                getDialog().dismiss();
            }
        });
        ((ReceiptTwoButtonFragment) mButtonFragment).setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    mListener.onRetryPressed(clientPurchaseId);
                }
                getDialog().dismiss();
            }
        });
        ft.add(R.id.fr_button_fragment, mButtonFragment);
        ft.commit();
    }

    /**
     * This must be called before the view is created. updateInfo switches on mStatus, and a switch
     * on a null enum throws NullPointerException.
     */
    public void setParams(ReceiptDialogParams params) {
        mBonusProgressTracker = params.bonusProgressTracker;
        mStatus = params.status;
        mTitle = params.title;
        mMessage = params.message;
        mItemType = params.itemType;
        mBonusCredits = params.bonusCredits;
        mClientPurchaseId = params.clientPurchaseId;
    }

    @Override
    public void onDestroyView() {

        // Keep the retained dialog from being dismissed when its view is destroyed.
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Every field is saved under the key that onCreateView reads back. Height and width come
        // from the decor view as currently laid out.
        super.onSaveInstanceState(outState);

        // Save the height and width so that we can display this dialog correctly on orientation changes.
        outState.putParcelable("receiptBonusProgressTracker", mBonusProgressTracker);
        outState.putSerializable("receiptStatus", mStatus);
        outState.putString("receiptTitle", mTitle);
        outState.putString("receiptMessage", mMessage);
        outState.putSerializable("receiptItemType", mItemType);
        outState.putInt("receiptBonusCredits", mBonusCredits);
        outState.putString("clientPurchaseId", mClientPurchaseId);
        outState.putInt("receiptHeight", getDialog().getWindow().getDecorView().getHeight());
        outState.putInt("receiptWidth", getDialog().getWindow().getDecorView().getWidth());
    }

    // Set the general information for the Dialog and hand off any more specific tasks to helper methods
    private void updateInfo() {

        // Set the title if there is one.
        if (null != mTitle) {
            // The caller's title goes into the status text view. mTitleTextView shows the
            // localized status word set in the switch below.
            mStatusTextView.setText(mTitle);
        }

        if (null == mMessage) {
            mMessageTextView.setVisibility(View.GONE);
        } else {
            if (mStatus == ReceiptDialogStatus.ERROR) {
                // mMessage itself is rewritten with the error prefix. rerouteJukeboxStateChange
                // compares against this prefixed form.
                mMessage = Applic.getContext().getString(R.string.receiptErrorMessage) + "\n\n" + mMessage;
            }
            mMessageTextView.setText(mMessage);
            mMessageTextView.setVisibility(View.VISIBLE);
        }

        // There is no default branch. A status outside these three leaves the header colour and
        // the button fragment unset.
        switch (mStatus) {
            case SUCCESS:
                mTitleTextView.setText(Applic.getContext().getString(R.string.receiptStatusSuccess));
                mTitleTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.receipt_dialog_title_success));
                displayPurchaseInformation();
                attachOneButtonFragment();
                break;

            case ERROR:
                mTitleTextView.setText(Applic.getContext().getString(R.string.receiptStatusError));
                mTitleTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.receipt_dialog_title_error));
                // Hide the layout, because we don't have anything to display in it.
                mFragmentContainerLinearLayout.setVisibility(View.GONE);
                // One-button dismiss.
                attachOneButtonFragment();

                // Special handling for an Invalid Purchase error.
                rerouteJukeboxStateChange();
                break;

            case WARNING:
                mTitleTextView.setText(Applic.getContext().getString(R.string.receiptStatusWarning));
                mTitleTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.receipt_dialog_title_warning));
                // Hide the layout, because we don't have anything to display in it.
                mFragmentContainerLinearLayout.setVisibility(View.GONE);
                // Two button layout for retry action.
                attachTwoButtonFragment(mClientPurchaseId);
                break;
        }

        // Now that there is certainly text and dismiss button to display, set to visible.
        mFragmentButtonContainerLinearLayout.setVisibility(View.VISIBLE);
    }

    private void displayPurchaseInformation() {
        // Determine Item Purchase type.
        String dialogTextPost;
        // Any type other than SONG, including null, is labelled as videos.
        if (mItemType == PurchaseJson.PurchaseType.SONG) {
            dialogTextPost = Applic.getContext().getString(R.string.receiptQueuedSongs);
        } else {
            dialogTextPost = Applic.getContext().getString(R.string.receiptQueuedVideos);
        }

        // SUCCESS requires a non-null mBonusProgressTracker. Labels and numbers are built in
        // parallel, and each step appends "\n\n" to both so the rows line up. For example, 3 plays
        // and 5 credits give the numbers "3\n\n5" beside two labels.
        String dialogNumberPost = String.valueOf(mBonusProgressTracker.getPlayCount());

        // If the user spent credits to queue up items, add that information to the message
        if (!Constant.NULL_NUMBER_CHECK(mBonusProgressTracker.getCreditsSpent())) {
            // If bonus information is shown, label the credits as paid credits.
            int resId = R.string.receiptCreditsUsed;
            if (mBonusProgressTracker.showBonus()) {
                resId = R.string.receiptPaidCreditsUsed;
            }

            dialogTextPost += "\n\n" + Applic.getContext().getString(resId);
            dialogNumberPost += "\n\n" + String.valueOf(mBonusProgressTracker.getCreditsSpent());
        }

        // Display the information about the bonus progress from this purchase to the user.
        if (mBonusProgressTracker.showBonus()) {
            // Show the bonus progress container.
            mFragmentContainerLinearLayout.setVisibility(View.VISIBLE);
            dialogTextPost += "\n\n" + Applic.getContext().getString(R.string.receiptBonusCreditsUsed);
            dialogNumberPost += "\n\n" + String.valueOf(mBonusProgressTracker.getBonusCreditsSpent());

            // Add earned bonus credits to the message, if applicable.
            if (mBonusProgressTracker.getBonusCreditsEarned() > 0) {
                dialogTextPost += "\n\n" + Applic.getContext().getString(R.string.receiptBonusCreditsEarned);
                dialogNumberPost += "\n\n" + String.valueOf(mBonusProgressTracker.getBonusCreditsEarned());
            }

            // Set the mBonusProgressTracker with this information, so that we can display it.
            // true = animate the progress on the progress bar.
            mFragment.setBonusProgressTracker(mBonusProgressTracker, true);
        } else {
            // Hide the layout, because we don't have anything to display in it.
            mFragmentContainerLinearLayout.setVisibility(View.GONE);
        }

        // Set information about queued media for this purchase.
        mItemTextView.setText(dialogTextPost);
        mItemInfoTextView.setText(dialogNumberPost);

        // Message about a purchase being successful.
        mPostMessageTextView.setText(Applic.getContext().getString(R.string.receiptSuccessMessage));
    }

    // For an Invalid Purchase error, set a fresh dismiss listener on the button fragment.
    void rerouteJukeboxStateChange() {
        // Detect an Invalid Purchase error by comparing against the message text.
        String errorMessage = Applic.getContext().getString(R.string.receiptErrorMessage) + "\n\n" +
                Applic.getContext().getString(R.string.errorMessageInvalidPurchase);

        // The error is detected by an exact match of the whole message, so any change to either
        // string resource or to the prefixing in updateInfo stops the match.
        if (errorMessage.equals(mMessage)) {
            mButtonFragment.setDismissListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mListener) {
                        mListener.onReceiptDismissed();
                    }
                    getDialog().dismiss();
                }
            });
        }
    }

    /**
     * Both callbacks are invoked before the dialog dismisses itself.
     */
    public interface ReceiptDialogListener {
        void onReceiptDismissed();

        void onRetryPressed(final String clientPurchaseId);
    }
}
