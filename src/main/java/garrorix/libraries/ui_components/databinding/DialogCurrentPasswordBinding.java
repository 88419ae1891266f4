/*
 * Binds the dialog_current_password layout, a LinearLayout root holding one EditText, to typed
 * fields. inflate builds the view tree and hands its root to bind, or a caller passes an existing
 * view straight to bind. bind finds the EditText by id and throws a NullPointerException naming
 * the missing resource if it is absent.
 */
package garrorix.libraries.ui_components.databinding;

import garrorix.libraries.ui_components.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class DialogCurrentPasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etDialog;

  private DialogCurrentPasswordBinding(@NonNull LinearLayout rootView,
      @NonNull EditText etDialog) {
    this.rootView = rootView;
    this.etDialog = etDialog;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCurrentPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCurrentPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is forced to false here, so parent only supplies layout parameters for the
    // root; adding the view is done separately below.
    View root = inflater.inflate(R.layout.dialog_current_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCurrentPasswordBinding bind(@NonNull View rootView) {
    int id;
    // Leaving the labeled block keeps id set to the resource that was not found, and the code
    // after the block uses it for the message.
    missingId: {
      id = R.id.et_dialog;
      EditText etDialog = rootView.findViewById(id);
      if (etDialog == null) {
        break missingId;
      }

      return new DialogCurrentPasswordBinding((LinearLayout) rootView, etDialog);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
