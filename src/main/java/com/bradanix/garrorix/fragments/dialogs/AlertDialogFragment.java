/*
 * Builds an AppCompat AlertDialog from an argument bundle and forwards button presses and
 * cancellation to listeners. Each callback carries the request code, so one listener can serve
 * several dialogs. newInstance stores the tag, code and listener in fields and the options as
 * fragment arguments. onCreateDialog reads the arguments and adds only the parts whose text is
 * non-empty. It asks subclasses through protected hooks for a custom view and, for
 * SortPlaylistDialogFragment, a list of items. The listeners live in fields, not in the arguments
 * bundle.
 */
package com.bradanix.GarroRix.fragments.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bradanix.GarroRix.R;
import com.bradanix.GarroRix.util.Util;

public class AlertDialogFragment extends DialogFragment {
    public final static String DEFAULT_TAG = "simple_dialog";
    public final static int DEFAULT_REQUEST_CODE = -42;
    protected String mTag = DEFAULT_TAG;
    protected int mRequestCode = DEFAULT_REQUEST_CODE;

    /**
     * Public fields; the cancel listener has no newInstance parameter, so it can only be set by
     * assigning the field.
     */
    public ISimpleDialogListener mSimpleDialogListener;
    public ISimpleDialogCancelListener mSimpleDialogCancelListener;

    public static AlertDialogFragment newInstance(Bundle args, String tag, int requestCode, ISimpleDialogListener listener) {
        AlertDialogFragment fragment = new AlertDialogFragment();
        fragment.mTag = tag;
        fragment.mRequestCode = requestCode;
        fragment.mSimpleDialogListener = listener;
        fragment.setArguments(args);

        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String title;
        String message;
        String positiveButtonText;
        String negativeButtonText;
        String neutralButtonText;
        boolean cancelable;
        int theme;

        title = getArguments().getString("title");
        message = getArguments().getString("message");
        positiveButtonText = getArguments().getString("positiveButtonText");
        negativeButtonText = getArguments().getString("negativeButtonText");
        neutralButtonText = getArguments().getString("neutralButtonText");
        // Defaults to true when the key is absent. The same value is applied to the fragment, the
        // builder and touch-outside.
        cancelable = getArguments().getBoolean("cancelable", true);
        setCancelable(cancelable);
        theme = getArguments().getInt("theme");

        // getInt returns 0 for a missing key, and 0 means no theme was given, so the style is
        // taken from the activity theme's attribute.
        if (theme == 0){
            theme = Util.fetchResourceIdFromAttribute(getActivity(), R.attr.themeDialogStyle);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), theme).setCancelable(cancelable);

        // Null or empty text leaves that part out. For example, a bundle with only a title and a
        // positive text gives a titled dialog with one button.
        if (title != null && title.length() > 0) {
            builder.setTitle(title);
        }

        if (message != null && message.length() > 0) {
            builder.setMessage(message);
        }

        if (positiveButtonText != null && positiveButtonText.length() > 0) {
            builder.setPositiveButton(positiveButtonText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    onPositiveButtonClicked();
                }
            });
        }

        if (negativeButtonText != null && negativeButtonText.length() > 0) {
            builder.setNegativeButton(negativeButtonText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (mSimpleDialogListener != null) {
                        mSimpleDialogListener.onNegativeButtonClicked(mRequestCode);
                    }
                }
            });
        }

        if (neutralButtonText != null && neutralButtonText.length() > 0) {
            builder.setNeutralButton(neutralButtonText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (mSimpleDialogListener != null) {
                        mSimpleDialogListener.onNeutralButtonClicked(mRequestCode);
                    }
                }
            });
        }

        // -1 marks a missing layout. When a resId is present, the subclass getView(resId) supplies
        // the view, and the base version returns null.
        if(getArguments().getInt("resId", -1) != -1){
            builder.setView(getView(getArguments().getInt("resId")));
        }
        // Only the sort subclass adds a list of items. The base hooks return null.
        if(this instanceof SortPlaylistDialogFragment){
            builder.setItems(getItems(), getItemsOnClickListener());
        }

        AlertDialog alertDialog = builder.create();
        // Matches touch-outside to cancelable, so a non-cancelable dialog is not closed by tapping
        // outside either.
        alertDialog.setCanceledOnTouchOutside(cancelable);

        return alertDialog;
    }

    /**
     * Protected so subclasses can change the positive action. It also notifies only when a
     * listener is set.
     */
    protected void onPositiveButtonClicked() {
        if (mSimpleDialogListener != null) {
            mSimpleDialogListener.onPositiveButtonClicked(mRequestCode);
        }
    }

    /**
     * Adds this dialog under its tag, committing even if the state was already saved.
     * @param fragmentManager to use
     */
    public void show(FragmentManager fragmentManager) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // Two dialogs shown without setTag share the default tag "simple_dialog".
        ft.add(this, mTag);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (mSimpleDialogCancelListener != null) {
            mSimpleDialogCancelListener.onCancel(mRequestCode);
        }
    }

    protected CharSequence[] getItems(){
        return null;
    }
    protected DialogInterface.OnClickListener getItemsOnClickListener(){
        return null;
    }
    protected View getView(int resId){
        return null;
    }


    /**
     * Interface to be implemented by all classes that require dialog results. Each button press
     * is mapped to a separate method but requestCode is provided as well, in case the same listener
     * is used for multiple dialogs simultaneously.
     */
    public interface ISimpleDialogListener {
        void onPositiveButtonClicked(int requestCode);
        void onNegativeButtonClicked(int requestCode);
        void onNeutralButtonClicked(int requestCode);
    }

    /**
     * Optional and separate from the button listener, so button handlers need not also handle
     * cancellation.
     */
    public interface ISimpleDialogCancelListener {
        void onCancel(int requestCode);
    }
}
