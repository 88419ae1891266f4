/*
 * Binds the fragment_bottom_sheet_login layout, which holds two buttons, two plain View dividers,
 * two ImageViews and two TextViews under a NestedScrollView root. inflate produces the tree and
 * hands it to bind. bind finds all eight children by id and only then builds the instance through
 * the private constructor. A missing child stops the search and raises a NullPointerException
 * naming its id.
 */
package garrorix.libraries.ui_components.databinding;

import garrorix.libraries.ui_components.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentBottomSheetLoginBinding implements ViewBinding {
    @NonNull
    private final NestedScrollView rootView;

    @NonNull
    public final Button btnCancel;

    @NonNull
    public final Button btnLogin;

    /**
     * Typed as plain View, so only View methods are available without a cast; bind asks for a View
     * here and does not check the actual class.
     */
    @NonNull
    public final View dividerLoginOptions;

    @NonNull
    public final View headerDivider;

    @NonNull
    public final ImageView iconCancel;

    @NonNull
    public final ImageView iconLogin;

    @NonNull
    public final TextView tvSubTitle;

    @NonNull
    public final TextView tvTitle;

    /**
     * Private, so callers get instances only from bind or inflate, where each argument has already
     * been null-checked.
     */
    private FragmentBottomSheetLoginBinding(@NonNull NestedScrollView rootView, @NonNull Button btnCancel,
            @NonNull Button btnLogin, @NonNull View dividerLoginOptions, @NonNull View headerDivider,
            @NonNull ImageView iconCancel, @NonNull ImageView iconLogin, @NonNull TextView tvSubTitle,
            @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.btnCancel = btnCancel;
        this.btnLogin = btnLogin;
        this.dividerLoginOptions = dividerLoginOptions;
        this.headerDivider = headerDivider;
        this.iconCancel = iconCancel;
        this.iconLogin = iconLogin;
        this.tvSubTitle = tvSubTitle;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentBottomSheetLoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passes false to LayoutInflater, so root is the inflated layout's top view rather than
     * parent. It is then added to parent only when attachToParent is true, which needs a non-null
     * parent.
     */
    @NonNull
    public static FragmentBottomSheetLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_bottom_sheet_login, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentBottomSheetLoginBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Each step assigns id first, so the exit path below reports the first of the eight ids
        // that found no view, and the remaining lookups are skipped.
        missingId: {
            id = R.id.btn_cancel;
            // findChildViewById returns the found view cast to the variable's type. A view with
            // this id that is not a Button therefore fails with ClassCastException here, before
            // the null check.
            Button btnCancel = ViewBindings.findChildViewById(rootView, id);
            if (btnCancel == null) {
                break missingId;
            }

            id = R.id.btn_login;
            Button btnLogin = ViewBindings.findChildViewById(rootView, id);
            if (btnLogin == null) {
                break missingId;
            }

            id = R.id.divider_login_options;
            View dividerLoginOptions = ViewBindings.findChildViewById(rootView, id);
            if (dividerLoginOptions == null) {
                break missingId;
            }

            id = R.id.header_divider;
            View headerDivider = ViewBindings.findChildViewById(rootView, id);
            if (headerDivider == null) {
                break missingId;
            }

            id = R.id.icon_cancel;
            ImageView iconCancel = ViewBindings.findChildViewById(rootView, id);
            if (iconCancel == null) {
                break missingId;
            }

            id = R.id.icon_login;
            ImageView iconLogin = ViewBindings.findChildViewById(rootView, id);
            if (iconLogin == null) {
                break missingId;
            }

            id = R.id.tv_subTitle;
            TextView tvSubTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvSubTitle == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            return new FragmentBottomSheetLoginBinding((NestedScrollView) rootView, btnCancel, btnLogin,
                    dividerLoginOptions, headerDivider, iconCancel, iconLogin, tvSubTitle, tvTitle);
        }
        // Reached only through a break; converts the remaining id into its full resource name for
        // the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
