/*
 * Gives typed access to the fragment_sso_confirmation layout: a LinearLayout root holding a submit
 * button, an AMITextFieldLayout and a header text. inflate builds the layout and hands its root to
 * bind. bind looks up the three children by id and fails with a NullPointerException naming the
 * first absent one.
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

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentSsoConfirmationBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final Button buttonSubmit;

  public final AMITextFieldLayout textInputEmail;

  public final TextView tvHeader;

  private FragmentSsoConfirmationBinding(LinearLayout rootView,
      Button buttonSubmit, AMITextFieldLayout textInputEmail,
      TextView tvHeader) {
    this.rootView = rootView;
    this.buttonSubmit = buttonSubmit;
    this.textInputEmail = textInputEmail;
    this.tvHeader = tvHeader;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentSsoConfirmationBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentSsoConfirmationBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Built with attachToParent false. The root is added below only when asked, and parent must
    // then be non-null.
    View root = inflater.inflate(R.layout.fragment_sso_confirmation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentSsoConfirmationBinding bind(View rootView) {
    // On a missing child view, id holds the id that could not be found.
    int id;
    missingId: {
      id = R.id.button_submit;
      Button buttonSubmit = ViewBindings.findChildViewById(rootView, id);
      if (buttonSubmit == null) {
        break missingId;
      }

      id = R.id.text_input_email;
      // The lookup is typed by the assignment, so a view with this id of any other type causes a
      // ClassCastException rather than the missing-view error.
      AMITextFieldLayout textInputEmail = ViewBindings.findChildViewById(rootView, id);
      if (textInputEmail == null) {
        break missingId;
      }

      id = R.id.tv_header;
      TextView tvHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvHeader == null) {
        break missingId;
      }

      return new FragmentSsoConfirmationBinding((LinearLayout) rootView, buttonSubmit,
          textInputEmail, tvHeader);
    }
    // Only reached by a break; for example with tv_header absent, id is R.id.tv_header and the
    // message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
