/*
 * Describes what a dialog needs in order to be shown: its title, message, the text of up to three
 * buttons with their click listeners, and whether it can be cancelled. Implementations may work
 * out these values when the getters are called.
 */
package com.bradanix.GarroRix.fragments.dialogs.constructors;

import android.content.Context;
import android.content.DialogInterface;

public interface DialogConstructorInterface {
    Context getContext();

    void setTitle(CharSequence title);
    CharSequence getTitle();

    void setMessage(CharSequence message);
    CharSequence getMessage();

    String getPositiveButtonText();
    void setPositiveOnClick(DialogInterface.OnClickListener onClickListener);
    DialogInterface.OnClickListener getPositiveOnClick();

    String getNegativeButtonText();
    void setNegativeOnClick(DialogInterface.OnClickListener onClickListener);
    DialogInterface.OnClickListener getNegativeOnClick();

    String getNeutralButtonText();
    void setNeutralOnClick(DialogInterface.OnClickListener onClickListener);
    DialogInterface.OnClickListener getNeutralOnClick();

    void setCancelable(boolean cancelable);
    boolean isCancelable();
}
