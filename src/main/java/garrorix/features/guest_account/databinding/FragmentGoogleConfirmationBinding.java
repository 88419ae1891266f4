/*
 * Binds the views of the fragment_google_confirmation layout to typed fields. inflate reads the
 * layout unattached, optionally adds it to the parent, and passes the root to bind. bind resolves
 * the submit button and three text views by id, including an email shown as a plain TextView. The
 * result is either a complete binding or an exception naming the first id that was not found.
 */
package garrorix.features.guest_account.databinding;

import garrorix.features.guest_account.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class FragmentGoogleConfirmationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonSubmit;

  @NonNull
  public final TextView email;

  @NonNull
  public final TextView tvFacebookCreateAccount;

  @NonNull
  public final TextView tvTermsPrivacyPolicy;

  private FragmentGoogleConfirmationBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonSubmit, @NonNull TextView email,
      @NonNull TextView tvFacebookCreateAccount, @NonNull TextView tvTermsPrivacyPolicy) {
    this.rootView = rootView;
    this.buttonSubmit = buttonSubmit;
    this.email = email;
    this.tvFacebookCreateAccount = tvFacebookCreateAccount;
    this.tvTermsPrivacyPolicy = tvTermsPrivacyPolicy;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGoogleConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the returned root is detached and has no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGoogleConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but false keeps the parent's layout params, and the addView below
    // attaches the root only when asked.
    View root = inflater.inflate(R.layout.fragment_google_confirmation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGoogleConfirmationBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Any failed lookup breaks out here with id holding that view's resource id, so only the first
    // missing view is reported.
    missingId: {
      id = R.id.button_submit;
      Button buttonSubmit = rootView.findViewById(id);
      if (buttonSubmit == null) {
        break missingId;
      }

      // Unlike the text field in the other confirmation binding, email is looked up here as a
      // plain TextView.
      id = R.id.email;
      TextView email = rootView.findViewById(id);
      if (email == null) {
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

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new FragmentGoogleConfirmationBinding((LinearLayout) rootView, buttonSubmit, email,
          tvFacebookCreateAccount, tvTermsPrivacyPolicy);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The numeric id is turned into its resource name so the message identifies the view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
