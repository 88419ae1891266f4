/*
 * Binds the dialog_text_input layout, whose LinearLayout root must contain a view with id
 * et_dialog, and exposes that view as the EditText etDialog. Both inflate overloads inflate the
 * layout and pass its root to bind.
 */
package garrorix.libraries.ui_components.databinding;

import garrorix.libraries.ui_components.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogTextInputBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final EditText etDialog;

    private DialogTextInputBinding(@NonNull LinearLayout rootView, @NonNull EditText etDialog) {
        this.rootView = rootView;
        this.etDialog = etDialog;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogTextInputBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent lends layout params only. The root is added by addView when attachToParent is
     * true, which then needs a non-null parent.
     */
    @NonNull
    public static DialogTextInputBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_text_input, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogTextInputBinding bind(@NonNull View rootView) {
        // With a single required view, the check is a plain if instead of a labelled block. A
        // missing et_dialog throws a NullPointerException naming its resource.
        int id = R.id.et_dialog;
        EditText etDialog = ViewBindings.findChildViewById(rootView, id);
        if (etDialog == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        return new DialogTextInputBinding((LinearLayout) rootView, etDialog);
    }
}
