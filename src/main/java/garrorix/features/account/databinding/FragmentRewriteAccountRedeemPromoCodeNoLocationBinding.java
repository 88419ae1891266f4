/*
 * Wraps a LinearLayout root and its one required button, button_return_to_location; inflate builds
 * the tree, bind checks for the button and constructs the holder, and getRoot returns the root.
 */
package garrorix.features.account.databinding;

import garrorix.features.account.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

/**
 * A view binding class for the following layout(s):
 * 
 * fragment_rewrite_account_redeem_promo_code_no_location.xml
 */
public final class FragmentRewriteAccountRedeemPromoCodeNoLocationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonReturnToLocation;

  private FragmentRewriteAccountRedeemPromoCodeNoLocationBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonReturnToLocation) {
    this.rootView = rootView;
    this.buttonReturnToLocation = buttonReturnToLocation;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRewriteAccountRedeemPromoCodeNoLocationBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Without a parent the root's layout attributes in the XML are not turned into layout params,
    // so callers that will add the view to a container should use the three-argument overload.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRewriteAccountRedeemPromoCodeNoLocationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_rewrite_account_redeem_promo_code_no_location,
        parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRewriteAccountRedeemPromoCodeNoLocationBinding bind(
      @NonNull View rootView) {
    // With a single lookup, a failure here always reports button_return_to_location.
    int id;
    missingId: {
      id = R.id.button_return_to_location;
      Button buttonReturnToLocation = rootView.findViewById(id);
      if (buttonReturnToLocation == null) {
        break missingId;
      }

      // A root other than a LinearLayout throws ClassCastException at this cast.
      return new FragmentRewriteAccountRedeemPromoCodeNoLocationBinding((LinearLayout) rootView,
          buttonReturnToLocation);
    }
    // Converts the ID to its full resource name so the NullPointerException message identifies the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
