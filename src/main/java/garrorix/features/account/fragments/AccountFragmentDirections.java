/*
 * Static factories for the navigation actions that leave the account screen for the promo,
 * settings, transactions, manage-account, refer-friends and auto-reload destinations. Each returns
 * an ActionOnlyNavDirections that holds only an action id and an empty argument bundle, for a
 * NavController to navigate with. The private constructor keeps the class from being instantiated.
 */
package garrorix.features.account.fragments;

import garrorix.features.account.R;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

public class AccountFragmentDirections {
  private AccountFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionAccountFragmentToPromoFragment() {
    // NavController.navigate throws IllegalArgumentException if this action id cannot be resolved
    // from the current destination.
    return new ActionOnlyNavDirections(R.id.action_accountFragment_to_promoFragment);
  }

  @NonNull
  public static NavDirections actionAccountFragmentToSettingsFragment() {
    return new ActionOnlyNavDirections(R.id.action_accountFragment_to_settingsFragment);
  }

  @NonNull
  public static NavDirections actionAccountFragmentToTransactionsFragment() {
    return new ActionOnlyNavDirections(R.id.action_accountFragment_to_transactionsFragment);
  }

  @NonNull
  public static NavDirections actionAccountFragmentToManageAccountFragment() {
    return new ActionOnlyNavDirections(R.id.action_accountFragment_to_manageAccountFragment);
  }

  @NonNull
  public static NavDirections actionAccountFragmentToReferFriendsFragment() {
    return new ActionOnlyNavDirections(R.id.action_accountFragment_to_referFriendsFragment);
  }

  @NonNull
  public static NavDirections actionAccountFragmentToAutoReloadFragment() {
    return new ActionOnlyNavDirections(R.id.action_accountFragment_to_autoReloadFragment);
  }
}
