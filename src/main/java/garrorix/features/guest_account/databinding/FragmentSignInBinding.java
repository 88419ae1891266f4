/*
 * Binds the eight named views of the fragment_sign_in layout to typed fields. These are three
 * buttons, a SwitchCompat, two AMITextFieldLayout inputs and two text views. inflate reads the
 * layout unattached, optionally adds the root to the parent, and delegates to bind. bind resolves
 * every view by id in a fixed order and builds the binding only when all are present. Otherwise it
 * throws with the resource name of the first missing one, so callers never see a null field.
 */
package garrorix.features.guest_account.databinding;

import garrorix.features.guest_account.R;
import garrorix.libraries.ui_components.components.AMITextFieldLayout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;

public final class FragmentSignInBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnSecret1;

  @NonNull
  public final Button btnSecret2;

  @NonNull
  public final Button buttonSubmit;

  @NonNull
  public final SwitchCompat switchSaveEmailUsername;

  @NonNull
  public final AMITextFieldLayout textInputEmail;

  @NonNull
  public final AMITextFieldLayout textInputPassword;

  @NonNull
  public final TextView tvForgotPasswordLink;

  @NonNull
  public final TextView tvPasswordToggleLabel;

  private FragmentSignInBinding(@NonNull LinearLayout rootView, @NonNull Button btnSecret1,
      @NonNull Button btnSecret2, @NonNull Button buttonSubmit,
      @NonNull SwitchCompat switchSaveEmailUsername, @NonNull AMITextFieldLayout textInputEmail,
      @NonNull AMITextFieldLayout textInputPassword, @NonNull TextView tvForgotPasswordLink,
      @NonNull TextView tvPasswordToggleLabel) {
    this.rootView = rootView;
    this.btnSecret1 = btnSecret1;
    this.btnSecret2 = btnSecret2;
    this.buttonSubmit = buttonSubmit;
    this.switchSaveEmailUsername = switchSaveEmailUsername;
    this.textInputEmail = textInputEmail;
    this.textInputPassword = textInputPassword;
    this.tvForgotPasswordLink = tvForgotPasswordLink;
    this.tvPasswordToggleLabel = tvPasswordToggleLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSignInBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is detached and gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSignInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; whether the root is attached depends solely on
    // attachToParent below.
    View root = inflater.inflate(R.layout.fragment_sign_in, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSignInBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Lookups run in the listed order, and a missing view breaks out with id set to its resource
    // id. For example, if btn_secret2 and button_submit are both absent, btn_secret2 is the one
    // reported.
    missingId: {
      id = R.id.btn_secret1;
      Button btnSecret1 = rootView.findViewById(id);
      if (btnSecret1 == null) {
        break missingId;
      }

      id = R.id.btn_secret2;
      Button btnSecret2 = rootView.findViewById(id);
      if (btnSecret2 == null) {
        break missingId;
      }

      id = R.id.button_submit;
      Button buttonSubmit = rootView.findViewById(id);
      if (buttonSubmit == null) {
        break missingId;
      }

      id = R.id.switch_save_email_username;
      // findViewById casts to the declared type, so a view with this id that is not a SwitchCompat
      // throws ClassCastException instead of the missing-view error.
      SwitchCompat switchSaveEmailUsername = rootView.findViewById(id);
      if (switchSaveEmailUsername == null) {
        break missingId;
      }

      id = R.id.text_input_email;
      AMITextFieldLayout textInputEmail = rootView.findViewById(id);
      if (textInputEmail == null) {
        break missingId;
      }

      id = R.id.text_input_password;
      AMITextFieldLayout textInputPassword = rootView.findViewById(id);
      if (textInputPassword == null) {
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

      // The root view must be a LinearLayout for this cast to succeed.
      return new FragmentSignInBinding((LinearLayout) rootView, btnSecret1, btnSecret2, buttonSubmit,
          switchSaveEmailUsername, textInputEmail, textInputPassword, tvForgotPasswordLink,
          tvPasswordToggleLabel);
    }
    // The missing id is reported by its full resource name rather than its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
