/*
 * Exposes the list_item_text layout as typed references to a LinearLayout root, a TextViewCustom
 * for the text and a divider view. The two inflate overloads delegate to bind. bind casts the root
 * and finds the two children by id. If a child is not found, it throws a NullPointerException
 * naming the first missing id.
 */
package garrorix.libraries.ui_components.databinding;

import garrorix.libraries.ui_components.R;
import garrorix.libraries.ui_components.components.TextViewCustom;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ListItemTextBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * The root LinearLayout again under a public name; it is the same object that getRoot returns.
     */
    @NonNull
    public final LinearLayout llBaseItem;

    @NonNull
    public final TextViewCustom tvText;

    @NonNull
    public final View viewDivider;

    private ListItemTextBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llBaseItem,
            @NonNull TextViewCustom tvText, @NonNull View viewDivider) {
        this.rootView = rootView;
        this.llBaseItem = llBaseItem;
        this.tvText = tvText;
        this.viewDivider = viewDivider;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ListItemTextBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListItemTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is always false here whatever the argument says; the addView call below
        // does the attaching when asked.
        View root = inflater.inflate(R.layout.list_item_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListItemTextBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The root is cast before any lookup, so a root of another type fails with
            // ClassCastException before any missing-id check runs.
            LinearLayout llBaseItem = (LinearLayout) rootView;

            id = R.id.tv_text;
            // The cast requires the view with id tv_text to be a TextViewCustom; a plain TextView
            // under that id throws ClassCastException.
            TextViewCustom tvText = (TextViewCustom) ViewBindings.findChildViewById(rootView, id);
            if (tvText == null) {
                break missingId;
            }

            id = R.id.view_divider;
            View viewDivider = ViewBindings.findChildViewById(rootView, id);
            if (viewDivider == null) {
                break missingId;
            }

            return new ListItemTextBinding((LinearLayout) rootView, llBaseItem, tvText, viewDivider);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
