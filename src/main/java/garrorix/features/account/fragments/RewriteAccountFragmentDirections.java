/*
 * Builds the navigation actions that lead out of the account screen. Each method wraps one action
 * id from the navigation resources in an ActionOnlyNavDirections, which carries no arguments. The
 * result is meant to be passed to a NavController's navigate. The private constructor keeps the
 * class from being instantiated.
 */
package garrorix.features.account.fragments;

import garrorix.features.account.R;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

public class RewriteAccountFragmentDirections {
  private RewriteAccountFragmentDirections() {
  }

  /**
   * Every call returns a new directions object. The destination gets an empty argument bundle, so
   * any data it needs must reach it some other way.
   */
  public static NavDirections actionAccountFragmentToPromoNoVenueFragment() {
    return new ActionOnlyNavDirections(R.id.action_accountFragment_to_promoNoVenueFragment);
  }

  public static NavDirections actionAccountFragmentToPromoFragment() {
    return new ActionOnlyNavDirections(R.id.action_accountFragment_to_promoFragment);
  }

  public static NavDirections actionAccountFragmentToReferFriendFragment() {
    return new ActionOnlyNavDirections(R.id.action_accountFragment_to_referFriendFragment);
  }

  public static NavDirections actionAccountFragmentToPasswordFragment() {
    return new ActionOnlyNavDirections(R.id.action_accountFragment_to_passwordFragment);
  }

  public static NavDirections actionAccountFragmentToSettingsFragment() {
    return new ActionOnlyNavDirections(R.id.action_accountFragment_to_settingsFragment);
  }

  public static NavDirections actionAccountFragmentToTransactionsFragment() {
    return new ActionOnlyNavDirections(R.id.action_accountFragment_to_transactionsFragment);
  }

  public static NavDirections actionAccountFragmentToUserProfileFragment() {
    return new ActionOnlyNavDirections(R.id.action_accountFragment_to_userProfileFragment);
  }
}
