/*
 * Binds the views of the fragment_facebook_confirmation layout to typed fields. inflate reads the
 * layout without attaching it, optionally adds it to the parent, and passes the root to bind. bind
 * looks up the submit button, the email text field and two text views by id. Either every view is
 * found and a binding is returned, or bind throws naming the first missing id, so a returned
 * binding never holds a null view.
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
import androidx.viewbinding.ViewBinding;

public final class FragmentFacebookConfirmationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonSubmit;

  @NonNull
  public final AMITextFieldLayout textInputEmail;

  @NonNull
  public final TextView tvFacebookCreateAccount;

  @NonNull
  public final TextView tvTermsPrivacyPolicy;

  private FragmentFacebookConfirmationBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonSubmit, @NonNull AMITextFieldLayout textInputEmail,
      @NonNull TextView tvFacebookCreateAccount, @NonNull TextView tvTermsPrivacyPolicy) {
    this.rootView = rootView;
    this.buttonSubmit = buttonSubmit;
    this.textInputEmail = textInputEmail;
    this.tvFacebookCreateAccount = tvFacebookCreateAccount;
    this.tvTermsPrivacyPolicy = tvTermsPrivacyPolicy;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFacebookConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root comes back unattached and gets no layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFacebookConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent but false here gives the root the parent's layout params, while
    // attachToParent alone decides whether it is added.
    View root = inflater.inflate(R.layout.fragment_facebook_confirmation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFacebookConfirmationBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // A failed lookup breaks out of this labeled block past the constructor, leaving id set to the
    // resource id of the view that was not found.
    missingId: {
      id = R.id.button_submit;
      Button buttonSubmit = rootView.findViewById(id);
      if (buttonSubmit == null) {
        break missingId;
      }

      id = R.id.text_input_email;
      AMITextFieldLayout textInputEmail = rootView.findViewById(id);
      if (textInputEmail == null) {
        break missingId;
      }

      id = R.id.tv_facebook_create_account;
      TextView tvFacebookCreateAccount = rootView.findViewById(id);
      if (tvFacebookCreateAccount == null) {
        break missingId;
      }

      id = R.id.tv_terms_privacy_policy;
      TextView tvTermsPrivacyPolicy = rootView.findViewById(id);
      if (tvTermsPrivacyPolicy == null) {
        break missingId;
      }

      // The cast requires the layout's root view to be a LinearLayout; any other root fails here
      // with ClassCastException.
      return new FragmentFacebookConfirmationBinding((LinearLayout) rootView, buttonSubmit,
          textInputEmail, tvFacebookCreateAccount, tvTermsPrivacyPolicy);
    }
    // getResourceName turns the numeric id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
