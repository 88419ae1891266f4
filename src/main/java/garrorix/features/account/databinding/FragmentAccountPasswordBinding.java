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
import androidx.viewbinding.ViewBindings;

/**
 * A view binding for layout/fragment_account_password.xml.
 */
public final class FragmentAccountPasswordBinding implements ViewBinding {
  /**
   * The root is not exposed as a named field, unlike in the account layouts; use getRoot().
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SwitchCompat switchShowPassword;

  /**
   * Current password
   */
  @NonNull
  public final AMITextFieldLayout tfPasswordCurrentPw;

  /**
   * New password
   */
  @NonNull
  public final AMITextFieldLayout tfPasswordNewPw;

  @NonNull
  public final TextView tvForgotPasswordLink;

  @NonNull
  public final TextView tvPasswordToggleLabel;

  private FragmentAccountPasswordBinding(@NonNull LinearLayout rootView,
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

  /**
   * Inflates the view tree defined in fragment_account_password.xml and binds each element with a
   * new instance of {@link FragmentAccountPasswordBinding}. Callers must call {@link
   * androidx.viewbinding.ViewBinding#getRoot()} on the returned instance to obtain a reference to
   * the root of the inflated view tree.
   */
  @NonNull
  public static FragmentAccountPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the view tree defined in fragment_account_password.xml and binds each element with a
   * new instance of {@link FragmentAccountPasswordBinding}. Callers must call {@link
   * androidx.viewbinding.ViewBinding#getRoot()} on the returned instance to obtain a reference to
   * the root of the inflated view tree.
   */
  @NonNull
  public static FragmentAccountPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the parent still provides layout params. parent must be non-null when
    // attachToParent is true, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_account_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds each element of the view tree rooted by the provided view. Returns a new instance of
   * {@link FragmentAccountPasswordBinding} bound to it.
   * @throws NullPointerException if an element is not found.
   */
  @NonNull
  public static FragmentAccountPasswordBinding bind(@NonNull View view) {
    int id;
    // Lookups run in a fixed order and each records its id first, so only the first missing view
    // is reported even if several are absent.
    missingId: {
      // All five views must exist; none of them is optional in this binding.
      id = R.id.switch_show_password;
      SwitchCompat switchShowPassword = ViewBindings.findChildViewById(view, id);
      if (switchShowPassword == null) {
        break missingId;
      }

      id = R.id.tf_password_current_pw;
      AMITextFieldLayout tfPasswordCurrentPw = ViewBindings.findChildViewById(view, id);
      if (tfPasswordCurrentPw == null) {
        break missingId;
      }

      id = R.id.tf_password_new_pw;
      AMITextFieldLayout tfPasswordNewPw = ViewBindings.findChildViewById(view, id);
      if (tfPasswordNewPw == null) {
        break missingId;
      }

      id = R.id.tv_forgot_password_link;
      TextView tvForgotPasswordLink = ViewBindings.findChildViewById(view, id);
      if (tvForgotPasswordLink == null) {
        break missingId;
      }

      id = R.id.tv_password_toggle_label;
      TextView tvPasswordToggleLabel = ViewBindings.findChildViewById(view, id);
      if (tvPasswordToggleLabel == null) {
        break missingId;
      }

      // The root cast happens only after every lookup has succeeded, so a wrong root type shows up
      // as ClassCastException, not as a missing id.
      return new FragmentAccountPasswordBinding((LinearLayout) view, switchShowPassword,
          tfPasswordCurrentPw, tfPasswordNewPw, tvForgotPasswordLink, tvPasswordToggleLabel);
    }
    // Reached only through a break; id holds the missing view's resource id, turned into its full
    // resource name.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
