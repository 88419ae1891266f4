/*
 * Wraps the views of the list_item_generic_header layout so that callers reach its action text,
 * divider and header text as typed fields. Both inflate overloads build the layout and hand its
 * root to bind. bind can also be called directly on a view that was inflated elsewhere. It looks
 * up each child by id in a fixed order and throws if any is absent. The fields are final, so an
 * instance does not change once it is built.
 */
package garrorix.libraries.ui_components.databinding;

import garrorix.libraries.ui_components.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding class for a header item
 *
 */
public final class ListItemGenericHeaderBinding implements ViewBinding {

    /**
     * Root of the layout and the value getRoot returns; it must be a ConstraintLayout, or the cast
     * in bind throws ClassCastException.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView headerAction;

    @NonNull
    public final View headerDivider;

    @NonNull
    public final TextView tvHeader;

    /**
     * Private so that instances come only from bind, after every required child has been found.
     */
    private ListItemGenericHeaderBinding(@NonNull ConstraintLayout rootView, @NonNull TextView headerAction,
            @NonNull View headerDivider, @NonNull TextView tvHeader) {
        this.rootView = rootView;
        this.headerAction = headerAction;
        this.headerDivider = headerDivider;
        this.tvHeader = tvHeader;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ListItemGenericHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        // Passing no parent means the root gets no layout params from a container and stays
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListItemGenericHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only to resolve layout params and is never attached to here, so
        // attachToParent alone decides attachment; if attachToParent is true and parent is null,
        // addView throws a NullPointerException.
        View root = inflater.inflate(R.layout.list_item_generic_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListItemGenericHeaderBinding bind(@NonNull View rootView) {
        int id;
        // Each step stores the id before its lookup, so after a break, id names the first missing
        // view; for example, if header_action exists but header_divider does not, the exception
        // reports header_divider's resource name and tv_header is never searched.
        missingId: {
            id = R.id.header_action;
            TextView headerAction = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (headerAction == null) {
                break missingId;
            }

            id = R.id.header_divider;
            View headerDivider = ViewBindings.findChildViewById(rootView, id);
            if (headerDivider == null) {
                break missingId;
            }

            id = R.id.tv_header;
            TextView tvHeader = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvHeader == null) {
                break missingId;
            }

            return new ListItemGenericHeaderBinding((ConstraintLayout) rootView, headerAction, headerDivider,
                tvHeader);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
