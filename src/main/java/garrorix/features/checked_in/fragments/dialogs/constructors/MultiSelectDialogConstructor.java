/*
 * Builds the text, buttons and click handlers of a dialog from a DialogConfig value, handed out
 * through the DialogConstructorInterface getters. A title or message set through setTitle or
 * setMessage takes precedence; otherwise the getter picks a string resource by config, or null
 * when the config has none. Button labels depend only on the config, and the neutral label is
 * always null. Listeners are stored as given, except the negative one, which dismisses the dialog
 * until replaced.
 */
package garrorix.features.checked_in.fragments.dialogs.constructors;

import garrorix.features.checked_in.R;
import garrorix.libraries.repositories.data.DialogConfig;
import garrorix.libraries.ui_components.fragments.dialogs.constructors.DialogConstructorInterface;

import android.content.Context;
import android.content.DialogInterface;

public class MultiSelectDialogConstructor implements DialogConstructorInterface {
	private final DialogConfig mDialogConfig;

	private CharSequence mTitle;
	private CharSequence mMessage;
	private boolean mCancelable = true;

	private final Context mContext;
	private DialogInterface.OnClickListener mPositiveButtonClickListener;
	/**
	 * Default negative action closes the dialog, so a negative button works without a
	 * caller-supplied listener; calling setNegativeOnClick(null) removes it.
	 */
	private DialogInterface.OnClickListener mNegativeButtonClickListener =
			(dialogInterface, i) -> dialogInterface.dismiss();

	private DialogInterface.OnClickListener mNeutralButtonClickListener;

	public MultiSelectDialogConstructor(Context context, DialogConfig dialogConfig) {
		mContext = context;
		mDialogConfig = dialogConfig;
	}

	/**
	 * Same as the two-argument constructor followed by setPositiveOnClick with the given listener.
	 */
	public MultiSelectDialogConstructor(Context context, DialogConfig dialogConfig, DialogInterface.OnClickListener onClickListener) {
		this(context,dialogConfig);
		mPositiveButtonClickListener = onClickListener;
	}

	@Override
	public Context getContext() {
		return mContext;
	}

	@Override
	public CharSequence getTitle() {
		if (mTitle != null) {
			return mTitle;
		}

		// mDialogConfig must be non-null here, because switching on a null enum throws
		// NullPointerException.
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
			// Configs without a case, and not overridden by setTitle, give a null title.
			default:
				return null;
		}
	}

	@Override
	public CharSequence getMessage() {
		if (mMessage != null) {
			return mMessage;
		}

		// DIALOG_PLAY_ALL and DIALOG_ERROR have titles but no message here, so they show only a
		// title unless setMessage supplies one.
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

	@Override
	public String getPositiveButtonText() {
		switch (mDialogConfig) {
			case DIALOG_PLAY_ALL:
				return mContext.getString(R.string.dialogButtonContinue);
			case DIALOG_MAX_SELECTED:
				return mContext.getString(R.string.dialogButtonPlaySelectedSongs);
			// Any other config, for example DIALOG_ADD_FUNDS or DIALOG_ERROR, gets the platform's
			// standard OK label.
			default:
				return mContext.getString(android.R.string.ok);
		}
	}

	@Override
	public String getNegativeButtonText() {
		switch (mDialogConfig) {
			// Fall-through gives DIALOG_PLAY_ALL and DIALOG_MAX_SELECTED the same Cancel label;
			// every other config has a null negative label even though a dismiss listener is still
			// returned.
			case DIALOG_PLAY_ALL:
			case DIALOG_MAX_SELECTED:
				return mContext.getString(R.string.cancel);
			default:
				return null;
		}
	}

	@Override
	public String getNeutralButtonText() {
		return null;
	}

	@Override
	public boolean isCancelable() {
		return mCancelable;
	}

	@Override
	public DialogInterface.OnClickListener getPositiveOnClick() {
		// Null unless a listener came through the three-argument constructor or
		// setPositiveOnClick.
		if (mPositiveButtonClickListener != null) {
			return mPositiveButtonClickListener;
		}
		return null;
	}

	@Override
	public DialogInterface.OnClickListener getNegativeOnClick() {
		if (mNegativeButtonClickListener != null) {
			return mNegativeButtonClickListener;
		}
		return null;
	}

	@Override
	public DialogInterface.OnClickListener getNeutralOnClick() {
		if (mNeutralButtonClickListener != null) {
			return mNeutralButtonClickListener;
		}
		return null;
	}

	@Override
	public void setTitle(CharSequence title) {
		mTitle = title;
	}

	@Override
	public void setMessage(CharSequence message) {
		mMessage = message;
	}

	@Override
	public void setCancelable(boolean cancelable) {
		mCancelable = cancelable;
	}

	@Override
	public void setPositiveOnClick(DialogInterface.OnClickListener onPositiveClick) {
		mPositiveButtonClickListener = onPositiveClick;
	}

	@Override
	public void setNegativeOnClick(DialogInterface.OnClickListener onNegativeOnClick) {
		mNegativeButtonClickListener = onNegativeOnClick;
	}

	@Override
	public void setNeutralOnClick(DialogInterface.OnClickListener onNeutralOnClick) {
		mNeutralButtonClickListener = onNeutralOnClick;
	}
}
