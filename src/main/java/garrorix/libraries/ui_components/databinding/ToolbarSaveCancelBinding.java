/*
 * Wraps the toolbar_save_cancel layout, giving typed access to its cancel and save buttons and its
 * LinearLayout root. inflate builds the layout and calls bind. bind finds the two buttons by id,
 * cancel first, and throws a NullPointerException naming whichever one is missing first. The root
 * is exposed both through getRoot and as llContainer.
 */
package garrorix.libraries.ui_components.databinding;

import garrorix.libraries.ui_components.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ToolbarSaveCancelBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button buttonCancel;

    @NonNull
    public final Button buttonSave;

    /**
     * Identical to rootView but kept as a separate public field.
     */
    @NonNull
    public final LinearLayout llContainer;

    private ToolbarSaveCancelBinding(@NonNull LinearLayout rootView, @NonNull Button buttonCancel,
            @NonNull Button buttonSave, @NonNull LinearLayout llContainer) {
        this.rootView = rootView;
        this.buttonCancel = buttonCancel;
        this.buttonSave = buttonSave;
        this.llContainer = llContainer;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ToolbarSaveCancelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ToolbarSaveCancelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated without attaching; if attachToParent is true, parent must be non-null or
        // addView throws.
        View root = inflater.inflate(R.layout.toolbar_save_cancel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ToolbarSaveCancelBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Because the lookups are ordered and id is set first, only button_cancel is reported
            // when both buttons are absent.
            id = R.id.button_cancel;
            Button buttonCancel = (Button) ViewBindings.findChildViewById(rootView, id);
            if (buttonCancel == null) {
                break missingId;
            }

            id = R.id.button_save;
            Button buttonSave = (Button) ViewBindings.findChildViewById(rootView, id);
            if (buttonSave == null) {
                break missingId;
            }

            // Cast from rootView instead of being searched for, because the child search never
            // matches the root itself.
            LinearLayout llContainer = (LinearLayout) rootView;

            return new ToolbarSaveCancelBinding((LinearLayout) rootView, buttonCancel, buttonSave, llContainer);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
