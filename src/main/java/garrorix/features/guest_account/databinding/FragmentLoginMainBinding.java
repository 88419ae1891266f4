/*
 * Gives typed access to the thirteen views of the fragment_login_main layout under its
 * ConstraintLayout root. inflate creates the layout and hands its root to bind. bind looks up each
 * child by id in a fixed order and builds the binding only once all are found. The first absent
 * child ends the lookup with a NullPointerException naming that id's resource, so every view field
 * on a returned binding is non-null.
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

public final class FragmentLoginMainBinding implements ViewBinding {
  /**
   * The view passed to bind and returned by getRoot; it is the inflated layout's root, not a child
   * found by id.
   */
  private final ConstraintLayout rootView;

  public final Button btnFacebook;

  public final Button btnGoogle;

  public final Button btnLogin;

  public final Button btnSecret1;

  public final Button btnSecret2;

  public final TextView dividerText;

  public final EditText etUserId;

  public final ImageView iconGoogle;

  public final ImageView iconSignInFacebook;

  public final TextView tvMessageBottom;

  public final TextView tvSubTitle;

  public final TextView tvTermsPrivacyPolicy;

  public final TextView tvTitle;

  private FragmentLoginMainBinding(ConstraintLayout rootView, Button btnFacebook,
      Button btnGoogle, Button btnLogin, Button btnSecret1,
      Button btnSecret2, TextView dividerText, EditText etUserId,
      ImageView iconGoogle, ImageView iconSignInFacebook,
      TextView tvMessageBottom, TextView tvSubTitle,
      TextView tvTermsPrivacyPolicy, TextView tvTitle) {
    this.rootView = rootView;
    this.btnFacebook = btnFacebook;
    this.btnGoogle = btnGoogle;
    this.btnLogin = btnLogin;
    this.btnSecret1 = btnSecret1;
    this.btnSecret2 = btnSecret2;
    this.dividerText = dividerText;
    this.etUserId = etUserId;
    this.iconGoogle = iconGoogle;
    this.iconSignInFacebook = iconSignInFacebook;
    this.tvMessageBottom = tvMessageBottom;
    this.tvSubTitle = tvSubTitle;
    this.tvTermsPrivacyPolicy = tvTermsPrivacyPolicy;
    this.tvTitle = tvTitle;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attaching, so the root gets no layout params
   * from a parent.
   */
  public static FragmentLoginMainBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentLoginMainBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from adding the root itself. addView below does that when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_login_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentLoginMainBinding bind(View rootView) {
    // On a missing child view, id holds the id that could not be found.
    int id;
    // A labeled block: every break jumps past the return to the throw below, with id still set to
    // the lookup that failed.
    missingId: {
      // Lookups run in this fixed order, so if both btn_facebook and tv_title are absent, the
      // error names btn_facebook.
      id = R.id.btn_facebook;
      Button btnFacebook = ViewBindings.findChildViewById(rootView, id);
      if (btnFacebook == null) {
        break missingId;
      }

      id = R.id.btn_google;
      Button btnGoogle = ViewBindings.findChildViewById(rootView, id);
      if (btnGoogle == null) {
        break missingId;
      }

      id = R.id.btn_login;
      Button btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.btn_secret1;
      Button btnSecret1 = ViewBindings.findChildViewById(rootView, id);
      if (btnSecret1 == null) {
        break missingId;
      }

      id = R.id.btn_secret2;
      Button btnSecret2 = ViewBindings.findChildViewById(rootView, id);
      if (btnSecret2 == null) {
        break missingId;
      }

      id = R.id.divider_text;
      TextView dividerText = ViewBindings.findChildViewById(rootView, id);
      if (dividerText == null) {
        break missingId;
      }

      id = R.id.et_user_id;
      // The found view is cast to the declared type, so a view with this id that is not an
      // EditText throws ClassCastException here, not the missing-view error.
      EditText etUserId = ViewBindings.findChildViewById(rootView, id);
      if (etUserId == null) {
        break missingId;
      }

      id = R.id.icon_google;
      ImageView iconGoogle = ViewBindings.findChildViewById(rootView, id);
      if (iconGoogle == null) {
        break missingId;
      }

      id = R.id.icon_sign_in_facebook;
      ImageView iconSignInFacebook = ViewBindings.findChildViewById(rootView, id);
      if (iconSignInFacebook == null) {
        break missingId;
      }

      id = R.id.tv_message_bottom;
      TextView tvMessageBottom = ViewBindings.findChildViewById(rootView, id);
      if (tvMessageBottom == null) {
        break missingId;
      }

      id = R.id.tv_subTitle;
      TextView tvSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubTitle == null) {
        break missingId;
      }

      id = R.id.tv_terms_privacy_policy;
      TextView tvTermsPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (tvTermsPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // All thirteen lookups succeeded. The root is cast to ConstraintLayout only now, so a root
      // of another type fails with ClassCastException after the lookups.
      return new FragmentLoginMainBinding((ConstraintLayout) rootView, btnFacebook, btnGoogle,
          btnLogin, btnSecret1, btnSecret2, dividerText, etUserId, iconGoogle, iconSignInFacebook,
          tvMessageBottom, tvSubTitle, tvTermsPrivacyPolicy, tvTitle);
    }
    // getResourceName turns the int id into its package:type/name form for the message; an id with
    // no matching resource would raise NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
