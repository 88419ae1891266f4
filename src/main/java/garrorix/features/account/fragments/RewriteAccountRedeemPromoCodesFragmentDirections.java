/*
 * Holds the navigation action from the redeem-promo screen to the promo success venue screen; the
 * private constructor leaves only the static factory.
 */
package garrorix.features.account.fragments;

import garrorix.features.account.R;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

public class RewriteAccountRedeemPromoCodesFragmentDirections {
  private RewriteAccountRedeemPromoCodesFragmentDirections() {
  }

  public static NavDirections actionPromoFragmentToPromoSuccessVenueFragment() {
    return new ActionOnlyNavDirections(R.id.action_promoFragment_to_promoSuccessVenueFragment);
  }
}
