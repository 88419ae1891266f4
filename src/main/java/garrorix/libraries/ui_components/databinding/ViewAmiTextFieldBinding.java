/*
 * Binds the view_ami_text_field layout into an existing parent, giving typed access to an
 * EditText, the line under it, a LinearLayout container and a label TextView. Here inflate
 * requires a parent, adds the layout's contents to it and binds the parent itself, so getRoot
 * returns the caller's ViewGroup. bind resolves all four children by id or throws naming the first
 * absent one.
 */
package garrorix.libraries.ui_components.databinding;

import garrorix.libraries.ui_components.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ViewAmiTextFieldBinding implements ViewBinding {
  /**
   * Typed as View because it holds whatever parent was passed in, not a root of a type fixed by
   * the layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final EditText amiEditText;

  @NonNull
  public final View amiEditTextLine;

  @NonNull
  public final LinearLayout llAmiTextField;

  @NonNull
  public final TextView tvAmiTextFieldLabel;

  private ViewAmiTextFieldBinding(@NonNull View rootView, @NonNull EditText amiEditText,
      @NonNull View amiEditTextLine, @NonNull LinearLayout llAmiTextField,
      @NonNull TextView tvAmiTextFieldLabel) {
    this.rootView = rootView;
    this.amiEditText = amiEditText;
    this.amiEditTextLine = amiEditTextLine;
    this.llAmiTextField = llAmiTextField;
    this.tvAmiTextFieldLabel = tvAmiTextFieldLabel;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAmiTextFieldBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The @NonNull annotation is not checked at run time, so this explicit test turns a null
    // parent into an immediate exception with the message "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // This two-argument form attaches the inflated views to parent, which is why bind receives
    // parent instead of a returned view.
    inflater.inflate(R.layout.view_ami_text_field, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewAmiTextFieldBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ami_edit_text;
      EditText amiEditText = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (amiEditText == null) {
        break missingId;
      }

      id = R.id.ami_edit_text_line;
      View amiEditTextLine = ViewBindings.findChildViewById(rootView, id);
      if (amiEditTextLine == null) {
        break missingId;
      }

      id = R.id.ll_ami_text_field;
      LinearLayout llAmiTextField = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llAmiTextField == null) {
        break missingId;
      }

      id = R.id.tv_ami_text_field_label;
      TextView tvAmiTextFieldLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAmiTextFieldLabel == null) {
        break missingId;
      }

      // rootView is stored without a cast, so any View subtype is accepted as the root.
      return new ViewAmiTextFieldBinding(rootView, amiEditText, amiEditTextLine, llAmiTextField,
          tvAmiTextFieldLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
