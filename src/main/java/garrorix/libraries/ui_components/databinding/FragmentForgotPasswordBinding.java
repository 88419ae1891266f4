/*
 * Binds the fragment_forgot_password layout: a submit Button, an AMITextFieldLayout for the email
 * input and a message TextView, under a LinearLayout root. inflate builds the layout and passes
 * its root to bind. bind looks up the three ids in order and either returns a fully filled binding
 * or throws a NullPointerException naming the first missing id.
 */
package garrorix.libraries.ui_components.databinding;

import garrorix.libraries.ui_components.R;
import garrorix.libraries.ui_components.components.AMITextFieldLayout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentForgotPasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonSubmit;

  /**
   * Typed as AMITextFieldLayout, so a view under text_input_email of any other class makes bind
   * fail with ClassCastException rather than a null check.
   */
  @NonNull
  public final AMITextFieldLayout textInputEmail;

  @NonNull
  public final TextView tvForgotPasswordMessage;

  private FragmentForgotPasswordBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonSubmit, @NonNull AMITextFieldLayout textInputEmail,
      @NonNull TextView tvForgotPasswordMessage) {
    this.rootView = rootView;
    this.buttonSubmit = buttonSubmit;
    this.textInputEmail = textInputEmail;
    this.tvForgotPasswordMessage = tvForgotPasswordMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentForgotPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentForgotPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent for its layout parameters but never attached by the inflater, so
    // attaching happens only in the step below.
    View root = inflater.inflate(R.layout.fragment_forgot_password, parent, false);
    // parent must be non-null when attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentForgotPasswordBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // The lookups run as button_submit, text_input_email, tv_forgot_password_message; when several
    // are missing, only the earliest is reported.
    missingId: {
      id = R.id.button_submit;
      Button buttonSubmit = ViewBindings.findChildViewById(rootView, id);
      if (buttonSubmit == null) {
        break missingId;
      }

      id = R.id.text_input_email;
      AMITextFieldLayout textInputEmail = ViewBindings.findChildViewById(rootView, id);
      if (textInputEmail == null) {
        break missingId;
      }

      id = R.id.tv_forgot_password_message;
      TextView tvForgotPasswordMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvForgotPasswordMessage == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's top view is not a LinearLayout.
      return new FragmentForgotPasswordBinding((LinearLayout) rootView, buttonSubmit, textInputEmail,
          tvForgotPasswordMessage);
    }
    // getResourceName turns the numeric id into its full resource name so the message says which
    // layout entry is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
