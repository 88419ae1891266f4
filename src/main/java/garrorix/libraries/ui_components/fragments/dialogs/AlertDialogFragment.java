/*
 * Builds a configurable AlertDialog inside a DialogFragment from an arguments Bundle, and reports
 * button clicks and cancels to listeners along with a request code. newInstance puts the tag,
 * request code and listener in fields and sets the Bundle as the fragment's arguments.
 * onCreateDialog later reads that Bundle to choose the theme, title, message, buttons and an
 * optional custom view from the getView hook. Subclasses override getView and
 * onPositiveButtonClicked to add content and richer callbacks. show adds the fragment under the
 * stored tag.
 */
package garrorix.libraries.ui_components.fragments.dialogs;

import garrorix.libraries.ui_components.R;
import garrorix.libraries.ui_components.util.UIUtil;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class AlertDialogFragment extends DialogFragment {
    public static final String DEFAULT_TAG = "simple_dialog";
    public static final int DEFAULT_REQUEST_CODE = -42;

    /**
     * These defaults last only when the fragment is built without newInstance, since newInstance
     * always overwrites both fields.
     */
    protected String mTag = DEFAULT_TAG;
    protected int mRequestCode = DEFAULT_REQUEST_CODE;

    /**
     * May be null; button clicks then just close the dialog with no callback.
     */
    public ISimpleDialogListener mSimpleDialogListener;
    public ISimpleDialogCancelListener mSimpleDialogCancelListener;

    /**
     * Only args becomes the fragment's arguments; tag, request code and listener are kept in plain
     * fields.
     */
    public static AlertDialogFragment newInstance(Bundle args, String tag, int requestCode, ISimpleDialogListener listener) {
        AlertDialogFragment dialogFragment = new AlertDialogFragment();
        dialogFragment.mTag = tag;
        dialogFragment.mRequestCode = requestCode;
        dialogFragment.mSimpleDialogListener = listener;
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Keys match the AlertDialogBuilder setters; an absent string comes back null and is
        // skipped below.
        String positiveButtonText = getArguments().getString("positiveButtonText");
        String negativeButtonText = getArguments().getString("negativeButtonText");
        String neutralButtonText = getArguments().getString("neutralButtonText");
        String message = getArguments().getString("message");
        String title = getArguments().getString("title");
        // A missing cancelable flag defaults to true, and a missing theme reads as 0, which
        // selects the theme resolved from the themeDialogStyle attribute.
        boolean cancelable = getArguments().getBoolean("cancelable", true);
        int theme = getArguments().getInt("theme");

        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity(), (theme == 0) ? UIUtil.fetchResourceIdFromAttribute(requireActivity(), R.attr.themeDialogStyle) : theme)
                .setCancelable(cancelable);
        // Each part is added only for non-empty text, so a dialog without positiveButtonText gets
        // no positive button at all.
        if (title != null && title.length() > 0) {
            builder.setTitle(title);
        }

        if (message != null && message.length() > 0) {
            builder.setMessage(message);
        }

        if (positiveButtonText != null && positiveButtonText.length() > 0) {
            // The positive click goes through the overridable onPositiveButtonClicked so
            // subclasses can send extra data; negative and neutral call the listener directly.
            builder.setPositiveButton(positiveButtonText, (dialogInterface, i) -> {
                onPositiveButtonClicked();
            });
        }

        if (negativeButtonText != null && negativeButtonText.length() > 0) {
            builder.setNegativeButton(negativeButtonText, (dialogInterface, i) -> {
                if (mSimpleDialogListener != null) {
                    mSimpleDialogListener.onNegativeButtonClicked(mRequestCode);
                }
            });
        }

        if (neutralButtonText != null && neutralButtonText.length() > 0) {
            builder.setNeutralButton(neutralButtonText, (dialogInterface, i) -> {
                if (mSimpleDialogListener != null) {
                    mSimpleDialogListener.onNeutralButtonClicked(mRequestCode);
                }
            });
        }

        // resId defaults to -1 here, so getView runs only for an explicitly set layout; the base
        // getView returns null and adds no view.
        if (getArguments().getInt("resId", -1) != -1) {
            builder.setView(getView(getArguments().getInt("resId")));
        }

        AlertDialog alertDialog = builder.create();
        // Cancelable is applied to outside touches and to the fragment itself too, because the
        // fragment's own flag would otherwise override the builder's setting with its default.
        alertDialog.setCanceledOnTouchOutside(cancelable);
        setCancelable(cancelable);
        return alertDialog;
    }

    @Nullable
    protected CharSequence[] getItems() {
        return null;
    }
    @Nullable
    protected DialogInterface.OnClickListener getItemsOnClickListener() {
        return null;
    }

    /**
     * Hook that subclasses override to inflate the resId layout and bind their views.
     */
    @Nullable
    protected View getView(int resId) {
        return null;
    }

    /**
     * Invoked to let listener know 'positive' button was clicked
     */
    protected void onPositiveButtonClicked() {
        if (mSimpleDialogListener != null) {
            mSimpleDialogListener.onPositiveButtonClicked(mRequestCode);
        }
    }

    /**
     * Commits with commitAllowingStateLoss, so calling this after the host saved its state doesn't
     * throw, though the add can then be lost on restore.
     */
    public void show(FragmentManager manager) {
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, mTag);
        transaction.commitAllowingStateLoss();
    }


    /**
     * Invoked to let listener know dialog was hidden
     */
    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        // Both listeners are told; one object set as the cancel listener that also implements
        // ISimpleDialogCancelListener as the click listener gets onCancel twice.
        if (mSimpleDialogCancelListener != null) {
            mSimpleDialogCancelListener.onCancel(mRequestCode);
        }
        if (mSimpleDialogListener instanceof ISimpleDialogCancelListener) {
            ((ISimpleDialogCancelListener) mSimpleDialogListener).onCancel(mRequestCode);
        }
    }


    public interface ISimpleDialogListener
    {
        /**
         * Called when 'positive' button of a dialog is clicked
         * @param requestCode caller's request code (useful when multiple dialogs are open)
         */
        void onPositiveButtonClicked(int requestCode);

        /**
         * Called when 'nagative' button of a dialog is clicked
         * @param requestCode caller's request code (useful when multiple dialogs are open)
         */
        void onNegativeButtonClicked(int requestCode);

        /**
         * Called when 'neutral' button of a dialog is clicked
         * @param requestCode caller's request code (useful when multiple dialogs are open)
         */
        void onNeutralButtonClicked(int requestCode);
    }

    /**
     * Returns this so the call can be chained after newInstance or a builder create call.
     */
    public AlertDialogFragment setCancelListener(ISimpleDialogCancelListener listener) {
        mSimpleDialogCancelListener = listener;
        return this;
    }

    public interface ISimpleDialogCancelListener
    {
        /**
         * Called when a dialog is being hidden
         * @param requestCode caller's request code (useful when multiple dialogs are open)
         */
        void onCancel(int requestCode);
    }
}
