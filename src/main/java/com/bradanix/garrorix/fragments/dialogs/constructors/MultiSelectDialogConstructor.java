/*
 * Supplies title, message, button text and listeners for the dialogs in the multi-select flow. The
 * content depends on a DialogConfig value. A title or message set explicitly wins, and otherwise a
 * string resource is chosen by a switch on the config. Button text always comes from the config.
 * The negative button dismisses the dialog unless another listener replaces it.
 */
package com.bradanix.GarroRix.fragments.dialogs.constructors;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.bradanix.GarroRix.R;
import com.bradanix.GarroRix.fragments.AblMultiSelectFragment;
import com.bradanix.GarroRix.staticdef.DialogConfig;

public class MultiSelectDialogConstructor implements DialogConstructorInterface {
    private Context mContext;
    /**
     * Every text getter switches on this value, so it must not be null: a switch on a null enum
     * throws NullPointerException.
     */
    private DialogConfig mDialogConfig;
    private AblMultiSelectFragment mMultiSelectFragment;
    private AlertDialog mAlertDialog;
    private CharSequence mTitle;
    private CharSequence mMessage;
    /**
     * Starts as true, so a dialog can be cancelled unless setCancelable(false) is called.
     */
    private boolean mCancelable = true;
    private DialogInterface.OnClickListener mPositiveButtonClickListener;
    /**
     * The default negative action only dismisses the dialog. setNegativeOnClick can replace it,
     * including with null.
     */
    private DialogInterface.OnClickListener mNegativeButtonClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    };
    private DialogInterface.OnClickListener mNeutralButtonClickListener;

    public MultiSelectDialogConstructor(Context context, DialogConfig dialogConfig) {
        mContext = context;
        mDialogConfig = dialogConfig;
    }

    /**
     * Sets the positive listener at construction time. It does the same as calling
     * setPositiveOnClick afterwards.
     */
    public MultiSelectDialogConstructor(Context context, DialogConfig dialogConfig, DialogInterface.OnClickListener onClickListener) {
        this(context, dialogConfig);
        mPositiveButtonClickListener = onClickListener;
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public void setTitle(CharSequence title) {
        this.mTitle = title;
    }

    @Override
    public CharSequence getTitle() {
        // For example, DIALOG_ADD_FUNDS with no setTitle call returns the insufficient-funds title
        // string, and any config not listed below returns null.
        if(mTitle != null) {
            return mTitle;
        }
        else {
            switch (mDialogConfig) {
                case DIALOG_PLAY_ALL:
                    return mContext.getString(R.string.multiSelectTitle);
                case DIALOG_SONG_IN_QUEUE:
                    return mContext.getString(R.string.dialoTitleSongInQueue);
                case DIALOG_MAX_SELECTED:
                    return mContext.getString(R.string.dialogTitleMaxSelected);
                case DIALOG_ADD_FUNDS:
                    return mContext.getString(R.string.dialogInsufficientFundsTitle);
                case DIALOG_ERROR:
                    return mContext.getString(R.string.dialogErrorTitle);
                case DIALOG_SONG_BLOCKED:
                    return mContext.getString(R.string.songBlockedTitle);
                default:
                    return null;
            }
        }
    }

    @Override
    public void setMessage(CharSequence message) {
        this.mMessage = message;
    }

    @Override
    public CharSequence getMessage() {
        // DIALOG_PLAY_ALL and DIALOG_ERROR have a default title but no default message, so they
        // return null here unless setMessage was called.
        if(mMessage != null) {
            return mMessage;
        }
        else {
            switch (mDialogConfig) {
                case DIALOG_SONG_IN_QUEUE:
                    return mContext.getString(R.string.dialogMsgSongInQueue);
                case DIALOG_MAX_SELECTED:
                    return mContext.getString(R.string.dialogMsgMaxSelected);
                case DIALOG_ADD_FUNDS:
                    return mContext.getString(R.string.dialogMsgMultiSelectInsufficientFunds);
                case DIALOG_SONG_BLOCKED:
                    return mContext.getString(R.string.songBlockedMsg);
                default:
                    return null;
            }
        }
    }

    @Override
    public String getPositiveButtonText() {
        // Has no setter, so this text follows the config alone. Configs not listed fall back to
        // the platform "OK" string.
        switch (mDialogConfig) {
            case DIALOG_PLAY_ALL:
                return mContext.getString(R.string.dialogButtonContinue);
            case DIALOG_MAX_SELECTED:
                return mContext.getString(R.string.dialogButtonPlaySelectedSongs);
            default:
                return mContext.getString(android.R.string.ok);
        }
    }

    @Override
    public void setPositiveOnClick(DialogInterface.OnClickListener onClickListener) {
        mPositiveButtonClickListener = onClickListener;
    }

    @Override
    public DialogInterface.OnClickListener getPositiveOnClick() {
        // Returns the field whether or not it is set, so the result is null when no listener was
        // given.
        if(mPositiveButtonClickListener != null) {
            return mPositiveButtonClickListener;
        }
        else {
            return null;
        }
    }

    @Override
    public String getNegativeButtonText() {
        // Only the two configs that offer a choice get a Cancel label. All others return null,
        // even though a dismiss listener is set by default.
        switch (mDialogConfig) {
            case DIALOG_PLAY_ALL:
            case DIALOG_MAX_SELECTED:
                return mContext.getString(R.string.cancel);
            default:
                return null;
        }
    }

    @Override
    public void setNegativeOnClick(DialogInterface.OnClickListener onClickListener) {
        mNegativeButtonClickListener = onClickListener;
    }

    @Override
    public DialogInterface.OnClickListener getNegativeOnClick() {
        if(mNegativeButtonClickListener != null) {
            return mNegativeButtonClickListener;
        }
        else {
            return null;
        }
    }

    @Override
    public String getNeutralButtonText() {
        // No config has a neutral label, so this always returns null, whatever listener
        // setNeutralOnClick stored.
        return null;
    }

    @Override
    public void setNeutralOnClick(DialogInterface.OnClickListener onClickListener) {
        mNeutralButtonClickListener = onClickListener;
    }

    @Override
    public DialogInterface.OnClickListener getNeutralOnClick() {
        if(mNeutralButtonClickListener != null) {
            return mNeutralButtonClickListener;
        }
        else {
            return null;
        }
    }

    @Override
    public void setCancelable(boolean cancelable) {
        this.mCancelable = cancelable;
    }

    @Override
    public boolean isCancelable() {
        return this.mCancelable;
    }
}
