/*
 * Binds the fragment_add_funds_confirmation layout, a LinearLayout root with a return button, a
 * header text and a body text. inflate creates the tree and hands it to bind, which checks the
 * three children in turn and either builds the binding or throws naming the first absent id.
 */
package garrorix.features.checked_in.databinding;

import garrorix.features.checked_in.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * No field aliases the root, so it is reachable only through getRoot.
 */
public final class FragmentAddFundsConfirmationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonAddFundsReturn;

  @NonNull
  public final TextView tvAddFundsConfirmationBody;

  @NonNull
  public final TextView tvAddFundsConfirmationHeader;

  private FragmentAddFundsConfirmationBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonAddFundsReturn, @NonNull TextView tvAddFundsConfirmationBody,
      @NonNull TextView tvAddFundsConfirmationHeader) {
    this.rootView = rootView;
    this.buttonAddFundsReturn = buttonAddFundsReturn;
    this.tvAddFundsConfirmationBody = tvAddFundsConfirmationBody;
    this.tvAddFundsConfirmationHeader = tvAddFundsConfirmationHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddFundsConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddFundsConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the layout's own root, which bind needs to cast to
    // LinearLayout.
    View root = inflater.inflate(R.layout.fragment_add_funds_confirmation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddFundsConfirmationBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // Checks body before header, so with the button present and both texts missing the message
    // names tv_add_funds_confirmation_body.
    missingId: {
      id = R.id.button_add_funds_return;
      Button buttonAddFundsReturn = ViewBindings.findChildViewById(rootView, id);
      if (buttonAddFundsReturn == null) {
        break missingId;
      }

      id = R.id.tv_add_funds_confirmation_body;
      TextView tvAddFundsConfirmationBody = ViewBindings.findChildViewById(rootView, id);
      if (tvAddFundsConfirmationBody == null) {
        break missingId;
      }

      id = R.id.tv_add_funds_confirmation_header;
      TextView tvAddFundsConfirmationHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvAddFundsConfirmationHeader == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new FragmentAddFundsConfirmationBinding((LinearLayout) rootView, buttonAddFundsReturn,
          tvAddFundsConfirmationBody, tvAddFundsConfirmationHeader);
    }
    // Converts the failing numeric id into its resource name so the exception text is readable,
    // for example one ending in id/button_add_funds_return when the button is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
