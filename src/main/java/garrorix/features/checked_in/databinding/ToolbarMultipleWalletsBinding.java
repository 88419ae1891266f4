/*
 * Binds a toolbar layout with a LinearLayout root, a wallet menu ImageButton, and text views for
 * credits and location name. inflate builds the tree and bind checks three IDs in order, throwing
 * NullPointerException naming the first one absent.
 */
package garrorix.features.checked_in.databinding;

import garrorix.features.checked_in.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class ToolbarMultipleWalletsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton buttonMenuWallets;

  @NonNull
  public final TextView tvCredits;

  @NonNull
  public final TextView tvLocationName;

  /**
   * The constructor is private and called only after bind has found all three children; the fields
   * are final.
   */
  private ToolbarMultipleWalletsBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton buttonMenuWallets, @NonNull TextView tvCredits,
      @NonNull TextView tvLocationName) {
    this.rootView = rootView;
    this.buttonMenuWallets = buttonMenuWallets;
    this.tvCredits = tvCredits;
    this.tvLocationName = tvLocationName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarMultipleWalletsBinding inflate(@NonNull LayoutInflater inflater) {
    // This form passes no parent, so the toolbar root has no container layout parameters and is
    // left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarMultipleWalletsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only; addView does the attaching and throws
    // NullPointerException if attachToParent is true with a null parent.
    View root = inflater.inflate(R.layout.toolbar_multiple_wallets, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarMultipleWalletsBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its resource name.
    int id;
    missingId: {
      id = R.id.button_menu_wallets;
      // The menu lookup expects an ImageButton; a plain ImageView with this ID fails the
      // assignment with ClassCastException rather than taking the missing-view path.
      ImageButton buttonMenuWallets = rootView.findViewById(id);
      if (buttonMenuWallets == null) {
        break missingId;
      }

      id = R.id.tv_credits;
      TextView tvCredits = rootView.findViewById(id);
      if (tvCredits == null) {
        break missingId;
      }

      id = R.id.tv_location_name;
      TextView tvLocationName = rootView.findViewById(id);
      if (tvLocationName == null) {
        break missingId;
      }

      // This line is reached only when all three lookups succeed; the root cast throws
      // ClassCastException if the inflated root is not a LinearLayout.
      return new ToolbarMultipleWalletsBinding((LinearLayout) rootView, buttonMenuWallets,
          tvCredits, tvLocationName);
    }
    // If tv_credits is absent, for example, the menu button check has already passed and the
    // message names tv_credits; tv_location_name is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
