/*
 * Describes the state a dialog builder reads and changes: title, message, cancelability, and
 * positive, negative and neutral buttons, each with a label and a DialogInterface click listener.
 */
package garrorix.libraries.ui_components.fragments.dialogs.constructors;

import android.content.Context;
import android.content.DialogInterface;

public interface DialogConstructorInterface {
    Context getContext();
    CharSequence getTitle();
    void setTitle(CharSequence title);
    void setMessage(CharSequence message);
    CharSequence getMessage();
    /**
     * Button labels have getters only here, while each button's click listener has both a getter
     * and a setter.
     */
    String getNegativeButtonText();
    DialogInterface.OnClickListener getNegativeOnClick();
    void setNegativeOnClick(DialogInterface.OnClickListener onClick);
    String getPositiveButtonText();
    DialogInterface.OnClickListener getPositiveOnClick();
    void setPositiveOnClick(DialogInterface.OnClickListener onClick);
    String getNeutralButtonText();
    DialogInterface.OnClickListener getNeutralOnClick();
    void setNeutralOnClick(DialogInterface.OnClickListener onClick);
    boolean isCancelable();
    void setCancelable(boolean cancelable);
}
