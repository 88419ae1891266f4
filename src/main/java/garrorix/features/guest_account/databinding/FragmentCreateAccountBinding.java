/*
 * Binds the fragment_create_account layout, rooted at a ConstraintLayout, to typed fields for its
 * buttons, icons, a SwitchCompat, two AMITextFieldLayout inputs and several TextViews. Either
 * inflate overload builds the tree and hands it to bind. bind resolves all eleven children by id
 * in declaration order and returns a binding with final fields, or throws a NullPointerException
 * naming the first child it could not find.
 */
package garrorix.features.guest_account.databinding;

import garrorix.features.guest_account.R;
import garrorix.libraries.ui_components.components.AMITextFieldLayout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class FragmentCreateAccountBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button buttonCreateAccount;

    @NonNull
    public final Button buttonSignInFacebook;

    @NonNull
    public final Button buttonSignInGoogle;

    @NonNull
    public final TextView dividerText;

    @NonNull
    public final ImageView iconSignInFacebook;

    @NonNull
    public final ImageView iconSignInGoogle;

    /**
     * Typed as the AppCompat SwitchCompat, so the layout element with id switch_show_password must
     * be that class or a subclass for the cast in bind to succeed.
     */
    @NonNull
    public final SwitchCompat switchShowPassword;

    /**
     * Both text inputs use the library AMITextFieldLayout. The binding holds those layout widgets
     * themselves, so the entered text has to be reached through whatever that class exposes.
     */
    @NonNull
    public final AMITextFieldLayout textInputEmail;

    @NonNull
    public final AMITextFieldLayout textInputPassword;

    @NonNull
    public final TextView tvPasswordToggleLabel;

    @NonNull
    public final TextView tvTermsPrivacyPolicy;

    /**
     * Parameters match the field declarations one to one and in order. Because the constructor is
     * private, it is reached only through bind.
     */
    private FragmentCreateAccountBinding(@NonNull ConstraintLayout rootView,
            @NonNull Button buttonCreateAccount, @NonNull Button buttonSignInFacebook,
            @NonNull Button buttonSignInGoogle, @NonNull TextView dividerText,
            @NonNull ImageView iconSignInFacebook, @NonNull ImageView iconSignInGoogle,
            @NonNull SwitchCompat switchShowPassword, @NonNull AMITextFieldLayout textInputEmail,
            @NonNull AMITextFieldLayout textInputPassword, @NonNull TextView tvPasswordToggleLabel,
            @NonNull TextView tvTermsPrivacyPolicy) {
        this.rootView = rootView;
        this.buttonCreateAccount = buttonCreateAccount;
        this.buttonSignInFacebook = buttonSignInFacebook;
        this.buttonSignInGoogle = buttonSignInGoogle;
        this.dividerText = dividerText;
        this.iconSignInFacebook = iconSignInFacebook;
        this.iconSignInGoogle = iconSignInGoogle;
        this.switchShowPassword = switchShowPassword;
        this.textInputEmail = textInputEmail;
        this.textInputPassword = textInputPassword;
        this.tvPasswordToggleLabel = tvPasswordToggleLabel;
        this.tvTermsPrivacyPolicy = tvTermsPrivacyPolicy;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentCreateAccountBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentCreateAccountBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches here, so inflate returns the ConstraintLayout root itself.
        // attachToParent instead adds the root afterwards, and parent must then be non-null.
        View root = inflater.inflate(R.layout.fragment_create_account, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentCreateAccountBinding bind(@NonNull View rootView) {
        int id;
        // Each step stores the id before findViewById, so a null result breaks out of the labelled
        // block with id still pointing at the missing view. For example, a layout without
        // dividerText passes the three button lookups and stops at the fourth.
        missingId: {
            id = R.id.button_create_account;
            Button buttonCreateAccount = (Button) rootView.findViewById(id);
            if (buttonCreateAccount == null) {
                break missingId;
            }

            id = R.id.button_sign_in_facebook;
            Button buttonSignInFacebook = (Button) rootView.findViewById(id);
            if (buttonSignInFacebook == null) {
                break missingId;
            }

            id = R.id.button_sign_in_google;
            Button buttonSignInGoogle = (Button) rootView.findViewById(id);
            if (buttonSignInGoogle == null) {
                break missingId;
            }

            // Unlike the ids around it, this id is written in camelCase, so the layout must
            // declare exactly dividerText.
            id = R.id.dividerText;
            TextView dividerText = (TextView) rootView.findViewById(id);
            if (dividerText == null) {
                break missingId;
            }

            id = R.id.icon_sign_in_facebook;
            ImageView iconSignInFacebook = (ImageView) rootView.findViewById(id);
            if (iconSignInFacebook == null) {
                break missingId;
            }

            id = R.id.icon_sign_in_google;
            ImageView iconSignInGoogle = (ImageView) rootView.findViewById(id);
            if (iconSignInGoogle == null) {
                break missingId;
            }

            id = R.id.switch_show_password;
            SwitchCompat switchShowPassword = (SwitchCompat) rootView.findViewById(id);
            if (switchShowPassword == null) {
                break missingId;
            }

            id = R.id.text_input_email;
            AMITextFieldLayout textInputEmail = (AMITextFieldLayout) rootView.findViewById(id);
            if (textInputEmail == null) {
                break missingId;
            }

            id = R.id.text_input_password;
            AMITextFieldLayout textInputPassword = (AMITextFieldLayout) rootView.findViewById(id);
            if (textInputPassword == null) {
                break missingId;
            }

            id = R.id.tv_password_toggle_label;
            TextView tvPasswordToggleLabel = (TextView) rootView.findViewById(id);
            if (tvPasswordToggleLabel == null) {
                break missingId;
            }

            id = R.id.tv_terms_privacy_policy;
            TextView tvTermsPrivacyPolicy = (TextView) rootView.findViewById(id);
            if (tvTermsPrivacyPolicy == null) {
                break missingId;
            }

            // rootView is cast to ConstraintLayout only after every child lookup succeeds, so a
            // different root type shows up here as ClassCastException.
            return new FragmentCreateAccountBinding((ConstraintLayout) rootView, buttonCreateAccount,
                    buttonSignInFacebook, buttonSignInGoogle, dividerText, iconSignInFacebook,
                    iconSignInGoogle, switchShowPassword, textInputEmail, textInputPassword,
                    tvPasswordToggleLabel, tvTermsPrivacyPolicy);
        }
        // getResourceName turns the int id into its package-qualified resource name so the
        // exception message can be read.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
