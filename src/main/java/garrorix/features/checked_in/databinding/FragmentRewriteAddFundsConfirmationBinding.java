/*
 * Binds the fragment_rewrite_add_funds_confirmation layout. inflate builds the tree, and bind
 * finds a button and two text views by id and pairs them with the LinearLayout root. The lookups
 * run in the order button, body, header, and the first view not found ends bind with a
 * NullPointerException naming its resource.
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

public final class FragmentRewriteAddFundsConfirmationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonAddFundsReturnToMusic;

  @NonNull
  public final TextView tvAddFundsConfirmationBody;

  @NonNull
  public final TextView tvAddFundsConfirmationHeader;

  /**
   * The constructor is private; only bind creates the binding, once all three views are present.
   */
  private FragmentRewriteAddFundsConfirmationBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonAddFundsReturnToMusic,
      @NonNull TextView tvAddFundsConfirmationBody,
      @NonNull TextView tvAddFundsConfirmationHeader) {
    this.rootView = rootView;
    this.buttonAddFundsReturnToMusic = buttonAddFundsReturnToMusic;
    this.tvAddFundsConfirmationBody = tvAddFundsConfirmationBody;
    this.tvAddFundsConfirmationHeader = tvAddFundsConfirmationHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRewriteAddFundsConfirmationBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the returned root is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRewriteAddFundsConfirmationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only for layout params and returns the layout root; attaching
    // happens by hand afterwards and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_rewrite_add_funds_confirmation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRewriteAddFundsConfirmationBinding bind(@NonNull View rootView) {
    // Required views are looked up in turn; the id of the first missing one is reported.
    int id;
    missingId: {
      id = R.id.button_add_funds_return_to_music;
      Button buttonAddFundsReturnToMusic = rootView.findViewById(id);
      if (buttonAddFundsReturnToMusic == null) {
        break missingId;
      }

      id = R.id.tv_add_funds_confirmation_body;
      TextView tvAddFundsConfirmationBody = rootView.findViewById(id);
      if (tvAddFundsConfirmationBody == null) {
        break missingId;
      }

      id = R.id.tv_add_funds_confirmation_header;
      TextView tvAddFundsConfirmationHeader = rootView.findViewById(id);
      if (tvAddFundsConfirmationHeader == null) {
        break missingId;
      }

      // The cast to LinearLayout runs only after every lookup succeeds, so a root of another type
      // surfaces as ClassCastException, not as a missing id.
      return new FragmentRewriteAddFundsConfirmationBinding((LinearLayout) rootView,
          buttonAddFundsReturnToMusic, tvAddFundsConfirmationBody, tvAddFundsConfirmationHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
