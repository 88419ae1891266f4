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
import androidx.viewbinding.ViewBindings;

/**
 * A view binding for layout/fragment_account_user_profile.xml.
 */
public final class FragmentAccountUserProfileBinding implements ViewBinding {
  /**
   * The root is a LinearLayout; the scroll container is a child found by id, not the root.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ScrollView svUserProfileFormContainer;

  @NonNull
  public final AMITextFieldLayout tfUserProfileEmail;

  @NonNull
  public final AMITextFieldLayout tfUserProfileUsername;

  private FragmentAccountUserProfileBinding(@NonNull LinearLayout rootView,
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

  /**
   * Inflates the view tree defined in fragment_account_user_profile.xml and binds each element
   * with a new instance of {@link FragmentAccountUserProfileBinding}. Callers must call {@link
   * androidx.viewbinding.ViewBinding#getRoot()} on the returned instance to obtain a reference to
   * the root of the inflated view tree.
   */
  @NonNull
  public static FragmentAccountUserProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the view tree defined in fragment_account_user_profile.xml and binds each element
   * with a new instance of {@link FragmentAccountUserProfileBinding}. Callers must call {@link
   * androidx.viewbinding.ViewBinding#getRoot()} on the returned instance to obtain a reference to
   * the root of the inflated view tree.
   */
  @NonNull
  public static FragmentAccountUserProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the parent still provides layout params. When attachToParent is true,
    // parent must be non-null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_account_user_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds each element of the view tree rooted by the provided view. Returns a new instance of
   * {@link FragmentAccountUserProfileBinding} bound to it.
   * @throws NullPointerException if an element is not found.
   */
  @NonNull
  public static FragmentAccountUserProfileBinding bind(@NonNull View view) {
    int id;
    // id is set before each lookup so the error below names exactly the first view not found.
    missingId: {
      // The form container and both text fields are required, and are checked in this order.
      id = R.id.sv_user_profile_form_container;
      ScrollView svUserProfileFormContainer = ViewBindings.findChildViewById(view, id);
      if (svUserProfileFormContainer == null) {
        break missingId;
      }

      id = R.id.tf_user_profile_email;
      AMITextFieldLayout tfUserProfileEmail = ViewBindings.findChildViewById(view, id);
      if (tfUserProfileEmail == null) {
        break missingId;
      }

      id = R.id.tf_user_profile_username;
      AMITextFieldLayout tfUserProfileUsername = ViewBindings.findChildViewById(view, id);
      if (tfUserProfileUsername == null) {
        break missingId;
      }

      // The root cast runs after all lookups, so a wrong root type gives ClassCastException rather
      // than the missing-view message.
      return new FragmentAccountUserProfileBinding((LinearLayout) view, svUserProfileFormContainer,
          tfUserProfileEmail, tfUserProfileUsername);
    }
    // Reached only when a lookup returned null.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
