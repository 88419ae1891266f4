/*
 * Binds the fragment_login layout, a ConstraintLayout root, to eleven typed fields: one barrier,
 * four buttons, three text views and three image views. inflate creates the view tree and passes
 * its root to bind. bind resolves each child by id in a fixed order and constructs the binding
 * only after all of them are found, so no instance ever holds a null field. getRoot returns the
 * root for callers that need to attach or return the whole tree.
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
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Immutable holder: the public final fields are set once in the private constructor, and instances
 * come only from the static inflate and bind factories.
 */
public final class FragmentLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Barrier bottomBarrier;

  @NonNull
  public final Button buttonCreateAccount;

  @NonNull
  public final Button buttonSignInEmail;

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

  @NonNull
  public final ImageView logo;

  @NonNull
  public final TextView tvLoginMessage;

  @NonNull
  public final TextView tvVersion;

  private FragmentLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier bottomBarrier, @NonNull Button buttonCreateAccount,
      @NonNull Button buttonSignInEmail, @NonNull Button buttonSignInFacebook,
      @NonNull Button buttonSignInGoogle, @NonNull TextView dividerText,
      @NonNull ImageView iconSignInFacebook, @NonNull ImageView iconSignInGoogle,
      @NonNull ImageView logo, @NonNull TextView tvLoginMessage, @NonNull TextView tvVersion) {
    this.rootView = rootView;
    this.bottomBarrier = bottomBarrier;
    this.buttonCreateAccount = buttonCreateAccount;
    this.buttonSignInEmail = buttonSignInEmail;
    this.buttonSignInFacebook = buttonSignInFacebook;
    this.buttonSignInGoogle = buttonSignInGoogle;
    this.dividerText = dividerText;
    this.iconSignInFacebook = iconSignInFacebook;
    this.iconSignInGoogle = iconSignInGoogle;
    this.logo = logo;
    this.tvLoginMessage = tvLoginMessage;
    this.tvVersion = tvVersion;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes have no container type to be resolved against
    // until a caller adds the view somewhere itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent lets the inflater build layout parameters of the right type for the root;
    // attachToParent true adds the view through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginBinding bind(@NonNull View rootView) {
    int id;
    // Lookups stop at the first miss. For example, if bottom_barrier is found but
    // button_create_account is not, id still equals R.id.button_create_account when the block is
    // left, so the exception names that resource and the later views are never searched.
    missingId: {
      id = R.id.bottom_barrier;
      Barrier bottomBarrier = rootView.findViewById(id);
      if (bottomBarrier == null) {
        break missingId;
      }

      id = R.id.button_create_account;
      Button buttonCreateAccount = rootView.findViewById(id);
      if (buttonCreateAccount == null) {
        break missingId;
      }

      id = R.id.button_sign_in_email;
      Button buttonSignInEmail = rootView.findViewById(id);
      if (buttonSignInEmail == null) {
        break missingId;
      }

      id = R.id.button_sign_in_facebook;
      Button buttonSignInFacebook = rootView.findViewById(id);
      if (buttonSignInFacebook == null) {
        break missingId;
      }

      id = R.id.button_sign_in_google;
      Button buttonSignInGoogle = rootView.findViewById(id);
      if (buttonSignInGoogle == null) {
        break missingId;
      }

      id = R.id.dividerText;
      TextView dividerText = rootView.findViewById(id);
      if (dividerText == null) {
        break missingId;
      }

      id = R.id.icon_sign_in_facebook;
      ImageView iconSignInFacebook = rootView.findViewById(id);
      if (iconSignInFacebook == null) {
        break missingId;
      }

      id = R.id.icon_sign_in_google;
      ImageView iconSignInGoogle = rootView.findViewById(id);
      if (iconSignInGoogle == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = rootView.findViewById(id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.tv_login_message;
      TextView tvLoginMessage = rootView.findViewById(id);
      if (tvLoginMessage == null) {
        break missingId;
      }

      id = R.id.tv_version;
      TextView tvVersion = rootView.findViewById(id);
      if (tvVersion == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so binding a view of another type throws
      // ClassCastException even when every child is present.
      return new FragmentLoginBinding((ConstraintLayout) rootView, bottomBarrier,
          buttonCreateAccount, buttonSignInEmail, buttonSignInFacebook, buttonSignInGoogle,
          dividerText, iconSignInFacebook, iconSignInGoogle, logo, tvLoginMessage, tvVersion);
    }
    // getResourceName turns the numeric id back into its package:type/entry form, so the message
    // shows a readable name instead of an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
