/*
 * Binds the fragment_login_start layout: two buttons, a divider view, a divider label, a logo
 * image and three text views, under a ConstraintLayout root. inflate creates the layout and calls
 * bind. bind looks up the eight ids in a fixed order and builds the binding only when all of them
 * are found. Otherwise it throws a NullPointerException naming the first missing id. The fields
 * are final, so an instance always refers to the same views it was built with.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentLoginStartBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonCreateAccount;

  @NonNull
  public final Button buttonSignInEmail;

  /**
   * A plain View, so only View methods such as visibility are available without a cast.
   */
  @NonNull
  public final View dividerHelp;

  @NonNull
  public final TextView dividerText;

  /**
   * Bound under the id logo like the others, so a layout without that id makes bind throw even if
   * the image is never used.
   */
  @NonNull
  public final ImageView logo;

  @NonNull
  public final TextView tvHelp;

  @NonNull
  public final TextView tvLoginMessage;

  @NonNull
  public final TextView tvVersion;

  /**
   * Private, so the only way to get an instance is through bind, after every lookup has passed.
   */
  private FragmentLoginStartBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonCreateAccount, @NonNull Button buttonSignInEmail,
      @NonNull View dividerHelp, @NonNull TextView dividerText, @NonNull ImageView logo,
      @NonNull TextView tvHelp, @NonNull TextView tvLoginMessage, @NonNull TextView tvVersion) {
    this.rootView = rootView;
    this.buttonCreateAccount = buttonCreateAccount;
    this.buttonSignInEmail = buttonSignInEmail;
    this.dividerHelp = dividerHelp;
    this.dividerText = dividerText;
    this.logo = logo;
    this.tvHelp = tvHelp;
    this.tvLoginMessage = tvLoginMessage;
    this.tvVersion = tvVersion;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginStartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginStartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent for layout parameters but false for attaching, so the root is added
    // to parent only in the step below.
    View root = inflater.inflate(R.layout.fragment_login_start, parent, false);
    // With attachToParent true and a null parent, this addView call throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginStartBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // The checks run in declaration order, from button_create_account to tv_version. If
    // dividerText and tv_version are both absent, only dividerText is named, because it comes
    // earlier.
    missingId: {
      id = R.id.button_create_account;
      Button buttonCreateAccount = ViewBindings.findChildViewById(rootView, id);
      if (buttonCreateAccount == null) {
        break missingId;
      }

      id = R.id.button_sign_in_email;
      Button buttonSignInEmail = ViewBindings.findChildViewById(rootView, id);
      if (buttonSignInEmail == null) {
        break missingId;
      }

      id = R.id.divider_help;
      View dividerHelp = ViewBindings.findChildViewById(rootView, id);
      if (dividerHelp == null) {
        break missingId;
      }

      id = R.id.dividerText;
      TextView dividerText = ViewBindings.findChildViewById(rootView, id);
      if (dividerText == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.tv_help;
      TextView tvHelp = ViewBindings.findChildViewById(rootView, id);
      if (tvHelp == null) {
        break missingId;
      }

      id = R.id.tv_login_message;
      TextView tvLoginMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginMessage == null) {
        break missingId;
      }

      id = R.id.tv_version;
      TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }

      // Reached only after all eight lookups return non-null. Six arguments are TextView or
      // Button, so their order must match the constructor's exactly.
      return new FragmentLoginStartBinding((ConstraintLayout) rootView, buttonCreateAccount,
          buttonSignInEmail, dividerHelp, dividerText, logo, tvHelp, tvLoginMessage, tvVersion);
    }
    // The id still holds the value set by the step that broke out, and getResourceName turns it
    // into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
