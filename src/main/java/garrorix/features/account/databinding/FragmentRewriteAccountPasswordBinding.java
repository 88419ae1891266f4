/*
 * Gives typed access to the password change screen: a show-password switch with its label, fields
 * for the current and new password, and a forgot-password link. inflate builds the view tree and
 * passes it to bind, which looks up each required child and fails before any holder exists if one
 * is absent. The fields are final and set once in the private constructor, so a binding always
 * refers to the views it was built from.
 */
package garrorix.features.account.databinding;

import garrorix.features.account.R;
import garrorix.libraries.ui_components.components.AMITextFieldLayout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;

/**
 * A view binding class for the following layout(s):
 * 
 * fragment_rewrite_account_password.xml
 */
public final class FragmentRewriteAccountPasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SwitchCompat switchShowPassword;

  @NonNull
  public final AMITextFieldLayout tfPasswordCurrentPw;

  @NonNull
  public final AMITextFieldLayout tfPasswordNewPw;

  @NonNull
  public final TextView tvForgotPasswordLink;

  @NonNull
  public final TextView tvPasswordToggleLabel;

  private FragmentRewriteAccountPasswordBinding(@NonNull LinearLayout rootView,
      @NonNull SwitchCompat switchShowPassword, @NonNull AMITextFieldLayout tfPasswordCurrentPw,
      @NonNull AMITextFieldLayout tfPasswordNewPw, @NonNull TextView tvForgotPasswordLink,
      @NonNull TextView tvPasswordToggleLabel) {
    this.rootView = rootView;
    this.switchShowPassword = switchShowPassword;
    this.tfPasswordCurrentPw = tfPasswordCurrentPw;
    this.tfPasswordNewPw = tfPasswordNewPw;
    this.tvForgotPasswordLink = tvForgotPasswordLink;
    this.tvPasswordToggleLabel = tvPasswordToggleLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRewriteAccountPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRewriteAccountPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false gives the root layout params from that parent while
    // inflate still returns the root; when attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.fragment_rewrite_account_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRewriteAccountPasswordBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so after a break it names the first view that was
    // not found.
    int id;
    missingId: {
      // Lookups run in field order and stop at the first miss; for example, if
      // tv_forgot_password_link is absent, id still holds its value at the break and
      // tv_password_toggle_label is never searched.
      id = R.id.switch_show_password;
      SwitchCompat switchShowPassword = rootView.findViewById(id);
      if (switchShowPassword == null) {
        break missingId;
      }

      id = R.id.tf_password_current_pw;
      AMITextFieldLayout tfPasswordCurrentPw = rootView.findViewById(id);
      if (tfPasswordCurrentPw == null) {
        break missingId;
      }

      id = R.id.tf_password_new_pw;
      AMITextFieldLayout tfPasswordNewPw = rootView.findViewById(id);
      if (tfPasswordNewPw == null) {
        break missingId;
      }

      id = R.id.tv_forgot_password_link;
      TextView tvForgotPasswordLink = rootView.findViewById(id);
      if (tvForgotPasswordLink == null) {
        break missingId;
      }

      id = R.id.tv_password_toggle_label;
      TextView tvPasswordToggleLabel = rootView.findViewById(id);
      if (tvPasswordToggleLabel == null) {
        break missingId;
      }

      return new FragmentRewriteAccountPasswordBinding((LinearLayout) rootView, switchShowPassword,
          tfPasswordCurrentPw, tfPasswordNewPw, tvForgotPasswordLink, tvPasswordToggleLabel);
    }
    // getResourceName turns the numeric ID into its package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
