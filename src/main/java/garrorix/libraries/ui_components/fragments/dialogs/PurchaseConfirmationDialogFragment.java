/*
 * Shows a purchase confirmation dialog with a title, a computed price message and a checkbox. A
 * positive click passes the context, request code and checkbox state to a
 * PurchaseConfirmationDialogListener. AlertDialogFragment's onCreateDialog calls getView when
 * resId is set; getView then reads songTitle, priceCredits, bonusCreditsAvailable, isPriority and
 * isVideo from the arguments and builds the message. onStart takes over the positive button, so
 * whether a click dismisses the dialog depends on allowEmpty.
 */
package garrorix.libraries.ui_components.fragments.dialogs;

import garrorix.libraries.ui_components.R;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

/**
 * Dialog confirming the purchase of a song.
 */
public class PurchaseConfirmationDialogFragment extends AlertDialogFragment {

    protected TextView mSongTitleTextView;
    protected TextView mCreditsMessageTextView;
    protected CheckBox mCheckBox;

    /**
     * Filled from the arguments in getView; they stay 0 and false until then.
     */
    protected int mBonusCreditsAvailable = 0;
    protected int mPriceCredits = 0;
    protected boolean mIsPriority;
    protected boolean mIsVideo;

    public static PurchaseConfirmationDialogFragment newInstance(Bundle args, String tag, int requestCode, PurchaseConfirmationDialogListener listener) {
        PurchaseConfirmationDialogFragment dialogFragment = new PurchaseConfirmationDialogFragment();
        dialogFragment.mTag = tag;
        dialogFragment.mRequestCode = requestCode;
        dialogFragment.mSimpleDialogListener = listener;
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    @NonNull
    @Override
    protected View getView(int layoutResId) {
        // The layout named by the resId argument must contain the checkbox id and both text view
        // ids used below.
        View root = requireActivity().getLayoutInflater().inflate(getArguments().getInt("resId"), null);
        mCheckBox = (CheckBox) root.findViewById(R.id.cb_purchase_confirmation_dialog);
        mSongTitleTextView = (TextView) root.findViewById(R.id.tv_song_title);
        mCreditsMessageTextView = (TextView) root.findViewById(R.id.tv_purchase_confirmation_bonus_message);

        mSongTitleTextView.setText(getArguments().getString("songTitle", ""));
        // Missing keys default to 0 or false; with price 0 and bonus 0 the first branch of
        // getCreditsMessage runs and formats 0 bonus credits.
        mPriceCredits = getArguments().getInt("priceCredits", 0);
        mBonusCreditsAvailable = getArguments().getInt("bonusCreditsAvailable", 0);
        mIsPriority = getArguments().getBoolean("isPriority", false);
        mIsVideo = getArguments().getBoolean("isVideo", false);

        mCreditsMessageTextView.setText(getCreditsMessage());

        return root;
    }

    private String getCreditsMessage()
    {
        String message = "";
        // Bonus at least equal to the price means the whole price is paid with bonus, e.g. price
        // 5 and bonus 8 gives "5 bonus credits". With bonus equal to the price, this branch also
        // applies: price 5 and bonus 5 gives "5 bonus credits".
        if (mBonusCreditsAvailable >= mPriceCredits) {

            message = getResources().getQuantityString(R.plurals.numBonusCredits, mPriceCredits, mPriceCredits);

        } else if (mBonusCreditsAvailable > 0) {
            // will have to charge some credits and remaining price be bonus credits.
            message = getResources().getQuantityString(R.plurals.numCreditsAbbr, mPriceCredits - mBonusCreditsAvailable, mPriceCredits - mBonusCreditsAvailable);
            // Example: price 10 and bonus 4 format the charged part with 6 and the bonus part with
            // 4, joined by " + ".
            message += " + "  + getResources().getQuantityString(R.plurals.numBonusCredits, mBonusCreditsAvailable, mBonusCreditsAvailable);
        } else {
            // With no bonus, the full price (for example 10) uses numCredits rather than the
            // abbreviated plurals.
            message = getResources().getQuantityString(R.plurals.numCredits, mPriceCredits, mPriceCredits);
        }

        // After a space comes one of four suffix strings, chosen by the priority flag first and
        // then the video flag.
        message += " ";
        if ( mIsPriority )
            message += (mIsVideo ? getResources().getString(R.string.purchaseConfirmationCreditsMessageVideoPriorityText)
                    : getResources().getString(R.string.purchaseConfirmationCreditsMessagePriorityText));
        else
            message += (mIsVideo ? getResources().getString(R.string.purchaseConfirmationCreditsMessageVideoText )
                    : getResources().getString(R.string.purchaseConfirmationCreditsMessageText ) );
        return message;
    }

    @Override
    public void onStart()
    {
        super.onStart();
        AlertDialog d = (AlertDialog) getDialog();
        {
            // Once super.onStart has run, the dialog is shown and its buttons exist; replacing the
            // View listener stops AlertDialog from dismissing the dialog on its own.
            Button positiveButton = d.getButton(Dialog.BUTTON_POSITIVE);
            positiveButton.setOnClickListener(v -> {
                // allowEmpty defaults to true here, so a click reports and dismisses unless the
                // argument was set to false, in which case the dialog stays open.
                Boolean allowEmpty = getArguments().getBoolean("allowEmpty", true);
                if (allowEmpty) {
                    onPositiveButtonClicked();
                    d.dismiss();
                }
            });
        }
    }

    @Override
    protected void onPositiveButtonClicked() {
        // Only PurchaseConfirmationDialogListener implementers are notified, through the
        // three-argument overload.
        if (mSimpleDialogListener != null && mSimpleDialogListener instanceof PurchaseConfirmationDialogListener )
        {
            ((PurchaseConfirmationDialogListener) mSimpleDialogListener)
                    .onPositiveButtonClicked(requireContext(), mRequestCode, getIsChecked());
        }
    }

    private boolean getIsChecked() {
        // Returns false when no layout was inflated, since mCheckBox stays null without a resId.
        return (null != mCheckBox) && mCheckBox.isChecked();
    }

    /**
     * Also extends the cancel listener, so AlertDialogFragment's onCancel reaches it through its
     * instanceof check.
     */
    public interface PurchaseConfirmationDialogListener extends ISimpleDialogCancelListener, ISimpleDialogListener
    {
        /**
         * Called when 'positive' button of a dialog is clicked
         * @param context app context
         * @param requestCode caller's request code (useful when multiple dialogs are open)
         */
        void onPositiveButtonClicked(Context context, int requestCode, boolean isChecked);
    }
}
