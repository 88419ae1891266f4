/*
 * Gives typed access to the user profile screen: a scroll container and text fields for email and
 * username under a LinearLayout root. inflate builds the tree and passes it to bind, which
 * resolves the three children in order and builds the holder only if all are present; a missing
 * one aborts with a NullPointerException naming it.
 */
package garrorix.features.account.databinding;

import garrorix.features.account.R;
import garrorix.libraries.ui_components.components.AMITextFieldLayout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

/**
 * A view binding class for the following layout(s):
 * 
 * fragment_rewrite_account_user_profile.xml
 */
public final class FragmentRewriteAccountUserProfileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ScrollView svUserProfileFormContainer;

  @NonNull
  public final AMITextFieldLayout tfUserProfileEmail;

  @NonNull
  public final AMITextFieldLayout tfUserProfileUsername;

  private FragmentRewriteAccountUserProfileBinding(@NonNull LinearLayout rootView,
      @NonNull ScrollView svUserProfileFormContainer,
      @NonNull AMITextFieldLayout tfUserProfileEmail,
      @NonNull AMITextFieldLayout tfUserProfileUsername) {
    this.rootView = rootView;
    this.svUserProfileFormContainer = svUserProfileFormContainer;
    this.tfUserProfileEmail = tfUserProfileEmail;
    this.tfUserProfileUsername = tfUserProfileUsername;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRewriteAccountUserProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root's layout attributes are not turned into LayoutParams; use the
    // three-argument overload when the view is headed for a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRewriteAccountUserProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_rewrite_account_user_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRewriteAccountUserProfileBinding bind(@NonNull View rootView) {
    // Carries the current lookup's ID out of the block so the exception reports which view was
    // missing.
    int id;
    missingId: {
      id = R.id.sv_user_profile_form_container;
      ScrollView svUserProfileFormContainer = rootView.findViewById(id);
      if (svUserProfileFormContainer == null) {
        break missingId;
      }

      // The email field is searched from the root, not only inside the scroll container, so it may
      // sit anywhere in the tree.
      id = R.id.tf_user_profile_email;
      AMITextFieldLayout tfUserProfileEmail = rootView.findViewById(id);
      if (tfUserProfileEmail == null) {
        break missingId;
      }

      id = R.id.tf_user_profile_username;
      AMITextFieldLayout tfUserProfileUsername = rootView.findViewById(id);
      if (tfUserProfileUsername == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a root that is not a LinearLayout throws
      // ClassCastException.
      return new FragmentRewriteAccountUserProfileBinding((LinearLayout) rootView,
          svUserProfileFormContainer, tfUserProfileEmail, tfUserProfileUsername);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
