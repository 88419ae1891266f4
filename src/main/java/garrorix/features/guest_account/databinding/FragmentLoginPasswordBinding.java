/*
 * Gives typed access to the six views of the fragment_login_password layout under its
 * ConstraintLayout root. inflate builds the layout and passes its root to bind. bind finds each
 * child by id in field order and returns a binding only when all are present. The first absent
 * child ends bind with a NullPointerException naming its resource.
 */
package garrorix.features.guest_account.databinding;

import garrorix.features.guest_account.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentLoginPasswordBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final Button btnLogin;

  public final EditText etPassword;

  public final ImageView iconShowPassword;

  public final TextView tvForgotPasswordLink;

  public final TextView tvMessage;

  public final TextView tvTitle;

  private FragmentLoginPasswordBinding(ConstraintLayout rootView,
      Button btnLogin, EditText etPassword, ImageView iconShowPassword,
      TextView tvForgotPasswordLink, TextView tvMessage,
      TextView tvTitle) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.etPassword = etPassword;
    this.iconShowPassword = iconShowPassword;
    this.tvForgotPasswordLink = tvForgotPasswordLink;
    this.tvMessage = tvMessage;
    this.tvTitle = tvTitle;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the returned root is not attached anywhere.
   */
  public static FragmentLoginPasswordBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentLoginPasswordBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflater only builds the tree. The root is added to parent just below when
    // attachToParent is true, and parent may be null only when it is false.
    View root = inflater.inflate(R.layout.fragment_login_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentLoginPasswordBinding bind(View rootView) {
    // On a missing child view, id holds the id that could not be found.
    int id;
    // Every break skips the return and lands on the throw after this block, with id left at the
    // failed lookup, for example R.id.et_password when the password field is absent.
    missingId: {
      id = R.id.btn_login;
      Button btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.et_password;
      EditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.icon_show_password;
      ImageView iconShowPassword = ViewBindings.findChildViewById(rootView, id);
      if (iconShowPassword == null) {
        break missingId;
      }

      id = R.id.tv_forgot_password_link;
      TextView tvForgotPasswordLink = ViewBindings.findChildViewById(rootView, id);
      if (tvForgotPasswordLink == null) {
        break missingId;
      }

      id = R.id.tv_message;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root cast happens after the lookups, so a root that is not a ConstraintLayout throws
      // ClassCastException here.
      return new FragmentLoginPasswordBinding((ConstraintLayout) rootView, btnLogin, etPassword,
          iconShowPassword, tvForgotPasswordLink, tvMessage, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
