/*
 * Shows a dialog that cannot be cancelled, with a loading layout and an optional status text.
 * onCreateDialog inflates the layout through getView, which keeps a reference to the text view.
 * updateLoadingText stores the text and shows it once that view exists. onResume applies the
 * stored text, so a call made before the view was built still shows up.
 */
package garrorix.libraries.ui_components.fragments.dialogs;

import garrorix.libraries.ui_components.R;
import garrorix.libraries.ui_components.util.UIUtil;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Loading dialog with custom message of progress.
 */
public class LoadingDialogFragment extends DialogFragment
{
    private TextView mLoadingTextView;
    private String mLoading;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog cannot be cancelled by back or by touching outside. The fragment's own flag
        // is set too, or its default (cancelable) would override the builder's.
        setCancelable(false);
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity(), UIUtil.fetchResourceIdFromAttribute(requireActivity(), R.attr.themeDialogStyle))
                .setCancelable(false);

        builder.setView(getView(R.layout.dialog_loading));

        AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        return alertDialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        updateLoadingText(mLoading);
    }

    protected View getView(int layoutResId) {
        View root = LayoutInflater.from(requireActivity()).inflate(layoutResId, null);
        // The layout must contain tv_loading; this reference is what updateLoadingText writes to.
        mLoadingTextView = (TextView) root.findViewById(R.id.tv_loading);
        return root;
    }

    public void updateLoadingText(String loadingText)
    {
        mLoading = loadingText;
        // Until the dialog view exists, only the stored text changes; onResume applies it later.
        if (null != mLoadingTextView)
        {
            // Null or empty text clears the view and hides it with GONE so it takes no space; for
            // example "" hides it and "Saving" shows it.
            if( null != loadingText && !loadingText.isEmpty())
            {
                mLoadingTextView.setText(mLoading);
                mLoadingTextView.setVisibility(View.VISIBLE);
            } else
            {
                mLoadingTextView.setText("");
                mLoadingTextView.setVisibility(View.GONE);
            }
        }
    }
}
