/*
 * Asks the user to confirm a credit purchase, showing the song title, a price message and a
 * checkbox. newInstance stores the tag, request code and listener in fields and the purchase
 * values in the arguments. getView reads songTitle, priceCredits, bonusCreditsAvailable,
 * isPriority and isVideo from those arguments, and getCreditsMessage turns them into text that
 * splits the price between normal and bonus credits. onStart sets the positive button handler,
 * which passes the checkbox state to a PurchaseConfirmationDialogListener and then dismisses the
 * dialog.
 */
package com.bradanix.GarroRix.fragments.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bradanix.GarroRix.R;

public class PurchaseConfirmationDialogFragment extends AlertDialogFragment {

    //**************************
    //Interfaces
    //**************************

    public interface PurchaseConfirmationDialogListener extends ISimpleDialogListener {
        /**
         * The Boolean is the checkbox state read through getIsChecked, and it is false when there
         * is no checkbox.
         */
        void onPositiveButtonClicked(int requestCode, Boolean didShowThisDialogAgain);
    }

    //**************************
    //Instance vars
    //**************************

    protected CheckBox mCheckBox;
    protected TextView mSongTitleTextView;
    protected TextView mCreditsMessageTextView;
    /**
     * Both start at 0 and are replaced from the arguments in getView, before getCreditsMessage
     * reads them.
     */
    protected int mBonusCreditsAvailable = 0;
    protected int mPriceCredits = 0;
    protected boolean mIsPriority;
    protected boolean mIsVideo;

    //**************************
    //Static
    //**************************

    public static PurchaseConfirmationDialogFragment newInstance(Bundle args, String tag, int requestCode, PurchaseConfirmationDialogListener listener) {
        PurchaseConfirmationDialogFragment fragment = new PurchaseConfirmationDialogFragment();
        fragment.mTag = tag;
        fragment.mRequestCode = requestCode;
        fragment.mSimpleDialogListener = listener;
        fragment.setArguments(args);
        return fragment;
    }

    //**************************
    //Overrides
    //**************************

    @Override
    protected View getView(int theme) {
        // The layout named by resId must contain the checkbox and both text view ids, since they
        // are used without null checks.
        View contentView = getActivity().getLayoutInflater().inflate(getArguments().getInt("resId"), null);

        mCheckBox = (CheckBox) contentView.findViewById(R.id.cb_purchase_confirmation_dialog);
        mSongTitleTextView = (TextView) contentView.findViewById(R.id.tv_song_title);
        mCreditsMessageTextView = (TextView) contentView.findViewById(R.id.tv_purchase_confirmation_bonus_message);

        mSongTitleTextView.setText(getArguments().getString("songTitle", ""));
        // Missing keys fall back to 0 and false. With price 0 and bonus 0, the first branch of
        // getCreditsMessage shows 0 bonus credits.
        mPriceCredits = getArguments().getInt("priceCredits", 0);
        mBonusCreditsAvailable = getArguments().getInt("bonusCreditsAvailable", 0);
        mIsPriority = getArguments().getBoolean("isPriority", false);
        mIsVideo = getArguments().getBoolean("isVideo", false);

        mCreditsMessageTextView.setText(getCreditsMessage());

        return contentView;
    }

    private String getCreditsMessage() {
        String creditMessage = "";
        // Equal amounts are paid with bonus only. For example, price 5 with bonus 5 shows 5 bonus
        // credits.
        if (mBonusCreditsAvailable >= mPriceCredits) {
            // You can buy now with only bonus credits
            creditMessage = getResources().getQuantityString(R.plurals.numBonusCredits, mPriceCredits, mPriceCredits);
        } else if (mBonusCreditsAvailable > 0 ) {
            // You can use both normal credits along with bonus credits
            int normalCredits = mPriceCredits - mBonusCreditsAvailable;
            // With price 8 and bonus 3, normalCredits is 5, so the text is the numCreditsAbbr
            // plural for 5, then " + ", then the numBonusCredits plural for 3.
            creditMessage = getResources().getQuantityString(R.plurals.numCreditsAbbr, normalCredits, normalCredits);
            creditMessage += " + " + getResources().getQuantityString(R.plurals.numBonusCredits, mBonusCreditsAvailable, mBonusCreditsAvailable);
        } else {
            // Just normal credits - none bonus left
            creditMessage = getResources().getQuantityString(R.plurals.numCredits, mPriceCredits, mPriceCredits);
        }

        // One of four strings is picked by the priority and video flags and appended after a
        // space. For example, isPriority true and isVideo false picks
        // purchaseConfirmationCreditsMessagePriorityText.
        creditMessage += " " + (mIsPriority ?
                (mIsVideo ?
                        getResources().getString(R.string.purchaseConfirmationCreditsMessageVideoPriorityText) :
                        getResources().getString(R.string.purchaseConfirmationCreditsMessagePriorityText)) :
                (mIsVideo ? getResources().getString(R.string.purchaseConfirmationCreditsMessageVideoText) : getResources().getString(R.string.purchaseConfirmationCreditsMessageText)));

        return creditMessage;
    }

    @Override
    public void onStart() {
        super.onStart();

        final AlertDialog dialog = (AlertDialog) getDialog();
        Button positiveButton = dialog.getButton(Dialog.BUTTON_POSITIVE);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // allowEmpty defaults to true, so a click normally notifies the listener and then
                // closes the dialog. If the arguments set it to false, clicks do nothing.
                if (getArguments().getBoolean("allowEmpty", true)) {
                    onPositiveButtonClicked();
                    dialog.dismiss();
                }
            }
        });
    }

    @Override
    protected void onPositiveButtonClicked() {
        if (mSimpleDialogListener != null) {
            // The checkbox result reaches only a listener of this subtype.
            if (mSimpleDialogListener instanceof PurchaseConfirmationDialogListener) {
                ((PurchaseConfirmationDialogListener)mSimpleDialogListener).onPositiveButtonClicked(mRequestCode, getIsChecked());
            }
        }
    }

    //**************************
    //Private
    //**************************

    private boolean getIsChecked() {
        // A null checkbox counts as unchecked.
        return mCheckBox != null && mCheckBox.isChecked();
    }

}
