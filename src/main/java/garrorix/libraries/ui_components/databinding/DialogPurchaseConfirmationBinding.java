/*
 * Binds the dialog_purchase_confirmation layout: a LinearLayout root with a CheckBox and three
 * TextViews. inflate builds the tree and bind resolves each child by id, so callers holding an
 * already inflated view can go straight to bind. A binding is returned only when all four children
 * exist; otherwise a NullPointerException names the first missing id.
 */
package garrorix.libraries.ui_components.databinding;

import garrorix.libraries.ui_components.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogPurchaseConfirmationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox cbPurchaseConfirmationDialog;

  @NonNull
  public final TextView tvPurchaseConfirmationBonusMessage;

  @NonNull
  public final TextView tvPurchaseConfirmationCheckboxText;

  @NonNull
  public final TextView tvSongTitle;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private DialogPurchaseConfirmationBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox cbPurchaseConfirmationDialog,
      @NonNull TextView tvPurchaseConfirmationBonusMessage,
      @NonNull TextView tvPurchaseConfirmationCheckboxText, @NonNull TextView tvSongTitle) {
    this.rootView = rootView;
    this.cbPurchaseConfirmationDialog = cbPurchaseConfirmationDialog;
    this.tvPurchaseConfirmationBonusMessage = tvPurchaseConfirmationBonusMessage;
    this.tvPurchaseConfirmationCheckboxText = tvPurchaseConfirmationCheckboxText;
    this.tvSongTitle = tvSongTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPurchaseConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPurchaseConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; attaching is done afterwards, so the returned root is the
    // layout's own view whatever parent is.
    View root = inflater.inflate(R.layout.dialog_purchase_confirmation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPurchaseConfirmationBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the one that was not found.
    int id;
    missingId: {
      // Each lookup searches the root's descendants by id, and the result is assigned to a typed
      // variable. A view with the right id but a different class therefore fails with
      // ClassCastException rather than a missing-view error.
      id = R.id.cb_purchase_confirmation_dialog;
      CheckBox cbPurchaseConfirmationDialog = ViewBindings.findChildViewById(rootView, id);
      if (cbPurchaseConfirmationDialog == null) {
        break missingId;
      }

      id = R.id.tv_purchase_confirmation_bonus_message;
      TextView tvPurchaseConfirmationBonusMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvPurchaseConfirmationBonusMessage == null) {
        break missingId;
      }

      id = R.id.tv_purchase_confirmation_checkbox_text;
      TextView tvPurchaseConfirmationCheckboxText = ViewBindings.findChildViewById(rootView, id);
      if (tvPurchaseConfirmationCheckboxText == null) {
        break missingId;
      }

      id = R.id.tv_song_title;
      TextView tvSongTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSongTitle == null) {
        break missingId;
      }

      return new DialogPurchaseConfirmationBinding((LinearLayout) rootView,
          cbPurchaseConfirmationDialog, tvPurchaseConfirmationBonusMessage,
          tvPurchaseConfirmationCheckboxText, tvSongTitle);
    }
    // Reached only via break; the message reads "Missing required view with ID: " followed by the
    // full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
