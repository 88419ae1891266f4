/*
 * Collects the views of the promo code location screen: a loading view, a list of locations and a
 * venue message. The two inflate overloads create the tree and delegate to bind, which resolves
 * the three children by ID in turn and builds the holder only when all of them exist; getRoot
 * returns the LinearLayout at the top.
 */
package garrorix.features.account.databinding;

import garrorix.features.account.R;
import garrorix.libraries.ui_components.components.customloadingview.CustomListView;
import garrorix.libraries.ui_components.components.customloadingview.CustomLoadingView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

/**
 * A view binding class for the following layout(s):
 * 
 * fragment_rewrite_account_redeem_promo_code_location.xml
 */
public final class FragmentRewriteAccountRedeemPromoCodeLocationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomLoadingView clvPromoCodeLocation;

  @NonNull
  public final CustomListView lvPromoCodeLocation;

  @NonNull
  public final TextView tvPromoCodeVenueMsg;

  private FragmentRewriteAccountRedeemPromoCodeLocationBinding(@NonNull LinearLayout rootView,
      @NonNull CustomLoadingView clvPromoCodeLocation,
      @NonNull CustomListView lvPromoCodeLocation, @NonNull TextView tvPromoCodeVenueMsg) {
    this.rootView = rootView;
    this.clvPromoCodeLocation = clvPromoCodeLocation;
    this.lvPromoCodeLocation = lvPromoCodeLocation;
    this.tvPromoCodeVenueMsg = tvPromoCodeVenueMsg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRewriteAccountRedeemPromoCodeLocationBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRewriteAccountRedeemPromoCodeLocationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets matching layout params; because attach is false
    // here, inflate returns the root, and addView below attaches it if requested.
    View root = inflater.inflate(R.layout.fragment_rewrite_account_redeem_promo_code_location,
        parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRewriteAccountRedeemPromoCodeLocationBinding bind(@NonNull View rootView) {
    // Updated before each lookup so that the failure path reports the ID that returned null.
    int id;
    // Breaking out of this block skips the return and falls through to the exception below; the
    // block cannot end normally because its last statement is a return.
    missingId: {
      id = R.id.clv_promo_code_location;
      CustomLoadingView clvPromoCodeLocation = rootView.findViewById(id);
      if (clvPromoCodeLocation == null) {
        break missingId;
      }

      id = R.id.lv_promo_code_location;
      CustomListView lvPromoCodeLocation = rootView.findViewById(id);
      if (lvPromoCodeLocation == null) {
        break missingId;
      }

      id = R.id.tv_promo_code_venue_msg;
      TextView tvPromoCodeVenueMsg = rootView.findViewById(id);
      if (tvPromoCodeVenueMsg == null) {
        break missingId;
      }

      // The root is cast, not looked up, so a root view that is not a LinearLayout throws
      // ClassCastException.
      return new FragmentRewriteAccountRedeemPromoCodeLocationBinding((LinearLayout) rootView,
          clvPromoCodeLocation, lvPromoCodeLocation, tvPromoCodeVenueMsg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
